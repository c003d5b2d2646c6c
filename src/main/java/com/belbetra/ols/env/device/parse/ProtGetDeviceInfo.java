package com.belbetra.ols.env.device.parse;

import com.belbetra.olsbase.parse.ProtBase;

/**
 * Reply of kaccount_reg_device.php: the device id.
 */
public class ProtGetDeviceInfo extends ProtBase {
	public long duid;
}
