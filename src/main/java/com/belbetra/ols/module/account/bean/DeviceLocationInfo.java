package com.belbetra.ols.module.account.bean;

/**
 * Latest position of a device (cldkp/latestposreq).
 */
public class DeviceLocationInfo {
	public int deviceid;
	public long x;
	public long y;
	public long time;
	public int speed;
	public int direction;
}
