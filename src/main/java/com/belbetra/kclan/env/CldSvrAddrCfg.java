package com.belbetra.kclan.env;

/**
 * Server addresses handed to the engine by SetSvrAddr.
 */
public class CldSvrAddrCfg {
	public String mKCloudSvr;	//交通服务地址
	public String mKPositionSvr;	//回传地址
	public String mKRTISvr;	//实时信息服务地址
	public String mStatisticSvr;	//统计服务地址
	public String mRoamingCamera;
	public String mOpenApiSvr;
	public String mOnlineNave;
}
