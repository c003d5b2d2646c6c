package com.belbetra.ols.module.rti.bean;

/**
 * A city with special traffic areas.
 */
public class CldSpicDistBean {
	public int distId;
	public String name;
}
