/*
 * Base for map overlays whose items live as one hot spot group in the manager, named by getKey,
 * with "OverLay" used when that key is empty. Subclasses supply the key and markers. addToMap,
 * removeFromMap, hide and show each act on the whole group found by that key, so overlays shown at
 * the same time need distinct keys.
 */
package com.belbetra.mapapi.overlayutil;

import android.text.TextUtils;

import com.belbetra.mapapi.map.Marker;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.map.overlay.Overlay;
import com.belbetra.nv.map.overlay.impl.CldHotSpotManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * overlay管理器
 * 
 */
public abstract class OverlayManager {

	/**
	 * Keeps the empty-key fallback in one place, so add, remove, hide and show always agree on the
	 * group name.
	 */
	private String getGroupKey() {
		String key = getKey();
		if (TextUtils.isEmpty(key)) {
			key = "OverLay";
		}
		return key;
	}

	/**
	 * 将overlay添加到地图上
	 */
	public void addToMap() {
		// A null marker list from getMarkers adds an empty group.
		ArrayList<Overlay> overlays = new ArrayList<Overlay>();
		List<Marker> markers = getMarkers();
		if (markers != null) {
			overlays.addAll(markers);
		}
		String key = getGroupKey();
		CldHotSpotManager.getInstatnce().addHotSpotGroup(key,
				10, overlays, true);
	}

	/**
	 * 将覆盖物从地图上移除
	 */
	public void removeFromMap() {
		String key = getGroupKey();
		CldHotSpotManager.getInstatnce().removeHotSpotGroup(key);
	}

	/**
	 * 缩放地图使所有Overlay都在合适的视野内</br> 注： 该方法只对Marker类型的overlay有效
	 */
	public void zoomToSpan() {
		// A null marker list leaves the view unchanged; an empty list still calls zoomToSpan with
		// no points.
		List<Marker> markers = getMarkers();
		if (markers != null) {
			List<LatLng> points = new ArrayList<LatLng>();
			for (Marker marker : markers) {
				points.add(marker.getLatLng());
			}
			CldMapApi.zoomToSpan(points);
		}
	}

	/**
	 * 隐藏某一类overlay
	 */
	public void hide() {
		String key = getGroupKey();
		CldHotSpotManager.getInstatnce().setHotSpotGroupVisibleByKey(key,
				false);
	}

	/**
	 * 显示某一类overlay
	 */
	public void show() {
		String key = getGroupKey();
		CldHotSpotManager.getInstatnce().setHotSpotGroupVisibleByKey(key, true);
	}

	/**
	 * 获取overlay的key，必须保证key不冲突,并可以用作{@link #removeFromMap()}和{@link #addToMap()}
	 * 
	 * @return overlay的key
	 */
	public abstract String getKey();

	/**
	 * 获取该类型overlay中的maker数据
	 * 
	 * @return markers list
	 */
	public abstract List<Marker> getMarkers();
}
