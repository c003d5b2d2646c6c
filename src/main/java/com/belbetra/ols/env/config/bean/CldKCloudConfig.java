package com.belbetra.ols.env.config.bean;

import com.belbetra.ols.env.config.CldConfigVal;

/**
 * K-cloud config: the destination sync rate.
 */
public class CldKCloudConfig extends CldConfigBean<CldKCloudConfig.ProtItem> {

	public CldKCloudConfig() {
		super(CldConfigVal.CONFIG_KCLOUND, "kcloud", new ProtItem());
	}

	public static class ProtItem {
		/** seconds between destination syncs */
		public int dest_sync_rate = 30;
	}
}
