package com.belbetra.ols.tools.model;

public interface ICldResultListener {
	void onGetResult(int errCode);
}
