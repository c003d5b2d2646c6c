package com.belbetra.ols.env.config.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.belbetra.ols.env.config.CldConfigVal;
import com.belbetra.ols.env.config.parse.ProtGetConfig.ProtConfigItem;
import com.belbetra.ols.env.config.parse.ProtGetConfig.ProtConfigItem.ProtItem.CldFunctionsItem;
import com.belbetra.olsbase.CldSapParser;

/**
 * The functions list (CM or HY, by app type).
 */
public class CldFunctionsConfig {
	public long classtype;
	public String classname;
	public ProtItem configitem;
	public int version;

	public CldFunctionsConfig() {
		classtype = CldConfigVal.CONFIG_FUNCTIONS_CM;
		classname = "functions";
		configitem = new ProtItem();
		version = 0;
	}

	/** An empty string, or text that does not parse, leaves every field unchanged. */
	public void protParse(String jsonstring) {
		if (TextUtils.isEmpty(jsonstring)) {
			return;
		}
		CldFunctionsConfig allConfig = CldSapParser.fromJson(jsonstring, CldFunctionsConfig.class);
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
		public List<CldFunctionsItem> functions = new ArrayList<CldFunctionsItem>();

		public void protParse(ProtItem item) {
			if (item.functions != null) {
				functions = item.functions;
			}
		}

		public void protParse(ProtConfigItem allConfig) {
			if (allConfig.configitem.functions != null) {
				functions = allConfig.configitem.functions;
			}
		}
	}
}
