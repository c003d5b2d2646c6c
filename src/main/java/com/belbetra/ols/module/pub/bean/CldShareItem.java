package com.belbetra.ols.module.pub.bean;

/**
 * A place to share: name, position and type.
 */
public class CldShareItem {
	public String name;
	public long x;
	public long y;
	public int type;
}
