/*
 * Picks a guider: REAL gives CldRealityGuider for CAR, FREIGHT or WALK routes. SIMULATE, and REAL
 * with any other route type after logging it, gives CldSimulatelGuider, and any other guider type
 * gives null.
 */
package com.belbetra.nv.guide.guider;

import com.belbetra.log.CldLog;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.route.type.RouteVehicleType;

/**
 * 创建不同的导航器
 */
public class CldGuiderBuilder {

	/**
	 * 
	 * 
	 * @param guiderType
	 * @return CldGuider 返回类型
	 */
	public CldGuider createNavigator(CldGuiderType guiderType) {
		RouteVehicleType routeType = CldRoute.routeType;
		switch (guiderType) {
		case REAL:
			switch (routeType) {

			case CAR:
			case FREIGHT:
				return new CldRealityGuider();

			case WALK:
				return new CldRealityGuider();
			default:
				CldLog.e(CldRoute.logTag, "没有规划成功的路线！routeType:"
						+ routeType);
				CldLog.e(CldRoute.logTag, "isplanedRoute:"
						+ CldRoute.isPlannedRoute());
				break;
			}
			break;
		case SIMULATE:
			break;
		default:
			return null;
		}
		return new CldSimulatelGuider();
	}
}
