/*
 * Response holder that adds a data list of DeviceLocationByTimeInfo entries to ProtBase.
 */
package com.belbetra.ols.module.account.parse;

import com.belbetra.ols.module.account.bean.DeviceLocationByTimeInfo;
import com.belbetra.olsbase.parse.ProtBase;

import java.util.List;

public class ProtDeviceLocationByTimeInfo extends ProtBase {
	public List<DeviceLocationByTimeInfo> data;
}
