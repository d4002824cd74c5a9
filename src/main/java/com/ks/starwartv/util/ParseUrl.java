/*
 * Turns a video page address into a thumbnail address or a list of playable stream addresses.
 * parse2ThumbUrl fetches the page once through document and then picks a site parser by a
 * substring of the final base URI. parse2Videos picks by a substring of the address as given. It
 * then either builds an m3u8 address from an id scraped from the page, or asks an outside parsing
 * service (the PARSE_51TV servlet or PARSE_FLVCD) to list stream links. All Jsoup fetches go
 * through document. Most thumbnail parsers scan script tags with a regex and strip the key and
 * quotes from the match. parse2ShortUrl is independent and only pulls t.cn links out of text.
 */
package com.ks.starwartv.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ParseUrl {

	private static final String TAG = "com.togic.mediacenter.ParseUrl";
	private static final String YOUKU_M3U8 = "http://v.youku.com/player/getM3U8/vid/%s/type//video.m3u8";
	private static final String PARSE_FLVURL = "http://www.flvurl.net/?url=%s";
	/**
	 * Filled with the URL-encoded page address, the quality number given to parseBy51Tv, and a
	 * fresh random UUID for each request.
	 */
	private static final String PARSE_51TV = "http://service.51tv.com/flvcatServlet?maxd=1&sourceUrl=%s&hd=%s&token=%s";
	private static final String PARSE_FLVCD  = "http://www.flvcd.com/parse.php?flag=one&format=high&kw=%s";
	private static final String YOUKU_LINK = "http://v.youku.com/player/getPlayList/VideoIDS/%s//timezone/+08/version/5/source/out?password=&ran=2513&n=3a";
	/**
	 * Takes three numeric path parts built from the page's iid in parseTuDouM3u8.
	 */
	private static final String TUDOU_M3U8 = "http://m3u8.tdimg.com/%s/%s/%s/3.m3u8";
	private static final String QQ_LINK = "http://vpic.video.qq.com//%s_160_90_3.jpg";
	private static final String SOHU_HOT_M3U8 = "http://hot.vrs.sohu.com/ipad%s.m3u8";
	private static final String SOHU_M3U8 = "http://my.tv.sohu.com/ipad/%s.m3u8";
	private static final String SOHU_OPEN = "http://share.vrs.sohu.com/Video_Share.action?url=%s";
	private static final String SHORTURI_REGEX = "http://t.cn/[a-zA-Z0-9]+";
	private static final Pattern SHORTURI__PATTERN = Pattern.compile(SHORTURI_REGEX, Pattern.DOTALL);
	private static String KU6_LINK = "http://v.ku6.com/repaste.htm?url=%s";

	/**
	 * Jsoup follows redirects by default, so this is the address the page was finally loaded from.
	 */
	public static String baseUri(String path) throws IOException {
		return document(path).baseUri();
	}

	private static Document document(String url) throws IOException {
		// Every fetch uses a 6000 ms timeout and an iPad user agent; network and HTTP status
		// errors reach the callers as IOException.
		return Jsoup.connect(url).timeout(6000)
				.userAgent("AppleCoreMedia/1.0.0.7B367 (iPad; U; CPU OS 4_3_3 like Mac OS X)")
				.get();
	}

	private static String getYouKuVideoId2(Document doc) {
		String videoId2 = null;
		Elements es = doc.getElementsByTag("script");
		// The dot stops at a line end, so the match runs from the key to the end of that line;
		// stripping the key and single quotes turns "videoId2= 'abc'" into abc. The first script
		// that matches wins.
		Pattern p = Pattern.compile("videoId2= .*");
		for (Element e : es) {
			Matcher m = p.matcher(e.html());
			if (m.find()) {
				videoId2 = m.group(0).replaceAll("videoId2=|'", "").trim();
				break;
			}
		}
		return videoId2;
	}

	/**
	 * 从文本中提取 t.cn 短地址
	 */
	public static List parse2ShortUrl(String microFan) {
		// A null text gives null, while text without any link gives an empty list.
		if (microFan == null) {
			return null;
		}
		List urls = new ArrayList();
		Matcher m = SHORTURI__PATTERN.matcher(microFan);
		while (m.find()) {
			urls.add(m.group(0));
		}
		return urls;
	}

	/**
	 * 通过视频的网页 解析出 视频的缩略图地址
	 *
	 * @param link 网页地址
	 * @throws IOException
	 * @throws JSONException
	 */
	public static String parse2ThumbUrl(String link) throws IOException,
			JSONException {
		Document doc = document(link);
		// Dispatch tests the final base URI, so a short link that redirects to a video page still
		// reaches the right parser.
		String url = doc.baseUri();
		String logo = null;
		Log.i(TAG, "parse video thumbnail from " + link);
		// The first substring that matches wins, so the order of these tests decides overlapping
		// hosts; an unknown site gives null.
		if (url.indexOf("v.youku.com/") != -1) {
			logo = parseYouKu(doc);
		} else if (url.indexOf("sina.com.cn/") != -1) {
			logo = parseSina(doc);
		} else if (url.indexOf("sohu.com/") != -1) {
			// This parser takes the address rather than the parsed page because it fetches a
			// separate share service.
			logo = parseSohu(url);
		} else if (url.indexOf("tudou.com/") != -1) {
			logo = parseTuDou(doc);
		} else if (url.indexOf("v.ku6.com/") != -1) {
			logo = parseKu6(doc);
		} else if (url.indexOf("56.com/") != -1) {
			logo = parse56(doc);
		} else if (url.indexOf("letv.com/") != -1) {
			logo = parseLeTV(doc);
		} else if (url.indexOf("6.cn/") != -1) {
			logo = parse6(doc);
		} else if (url.indexOf("yixia.com/") != -1) {
			logo = parseYiXia(doc);
		} else if (url.indexOf("v.ifeng.com/") != -1) {
			logo = parseIFeng(doc);
		} else if (url.indexOf("cntv.cn/") != -1) {
			logo = parseCNTV(doc);
		} else if (url.indexOf("v.qq.com/") != -1) {
			logo = parseQQ(doc);
		}
		return logo;
	}

	/**
	 * 从 网页中解析出视频
	 *
	 * @param url     要解析的地址
	 * @throws IOException
	 */
	public static List parse2Videos(Context context, String url)
			throws IOException {
		// Unlike the thumbnail path, dispatch here uses the address exactly as passed, with no
		// fetch first. The single-address parsers can add a null entry when they find nothing.
		List videos = new ArrayList();
		if (url.indexOf("tudou.com") > -1) {
			videos.add(parseTuDouM3u8(url));
			// The 51tv service is tried at quality 1 and then at 2, each step only while the list
			// is still empty.
			if (videos.isEmpty()) {
				videos = parseBy51Tv(url, 1);
			}
			if (videos.isEmpty()) {
				videos = parseBy51Tv(url, 2);
			}
		} else if (url.indexOf("v.youku.com/") != -1) {
			videos.add(parseTYoukuM3u8(url));
		} else if (url.indexOf("v.pptv.com/") != -1) {
			videos = parseBy51Tv(url, 2);
		} else if (url.indexOf("sohu.com/") != -1) {
			videos.add(parseSohuM3u8(url));
		} else if (url.indexOf("iqiyi.com/") != -1) {
			videos = parseBy51Tv(url, 1);
		} else if (url.contains("wasu.cn")) {
			videos.add(parseWasuUrl(url));
		} else if (url.contains("v.qq.com")) {
			videos = parseBy51Tv(url, 1);
			if (videos.isEmpty()) {
				// parseByFlvCd appends to the list it is given (here the empty one) and returns
				// that same list.
				videos = parseByFlvCd(videos, url);
			}
		} else {
			videos = parseByFlvCd(videos, url);
		}
		return videos;
	}

	/**
	 * 解析56网视频缩略图
	 *
	 * @return 缩略图地址
	 */
	private static String parse56(Document doc) {
		String imgUrl = null;
		Elements es = doc.getElementsByTag("script");
		Pattern p = Pattern.compile("img\":\"(.*?)\"");
		for (Element e : es) {
			Matcher m = p.matcher(e.html());
			if (m.find()) {
				imgUrl = m.group(0).replaceAll(
						"img\":|\"|,|'|\\\\", "").trim();
			}
		}
		return imgUrl;
	}

	/**
	 * 解析6间房 视频缩略图
	 *
	 * @return 缩略图地址
	 */
	private static String parse6(Document doc) {
		String url = null;
		// Only the first element with class summary is used; without an img it gives null.
		Elements es = doc.getElementsByClass("summary");
		for (Element e : es) {
			Element img = e.getElementsByTag("img").first();
			url = img == null ? null : img.attr("src");
			break;
		}
		return url;
	}

	/**
	 * 解析 视频播放地址 通过 51tv, 清晰度 i; 无结果时为空列表
	 */
	private static List parseBy51Tv(String url, int i) {
		List videos = new ArrayList();
		try {
			// The quality value i goes into the hd parameter. The text of each non-empty flvurl
			// element is one stream address. A failed fetch is logged and yields an empty list.
			Document doc = document(String.format(PARSE_51TV, URLEncoder.encode(url, "UTF-8"), i, UUID.randomUUID()));
			for (Element element : doc.getElementsByTag("flvurl")) {
				if (!element.text().isEmpty()) {
					videos.add(element.text());
				}
			}
		} catch (IOException e) {
			Log.e(TAG, "parse error!");
			e.printStackTrace();
		}
		return videos;
	}

	/**
	 * 解析 视频播放地址 通过 flvcd.com
	 */
	private static List parseByFlvCd(List videos, String url) {
		try {
			Document doc = document(String.format(PARSE_FLVCD, URLEncoder.encode(url, "UTF-8")));
			String html = doc.html();
			Elements es = null;
			Log.d(TAG, html);
			// Only the HTML between two fixed marker strings is kept, and every anchor in that
			// slice is taken as a stream address.
			int start = html.indexOf("\u4e0b\u8f7d\u5730\u5740");
			int end = html.indexOf("\u82b1\u8d39\u65f6\u95f4");
			html = html.substring(start, end);
			// Setting the slice as the document's own HTML re-parses it, so the anchor selection
			// below sees only that part.
			doc = (Document) doc.html(html);
			es = doc.getElementsByTag("a");
			for (Element element : es) {
				videos.add(element.attr("href"));
				Log.i(TAG, "get Video url : " + element.attr("href"));
			}
		} catch (IOException e) {
			Log.e(TAG, "parse error!");
			e.printStackTrace();
		}
		return videos;
	}

	/**
	 * Loads the page to learn its final address and sends that to the PARSE_FLVURL service. It
	 * keeps the http and https links that follow the marker text inside the previewbox element.
	 */
	private static List parseByFlvUrl(List videos, String url) {
		try {
			Document doc = document(url);
			doc = document(String.format(PARSE_FLVURL, doc.baseUri()));
			Elements es = null;
			Element e = doc.getElementById("previewbox");
			String html = e.html();
			String[] arr = html.split("\u7f51\u5740\u5982\u4e0b");
			html = arr[1];
			doc = (Document) doc.html(html);
			es = doc.getElementsByTag("a");
			for (Element element : es) {
				html = element.attr("href");
				if (html.startsWith("http://") | html.startsWith("https://")) {
					videos.add(html);
					Log.i(TAG, "get Video url  : " + html);
				}
			}
			return videos;
		} catch (IOException e) {
			Log.e(TAG, "parse error!");
			e.printStackTrace();
		}
		return videos;
	}

	private static String parseCNTV(Document doc) {
		String imgUrl = null;
		Elements es = doc.getElementsByTag("script");
		// Without MULTILINE, ^ anchors at the start of the whole script text, so only a script
		// that begins with flvImgUrl="..." matches; the first such script wins.
		Pattern p = Pattern.compile("^flvImgUrl=\"(.*?)\"");
		for (Element e : es) {
			Matcher m = p.matcher(e.html());
			if (m.find()) {
				imgUrl = m.group(0).replaceAll("flvImgUrl|=|\"",
						"").trim();
				break;
			}
		}
		return imgUrl;
	}

	/**
	 * 解析凤凰网视频缩略图
	 *
	 * @return 缩略图地址
	 */
	private static String parseIFeng(Document doc) {
		String imgUrl = null;
		Elements es = doc.getElementsByTag("script");
		Pattern p = Pattern.compile("img\": \"(.*?)\"");
		for (Element e : es) {
			Matcher m = p.matcher(e.html());
			if (m.find()) {
				imgUrl = m.group(0).replaceAll("img\":|\"", "").trim();
			}
		}
		return imgUrl;
	}

	/**
	 * 解析酷6视频缩略图: 视频的转帖页 KU6_LINK 以图片显示缩略图
	 *
	 * @return 缩略图地址
	 */
	private static String parseKu6(Document doc) throws IOException {
		// Fetches a second page built from the video page's base URI and takes the first img that
		// has a src attribute; null when there is none.
		Element img = document(String.format(KU6_LINK, doc.baseUri())).select("img[src]").first();
		return img == null ? null : img.attr("src");
	}

	private static String parseLeTV(Document doc) {
		String imgUrl = null;
		Elements es = doc.getElementsByTag("script");
		Pattern p = Pattern.compile("pic:\"(.*?)\"");
		for (Element e : es) {
			Matcher m = p.matcher(e.html());
			if (m.find()) {
				imgUrl = m.group(0).replaceAll("pic:|\"|,|'", "")
						.trim();
			}
		}
		return imgUrl;
	}

	private static String parseQQ(Document doc) {
		String imgUrl = null;
		Elements es = doc.getElementsByTag("script");
		// The vid must be letters and digits only; vid:"ab12" fills QQ_LINK with ab12. The last
		// matching script wins.
		Pattern p = Pattern.compile("vid:\"([a-zA-Z0-9]+?)\"");
		for (Element e : es) {
			Matcher m = p.matcher(e.html());
			if (m.find()) {
				String vid = m.group(0).replaceAll("vid:|\"", "").trim();
				imgUrl = String.format(QQ_LINK, vid);
			}
		}
		return imgUrl;
	}

	/**
	 * 解析新浪视频缩略图
	 *
	 * @return 缩略图地址
	 */
	private static String parseSina(Document doc) {
		String imgUrl = null;
		Elements es = doc.getElementsByTag("script");
		Pattern p = Pattern.compile("pic:.*");
		for (Element e : es) {
			Matcher m = p.matcher(e.html());
			if (m.find()) {
				imgUrl = m.group(0).replaceAll("pic:|'|,", "").trim();
			}
		}
		return imgUrl;
	}

	/**
	 * 解析搜狐缩略图
	 *
	 * @return 缩略图地址
	 * @throws IOException
	 */
	private static String parseSohu(String url) throws IOException {
		// The page address is inserted unencoded. The text of the first coverurl element in the
		// response is the thumbnail.
		url = String.format(SOHU_OPEN, url);
		Document doc = document(url);
		Element coveurl = doc.getElementsByTag("coverurl").first();
		return coveurl == null ? null : coveurl.text();
	}

	private static String parseSohuM3u8(String url) {
		Document doc = null;
		try {
			// A failed fetch is swallowed and leads to a null result.
			doc = document(String.format(SOHU_OPEN, url));
		} catch (IOException e) {
		}
		if (doc == null) {
			return null;
		}
		Element vidElement = doc.getElementsByTag("vid").first();
		if (vidElement == null) {
			return null;
		}
		String vid = vidElement.text();
		String target = null;
		// The choice between the two m3u8 templates depends on the original address, not on the
		// service response.
		if (url.indexOf("my.tv.sohu.com/") != -1) {
			target = String.format(SOHU_M3U8, vid);
		} else {
			target = String.format(SOHU_HOT_M3U8, vid);
		}
		return target;
	}

	/**
	 * 解析优酷 视频 m3u8 下载地址
	 *
	 * @param url 优酷网址
	 * @throws IOException
	 */
	private static String parseTYoukuM3u8(String url) throws IOException {
		// Null when the page has no videoId2 line; otherwise only that id is needed to fill
		// YOUKU_M3U8.
		Document doc = document(url);
		String videoId2 = getYouKuVideoId2(doc);
		if (videoId2 == null) {
			return null;
		}
		return String.format(YOUKU_M3U8, videoId2);
	}

	/**
	 * Returns the src of the first source element on the page, or null when the page has none.
	 */
	private static String parseTententM3u8(String url) throws IOException {
		Document doc = document(url);
		Elements es = doc.getElementsByTag("source");
		String target = null;
		if (es.size() > 0) {
			Element first = es.get(0);
			target = first.attr("src");
		}
		return target;

	}

	private static String parseTuDou(Document doc) {
		String imgUrl = null;
		Elements es = doc.getElementsByTag("script");
		Pattern p = Pattern.compile("pic = \"(.*?)\"");
		for (Element e : es) {
			Matcher m = p.matcher(e.html());
			if (m.find()) {
				imgUrl = m.group(0).replaceAll("pic =|'|\"|,", "")
						.trim();
			}
		}
		return imgUrl;
	}

	/**
	 * 解析土豆 视频的 M3u8 下载地址
	 *
	 * @param url 土豆网址
	 * @return m3u8 下载地址
	 * @throws IOException
	 */
	private static String parseTuDouM3u8(String url) throws IOException {
		Document doc = document(url);
		Elements es = doc.getElementsByTag("script");
		Pattern p = Pattern.compile("iid = (\\d+)");
		for (Element e : es) {
			Matcher m = p.matcher(e.html());
			if (m.find()) {
				// The page's iid, in groups of three digits: 100200301 gives 100/200/301.
				long iid = Long.parseLong(m.group(1));
				return String.format(TUDOU_M3U8, iid / 1000000, iid / 1000 % 1000, iid % 1000);
			}
		}
		// Null when the page has no iid.
		return null;
	}

	/**
	 * 华数TV 最后通过 _playUrl 获得 地址
	 */
	private static String parseWasuUrl(String url) {
		// Uses the Apache HTTP client instead of Jsoup. Any status other than 200 gives null, and
		// an exception leaves response null, which also gives null.
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = null;
		HttpEntity entity;
		try {
			HttpGet get = new HttpGet(url);
			response = httpclient.execute(get);
			if (response.getStatusLine().getStatusCode() != 200) {
				return null;
			}
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if (response == null) {
			return null;
		}
		entity = response.getEntity();
		try {
			InputStream is = entity.getContent();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(is));
			String line = reader.readLine();
			if (null != line) {
				line = reader.readLine();
				if (line.contains("_playUrl")) {
					return line.split("'")[1];
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 解析一下科技(秒拍)视频缩略图: 页面 video 元素的 poster
	 *
	 * @return 缩略图地址
	 */
	private static String parseYiXia(Document doc) {
		Element video = doc.select("video[poster]").first();
		return video == null ? null : video.attr("poster");
	}

	private static String parseYouKu(Document doc) throws JSONException,
			IOException {
		String videoId2 = getYouKuVideoId2(doc);
		if (videoId2 == null) {
			return null;
		}
		String url = String.format(YOUKU_LINK, videoId2);
		// The response text is parsed as JSON, and the logo of the first entry in data is the
		// thumbnail. A missing key or an empty data array throws JSONException to the caller.
		String json = document(url).text();
		JSONObject obj = new JSONObject(json);
		JSONArray arr = obj.getJSONArray("data");
		JSONObject data = arr.getJSONObject(0);
		return data.getString("logo");
	}

}
