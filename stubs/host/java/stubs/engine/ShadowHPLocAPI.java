/*
 * Stand-in for the native navigation engine (not to be had): Robolectric shadow of
 * hmi.packages.HPLocAPI.
 */
package stubs.engine;

import hmi.packages.HPDefine;
import hmi.packages.HPLocAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A valid GPS fix (GPRMC) queued by the locator puts the car (ShadowHPGuidanceAPI) at its point,
 * taken as it is (no road matching).
 */
@Implements(HPLocAPI.class)
public class ShadowHPLocAPI {

	@Implementation
	protected int hpAddDataToQueue(Object gpsMsg, Object gps) {
		HPLocAPI.HPLocData data = (HPLocAPI.HPLocData) gpsMsg;
		if (data.blGPRMC == 1) {
			HPDefine.HPWPoint point = new HPDefine.HPWPoint();
			point.x = data.getMsgParams().getGpsMsgParam().getLocator().X;
			point.y = data.getMsgParams().getGpsMsgParam().getLocator().Y;
			ShadowHPGuidanceAPI.carAt(point);
		}
		return 0;
	}
}
