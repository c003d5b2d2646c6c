package com.belbetra.kclan.env;

/**
 * Network state that the engine asks the callback for (ICldKclanCallBack.getNetworkInfo).
 */
public class CldNetworkInfo {
	public int IsConnected;	//1 connected
	public int NetworkType;
	public int ServiceProvider;

	public CldNetworkInfo(int isConnected, int networkType, int serviceProvider) {
		IsConnected = isConnected;
		NetworkType = networkType;
		ServiceProvider = serviceProvider;
	}
}
