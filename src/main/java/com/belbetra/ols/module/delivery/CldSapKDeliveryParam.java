package com.belbetra.ols.module.delivery;

import java.util.List;

/**
 * Beans of the delivery (enterprise) services: enterprise route planning and the enterprise's
 * own limits and warnings along a route.
 */
public class CldSapKDeliveryParam {

	/** The enterprise route being driven. */
	public static class CldCorpRouteInfo {
		public long routeid;
		public long naviid;
	}

	/** Result of an enterprise route plan: rpData is the route package to import. */
	public static class CldDeliCorpRoutePlanResult {
		public int errCode;
		public String errMsg;
		public int isRoute;
		public CldCorpRouteInfo routeInfo;
		public byte[] rpData;
	}

	/** The route (road uids joined by '|') and the truck (height, axle load, width, weight, type). */
	public static class CldDeliCorpLimitRouteParm {
		public String curTaskCorpId;
		public int req;
		public String uid;
		public int tht;
		public int tad;
		public int twh;
		public int twt;
		public int tvt;
	}

	/** A limit the enterprise set on a road. */
	public static class CldDeliCorpLimit {
		public int cellid;
		public int uid;
		public int x;
		public int y;
		public String roadName = "";
		public String voiceContent = "";
		public float limitHeight;
		public float limitWidth;
		public float limitLong;
		public float limitWeight;
		public int limitType;
		public int prohibitType;
	}

	/** A warning the enterprise put on a road. */
	public static class CldDeliCorpWarning {
		public String corpid;
		public int cellid;
		public int uid;
		public int x;
		public int y;
		public String roadName = "";
		public String voiceContent = "";
	}

	/** Reply of the enterprise route plan; rpdata is the route package in Base64. */
	public static class ProtCorpRoutePlan {
		public int errcode;
		public String errmsg;
		public int isroute;
		public CldCorpRouteInfo routeinfo;
		public String rpdata;
	}

	/** Reply of the enterprise limits along a route. */
	public static class ProtCorpLimit {
		public int errcode;
		public String errmsg;
		public List<CldDeliCorpLimit> limit;
		public int limitnum;
		public List<CldDeliCorpWarning> warning;
		public int warningnum;
	}
}
