/*
 * Builds the request parameters for account login, logout, vehicle location and aboard-point
 * endpoints and sends them through CldOlsNetUtils, returning its CldKReturn unchanged. Every
 * request starts from getPubMap's common fields and then adds its own fields. Login credentials
 * and the ip are encrypted with CldAescrpy, using the key from CldDalDevice. Device queries pack
 * their ids into a hand-built JSON string under "obj". Most calls use GET against the
 * open-platform server with no key, while loginOut posts to the KA server with CldSapKDevice.key.
 */
package com.belbetra.ols.module.account;

import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.env.config.CldDalKConfig;
import com.belbetra.ols.env.device.CldDalDevice;
import com.belbetra.ols.env.device.CldSapKDevice;
import com.belbetra.ols.tools.CldAescrpy;
import com.belbetra.olsbase.CldKReturn;
import com.belbetra.olsbase.CldOlsNetUtils;
import com.belbetra.olsbase.CldSapParser;

import java.util.HashMap;
import java.util.Map;

public class CldSapKAccount {

	private static String key = "";
	
	/**
	 * These four constants go into every request through getPubMap. ENCRYPT is added separately by
	 * the requests that send it.
	 */
	private static final int APIVER = 1;
	private static final int RSCHARSET = 1;
	private static final int RSFORMAT = 1;
	private static final int UMSAVER = 2;
	private static final int ENCRYPT = 0;
	
	/**
	 * 账号登录，登录名、密码和ip在此加密后上传
	 * @param loginName 登录名
	 * @param loginPwd 密码
	 * @param bussinessId 业务id
	 * @param pwdType 密码类型
	 * @param timestamp 时间戳
	 * @param ip ip地址
	 * @param duid 设备id
	 * @return
	 */
	public static CldKReturn login(String loginName, String loginPwd, int bussinessId, int pwdType, long timestamp, String ip, long duid) {
		// The map already holds appid from the environment, and the put of 21 further down
		// replaces it, because a HashMap keeps only the last value for a key.
		Map<String, Object> mapPost = getPubMap();
		mapPost.put("encrypt", ENCRYPT);
		// getEncryptKey is read again for each field, so all three encrypted values use whatever
		// key CldDalDevice holds at that moment.
		CldSapParser.putStringToMap(mapPost, "loginname", CldAescrpy.encrypt(getEncryptKey(), loginName));
		CldSapParser.putStringToMap(mapPost, "loginpwd", CldAescrpy.encrypt(getEncryptKey(), loginPwd));
		mapPost.put("bussinessid", bussinessId);
		mapPost.put("pwdtype", pwdType);
		mapPost.put("timestamp", timestamp);
		mapPost.put("duid", duid);
		mapPost.put("ak", CldOlsEnv.getInstance().getKey());
		mapPost.put("appid", 21);
		CldSapParser.putStringToMap(mapPost, "ip", CldAescrpy.encrypt(getEncryptKey(), ip));
		// A null final argument is passed here, unlike loginOut, which passes CldSapKDevice.key.
		return CldOlsNetUtils.getGetParms(mapPost,  CldDalKConfig.getNaviSvrOpenPlatform() + "account/loginuser", null);
	}

	/**
	 * 手机号加vin登录
	 * @param loginName 手机号
	 * @param vin
	 * @param bussinessId 业务id
	 * @return
	 */
	public static CldKReturn loginByYQ(String loginName, String vin, int bussinessId) {
		Map<String, Object> mapPost = getPubMap();
		mapPost.put("encrypt", ENCRYPT);
		CldSapParser.putStringToMap(mapPost, "mobile", CldAescrpy.encrypt(getEncryptKey(), loginName));
		CldSapParser.putStringToMap(mapPost, "vin", CldAescrpy.encrypt(getEncryptKey(), vin));
		mapPost.put("bussinessid", bussinessId);
		mapPost.put("ak", CldOlsEnv.getInstance().getKey());
		mapPost.put("appid", 21);
		return CldOlsNetUtils.getGetParms(mapPost, CldDalKConfig.getNaviSvrOpenPlatform() + "account/loginbyyq", null);
	}
	
	/**
	 * 账号登出
	 */
	public static CldKReturn loginOut(long kuid, String session) {
		Map<String, Object> mapPost = getPubMap();
		mapPost.put("kuid", kuid);
		mapPost.put("session", session);
		mapPost.put("bussinessid", CldOlsEnv.getInstance().getBussinessid());
		// kuid and session are sent as given, without CldAescrpy encryption, and the request is
		// posted to the KA server rather than the open platform.
		return CldOlsNetUtils.getPostParms(mapPost, CldDalKConfig.getNaviSvrKA() + "kaccount_logout_user.php", CldSapKDevice.key);
	}
	
	/**
	 * 得到加密密钥
	 * @return
	 */
	private static String getEncryptKey() {
		return CldDalDevice.getInstance().getOpenDomainKAKey();
	}
	
	/**
	 * Returns a fresh map on each call, so the fields one request adds or overrides never leak
	 * into another request.
	 */
	private static Map<String, Object> getPubMap() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("apiver", APIVER);
		map.put("appid", CldOlsEnv.getInstance().getAppid());
		map.put("rscharset", RSCHARSET);
		map.put("rsformat", RSFORMAT);
		map.put("umsaver", UMSAVER);
		return map;
	}
	
	/**
	 * 获取车辆的实时位置
	 * @param deviceIds
	 * @return
	 */
	public static CldKReturn getDeviceLocation(int[] deviceIds) {
		Map<String, Object> mapPost = getPubMap();
		mapPost.put("encrypt", ENCRYPT);
		mapPost.put("ak", CldOlsEnv.getInstance().getKey());
		// 拼成 {"buf_data":{"duid":[id1,id2,...]}}
		StringBuilder duids = new StringBuilder();
		if (deviceIds != null) {
			// Ids are joined with commas and no trailing comma. For example, {3,7} gives
			// {"buf_data":{"duid":[3,7]}}, while a null or empty array gives an empty list [].
			for (int i = 0; i < deviceIds.length; i++) {
				duids.append(deviceIds[i]);
				if (i<deviceIds.length-1) {
					duids.append(",");
				}
			}
		}
		mapPost.put("obj", "{\"buf_data\":{\"duid\":["+duids.toString()+"]}}");
		return CldOlsNetUtils.getGetParms(mapPost, CldDalKConfig.getNaviSvrOpenPlatform() + "cldkp/latestposreq", null);
	}

	/**
	 * 获取车辆的历史位置
	 * @param deviceIds
	 * @param fromTime
	 * @param toTime
	 * @return
	 */
	public static CldKReturn getDeviceLocationByTime(int[] deviceIds, int fromTime, int toTime) {
		Map<String, Object> mapPost = getPubMap();
		mapPost.put("encrypt", ENCRYPT);
		mapPost.put("ak", CldOlsEnv.getInstance().getKey());
		// 每个设备一项：{"start":..,"end":..,"level":1,"ct":0,"duid":..,"type":2}
		StringBuilder items = new StringBuilder();
		if (deviceIds != null) {
			// Each device gets one object with the same time range. For example, id 5 with times
			// 100 to 200 gives {"start":100,"end":200,"level":1,"ct":0,"duid":5,"type":2}, and
			// objects are comma-separated inside "data".
			for (int i = 0; i < deviceIds.length; i++) {
				items.append("{");
				items.append("\"start\":").append(fromTime).append(",");
				items.append("\"end\":").append(toTime).append(",");
				items.append("\"level\":").append(1).append(",");
				items.append("\"ct\":").append(0).append(",");
				items.append("\"duid\":").append(deviceIds[i]).append(",");
				items.append("\"type\":").append(2);
				items.append("}");
				if (i<deviceIds.length-1) {
					items.append(",");
				}
			}
		}
		mapPost.put("obj", "{\"buf_data\":{\"data\":["+items.toString()+"]}}");
		return CldOlsNetUtils.getGetParms(mapPost, CldDalKConfig.getNaviSvrOpenPlatform() + "cldkp/batchpostrackreq", null);
	}
	public static CldKReturn getAboardPoints(int lat,int lon,int type) {
		Map<String, Object> mapPost = getPubMap();
		mapPost.put("encrypt", ENCRYPT);
		mapPost.put("ak", CldOlsEnv.getInstance().getKey());
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("ct", 0);
		// Longitude goes into x and latitude into y, the reverse of the order of the method's
		// arguments.
		params.put("x", lon);
		params.put("y", lat);
		mapPost.put("params", params);
		return CldOlsNetUtils.getGetParms(mapPost, CldDalKConfig.getNaviSvrOpenPlatform() + "navi/getsuggestaboard", null);
	}

}
