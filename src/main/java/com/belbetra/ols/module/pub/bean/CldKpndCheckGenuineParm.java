package com.belbetra.ols.module.pub.bean;

/**
 * Device data for the KPND genuine check.
 */
public class CldKpndCheckGenuineParm {
	public String sn;
	public String ver;
	public String ano;
	public String safecode;
}
