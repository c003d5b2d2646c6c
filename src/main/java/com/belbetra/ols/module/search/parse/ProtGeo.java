package com.belbetra.ols.module.search.parse;

import java.util.List;

/**
 * Requests and replies of the geocode ("geo") and reverse geocode ("rgeo") services.
 */
public class ProtGeo {

	public static enum GeoLevel {
		GEO_COUNTRY, GEO_PROVINCE, GEO_CITY, GEO_AREA, GEO_TOWN, GEO_VILLAGE, GEO_ROAD,
		GEO_NUMBER, GEO_AOI, GEO_POI
	}

	public static class GeoParam {
		public String address;
		public String city;
		public boolean restricted;
	}

	public static class RGeoParam {
		public ProtCommon.GeoPoint point;
		public boolean show_address;
		public int poi_num;
	}

	/** One part of an address: its level, name and position. */
	public static class GeoNode {
		public GeoLevel level;
		public String name;
		public ProtCommon.GeoPoint xy;
		public int distance;
	}

	/** A place an address was resolved to. */
	public static class GeoItem {
		public List<GeoNode> matched;
		public ProtCommon.GeoPoint p;
		public ProtCommon.PCD pcd;
		public boolean precise;
		public int range;
		public ProtCommon.GeoShapes shapes;
	}

	public static class GeoResult extends ProtErrCode {
		public List<GeoItem> results;

		public GeoResult() {
		}

		public GeoResult(int errorCode, String errorMessage) {
			super(errorCode, errorMessage);
		}
	}

	/** What lies at a point: address, its parts and nearby POIs. */
	public static class RGeoItem {
		public ProtCommon.GeoPoint xy;
		public String address;
		public ProtCommon.PCD pcd;
		public List<GeoNode> location;
		public List<ProtSpec.PoiSpec> pois;
	}

	public static class RGeoResult extends ProtErrCode {
		public List<RGeoItem> results;

		public RGeoResult() {
		}

		public RGeoResult(int errorCode, String errorMessage) {
			super(errorCode, errorMessage);
		}
	}
}
