package com.belbetra.navisdk.routeinfo;

import com.belbetra.mapapi.model.LatLng;

/**
 * 躲避拥堵路线信息, the SDK's copy of HPRoutePlanAPI.HPRpAcirtRouteInfo.
 */
public class AcirtRouteInfo {
	/** 是否显示提示 */
	public boolean displayTip;
	/** 是否在路线上 */
	public boolean isOnRoute;
	/** 预计到达时间 */
	public int etaTime;
	/** 距分叉点剩余距离 */
	public int forkRemDistance;
	/** 到分叉点总距离 */
	public int forkTotalDistance;
	/** 上次规划时间 */
	public long lastPlanTime;
	/** 规划结果 */
	public byte planResult;
	/** 节省时间(秒) */
	public int saveTime;
	/** 分叉点位置 */
	public LatLng position;
}
