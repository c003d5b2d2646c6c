/*
 * Shows a POI search result as markers. setData removes the current "POI" group, converts each
 * result location to navigation coordinates, writes it back into the PoiInfo, and builds one
 * marker per entry with the icon from setIcon or a default image. The inherited addToMap then puts
 * those markers on the map. Clicks pass through a listener to onMarkerClick and then onPoiClick,
 * with the marker's position in the result list.
 */
package com.belbetra.mapapi.overlayutil;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.belbetra.mapapi.map.Marker;
import com.belbetra.mapapi.model.PoiInfo;
import com.belbetra.mapapi.search.SDKInitializer;
import com.belbetra.mapapi.search.poi.PoiResult;
import com.belbetra.nv.map.overlay.Overlay;
import com.belbetra.nv.map.overlay.impl.MarkImageDesc;
import com.belbetra.nv.map.overlay.listener.IOverlayOnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示在地图上的Poi覆盖物,兴趣点检索，城市内检索，建议词检索结果覆盖物
 *
 */
public abstract class PoiOverlay extends OverlayManager {
	
	private PoiResult poiResult;
	private List<Marker> markers;
	/**
	 * When this is still null during setData, markers get the default image; a later setIcon does
	 * not reach those markers, since they never received this descriptor.
	 */
	private MarkImageDesc markImageDesc;
	
	public PoiOverlay(Context ctx) {
	}

	public void setData(PoiResult poiResult) {
		this.poiResult = poiResult;
		
		if (markers == null) {
			markers = new ArrayList<Marker>();
		}
		removeFromMap();
		markers.clear();
		
		if (this.poiResult == null) {
			return;
		}
		
		if (this.poiResult.getPoiInfos() != null) {
			Marker marker;
			for (PoiInfo poi : this.poiResult.getPoiInfos()) {
				marker = new Marker();
				// The conversion is written back into the result, so getPoiResult later returns
				// the converted locations.
				poi.location = SDKInitializer.CoordinateConvert.latLng2Cld(poi.location);
				marker.setPosition(poi.location);
				if(markImageDesc != null){
					marker.setImageDesc(markImageDesc);
				}else{
					marker.setImageNdzResouceId(1494000);
				}
				marker.setOnClickListener(clickListener);
				marker.setAlignType(512);
				marker.setzIndex(10);
				markers.add(marker);
			}
		}
	}

	/**
	 * 设置Poi 图标
	 * @param drawable
	 */
	public void setIcon(Drawable drawable) {
		if(drawable == null){
			return;
		}
		if(markImageDesc == null){
			markImageDesc = new MarkImageDesc();
		}
		// The cast throws ClassCastException for a drawable that is not a BitmapDrawable.
		markImageDesc.setImageData((BitmapDrawable)drawable);
	}

	/**
	 * For a marker in the list, onPoiClick's result replaces onMarkerClick's. The index matches
	 * the order of getPoiInfos, because setData adds one marker per entry in that order.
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
						handle = onPoiClick(index);
					}
				}
				return handle;
			}
			return false;
		}
	};
	
	@Override
	public String getKey() {
		return "POI";
	}

	@Override
	public List<Marker> getMarkers() {
		return markers;
	}

	/**
	 * 
	 * @return 返回当前显示的Poi结果
	 */
	public PoiResult getPoiResult(){
		return poiResult;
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
	 * @param index 被点击的 poi 索引
	 * @return true消费此点击事件 false 不消费此点击事件 底图上同位置同层级的事件信息依旧返回
	 */
	public boolean onPoiClick(int index) {
		return false;
	}
	
}
