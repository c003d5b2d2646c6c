package com.belbetra.mapapi.misc.statistics;

import android.text.TextUtils;

import com.belbetra.device.CldPhoneManager;
import com.belbetra.device.CldPhoneNet;
import com.belbetra.device.CldRuntime;
import com.belbetra.kclan.env.CldKclanEnv;
import com.belbetra.kclan.env.CldSession;
import com.belbetra.kclan.statistics.CldStatistics;
import com.belbetra.kclan.statistics.CldStatisticsBaseStationInfo;
import com.belbetra.kclan.statistics.CldStatisticsWifiInfo;
import com.belbetra.log.CldLog;
import com.belbetra.nv.location.CldLocator;
import com.belbetra.ols.env.device.CldKDeviceAPI;

import hmi.packages.HPDefine;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Static wrapper around CldStatistics. The loaded flag makes repeated load or unLoad calls do
 * nothing.
 */
public class CldNvStaticstics {
	private static boolean loaded = false;
	
	/**
	 * 启动日志
	 */
	public static void launch(int week, int weekTime, int year, int month, int day) {
				// A fresh session carrying the device ID is installed before the launch record is
				// written.
				CldSession session = new CldSession();
				session.DeviceID = CldKDeviceAPI.getDuid();
				CldKclanEnv.getInstanc().setSession(session);
		int memUseed = CldRuntime.getCurrentProcessUsedMemory();
		
		CldLog.d("launch time:" + week + "," + weekTime + "," + year + "," + month + "," + day + ", mem:" + memUseed);
		
		CldStatistics.getInstanc().LaunchInfo(week, weekTime, year, month, day,
								memUseed, CldRuntime.getAvailableMemory());
		
		// Each launch call starts its own Timer with its own periodic task.
		startCycleEvent();
	}
	
	/**
	 * 加载日志模快
	 * @param logPath
	 */
	public static void load(String logPath) {
		if (!loaded) {
			CldStatistics.getInstanc().Load(logPath);
			loaded = true;
		}
	}
	
	public static void unLoad() {
		if (loaded) {
			CldStatistics.getInstanc().Unload();
			loaded = false;
		}
	}
	
	/**
	 * 周期性日志记录
	 * 每30秒记录当前基站信息、WIFI信息
	 */
	private static void startCycleEvent() {
		
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
			@Override
			public void run() {
				long start = System.currentTimeMillis();
				HPDefine.HPWPoint pos = CldLocator.getLocationPosition();
				// Without a location this cycle records nothing, neither base station nor Wi-Fi.
				if (pos==null) {
					return;
				}
				CldStatisticsBaseStationInfo baseStationInfo = new CldStatisticsBaseStationInfo();
				String imsi = CldPhoneManager.getImsi();
				int cid = CldPhoneManager.getCID();
				int lac = CldPhoneManager.getLAC();
				int rssi = CldPhoneManager.getGsmNBRssi();
				if (!TextUtils.isEmpty(imsi)) {
					// mmc and mnc_sid are filled only when the IMSI has more than 5 characters.
					// Otherwise they keep their defaults.
					if (imsi.length()>5) {
						baseStationInfo.mmc = imsi.substring(0, 3);
						baseStationInfo.mnc_sid = imsi.substring(4, 5);
					}
				}
				
				baseStationInfo.cid_bid = cid + "";
				baseStationInfo.lac_nid = lac + "";
				baseStationInfo.singal = rssi + "";
				// Unix time in whole seconds. Integer division drops the milliseconds.
				baseStationInfo.TimeStamp = System.currentTimeMillis() / 1000;
				baseStationInfo.X = (int) pos.x;
				baseStationInfo.Y = (int) pos.y;
				CldStatistics.getInstanc().BaseStationInfo(baseStationInfo);
				
				// Wi-Fi info is recorded only when an SSID is available. Both records carry the
				// same position.
				String ssid = CldPhoneNet.getWifiSsid();
				if (!TextUtils.isEmpty(ssid)) {
					CldStatisticsWifiInfo wifiInfo = new CldStatisticsWifiInfo();
					wifiInfo.ssid = ssid;
					wifiInfo.mac = CldPhoneNet.getMacAddress();
					wifiInfo.singal = CldPhoneNet.getWifiRssi() + "";
					wifiInfo.TimeStamp = System.currentTimeMillis() / 1000; 
					wifiInfo.X = (int) pos.x;
					wifiInfo.Y = (int) pos.y;
					CldStatistics.getInstanc().WifiInfo(wifiInfo);
				}
				
				long elapse = System.currentTimeMillis() - start;
				if (elapse > 300) { //大于300ms写警告日志
					CldLog.w("Statistics CycleEvent time too much! elapse: " + elapse);
				} else {
					CldLog.d("Statistics CycleEvent time elapse: " + elapse);
				}
			}
        	
        };
        
        // The first run is 10 s after launch, then every 30 s, on the Timer's own thread rather
        // than the caller's.
        timer.schedule(task, 10 *1000, 30 * 1000); //从启动日志调用处10秒钟后开始启动日志,30秒一次地
	}
	
}
