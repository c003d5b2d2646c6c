package com.belbetra.ols.tools.model;

/**
 * Result code and message handed to the online modules' listeners; 0 is success.
 */
public class CldErrCode {
	public int errCode = 0;
	public String errMsg = "";
}
