package com.belbetra.ols.module.search.tx.parse;

import java.util.List;

/**
 * Reply of the third-party suggestion service: status 0 is success.
 */
public class ProtTXSuggestSearchResult {
	public int status;
	public String message;
	public int count;
	public List<TXPoiSuggestInfo> data;

	public static class TXPoiSuggestInfo {
		public String id;
		public String title;
		public String address;
		public int type;
		public ProtTXSearchResult.TXLocation location;
		public int adcode;
		public String province;
		public String city;
		public String district;
	}
}
