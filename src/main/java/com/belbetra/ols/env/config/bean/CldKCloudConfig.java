package com.belbetra.ols.env.config.bean;

import android.text.TextUtils;

import com.belbetra.ols.env.config.CldConfigVal;
import com.belbetra.ols.env.config.parse.ProtGetConfig.ProtConfigItem;
import com.belbetra.olsbase.CldSapParser;

/**
 * K-cloud config: the destination sync rate.
 */
public class CldKCloudConfig {
	public long classtype;
	public String classname;
	public ProtItem configitem;
	public int version;

	public CldKCloudConfig() {
		classtype = CldConfigVal.CONFIG_KCLOUND;
		classname = "kcloud";
		configitem = new ProtItem();
		version = 0;
	}

	/** An empty string, or text that does not parse, leaves every field unchanged. */
	public void protParse(String jsonstring) {
		if (TextUtils.isEmpty(jsonstring)) {
			return;
		}
		CldKCloudConfig allConfig = CldSapParser.fromJson(jsonstring, CldKCloudConfig.class);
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
		/** seconds between destination syncs */
		public int dest_sync_rate = 30;

		public void protParse(ProtItem item) {
			dest_sync_rate = item.dest_sync_rate;
		}

		public void protParse(ProtConfigItem allConfig) {
			dest_sync_rate = allConfig.configitem.dest_sync_rate;
		}
	}
}
