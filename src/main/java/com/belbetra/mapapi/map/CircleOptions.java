package com.belbetra.mapapi.map;

import android.os.Bundle;

import com.belbetra.mapapi.model.LatLng;

/**
 * 构造圆的类
 */

public class CircleOptions extends OverlayOptions {
	/**
	 * 半径
	 */
	private int radius;
	/**
	 * 填充颜色
	 */
	private int fillColor;
	/**
	 * 边框颜色
	 */
	private int borderColor;
	/**
	 * 边框宽度
	 */
	private int borderWidth;

	/**
	 * 平滑度
	 */
	public int smoothLevel;

	/**
	 * 扩展参数
	 */
	@Override
	public CircleOptions extraInfo(Bundle extraInfo) {
		// Overridden to return CircleOptions so that chained calls keep the subtype.
		this.extraInfo = extraInfo;
		return this;
	}

	/**
	 * 图层层级
	 */
	@Override
	public CircleOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	/**
	 * 边框颜色
	 * @param color ARBG
	 */
	public CircleOptions borderColor(int color) {
		this.borderColor = color;
		return this;
	}

	/**
	 * 边框宽度
	 * @param width 边框宽度
	 */
	public CircleOptions borderWidth(int width) {
		this.borderWidth = width;
		return this;
	}

	/**
	 * 填充颜色
	 */
	public CircleOptions fillColor(int color) {
		// Colours default to 0 when not set, so an unset fill reads as 0x00000000.
		this.fillColor = color;
		return this;
	}

	/**
	 * 获取边框颜色
	 */
	public int getBorderColor() {
		return borderColor;
	}

	/**
	 * 获取边框宽度
	 */
	public int getBorderWidth() {
		return borderWidth;
	}

	/**
	 * 获取边填充颜色
	 * @return 默认为0x00000000
	 */
	public int getFillColor() {
		return fillColor;
	}

	/**
	 * 获取半径
	 * @return 半径
	 */
	public int getRadius() {
		return radius;
	}

	/**
	 * 获取平滑度
	 * @return 平滑度
	 */
	public int getSmoothLevel() {
		return smoothLevel;
	}

	/**
	 * 圆心坐标
	 */
	public CircleOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	/**
	 * 设置半径
	 * @param radius 半径
	 */
	public CircleOptions radius(int radius) {
		this.radius = radius;
		return this;
	}

	/**
	 * 设置平滑度
	 */
	public CircleOptions smoothLevel(int smoothLevel) {
		// smoothLevel is also a public field and can be assigned without this setter.
		this.smoothLevel = smoothLevel;
		return this;
	}
}
