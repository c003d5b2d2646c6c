/*
 * Base for planners: it holds the request and the engine's route-plan API, fetched once in the
 * constructor, and leaves execute to subclasses.
 */
package com.belbetra.nv.route.planner;

import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.route.entity.RoutePlanParam;

import hmi.packages.HPRoutePlanAPI;

public abstract class RoutePlanner {
	public RoutePlanParam param;
	public HPRoutePlanAPI planApi;

	public RoutePlanner(RoutePlanParam param) {
		this.param = param;
		planApi= CldNvBaseEnv.getHpSysEnv().getRoutePlanAPI();
	}

	public abstract int execute();

}
