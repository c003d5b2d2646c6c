package com.belbetra.ols.module.rti.parse;

import com.belbetra.olsbase.CldDataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the traffic-by-name reply in mode 2: four 32-bit values (x, y, midxLen, midyLen), the
 * descriptions and pictures as in ProtGetRtiPicAndDesc, then a 32-bit count of road segments,
 * each a 16-bit byte length and UTF-16LE text.
 */
public class ProtGetRtiDescAndLocation {
	public int x;
	public int y;
	public int midxLen;
	public int midyLen;
	public List<String> descList;
	public List<byte[]> imgDataList;
	public List<String> segments = new ArrayList<String>();

	public void setData(byte[] data, int pos) {
		x = ProtGetRtiPicAndDesc.readInt(data, pos);
		y = ProtGetRtiPicAndDesc.readInt(data, pos + 4);
		midxLen = ProtGetRtiPicAndDesc.readInt(data, pos + 8);
		midyLen = ProtGetRtiPicAndDesc.readInt(data, pos + 12);
		ProtGetRtiPicAndDesc picAndDesc = new ProtGetRtiPicAndDesc();
		pos = picAndDesc.setData(data, pos + 16);
		descList = picAndDesc.descList;
		imgDataList = picAndDesc.imgDataList;
		int n = ProtGetRtiPicAndDesc.readInt(data, pos);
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
			segments.add(s == null ? "" : s);
		}
	}
}
