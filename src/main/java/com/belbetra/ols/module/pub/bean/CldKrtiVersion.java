package com.belbetra.ols.module.pub.bean;

/**
 * The RTI cache version the server reports (krti_getversion.ums).
 */
public class CldKrtiVersion {
	private String ver = "";

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}
}
