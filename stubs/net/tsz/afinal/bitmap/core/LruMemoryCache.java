/*
 * Stand-in for the afinal library's LruMemoryCache (the library is not served by any registry):
 * a least-recently-used memory cache that hands on to android.util.LruCache.
 */
package net.tsz.afinal.bitmap.core;

import android.util.LruCache;

public class LruMemoryCache<K, V> {
	private final LruCache<K, V> cache;

	public LruMemoryCache(int maxSize) {
		cache = new LruCache<K, V>(maxSize);
	}

	public final V get(K key) {
		return cache.get(key);
	}

	public final V put(K key, V value) {
		return cache.put(key, value);
	}
}
