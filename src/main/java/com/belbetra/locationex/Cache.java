package com.belbetra.locationex;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Cache of location results by environment: the key is the serving cell (or "#wifi") with the
 * provider, the parameter the neighbour cells and wifis seen. A result is reused only while both
 * match. Holds at most MAX_SIZE entries, dropping the oldest.
 */
public class Cache {

	private static final int MAX_SIZE = 100;

	private static Cache instance = null;

	private static class Entry {
		LocationInfo location;
		String param;
	}

	private final LinkedHashMap<String, Entry> entries = new LinkedHashMap<String, Entry>() {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Entry> eldest) {
			return size() > MAX_SIZE;
		}
	};

	public static synchronized Cache getInstance() {
		if (instance == null) {
			instance = new Cache();
		}
		return instance;
	}

	/**
	 * Returns the cached result of this environment, or null (also when the cache is switched
	 * off by LocationSettings.useCache).
	 */
	public synchronized LocationInfo get(String key, StringBuilder param) {
		if (!LocationSettings.useCache) {
			return null;
		}
		Entry entry = entries.get(key);
		if (entry == null || !entry.param.equals(param.toString())) {
			return null;
		}
		return entry.location;
	}

	/**
	 * Stores a result; a null result removes the entry of the key.
	 */
	public synchronized void add(String key, LocationInfo location, StringBuilder param) {
		if (location == null) {
			entries.remove(key);
			return;
		}
		Entry entry = new Entry();
		entry.location = location;
		entry.param = param.toString();
		entries.put(key, entry);
	}

	public synchronized void resetCache() {
		entries.clear();
	}
}
