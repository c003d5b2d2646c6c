package com.belbetra.locationex.protocol;

import java.util.List;

/**
 * 定位请求的设备数据（di）：网络类型、主基站、邻基站、已连接WIFI、扫描到的WIFI
 */
public class DataInfo {
	private String nettype;
	/** "2" wifi connected, "1" wifi enabled */
	private String inftype;
	private CellInfoBean cell;
	private List<CellInfoBean> nbs;
	private WifiInfoBean mmac;
	private List<WifiInfoBean> macs;

	public String getNettype() {
		return nettype;
	}

	public void setNettype(String nettype) {
		this.nettype = nettype;
	}

	public String getInftype() {
		return inftype;
	}

	public void setInftype(String inftype) {
		this.inftype = inftype;
	}

	public CellInfoBean getCell() {
		return cell;
	}

	public void setCell(CellInfoBean cell) {
		this.cell = cell;
	}

	public List<CellInfoBean> getNbs() {
		return nbs;
	}

	public void setNbs(List<CellInfoBean> nbs) {
		this.nbs = nbs;
	}

	public WifiInfoBean getMmac() {
		return mmac;
	}

	public void setMmac(WifiInfoBean mmac) {
		this.mmac = mmac;
	}

	public List<WifiInfoBean> getMacs() {
		return macs;
	}

	public void setMacs(List<WifiInfoBean> macs) {
		this.macs = macs;
	}
}
