package com.belbetra.mapapi.search.app.api;

import com.belbetra.mapapi.search.geocode.ReverseGeoCodeOption;

/**
 * 反地理编码的扩展参数
 */
public class CldReverseGeoCodeOption extends ReverseGeoCodeOption {

	/** 是否附带商圈 */
	public boolean addBusinessCircle = true;
	/** 是否返回完整地址 */
	public boolean isFullAddress = false;
	/** 是否过滤地铁出入口 */
	public boolean isFilter = false;

}
