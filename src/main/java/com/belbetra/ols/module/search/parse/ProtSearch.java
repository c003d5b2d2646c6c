package com.belbetra.ols.module.search.parse;

import java.util.List;

/**
 * Request and reply of the search service ("search"). The reply's POIs and bus lines are
 * ProtSpec records; a request for an address may instead come back as a location (geo), a
 * reverse geocode or a routing answer (type).
 */
public class ProtSearch {

	public static enum DetailLevel {
		DETAIL_BRIEF, DETAIL_REGULAR, DETAIL_VERBOSE
	}

	public static enum SearchFrom {
		FROM_UNKNOWN, FROM_MAP, FROM_ROUTE, FROM_NAVI
	}

	public static enum SearchResultType {
		RESULT_SEARCH, RESULT_LOCATION, RESULT_RGEO, RESULT_ROUTING
	}

	public static enum FilterMenuType {
		FILTER_NONE, FILTER_CATEGORY, FILTER_DISTRICT, FILTER_SORT
	}

	/** The body of a search request. Unset values are left out (null). */
	public static class SearchParam {
		public ProtCommon.QueryType type;
		public String query;
		public String city;
		public List<String> category;
		public ProtCommon.GeoPoint center;
		public Integer range;
		public List<ProtCommon.GeoPoint> bounds;
		public Integer start;
		public Integer count;
		public ProtCommon.SortType sort;
		public DetailLevel detail;
		public SearchFrom from;
		public ProtCommon.QueryDirection direction;
		public Boolean routing_end;
		public Boolean horizontal;
		public Boolean no_jump;
		public Boolean busline;
		public Boolean routing;
		public FilterMenu menu;
		public List<ProtCommon.KVPair> filter;
	}

	public static class SearchResult extends ProtErrCode {
		public SearchResultType type = SearchResultType.RESULT_SEARCH;
		public String search_id;
		public int count;
		public List<ProtSpec.PoiSpec> pois;
		public int busline_count;
		public List<ProtSpec.BusLineSpec> buslines;
		public List<CitySuggestion> city_suggestion;
		public List<QueryAdvice> advices;
		public FilterMenu filter_menu;
		public SearchInfo info;
		public ProtGeo.GeoItem location;
		public ProtGeo.RGeoItem rgeo;
		public RoutingResult route;

		public SearchResult() {
		}

		public SearchResult(int errorCode, String errorMessage) {
			super(errorCode, errorMessage);
		}
	}

	/** Other cities with matches, when the city asked has none. */
	public static class CitySuggestion {
		public String city;
		public int adcode;
		public int count;
	}

	/** A better query the service proposes. */
	public static class QueryAdvice {
		public String keyword;
		public ProtCorrect.CorrectType type;
	}

	/** A filter menu; its sub menus narrow the results (category, district, sort). */
	public static class FilterMenu {
		public String name;
		public FilterMenuType type;
		public ProtCommon.KVPair item;
		public List<FilterMenu> sub_menus;
	}

	public static class SearchInfo {
		public List<ProtCommon.GeoPoint> bounds;
		public String keyword_correct;
		public String new_city;
		public boolean show_map;
	}

	/** "from A to B" queries: the places found for each end. */
	public static class RoutingResult {
		public ProtCommon.RoutingType type;
		public RoutingLocation origin;
		public RoutingLocation destination;
	}

	public static class RoutingLocation {
		public String name;
		public boolean my_loc;
		public List<ProtGeo.GeoItem> geos;
		public List<ProtSpec.PoiSpec> pois;
	}
}
