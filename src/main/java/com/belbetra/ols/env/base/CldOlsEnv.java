/*
 * Holds the online-service environment. App path, key, app identity codes and version flags live
 * in one CldOlsBaseParam, while device identifiers are fetched live from CldPhoneManager and
 * CldPhoneNet. init sets the app path and test flag, and initKey reads both, so init is expected
 * to run first. setParam and setVercode also persist values through CldSetting, and several device
 * getters catch exceptions, log them and return the string "empty" instead of throwing.
 */
package com.belbetra.ols.env.base;

import android.content.Context;
import android.text.TextUtils;

import com.belbetra.base.CldBase;
import com.belbetra.device.CldPhoneManager;
import com.belbetra.device.CldPhoneNet;
import com.belbetra.file.CldFile;
import com.belbetra.file.CldIniFile;
import com.belbetra.log.CldLog;
import com.belbetra.ols.env.base.bean.CldOlsBaseParam;
import com.belbetra.ols.tools.MD5Util;
import com.belbetra.setting.CldSetting;
import com.belbetra.utils.CldPackage;

import java.io.File;

//参数类
public class CldOlsEnv {

	private boolean isAppUpdate = false;
	private int vercode;
	private String m_Prover = null;
	private boolean isCCMode = false;

	private static CldOlsEnv instance = null;

	private final CldOlsBaseParam param = new CldOlsBaseParam();

	private CldOlsEnv() {

	}

	/**
	 * 获取设备码：依次尝试 imei、wifi mac、sn、蓝牙 mac
	 * 
	 * @return 设备码
	 */
	public String getDeviceCode() {
		// The fallback moves on only when a source returns null. getImei and getSN return "empty"
		// on an exception, so that string ends the search instead of falling through.
		String result = null;
		result = getImei();
		if (result != null) {
			return result;
		}
		result = getWifiMac();
		if (result != null) {
			return result;
		}
		result = getSN();
		if (result != null) {
			return result;
		}
		result = getBlueMac();
		if (result != null) {
			return result;
		}
		return null;
	}

	/**
	 * guid生成：md5(SIMCARDID+IMEI+timestamp）
	 */
	public String getGuid(long timestamp) {
		// The placeholders replace only null or empty results, while a failed lookup yields
		// "empty", which is hashed as it is. For example, IMSI 123, IMEI 456 and timestamp 1000
		// hash the string 1234561000.
		String SIMCARDID = getInstance().getImsi();
		String IMEI = getInstance().getImei();
		if (TextUtils.isEmpty(SIMCARDID)) {
			SIMCARDID = "SIMCARDID";
		}
		if (TextUtils.isEmpty(IMEI)) {
			IMEI = "IMEI";
		}
		return MD5Util.MD5(SIMCARDID + IMEI + timestamp);
	}

	public String getImei() {
		// A non-empty custom IMEI from the param object overrides the device value.
		if (!TextUtils.isEmpty(param.customImei)) {
			return param.customImei;
		} else {
			try {
				return CldPhoneManager.getImei();
			} catch (Exception e) {
				CldLog.e("ols", "has no imei auth!");
			}
			return "empty";
		}
	}

	public String getImsi() {
		try {
			return CldPhoneManager.getImsi();
		} catch (Exception e) {
			CldLog.e("ols", "has no imsi auth!");
		}
		return "empty";
	}

	public String getModel() {
		try {
			return CldPhoneManager.getPhoneModel();
		} catch (Exception e) {
			CldLog.e("ols", "has no model auth!");
		}
		return "empty";
	}

	public String getOSVersion() {
		try {
			return CldPhoneManager.getOSVersion();
		} catch (Exception e) {
			CldLog.e("ols", "has no os auth!");
		}
		return "empty";
	}

	public String getProver() {
		// A test prover, when present, takes precedence over param.prover.
		String mTestver = getTestProver();
		if (!TextUtils.isEmpty(mTestver)) {
			return mTestver;
		}else{
			return param.prover;
		}
	}

	public String getSDKVersion() {
		try {
			return CldPhoneManager.getSDKVersion();
		} catch (Exception e) {
			CldLog.e("ols", "has no sdk auth!");
		}
		return "empty";
	}

	public String getSN() {
		try {
			return CldPhoneManager.getSimSerialNumber();
		} catch (Exception e) {
			CldLog.e("ols", "has no sn auth!");
		}
		return "empty";
	}

	public String getTestProver() {
		// A non-empty value is cached in m_Prover. Outside test mode nothing is read, so the
		// method returns whatever m_Prover already holds, initially null. An empty ini value is
		// not cached, so the ini is read again on the next call.
		if (!TextUtils.isEmpty(m_Prover)) {
			return m_Prover;
		} else if (getInstance().isTestVersion()) {
			m_Prover = CldIniFile.getValue("prover", "");
		}
		return m_Prover;
	}

	/**
	 * 获取simcard type
	 * 
	 * @return 4：中国移动；5：46003；6：46001；-1：未知
	 */
	public int getUimtype() {
		try {
			// Compares the operator code string, and any code not listed, an empty string or an
			// exception yields -1.
			String IMSI = CldPhoneManager.getSimOperator();
			if (IMSI != null && IMSI.length() > 0) {
				if (IMSI.equals("46000") || IMSI.equals("46002")
						|| IMSI.equals("46007")) {
					return 4;
				} else if (IMSI.equals("46003")) {
					return 5;
				} else if (IMSI.equals("46001")) {
					return 6;
				}
			}
		} catch (Exception e) {
			CldLog.e("ols", "has no sim auth!");
		}
		return -1;
	}

	/**
	 * Lazily creates the single instance on first call, without locking.
	 */
	public static CldOlsEnv getInstance() {
		if (instance == null) {
			instance = new CldOlsEnv();
		}
		return instance;
	}

	public void init(final boolean isTestVersion, final String appPath) {
		param.appPath = appPath;
		param.isTestVersion = isTestVersion;
		// A cldolsver.cfg file in the app path forces release mode even when the caller asked for
		// a test build.
		if (isTestVersion
				&& CldFile.isExist(appPath + "/cldolsver.cfg")) {
			CldLog.d("ols", "open rel ver by config!service");
			param.isTestVersion =  false;
		}
	}

	public void initKey(String key) {
		// An explicit key wins outright. Otherwise the package key is used, and in test mode a
		// non-empty key from keyconfig.ini, section config, replaces it, which relies on init
		// having set the app path and test flag.
		if (!TextUtils.isEmpty(key)) {
			param.key = key;
			return;
		}
		param.key = CldPackage.getKey();
		if (CldOlsEnv.getInstance().isTestVersion()) {
			File appFile = new File(CldOlsEnv.getInstance().getAppPath()
					+ "/keyconfig.ini");
			if (appFile.exists()) {
				CldIniFile configFile = new CldIniFile(appFile);
				String mkey = (String) configFile.getValue("config", "key", "");
				if (TextUtils.isEmpty(mkey)) {
					CldLog.w("ols_search", "config key is empty!");
				} else {
					param.key = mkey;
					CldLog.w("ols_search", "use config key!");
				}
			}

		}
	}

	public boolean isGpsValid() {
		// Without an external listener, GPS is reported invalid.
		if (param.extListener != null) {
			return param.extListener.isGpsValid();
		}
		return false;
	}

	/**
	 * 车机特有的参数
	 */
	public void setCarMode() {
		param.appid = 24;
		param.apptype = 5;
		param.bussinessid = 5;
		param.osType = 1;
	}

	/**
	 * iphone特有的参数
	 */
	public void setIponeMode() {
		param.apptype = 2;
		param.appid = 12;
		param.bussinessid = 4;
		param.osType = 2;
	}

	/**
	 * 设置Param
	 */
	public void setParam(CldOlsBaseParam param) {
		// An apptype of 42 switches on CC mode, and the identity values and paths are written to
		// CldSetting so they persist beyond this object.
		this.param.resetParam(param);
		isCCMode = (this.param.apptype == 42);
		CldSetting.put("apptype", this.param.apptype+"");
		CldSetting.put("bussinessid", this.param.bussinessid+"");
		CldSetting.put("appid", this.param.appid+"");
		CldSetting.put("ols_appPath", this.param.appPath);
		CldSetting.put("prover", this.param.prover);
	}

	public void setVercode(int vercode) {
		this.vercode = vercode;
		CldSetting.put("ols_vercode", this.vercode);

	}

	public String getAppName() {
		return param.appname;
	}

	public String getAppPath() {
		return param.appPath;
	}

	public int getAppid() {
		return param.appid;
	}

	public int getApptype() {
		return param.apptype;
	}

	public String getAppver() {
		return param.appver;
	}

	public String getBlueMac() {
		return CldPhoneNet.getBluetoothAddress();
	}

	public int getBussinessid() {
		return param.bussinessid;
	}

	public int getCid() {
		return param.cid;
	}

	/**
	 * 获取sdk上下文
	 * 
	 * @return sdk上下文
	 */
	public Context getContext() {
		return CldBase.getAppContext();
	}

	public String getCustomImei() {
		return param.customImei;
	}

	public String getDeviceName() {
		return CldPhoneManager.getDeviceName();
	}
	
	

	public ICldOlsBaseExtListener getExtListener() {
		return param.extListener;
	}

	public String getKey() {
		return param.key;
	}

	public String getMapver() {
		return param.mapver;
	}

	public int getModule() {
		return param.module;
	}

	public int getOsType() {
		return param.osType;
	}

	public int getPosDeviceType() {
		return param.posDeviceType;
	}

	public int getScreenH() {
		return CldPhoneManager.getScreenHeight();
	}

	public int getScreenW() {
		return CldPhoneManager.getScreenWidth();
	}

	public int getVercode() {
		return vercode;
	}

	public int getVersionType() {
		// 1 marks a test build and 2 a release build.
		if (param.isTestVersion) {
			return 1;
		} else {
			return 2;
		}
	}

	public String getWifiMac() {
		return CldPhoneNet.getMacAddress();
	}
	
	

	public boolean isAkeyCallSame() {
		return param.isAkeyCallAccountSame;
	}

	public boolean isAppUpdate() {
		return isAppUpdate;
	}

	public boolean isCCMode() {
		return isCCMode;
	}

	

	public boolean isSDKVersion() {
		return param.isSDKVerion;
	}

	public boolean isTestVersion() {
		return param.isTestVersion;
	}

	public boolean isUseBigData() {
		return param.useBigData;
	}
	
	

	public boolean isUseNewMapOnlineServer() {
		return param.useNewMapOnlineServer;
	}

	public void setAppUpdate(boolean isAppUpdate) {
		this.isAppUpdate = isAppUpdate;
	}

	public void setAppver(String appver) {
		param.appver = appver;
	}

	public void setMapver(String mapver) {
		param.mapver = mapver;
	}

	public void setPosDeviceType(int posDeviceType) {
		// Zero or negative values are ignored, keeping the previous type.
		if (posDeviceType > 0) {
			param.posDeviceType = posDeviceType;
		}
	}

	public void setUseBigData(boolean useBigData) {
		param.useBigData = useBigData;
	}
	
	
	

	/**
	 * Reached through the param object's extListener, which isGpsValid consults.
	 */
	public interface ICldOlsBaseExtListener {

		boolean isGpsValid();
	}

	public interface ICldOlsBaseInitListener {
		void onModuleInit();

		void onInitDuid();

		void onUpdateConfig();
	}

	public interface ICldOlsModuleInitListener {
		void onInitReslut();

	}

	public interface ICldOlsVerUpdateListener {
		/**
		 * 版本升级
		 */
		void onUpdateVer();

	}
}
