/*
 * Builder for a polygon's border colour, border width, fill colour, points and position, with each
 * setter returning this.
 */
package com.belbetra.mapapi.map;

import android.os.Bundle;

import com.belbetra.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 构造 多边形信息类
 * */
public class PolygonOptions extends OverlayOptions {

	private int				borderColor;
	private int				borderWidth;
	private int				fillColor;
	/**
	 * Created up front, so getPoints never returns null. It returns this same list, so changing
	 * that list changes the options.
	 */
	private List<LatLng>	points	= new ArrayList<LatLng>();

	public PolygonOptions points(List<LatLng> points) {
		// Null leaves the current points in place, unlike PolyLineOptions, which clears its points
		// on null.
		if (points != null) {
			this.points.clear();
			this.points.addAll(points);
		}
		return this;
	}

	@Override
	public PolygonOptions extraInfo(Bundle bundle) {
		this.extraInfo = bundle;
		return this;
	}

	/**
	 * 设置多边形边框颜色
	 * */
	public PolygonOptions borderColor(int borderColor) {
		this.borderColor = borderColor;
		return this;
	}

	/**
	 * 设置多边形边框宽度
	 * */
	public PolygonOptions borderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
		return this;
	}

	/**
	 * 设置多边形的填充颜色
	 * */
	public PolygonOptions fillColor(int fillColor) {
		this.fillColor = fillColor;
		return this;
	}

	public int getBorderColor() {
		return borderColor;
	}

	public int getBorderWidth() {
		return borderWidth;
	}

	public int getFillColor() {
		return fillColor;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public PolygonOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	/** 忽略Z轴绘制顺序 */
	@Override
	public PolygonOptions zIndex(int zIndex) {
		// The value is dropped, so zIndex stays 0 unless the public field is set directly.
		return this;
	}

}
