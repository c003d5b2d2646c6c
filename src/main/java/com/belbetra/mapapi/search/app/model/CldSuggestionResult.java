package com.belbetra.mapapi.search.app.model;

import java.util.ArrayList;
import java.util.List;

import com.belbetra.mapapi.search.app.model.CldSearchSpec.CldPoiInfo;

/**
 * 联想词检索结果
 */
public class CldSuggestionResult {

	/** 联想的POI列表 */
	public List<CldPoiInfo> pois = new ArrayList<CldPoiInfo>();

}
