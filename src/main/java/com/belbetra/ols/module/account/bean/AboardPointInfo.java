package com.belbetra.ols.module.account.bean;

/**
 * A suggested boarding point (navi/getsuggestaboard).
 */
public class AboardPointInfo {
	public String name;
	public String address;
	public long x;
	public long y;
	public int distance;
}
