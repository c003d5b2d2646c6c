/*
 * A circle overlay defined by a center position and a radius in meters, with fill and border
 * styling. When the center or the radius changes, the radius is converted to map units using the
 * engine's units-per-meter at the center. The result is cached for getRadiusInMapUnits.
 */
package com.belbetra.nv.map.overlay.impl;

import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.map.overlay.Overlay;

import hmi.packages.HPDefine;
import hmi.packages.HPMathAPI;

public class MapCircle extends Overlay {
	
	private int radius = 0;//半径，单位：米
	/**
	 * Colors are packed ARGB ints; the defaults are an opaque white fill and an opaque black
	 * border.
	 */
	private int fillColor = 0xffffffff;	//圆区域填充颜色
	private int borderWidth = 1; //边框宽度
	private int borderColor = 0xff000000;//边框颜色
	public int smoothLevel = 0; 
	
	//半径（单位：地图坐标值）
	private int radiusInMapUnits;
	
	/**
	 * Multiplies the radius by the larger of the x and y units-per-meter at the center. Example:
	 * radius 50 with 3 and 4 units per meter gives 200. A zero radius, a null center, or a center
	 * with x or y equal to 0 returns 0 and leaves the cached value as it was.
	 */
	private int calRadiusInPix(){
		HPDefine.HPWPoint mHPWPoint = getPosition();
		if(radius == 0 ||mHPWPoint == null ||
				mHPWPoint.x == 0 || mHPWPoint.y == 0){
			return 0;
		}
		HPMathAPI mathAPI = CldNvBaseEnv.getHpSysEnv().getMathAPI();
		HPDefine.HPLongResult unitsPerMeterX = new HPDefine.HPLongResult();
		HPDefine.HPLongResult unitsPerMeterY = new HPDefine.HPLongResult();
		mathAPI.getUnitsPerMeter((int) mHPWPoint.x, (int)mHPWPoint.y, unitsPerMeterX, unitsPerMeterY);
		int tmPax = unitsPerMeterX.getData() > unitsPerMeterY.getData() ? unitsPerMeterX.getData() :unitsPerMeterY.getData();
		radiusInMapUnits = radius * tmPax;
		return radiusInMapUnits;		
	}
	
	
	/**
	 * 设置圆形的中心点
	 */
    @Override
    public Overlay setPosition(HPDefine.HPWPoint position){
		Overlay temp = super.setPosition(position);
		calRadiusInPix();
		return temp;
	}  
	
    /**
     * 设置圆形半径
     * @param r 圆的半径
     */
	public void setRadius(int r){
		// If the radius is set before a position, radiusInMapUnits stays 0 until setPosition
		// supplies a center.
		this.radius = r;
		calRadiusInPix();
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

	public int getRadius() {
		return radius;
	}
	
	public int getRadiusInMapUnits() {
		return radiusInMapUnits;
	}

	public int getSmoothLevel() {
		return smoothLevel;
	}

	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
	}

	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
	}

	public void setFillColor(int fillColor) {
		this.fillColor = fillColor;
	}
	
	public void setSmoothLevel(int smoothLevel) {
		this.smoothLevel = smoothLevel;
	}

	
}
