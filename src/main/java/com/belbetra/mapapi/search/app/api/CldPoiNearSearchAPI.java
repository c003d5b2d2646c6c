/*
 * Nearby POI search that hands each base-class result to one optional listener and stamps the
 * search key onto it as the keyword. The constructor is private, so instances come from
 * newInstance. destroy drops the listener before the base teardown, and tryCachedSearch returning
 * false turns off any cached lookup.
 */
package com.belbetra.mapapi.search.app.api;

import com.belbetra.mapapi.search.app.model.CldSearchResult;
import com.belbetra.mapapi.search.poi.AbsPoiNearSearch;
import com.belbetra.mapapi.search.poi.AbsPoiResult;

public class CldPoiNearSearchAPI extends AbsPoiNearSearch {
	private CldOnPoiSearchResultListener poiSearchListener;

	private CldPoiNearSearchAPI(){
		poiSearchListener = null;
	}

	@Override
	public void onResult2(int error, AbsPoiResult result) {
		CldSearchResult cldResult = null;
		// A result that is not a CldSearchResult reaches the listener as null, together with the
		// error code.
		if(null != result && result instanceof CldSearchResult){
			cldResult = (CldSearchResult) result;
			cldResult.keyword = this.key;

		}

		if (null != this.poiSearchListener) {
			this.poiSearchListener.onGetPoiSearchResult(error, cldResult);
		}
	}

	@Override
	public void destroy() {
		poiSearchListener = null;
		super.destroy();
	}

	public static CldPoiNearSearchAPI newInstance(){
		return new CldPoiNearSearchAPI();
	}

	@Override
	public boolean tryCachedSearch() {
		return false;
	}
	
	public CldOnPoiSearchResultListener getPoiSearchListner() {
        return poiSearchListener;
    }

    public void setPoiSearchListner(CldOnPoiSearchResultListener listener) {
        poiSearchListener = listener;
    }
}
