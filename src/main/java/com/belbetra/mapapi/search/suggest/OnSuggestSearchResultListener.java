package com.belbetra.mapapi.search.suggest;

/**
 * 联想词检索结果监听
 */
public interface OnSuggestSearchResultListener {

	void onSuggestResult(int errorCode, SuggestionResult result);

}
