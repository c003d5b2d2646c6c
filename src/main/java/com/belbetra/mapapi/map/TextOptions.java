/*
 * Builder for a text overlay: content, colours, font size, rotation, alignment and pixel offset,
 * set through chained setters and read back through getters. Nothing is validated. The content
 * stays null and the numeric values stay 0 until they are set, apart from alignType.
 */
package com.belbetra.mapapi.map;

import android.os.Bundle;

import com.belbetra.mapapi.model.LatLng;

/**
 * 定义地图文本组件类 该类生成 文本对象覆盖物属性。
 */
public class TextOptions extends OverlayOptions {

	/**
	 * The offsets are public, so they can also be assigned without going through the chained
	 * setters.
	 */
	public int	xOffset;
	public int	yOffset;

	private String content;			   // 文本内容
	private int rotationAngel;		   // 旋转角度
	private int alignType;			   // 对齐方式
	private int textColor;			   // 文本颜色
	private int bgColor;			   // 文本背景颜色
	private int fontsize;			   // 文本字体大小

	{
		// Alignment defaults to 3 rather than 0.
		alignType = 3;

	}

	@Override
	public TextOptions extraInfo(Bundle extraInfo) {

		this.extraInfo = extraInfo;
		return this;
	}

	@Override
	public TextOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	public TextOptions alignType(int align) {
		alignType = align;
		return this;
	}

	public TextOptions bgColor(int color) {
		this.bgColor = color;
		return this;
	}

	public TextOptions content(String content) {
		this.content = content;
		return this;
	}

	public TextOptions fontsize(int size) {
		this.fontsize = size;
		return this;
	}

	public int getAlignType() {
		return alignType;
	}

	public int getBgColor() {
		return bgColor;
	}

	public String getContent() {
		return content;
	}

	public int getFontsize() {
		return fontsize;
	}

	public int getRotationAngel() {
		return rotationAngel;
	}

	public int getTextColor() {
		return textColor;
	}

	public int getXOffset() {
		return xOffset;
	}

	public int getYOffset() {
		return yOffset;
	}

	/**
	 * 设置 经纬度坐标
	 * */
	public TextOptions position(LatLng position) {
		// The position is stored as given, null included, with no coordinate conversion.
		this.position = position;

		return this;
	}

	public TextOptions rotationAngel(int rotate) {
		this.rotationAngel = rotate;
		return this;
	}

	public TextOptions textColor(int color) {
		this.textColor = color;
		return this;
	}

	/**X方向像素偏移量*/
	public TextOptions xOffset(int xOffset) {
		this.xOffset = xOffset;
		return this;
	}

	/**Y方向像素偏移量*/
	public TextOptions yOffset(int yOffset) {
		this.yOffset = yOffset;
		return this;
	}

}
