package com.belbetra.utils;

import android.icu.text.Transliterator;

/**
 * Simplified / traditional Chinese conversion through the platform's ICU transliterator.
 */
public class CldSTConvert {

	private static Transliterator s2t;

	/**
	 * 简体转繁体；null 原样返回
	 */
	public static synchronized String simplifiedToTraditional(String text) {
		if (null == text) {
			return null;
		}
		if (null == s2t) {
			s2t = Transliterator.getInstance("Hans-Hant");
		}
		return s2t.transliterate(text);
	}
}
