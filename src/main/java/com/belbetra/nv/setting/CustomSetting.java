package com.belbetra.nv.setting;

import com.belbetra.device.CldPhoneManager;

/**
 * Values that a customised build sets for the engine: the licence file, the device id and the
 * magic code. This build holds no licence file, so the licence path is empty and the engine's
 * licence check refuses.
 */
public class CustomSetting {

	private static CustomSetting instance = null;

	private String license = "";

	private long magicCode = 0;

	private CustomSetting() {
	}

	public static synchronized CustomSetting getInstance() {
		if (instance == null) {
			instance = new CustomSetting();
		}
		return instance;
	}

	/**
	 * The path of the licence file given to the engine.
	 */
	public String getLicense() {
		return license;
	}

	/**
	 * The device id given to the engine: the phone's IMEI.
	 */
	public String getDeviceId() {
		return CldPhoneManager.getImei();
	}

	public long getMagicCode() {
		return magicCode;
	}
}
