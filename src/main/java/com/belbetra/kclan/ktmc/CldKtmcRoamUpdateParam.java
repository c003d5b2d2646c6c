package com.belbetra.kclan.ktmc;

/**
 * Track of recent positions for a roaming broadcast update (updateRoamBroadcast).
 */
public class CldKtmcRoamUpdateParam {
	public int NumOfPos;
	public CldRoamParamPosition[] pPositions;
	public long ulDeviceID;
	public String szAuthKey;
}
