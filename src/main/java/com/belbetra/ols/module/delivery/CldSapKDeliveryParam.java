package com.belbetra.ols.module.delivery;

public class CldSapKDeliveryParam {
	public static class CldCorpRouteInfo {
	}
	public static class CldDeliCorpLimit {
	}
	public static class CldDeliCorpLimitRouteParm {
	}
	public static class CldDeliCorpRoutePlanResult {
	}
	public static class CldDeliCorpWarning {
	}
}
