package com.belbetra.ols.env.config.bean;

import com.belbetra.ols.env.config.CldConfigVal;
import com.belbetra.ols.env.config.parse.ProtGetConfig.ProtConfigItem.ProtItem.CldBlueToothItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Bluetooth devices the app knows.
 */
public class CldBlueToothConfig extends CldConfigBean<CldBlueToothConfig.ProtItem> {

	public CldBlueToothConfig() {
		super(CldConfigVal.CONFIG_BLUETOOTH, "bluetooth", new ProtItem());
	}

	public static class ProtItem {
		public List<CldBlueToothItem> bluetooth = new ArrayList<CldBlueToothItem>();
	}
}
