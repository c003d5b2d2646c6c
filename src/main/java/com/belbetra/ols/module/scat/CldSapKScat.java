/*
 * Builds request descriptors for several server endpoints (upgrade checks, user assets, key-code
 * fetch, map-error report, usage statistics) and turns a road event into a byte payload. Each
 * request method fills a HashMap with the same four protocol constants plus its own fields. It
 * then hands the map, a URL built from CldDalKConfig.getNaviSvrPub() and a key to CldOlsNetUtils
 * as a GET or POST. The static keyCode is shared state set by setKeyCode, so methods that pass it
 * should run after that call. checkOnlineJvVersion and initKeyCode do not use keyCode, and
 * covertReportEvent makes no request at all.
 */
package com.belbetra.ols.module.scat;

import android.text.TextUtils;

import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.env.config.CldDalKConfig;
import com.belbetra.ols.env.decoup.CldKDecoupAPI;
import com.belbetra.ols.env.device.CldKDeviceAPI;
import com.belbetra.ols.module.scat.bean.CldEventReportInfor;
import com.belbetra.ols.module.scat.parse.ProtEventReport;
import com.belbetra.olsbase.CldKReturn;
import com.belbetra.olsbase.CldOlsNetUtils;
import com.belbetra.olsbase.CldPubFuction;
import com.belbetra.olsbase.CldSapParser;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CldSapKScat {
	private static final int RSCHARSET = 1;
	
	private static final int APIVER = 1;
	
	private static final int RSFORMAT = 1;
	
	private static final int UMSAVER = 2;
	
	/**
	 * Decoded key passed by checkUpgrade, getUserKbeans, reportMapErr and uploadData; it stays
	 * null until setKeyCode runs, and every later call sees the latest value.
	 */
	private static String keyCode;
	
	/**
	 * Takes apptype from CldOlsEnv rather than from a parameter and passes null as the key, so it
	 * does not depend on setKeyCode having run.
	 */
	public static CldKReturn checkOnlineJvVersion() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("apiver", APIVER);
		map.put("rscharset", RSCHARSET);
		map.put("rsformat", RSFORMAT);
		map.put("umsaver", UMSAVER);
		map.put("apptype", CldOlsEnv.getInstance().getApptype());
		return CldOlsNetUtils.getGetParms(map, 
				CldDalKConfig.getNaviSvrPub() + "php/upgrade_check_jv_ver.php", null);
	}
	
	/**
	 * Unlike checkOnlineJvVersion, apptype here comes from the caller, and the screen ratios wRate
	 * and hRate travel as "wrate" and "hrate".
	 */
	public static CldKReturn checkUpgrade(int appType, int verCode, int wRate, int hRate) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("apiver", APIVER);
		map.put("rscharset", RSCHARSET);
		map.put("rsformat", RSFORMAT);
		map.put("umsaver", UMSAVER);
		map.put("apptype", appType);
		map.put("hrate", hRate);
		map.put("vercode", verCode);
		map.put("wrate", wRate);
		return CldOlsNetUtils.getGetParms(map, 
				CldDalKConfig.getNaviSvrPub() + "php/upgrade_check_version.php", keyCode);
	}
	
	/**
	 * Copies the caller's event fields into a ProtEventReport, but the kuid, app type and UTC time
	 * are always filled from CldKDecoupAPI, CldOlsEnv and CldKDeviceAPI.getSvrTime(), so any such
	 * values on cri are ignored; returns ProtEventReport.getByteData().
	 */
	public static byte[] covertReportEvent(CldEventReportInfor cri) {
		ProtEventReport pro = new ProtEventReport();
		pro.iDirection = cri.iDirection;
		
		pro.iEventDirect = cri.iEventDirect;
		
		pro.iEventSource = cri.iEventSource;
		
		pro.iEventType = cri.iEventType;
		
		pro.lCellId = cri.lCellId;
		
		pro.lKuid = CldKDecoupAPI.getInstance().getKuid();
		
		pro.lRegionCode = cri.lRegionCode;
		
		pro.lRoadUid = cri.lRoadUid;
		
		pro.lAppType = CldOlsEnv.getInstance().getApptype();
		
		pro.lSpeed = cri.lSpeed;
		
		pro.lSpeedAvg = cri.lSpeedAvg;
		
		pro.lUtcTime = CldKDeviceAPI.getSvrTime();
		
		pro.lX = cri.lX;
		
		pro.lY = cri.lY;
		
		pro.lZ = cri.lZ;
		
		// A null or empty string becomes "" with size 0; otherwise the size counts bytes from
		// getBytes() in the default charset, which is UTF-8 on Android, so three Chinese
		// characters give 9 rather than 3.
		if (!TextUtils.isEmpty(cri.sEventContent)) {
			pro.sEventContent = cri.sEventContent;
			pro.lSizeOfEventContent = pro.sEventContent.getBytes().length;
		} else {
			pro.sEventContent = "";
			pro.lSizeOfEventContent = 0;
		}
		if (!TextUtils.isEmpty(cri.sRoadDescribe)) {
			pro.sRoadDescribe = cri.sRoadDescribe;
			pro.lSizeOfRoadDescribe = pro.sRoadDescribe.getBytes().length;
		} else {
			pro.sRoadDescribe = "";
			pro.lSizeOfRoadDescribe = 0;			
		}
		// A null path or a file that does not exist leaves photo data null with size 0; an
		// existing file is read whole into memory by fileToByte and its size is the array length.
		if (cri.photoPath != null) {
			File f = new File(cri.photoPath);
			if (f.exists()) {
				pro.sPhotoData = CldPubFuction.fileToByte(f);
				pro.lSizeOfPhoto = pro.sPhotoData.length;
			} else {
				pro.lSizeOfPhoto = 0;
				pro.sPhotoData = null;
			}
		} else {
			pro.lSizeOfPhoto = 0;
			pro.sPhotoData = null;
		}
		// Same rule as for the photo: no path or no file gives null voice data and a size of 0.
		if (cri.voicePath != null) {
			File f = new File(cri.voicePath);
			if (f.exists()) {
				pro.sVoiceData = CldPubFuction.fileToByte(f);
				pro.lSzieOfVoice = pro.sVoiceData.length;
			} else {
				pro.lSzieOfVoice = 0;
				pro.sVoiceData = null;
			}
		} else {
			pro.lSzieOfVoice = 0;
			pro.sVoiceData = null;
		}
		return pro.getByteData();
	}
	
	/**
	 * The loginName argument is sent under the "session" key, and appid always comes from
	 * CldOlsEnv.
	 */
	public static CldKReturn getUserKbeans(long kuid, String loginName, int appType, 
			String proVer, int businessId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("apiver", APIVER);
		map.put("rscharset", RSCHARSET);
		map.put("rsformat", RSFORMAT);
		map.put("umsaver", UMSAVER);
		map.put("appid", CldOlsEnv.getInstance().getAppid());
		map.put("bussinessid", businessId);
		map.put("kuid", kuid);
		map.put("prover", proVer);
		map.put("session", loginName);
		map.put("apptype", appType);
		return CldOlsNetUtils.getGetParms(map, 
				CldDalKConfig.getNaviSvrPub() + "php/get_user_assets.php", keyCode);
	}
	
	/**
	 * Passes its own local code instead of keyCode, so it can run before setKeyCode has supplied a
	 * key.
	 */
	public static CldKReturn initKeyCode() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("apiver", APIVER);
		map.put("rscharset", RSCHARSET);
		map.put("rsformat", RSFORMAT);
		map.put("umsaver", UMSAVER);
		String code = "YOUR_KEY_CODE";
		CldOlsEnv.getInstance().isTestVersion();
		return CldOlsNetUtils.getGetParms(map, 
				CldDalKConfig.getNaviSvrPub() + "php/pub_get_code.php", code);
	}
	
	/**
	 * Sends nothing: it only returns a CldKReturn whose url points at the event-report endpoint,
	 * and the caller must fill and send the body.
	 */
	public static CldKReturn reportKtmcEvent() {
		CldKReturn ckr = new CldKReturn();
		ckr.url = CldDalKConfig.getNaviSvrPub() + "php/ktmc_reportevent.php";
		return ckr;
	}
	
	/**
	 * Sent as a POST; retType travels as "type", while retData, kuid and userName are added
	 * through the CldSapParser helpers under "error", "kuid" and "loginname".
	 */
	public static CldKReturn reportMapErr(int appType, String proversion, long kuid,
			String userName, long regionCode, long x, long y, int retType, String retData) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("apiver", APIVER);
		map.put("rscharset", RSCHARSET);
		map.put("rsformat", RSFORMAT);
		map.put("umsaver", UMSAVER);
		map.put("appid", CldOlsEnv.getInstance().getAppid());
		map.put("apptype", appType);
		map.put("prover", proversion);
		map.put("regioncode", regionCode);
		map.put("type", retType);
		map.put("x", x);
		map.put("y", y);
		CldSapParser.putStringToMap(map, "error", retData);
		CldSapParser.putLongToMap(map, "kuid", kuid);
		CldSapParser.putStringToMap(map, "loginname", userName);
		return CldOlsNetUtils.getPostParms(map, 
				CldDalKConfig.getNaviSvrPub() + "php/up_maperror.php", keyCode);
	}
	
	/**
	 * POST of device and login statistics; customerid is sent under the "deviceid" key, and the
	 * eight string fields go through CldSapParser.putStringToMap.
	 */
	public static CldKReturn uploadData(int appType, int bussinessid, String session, 
			long kuid, long customerid, int screenw, int screenh, int os, 
			int uimtype, String wifimac, String imei, String blumac, 
			String prover, String appver, String model, String simno, 
			String osversion, String osrelease) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("apiver", APIVER);
		map.put("rscharset", RSCHARSET);
		map.put("rsformat", RSFORMAT);
		map.put("umsaver", UMSAVER);
		map.put("appid", CldOlsEnv.getInstance().getAppid());
		map.put("apptype", appType);
		map.put("bussinessid", bussinessid);
		map.put("deviceid", customerid);
		map.put("kuid", kuid);
		map.put("os", os);
		map.put("prover", prover);
		map.put("screenh", screenh);
		map.put("screenw", screenw);
		map.put("session", session);
		map.put("uimtype", uimtype);
		CldSapParser.putStringToMap(map, "appver", appver);
		CldSapParser.putStringToMap(map, "blumac", blumac);
		CldSapParser.putStringToMap(map, "imei", imei);
		CldSapParser.putStringToMap(map, "model", model);
		CldSapParser.putStringToMap(map, "osrelease", osrelease);
		CldSapParser.putStringToMap(map, "osversion", osversion);
		CldSapParser.putStringToMap(map, "simno", simno);
		CldSapParser.putStringToMap(map, "wifimac", wifimac);
		return CldOlsNetUtils.getPostParms(map, 
				CldDalKConfig.getNaviSvrPub() + "php/klogin_up_stat_data.php", keyCode);
	}
	
	/**
	 * Stores the decoded form of key, and a later call replaces it for every request that passes
	 * keyCode.
	 */
	public static void setKeyCode(String key) {
		keyCode = CldPubFuction.decodeKey(key);
	}
}
