package com.belbetra.mapapi.search.app.api;

import java.util.ArrayList;
import java.util.List;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.model.LatLngBounds;

/**
 * POI检索的完整参数，城市、范围和智能检索参数都转换为它再检索
 */
public class CldPoiSearchOption extends CldPoiCitySearchOption {

	/** 检索范围 */
	public LatLngBounds latLngBounds = new LatLngBounds();
	/** 多边形范围的点串 */
	public List<LatLng> lstOfLatLng = new ArrayList<LatLng>();

}
