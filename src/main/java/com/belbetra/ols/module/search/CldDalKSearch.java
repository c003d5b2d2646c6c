/*
 * Holds process-wide search settings in a singleton created on first getInstance: three flags and
 * the dispatcher that picks request URLs and sends them. The default dispatcher routes the same
 * parameter types as CldAPPSearchDispatcher, but it adds no "/transparent" suffix and sends with
 * CldHttpClient.post. setDispatcher replaces it for every later getDispatcher caller.
 * CldKSearchAPI writes the flags through its static setters.
 */
package com.belbetra.ols.module.search;

import com.belbetra.log.CldLog;
import com.belbetra.mapapi.search.app.api.CldPluginsManager;
import com.belbetra.net.CldHttpClient;
import com.belbetra.net.CldResponse;
import com.belbetra.ols.module.search.parse.ProtGeo;
import com.belbetra.ols.module.search.parse.ProtHotQuery;
import com.belbetra.ols.module.search.parse.ProtSearch;
import com.belbetra.ols.module.search.parse.ProtSuggest;
import com.belbetra.olsbase.CldKReturn;

public class CldDalKSearch {
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static CldDalKSearch instance;

	private boolean searchNoFilterMenu = false;

	private boolean searchNoCorrect = false;

	/**
	 * Written only through CldKSearchAPI.setUnUseCach, which inverts its argument, so the default
	 * false means the cache is off until setUnUseCach(false) is called.
	 */
	private boolean searchUseCach = false;

	private ICldSearchDispatcher dispatcher = new ICldSearchDispatcher() {
		
		@Override
		public void dealParam(CldKReturn ckr, Object param) {
			if(param != null){
				if(param instanceof ProtSearch.SearchParam){
					ckr.url = CldPluginsManager.getSearchInitParam().getSearchDomain() + "search";
				}else if(param instanceof ProtGeo.GeoParam){
					ckr.url = CldPluginsManager.getSearchInitParam().getSearchDomain() + "geo";
				}else if(param instanceof ProtGeo.RGeoParam){
					ckr.url = CldPluginsManager.getSearchInitParam().getSearchDomain() + "rgeo";
				}else if(param instanceof ProtHotQuery.HotQueryParam){
					ckr.url = CldPluginsManager.getSearchInitParam().getSearchDomain() + "hot_query";
				}else if(param instanceof ProtSuggest.SuggestParam){
					ckr.url = CldPluginsManager.getSearchInitParam().getSearchDomain() + "suggest";
				}
			}
		}
		
		@Override
		public <T> void httpRequest(CldKReturn ckr, Class<T> clazz, boolean isAllInOne, CldResponse.ICldResponse<T> respone) {
			CldHttpClient.post(ckr.url, ckr.jsonPost, clazz, isAllInOne, respone);
		}
	};

	private CldDalKSearch() {

	}

	public static CldDalKSearch getInstance() {
		if (instance == null) {
			instance = new CldDalKSearch();
		}

		return instance;
	}

	public void setSearchNoFilterMenu(boolean searchNoFilterMenu) {
		this.searchNoFilterMenu = searchNoFilterMenu;
		CldLog.d("debug", "1");
	}

	public ICldSearchDispatcher getDispatcher() {
		return dispatcher;
	}

	public boolean isSearchNoCorrect() {
		return searchNoCorrect;
	}

	public boolean isSearchNoFilterMenu() {
		return searchNoFilterMenu;
	}

	public boolean isSearchUseCach() {
		return searchUseCach;
	}

	/**
	 * The new dispatcher is stored as given, null included, and is what every later getDispatcher
	 * call returns.
	 */
	public void setDispatcher(ICldSearchDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	public void setSearchNoCorrect(boolean searchNoCorrect) {
		this.searchNoCorrect = searchNoCorrect;
	}

	public void setSearchUseCach(boolean searchUseCach) {
		this.searchUseCach = searchUseCach;
	}

}
