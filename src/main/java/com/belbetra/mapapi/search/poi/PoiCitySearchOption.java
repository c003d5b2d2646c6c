package com.belbetra.mapapi.search.poi;

/**
 * 城市内检索参数
 */
public class PoiCitySearchOption extends AbsSearchOption {

	/** 检索城市 */
	public String city = "";
	/** 搜索结果是否不跳转 */
	public boolean noJump = false;

}
