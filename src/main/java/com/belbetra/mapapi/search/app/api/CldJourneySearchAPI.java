/*
 * Adapts the journey search's POI callback to an app listener, writing the inherited search
 * keyword onto the result before passing it on. A result that is null or not a CldSearchResult
 * reaches the listener as null, with the original error code.
 */
package com.belbetra.mapapi.search.app.api;

import com.belbetra.mapapi.search.app.model.CldSearchResult;
import com.belbetra.mapapi.search.journey.AbsJourneySearch;
import com.belbetra.mapapi.search.poi.AbsPoiResult;

public class CldJourneySearchAPI extends AbsJourneySearch{
    private CldOnPoiSearchResultListener poiSearchListener = null;
	private CldJourneySearchAPI(){
		
	}
	
	public static CldJourneySearchAPI newInstance() {
		return new CldJourneySearchAPI();
	}
	
	public void setOnPoiSearchListner(CldOnPoiSearchResultListener poiSearchListener) {
		this.poiSearchListener = poiSearchListener;
	}
	
	@Override
	public void onGetPoiSearchResult(int errCode, AbsPoiResult result) {
		CldSearchResult cld_result = null;
		if (result != null && result instanceof CldSearchResult) {
			cld_result = (CldSearchResult) result;
			// The keyword is written even when no listener is set, because the cast and this step
			// come before the listener check.
			cld_result.keyword = keyword;
		}

		if (poiSearchListener != null) {
			poiSearchListener.onGetPoiSearchResult(errCode, cld_result);
		}
	}

	@Override
	public void destroy() {
		poiSearchListener = null;
		super.destroy();
	}

}
