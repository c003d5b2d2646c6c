package com.belbetra.locationex.protocol;

/**
 * 基站节点。Field order is part of the protocol: LocationService drops default nodes from the
 * JSON text ("mcc":-1,"mnc":-1, and "lat":0.0,"lng":0.0,).
 */
public class CellInfoBean {
	private short mcc;
	private short mnc;
	private double lat;
	private double lng;
	private int lac;
	private int cellid;
	private short signal;

	public short getMcc() {
		return mcc;
	}

	public void setMcc(short mcc) {
		this.mcc = mcc;
	}

	public short getMnc() {
		return mnc;
	}

	public void setMnc(short mnc) {
		this.mnc = mnc;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public int getLac() {
		return lac;
	}

	public void setLac(int lac) {
		this.lac = lac;
	}

	public int getCellid() {
		return cellid;
	}

	public void setCellid(int cellid) {
		this.cellid = cellid;
	}

	public short getSignal() {
		return signal;
	}

	public void setSignal(short signal) {
		this.signal = signal;
	}
}
