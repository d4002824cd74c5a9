package com.ks.starwartv.util;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

	/**
	 * Accepts null and ignores close errors.
	 */
	public static void closeSilently(Closeable io) {
		try {
			if (io != null) {
				io.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
