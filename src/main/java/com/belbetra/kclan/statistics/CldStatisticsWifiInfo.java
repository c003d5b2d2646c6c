package com.belbetra.kclan.statistics;

public class CldStatisticsWifiInfo {
	public String ssid;
	public String mac;
	public String singal;
	public long TimeStamp;	//秒
	public int X;
	public int Y;
}
