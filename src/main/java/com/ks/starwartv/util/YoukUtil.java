package com.ks.starwartv.util;

public class YoukUtil {

	/**
	 * The page at url as text, or null when it cannot be read.
	 */
	public static String getInputHtml(String url) {
		return new MyHttpClient().doGet(url);
	}
}
