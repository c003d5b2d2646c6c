/*
 * Plain holder for one traffic-restriction record: cell, district and link ids, x/y coordinates
 * and restriction text. ProtGetLimitInfo.ProtData.protparse fills it, decoding the text before
 * storing it.
 */
package com.belbetra.ols.module.pub.bean;

/**
 * 限行信息对象
 * 
 */
public class CldLimitInfo {

	private int cellid;
	private int districtid;
	/**
	 * Holds the already decoded text when filled by protparse, not the Base64 form sent by the
	 * server.
	 */
	private String limitinfo;
	private int linkid;
	private long x;
	private long y;

	public int getCellid() {
		return cellid;
	}

	public int getDistrictid() {
		return districtid;
	}

	public String getLimitinfo() {
		return limitinfo;
	}

	public int getLinkid() {
		return linkid;
	}

	public long getX() {
		return x;
	}

	public long getY() {
		return y;
	}

	public void setCellid(int cellid) {
		this.cellid = cellid;
	}

	public void setDistrictid(int districtid) {
		this.districtid = districtid;
	}

	public void setLimitinfo(String limitinfo) {
		this.limitinfo = limitinfo;
	}

	public void setLinkid(int linkid) {
		this.linkid = linkid;
	}

	public void setX(long x) {
		this.x = x;
	}

	public void setY(long y) {
		this.y = y;
	}
}
