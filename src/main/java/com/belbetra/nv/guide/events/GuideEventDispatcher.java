/*
 * Forwards navigation-engine events to one registered GuideEventListener through a lazily created
 * shared instance. Each notify method checks the listener for null and drops the event when none
 * is set, and several also log under the tag "GD". Over-speed and YaWing-replan-success events
 * also bump counters in GuideStats. Arrival at the destination is reported to the NaviManager
 * listener as well as the guide listener.
 */
package com.belbetra.nv.guide.events;

import android.os.Bundle;
import android.text.TextUtils;

import com.belbetra.log.CldLog;
import com.belbetra.nbapi.navi.NaviManager;
import com.belbetra.nv.guide.CldHudInfo;
import com.belbetra.nv.guide.GuideStats;
import com.belbetra.nv.location.CldLocator;

/**
 * 导航引擎事件派发器
 */
public class GuideEventDispatcher {

	/**
	 * Created on the first getInstance call and reused by every later call.
	 */
	public static GuideEventDispatcher instance;

	/**
	 * Only one listener is held: setListener replaces any earlier one, and null turns forwarding
	 * off.
	 */
	public GuideEventListener listener;

	public static GuideEventDispatcher getInstance() {
		if (instance == null) {
			instance = new GuideEventDispatcher();
		}
		return instance;
	}

	public void notifyStart() {
		if (listener != null) {
			listener.onStart();
		}
	}

	/**
	 * 偏航重新规划开始
	 */
	public void notifyYaWingPlanStart() {
		CldLog.i("GD", "onYaWingPlanStart");
		if (listener != null) {
			listener.onYaWingPlanStart();
		}
	}

	public void notifyCancel() {
		if (listener != null) {
			listener.onCancle();
		}
	}

	/**
	 * 即将到达目的地
	 */
	public void notifyArriveDestNear() {
		if (listener != null) {
			listener.onArriveDestNear();
		}
	}

	/**
	 * 超速提醒，同时累计超速次数
	 */
	public void notifyOverSpeed() {
		CldLog.i("GD", "onOverSpeed");
		CldLocator.GPSInfo gpsInfo = CldLocator.getGpsInfo();
		// Speed is the fix's dSpeed truncated toward zero, so 62.8 becomes 62. Without GPS info
		// nothing is sent and the counter is left alone.
		int speed = gpsInfo != null ? (int) gpsInfo.dSpeed : 0;
		if (listener != null && gpsInfo != null) {
			listener.onOverSpeed(speed);
			// This counter grows by one only when the listener was actually notified.
			int time = GuideStats.getInstance().getRemindType();
			GuideStats.getInstance().updateRemindType(time + 1);
		}
	}

	/**
	 * 设置事件监听器
	 * 
	 * @param listener
	 */
	public void setListener(GuideEventListener listener) {
		this.listener = listener;
	}

	/**
	 * 到达途经点
	 * 
	 * @param ntfParam
	 */
	public void notifyArrivePass(Object ntfParam) {
		if (listener != null) {
			listener.onArrivePass(ntfParam);
		}
	}

	/**
	 * 到达目的地
	 * 
	 * @param ntfParam
	 */
	public void notifyArriveDest(Object ntfParam) {
		// The NaviManager listener hears of arrival first and gets no parameter.
		if (NaviManager.getInstance().getListener() != null) {
			NaviManager.getInstance().getListener().onArriveDest();
		}
		if (listener != null) {
			listener.onArriveDest(ntfParam);
		}
	}

	/**
	 * 偏航重新规划失败
	 * 
	 * @param code
	 */
	public void notifyYaWingPlanFail(int code) {
		CldLog.i("GD", "onYaWingPlanFail");
		if (listener != null) {
			listener.onYaWingPlanFail(code);
		}
	}

	/**
	 * 城市发生改变
	 * 
	 * @param startCityName
	 * @param cityName
	 */
	public void notifyCityChange(String startCityName, String cityName) {
		CldLog.i("GD", "onNotifyCityChange");
		if (listener != null) {
			listener.onCityChange(startCityName, cityName);
			CldLog.i("GD", "startCityName:" + startCityName + "cityName:"
					+ cityName);
		}
	}

	/**
	 * 偏航重新规划成功，同时累计次数
	 * 
	 * @param param
	 */
	public void notifyYaWingPlanSuccess(Bundle param) {
		CldLog.i("GD", "onYaWingPlanSuccess");
		if (listener != null) {
			listener.onYaWingPlanSuccess(param);
		}
		// This counter grows even when no listener is set.
		int time = GuideStats.getInstance().getWarnSpeed();
		GuideStats.getInstance().setWarnSpeed(time + 1);
	}

	public void notifyHudUpdate(CldHudInfo cldHudInfo) {
		if (listener != null) {
			listener.onHudUpdate(cldHudInfo);
		}
	}

	/**
	 * 引导语音播报，空语音不派发
	 * 
	 * @param voice
	 */
	public void notifyGuideVoicePlay(String voice, int num) {
		// Null and empty voice strings are dropped, so this path never passes a blank prompt.
		if (listener != null && !TextUtils.isEmpty(voice)) {
			listener.onGuideVoicePlay(voice, num);
		}
	}

}
