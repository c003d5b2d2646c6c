package com.belbetra.ols.module.account.bean;

/**
 * One track point of a device (cldkp/batchpostrackreq).
 */
public class DeviceLocationByTimeInfo {
	public int deviceid;
	public long x;
	public long y;
	public long time;
	public int speed;
	public int direction;
}
