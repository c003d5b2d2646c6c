package com.belbetra.navisdk.routeinfo;

/**
 * Plain record with public fields and no validation.
 */
public class SpeedLimitItem {
	

	public int errorCode;  	//错误码
	public int carSpeedLimit;	//轿车限速
	public int truckSpeedLimit;//货车限速
	public int roadType;		//道路等级
	public String roadName;		//道路名称
	
}
