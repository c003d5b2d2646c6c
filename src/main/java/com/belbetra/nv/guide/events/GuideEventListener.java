package com.belbetra.nv.guide.events;

import android.os.Bundle;

import com.belbetra.nv.guide.CldHudInfo;

/**
 * 导航引擎事件回调
 */
public interface GuideEventListener {

	/**
	 * 偏航重新规划开始
	 */
	void onYaWingPlanStart();

	/**
	 * 即将到达目的地
	 */
	void onArriveDestNear();

	/**
	 * 超速提醒
	 * 
	 * @param speed
	 */
	void onOverSpeed(int speed);

	/**
	 * 事件类型：到达途经点
	 */
	void onArrivePass(Object ntfParam);

	/**
	 * 事件类型：到达目的地
	 */
	void onArriveDest(Object ntfParam);

	/**
	 * 事件类型：导航开始
	 */
	void onStart();

	/**
	 * 偏航重新规划成功
	 * 
	 * @param bundle
	 */
	void onYaWingPlanSuccess(Bundle bundle);

	/**
	 * 偏航重新规划失败
	 * 
	 * @param result
	 */
	void onYaWingPlanFail(int result);

	/**
	 * 城市发生改变
	 * 
	 * @param startCityName
	 * @param cityName
	 */
	void onCityChange(String startCityName, String cityName);

	/**
	 * 事件类型：退出引导
	 */
	void onCancle();

	/**
	 * On destination arrival this may be called with null if no HUD snapshot had been built.
	 */
	void onHudUpdate(CldHudInfo hudInfo);

	/**
	 * 引导语音播报
	 * 
	 * @param voice
	 */
	public void onGuideVoicePlay(String voice, int audioPlayResult);
}
