/*
 * Picks the guider for a requested guidance mode. When the current route's vehicle type is
 * WAYBILL, real mode gets an EnterpriseGuider and simulated mode an EnterpriseSimulateGuider.
 */
package com.belbetra.nv.hy.guide.guider;

import com.belbetra.nv.guide.guider.CldGuider;
import com.belbetra.nv.guide.guider.CldGuiderBuilder;
import com.belbetra.nv.guide.guider.CldGuiderType;
import com.belbetra.nv.hy.company.EnterpriseGuider;
import com.belbetra.nv.hy.company.EnterpriseSimulateGuider;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.route.type.RouteVehicleType;

public class GuiderBuilderFactory extends CldGuiderBuilder {
	@Override
	public CldGuider createNavigator(CldGuiderType switchType) {
		
		RouteVehicleType vehicleType = CldRoute.routeType;
		
		switch (switchType) {
		// A non-WAYBILL REAL request falls through to the SIMULATE case; its inner switch also
		// misses, so the request reaches the base builder.
		case REAL:
			switch (vehicleType) {
			case WAYBILL:
				return new EnterpriseGuider();
			default:
				break;
			}
		case SIMULATE:
			switch (vehicleType) {
			case WAYBILL:
				return new EnterpriseSimulateGuider();
			default:
				break;
			}
		default:
			break;
		}
		return super.createNavigator(switchType);
	}
}
