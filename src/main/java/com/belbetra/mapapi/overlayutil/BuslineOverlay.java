/*
 * Builds the map overlay for one bus line: one marker per station and one polyline over the line's
 * way points. setData first removes the current group from the map, then rebuilds both from the
 * given line, converting every point to navigation coordinates. Call addToMap again after setData,
 * because addToMap is what hands the polyline and markers to the hot spot manager as a single
 * group under the key. Marker clicks pass through one shared listener to onMarkerClick and then
 * onBusStationClick.
 */
package com.belbetra.mapapi.overlayutil;

import android.content.Context;
import android.text.TextUtils;

import com.belbetra.mapapi.map.Marker;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.search.SDKInitializer;
import com.belbetra.mapapi.search.busline.BusStation;
import com.belbetra.mapapi.search.busline.Busline;
import com.belbetra.nv.map.overlay.Overlay;
import com.belbetra.nv.map.overlay.impl.CldHotSpotManager;
import com.belbetra.nv.map.overlay.impl.MapPolyLine;
import com.belbetra.nv.map.overlay.listener.IOverlayOnClickListener;

import hmi.packages.HPDefine;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 公交路线规划公交路线（包含起点、终点）覆盖物
 *
 */
public class BuslineOverlay extends OverlayManager {
	/**
	 * Built by setData from the way points; it stays null when the line has no way points.
	 */
	private MapPolyLine polyLine;
	private List<Marker> markers;
	private Busline busline;

	public BuslineOverlay(Context ctx) {
	}

	@Override
	public void addToMap() {
		ArrayList<Overlay> overlays = new ArrayList<Overlay>();
		if (polyLine != null){
			overlays.add(polyLine);
		}
		if(markers != null){
			overlays.addAll(markers);
		}
		// The key falls back to "OverLay" only when getKey, which a subclass may override, returns
		// an empty string.
		String key = getKey();
		if (TextUtils.isEmpty(key)) {
			key = "OverLay";
		}
		CldHotSpotManager.getInstatnce().addHotSpotGroup(key,
				10, overlays, true);
	}

	public void setData(Busline busline) {
		this.busline = busline;

		if (markers == null) {
			markers = new ArrayList<Marker>();
		}
		// The old group is taken off the map while its markers and polyline are still known,
		// before the lists are reset.
		removeFromMap();
		markers.clear();
		polyLine = null;

		// A null line leaves the overlay empty after the removal above.
		if (this.busline == null) {
			return;
		}

		if (this.busline.getBusStations() != null) {
			List<BusStation> stations = this.busline.getBusStations();
			int count = stations.size();
			int index = 0;

			for (BusStation station : stations) {
				Marker marker = new Marker();
				// The converted position is written back into the station. A second setData on the
				// same line keeps it as is: converted values fall outside the accepted range, for
				// example latitude 30 becomes 1.08E8, which is above 56.8271.
				station.location = SDKInitializer.CoordinateConvert.latLng2Cld(station.location);
				marker.setPosition(station.location);
				// The first station gets the start image and the last gets the end image. With a
				// single station, index 0 is also count - 1, and the first branch wins.
				if (index == 0) {
					marker.setImageNdzResouceId(1066000);
					marker.setAlignType(512);
					marker.setzIndex(11);
				} else if (index == count - 1) {
					marker.setImageNdzResouceId(1070000);
					marker.setAlignType(512);
					marker.setzIndex(11);
				} else {
					marker.setImageNdzResouceId(1848000);
					marker.setAlignType(32);
					marker.setzIndex(10);
				}
				marker.setOnClickListener(clickListener);
				markers.add(marker);
				index++;
			}

			// Way points are read only inside this block, so no polyline is built when the station
			// list is null.
			List<LatLng> wayPoints = this.busline.getWayPoints();
			if (wayPoints != null && wayPoints.size() > 0) {
				polyLine = new MapPolyLine(); 
				HPDefine.HPWPoint hpwLinePts = null;
				polyLine.mTexture = 1841000;
				ArrayList<HPDefine.HPWPoint> hpwPoints = new ArrayList<HPDefine.HPWPoint>();
				
				for (LatLng cldLatLng : wayPoints) {
					cldLatLng = SDKInitializer.CoordinateConvert.latLng2Cld(cldLatLng);
					hpwLinePts = new HPDefine.HPWPoint();
					// The casts drop any fractional part of the converted coordinates.
					hpwLinePts.x = (long)cldLatLng.longitude;
					hpwLinePts.y = (long) cldLatLng.latitude;
					hpwPoints.add(hpwLinePts);
				}
				polyLine.setCldWorldPoints(hpwPoints);
			}
		}
	}

	/**
	 * onMarkerClick runs first. For a marker found in the list, onBusStationClick's result
	 * replaces it, and the index passed follows station order.
	 */
	private IOverlayOnClickListener clickListener = new IOverlayOnClickListener()
	{
		@Override
		public boolean onClick(Overlay cldOverlay, int Type) {
			if (cldOverlay != null && cldOverlay instanceof Marker) {
				Marker marker = (Marker) cldOverlay;
				boolean handle = onMarkerClick(marker);
				if(markers != null){
					int index = markers.indexOf(marker);
					if(index>=0 && index<markers.size()){
						handle = onBusStationClick(index);
					}
				}
				return handle;
			}
			return false;
		}
	};
	
	@Override
	public String getKey() {
		return "Busline";
	}

	@Override
	public List<Marker> getMarkers() {
		// This returns the live list, which is null until the first setData.
		return markers;
	}
	/**
	 * 覆盖物项被点击时调用,可覆盖
	 * @param marker 被点击的 marker
	 * @return true消费此点击事件 false 不消费此点击事件 底图上同位置同层级的事件信息依旧返回
	 */
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	/**
	 * 覆盖物项被点击时调用,可覆盖
	 * @param index 被点击的 项的索引
	 * @return true消费此点击事件 false 不消费此点击事件 底图上同位置同层级的事件信息依旧返回
	 */
	public boolean onBusStationClick(int index) {
		return false;
	}
	
}
