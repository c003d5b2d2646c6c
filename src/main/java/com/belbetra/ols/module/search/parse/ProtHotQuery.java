package com.belbetra.ols.module.search.parse;

import java.util.List;

/**
 * Request and reply of the hot query service ("hot_query"): popular searches near a point.
 */
public class ProtHotQuery {

	public static class HotQueryParam {
		public ProtCommon.GeoPoint point;
		public int count;
		public boolean category;
	}

	public static class HotQueryResult extends ProtErrCode {
		public List<String> queries;

		public HotQueryResult() {
		}

		public HotQueryResult(int errorCode, String errorMessage) {
			super(errorCode, errorMessage);
		}
	}
}
