/*
 * Stand-in for the native navigation engine (not to be had): Robolectric shadow of
 * hmi.packages.HPGuidanceAPI.
 */
package stubs.engine;

import hmi.mapctrls.HPMapAPI;
import hmi.packages.HPAppEnv;
import hmi.packages.HPDefine;
import hmi.packages.HPGuidanceAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The route summary is the planned route's length and time (see ShadowHPRoutePlanAPI). What
 * remains is the route's length less how far along it the car is: the current position
 * (ShadowHPLocAPI) or the simulated one (ShadowHPEmuAPI), the whole route while neither is known;
 * the time left is the route's time in the same part. The guidance info carries both. Wherever the
 * car goes, the map follows it while its cursor mode is 0.
 */
@Implements(HPGuidanceAPI.class)
public class ShadowHPGuidanceAPI {

	/** The car's position, null while unknown. */
	static HPDefine.HPWPoint car = null;

	static void carAt(HPDefine.HPWPoint point) {
		car = point;
		HPMapAPI map = HPAppEnv.getSysEnv().getMapView();
		if (map.getCursorMode() == 0) {
			map.SetCenterFast(0, point);
		}
	}

	@Implementation
	protected int hpGetTotalDistanceAndTime(int start, Object dis, Object time) {
		((HPDefine.HPIntResult) dis).setData(ShadowHPRoutePlanAPI.routeLength);
		((HPDefine.HPIntResult) time).setData(ShadowHPRoutePlanAPI.routeTime);
		return 0;
	}

	private static int remaining() {
		double progress = car == null ? 0 : ShadowHPRoutePlanAPI.progress(car);
		return (int) Math.round(Math.max(0, ShadowHPRoutePlanAPI.routeLength - progress));
	}

	private static int timeFor(int metres) {
		return ShadowHPRoutePlanAPI.routeLength == 0 ? 0
				: (int) ((long) ShadowHPRoutePlanAPI.routeTime * metres / ShadowHPRoutePlanAPI.routeLength);
	}

	@Implementation
	protected int hpGetRemDistanceAndTime(int gdItem, int iHour, Object distance, Object time) {
		int metres = remaining();
		((HPDefine.HPIntResult) distance).setData(metres);
		((HPDefine.HPIntResult) time).setData(timeFor(metres));
		return 0;
	}

	@Implementation
	protected int hpGetInfo(boolean bIncludeSimple, Object info) {
		HPGuidanceAPI.HPGDInfo gd = (HPGuidanceAPI.HPGDInfo) info;
		gd.lTotalDistance = ShadowHPRoutePlanAPI.routeLength;
		gd.lTotalTime = ShadowHPRoutePlanAPI.routeTime;
		gd.lRemDistance = remaining();
		gd.lRemTime = timeFor(gd.lRemDistance);
		return 0;
	}
}
