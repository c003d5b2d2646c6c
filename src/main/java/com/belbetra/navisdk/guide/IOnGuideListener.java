package com.belbetra.navisdk.guide;

import com.belbetra.nv.guide.CldHudInfo;

/**
 * Guidance events of the navigator and simulation views, delivered on the main thread.
 */
public interface IOnGuideListener {

	/**
	 * 到达途经点
	 * @param pass the message object of the pass event
	 */
	public void onArrivePass(Object pass);

	/**
	 * 到达目的地
	 */
	public void onArriveDest();

	/**
	 * 接近目的地
	 */
	public void onArriveDestNear();

	/**
	 * 超速
	 * @param speed 当前速度
	 */
	public void onOverSpeed(int speed);

	/**
	 * 城市变化
	 * @param startCity 出发城市
	 * @param currentCity 当前城市
	 */
	public void onCityChange(String startCity, String currentCity);

	/**
	 * 偏航重新规划开始
	 */
	public void onYaWingPlanStart();

	/**
	 * 偏航重新规划成功
	 */
	public void onYaWingPlanSuccess();

	/**
	 * 偏航重新规划失败
	 * @param errorCode 错误码
	 */
	public void onYaWingPlanFail(int errorCode);

	/**
	 * HUD信息更新
	 */
	public void onHudUpdate(CldHudInfo hudInfo);
}
