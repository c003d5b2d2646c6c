/*
 * Static helpers around the system WifiManager: local and hotspot IP addresses, a multicast lock,
 * and switching the Wi-Fi hotspot through WifiApController. init must run first, since the other
 * methods use the manager or controller it creates. Before init, isApEnabled and setApEnabled
 * return false, while methods that use the manager directly fail.
 */
package com.belbetra.net.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.belbetra.log.CldLog;

public class CldWifiUtil {
	public enum ConfigurationType{Wifi,AP}
	public enum PassType{NullPass,SimplePass,WapPass}
	private static WifiManager wifiManager;
	private static WifiManager.WifiLock wifiLock;
	private static WifiManager.MulticastLock multicastLock;
	
	private static WifiApController wifiApController;
	
	public static void init(Context context) {
		// If the WifiApController constructor throws on an unsupported device, wifiManager is
		// already set. A repeated init then does nothing and wifiApController stays null, so the
		// AP checks return false.
		if(wifiManager ==null){
			wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			wifiApController = new WifiApController(wifiManager);
		}
	}
	
	public static String getLocalIpAddress() {
		// This is the result when there is no connection info.
		String address = "0.0.0.0";
		WifiInfo info = getWifiConnectionInfo();
		if (info != null) {
			address = intToIp(info.getIpAddress());
		}
		return address;
	}
	public static String getCurrentIpAddress() {
		return (isApEnabled())? getApAddress() : getLocalIpAddress();
	}
	public static void acquireMulticastLock(){
		if(multicastLock==null){
			multicastLock = wifiManager.createMulticastLock("MulticastLock");
		}
		multicastLock.acquire();
	}
	public static void releaseMulticastLock(){
		if(multicastLock!=null && multicastLock.isHeld()){
			multicastLock.release();
		}
	}
	// The AP state is cached and queried again at most every 3 seconds.
	public static boolean isApEnabled() {
		if (wifiApController==null) return false;
		long now = System.currentTimeMillis();
		// Because lastApCheckTime starts at 0, the first call always queries. setApEnabled does
		// not refresh this cache, so the result can lag a switch by up to 3 s.
		if(now-lastApCheckTime>3000){
			lastApCheckTime = now;
			apEnabledCache = wifiApController.isApEnabled();
		}
		return apEnabledCache;
	}
	private static long lastApCheckTime = 0;
	private static boolean apEnabledCache = false;
	public static WifiInfo getWifiConnectionInfo() {
		return wifiManager.getConnectionInfo();
	}
	
	public static String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}


	private static boolean apOperationInProgress = false;

	public static boolean setApEnabled(boolean enable) {
		// An overlapping call returns false at once instead of starting a second switch.
		if(wifiApController==null||apOperationInProgress)return false;
		apOperationInProgress = true;
		boolean isEnabled = wifiApController.isApEnabled();
		if (enable == isEnabled) {
		} else {
			try {
				WifiConfiguration configuration = wifiApController.getApConfiguration();
				boolean isSuccess = wifiApController.setApEnabled(configuration, enable);
				int tryCount = 0;
				// Polls until the hotspot reaches the requested state, at most 20 times at 600 ms
				// each, so the caller can block for about 12 s. The state polled here decides the
				// return value, not the controller's own result.
				while (enable!=isEnabled && tryCount<20) {
					Thread.sleep(400);
					isEnabled = wifiApController.isApEnabled();
					Thread.sleep(200);
					tryCount ++;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(enable){
			CldLog.d("enable result: "+isEnabled);
		}else{
			CldLog.d("disable result: "+isEnabled);
		}
		// The flag is cleared on every path, because the catch above absorbs exceptions.
		apOperationInProgress = false;
		return enable == isEnabled;
	}

	public static String getApAddress() {
		return wifiApController.getApAddress();
	}
}
