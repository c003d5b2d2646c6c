/*
 * Volley image cache holding bitmaps by URL in one shared LruCache sized in bitmap bytes, so the
 * least recently used images are dropped once the total passes the limit. getInstance creates the
 * instance on its first call.
 */
package com.belbetra.net;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapCache implements ImageLoader.ImageCache {
	private static BitmapCache instance;

	public static BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	private LruCache<String, Bitmap> cache;

	private BitmapCache() {
		// sizeOf returns the byte count of each bitmap, so the limit is 4194304 bytes.
		cache = new LruCache<String, Bitmap>(
				4194304) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}
	
	/**
	 * Evicts every entry; getBitmap then returns null until putBitmap refills the cache.
	 */
	public void clean() {
		if (cache != null) {
			cache.evictAll();			
		}
	}

	@Override
	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}

}
