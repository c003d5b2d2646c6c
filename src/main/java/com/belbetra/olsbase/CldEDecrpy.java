package com.belbetra.olsbase;

import android.util.Base64;

/**
 * Encodes a request text with a key for the KPND server: each byte XOR the key's bytes in turn,
 * then Base64 (URL-safe, no padding).
 */
public class CldEDecrpy {
	private final String source;
	private final String key;

	public CldEDecrpy(String source, String key) {
		this.source = source;
		this.key = key;
	}

	public String encrypt() {
		try {
			byte[] data = source.getBytes("UTF-8");
			byte[] k = key.getBytes("UTF-8");
			for (int i = 0; i < data.length && k.length > 0; i++) {
				data[i] ^= k[i % k.length];
			}
			return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
