package com.belbetra.mapapi.search.poi;

/**
 * POI检索结果监听
 */
public interface OnPoiSearchResultListener {

	/**
	 * POI检索结果回调
	 */
	void onGetPoiSearchResult(int errorCode, PoiResult result);

}
