package com.belbetra.mapapi.search.app.api;

import com.belbetra.mapapi.search.app.model.CldSuggestionResult;

/**
 * 联想词检索结果监听
 */
public interface CldOnSuggestSearchResultListener {

	void onSuggestResult(int errorCode, CldSuggestionResult result);

}
