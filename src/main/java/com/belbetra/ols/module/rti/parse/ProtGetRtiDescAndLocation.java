package com.belbetra.ols.module.rti.parse;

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
		ProtGetRtiPicAndDesc.readTexts(data, pos, segments);
	}
}
