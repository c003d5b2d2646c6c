package com.belbetra.ols.module.search;

import com.belbetra.log.CldLog;
import com.belbetra.mapapi.search.app.api.CldPluginsManager;
import com.belbetra.mapapi.search.app.api.SearchInitParam;
import com.belbetra.ols.module.search.parse.ProtCommon;
import com.belbetra.ols.module.search.parse.ProtGeo;
import com.belbetra.ols.module.search.parse.ProtHotQuery;
import com.belbetra.ols.module.search.parse.ProtSearch;
import com.belbetra.ols.module.search.parse.ProtSuggest;
import com.belbetra.olsbase.CldKReturn;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the search requests: a JSON body of the request's parameter object plus the common
 * fields (ak, appid, apptype, bussinessid, appver, prover, cid, duid, userid, timestamp). The URL
 * comes from the search dispatcher (search domain + search | geo | rgeo | hot_query | suggest).
 * Unset values (-1, null) are left out.
 */
public class CldSapKSearch {

	private static final Gson gson = new Gson();

	private static CldKReturn build(Object param) {
		SearchInitParam init = CldPluginsManager.getSearchInitParam();
		JsonObject body = gson.toJsonTree(param).getAsJsonObject();
		body.addProperty("ak", init.key);
		body.addProperty("appid", init.appid);
		body.addProperty("apptype", init.apptype);
		body.addProperty("bussinessid", init.bussinessid);
		body.addProperty("appver", init.appver);
		body.addProperty("prover", init.prover);
		body.addProperty("cid", init.cid);
		body.addProperty("duid", init.getDuid());
		body.addProperty("userid", init.getKuid());
		body.addProperty("timestamp", init.getSvrTime());
		CldKReturn ckr = new CldKReturn();
		ckr.jsonPost = body.toString();
		ICldSearchDispatcher dispatcher = CldDalKSearch.getInstance().getDispatcher();
		if (dispatcher != null) {
			dispatcher.dealParam(ckr, param);
		}
		CldLog.d("ols_search", ckr.url + " " + ckr.jsonPost);
		return ckr;
	}

	private static Integer opt(int value) {
		return value < 0 ? null : value;
	}

	private static List<ProtCommon.GeoPoint> bounds(ProtCommon.GeoPoint ld, ProtCommon.GeoPoint ru) {
		if (ld == null || ru == null) {
			return null;
		}
		List<ProtCommon.GeoPoint> list = new ArrayList<ProtCommon.GeoPoint>();
		list.add(ld);
		list.add(ru);
		return list;
	}

	public static CldKReturn geoCode(String address, String city, boolean restricted) {
		ProtGeo.GeoParam param = new ProtGeo.GeoParam();
		param.address = address;
		param.city = city;
		param.restricted = restricted;
		return build(param);
	}

	public static CldKReturn reverseGeoCode(ProtCommon.GeoPoint point, boolean isShowAddress,
			int poiNum) {
		ProtGeo.RGeoParam param = new ProtGeo.RGeoParam();
		param.point = point;
		param.show_address = isShowAddress;
		param.poi_num = poiNum;
		return build(param);
	}

	public static CldKReturn requestHotQuery(ProtCommon.GeoPoint point, int count, boolean isCategory) {
		ProtHotQuery.HotQueryParam param = new ProtHotQuery.HotQueryParam();
		param.point = point;
		param.count = count;
		param.category = isCategory;
		return build(param);
	}

	private static CldKReturn suggestion(int type, String keyword, String city,
			ProtCommon.GeoPoint ld, ProtCommon.GeoPoint ru, ProtCommon.GeoPoint center) {
		ProtSuggest.SuggestParam param = new ProtSuggest.SuggestParam();
		param.type = type;
		param.query = keyword;
		param.city = city;
		param.bounds = bounds(ld, ru);
		param.center = center;
		return build(param);
	}

	public static CldKReturn requestPoiSuggestion(String keyword, String city,
			ProtCommon.GeoPoint ld, ProtCommon.GeoPoint ru, ProtCommon.GeoPoint center) {
		return suggestion(0, keyword, city, ld, ru, center);
	}

	public static CldKReturn requestBusSuggestion(String keyword, String city,
			ProtCommon.GeoPoint ld, ProtCommon.GeoPoint ru, ProtCommon.GeoPoint center) {
		return suggestion(1, keyword, city, ld, ru, center);
	}

	private static ProtSearch.SearchParam search(ProtCommon.QueryType type, String keyword,
			ProtSearch.SearchFrom from) {
		ProtSearch.SearchParam param = new ProtSearch.SearchParam();
		param.type = type;
		param.query = keyword;
		param.from = from;
		return param;
	}

	/** The paging, detail, sort and kind fields shared by the list searches. */
	private static ProtSearch.SearchParam list(ProtSearch.SearchParam param, int start, int count,
			ProtSearch.DetailLevel detailLevel, ProtCommon.SortType sortType, boolean isBusline,
			boolean isRouting) {
		param.start = opt(start);
		param.count = opt(count);
		param.detail = detailLevel;
		param.sort = sortType;
		param.busline = isBusline;
		param.routing = isRouting;
		return param;
	}

	public static CldKReturn searchBusLine(String keyword, String city, ProtCommon.GeoPoint ld,
			ProtCommon.GeoPoint ru, ProtCommon.GeoPoint center, int start, int count,
			ProtCommon.SortType sortType, ProtSearch.DetailLevel detailLevel,
			ProtSearch.SearchFrom searchFrom) {
		ProtSearch.SearchParam param = search(ProtCommon.QueryType.BASIC_QUERY, keyword, searchFrom);
		param.city = city;
		param.bounds = bounds(ld, ru);
		param.center = center;
		return build(list(param, start, count, detailLevel, sortType, true, false));
	}

	public static CldKReturn searchBusLineDetail(String keyword, ProtSearch.SearchFrom searchFrom) {
		ProtSearch.SearchParam param = search(ProtCommon.QueryType.ID_QUERY, keyword, searchFrom);
		param.busline = true;
		param.detail = ProtSearch.DetailLevel.DETAIL_VERBOSE;
		return build(param);
	}

	public static CldKReturn searchByKCode(String keyword, ProtSearch.DetailLevel detailLevel,
			ProtSearch.SearchFrom searchFrom) {
		ProtSearch.SearchParam param = search(ProtCommon.QueryType.ID_QUERY, keyword, searchFrom);
		param.detail = detailLevel;
		return build(param);
	}

	public static CldKReturn searchPoiDetail(String keyword, ProtCommon.GeoPoint center,
			ProtSearch.SearchFrom searchFrom) {
		ProtSearch.SearchParam param = search(ProtCommon.QueryType.ID_QUERY, keyword, searchFrom);
		param.center = center;
		param.detail = ProtSearch.DetailLevel.DETAIL_VERBOSE;
		return build(param);
	}

	public static CldKReturn searchInBounds(String keyword, List<ProtCommon.GeoPoint> lstOfPoint,
			int start, int count, List<String> lstOfCategory, ProtSearch.DetailLevel detailLevel,
			ProtCommon.SortType sortType, ProtSearch.SearchFrom searchFrom, boolean isBusline,
			boolean isRouting) {
		ProtSearch.SearchParam param = search(ProtCommon.QueryType.POLYGON_QUERY, keyword,
				searchFrom);
		param.bounds = lstOfPoint;
		param.category = lstOfCategory;
		return build(list(param, start, count, detailLevel, sortType, isBusline, isRouting));
	}

	public static CldKReturn searchInCity(String keyword, List<String> lstOfCategory, String city,
			ProtCommon.GeoPoint center, int start, int count, ProtSearch.DetailLevel detailLevel,
			ProtCommon.SortType sortType, ProtSearch.SearchFrom searchFrom, boolean isRoutingEnd,
			boolean isHorizontal, boolean noJump, ProtSearch.FilterMenu menu,
			List<ProtCommon.KVPair> seltectItem, boolean isBusline, boolean isRouting) {
		ProtSearch.SearchParam param = search(ProtCommon.QueryType.BASIC_QUERY, keyword, searchFrom);
		param.category = lstOfCategory;
		param.city = city;
		param.center = center;
		param.routing_end = isRoutingEnd;
		param.horizontal = isHorizontal;
		param.no_jump = noJump;
		param.menu = menu;
		param.filter = seltectItem;
		return build(list(param, start, count, detailLevel, sortType, isBusline, isRouting));
	}

	public static CldKReturn searchInCityByBounds(String keyword, List<String> lstOfCategory,
			ProtCommon.GeoPoint ldPoint, ProtCommon.GeoPoint ruPoint, ProtCommon.GeoPoint center,
			int start, int count, ProtSearch.DetailLevel detailLevel, ProtCommon.SortType sortType,
			ProtSearch.SearchFrom searchFrom, boolean isRoutingEnd, boolean isHorizontal,
			boolean noJump, ProtSearch.FilterMenu menu, List<ProtCommon.KVPair> seltectItem,
			boolean isBusline, boolean isRouting) {
		CldKReturn ckr = searchInCity(keyword, lstOfCategory, null, center, start, count,
				detailLevel, sortType, searchFrom, isRoutingEnd, isHorizontal, noJump, menu,
				seltectItem, isBusline, isRouting);
		JsonObject body = gson.fromJson(ckr.jsonPost, JsonObject.class);
		body.add("bounds", gson.toJsonTree(bounds(ldPoint, ruPoint)));
		ckr.jsonPost = body.toString();
		return ckr;
	}

	public static CldKReturn searchJourney(String keyword, List<String> lstOfCategory,
			List<ProtCommon.GeoPoint> lstOfPoint, int range, int start, int count,
			ProtSearch.DetailLevel detailLevel, ProtCommon.SortType sortType,
			ProtSearch.SearchFrom searchFrom, ProtCommon.QueryDirection queryDirection,
			boolean isBusline, boolean isRouting, ProtCommon.GeoPoint center) {
		ProtSearch.SearchParam param = search(ProtCommon.QueryType.LINE_BUFFER_QUERY, keyword,
				searchFrom);
		param.category = lstOfCategory;
		param.bounds = lstOfPoint;
		param.range = opt(range);
		param.direction = queryDirection;
		param.center = center;
		return build(list(param, start, count, detailLevel, sortType, isBusline, isRouting));
	}

	public static CldKReturn searchNearBy(String keyword, String city, List<String> lstOfCategory,
			ProtCommon.GeoPoint center, int range, int start, int count,
			ProtSearch.DetailLevel detailLevel, ProtCommon.SortType sortType,
			ProtSearch.FilterMenu menu, List<ProtCommon.KVPair> seltectItem,
			ProtSearch.SearchFrom searchFrom, boolean isBusline, boolean isRouting) {
		ProtSearch.SearchParam param = search(ProtCommon.QueryType.AROUND_QUERY, keyword,
				searchFrom);
		param.city = city;
		param.category = lstOfCategory;
		param.center = center;
		param.range = opt(range);
		param.menu = menu;
		param.filter = seltectItem;
		return build(list(param, start, count, detailLevel, sortType, isBusline, isRouting));
	}
}
