/*
 * Holds a vehicle route request as a chainable builder, where each setter stores one value and
 * returns this, and the getters and public fields feed openCldHYMapNavi.
 */
package com.belbetra.mapapi.navi;

import com.belbetra.mapapi.model.LatLng;

/**
 * 道路规划参数
 *
 */
public class NaviHYParaOption {

	public LatLng startPoint;

	public LatLng endPoint;

	/**
	 * Names and no default to "" rather than null. A null passed through a setter still works,
	 * because the launcher turns null or empty into "".
	 */
	public String startName = "";

	public String endName = "";
	
    /**
     * Dimensions and weight default to 0, and the launcher sends any value of 0 or less as an
     * empty string, so an unset field reaches the app as "".
     */
    public float length = 0;

    public float width = 0;

    public float height = 0;

    public float weight = 0;

    public String no = "";	
	
	public NaviHYParaOption startPoint(LatLng startPoint) {
		this.startPoint = startPoint;
		return this;
	}

	public NaviHYParaOption endPoint(LatLng endPoint) {
		this.endPoint = endPoint;
		return this;
	}

	public NaviHYParaOption startName(String startName) {
		this.startName = startName;
		return this;
	}

	public NaviHYParaOption endName(String endName) {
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

	public NaviHYParaOption length(float length) {
		this.length = length;
		return this;		
	}

	public NaviHYParaOption width(float width) {
		this.width = width;
		return this;		
	}

	public float getLength() {
		return length;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public float getWeight() {
		return weight;
	}

	public NaviHYParaOption height(float height) {
		this.height = height;
		return this;
	}

	public NaviHYParaOption weight(float weight) {
		this.weight = weight;
		return this;
	}
	/**
	 * The launcher sends no unchanged unless it is null or empty.
	 */
	public NaviHYParaOption no(String no) {
		this.no = no;
		return this;
	}


	public String getNo() {
		return no;
	}
}
