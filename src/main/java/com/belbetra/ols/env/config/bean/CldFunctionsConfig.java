package com.belbetra.ols.env.config.bean;

import com.belbetra.ols.env.config.CldConfigVal;
import com.belbetra.ols.env.config.parse.ProtGetConfig.ProtConfigItem.ProtItem.CldFunctionsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The functions list (CM or HY, by app type).
 */
public class CldFunctionsConfig extends CldConfigBean<CldFunctionsConfig.ProtItem> {

	public CldFunctionsConfig() {
		super(CldConfigVal.CONFIG_FUNCTIONS_CM, "functions", new ProtItem());
	}

	public static class ProtItem {
		public List<CldFunctionsItem> functions = new ArrayList<CldFunctionsItem>();
	}
}
