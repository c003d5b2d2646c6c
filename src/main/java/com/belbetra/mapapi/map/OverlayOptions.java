/*
 * Base for overlay option builders, holding the extra Bundle, the LatLng position and the z order
 * as public fields. Subclasses implement extraInfo and zIndex so that they return their own type
 * for chaining.
 */
package com.belbetra.mapapi.map;

import android.os.Bundle;

import com.belbetra.mapapi.model.LatLng;

/**
 * 定义地图图层属性信息 覆盖物属性信息总接口。 该抽象规范了所有地图覆盖物类型
 */
public abstract class OverlayOptions {

	public Bundle	extraInfo;
	public LatLng	position;
	public int		zIndex;

	/** 设置覆盖物的扩展信息 */
	public abstract Object extraInfo(Bundle bundle);

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	/**
	 * 获取覆盖物坐标
	 * 
	 * @return 获取覆盖物点的经纬度坐标
	 */
	public LatLng getPosition() {
		return position;
	}

	public int getZIndex() {
		return zIndex;
	}

	/** 设置Z轴绘制顺序 */
	public abstract Object zIndex(int zIndex);

}
