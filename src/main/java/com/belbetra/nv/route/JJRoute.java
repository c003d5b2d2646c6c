package com.belbetra.nv.route;

import com.belbetra.nv.route.entity.RoutePlanParam;
import com.belbetra.nv.route.variant.OnlineRoutePlan;

/**
 * Route planning for vehicle type 2, which always plans online with the parameters of its last
 * plan.
 */
public class JJRoute {

	/** 上次算路参数 */
	public static RoutePlanParam lastParam;

	/**
	 * Plans param online. Returns -1 without a param, otherwise the planner's result (0 is
	 * success).
	 */
	public static int planOnline(RoutePlanParam param) {
		if (param == null) {
			return -1;
		}
		param.strategy = CldRoute.RoutePlanNetMode.NET_MODE_ONLINE;
		return new OnlineRoutePlan(param).execute();
	}
}
