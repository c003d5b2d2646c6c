/*
 * Stand-in for the native navigation engine (not to be had): Robolectric shadow of
 * hmi.packages.HPTMCAPI.
 */
package stubs.engine;

import com.belbetra.kclan.jtype.JIntObject;
import com.belbetra.kclan.ktmc.CldEventInfo;
import com.belbetra.kclan.ktmc.CldKtmc;

import hmi.packages.HPAppEnv;
import hmi.packages.HPDefine;
import hmi.packages.HPTMCAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A tap hits the traffic events that the traffic module holds (route events, property 1, and
 * those of the map's tiles, property 2) whose start lies within RADIUS screen pixels of it, as
 * the map projects it; at most as many as the count holder's capacity.
 */
@Implements(HPTMCAPI.class)
public class ShadowHPTMCAPI {

	private static final int RADIUS = 20;

	@Implementation
	protected int hpHittestEvent(Object psPoint, Object[] pNarraysIndex, Object pnIndex) {
		HPDefine.HPPoint tap = (HPDefine.HPPoint) psPoint;
		HPDefine.HPLongResult count = (HPDefine.HPLongResult) pnIndex;
		int hits = 0;
		for (int property = 1; property <= 2; property++) {
			CldEventInfo[] events = new CldEventInfo[CldKtmc.getInstance().getEventCount(property)];
			for (int i = 0; i < events.length; i++) {
				events[i] = new CldEventInfo();
			}
			JIntObject got = new JIntObject(0);
			CldKtmc.getInstance().getAllEventInfos(property, events, got);
			for (int i = 0; i < got.getInt() && hits < count.getData(); i++) {
				HPDefine.HPWPoint start = new HPDefine.HPWPoint();
				start.x = events[i].Start.getX();
				start.y = events[i].Start.getY();
				HPDefine.HPPoint at = new HPDefine.HPPoint();
				if (HPAppEnv.getSysEnv().getGlobalVars().getMapProjection().worldToWin(start, at) == 0
						&& Math.abs(at.x - tap.x) <= RADIUS && Math.abs(at.y - tap.y) <= RADIUS) {
					((HPDefine.HPLongResult) pNarraysIndex[hits++]).setData((int) events[i].ID);
				}
			}
		}
		count.setData(hits);
		return 0;
	}
}
