package com.belbetra.locationex.protocol;

/**
 * 定位请求的客户端信息（hi）
 */
public class ClientInfo {
	/** 0 gsm, 1 cdma */
	public int cdma;
	/** "2" when the gps fields are set */
	public String gps;
	public String glng;
	public String glat;
	public String precision;
	/** km/h */
	public String speed;
	public String nlng;
	public String nlat;
	public String src;
	public String imei;
	public String license;
	public String clientid;
	public String imsi;
	public String mac;
}
