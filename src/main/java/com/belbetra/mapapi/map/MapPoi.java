package com.belbetra.mapapi.map;

import com.belbetra.mapapi.model.LatLng;

/**
 * 地图上可点击的POI标注
 */
public class MapPoi {

	/** 名称 */
	public String name = "";
	/** 位置 */
	public LatLng position = null;

}
