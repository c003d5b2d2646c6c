/*
 * Holds six show/hide flags for map controls, all true by default, and pushes each one to the map
 * when its setter runs. onResume reapplies every flag in one chain. As a result, values written
 * straight into the public fields take effect on resume.
 */
package com.belbetra.mapapi.map;

import com.belbetra.mapapi.frame.CldMapSurround;

/**
 * 定义控件显示效果类 该类是对地图控件及相关功能的一些设置，用于控制控件的显示与隐藏。
 */
public class UiSetting {

	private MapView	mapView;
	public boolean	compassView		= true;							// 控制指南针显示
	public boolean	directionPic	= true;							// 控制方向图片的显示
	public boolean	locationIcon	= true;							// 控制定位图标显示
	public boolean	precisionCircle	= true;							// 控制精度圈显示
	public boolean	scaleView		= true;							// 控制比例尺显示
	public boolean	zoomControl		= true;							// 控制缩放按钮显示

	public UiSetting(MapView map) {
		this.mapView = map;
	}

	public void onResume() {
		showCompassView(compassView)
				.showDirectionPic(directionPic)
				.showLocationIcon(locationIcon)
				.showPrecisionCircle(precisionCircle)
				.showScaleView(scaleView)
				.showZoomControl(zoomControl);
	}

	// 控件控制

	public UiSetting showCompassView(boolean show) {
		compassView = show;
		// The compass, location icon, scale and zoom controls need the MapView and are skipped
		// when it is null, but the flag is still stored.
		if (this.mapView != null) {
			mapView.showCompassControls(compassView);
		}

		return this;
	}

	public UiSetting showDirectionPic(boolean show) {
		directionPic = show;
		// The direction picture and precision circle go through static CldMapSurround calls, so
		// they do not depend on mapView.
		CldMapSurround.setShowDirectionPic(directionPic);
		return this;
	}

	public UiSetting showLocationIcon(boolean show) {
		locationIcon = show;
		if (mapView != null) {
			mapView.getMap().setLocationIconEnabled(locationIcon);
			// update asks the map to refresh so the change to the location icon shows.
			mapView.getMap().update();
		}

		return this;
	}

	public UiSetting showPrecisionCircle(boolean show) {
		precisionCircle = show;
		CldMapSurround.setShowPrecisionCircle(precisionCircle);
		return this;
	}

	public UiSetting showScaleView(boolean show) {
		scaleView = show;
		if (mapView != null) {
			mapView.showScaleControl(scaleView);
		}
		return this;
	}

	public UiSetting showZoomControl(boolean show) {
		zoomControl = show;
		if (mapView != null) {
			mapView.showZoomControls(zoomControl);
		}
		return this;
	}

	public boolean isShowCompassView() {
		return compassView;
	}

	public boolean isShowDirectionPic() {
		return directionPic;
	}

	public boolean isShowLocationIcon() {
		return locationIcon;
	}

	public boolean isShowPrecisionCircle() {
		return precisionCircle;
	}

	public boolean isShowScaleView() {
		return scaleView;
	}

	public boolean isShowZoomControl() {
		return zoomControl;
	}

}
