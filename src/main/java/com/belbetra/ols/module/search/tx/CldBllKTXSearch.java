/*
 * Runs city, nearby, rectangle and suggestion searches against an external place-search web
 * service and converts its JSON replies into the module's own ProtSearch and ProtSuggest result
 * types. Each public search method first checks network access and the parameter through
 * checkParam, stores the request center in a shared field, builds the URL with CldDalKTXSearch,
 * and then hands off to doSearchGet or doSuggestGet. Those capture the center at send time. In the
 * HTTP callback they map a status-0 reply through convert2SearchResult or convert2SuggestResult
 * into convert2Poi, which shifts coordinates into integer units and fills in missing distances.
 * When a listener is given, it gets 0 on success, the reply's non-zero status, -1 for a null reply
 * or transport error, 10001 for no network and 10100 for bad parameters.
 */
package com.belbetra.ols.module.search.tx;

import android.text.TextUtils;

import com.belbetra.device.CldPhoneNet;
import com.google.gson.Gson;
import com.belbetra.log.CldLog;
import com.belbetra.mapapi.search.CldModelUtil;
import com.belbetra.net.CldHttpClient;
import com.belbetra.net.CldResponse;
import com.android.volley.VolleyError;
import com.belbetra.ols.module.search.CldDalKSearch;
import com.belbetra.ols.module.search.CldKSearchAPI;
import com.belbetra.ols.module.search.parse.ProtCommon;
import com.belbetra.ols.module.search.parse.ProtSearch;
import com.belbetra.ols.module.search.parse.ProtSpec;
import com.belbetra.ols.module.search.parse.ProtSuggest;
import com.belbetra.ols.module.search.tx.parse.ProtTXSearchResult;
import com.belbetra.ols.module.search.tx.parse.ProtTXSuggestSearchResult;
import com.belbetra.olsbase.CldKReturn;
import com.belbetra.olsbase.CldOlsErrManager;
import com.belbetra.olsbase.CldSapParser;
import com.belbetra.utils.CldSTConvert;

import java.util.ArrayList;
import java.util.List;

public class CldBllKTXSearch {

    /**
     * Created eagerly; every caller of getInstance shares this one object and therefore the center
     * field.
     */
    private static CldBllKTXSearch txSearch = new CldBllKTXSearch();
    
    /**
     * Center of the most recent request. Each request keeps its own copy when it is sent, and its
     * reply is converted with that copy to fill in missing distances.
     */
    private ProtCommon.GeoPoint center = null;
    
    public static CldBllKTXSearch getInstance(){
        return txSearch;
    }

	/**
	 * 城市内搜索
	 * @param param
	 * @param listener
	 */
	public void searchInCity(CldKSearchAPI.CldOlsSearchParam param, CldKSearchAPI.ICldSearchResultListener listener){
		if (!checkParam(param, listener)) {
			return ;
		}
		// cityTX is preferred when it is non-empty, otherwise the plain city name is sent; if both
		// are null, CldDalKTXSearch receives a null city.
		String city = TextUtils.isEmpty(param.cityTX) ? param.city : param.cityTX;
		CldKReturn r = CldDalKTXSearch.getSearchInCityUrl(city, param.keyword, param.count, getPageNum(param),"_distance");
		// Set just before sending, because doSearchGet reads this field to capture the center for
		// the reply.
		center = param.center;
		doSearchGet(r.url, listener);
	}
	
	/**
	 * 周边搜索
	 * @param param
	 * @param listener
	 */
	public void searchNearBy(CldKSearchAPI.CldOlsSearchParam param, CldKSearchAPI.ICldSearchResultListener listener){
		if (!checkParam(param, listener)) {
			return ;
		}
		center = param.center;
		CldKReturn r = CldDalKTXSearch.getSearchNearByUrl(param.center, param.range, param.keyword, param.count, getPageNum(param),"_distance");
		doSearchGet(r.url, listener);
	}
	
	/**
	 * 矩形框搜索
	 * @param param
	 * @param listener
	 */
	public void searchRectAngle(CldKSearchAPI.CldOlsSearchParam param, CldKSearchAPI.ICldSearchResultListener listener){
		if (!checkParam(param, listener)) {
			return ;
		}
		center = param.center;
		// This check runs after center is stored, so a rejected rectangle request still overwrites
		// the shared center; missing corners are reported as 10100 and no request is sent.
		if(param.ldPoint == null || param.ruPoint == null){
			if (listener != null) {
				listener.onResult(10100, null);
			}
			return;
		}
		CldKReturn r = CldDalKTXSearch.getSearchRectAngleUrl(param.ldPoint, param.ruPoint, param.keyword, param.count, getPageNum(param),"_distance");
		doSearchGet(r.url, listener);
	}

	/**
	 * 联想搜索
	 * @param param
	 * @param listener
	 */
	public void searchSuggestion(CldKSearchAPI.CldOlsSuggestParam param, CldKSearchAPI.ICldSuggestListener listener) {
		if (!checkParam(param, listener)) {
			return ;
		}
		center = param.center;
		String city = TextUtils.isEmpty(param.cityTX) ? param.city : param.cityTX;
		CldKReturn r = CldDalKTXSearch.getSuggestUrl(city, param.keyword);
		doSuggestGet(param.keyword, r.url, listener);
	}
	
	/**
	 * Converts an offset-based start into the service's 1-based page index. Example: start 20 and
	 * count 10 give 1 + 20/10 = 3; start 15 gives 2 because integer division drops the remainder;
	 * a count of 0 or less keeps page 1 and avoids dividing by zero.
	 */
	private int getPageNum(CldKSearchAPI.CldOlsSearchParam param){
		int pageNum = 1;
		if (param != null && param.count > 0) {
			pageNum = pageNum + param.start/param.count;
		}
		return pageNum;
	}
	
    private void doSearchGet(final String url, final CldKSearchAPI.ICldSearchResultListener listener){
        final CldKReturn errRes = new CldKReturn();
        // Captured now because the callback runs later, when another search may already have
        // reassigned the shared center field.
        final ProtCommon.GeoPoint reqCenter = center;
        CldHttpClient.get(url, ProtTXSearchResult.class, new CldResponse.ICldResponse<ProtTXSearchResult>() {

            @Override
            public void onResponse(ProtTXSearchResult response) {
                // Fills errRes with a code and message that are only logged here; the code the
                // listener receives comes from response.status instead.
                CldSapParser.parseObject(response, ProtTXSearchResult.class, errRes);
                CldLog.d("ols", errRes.errCode + "_doTXGet");
                CldLog.d("ols", errRes.errMsg + "_doTXGet");
                // When file logging is on, the request URL and the whole reply, serialized back to
                // JSON with Gson, are appended to search.log.
                if (CldKSearchAPI.mLogToFile) {
                    CldLog.logToFileFast("search.log", "[TXSearch]请求参数:"+ url);
                    CldLog.logToFileFast("search.log", "[TXSearch]返回:"+new Gson().toJson(response));
                }
                if (listener != null) {
                	// Status 0 is the only success case; a non-zero status goes to the listener
                	// unchanged with a null result, and a null reply is reported as -1.
                	if(response != null && response.status == 0){
                		ProtSearch.SearchResult searchRet = CldBllKTXSearch.this.convert2SearchResult(response, reqCenter);
                		listener.onResult(0, searchRet);
                	}else{
                	    if (response != null) {
                	        listener.onResult(response.status, null);
                	    } else {
                	        listener.onResult(-1, null);
                	    }
                	}
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures fill errRes through the error manager, but they always reach
                // the listener as -1, whatever the error was.
                CldOlsErrManager.handlerException(error, errRes);
                if (listener != null) {
                    listener.onResult(-1, null);
                }
            }

            @Override
            public void onGetReqKey(String reqKey) {
                
            }
        });
    }

	/**
	 * When search caching is enabled the connectivity check is skipped, so a request can be sent
	 * while the phone has no connection.
	 */
	private boolean isNetOK() {
		if (CldDalKSearch.getInstance().isSearchUseCach()) {
			return true;
		}
		return CldPhoneNet.isNetConnected();
	}

	/**
	 * Network state is checked before the null check, so with no network a null param is reported
	 * as 10001 rather than 10100.
	 */
	private boolean checkParam(CldKSearchAPI.CldOlsSearchParam param, CldKSearchAPI.ICldSearchResultListener listener) {
		if (!isNetOK()) {
			if (listener != null) {
				listener.onResult(10001, null);
			}
			return false;
		}
		if (param == null) {
			CldLog.e("ols", "search param is null!");
			if (listener != null) {
				listener.onResult(10100, null);
			}
			return false;
		}
		return true;
	}
	
	private boolean checkParam(CldKSearchAPI.CldOlsSuggestParam param, CldKSearchAPI.ICldSuggestListener listener) {
		if (!isNetOK()) {
			if (listener != null) {
				// The keyword is passed back with every result so the caller can match a reply to
				// its request; an empty string is used when param is null.
				listener.onResult(10001, null, param != null ? param.keyword : "");
			}
			return false;
		}
		if (param == null) {
			CldLog.e("ols", "search param is null!");
			if (listener != null) {
				listener.onResult(10100, null, null);
			}
			return false;
		}
		return true;
	}
	
    /**
     * A null reply gives an empty SearchResult whose count, type and pois stay at their defaults;
     * a reply with null data gives an empty pois list rather than null.
     */
    private ProtSearch.SearchResult convert2SearchResult(ProtTXSearchResult r, ProtCommon.GeoPoint center) {
        ProtSearch.SearchResult result = new ProtSearch.SearchResult();
        if (r != null) {
            result.count = r.count;
            result.type = ProtSearch.SearchResultType.RESULT_SEARCH;
            result.pois = new ArrayList<ProtSpec.PoiSpec>();
            List<ProtTXSearchResult.TXPoiInfo> data = r.data;
            if (data != null) {
                for(ProtTXSearchResult.TXPoiInfo txPoiInfo : data){
                    result.pois.add(convert2Poi(txPoiInfo, center));
                }
            }
        }
        return result;
    }
    
    private ProtSearch.SearchResult convert2SearchResult(ProtTXSuggestSearchResult r) {
        ProtSearch.SearchResult result = new ProtSearch.SearchResult();
        if (r != null) {
            result.count = r.count;
            result.type = ProtSearch.SearchResultType.RESULT_SEARCH;
            result.pois = new ArrayList<ProtSpec.PoiSpec>();
            List<ProtTXSuggestSearchResult.TXPoiSuggestInfo> data = r.data;
            if (data != null) {
                for(ProtTXSuggestSearchResult.TXPoiSuggestInfo txPoiInfo : data){
                    result.pois.add(convert2Poi(txPoiInfo, center));
                }
            }
        }
        return result;
    }
    
    /**
     * Maps one search hit into a PoiSpec, copying text fields as given and marking the entry with
     * isCld_data false.
     */
    private ProtSpec.PoiSpec convert2Poi(ProtTXSearchResult.TXPoiInfo poiInfo, ProtCommon.GeoPoint center){
        ProtSpec.PoiSpec poiSpec = new ProtSpec.PoiSpec();
        poiSpec.address = poiInfo.address;
        poiSpec.name = poiInfo.title;
        // A blank phone number leaves tel_num null; a non-blank one is stored as a single entry,
        // untrimmed.
        if(poiInfo.tel != null && !TextUtils.isEmpty(poiInfo.tel.trim())){
            poiSpec.tel_num = new ArrayList<String>();
            poiSpec.tel_num.add(poiInfo.tel);
        }
        poiSpec.type_name = poiInfo.category;
        poiSpec.type_code = poiInfo.type;
        if(poiInfo.location != null){
            poiSpec.xy = new ProtCommon.GeoPoint();
            // Adds fixed offsets to the reply's degrees, then scales by one million and truncates.
            // Example: lng 116.3 gives (116.3 + 0.092695) * 1000000, about 116392695 after
            // truncation.
            poiSpec.xy.x = (int) ((poiInfo.location.lng + 0.092695) * 1000000);
            poiSpec.xy.y = (int) ((poiInfo.location.lat + 0.065917) * 1000000);
        }
        if(poiInfo.ad_info != null){
            poiSpec.pcd = new ProtCommon.PCD();
            poiSpec.pcd.adcode = poiInfo.ad_info.adcode;
            poiSpec.pcd.city = poiInfo.ad_info.city;
            poiSpec.pcd.district = poiInfo.ad_info.district;
            poiSpec.pcd.province = poiInfo.ad_info.province;
            if (!TextUtils.isEmpty(poiSpec.pcd.province)) {
                // When the province contains 香港 (Hong Kong) or 澳门 (Macau), name and address are
                // converted from simplified to traditional characters; an empty province skips
                // this check.
                if (poiInfo.ad_info.province.contains("香港") || poiInfo.ad_info.province.contains("澳门")) {
                    poiSpec.name = CldSTConvert.simplifiedToTraditional(poiSpec.name);
                    poiSpec.address = CldSTConvert.simplifiedToTraditional(poiSpec.address);
                }
            }
        }
        // The service's _distance is truncated to int first, and only a result of exactly 0
        // triggers the local calculation below.
        poiSpec.distance = (int) poiInfo._distance;
        // Falls back to a distance from CldModelUtil between the converted location and the
        // request center, but only when both center coordinates are positive and the reply had a
        // location.
        if (poiSpec.distance==0 && center != null && center.x > 0 && center.y>0 && poiSpec.xy != null) {
            poiSpec.distance = (int) CldModelUtil.getDistance(poiSpec.xy.x, poiSpec.xy.y, center.x, center.y);
        }
        poiSpec.isCld_data = false;
        return poiSpec;
    }
    
    /**
     * Same flow as doSearchGet, except that every listener call also carries the original keyword
     * and the reply is converted with convert2SuggestResult.
     */
    private void doSuggestGet(final String keyword , final String url, final CldKSearchAPI.ICldSuggestListener listener){
        final CldKReturn errRes = new CldKReturn();
        final ProtCommon.GeoPoint reqCenter = center;
        CldResponse.ICldResponse<ProtTXSuggestSearchResult> callback = new CldResponse.ICldResponse<ProtTXSuggestSearchResult>() {

            @Override
            public void onResponse(ProtTXSuggestSearchResult response) {
                CldSapParser.parseObject(response, ProtTXSuggestSearchResult.class, errRes);
                CldLog.d("ols", errRes.errCode + "_doTXGet");
                CldLog.d("ols", errRes.errMsg + "_doTXGet");
                if (CldKSearchAPI.mLogToFile) {
                    CldLog.logToFileFast("search.log", "[TXSuggestSearch]请求参数:"+ url);
                    CldLog.logToFileFast("search.log", "[TXSuggestSearch]返回:"+new Gson().toJson(response));
                }
                if (listener != null) {
                	if(response != null && response.status == 0){
                		ProtSuggest.SuggestResult result = convert2SuggestResult(response, reqCenter);
                		listener.onResult(0, result, keyword);
                	}else{
                	    if (response != null) {
                	        listener.onResult(response.status, null, keyword);
                	    } else {
                	        listener.onResult(-1, null, keyword);
                	    }
                	}
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                CldOlsErrManager.handlerException(error, errRes);
                if (listener != null) {
                    listener.onResult(-1, null, keyword);
                }
            }

            @Override
            public void onGetReqKey(String reqKey) {
                
            }
        };
        CldHttpClient.get(url, ProtTXSuggestSearchResult.class, callback);
    }
    
    /**
     * Unlike convert2SearchResult, this sets only pois and leaves count and type unset.
     */
    private ProtSuggest.SuggestResult convert2SuggestResult(ProtTXSuggestSearchResult r, ProtCommon.GeoPoint center){
        ProtSuggest.SuggestResult result = new ProtSuggest.SuggestResult();
        if (r != null) {
            result.pois = new ArrayList<ProtSpec.PoiSpec>();
            List<ProtTXSuggestSearchResult.TXPoiSuggestInfo> data = r.data;
            if (data != null) {
                for(ProtTXSuggestSearchResult.TXPoiSuggestInfo txPoiInfo : data){
                    result.pois.add(convert2Poi(txPoiInfo, center));
                }
            }
        }
        return result;
    }
    
    /**
     * Suggestion hits carry their address parts directly rather than in ad_info, so pcd is always
     * created; no phone, category or service distance is copied, and no Hong Kong or Macau
     * conversion is done.
     */
    private ProtSpec.PoiSpec convert2Poi(ProtTXSuggestSearchResult.TXPoiSuggestInfo poiInfo, ProtCommon.GeoPoint center){
        ProtSpec.PoiSpec poiSpec = new ProtSpec.PoiSpec();
        poiSpec.address = poiInfo.address;
        poiSpec.name = poiInfo.title;
        poiSpec.type_code = poiInfo.type;
        if(poiInfo.location != null){
            poiSpec.xy = new ProtCommon.GeoPoint();
            poiSpec.xy.x = (int) ((poiInfo.location.lng + 0.092695) * 1000000);
            poiSpec.xy.y = (int) ((poiInfo.location.lat + 0.065917) * 1000000);
        }
        poiSpec.pcd = new ProtCommon.PCD();
        poiSpec.pcd.adcode = poiInfo.adcode;
        poiSpec.pcd.city = poiInfo.city;
        poiSpec.pcd.district = poiInfo.district;
        poiSpec.pcd.province = poiInfo.province;
        // No distance is copied from the reply, so this local calculation is the only place
        // distance is set here, under the same center and location conditions as for search hits.
        if (poiSpec.distance==0 && center != null && center.x > 0 && center.y>0 && poiSpec.xy != null) {
            poiSpec.distance = (int) CldModelUtil.getDistance(poiSpec.xy.x, poiSpec.xy.y, center.x, center.y);
        }
        poiSpec.isCld_data = false;
        return poiSpec;
    }
}
