/*
 * Draws the boundary of a district query result as one polyline per shape, converting each point
 * to navigation coordinates. setData removes the current "GeoShapes" group from the map and
 * rebuilds the polyline list; addToMap then registers that list as one group. zoomToSpan frames
 * the map on the first shape only. No markers are created, so getMarkers returns null.
 */
package com.belbetra.mapapi.overlayutil;

import android.content.Context;
import android.text.TextUtils;

import com.belbetra.mapapi.map.Marker;
import com.belbetra.mapapi.model.GeoShape;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.search.SDKInitializer;
import com.belbetra.mapapi.search.geocode.DistrictResult;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.map.overlay.Overlay;
import com.belbetra.nv.map.overlay.impl.CldHotSpotManager;
import com.belbetra.nv.map.overlay.impl.MapPolyLine;

import hmi.packages.HPDefine;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 行政区域查询结果的边界覆盖物
 *
 */
public class DistrictOverlay extends OverlayManager {
	
	private DistrictResult districtResult;
	private List<MapPolyLine> polyLines;

	public DistrictOverlay(Context context){
	}
	
	@Override
	public void addToMap() {
		ArrayList<Overlay> overlays = new ArrayList<Overlay>();
		if(polyLines != null){
			overlays.addAll(polyLines);
		}
		String key = getKey();
		if (TextUtils.isEmpty(key)) {
			key = "OverLay";
		}
		// This uses the three-argument form of addHotSpotGroup, while the bus line overlay and the
		// base class pass true as a fourth argument.
		CldHotSpotManager.getInstatnce().addHotSpotGroup(key,
				10, overlays);
	}
	
	public void setData(DistrictResult districtResult){
		this.districtResult = districtResult;
		if (polyLines == null) {
			polyLines = new ArrayList<MapPolyLine>();
		}
		removeFromMap();
		polyLines.clear();
		// A missing result, shape set or shape list leaves the overlay empty after the removal.
		if(this.districtResult == null 
				|| this.districtResult.getShapes() == null
				|| this.districtResult.getShapes().shapes == null){
			return;
		}
		
		List<GeoShape> shapes = this.districtResult.getShapes().shapes;
		List<LatLng> latLngs;
		MapPolyLine polyLine;
		HPDefine.HPWPoint hpwLinePts;
		ArrayList<HPDefine.HPWPoint> hpwPoints;
		for(GeoShape shape:shapes){
			latLngs = shape.latLngs;
			// Shapes with no points are skipped, so a polyline's position in polyLines may differ
			// from its shape's position in the result.
			if(latLngs != null && latLngs.size()>0){
				polyLine = new MapPolyLine(); 
				polyLine.mTexture = 1849000;
				hpwPoints = new ArrayList<HPDefine.HPWPoint>();
				for (LatLng cldLatLng : latLngs) {
					// Only the loop variable is reassigned here, so the shape's stored points stay
					// in their original form.
					cldLatLng = SDKInitializer.CoordinateConvert.latLng2Cld(cldLatLng);
					hpwLinePts = new HPDefine.HPWPoint();
					hpwLinePts.x = (long)cldLatLng.longitude;
					hpwLinePts.y = (long) cldLatLng.latitude;
					hpwPoints.add(hpwLinePts);
				}
				polyLine.setCldWorldPoints(hpwPoints);
				polyLines.add(polyLine);
			}
		}
	}
	
	@Override
	public void zoomToSpan() {
		if(this.districtResult == null 
				|| this.districtResult.getShapes() == null
				|| this.districtResult.getShapes().shapes == null){
			return;
		}
		
		List<GeoShape> shapes = this.districtResult.getShapes().shapes;
		List<LatLng> latLngs;
		// Only the first shape's points are used, as stored in the result (setData does not
		// convert them in place). An empty shape list leaves the view unchanged.
		if(shapes.size() > 0){
			latLngs = shapes.get(0).latLngs;
			CldMapApi.zoomToSpan(latLngs);
		}
	}

	@Override
	public String getKey() {
		return "GeoShapes";
	}

	@Override
	public List<Marker> getMarkers() {
		return null;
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
	 * @param index 被点击的 公交站的索引
	 * @return true消费此点击事件 false 不消费此点击事件 底图上同位置同层级的事件信息依旧返回
	 */
	public boolean onBusPlatormClick(int index) {
		return false;
	}
	
}
