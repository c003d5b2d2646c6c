package com.belbetra.ols.module.rti.bean;

/**
 * A special traffic area of a city.
 */
public class CldSpicAreaBean {
	public int cityId;
	public int areaId;
	public int areaType;
	public String name;
}
