/*
 * Callback contract that delivers CldEventInfo lists, one for tile updates and one for clicks on
 * the map.
 */
package com.belbetra.mapapi.listener;

import com.belbetra.kclan.ktmc.CldEventInfo;

import java.util.List;

public interface CldKclanListener {
	void onGetTileEvents(List<CldEventInfo> events);
	void onGetEventsByClickMap(List<CldEventInfo> events);
}
