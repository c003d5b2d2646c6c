package com.belbetra.ols.module.pub.bean;

/**
 * A KPND update offered by the server.
 */
public class CldKpndUpdateInfo {
	public String ver;
	public String url;
	public String md5;
	public long size;
	public String desc;
}
