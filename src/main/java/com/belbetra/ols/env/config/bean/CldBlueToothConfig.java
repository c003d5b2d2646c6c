package com.belbetra.ols.env.config.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.belbetra.ols.env.config.CldConfigVal;
import com.belbetra.ols.env.config.parse.ProtGetConfig.ProtConfigItem;
import com.belbetra.ols.env.config.parse.ProtGetConfig.ProtConfigItem.ProtItem.CldBlueToothItem;
import com.belbetra.olsbase.CldSapParser;

/**
 * Bluetooth devices the app knows.
 */
public class CldBlueToothConfig {
	public long classtype;
	public String classname;
	public ProtItem configitem;
	public int version;

	public CldBlueToothConfig() {
		classtype = CldConfigVal.CONFIG_BLUETOOTH;
		classname = "bluetooth";
		configitem = new ProtItem();
		version = 0;
	}

	/** An empty string, or text that does not parse, leaves every field unchanged. */
	public void protParse(String jsonstring) {
		if (TextUtils.isEmpty(jsonstring)) {
			return;
		}
		CldBlueToothConfig allConfig = CldSapParser.fromJson(jsonstring, CldBlueToothConfig.class);
		if (allConfig != null) {
			classtype = allConfig.classtype;
			classname = allConfig.classname;
			version = allConfig.version;
			if (allConfig.configitem != null) {
				configitem.protParse(allConfig.configitem);
			}
		}
	}

	public void protParse(ProtConfigItem allConfig) {
		if (allConfig != null) {
			classtype = allConfig.classtype;
			classname = allConfig.classname;
			version = allConfig.version;
			if (allConfig.configitem != null) {
				configitem.protParse(allConfig);
			}
		}
	}

	public static class ProtItem {
		public List<CldBlueToothItem> bluetooth = new ArrayList<CldBlueToothItem>();

		public void protParse(ProtItem item) {
			if (item.bluetooth != null) {
				bluetooth = item.bluetooth;
			}
		}

		public void protParse(ProtConfigItem allConfig) {
			if (allConfig.configitem.bluetooth != null) {
				bluetooth = allConfig.configitem.bluetooth;
			}
		}
	}
}
