package com.belbetra.ols.env.base;

import com.belbetra.ols.env.base.bean.CldOlsBaseParam;
import com.belbetra.ols.tools.model.CldOlsInitMod;

/**
 * First module: takes the start parameters into CldOlsEnv.
 */
public class CldOlsEnvMod extends CldOlsInitMod {

	@Override
	public int init(Object param) {
		if (param == null) {
			return -1;
		}
		CldOlsBaseParam initParam = (CldOlsBaseParam) param;
		CldOlsEnv.getInstance().init(initParam.isTestVersion, initParam.appPath);
		// init may have switched a test build to release; keep that in the stored parameters
		initParam.isTestVersion = CldOlsEnv.getInstance().isTestVersion();
		CldOlsEnv.getInstance().setParam(initParam);
		CldOlsEnv.getInstance().initKey(initParam.key);
		return 0;
	}

	@Override
	public void initOnlineData(Object objData) {
	}
}
