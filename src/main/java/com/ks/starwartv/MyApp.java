package com.ks.starwartv;

import android.app.Application;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the bitmaps loaded for the grids so that they can all be recycled before a grid is
 * cleared.
 */
public class MyApp extends Application {
	private static MyApp instance;
	private final List<Bitmap> bitmaps = new ArrayList<Bitmap>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static MyApp getInstance() {
		return instance;
	}

	public synchronized void addBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			bitmaps.add(bitmap);
		}
	}

	public synchronized void removeAllBitmap() {
		for (Bitmap bitmap : bitmaps) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		bitmaps.clear();
	}
}
