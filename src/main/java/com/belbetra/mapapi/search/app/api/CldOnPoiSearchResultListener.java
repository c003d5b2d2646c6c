package com.belbetra.mapapi.search.app.api;

import com.belbetra.mapapi.search.app.model.CldSearchResult;

/**
 * POI检索结果监听
 */
public interface CldOnPoiSearchResultListener {

	void onGetPoiSearchResult(int errorCode, CldSearchResult result);

}
