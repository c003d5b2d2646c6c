package com.belbetra.ols.module.rti.parse;

import com.belbetra.olsbase.CldDataUtils;

/**
 * Head of an area traffic picture: seven 32-bit values, then the two pictures at their offsets
 * (from the start of the head).
 */
public class ProtCityAreaRtiPicHead {
	public static final int lenOfClass = 28;

	private int city_id;
	private int area_id;
	private long updatetime;
	private int micro_pic_offset;
	private int micro_pic_size;
	private int pic_offset;
	private int pic_size;

	public void setData(byte[] data, int pos) {
		city_id = readInt(data, pos);
		area_id = readInt(data, pos + 4);
		updatetime = readInt(data, pos + 8) & 0xffffffffL;
		micro_pic_offset = readInt(data, pos + 12);
		micro_pic_size = readInt(data, pos + 16);
		pic_offset = readInt(data, pos + 20);
		pic_size = readInt(data, pos + 24);
	}

	private static int readInt(byte[] data, int pos) {
		byte[] b = new byte[4];
		System.arraycopy(data, pos, b, 0, 4);
		return CldDataUtils.k_Int32ToInt(b);
	}

	public int getCity_id() {
		return city_id;
	}

	public int getArea_id() {
		return area_id;
	}

	public long getUpdatetime() {
		return updatetime;
	}

	public int getMicro_pic_offset() {
		return micro_pic_offset;
	}

	public int getMicro_pic_size() {
		return micro_pic_size;
	}

	public int getPic_offset() {
		return pic_offset;
	}

	public int getPic_size() {
		return pic_size;
	}
}
