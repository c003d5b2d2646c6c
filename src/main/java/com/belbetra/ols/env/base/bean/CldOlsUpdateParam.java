package com.belbetra.ols.env.base.bean;

/**
 * New versions for CldOlsBase.updateBaseEnv.
 */
public class CldOlsUpdateParam {
	public String appver;
	public String mapver;
}
