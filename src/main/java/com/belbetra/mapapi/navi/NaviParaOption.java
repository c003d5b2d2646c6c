/*
 * Holds a start and end point with their names for openCldMapNavi as a chainable builder, where
 * each setter stores one value and returns this.
 */
package com.belbetra.mapapi.navi;

import com.belbetra.mapapi.model.LatLng;

/**
 * 道路规划参数
 *
 */
public class NaviParaOption {

	/**
	 * All fields start as null. Only endPoint is required by openCldMapNavi, and a null startPoint
	 * yields a URI without a start.
	 */
	public LatLng startPoint;

	public LatLng endPoint;

	public String startName;

	public String endName;
	
	public NaviParaOption startPoint(LatLng startPoint) {
		this.startPoint = startPoint;
		return this;
	}

	public NaviParaOption endPoint(LatLng endPoint) {
		this.endPoint = endPoint;
		return this;
	}

	public NaviParaOption startName(String startName) {
		this.startName = startName;
		return this;
	}

	public NaviParaOption endName(String endName) {
		this.endName = endName;
		return this;
	}

	public LatLng getStartPoint() {
		return startPoint;
	}

	public LatLng getEndPoint() {
		return endPoint;
	}

	public String getStartName() {
		return startName;
	}

	public String getEndName() {
		return endName;
	}
}
