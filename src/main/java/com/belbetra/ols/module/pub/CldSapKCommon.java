/*
 * Builds request descriptors and URLs for a navigation client's online services: map version
 * checks, toolbox web pages (fuel, ride-hailing, truck), traffic-limit queries, official-client
 * genuineness and update checks, item sharing and city lookup. Most request methods fill a HashMap
 * of parameters and pass it, with a server base address from CldDalKConfig, to CldOlsNetUtils,
 * returning the CldKReturn it produces. The URL builders concatenate strings and return them
 * directly. Results depend on singletons read at call time (CldOlsEnv, CldKDecoupAPI,
 * CldKDeviceAPI, CldKCommonAPI), so login state and environment flags change the output.
 */
package com.belbetra.ols.module.pub;

import android.text.TextUtils;

import com.belbetra.log.CldLog;
import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.env.config.CldDalKConfig;
import com.belbetra.ols.env.decoup.CldKDecoupAPI;
import com.belbetra.ols.env.device.CldKDeviceAPI;
import com.belbetra.ols.module.pub.bean.CldShareItem;
import com.belbetra.ols.tools.MD5Util;
import com.belbetra.olsbase.CldEDecrpy;
import com.belbetra.olsbase.CldKReturn;
import com.belbetra.olsbase.CldOlsNetUtils;
import com.belbetra.olsbase.CldSapParser;
import com.belbetra.utils.CldPackage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CldSapKCommon {

	/**
	 * Chooses between two key strings by the test-version flag; the result is passed as the last
	 * argument of the official-client requests and of the gas check.
	 */
	private static String getKpndKey() {
		if (CldOlsEnv.getInstance().isTestVersion()) {
			return "KPND_TEST_KEY_PLACEHOLDER";
		}
		return "KPND_KEY_PLACEHOLDER";
	}

	/**
	 * URL-encodes a value as UTF-8 for use inside a query string; UTF-8 support is required of
	 * every Java platform, so the fallback of returning the raw value is not expected to run.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * 检查在线地图版本
	 * 
	 * @param provincemask
	 *            支持的省份掩码
	 * @param maptype
	 *            地图类型(0：高精度;1：中精度;2：行政区（V1/V2），大于1代表省)
	 * @param mapversion
	 *            地图版本
	 * @return
	 */
	public static CldKReturn checkOnlineMapVersion(int provincemask, int maptype, int mapversion) {
		// Delegates with cityid 0, so callers without a city still send the "d" parameter, as 0.
		return checkOnlineMapVersion(provincemask, maptype, mapversion, 0);
	}

	/**
	 * 检查在线地图版本
	 * 
	 * @param provincemask
	 *            支持的省份掩码
	 * @param maptype
	 *            地图类型(0：高精度;1：中精度;2：行政区（V1/V2），大于1代表省)
	 * @param mapversion
	 *            地图版本
	 * @param cityid
	 *            城市id
	 * @return
	 */
	public static CldKReturn checkOnlineMapVersion(int provincemask, int maptype, int mapversion, int cityid) {
		// The server's parameter names differ from the argument names: provincemask is sent as
		// "version", maptype as "t", mapversion as "f" and cityid as "d".
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("version", provincemask);
		param.put("t", maptype);
		param.put("f", mapversion);
		param.put("d", cityid);
		param.put("apptype", CldOlsEnv.getInstance().getApptype());
		param.put("appver", CldPackage.getAppVersion());
		CldKReturn result = null;
		// The flag picks the base address; both branches request the same pub_getversion.ums path
		// with no key.
		if (!CldOlsEnv.getInstance().isUseNewMapOnlineServer()) {
			// 使用旧的地图地址
			result = CldOlsNetUtils.getGetParms(param, CldDalKConfig.getNaviSvrON() + "pub_getversion.ums", null);
		} else {
			result = CldOlsNetUtils.getGetParms(param, CldDalKConfig.getNaviSvrOnlineNavi1() + "pub_getversion.ums",
					null);
		}
		return result;
	}

	/**
	 * 油站加油
	 * 
	 * @param type
	 *            方式0调用浏览器，1内部WebView
	 * @param duid
	 *            用户账号
	 * @param business
	 *            平台方
	 * @param session
	 *            会话
	 * @param lon
	 *            经度
	 * @param lat
	 *            纬度
	 * @return
	 */
	public static String getCZBURL(final int type, long duid, final int business, final String session, double lon,
			double lat) {
		final String tool = "oil";
		StringBuilder sBuilder = new StringBuilder();
		// The duid argument is sent as "userid", while "duid" always carries the device ID from
		// CldKDeviceAPI.
		sBuilder.append(CldDalKConfig.getNaviSvrWS() + "toolbox/go.php?tool=" + tool + "&type=" + type
				+ "&business=" + business + "&duid=" + CldKDeviceAPI.getDuid() + "&userid=" + duid);
		// platformCode is the bound mobile only when the user is logged in and a bound mobile is
		// non-empty; otherwise it is "KLD" followed by the device ID, e.g. device ID 123 gives
		// platformCode=KLD123.
		if (CldKDecoupAPI.getInstance().isLogined()) {
			if (!TextUtils.isEmpty(CldKDecoupAPI.getInstance().getBindMobile())) {
				sBuilder.append("&platformCode=" + CldKDecoupAPI.getInstance().getBindMobile());
			} else {
				sBuilder.append("&platformCode=KLD" + CldKDeviceAPI.getDuid());
			}
		} else {
			sBuilder.append("&platformCode=KLD" + CldKDeviceAPI.getDuid());
		}
		// Coordinates are appended only when both are above zero; lon 116.3 and lat 39.9 give
		// "&lng=116.3&lat=39.9", while a zero in either leaves both out.
		if (lon > 0 && lat > 0) {
			sBuilder.append("&lng=" + lon);
			sBuilder.append("&lat=" + lat);
		}
		// The session is appended last and unencoded.
		sBuilder.append("&session=" + session);
		return sBuilder.toString();
	}
	
	/**
	 * 触动检查
	 * 
	 * @param lng
	 * @param lat
	 * @return
	 */
	public static CldKReturn checkCZBGas(double lng, double lat) {
		// Unlike the fuel URL builder, the coordinates are always sent here, with no check for
		// positive values, and the request carries the key from getKpndKey.
		Map<String, Object> param = new HashMap<String, Object>();
		String tool = "gas";
		param.put("tool", tool);
		// 经度
		param.put("lng", lng);
		// 纬度
		param.put("lat", lat);
		return CldOlsNetUtils.getGetParms(param,
				CldDalKConfig.getNaviSvrWS() + "toolbox/go.php", getKpndKey());
	}

	/**
	 * Concatenates the same base toolbox query as the other builders without optional parts; no
	 * value is URL-encoded here.
	 */
	public static String getToolBoxURL(String tool, final int business, final int type, long duid,
			final String session) {
		return CldDalKConfig.getNaviSvrWS() + "toolbox/go.php?tool=" + tool + "&type=" + type + "&business="
				+ business + "&duid=" + CldKDeviceAPI.getDuid() + "&userid=" + duid + "&session=" + session;
	}

	/**
	 * 滴滴出行
	 * 
	 * @param x
	 *            经度
	 * @param y
	 *            纬度
	 * @param strFName
	 *            名称
	 * @param business
	 * @param type
	 *            弹出方式1:使用浏览器。2：使用内置webview
	 * @param userid
	 * @param session
	 * @return
	 */
	public static String getDidiToolBoxURL(int x, int y, String strFName, final int business, final int type,
			long userid, final String session) {
		final String tool = "didi";
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append(CldDalKConfig.getNaviSvrWS() + "toolbox/go.php?tool=" + tool + "&type=" + type
				+ "&business=" + business + "&duid=" + CldKDeviceAPI.getDuid() + "&userid=" + userid);
		// Grid coordinates are ints and are added only when both are above zero.
		if (x > 0 && y > 0) {
			sBuilder.append("&x=" + x);
			sBuilder.append("&y=" + y);
		}
		// Only the place name is URL-encoded, since it can contain characters not allowed in a
		// query string.
		if (!TextUtils.isEmpty(strFName)) {
			sBuilder.append("&fromname=" + encodeParam(strFName));
		}
		// Unlike the fuel URL, the phone is added from the bound mobile whether or not the user is
		// logged in.
		if (!TextUtils.isEmpty(CldKDecoupAPI.getInstance().getBindMobile())) {
			sBuilder.append("&phone=" + CldKDecoupAPI.getInstance().getBindMobile());
		}
		sBuilder.append("&session=" + session);
		return sBuilder.toString();
	}

	/**
	 * 获取激活码
	 * 
	 * @param province
	 * @param name
	 * @param md5Name
	 *            加密密钥，同时作为参数前缀
	 * @return
	 */
	public static CldKReturn getFFActiveCode(String province, String name, String md5Name) {
		// Province and name are joined by a semicolon, e.g. "A" and "B" give "A;B", then encrypted
		// with md5Name as the key.
		String sourceName = province + ";" + name;
		CldEDecrpy cldEDecrpy = new CldEDecrpy(sourceName, md5Name);
		Map<String, Object> param = new HashMap<String, Object>();
		// The "s" value is md5Name followed directly by the ciphertext, so the receiver can split
		// off the key prefix.
		param.put("s", md5Name + cldEDecrpy.encrypt());
		return CldOlsNetUtils.getGetParms(param, CldDalKConfig.getNaviSvrKPnd(),
				"&ac=getffactivecode&", null);
	}

	/**
	 * 全方位限行查询
	 * 
	 * @param type
	 *            类型
	 * @param districtid
	 *            行政区id
	 * @param duid
	 *            设备ID
	 * @param userid
	 *            用户账号
	 * @param session
	 *            会话ID
	 * @param businessid
	 *            平台Key
	 * @param version
	 *            当前Appver
	 * @param apptype
	 *            平台类型
	 * @param prover
	 *            省代码
	 * @param chnum
	 *            渠道
	 * @return
	 */
	public static CldKReturn getDistLimitInfo(int type, int districtid, long duid, long userid, String session,
			int businessid, int version, int apptype, String prover, int chnum) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("type", type);
		// 行政区id
		param.put("districtid", districtid);
		param.put("duid", duid);
		param.put("userid", userid);
		param.put("session", session);
		param.put("bussinessid", businessid);
		// 客户端当前App的版本
		param.put("version", version);
		// 平台类型
		param.put("apptype", apptype);
		// 判断所属的省份
		param.put("prover", prover);
		param.put("chnum", chnum);
		// The request is built without a key; its url is then extended with a check code.
		CldKReturn rlt = CldOlsNetUtils.getGetParms(param,
				CldDalKConfig.getNaviSvrON() + "als_getlimit_j.ums", null);
		String murl = rlt.url;
		// Milliseconds are reduced to whole seconds, e.g. 12,345 ms gives 12.
		long time = System.currentTimeMillis() / 1000;
		// 校验码由地址加当前秒数计算，秒数本身不拼入地址
		String key = MD5Util.MD5(murl + time);
		// The check code is appended after all other parameters, so it is computed over the
		// complete url built before it.
		murl = murl + "&scode=" + key;
		CldLog.i("ols", murl);
		rlt.url = murl;
		return rlt;
	}

	/**
	 * 全方位限行查询
	 * 
	 * @param type
	 *            类型
	 * @param key
	 * @param uid
	 * @param duid
	 *            设备ID
	 * @param userid
	 *            用户账号
	 * @param session
	 *            会话ID
	 * @param businessid
	 *            平台Key
	 * @param version
	 *            当前Appver
	 * @param apptype
	 *            平台类型
	 * @param prover
	 *            省代码
	 * @param chnum
	 *            渠道
	 * @return
	 */
	public static CldKReturn getRouteLimitInfo(int type, String key, String uid, long duid, long userid,
			String session, int businessid, int version, int apptype, String prover, int chnum) {
		// The original key argument is stored in the map here, before the variable is reused for
		// the check code below.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("type", type);
		param.put("key", key);
		param.put("uid", uid);
		param.put("duid", duid);
		param.put("userid", userid);
		param.put("session", session);
		param.put("bussinessid", businessid);
		param.put("version", version);
		param.put("apptype", apptype);
		param.put("prover", prover);
		param.put("chnum", chnum);
		CldKReturn rlt = CldOlsNetUtils.getGetParms(param,
				CldDalKConfig.getNaviSvrON() + "als_getlimit_j.ums", null);
		String murl = rlt.url;
		// Same check-code scheme as the district query: the MD5 of the url plus the current second
		// is appended as "scode".
		long time = System.currentTimeMillis() / 1000;
		key = MD5Util.MD5(murl + time);
		murl = murl + "&scode=" + key;
		CldLog.i("ols", murl);
		rlt.url = murl;
		return rlt;
	}

	/**
	 * 获取绕堵工具箱URL
	 * 
	 * @param type
	 *            弹出方式1:使用浏览器。2：使用内置webview
	 * @param business
	 * @param userid
	 * @param session
	 * @return
	 */
	public static String getNoStopCarURL(final int type, long userid, final int business, final String session,
			double lng, double lat, String headUrl) {
		final String tool = "sinotruk";
		StringBuilder sBuilder = new StringBuilder();
		// This builder sends the type argument under the name "apptype" rather than "type".
		sBuilder.append(CldDalKConfig.getNaviSvrWS() + "toolbox/go.php?tool=" + tool + "&apptype=" + type
				+ "&business=" + business + "&duid=" + CldKDeviceAPI.getDuid() + "&userid=" + userid);
		if (lng > 0 && lat > 0) {
			sBuilder.append("&lng=" + lng);
			sBuilder.append("&lat=" + lat);
		}
		// The head image URL is URL-encoded because it is itself a URL nested inside this query.
		if (!TextUtils.isEmpty(headUrl)) {
			sBuilder.append("&head_url=" + encodeParam(headUrl));
		}
		sBuilder.append("&session=" + session);
		return sBuilder.toString();
	}

	/**
	 * 检查官方客户端正版授权
	 */
	public static CldKReturn checkKpndGenuine(String sn, String ver, String ano, String safecode) {
		// sn, ver and ano are put directly, while safecode goes through
		// CldSapParser.putStringToMap.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("sn", sn);
		param.put("ver", ver);
		param.put("ano", ano);
		CldSapParser.putStringToMap(param, "safecode", safecode);
		return CldOlsNetUtils.getGetParms(param, CldDalKConfig.getNaviSvrKPnd(), "&ac=checkgenuine&",
				getKpndKey());
	}

	/**
	 * 检查官方客户端更新
	 */
	public static CldKReturn checkKpndUpdate(String sn, String ver, String ano, String safecode, String btmac,
			String wifimac, String iccid, int provinceCode, String imei) {
		// Device identifiers (ano, safecode, bluetooth, wifi, iccid and imei as "camerano") go
		// through putStringToMap; the province code is sent as "spno".
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("sn", sn);
		param.put("ver", ver);
		CldSapParser.putStringToMap(param, "ano", ano);
		CldSapParser.putStringToMap(param, "safecode", safecode);
		CldSapParser.putStringToMap(param, "bluetooth", btmac);
		CldSapParser.putStringToMap(param, "wifi", wifimac);
		CldSapParser.putStringToMap(param, "iccid", iccid);
		param.put("spno", provinceCode);
		CldSapParser.putStringToMap(param, "camerano", imei);
		return CldOlsNetUtils.getGetParms(param, CldDalKConfig.getNaviSvrKPnd(), "&ac=getnewverandasn&",
				getKpndKey());
	}

	/**
	 * 按省份检查官方客户端更新
	 */
	public static CldKReturn checkKpndUpdateByProvince(String sn, String ver, String ano, String safecode, String btmac,
			String wifimac, String iccid, int provinceCode, String imei) {
		// Sends the same parameters as checkKpndUpdate; only the action name in the third argument
		// differs.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("sn", sn);
		param.put("ver", ver);
		CldSapParser.putStringToMap(param, "ano", ano);
		CldSapParser.putStringToMap(param, "safecode", safecode);
		CldSapParser.putStringToMap(param, "bluetooth", btmac);
		CldSapParser.putStringToMap(param, "wifi", wifimac);
		CldSapParser.putStringToMap(param, "iccid", iccid);
		param.put("spno", provinceCode);
		CldSapParser.putStringToMap(param, "camerano", imei);
		return CldOlsNetUtils.getGetParms(param, CldDalKConfig.getNaviSvrKPnd(), "&ac=getnewverbyprovince&",
				getKpndKey());
	}
	/**
	 * 检查RTI版本信息
	 * 
	 * @return
	 */
	public static CldKReturn checkKrtiVersion() {
		// No request is made or parameters built; only the url of a new CldKReturn is set.
		CldKReturn rlt = new CldKReturn();
		rlt.url = CldDalKConfig.getNaviSvrRTI() + "cgi/api/krti_getversion.ums";
		return rlt;
	}
	/**
	 * 通知官方客户端更新结果
	 */
	public static CldKReturn noticeKpndUpdateResult(final String sn, final String ver, final String ano, final int result, final String msg,
			String bluetooth, String wifi, String iccid) {
		// Reports the update outcome as "state" and "message"; unlike the update checks, no
		// safecode is sent.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("sn", sn);
		param.put("ver", ver);
		CldSapParser.putStringToMap(param, "ano", ano);
		CldSapParser.putStringToMap(param, "bluetooth", bluetooth);
		CldSapParser.putStringToMap(param, "wifi", wifi);
		CldSapParser.putStringToMap(param, "iccid", iccid);
		param.put("state", result);
		param.put("message", msg);
		return CldOlsNetUtils.getGetParms(param, CldDalKConfig.getNaviSvrKPnd(), "&ac=noticeupver&", getKpndKey());
	}

	/**
	 * 分享条目
	 * 
	 * @param kuid
	 *            账户ID
	 * @param session
	 *            会话标识
	 * @param appKey
	 * @param kver
	 * @param duid
	 * @param myname
	 *            本人昵称
	 * @param datatype
	 * @param tokuid
	 * @param tomobile
	 * @param type
	 * @param items
	 * @return
	 */
	public static CldKReturn shareKCItem(long kuid, String session, int appKey, int kver, long duid, String myname,
			int datatype, long tokuid, String tomobile, int type, List<CldShareItem> items) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("kuid", kuid);
		// SID
		param.put("session", session);
		param.put("bussinessid", appKey);
		param.put("version", kver);
		param.put("duid", duid);
		param.put("datatype", datatype);
		// With the open-domain flag set, tokuid is omitted and the recipient is identified only by
		// the login name taken from tomobile.
		if (!CldKCommonAPI.getInstance().useOpenDomain_share) {
			param.put("tokuid", tokuid);
		}
		param.put("myname", myname);
		if (!TextUtils.isEmpty(tomobile)) {
			if (CldKCommonAPI.getInstance().useOpenDomain_share) {
				param.put("tologinname", tomobile);
			} else {
				param.put("tomobile", tomobile);
			}
		}
		// Null entries in items are skipped, so the data list can be shorter than items; a null
		// items list would throw at size().
		List<Object> mapList = new ArrayList<Object>();
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i) != null) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("name", items.get(i).name);
				map.put("x", items.get(i).x);
				map.put("y", items.get(i).y);
				map.put("type", items.get(i).type);
				mapList.add(map);
			}
		}
		param.put("data", mapList);
		CldKReturn mresult = null;
		String url = CldDalKConfig.getNaviSvrKC() + "cgi/kc_shareitem_j.ums";
		// The open-domain path overwrites the session with the one from CldKDecoupAPI, adds the
		// share type, and nests the whole parameter map under "param" beside the "ak" key; the
		// other path posts the flat map and never sends type.
		if (CldKCommonAPI.getInstance().useOpenDomain_share) {
			Map<String, Object> params = new HashMap<String, Object>();
			param.put("session", CldKDecoupAPI.getInstance().getSession());
			param.put("type", type);
			params.put("ak", CldOlsEnv.getInstance().getKey());
			params.put("param", param);
			mresult = CldOlsNetUtils.getGetParms(params, CldDalKConfig.getNaviSvrOpenPlatform() + "kcloud/kcshareitemj",
					null);
		} else {
			mresult = CldOlsNetUtils.getPostParms(param, url, null);
		}
		return mresult;
	}
	
	/**
	 * 更新城市信息
	 * 
	 * @param businessid
	 * @param version
	 * @param apptype
	 * @param duid
	 * @return
	 */
	public static CldKReturn updateCityId(int businessid, int version, int apptype, long duid) {
		// Builds a GET request to the RTI server's city lookup with no key; the trailing comments
		// give the meaning of each field.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("bussinessid", businessid);// 平台类型区分
		param.put("version", version);// 客户端当前App的版本
		param.put("apptype", apptype);// 平台类型区分
		param.put("duid", duid);// 产品身份ID号
		return CldOlsNetUtils.getGetParms(param,
				CldDalKConfig.getNaviSvrRTI() + "cgi/api/krti_getcity_j.ums", null);
	}

}
