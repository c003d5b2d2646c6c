package com.belbetra.ols.env.base.bean;

import com.belbetra.ols.env.base.CldOlsEnv;

/**
 * Start parameters of the online modules (CldOlsBase.initBaseEnv), kept by CldOlsEnv.
 */
public class CldOlsBaseParam {
	/** Test build: test servers and test sign keys. */
	public boolean isTestVersion = false;
	public String appPath;
	public int bussinessid;
	public int appid;
	public int apptype;
	public String appname;
	public int cid;
	public boolean isSDKVerion = false;
	public boolean useNewMapOnlineServer = false;
	public boolean useBigData = false;
	public CldOlsEnv.ICldOlsBaseInitListener listener;
	/** SDK key (ak). */
	public String key;
	public CldOlsEnv.ICldOlsBaseExtListener extListener;
	public boolean isAkeyCallAccountSame = false;
	/** Used in place of the phone's IMEI when set. */
	public String customImei;
	public String prover;
	public String appver;
	public String mapver;
	public int module;
	public int osType = 1;
	public int posDeviceType = 1;

	/**
	 * Takes over every value of param.
	 */
	public void resetParam(CldOlsBaseParam param) {
		if (param == null) {
			return;
		}
		isTestVersion = param.isTestVersion;
		appPath = param.appPath;
		bussinessid = param.bussinessid;
		appid = param.appid;
		apptype = param.apptype;
		appname = param.appname;
		cid = param.cid;
		isSDKVerion = param.isSDKVerion;
		useNewMapOnlineServer = param.useNewMapOnlineServer;
		useBigData = param.useBigData;
		listener = param.listener;
		key = param.key;
		extListener = param.extListener;
		isAkeyCallAccountSame = param.isAkeyCallAccountSame;
		customImei = param.customImei;
		prover = param.prover;
		appver = param.appver;
		mapver = param.mapver;
		module = param.module;
		osType = param.osType;
		posDeviceType = param.posDeviceType;
	}
}
