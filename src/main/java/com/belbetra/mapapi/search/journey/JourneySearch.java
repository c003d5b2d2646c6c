/*
 * Connects the journey search base class to one OnPoiSearchResultListener, handing it each page or
 * error.
 */
package com.belbetra.mapapi.search.journey;

import com.belbetra.mapapi.search.poi.AbsPoiResult;
import com.belbetra.mapapi.search.poi.OnPoiSearchResultListener;
import com.belbetra.mapapi.search.poi.PoiResult;

public class JourneySearch extends AbsJourneySearch {
	
	private OnPoiSearchResultListener listener = null;
	
	 
	private JourneySearch() {
	    
	}
	@Override
	public void onGetPoiSearchResult(int errorcode, AbsPoiResult cldPoiResult) {
		PoiResult result = null;
		// A null result, or one that is not a PoiResult, reaches the listener as null.
		if(cldPoiResult != null) {
			if(cldPoiResult instanceof PoiResult) {
				result = (PoiResult) cldPoiResult;
			}
		}
		if(listener != null) {
			listener.onGetPoiSearchResult(errorcode, result);
		}
	}
	
	@Override
	public void destroy() {
	    // The listener is cleared before the base state, so late results are no longer forwarded.
	    listener = null;
	    super.destroy();
	}

	public static JourneySearch newInstance() {
		return new JourneySearch();
	}
	
	public void setOnPoiSearchListner(OnPoiSearchResultListener listner) {
		this.listener = listner;
	}
	
}
