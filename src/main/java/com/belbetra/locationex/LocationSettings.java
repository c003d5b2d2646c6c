package com.belbetra.locationex;

/**
 * Static class for library settings
 * 
 */
public class LocationSettings {
	/**
	 * These are process-wide mutable statics shared by every caller, with no locking.
	 */
	public static boolean debug = true;
	public static String imei = null;
	public static String imsi = null;
	public static String phoneNumber = null;
	public static String sdkName = "";
	public static String tag = "";
	public static String url = "";
	public static boolean useGps = false;
	public static boolean useNetwork = true;
	public static boolean useCache = true;
	/** a cache hit skips the network location request */
	public static boolean skipNetLocation = false;
	public static boolean enabled = true;
}
