package com.belbetra.mapapi.search.poi;

import com.belbetra.mapapi.model.LatLng;

/**
 * POI详情检索参数
 */
public class PoiDetailOption {

	/** POI的id */
	public String poiId = "";
	/** POI的位置 */
	public LatLng location = null;

}
