package com.belbetra.ols.module.search.tx;

import com.belbetra.ols.module.search.CldKSearchAPI;

/**
 * Facade of the third-party place search (used when the config switch opens it).
 */
public class CldKTXSearchAPI {

	private static CldKTXSearchAPI instance;

	public static synchronized CldKTXSearchAPI getInstance() {
		if (instance == null) {
			instance = new CldKTXSearchAPI();
		}
		return instance;
	}

	private CldKTXSearchAPI() {
	}

	public void searchInCity(CldKSearchAPI.CldOlsSearchParam param,
			CldKSearchAPI.ICldSearchResultListener listener) {
		CldBllKTXSearch.getInstance().searchInCity(param, listener);
	}

	public void searchNearBy(CldKSearchAPI.CldOlsSearchParam param,
			CldKSearchAPI.ICldSearchResultListener listener) {
		CldBllKTXSearch.getInstance().searchNearBy(param, listener);
	}

	public void searchRectAngle(CldKSearchAPI.CldOlsSearchParam param,
			CldKSearchAPI.ICldSearchResultListener listener) {
		CldBllKTXSearch.getInstance().searchRectAngle(param, listener);
	}

	public void searchSuggestion(CldKSearchAPI.CldOlsSuggestParam param,
			CldKSearchAPI.ICldSuggestListener listener) {
		CldBllKTXSearch.getInstance().searchSuggestion(param, listener);
	}
}
