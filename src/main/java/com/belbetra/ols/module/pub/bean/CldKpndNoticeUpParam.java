package com.belbetra.ols.module.pub.bean;

/**
 * The result of a KPND update to report; sn, ver and message are required.
 */
public class CldKpndNoticeUpParam {
	public String sn;
	public String ver;
	public String ano;
	public int state;
	public String message;
	public String bluetooth;
	public String wifi;
	public String iccid;
}
