package com.belbetra.ols.module.account;

import com.belbetra.ols.tools.model.CldOlsInitMod;

/**
 * Account module: registers the account with the decoupling layer.
 */
public class CldKAccountMod extends CldOlsInitMod {

	@Override
	public int init(Object param) {
		CldKAccountAPI.getInstance().init();
		return 0;
	}

	@Override
	public void initOnlineData(Object objData) {
	}
}
