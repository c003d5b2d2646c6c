package com.belbetra.ols.module.rti.bean;

/**
 * A road: map cell and road uid.
 */
public class CldCellUidBean {
	public long cell;
	public long uid;
}
