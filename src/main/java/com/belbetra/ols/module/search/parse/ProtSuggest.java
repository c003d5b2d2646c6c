package com.belbetra.ols.module.search.parse;

import java.util.List;

/**
 * Request and reply of the suggestion service ("suggest"): places whose name starts like the
 * keyword.
 */
public class ProtSuggest {

	public static class SuggestParam {
		public String query;
		public String city;
		public List<ProtCommon.GeoPoint> bounds;
		public ProtCommon.GeoPoint center;
		/** 0 POIs, 1 bus lines and stations */
		public int type;
	}

	public static class SuggestResult extends ProtErrCode {
		public List<ProtSpec.PoiSpec> pois;

		public SuggestResult() {
		}

		public SuggestResult(int errorCode, String errorMessage) {
			super(errorCode, errorMessage);
		}
	}
}
