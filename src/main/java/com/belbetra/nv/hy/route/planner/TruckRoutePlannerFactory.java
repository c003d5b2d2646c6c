/*
 * Chooses the planner for a plan request in a fixed order. Route type 32 gives a reroute planner;
 * otherwise any non-null extra gives EnterpriseRoutePlanner; otherwise the strategy picks offline
 * or online planning. In each strategy branch a truck variant is used only when avoidFerry is set
 * and a truck setting exists: AuthorizedTruckRoutePlanner for offline, TruckRoutePlanner for
 * online. The junction-view visibility setting is turned off for reroutes and on for every other
 * choice.
 */
package com.belbetra.nv.hy.route.planner;

import com.belbetra.device.CldPhoneNet;
import com.belbetra.nv.hy.company.EnterpriseRoutePlanner;
import com.belbetra.nv.hy.routeplan.truck.AuthorizedTruckRoutePlanner;
import com.belbetra.nv.hy.routeplan.truck.TruckRoutePlanner;
import com.belbetra.nv.route.planner.RoutePlanner;
import com.belbetra.nv.route.entity.RoutePlanParam;
import com.belbetra.nv.route.util.RouteUtil;
import com.belbetra.nv.route.variant.OfflineRoutePlan;
import com.belbetra.nv.route.variant.OnlineRoutePlan;
import com.belbetra.nv.route.variant.ReroutePlan;
import com.belbetra.nv.setting.CldNvSetting;

public class TruckRoutePlannerFactory extends com.belbetra.nv.route.planner.RoutePlannerFactory {
	
	@Override
	public RoutePlanner createPlanner(RoutePlanParam routePlanParam) {
		// A null parameter throws before any setting is changed.
		if (routePlanParam == null) {
			throw new IllegalArgumentException("createRoutePlanner error,routePlanParam is null");
		}
		// The route type is checked before extra, so a reroute request that also carries extra
		// still gets ReroutePlan.
		if (routePlanParam.routeType == 32) {
			CldNvSetting.setJVVisible(false);
			return new ReroutePlan(routePlanParam);
		} else if(routePlanParam.extra!=null) {
			CldNvSetting.setJVVisible(true);
			return new EnterpriseRoutePlanner(routePlanParam);
		} else {
			CldNvSetting.setJVVisible(true);
			switch (routePlanParam.strategy) {
				// Strategy 0 stays offline. With avoidFerry true and a truck setting it returns
				// AuthorizedTruckRoutePlanner; with avoidFerry false it returns OfflineRoutePlan,
				// even for a truck.
				case 0:
					if (routePlanParam.avoidFerry) {
						if (routePlanParam.truckSetting != null) {
							if (routePlanParam.truckSetting == null) {
								return new OfflineRoutePlan(routePlanParam);
							} 
							return new AuthorizedTruckRoutePlanner(routePlanParam);
						}
					}
					return new OfflineRoutePlan(routePlanParam);
					
				// Strategy 1 stays online and uses TruckRoutePlanner under the same two
				// conditions.
				case 1:
					if (routePlanParam.avoidFerry) {
						if (routePlanParam.truckSetting != null) {
							if (routePlanParam.truckSetting == null) {
								return new OnlineRoutePlan(routePlanParam);
							} 
							return new TruckRoutePlanner(routePlanParam);
						}
					}
					return new OnlineRoutePlan(routePlanParam);
					
				case 2:
					// Strategy 2 plans offline when RouteUtil.isParamsValid accepts the parameter
					// and online when it does not.
					if (RouteUtil.isParamsValid(routePlanParam)) {
						if (routePlanParam.avoidFerry) {
							if (routePlanParam.truckSetting != null) {
								if (routePlanParam.truckSetting == null) {
									return new OfflineRoutePlan(routePlanParam);
								} 
								return new AuthorizedTruckRoutePlanner(routePlanParam);
							}
							
						}
						return new OfflineRoutePlan(routePlanParam);
					} else {
						if (routePlanParam.avoidFerry) {
							if (routePlanParam.truckSetting != null) {
								if (routePlanParam.truckSetting == null) {
									return new OnlineRoutePlan(routePlanParam);
								} 
								return new TruckRoutePlanner(routePlanParam);
							}
						}
						return new OnlineRoutePlan(routePlanParam);
					}
					
				// Strategy 3 and any unlisted value plan online when the network is connected at
				// the time of the call, and offline otherwise.
				case 3:
				default:
					if (CldPhoneNet.isNetConnected()) {
						if (routePlanParam.avoidFerry) {
							if (routePlanParam.truckSetting != null) {
								if (routePlanParam.truckSetting == null) {
									return new OnlineRoutePlan(routePlanParam);
								} 
								return new TruckRoutePlanner(routePlanParam);
							}
						}
						return new OnlineRoutePlan(routePlanParam);
					} else {
						if (routePlanParam.avoidFerry) {
							if (routePlanParam.truckSetting != null) {
								if (routePlanParam.truckSetting == null) {
									return new OfflineRoutePlan(routePlanParam);
								} 
								return new AuthorizedTruckRoutePlanner(routePlanParam);
							}
						}
						return new OfflineRoutePlan(routePlanParam);
					}
			}
		}
	}
}
