package com.belbetra.ols.tools.base;

/**
 * See CldOlsInnerAPI.dealInOut.
 */
public interface ICldOlsInnerListener {
	void dealInOut(String type, String code, String key, int intype1, Object inData1, Object inData2);
}
