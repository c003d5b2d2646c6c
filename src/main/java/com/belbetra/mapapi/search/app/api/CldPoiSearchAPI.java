/*
 * POI search with two result paths. onPoiResult forwards list results to the search listener with
 * the keyword stamped on. onSearchResult and onSearchFailed feed the detail listener, which
 * receives the first POI converted to a detail result, or -1 with null on failure. searchLocally
 * returns false and instances come from newInstance.
 */
package com.belbetra.mapapi.search.app.api;

import android.text.TextUtils;

import com.belbetra.mapapi.search.CldModelUtil;
import com.belbetra.mapapi.search.app.model.CldPoiDetailResult;
import com.belbetra.mapapi.search.app.model.CldSearchResult;
import com.belbetra.mapapi.search.poi.AbsPoiResult;
import com.belbetra.mapapi.search.poi.AbsPoiSearch;
import com.belbetra.ols.module.search.parse.ProtSearch;
import com.belbetra.ols.module.search.parse.ProtSpec;

public class CldPoiSearchAPI extends AbsPoiSearch {
	private CldOnPoiSearchResultListener poiSearchListener;
	private CldOnPoiDetailSearchResultListener poiDetailSearchListener;

	private CldPoiSearchAPI(){
		poiSearchListener = null;
		poiDetailSearchListener = null;
	}

	@Override
	public void onSearchResult(int error, ProtSearch.SearchResult result) {
		// A result counts as a success only when error is 0 and at least one POI is present. Any
		// other case falls through to the -1/null report below.
		if (error == 0 && result != null && result.pois != null && result.pois.size() > 0) {
			int resultNum = result.pois.size();

			CldPoiDetailResult poiDetailResult = null;

			if (null != this.poiDetailSearchListener) {
				if (resultNum > 0) {
					ProtSpec.PoiSpec poi = result.pois.get(0);
					String detailAddress = "";
					// 没有详细地址时用省市区拼接
					if (TextUtils.isEmpty(poi.address)) {
						// A null part becomes empty. For example, province "A", city "B" and
						// district null give "AB". If all three are null, the existing address is
						// kept.
						detailAddress = (null != poi.pcd.province ? poi.pcd.province : "")
								+ (null != poi.pcd.city ? poi.pcd.city : "")
								+ (null != poi.pcd.district ? poi.pcd.district : "");
					}
					if (!TextUtils.isEmpty(detailAddress)) {
						// The combined address is written back into the POI before conversion, so
						// the converted detail result carries it.
						poi.address = detailAddress;
					}
					poiDetailResult = (CldPoiDetailResult) CldModelUtil.convertPoi2Detail(poi);
					this.poiDetailSearchListener.onGetPoiDetailResult(error, poiDetailResult);
				} else {
					this.poiDetailSearchListener.onGetPoiDetailResult(error, null);
				}
				// Returning here keeps the -1 fallback below from firing after a successful
				// delivery.
				return;
			}
		}
		if (null != this.poiDetailSearchListener) {
			poiDetailSearchListener.onGetPoiDetailResult(-1, null);
		}
	}

	@Override
	public void destroy() {
		poiSearchListener = null;
		poiDetailSearchListener = null;
		super.destroy();
	}

	@Override
	public boolean searchLocally() {
		return false;
	}

	public static CldPoiSearchAPI newInstance(){
		return new CldPoiSearchAPI();
	}

	@Override
	public void onSearchFailed() {
		if (null != this.poiDetailSearchListener) {
			poiDetailSearchListener.onGetPoiDetailResult(-1, null);
		}
	}

	@Override
	public void onPoiResult(int error, AbsPoiResult result) {
		CldSearchResult cldResult = null;
		if(null != result && result instanceof CldSearchResult){
			cldResult = (CldSearchResult) result;
			cldResult.keyword = this.keyword;
		}

		if (null != this.poiSearchListener) {
			this.poiSearchListener.onGetPoiSearchResult(error, cldResult);
		}
	}

	public void setOnPoiSearchListner(CldOnPoiSearchResultListener listener) {
		poiSearchListener = listener;
	}

	public void setOnPoiDetailSearchListner(CldOnPoiDetailSearchResultListener listener) {
		poiDetailSearchListener = listener;
	}
}
