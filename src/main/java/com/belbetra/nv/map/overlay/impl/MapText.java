/*
 * Describes a text label overlay: its content, colors, font size, screen offsets, rotation and two
 * int alignment codes, plus a private anti-aliased Paint. The Paint is kept in step with the font
 * size and typeface so that measureText and getFontMetrics report sizes for the current style.
 * Every constructor runs initData for defaults, and the style setters return this for chaining.
 * The text and background colors are only stored and are never handed to the Paint.
 */
package com.belbetra.nv.map.overlay.impl;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.belbetra.nv.map.overlay.Overlay;

import hmi.packages.HPDefine;

public class MapText extends Overlay{
	private String content;
	private int textColor;
	private int fontsize;
	private int bgColor;
	private int layoutAlign = 32;
	private int xScreenOffset = 0;
	private int yScreenOffset = 0;
	private int alignType;
	private int rotationAngel;

	private Paint paint;

	public MapText() {
		initData();
	}

	/**
	 * Resets alignType, both colors and the font size, and builds a new Paint, so any value it
	 * covers must be assigned after it, as the two-argument constructor does with alignType.
	 */
	private int initData() {
		alignType = 3;
		textColor = 0XFF000000;
		fontsize = 30;
		bgColor = 0x00000000;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(fontsize);
		return 0;
	}


	public MapText setFontsize(int fontsize) {
		this.fontsize = fontsize;
		if (paint != null) {
			paint.setTextSize(fontsize);
		}
		return this;
	}
	
	/**
	 * 修改默认字体
	 */
	public MapText setTypeface(Typeface tf) {
		if (paint != null) {
			paint.setTypeface(tf);
		}
		return this;
	}
	

	public MapText(String content) {
		super();
		this.content = content;
		initData();
	}

	public MapText(String content, int alignType) {
		super();
		this.content = content;
		initData();
		this.alignType = alignType;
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
	
	public Paint.FontMetrics getFontMetrics() {
		return paint.getFontMetrics();
	}
	
	public int getFontsize() {
		return fontsize;
	}

	public int getLayoutAlign() {
		return layoutAlign;
	}

	public int getRotationAngel() {
		return rotationAngel;
	}

	public int getTextColor() {
		return textColor;
	}

	public int getxScreenOffset() {
		return xScreenOffset;
	}

	public int getyScreenOffset() {
		return yScreenOffset;
	}

	/**
	 * Casts the width of s to int, then adds the float width of "一" and narrows again; for
	 * example, widths of 40.7 and 30.0 give 40 + 30.0 = 70.
	 */
	public int measureText(String s) {
	    int width = (int)paint.measureText(s);
	    width+=paint.measureText("一");
	    return width;
	}

	public MapText setAlignType(int alignType) {
		this.alignType = alignType;
		return this;
	}

	public MapText setBgColor(int bgColor) {
		this.bgColor = bgColor;
		return this;
	}

	public MapText setContent(String content) {
		this.content = content;
		return this;
	}

	public MapText setLayoutAlign(int layoutAlign) {
		this.layoutAlign = layoutAlign;
		return this;
	}

	/**
	 * Returns Overlay, not MapText, so a chain of setters ends here.
	 */
	@Override
	public Overlay setPosition(HPDefine.HPWPoint aPos) {
	    return super.setPosition(aPos);
	}
	
	public MapText setRotationAngel(int rotationAngel) {
		this.rotationAngel = rotationAngel;
		return this;
	}


	public MapText setTextColor(int textColor) {
		this.textColor = textColor;
		return this;
	}

	public MapText setxScreenOffset(int xScreenOffset) {
		this.xScreenOffset = xScreenOffset;
		return this;
	}

	public MapText setyScreenOffset(int yScreenOffset) {
		this.yScreenOffset = yScreenOffset;
		return this;
	}

}
