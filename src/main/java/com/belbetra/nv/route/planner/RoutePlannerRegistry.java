/*
 * Holds a replaceable static factory, so every caller, including RouteCalculator's recovery,
 * creates planners through whatever factory was set last.
 */
package com.belbetra.nv.route.planner;

import com.belbetra.nv.route.entity.RoutePlanParam;

/**
 * 提供RoutePlanner创建的扩展
 * 
 */
public class RoutePlannerRegistry {
	public static RoutePlannerFactory factory = new RoutePlannerFactory();

	public static void setFactory(RoutePlannerFactory factory) {
		RoutePlannerRegistry.factory = factory;
	}

	public static RoutePlanner createPlanner(RoutePlanParam param) {
		return factory.createPlanner(param);
	}
}
