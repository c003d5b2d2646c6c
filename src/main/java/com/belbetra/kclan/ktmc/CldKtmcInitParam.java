package com.belbetra.kclan.ktmc;

/**
 * Settings for CldKtmc.init.
 */
public class CldKtmcInitParam {
	public int FilterTruckEvt;	//1 过滤货车事件
}
