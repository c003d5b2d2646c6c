package com.belbetra.mapapi.search.app.api;

import com.belbetra.mapapi.search.app.model.CldBuslineResult;

/**
 * 公交线路检索结果监听
 */
public interface CldOnBuslineSearchResultListener {

	void onGetBuslineSearchResult(int errorCode, CldBuslineResult result);

}
