package com.belbetra.ols.module.rti.bean;

/**
 * Traffic on one road near a place: state 1 free to 4 blocked.
 */
public class CldTmcInfoBean {
	public String name;
	public String desc;
	public int state;
	public long x;
	public long y;
}
