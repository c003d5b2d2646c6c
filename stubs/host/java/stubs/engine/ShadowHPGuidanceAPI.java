/*
 * Stand-in for the native navigation engine (not to be had): Robolectric shadow of
 * hmi.packages.HPGuidanceAPI.
 */
package stubs.engine;

import hmi.packages.HPDefine;
import hmi.packages.HPGuidanceAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The route summary is the planned route's length and time (see ShadowHPRoutePlanAPI).
 */
@Implements(HPGuidanceAPI.class)
public class ShadowHPGuidanceAPI {

	@Implementation
	protected int hpGetTotalDistanceAndTime(int start, Object dis, Object time) {
		((HPDefine.HPIntResult) dis).setData(ShadowHPRoutePlanAPI.routeLength);
		((HPDefine.HPIntResult) time).setData(ShadowHPRoutePlanAPI.routeTime);
		return 0;
	}
}
