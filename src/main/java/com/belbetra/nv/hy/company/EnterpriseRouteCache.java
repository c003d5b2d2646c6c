/*
 * Process-wide static holder for the latest enterprise route result: route info, a validity flag
 * and a corp id. EnterpriseRoutePlanner writes it after an import, and clear() resets all three.
 */
package com.belbetra.nv.hy.company;

import com.belbetra.ols.module.delivery.CldSapKDeliveryParam;

public class EnterpriseRouteCache {

	public static CldSapKDeliveryParam.CldCorpRouteInfo routeInfo;
	
	public static CldSapKDeliveryParam.CldCorpRouteInfo getRouteInfo() {
		return routeInfo;
	}
	
	public static void clear() {
		corpId=null;
		routeInfo=null;
		routeValid=false;
	}
	
	public static void setRouteInfo(CldSapKDeliveryParam.CldCorpRouteInfo routeInfo) {
		EnterpriseRouteCache.routeInfo = routeInfo;
	}

	/**
	 * Volatile, so a write from the background plan thread is seen by guider reads on other
	 * threads.
	 */
	public static volatile Boolean routeValid = false;
	public static String corpId;
	
}
