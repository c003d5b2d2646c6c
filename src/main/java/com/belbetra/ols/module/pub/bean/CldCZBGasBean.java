package com.belbetra.ols.module.pub.bean;

/**
 * Reply of the gas station check: the number of partner stations near a point.
 */
public class CldCZBGasBean {
	public int errcode;
	public String errmsg;
	public int gasnum;
	public String url;
}
