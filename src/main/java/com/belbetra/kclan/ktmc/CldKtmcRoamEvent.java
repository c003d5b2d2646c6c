package com.belbetra.kclan.ktmc;

/**
 * One roaming broadcast (OnUpdateRoamBroadcastResult); wszContent is the text to play.
 */
public class CldKtmcRoamEvent {
	public String wszContent = "";
}
