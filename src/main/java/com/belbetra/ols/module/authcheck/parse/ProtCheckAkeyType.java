package com.belbetra.ols.module.authcheck.parse;

/**
 * Reply of the key type request: industry is the key's type (2 opens truck planning), key the
 * open-domain key; status 0 is a valid key.
 */
public class ProtCheckAkeyType {
	public int errorCode = 0;
	public String errorMessage;
	public int status;
	public int industry;
	public String key;
}
