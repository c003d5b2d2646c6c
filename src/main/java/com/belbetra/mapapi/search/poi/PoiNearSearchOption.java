package com.belbetra.mapapi.search.poi;

/**
 * 周边检索参数
 */
public class PoiNearSearchOption extends AbsSearchOption {

	/** 检索半径，单位米 */
	public int radius = 1000;

}
