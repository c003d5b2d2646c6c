package com.belbetra.kclan.statistics;

public class CldStatisticsBaseStationInfo {
	public String mmc;
	public String mnc_sid;
	public String cid_bid;
	public String lac_nid;
	public String singal;
	public long TimeStamp;	//秒
	public int X;
	public int Y;
}
