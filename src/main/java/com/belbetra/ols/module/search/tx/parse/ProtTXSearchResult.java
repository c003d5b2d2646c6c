package com.belbetra.ols.module.search.tx.parse;

import java.util.List;

/**
 * Reply of the third-party place search: status 0 is success, data one page of places.
 */
public class ProtTXSearchResult {
	public int status;
	public String message;
	public int count;
	public List<TXPoiInfo> data;

	public static class TXPoiInfo {
		public String id;
		public String title;
		public String address;
		public String tel;
		public String category;
		public int type;
		public TXLocation location;
		public double _distance;
		public TXAdInfo ad_info;
	}

	public static class TXLocation {
		public double lat;
		public double lng;
	}

	public static class TXAdInfo {
		public int adcode;
		public String province;
		public String city;
		public String district;
	}
}
