package com.belbetra.ols.module.pub.bean;

/**
 * Device data for the KPND update check; sn and ver are required.
 */
public class CldKpndCheckUpParam {
	public String sn;
	public String ver;
	public String ano;
	public String safecode;
	public String bluetooth;
	public String wifi;
	public String iccid;
	public int spno;
	public String camerano;
}
