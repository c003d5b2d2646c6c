/*
 * Shows or removes the "CldKPark" hot-spot group on the map by scale level, acting only when the
 * scale index changes since the last call.
 */
package com.belbetra.mapapi.kclan;

import android.graphics.drawable.Drawable;

import com.belbetra.mapapi.util.CldMapSdkUtils;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.map.CldMapController;
import com.belbetra.nv.map.overlay.impl.CldHotSpotManager;

public class CldKParkUtil {
	/**
	 * -1 means no scale has been seen yet, so the first call always acts.
	 */
	private static int lastScaleIndex = -1;

	/**
	 * 删除停车充电点
	 */
	public static void removeKPark() {
		CldHotSpotManager.getInstatnce().removeHotSpotGroup("CldKPark");
		CldMapController.getInstatnce().updateMap(true);
	}

	/**
	 * 比例尺级别不超过10时显示停车充电点，否则删除
	 */
	public static void showOrHidePark() {
		int scaleIndex = CldNvBaseEnv.getHpSysEnv().getMapView()
				.getScaleIndex();
		if (lastScaleIndex == scaleIndex) {
			return;
		}
		lastScaleIndex = scaleIndex;
		// Example: index 11 removes the group and redraws the map; index 10 or below calls
		// updateKParkToHotSpots instead.
		if (scaleIndex > 10) {
			removeKPark();
		} else {
			updateKParkToHotSpots();
		}
	}

	public static void setKParkSwitch(boolean open) {

	}
	
	/**
	 * 刷新停车点
	 */
	public static void updateKParkToHotSpots() {
		
	}

	public static boolean isParkOpen() {
		return false;
	}

	/**
	 * 获取停车充电点图片
	 * 
	 * @return
	 */
	public static Drawable getParkIcon() {
		return CldMapSdkUtils.getDrawableByID(57070);
	}
}
