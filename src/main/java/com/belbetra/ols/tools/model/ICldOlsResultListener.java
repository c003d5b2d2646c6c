package com.belbetra.ols.tools.model;

public interface ICldOlsResultListener {
	void onGetResult(CldErrCode errCode);
}
