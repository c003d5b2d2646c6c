/*
 * Online truck planner with the same authorization gate, truck-setting requirement, limit refresh
 * and cache clearing as AuthorizedTruckRoutePlanner. Unlike that class, it does not clear the
 * current route first. It applies the truck setting in execute before the base execute and again
 * in doPlan.
 */
package com.belbetra.nv.hy.routeplan.truck;

import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.hy.company.EnterpriseRouteCache;
import com.belbetra.nv.hy.main.CldRouteLimit;
import com.belbetra.nv.route.entity.RoutePlanParam;
import com.belbetra.nv.route.variant.OnlineRoutePlan;
import com.belbetra.ols.module.authcheck.CldKAuthcheckAPI;

public class TruckRoutePlanner extends OnlineRoutePlan {

	/**
	 * For example, with weight 20: when neither toll nor ferry is preferred, setParams and
	 * setTruckParams both get 1; when only ferry is preferred they get 20 and 1. In every case the
	 * setting holds 20 again afterwards.
	 */
	private void applyTruckSettings() {
		if (param.truckSetting != null) {
			short iWeight = param.truckSetting.iWeight;
			if (!param.tollPreferred && !param.ferryPreferred) {
				param.truckSetting.iWeight = 1;
			}
			planApi.setParams(3, param.truckSetting);
			planApi.setTruckCalcRouteRule(0);

			if (!param.tollPreferred) {
				param.truckSetting.iWeight = 1;
			} else {
				param.truckSetting.iWeight = iWeight;
			}
			planApi.setTruckParams(param.truckSetting);
			param.truckSetting.iWeight = iWeight;
		}
	}

	@Override
	public void reapplyParams() {
		CldRouteLimit.getInstance().refreshLimit();
		super.reapplyParams();
	}

	@Override
	public int doPlan() {
		applyTruckSettings();
		return super.doPlan();
	}

	@Override
	public int execute() {
		if ((CldEngine.getInstance().appMode & 4) == 4) {
			int akeyType = CldKAuthcheckAPI.getInstance().getAkeyType();
			if (akeyType != 2) {
				return 24007;
			}
		}

		applyTruckSettings();
		return super.execute();
	}

	@Override
	public int validateParams() {
		int validateParams = super.validateParams();
		// -1200 replaces the base result whenever the truck setting is missing, even if the base
		// validation passed.
		if (param.truckSetting == null) {
			validateParams = -1200;
		}

		return validateParams;
	}

	@Override
	public void onAfterPlan() {
		EnterpriseRouteCache.clear();
		super.onAfterPlan();
	}

	public TruckRoutePlanner(RoutePlanParam param) {
		super(param);
	}

}
