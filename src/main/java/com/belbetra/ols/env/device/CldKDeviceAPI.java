package com.belbetra.ols.env.device;

import com.belbetra.olsbase.CldPubFuction;

/**
 * Device facade: the duid the account server gave this device and the server time.
 */
public class CldKDeviceAPI {

	/** The device id, 0 until registration succeeded. */
	public static long getDuid() {
		return CldDalDevice.getInstance().getDuid();
	}

	/**
	 * Server time in seconds: the local time less the offset measured by initSvrTime.
	 */
	public static long getSvrTime() {
		return CldPubFuction.getLocalTime() - CldDalDevice.getInstance().getTimeDif();
	}
}
