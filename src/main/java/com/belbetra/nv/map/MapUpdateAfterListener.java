package com.belbetra.nv.map;

import com.belbetra.nv.map.overlay.impl.CldCustomMarkManager;
import com.belbetra.nv.map.overlay.impl.CldHotSpotManager;

import hmi.mapctrls.HPMapListener;

/**
 * [地图更新后监听与回调处理]<br>
 * After the master view is drawn: hot spots, then custom marks, then the map update listener.
 */
public class MapUpdateAfterListener implements HPMapListener.HPOnMasterAfterUpdateInterface {

	@Override
	public int OnMasterAfterUpdate(Object hpgl, int value) {
		CldHotSpotManager.getInstatnce().drawHotSpot(value);
		CldCustomMarkManager.getInstatnce().drawCustomMark(value);
		IMapUpdateListener mapUpdateListener = CldMapController.getInstatnce().mapUpdateListener;
		if (mapUpdateListener != null) {
			mapUpdateListener.onAfter(hpgl, false, value);
		}
		return 0;
	}
}
