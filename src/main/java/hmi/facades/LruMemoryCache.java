package hmi.facades;

import android.util.LruCache;

/**
 * Memory cache of decoded picture resources, dropping the least recently used entry when full.
 */
public class LruMemoryCache<K, V> extends LruCache<K, V> {

	public LruMemoryCache(int maxSize) {
		super(maxSize);
	}

	public void clear() {
		evictAll();
	}
}
