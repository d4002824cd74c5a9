/*
 * Stand-in for the video sites, parsing services and update server that the app calls by their
 * own host names (stubs/sites/hosts maps them to this machine): a small HTTP server on
 * 127.0.0.1:80 that serves the file stubs/sites/<host>/<path>. A path ending in "/" serves its
 * index.html; a file named "<path>?<query>" answers that query alone; a folder named
 * "<path>?<name>" answers by the value of the parameter <name>: a service asked about a video
 * answers with the file of that folder named after the value, less its "http://", or, when it has
 * none, with the folder's index.html (what the service answers when it finds nothing); else the
 * query is ignored. A "<path>.redirect" file answers with a 302 to the address it holds. Run it with
 * `java stubs/sites/SitesServer.java`, or call start() from a test.
 */
package sites;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class SitesServer {
	private static HttpServer server;

	/**
	 * Starts serving once; when another copy already serves the port, leaves it to that one.
	 */
	public static synchronized void start() throws IOException {
		if (server != null) return;
		HttpServer s;
		try {
			s = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		} catch (BindException e) {
			return;
		}
		File root = new File("stubs/sites");
		s.createContext("/", exchange -> {
			try {
				serve(root, exchange);
			} finally {
				exchange.close();
			}
		});
		s.start();
		server = s;
	}

	private static void serve(File root, HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
		URI uri = exchange.getRequestURI().normalize();
		String path = uri.getRawPath().replace("..", "");
		if (path.endsWith("/")) path += "index.html";
		File file = new File(root, host + path);
		String query = uri.getRawQuery();
		File byQuery = new File(root, host + path + "?" + query);
		if (query != null && byQuery.isFile()) {
			file = byQuery;
		} else if (query != null) {
			for (String pair : query.split("&")) {
				String[] nameValue = pair.split("=", 2);
				File byName = new File(root, host + path + "?" + nameValue[0]);
				if (nameValue.length == 2 && byName.isDirectory()) {
					String video = URLDecoder.decode(nameValue[1], "UTF-8").replaceFirst("^\\w+://", "");
					file = new File(byName, video.replace("..", ""));
					if (!file.isFile()) file = new File(byName, "index.html");
				}
			}
		}
		File redirect = new File(file.getPath() + ".redirect");
		if (redirect.isFile()) {
			String to = new String(Files.readAllBytes(redirect.toPath()), StandardCharsets.UTF_8).trim();
			exchange.getResponseHeaders().set("Location", to);
			exchange.sendResponseHeaders(302, -1);
			return;
		}
		if (!file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		String name = file.getName();
		String type = name.endsWith(".png") ? "image/png" : name.endsWith(".xml") ? "text/xml; charset=utf-8"
				: name.endsWith(".txt") || name.endsWith(".db") || name.endsWith(".apk") ? "application/octet-stream"
				: "text/html; charset=utf-8";
		byte[] body = Files.readAllBytes(file.toPath());
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		start();
	}
}
