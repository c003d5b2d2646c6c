/*
 * Collects device and app details behind a lazily created singleton. The first getInstance call
 * stores the context and fills static fields with the telephony and connectivity services, the
 * package name, a screen size string and the app key, and later calls and the static getters read
 * those fields. getMcc and canReadPhoneState allow phone-state reads only after the privacy
 * agreement and the READ_PHONE_STATE permission.
 */
package com.belbetra.locationex.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.belbetra.device.CldPhoneManager;
import com.belbetra.log.CldLog;
import com.belbetra.utils.CldPackage;

public class ClientInfo2 {
	private static Context context;
	private static TelephonyManager telephony;
	private static ConnectivityManager connectivity;
	private static String packageName;
	private static String deviceId;
	private static String screenResolution;
	public static String appKey = "";
	private static ClientInfo2 instance = null;

	public boolean verify(String sign) {
		return true;
	}

	/**
	 * Only the first call initializes anything. Later calls return the same instance and ignore
	 * their context argument.
	 */
	public static ClientInfo2 getInstance(Context context) {
		if (instance == null) {
			instance = new ClientInfo2();
			ClientInfo2.context = context;
			telephony = (TelephonyManager) context
					.getSystemService("phone");
			connectivity = (ConnectivityManager) ClientInfo2.context
					.getSystemService("connectivity");
			packageName = ClientInfo2.context.getApplicationContext()
					.getPackageName();
			// The context has to be assigned first, because computeScreenResolution reads the
			// static field rather than a parameter.
			screenResolution = computeScreenResolution();
			appKey = getAppKey(ClientInfo2.context);
		}
		return instance;
	}

	/**
	 * Returns null until getInstance has run once.
	 */
	public static String getPackageName2() {
		return packageName;
	}

	/**
	 * Puts the smaller dimension first, so portrait 1080x1920 and landscape 1920x1080 both give
	 * "1080*1920". It also writes the static field as a side effect.
	 */
	private static String computeScreenResolution() {
		WindowManager wm = (WindowManager) context
				.getSystemService("window");
		DisplayMetrics dm = new DisplayMetrics();
		Display d = wm.getDefaultDisplay();
		d.getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		if (height > width) {
			screenResolution = width + "*" + height;
		} else
			screenResolution = height + "*" + width;
		return screenResolution;
	}

	private ClientInfo2() {
	}

	/**
	 * Asks CldPackage for a key only while appKey is null or empty, then caches it. The context
	 * argument is not read.
	 */
	public static String getAppKey(Context context) {
		if (appKey == null || appKey.equals("")) {
			appKey = CldPackage.getKey();
		}
		return appKey;
	}

	/**
	 * Returns "" when phone state can't be read, the service is missing, or the operator is empty
	 * or the text "null". Otherwise it returns the first three characters, so "12345" gives "123".
	 * A shorter operator throws in substring, which is logged and also yields "".
	 */
	public String getMcc(Context context) {
		if (!canReadPhoneState()) {
			return "";
		}
		String mcc = "";
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (manager != null) {
			try {
				String operator = manager.getNetworkOperator();
				CldLog.i("networt operator: #" + operator + "#");
				if (!TextUtils.isEmpty(operator) && !operator.equalsIgnoreCase("null")) {
					mcc = operator.substring(0, 3);
				}
			} catch (Exception e) {
				CldLog.e("ClientInfoUtil getMcc " + e.toString());
			}
		}
		return mcc;
	}

	/**
	 * Checks the privacy agreement before the permission, so the permission is never queried
	 * without agreement.
	 */
	public static boolean canReadPhoneState() {
		if (!CldPhoneManager.isAgreePrivacypolicy()) {
			return false;
		}
		return CldPackage.checkPermission("android.permission.READ_PHONE_STATE");
	}

}
