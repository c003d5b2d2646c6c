/*
 * Builds GET request URLs for an external place-search web service: one search endpoint for city,
 * nearby and rectangle boundaries, and one suggestion endpoint. Each builder URL-encodes its text
 * arguments as UTF-8, starts from a fresh map from getPubMap, and adds boundary, paging and
 * ordering entries. It then passes the map to CldOlsNetUtils.getGetParmsNoEncode, whose CldKReturn
 * carries the url that CldBllKTXSearch sends. Integer coordinates are turned back into decimal
 * degrees with a divisor and fixed offsets before they go into the boundary string.
 */
package com.belbetra.ols.module.search.tx;

import com.belbetra.ols.module.search.parse.ProtCommon;
import com.belbetra.olsbase.CldKReturn;
import com.belbetra.olsbase.CldOlsNetUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class CldDalKTXSearch {

	private static String URL_HEAD_SEARCH = "https://apis.map.qq.com/ws/place/v1/search";
	
	private static String URL_HEAD_SUGGEST = "https://apis.map.qq.com/ws/place/v1/suggestion";
	
	private static String codeType = "utf-8";

	private static CldDalKTXSearch instance;
	
    // 坐标转换 x 偏移
    private static final double BASE_X = 0.0926950000;
    // 坐标转换 y 偏移
    private static final double BASE_Y = 0.0659170000;

    public static CldDalKTXSearch getInstance() {
        if (instance == null) {
            instance = new CldDalKTXSearch();
        }
        return instance;
    }

    private CldDalKTXSearch() {
    }

	/**
	 * A new map is built on each call and holds only the service key, so entries added by one
	 * builder never leak into another URL.
	 */
	private static Map<String, Object> getPubMap() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("key", "YOUR_TX_MAP_KEY");
		return map;
	}
	
	/**
	 * 城市内搜索
	 * @param city
	 * @param keyword
	 * @param count
	 * @param pageNum
	 * @param orderby
	 * @return
	 */
	public static CldKReturn getSearchInCityUrl(String city,String keyword, int count, int pageNum,String orderby){
		// Text is encoded here before it goes into the map; only UnsupportedEncodingException is
		// caught, in which case the raw text is used, and a null city or keyword is not handled.
		try {
			city = URLEncoder.encode(city, codeType);
			keyword = URLEncoder.encode(keyword, codeType);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Map<String, Object> map = getPubMap();
		// The boundary is written as region(encoded city,0).
		map.put("boundary", "region(" + city + ",0)");
		map.put("keyword", keyword);
		map.put("page_size", count);
		map.put("page_index", pageNum);
		map.put("orderby", orderby);
		return CldOlsNetUtils.getGetParmsNoEncode(map, URL_HEAD_SEARCH, null);
	}
	
	/**
	 * 周边搜索
	 * @param center
	 * @param range
	 * @param keyword
	 * @param count
	 * @param pageNum
	 * @return
	 */
	public static CldKReturn getSearchNearByUrl(ProtCommon.GeoPoint center, int range, String keyword, int count, int pageNum,String orderby){
		try {
			keyword = URLEncoder.encode(keyword, codeType);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Map<String, Object> map = getPubMap();
		// With a null center, no boundary is sent. Latitude comes first: center.y 143640000 gives
		// 143640000 / 3600000 - 0.065917, about 39.834083, and center.x 418464000 gives 116.24 -
		// 0.092695, about 116.147305, so range 1000 yields roughly
		// nearby(39.834083,116.147305,1000).
		if(center != null){
			map.put("boundary","nearby(" + ((double)center.y / 3600000 - BASE_Y) + "," + ((double)center.x / 3600000 - BASE_X) + "," + range + ")");
		}
		map.put("keyword", keyword);
		map.put("page_size", count);
		map.put("page_index", pageNum);
		map.put("orderby", orderby);
		return CldOlsNetUtils.getGetParmsNoEncode(map, URL_HEAD_SEARCH, null);
	}
	
	/**
	 * 矩形框搜索
	 * @param ldPoint 左下点
	 * @param ruPoint 右上点
	 * @param keyword
	 * @param count
	 * @param pageNum
	 * @return
	 */
	public static CldKReturn getSearchRectAngleUrl(ProtCommon.GeoPoint ldPoint, ProtCommon.GeoPoint ruPoint, String keyword, int count, int pageNum,String orderby){
		try {
			keyword = URLEncoder.encode(keyword, codeType);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Map<String, Object> map = getPubMap();
		// The rectangle is written as lower-left latitude, lower-left longitude, upper-right
		// latitude, upper-right longitude, each converted as in getSearchNearByUrl; if either
		// corner is null, the boundary is omitted.
		if(ldPoint != null && ruPoint != null){
			map.put("boundary","rectangle(" + ((double)ldPoint.y / 3600000 - BASE_Y) + "," + ((double)ldPoint.x / 3600000 - BASE_X) + "," + 
			      ((double)ruPoint.y / 3600000 - BASE_Y) + "," + ((double)ruPoint.x / 3600000 - BASE_X) + ")");
		}
		map.put("keyword", keyword);
		map.put("page_size", count);
		map.put("page_index", pageNum);
		map.put("orderby", orderby);
		return CldOlsNetUtils.getGetParmsNoEncode(map, URL_HEAD_SEARCH, null);
	}
	
	/**
	 * 联想搜索
	 * @param city
	 * @param keyword
	 * @return
	 */
	public static CldKReturn getSuggestUrl(String city,String keyword){
		try {
			city = URLEncoder.encode(city, codeType);
			keyword = URLEncoder.encode(keyword, codeType);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Map<String, Object> map = getPubMap();
		// region takes the encoded city and policy is fixed at 1; no paging or ordering entries
		// are sent for suggestions.
		map.put("region", city);
		map.put("keyword", keyword);
		map.put("policy", 1);
		return CldOlsNetUtils.getGetParmsNoEncode(map, URL_HEAD_SUGGEST, null);
	}

}
