package com.belbetra.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belbetra.location.inner.CldLocationGps;
import com.belbetra.location.inner.LocationUploader;
import com.belbetra.locationex.LocationService;
import com.belbetra.locationex.config.LocationHttpClient;
import com.belbetra.log.CldLog;

/**
 * 定位管理：GPS定位（网络定位补充）、GPS日志、网络定位服务与位置上传。
 * setContext and setLocationListener come before startLocation.
 */
public class CldLocationManager {

	/**
	 * GPS状态信息
	 */
	public static class CldGPSInfo {
		/** 最后一次GPS定位时间（毫秒），0表示未定位 */
		public long timestamp;
		/** 速度（米/秒） */
		public float speed;
		/** 卫星数 */
		public int satellites;
	}

	private static CldLocationManager instance = null;
	private static boolean gpsLogEnable = false;
	private static String gpsLogFile = null;
	/** 未定位时是否每秒上报最后位置 */
	private static boolean updatePerSec = false;
	/** 是否优先使用GPS */
	private static boolean gpsFirst = true;
	private static boolean networkLocationInited = false;

	private Context context = null;
	private ICldLocationChangeListener locationListener = null;
	private CldLocationGps locationGps = null;

	private CldLocationManager() {
	}

	public static synchronized CldLocationManager getInstance() {
		if (null == instance) {
			instance = new CldLocationManager();
		}
		return instance;
	}

	public void setContext(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Takes effect at the next startLocation (the GPS locator keeps the listener it was built
	 * with).
	 */
	public void setLocationListener(ICldLocationChangeListener listener) {
		if (listener != locationListener) {
			locationListener = listener;
		}
	}

	/**
	 * Starts GPS location (with its network fallback), the network location service and the
	 * position upload. The GPS locator needs a Looper: from a thread without one, the start is
	 * posted to the main thread.
	 */
	public synchronized void startLocation() {
		if (null == context) {
			CldLog.e("CldLocationManager", "startLocation without context!");
			return;
		}
		if (null == Looper.myLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					startLocation();
				}
			});
			return;
		}
		if (null == locationGps || CldLocationGps.getChangeListener(locationGps) != locationListener) {
			if (null != locationGps) {
				locationGps.stopLocation();
			}
			locationGps = new CldLocationGps(context, locationListener);
		}
		initNetworkLocation(context);
		locationGps.startLocation();
		LocationUploader.start();
	}

	public synchronized void stopLocation() {
		if (null != locationGps) {
			locationGps.stopLocation();
		}
		LocationUploader.stop();
	}

	/**
	 * Initialises the network location service once per process.
	 */
	public static synchronized void initNetworkLocation(Context context) {
		if (!networkLocationInited) {
			LocationService.getInstance().init(context);
			networkLocationInited = true;
		}
	}

	/**
	 * 当前是否GPS已定位
	 */
	public boolean isGpsValid() {
		return null != locationGps && locationGps.isGpsFixed();
	}

	/**
	 * 当前网络定位是否有效
	 */
	public boolean isLocationValid() {
		return null != locationGps && locationGps.isLocationValid();
	}

	public String getLocationCity() {
		return (null == locationGps) ? null : locationGps.getCity();
	}

	public CldGPSInfo getGpsInfo() {
		return (null == locationGps) ? new CldGPSInfo() : locationGps.getGpsInfo();
	}

	/**
	 * 设置网络定位服务地址：定位请求发往 url，位置上传发往 url + "u"
	 */
	public void setInnerLocUrl(String url) {
		LocationHttpClient.setBaseUrlOverride(url);
	}

	public void setGpsLogFile(String filePath) {
		gpsLogFile = filePath;
	}

	public void setGpsLogSwith(boolean enable) {
		gpsLogEnable = enable;
	}

	/**
	 * GPS日志已打开且设置了日志文件
	 */
	public static boolean isGpsLogEnable() {
		return gpsLogEnable && null != gpsLogFile;
	}

	public static String getGpsLogFile() {
		return gpsLogFile;
	}

	/**
	 * 写GPS日志
	 * 
	 * @param text       内容
	 * @param appendTime 是否加时间
	 */
	public static void log(String text, boolean appendTime) {
		if (isGpsLogEnable()) {
			CldLog.logToFile(gpsLogFile, text, appendTime);
		}
	}

	public static boolean isUpdatePerSec() {
		return updatePerSec;
	}

	public static boolean isGpsFirst() {
		return gpsFirst;
	}
}
