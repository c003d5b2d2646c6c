package com.belbetra.olsbase;

import java.util.HashMap;

/**
 * Remembers the cache key of the latest request per interface code (e.g. 20001 for a search),
 * so a reply can be dropped from the HTTP cache later.
 */
public class CldOlsInterfaceManager {

	private static CldOlsInterfaceManager instance;

	private final HashMap<Integer, String> keys = new HashMap<Integer, String>();

	public static synchronized CldOlsInterfaceManager getInstance() {
		if (instance == null) {
			instance = new CldOlsInterfaceManager();
		}
		return instance;
	}

	public synchronized void putKeyValue(int code, String key) {
		keys.put(code, key);
	}

	public synchronized String getValue(int code) {
		return keys.get(code);
	}
}
