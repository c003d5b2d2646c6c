/*
 * Builds map markers from guidance road items and registers them as one hot-spot group under a
 * fixed key, then shows or hides that group by zoom level. refresh fills the shared static overlay
 * list and hands it to the hot-spot manager. clearHotSpots removes the group and empties the list,
 * and updateVisibility can be called again whenever the zoom changes.
 */
package com.belbetra.nv.route;

import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.map.overlay.Overlay;
import com.belbetra.nv.map.overlay.impl.CldHotSpotManager;
import com.belbetra.nv.map.overlay.impl.MapMarker;
import com.belbetra.nv.map.overlay.impl.MarkImageDesc;

import hmi.packages.HPGuidanceAPI;

import java.util.ArrayList;

public class WalkRouteHotSpots {
	private static ArrayList<Overlay> overlays = new ArrayList<Overlay>();
	public static int zoomThreshold = 5;  // 热点可见的最大缩放级别

	public static void clearHotSpots() {
		CldHotSpotManager
				.getInstatnce()
				.removeHotSpotGroup("CldRoute_walkroutekey");
		overlays.clear();
	}

	public static void updateVisibility() {
		int zoomLevel = CldMapApi.getZoomLevel();
		// The group is visible only at or below the threshold: with threshold 5, zoom 5 shows it
		// and zoom 6 hides it.
		boolean visibility = !(zoomLevel > zoomThreshold);
		CldHotSpotManager.getInstatnce().setHotSpotGroupVisibleByKey("CldRoute_walkroutekey", visibility);
	}

	/**
	 * 根据诱导信息重新生成行人路线的热点
	 */
	public static void refresh() {
		// The list is cleared first so markers from an earlier refresh are not registered again.
		overlays.clear();
		int rdCount = CldGuide.getRdCount();
		String key = "CldRoute_walkroutekey";
		if (rdCount > 0) {
			HPGuidanceAPI.HPGDRDInfo rdInfo = null;
			for (int i = 0; i < rdCount; i++) {
				rdInfo = CldGuide.getRDItemInfo(i);
				if (rdInfo != null) {
					// 按图标类型添加标志点
					switch (rdInfo.eIconType) {
					case 17:
						MapMarker overlay3 = new MapMarker();
						overlay3.setImageDesc(new MarkImageDesc(1087000));
						overlay3.setPosition(rdInfo.getPoint());
						overlay3.setCanClick(false);
						overlays.add(overlay3);
						break;
					case 18:
						MapMarker overlay1 = new MapMarker();
						overlay1.setImageDesc(new MarkImageDesc(1088000));
						overlay1.setCanClick(false);
						overlay1.setPosition(rdInfo.getPoint());
						overlays.add(overlay1);
						break;
					case 19:
						MapMarker overlay2 = new MapMarker();
						overlay2.setCanClick(false);
						overlay2.setImageDesc(new MarkImageDesc(1097000));
						overlay2.setPosition(rdInfo.getPoint());
						overlays.add(overlay2);
						break;
					// Icon types other than 17, 18 and 19 get no marker.
					default:
						break;
					}
				}
			}
			// The group is added only when there is at least one road item; with zero items the
			// list is just emptied.
			CldHotSpotManager.getInstatnce().addHotSpotGroup(key, 12, overlays);
			updateVisibility();
		}
	}
}
