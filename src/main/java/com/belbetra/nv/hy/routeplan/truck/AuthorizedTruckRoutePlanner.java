/*
 * Offline truck planner with an authorization gate. When app-mode bit 4 is set, execute returns
 * 24007 unless the auth key type is 2. validateParams reports -1200 without a truck setting. It
 * refreshes route limits before reapplying parameters and pushes the toll- and ferry-adjusted
 * truck weight to the engine before the base plan. After each plan it clears EnterpriseRouteCache,
 * so no enterprise route stays marked valid.
 */
package com.belbetra.nv.hy.routeplan.truck;

import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.hy.company.EnterpriseRouteCache;
import com.belbetra.nv.hy.main.CldRouteLimit;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.route.entity.RoutePlanParam;
import com.belbetra.nv.route.variant.OfflineRoutePlan;
import com.belbetra.ols.module.authcheck.CldKAuthcheckAPI;

public class AuthorizedTruckRoutePlanner extends OfflineRoutePlan{
	
	@Override
	public void reapplyParams() {
		CldRouteLimit.getInstance().refreshLimit();
		super.reapplyParams();
	}
	
	@Override
	public int doPlan() {
		if (param.truckSetting != null) {
			short iWeight = param.truckSetting.iWeight;
			if (!param.tollPreferred&&!param.ferryPreferred) {
				// For example, with weight 20 and only tollPreferred set, setParams and
				// setTruckParams both get 20; with neither flag set, both get 1.
				param.truckSetting.iWeight =  1;
			}
			planApi.setParams(3, param.truckSetting);
			planApi.setTruckCalcRouteRule(0);
			
			if (!param.tollPreferred) {
				param.truckSetting.iWeight =  1;
			} else {
				param.truckSetting.iWeight = iWeight;
			}
			planApi.setTruckParams(param.truckSetting);
			param.truckSetting.iWeight = iWeight;
		}
		return super.doPlan();
	}
	
	@Override
	public int execute() {
		// The current route is cleared before the authorization check, so even a rejected call
		// leaves no route.
		CldRoute.clearRoute();
		if ((CldEngine.getInstance().appMode & 4) == 4) {
			int akeyType = CldKAuthcheckAPI.getInstance().getAkeyType();
			if (akeyType != 2) {
				return 24007;
			}
		} 
		return super.execute();
	}
	
	@Override
	public int validateParams() {
		int validateParams = super.validateParams();
		if(param.truckSetting == null) {
			validateParams = -1200;
		}
		return validateParams;
	}
	
	@Override
	public void onAfterPlan() {
		EnterpriseRouteCache.clear();
		super.onAfterPlan();
	}
	

	public AuthorizedTruckRoutePlanner(RoutePlanParam param) {
		super(param);
	}

}
