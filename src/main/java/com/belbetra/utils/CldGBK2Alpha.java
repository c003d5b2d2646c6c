package com.belbetra.utils;

import android.icu.text.Transliterator;

import java.nio.charset.Charset;

/**
 * First pinyin letters of Chinese characters, from their place in the GB2312 first-level table
 * (ordered by pinyin); second-level characters through the platform's Han-Latin transliterator.
 * Other characters are kept as they are.
 */
public class CldGBK2Alpha {

	private static final char[] LETTERS = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l',
			'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z' };
	/** GB2312 code of the first character of each letter, and the end of the first level */
	private static final int[] STARTS = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1,
			0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
			0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA };

	private static final Charset GB2312 = Charset.forName("GB2312");

	private static Transliterator hanLatin;

	/**
	 * 汉字转拼音首字母，例如 "北京" 为 "bj"
	 */
	public static String gbk2kp(String text) {
		if (null == text) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			sb.append(c < 0x80 ? c : firstLetter(c));
		}
		return sb.toString();
	}

	private static char firstLetter(char c) {
		byte[] gbBytes = String.valueOf(c).getBytes(GB2312);
		if (gbBytes.length != 2) {
			return c;
		}
		int code = ((gbBytes[0] & 0xff) << 8) | (gbBytes[1] & 0xff);
		for (int i = 0; i < LETTERS.length; i++) {
			if (code >= STARTS[i] && code < STARTS[i + 1]) {
				return LETTERS[i];
			}
		}
		if (code >= STARTS[LETTERS.length]) {
			synchronized (CldGBK2Alpha.class) {
				if (null == hanLatin) {
					hanLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
				}
				String latin = hanLatin.transliterate(String.valueOf(c));
				if (latin.length() > 0 && Character.isLetter(latin.charAt(0)) && latin.charAt(0) < 0x80) {
					return Character.toLowerCase(latin.charAt(0));
				}
			}
		}
		return c;
	}
}
