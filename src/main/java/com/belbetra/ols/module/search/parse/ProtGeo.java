package com.belbetra.ols.module.search.parse;

public class ProtGeo {
	public static class GeoItem {
	}
	public static class GeoLevel {
	}
	public static class GeoNode {
	}
	public static class GeoResult {
	}
	public static class RGeoItem {
	}
	public static class RGeoResult {
	}
}
