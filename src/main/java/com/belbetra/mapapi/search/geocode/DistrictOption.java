package com.belbetra.mapapi.search.geocode;

/**
 * 行政区域边界检索参数
 */
public class DistrictOption {

	/** 行政区名称 */
	public String city = "";

}
