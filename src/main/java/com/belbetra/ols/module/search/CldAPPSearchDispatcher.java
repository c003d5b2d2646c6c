/*
 * Maps each search parameter type to an endpoint under the configured search domain and posts
 * requests with CldHttpClient.postb. dealParam must run before httpRequest, because httpRequest
 * sends to whatever ckr.url holds.
 */
package com.belbetra.ols.module.search;

import com.belbetra.mapapi.search.CldModelUtil;
import com.belbetra.mapapi.search.app.api.CldPluginsManager;
import com.belbetra.net.CldHttpClient;
import com.belbetra.net.CldResponse;
import com.belbetra.ols.module.search.parse.ProtGeo;
import com.belbetra.ols.module.search.parse.ProtHotQuery;
import com.belbetra.ols.module.search.parse.ProtSearch;
import com.belbetra.ols.module.search.parse.ProtSuggest;
import com.belbetra.olsbase.CldKReturn;

public class CldAPPSearchDispatcher implements ICldSearchDispatcher {
	@Override
	public void dealParam(CldKReturn ckr, Object param) {
		// A null param leaves ckr.url untouched; for a non-null param of an unmatched type only
		// the "/transparent" suffix may be added, onto whatever url ckr already held.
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
			// With SEARCH_FOR_SDK set, a GeoParam yields the search domain plus "geo/transparent".
			if(CldModelUtil.SEARCH_FOR_SDK){
				ckr.url += "/transparent";
			}
		}
	}
	
	@Override
	public <T> void httpRequest(CldKReturn ckr, Class<T> clazz, boolean isAllInOne, CldResponse.ICldResponse<T> respone) {
		// Uses postb, while the default dispatcher in CldDalKSearch uses post.
		CldHttpClient.postb(ckr.url, ckr.jsonPost, clazz, isAllInOne, respone);
	}

}
