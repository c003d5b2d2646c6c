/*
 * Simulated-guidance counterpart of EnterpriseGuider. It passes the base class's guidance info
 * through as returned and carries a public route-warning field, but it has no enterprise replan
 * logic.
 */
package com.belbetra.nv.hy.company;

import com.belbetra.nv.guide.guider.CldSimulatelGuider;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.route.type.RouteVehicleType;

import hmi.packages.HPGuidanceAPI;

public class EnterpriseSimulateGuider extends CldSimulatelGuider {
	
	public EnterpriseRouteWarning routeWarning;
	
	@Override
	public HPGuidanceAPI.HPGDInfo requestNewGuideInfomation() {
		HPGuidanceAPI.HPGDInfo gdInfo = super.requestNewGuideInfomation();
		if(CldRoute.routeType==RouteVehicleType.WAYBILL){
			int lTotalDistance = gdInfo.lTotalDistance;
		}
		return gdInfo;
	}

}
