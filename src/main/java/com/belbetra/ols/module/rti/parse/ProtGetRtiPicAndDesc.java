package com.belbetra.ols.module.rti.parse;

import com.belbetra.olsbase.CldDataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the traffic-by-name reply (modes 0 and 1): a 32-bit count of descriptions, each a
 * 16-bit byte length and UTF-16LE text; then a 32-bit count of pictures, each a 32-bit length and
 * the bytes.
 */
public class ProtGetRtiPicAndDesc {
	public List<String> descList = new ArrayList<String>();
	public List<byte[]> imgDataList = new ArrayList<byte[]>();

	/** Reads from pos; returns the position after the pictures. */
	public int setData(byte[] data, int pos) {
		pos = readTexts(data, pos, descList);
		int n = readInt(data, pos);
		pos += 4;
		for (int i = 0; i < n; i++) {
			int len = readInt(data, pos);
			pos += 4;
			byte[] img = new byte[len];
			System.arraycopy(data, pos, img, 0, len);
			pos += len;
			imgDataList.add(img);
		}
		return pos;
	}

	/**
	 * Reads a 32-bit count of texts, each a 16-bit byte length and UTF-16LE text, into list;
	 * returns the position after them.
	 */
	static int readTexts(byte[] data, int pos, List<String> list) {
		int n = readInt(data, pos);
		pos += 4;
		for (int i = 0; i < n; i++) {
			byte[] b = new byte[2];
			System.arraycopy(data, pos, b, 0, 2);
			int len = CldDataUtils.k_Uint16ToInt(b);
			pos += 2;
			byte[] text = new byte[len];
			System.arraycopy(data, pos, text, 0, len);
			pos += len;
			String s = CldDataUtils.bytes2UnicodeString(text);
			list.add(s == null ? "" : s);
		}
		return pos;
	}

	static int readInt(byte[] data, int pos) {
		byte[] b = new byte[4];
		System.arraycopy(data, pos, b, 0, 4);
		return CldDataUtils.k_Int32ToInt(b);
	}
}
