package com.belbetra.mapapi.search.geocode;

/**
 * 地理编码参数
 */
public class GeoCodeOption {

	/** 地址 */
	public String address = "";
	/** 城市 */
	public String city = "";

}
