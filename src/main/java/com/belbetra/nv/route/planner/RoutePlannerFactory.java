/*
 * Picks a planner for a request: routeType 32 gets ReroutePlan with the JV view hidden, and other
 * types show that view and choose offline or online by strategy.
 */
package com.belbetra.nv.route.planner;

import com.belbetra.device.CldPhoneNet;
import com.belbetra.nv.route.entity.RoutePlanParam;
import com.belbetra.nv.route.variant.OfflineRoutePlan;
import com.belbetra.nv.route.variant.OnlineRoutePlan;
import com.belbetra.nv.route.variant.ReroutePlan;
import com.belbetra.nv.route.util.RouteUtil;
import com.belbetra.nv.setting.CldNvSetting;

public class RoutePlannerFactory {
	public RoutePlanner createPlanner(RoutePlanParam param){
		if (param == null) {
			throw new IllegalArgumentException("createRoutePlanner error,routePlanParam is null");
		}
		if (param.routeType == 32) {
			CldNvSetting.setJVVisible(false); // 隐藏界面显示
			return new ReroutePlan(param);
		} else {
			CldNvSetting.setJVVisible(true);
		}

		// 根据算路策略选择规划器
		switch (param.strategy) {
		case 2:
			if (RouteUtil.isParamsValid(param)) {
				return new OfflineRoutePlan(param);
			} else {
				return new OnlineRoutePlan(param);
			}
		case 1:
			return new OnlineRoutePlan(param);
		case 0:
			return new OfflineRoutePlan(param);
		case 3:
			if (!CldPhoneNet.isNetConnected()) {
				return new OfflineRoutePlan(param);
			} else {
				return new OnlineRoutePlan(param);
			}
		
		default:
			if (!CldPhoneNet.isNetConnected()) {
				return new OfflineRoutePlan(param);
			} else {
				return new OnlineRoutePlan(param);
			}
		}
	}
}
