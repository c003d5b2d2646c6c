package com.belbetra.ols.env.base.bean;

/**
 * Parameters of CldOlsBase.initService (a service process that needs only the configuration).
 */
public class CldOlsServiceParam {
	public boolean isTestVer = false;
	public String appPath;
}
