package com.belbetra.ols.module.rti.bean;

/**
 * Traffic picture of an area: small and full picture.
 */
public class CldSpicAreaPicBean {
	public int cityId;
	public int areaId;
	public long updateUtc;
	public byte[] microPic;
	public byte[] pic;
}
