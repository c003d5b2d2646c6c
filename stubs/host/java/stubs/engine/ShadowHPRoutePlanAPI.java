/*
 * Stand-in for the native navigation engine (not to be had): Robolectric shadow of
 * hmi.packages.HPRoutePlanAPI.
 */
package stubs.engine;

import hmi.packages.HPRoutePlanAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The route planner keeps only whether a route is planned: a plan (or track plan) always finds
 * one route under the asked condition, a selection changes the condition of the planned route,
 * and clearRoute drops it. Replanning and reversing need a planned route. Route details (links,
 * shape, guidance) stay the plain stand-in's empty answers.
 */
@Implements(HPRoutePlanAPI.class)
public class ShadowHPRoutePlanAPI {

	private int routes = 0;
	private int condition = 0;

	private int planned(int planCondition) {
		condition = planCondition & 0xFF;
		routes = 1;
		return 0;
	}

	@Implementation
	protected int hpPlan(int lNumRestrict, int eRPCondition) {
		// The first argument carries the plan mode (RoutePlanMode), the second the plan options.
		return planned(lNumRestrict);
	}

	@Implementation
	protected int hpTrackPlan(int lNumRestrict, int eRPCondition, int iFlag, Object points, int iCount) {
		return planned(lNumRestrict);
	}

	@Implementation
	protected int hpReplan(boolean bFlag) {
		return routes > 0 ? 0 : -1;
	}

	@Implementation
	protected int hpReverse(int iIndex) {
		return routes > 0 ? 0 : -1;
	}

	@Implementation
	protected int hpSelect(int index) {
		if (routes == 0) {
			return -1;
		}
		condition = index & 0xFF;
		return 0;
	}

	@Implementation
	protected int hpClearRoute() {
		routes = 0;
		condition = 0;
		return 0;
	}

	@Implementation
	protected int hpGetNumOfRoutes() {
		return routes;
	}

	@Implementation
	protected int hpGetCurSelectedCondition() {
		return condition;
	}

	@Implementation
	protected void hpGetErrorInfo(Object pErrorInfo) {
		HPRoutePlanAPI.HPRPErrorInfo info = (HPRoutePlanAPI.HPRPErrorInfo) pErrorInfo;
		info.ret = 0;
		info.lRpRet = 0;
		info.routes = routes;
	}
}
