package com.belbetra.mapapi.tmc;

import com.belbetra.nv.location.CldLocator;

/**
 * 电子狗监听：行驶里程、GPS与电子眼信息、路况播报
 */
public interface IEDogListener {

	/**
	 * 行驶里程变化，单位米
	 */
	void onDistanceChanged(int distance);

	/**
	 * GPS、电子眼和车道信息更新
	 */
	void onUpdateGPSCameraInfo(boolean isGpsValid, CldLocator.GPSInfo gpsInfo, CldCameraInfo cameraInfo, byte[] laneInfo);

	/**
	 * 路况播报内容
	 */
	void onUpdateRoadBroadcast(String content);

	/**
	 * 播报的导航语音文本
	 */
	void onVoicePlay(String text);
}
