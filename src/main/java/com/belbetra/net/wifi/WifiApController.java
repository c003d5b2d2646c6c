/*
 * Drives the Wi-Fi hotspot through WifiManager methods that are reached by reflection.
 * isApSupported looks up each method once, caches it in a static map and remembers the verdict.
 * The constructor refuses to build without support, so the instance methods can take their methods
 * from the cache. Devices whose WifiConfiguration has an mWifiApProfile field use a different name
 * for the config setter and keep the SSID inside that profile. Instance methods log failures and
 * return false or null instead.
 */
package com.belbetra.net.wifi;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.belbetra.log.CldLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class WifiApController {
	private final WifiManager wifiManager;
	private static final Map<String, Method> methodCache = new HashMap<String, Method>();
	/**
	 * Stays null until isApSupported first finishes, then holds its verdict for the rest of the
	 * process.
	 */
	private static Boolean apSupportCache;
	private static boolean hasWifiApProfile;
	
	public WifiApController(WifiManager manager) {
		if (!isApSupported()) {
			throw new RuntimeException("Unsupport Ap!");
		}
		CldLog.i("Build.BRAND -----------> " + Build.BRAND);
		wifiManager = manager;
	}

	public static synchronized boolean isApSupported() {
		if (apSupportCache != null) {
			return apSupportCache;
		}
		boolean result = true;
		Field field;
		try {
			// getDeclaredField throws when the field is absent, which leaves hasWifiApProfile
			// false. This probe must run before getSetConfigMethodName is used below.
			field = WifiConfiguration.class.getDeclaredField("mWifiApProfile");
			hasWifiApProfile = field != null ? true : false;
		} catch (Exception e) {
			CldLog.d("mWifiApProfile reflect error");
		}
		try {
			// Each probe runs only if all earlier ones succeeded, and it resets result first, so
			// one missing method makes the verdict false.
			result = false;
			Method method1 = WifiManager.class.getMethod("getWifiApState");
			methodCache.put("getWifiApState", method1);
			result = method1 != null ? true : false;
		} catch (SecurityException e) {
			CldLog.e("SecurityException");
		} catch (NoSuchMethodException e) {
			CldLog.e("NoSuchMethodException");
		}
		if (result) {
			try {
				result = false;
				Method method2 = WifiManager.class.getMethod("setWifiApEnabled",new Class[] { WifiConfiguration.class, Boolean.TYPE });
				methodCache.put("setWifiApEnabled", method2);
				result = method2 != null ? true : false;
			} catch (SecurityException e) {
				CldLog.e("SecurityException");
			} catch (NoSuchMethodException e) {
				CldLog.e("NoSuchMethodException");
			}
		}
		if (result) {
			try {
				result = false;
				Method method3 = WifiManager.class.getMethod("getWifiApConfiguration");
				methodCache.put("getWifiApConfiguration", method3);
				result = method3 != null ? true : false;
			} catch (SecurityException e) {
				CldLog.e("SecurityException");
			} catch (NoSuchMethodException e) {
				CldLog.e("NoSuchMethodException");
			}
		}
		if (result) {
			try {
				result = false;
				Method method4 = WifiManager.class.getMethod(getSetConfigMethodName(),new Class[] { WifiConfiguration.class });
				methodCache.put(getSetConfigMethodName(), method4);
				result = method4 != null ? true : false;
			} catch (SecurityException e) {
				CldLog.e("SecurityException");
			} catch (NoSuchMethodException e) {
				CldLog.e("NoSuchMethodException");
			}
		}
		if (result) {
			try {
				result = false;
				Method method5 = WifiManager.class.getMethod("isWifiApEnabled");
				methodCache.put("isWifiApEnabled", method5);
				result = method5 != null ? true : false;
			} catch (SecurityException e) {
				CldLog.e("SecurityException");
			} catch (NoSuchMethodException e) {
				CldLog.e("NoSuchMethodException");
			}
		}
		apSupportCache = Boolean.valueOf(result);
		// The cache is now set, so this recursive call simply returns it.
		return isApSupported();
	}

	public WifiConfiguration getApConfiguration() {
		WifiConfiguration config = null;

		try {
			Method method = methodCache.get("getWifiApConfiguration");
			// The method is present, because the constructor succeeds only after isApSupported has
			// found every method.
			config = (WifiConfiguration) method.invoke(wifiManager, new Object[0]);
			if (usesWifiApProfile()) {
				config = applyProfileSsid(config);
			}
		} catch (Exception e) {
			CldLog.e(e.getMessage());
		}

		return config;
	}

	public boolean isApEnabled() {
		boolean result = false;
		try {
			Method method = methodCache.get("isWifiApEnabled");
			result = (Boolean) method.invoke(wifiManager, new Object[0]);
		} catch (Exception e) {
			CldLog.e(e.getMessage());
		}

		return result;
	}

	/**
	 * Returns the first non-loopback site-local address on any interface, in enumeration order,
	 * without limiting the search to the hotspot. If none is found or enumeration fails, it
	 * returns the fixed fallback.
	 */
	public String getApAddress() {
		try {
			for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = (NetworkInterface) en.nextElement();
				for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
					if ((!inetAddress.isLoopbackAddress()) && (inetAddress.isSiteLocalAddress())) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return "192.168.43.1";
	}

	/**
	 * Before enabling, Wi-Fi client mode is switched off, and whether it was on is stored in
	 * wasWifiEnabled. A later disable switches Wi-Fi back on if it was on before and is now off.
	 * For example, with Wi-Fi on, enabling gives Wi-Fi off and AP on, and disabling gives AP off
	 * and Wi-Fi on again.
	 */
	public boolean setApEnabled(WifiConfiguration config, boolean enabled) {
		boolean result = false;

		try {
			if (enabled) {
				wasWifiEnabled = (wifiManager.isWifiEnabled());
				if (wasWifiEnabled) {
					wifiManager.setWifiEnabled(false);
				}
			}

			Method method = methodCache.get("setWifiApEnabled");
			result = (Boolean) method.invoke(wifiManager,new Object[] { config, Boolean.valueOf(enabled) });
		} catch (Exception e) {
			e.printStackTrace();
			CldLog.e(e.getMessage());
		}

		if ((!enabled) && (wasWifiEnabled && !wifiManager.isWifiEnabled())) {
			wifiManager.setWifiEnabled(true);
		}
		return result;
	}

	// Copies the SSID from the nested mWifiApProfile object when the platform has one.
	private WifiConfiguration applyProfileSsid(WifiConfiguration config) {
		try {
			Object profile = FieldAccessor.getFieldValue(config, "mWifiApProfile");
			if (profile != null) {
				Object profileSsid = FieldAccessor.getFieldValue(profile, "SSID");
				// A non-String value throws and is caught, which leaves config unchanged. A null
				// profile SSID sets config.SSID to null.
				String ssid = (String) profileSsid;
				config.SSID = ssid;
			}
		} catch (Exception e) {
			CldLog.e("" + e.getMessage());
		}
		return config;
	}

	private boolean usesWifiApProfile() {
		return hasWifiApProfile;
	}

	private static String getSetConfigMethodName() {
		// The result is correct only after isApSupported has probed for the field.
		return hasWifiApProfile ? "setWifiApConfig" : "setWifiApConfiguration";
	}

	/**
	 * This is instance state, so Wi-Fi is restored only when enable and disable go through the
	 * same controller.
	 */
	private boolean wasWifiEnabled = false;
}
