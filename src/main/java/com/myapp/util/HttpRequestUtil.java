package com.myapp.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpRequestUtil {

	/**
	 * GETs url, with params appended as query values when given, and returns the body stream for
	 * the caller to close. A status other than 200 throws.
	 */
	public static InputStream getRemoteStream(String url, Map<String, String> params, Context context)
			throws IOException {
		StringBuilder address = new StringBuilder(url);
		if (params != null) {
			for (Map.Entry<String, String> p : params.entrySet()) {
				address.append(address.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(p.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
			}
		}
		HttpURLConnection con = (HttpURLConnection) new URL(address.toString()).openConnection();
		con.setConnectTimeout(10000);
		con.setReadTimeout(10000);
		if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
			con.disconnect();
			throw new IOException("HTTP " + con.getResponseCode() + " for " + url);
		}
		return con.getInputStream();
	}
}
