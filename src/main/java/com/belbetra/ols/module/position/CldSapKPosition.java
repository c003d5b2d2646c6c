/*
 * Builds request descriptors, each a CldKReturn with a url and, for POST calls, a jsonPost, for
 * the nearby-user queries and for fetching the key. The signed builders write the parameters by
 * hand as a JSON string with the keys in alphabetical order, append keyCode, hash the result with
 * MD5, and send the hash as sign. keyCode is static and set only through setKeyCode, while
 * initKeyCode signs with a fixed key chosen by the test-version flag. The big-data builders send
 * no signature; they nest the parameters under buf_data and pass the JSON as an obj= value, in the
 * URL for GET or in the body for POST.
 */
package com.belbetra.ols.module.position;

import android.text.TextUtils;

import com.belbetra.log.CldLog;
import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.env.config.CldDalKConfig;
import com.belbetra.ols.tools.MD5Util;
import com.belbetra.olsbase.CldKReturn;
import com.belbetra.olsbase.CldPubFuction;
import com.belbetra.olsbase.CldSapParser;

import java.util.HashMap;
import java.util.Map;

public class CldSapKPosition {
	/** 默认api版本 */
	private static final int APIVER = 1;
	/** 返回字符集参数 */
	private static final int RSCHARSET = 1;
	/** 返回格式参数 */
	private static final int RSFORMAT = 1;

	/**
	 * This is null until setKeyCode runs, and every signed builder shares it.
	 */
	private static String keyCode;

	/**
	 * 拼接get_poi_by_area请求
	 */
	public static CldKReturn getPoiByArea(long minx, long miny, long maxx, long maxy, int zoom,
			int source, long duid) {
		StringBuilder str = new StringBuilder();
		// A duid of 0 leaves duid out of the signed string, while a duid of 7 inserts ,"duid":7
		// after apiver. Any change to the field order or formatting changes the MD5 sign.
		if (duid == 0) {
			str.append("{\"apiver\":")
					.append(APIVER)
					.append(",\"maxx\":")
					.append(maxx)
					.append(",\"maxy\":")
					.append(maxy)
					.append(",\"minx\":")
					.append(minx)
					.append(",\"miny\":")
					.append(miny)
					.append(",\"rscharset\":")
					.append(RSCHARSET)
					.append(",\"rsformat\":")
					.append(RSFORMAT)
					.append(",\"source\":")
					.append(source)
					.append(",\"src\":")
					.append(CldOlsEnv.getInstance().getApptype()).append(",\"zoom\":").append(zoom)
					.append("}");
		} else {
			str.append("{\"apiver\":").append(APIVER).append(",\"duid\":").append(duid)
					.append(",\"maxx\":").append(maxx).append(",\"maxy\":").append(maxy)
					.append(",\"minx\":").append(minx).append(",\"miny\":").append(miny)
					.append(",\"rscharset\":").append(RSCHARSET).append(",\"rsformat\":")
					.append(RSFORMAT).append(",\"source\":").append(source).append(",\"src\":")
					.append(CldOlsEnv.getInstance().getApptype()).append(",\"zoom\":").append(zoom)
					.append("}");
		}
		// the signature covers the request parameters followed by the key code
		String sign = MD5Util.MD5(str.toString() + keyCode);

		StringBuilder url = new StringBuilder();
		// The URL parameters follow the signed field order, except that sign comes before zoom.
		url.append(CldDalKConfig.getNaviSvrPos()).append("get_poi_by_area.php").append("?");
		url.append("apiver=").append(APIVER);
		url.append(CldPubFuction.isLongParmRequest("&duid=", duid));
		url.append("&maxx=").append(maxx).append("&maxy=").append(maxy).append("&minx=")
				.append(minx).append("&miny=").append(miny).append("&rscharset=").append(RSCHARSET)
				.append("&rsformat=").append(RSFORMAT).append("&source=").append(source)
				.append("&src=").append(CldOlsEnv.getInstance().getApptype()).append("&sign=")
				.append(sign).append("&zoom=").append(zoom);

		CldLog.i("ols", str.toString());
		CldLog.i("ols", url.toString());

		// Only url is set, because this GET request has no body.
		CldKReturn request = new CldKReturn();

		request.url = url.toString();

		return request;
	}

	/**
	 * 沿路拼接get_kfriends_by_route请求
	 */
	public static CldKReturn getPoiByRoute(int num, String uids, long duid) {
		// The posted body comes from this map, but the sign is computed from the hand-built string
		// below, so a value changed in only one of the two places makes the signed data differ
		// from the sent data.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("apiver", 1);
		params.put("num", num);
		params.put("rscharset", 1);
		params.put("rsformat", 1);
		params.put("src", CldOlsEnv.getInstance().getApptype());
		if (duid != 0) {
			params.put("duid", duid);
		}
		params.put("uids", uids);

		StringBuilder str = new StringBuilder();
		if (duid == 0) {
			str.append("{\"apiver\":").append(APIVER).append(",\"num\":").append(num)
					.append(",\"rscharset\":").append(RSCHARSET).append(",\"rsformat\":")
					.append(RSFORMAT).append(",\"src\":")
					.append(CldOlsEnv.getInstance().getApptype()).append(",\"uids\":\"")
					.append(uids).append("\"}");
		} else {
			str.append("{\"apiver\":").append(APIVER).append(",\"duid\":").append(duid)
					.append(",\"num\":").append(num).append(",\"rscharset\":").append(RSCHARSET)
					.append(",\"rsformat\":").append(RSFORMAT).append(",\"src\":")
					.append(CldOlsEnv.getInstance().getApptype()).append(",\"uids\":\"")
					.append(uids).append("\"}");
		}
		// the signature covers the request parameters followed by the key code
		String sign = MD5Util.MD5(str.toString() + keyCode);
		StringBuilder url = new StringBuilder();
		url.append(CldDalKConfig.getNaviSvrPos()).append("get_kfriends_by_route.php");

		CldLog.i("ols", str.toString());
		CldLog.i("ols", url.toString());

		// sign is added to the map after hashing, so it is not part of the hashed string.
		params.put("sign", sign);

		String post = CldSapParser.mapToJson(params);

		CldLog.d("ols", post);
		
		CldKReturn request = new CldKReturn();
		request.url = url.toString();
		request.jsonPost = post;
		return request;
	}
	
	/**
	 * 大数据接口,拼接kld.pos.RoadKFriendReq请求
	 * @param num 大数据接口未使用
	 * @param uids poi_id 以“-”分割的字符串
	 * @param duid 设备ID
	 */
	public static CldKReturn getBigDataPoiByRoute(int num, String uids, long duid) {
		Map<String, Object> params = new HashMap<String, Object>();
		
		// A null or empty uids leaves out the uid array. Otherwise "12-34" becomes [12, 34], and a
		// part that is not an int makes parseInt throw NumberFormatException.
		if(!TextUtils.isEmpty(uids)){
		String[] strUids = uids.split("-");
		int uidsLen = strUids.length;
		int[] uid = new int[uidsLen];
		for(int i=0; i<uidsLen; i++){
			uid[i] = Integer.parseInt(strUids[i]);
		}
		params.put("uid", uid);
		}
		// duid is sent even when it is 0, unlike in the signed builders.
		params.put("duid", duid);
		params.put("getall", 0);
		Map<String, Object> mapObj = new HashMap<String, Object>();
		mapObj.put("buf_data", params);
		StringBuilder url = new StringBuilder();
		url.append(CldDalKConfig.getNaviSvrBigData()).append("kld.pos.RoadKFriendReq");
		CldLog.i("ols", url.toString());
		CldKReturn request = new CldKReturn();
		request.url = url.toString();
		String post = CldSapParser.mapToJson(mapObj);
		// The body is the form-style text obj= followed by the JSON, with buf_data wrapping the
		// parameters.
		request.jsonPost = "obj=" + post;
		return request;
	}
	
	/**
	 * 大数据,拼接kld.pos.VacRegionReq请求
	 * @param minx 经度最小值
	 * @param miny 纬度最小值
	 * @param maxx 经度最大值
	 * @param maxy 纬度最大值
	 * @param zoom 大数据接口等级
	 */
	public static CldKReturn getBigDataPoiByArea(long minx, long miny, long maxx, long maxy, int zoom,
			int source, long duid) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("minx", minx);
		params.put("miny", miny);
		params.put("maxx", maxx);
		params.put("maxy", maxy);
		// The big-data level counts the other way, so zoom 5 is sent as zoomlv 14.
		params.put("zoomlv", 19 - zoom);
		params.put("duid", duid);
		params.put("flag", 1);
		params.put("src", new int[1]);
		
		Map<String, Object> mapObj = new HashMap<String, Object>();
		mapObj.put("buf_data", params);
		
		StringBuilder url = new StringBuilder();
		url.append(CldDalKConfig.getNaviSvrBigData()).append("kld.pos.VacRegionReq").append("?");
		url.append("obj=");
		// The JSON is appended to the URL as it is, with no URL-encoding in this method.
		url.append(CldSapParser.mapToJson(mapObj));
		CldLog.i("ols", url.toString());
		CldKReturn request = new CldKReturn();
		request.url = url.toString();
		return request;
	}

	
	/**
	 * 拼接获取K位置码请求
	 */
	public static CldKReturn initKeyCode() {
		StringBuilder str = new StringBuilder();
		str.append("{\"apiver\":").append(APIVER).append(",\"rscharset\":").append(RSCHARSET)
				.append(",\"rsformat\":").append(RSFORMAT).append(",\"src\":")
				.append(CldOlsEnv.getInstance().getApptype()).append("}");
		String signKey;
		// This request is the one that fetches the key, so it cannot use keyCode; it signs with a
		// fixed key picked by the test-version flag.
		if (CldOlsEnv.getInstance().isTestVersion()) {
			signKey = "YOUR_TEST_SIGN_KEY";
		} else {
			signKey = "YOUR_ONLINE_SIGN_KEY";
		}
		String sign = MD5Util.MD5(str.toString() + signKey);
		StringBuilder url = new StringBuilder();
		url.append(CldDalKConfig.getNaviSvrPos()).append("get_code.php").append("?");
		url.append("apiver=").append(APIVER).append("&rscharset=").append(RSCHARSET)
				.append("&rsformat=").append(RSFORMAT).append("&src=")
				.append(CldOlsEnv.getInstance().getApptype()).append("&sign=").append(sign);

		CldLog.i("ols", str.toString());
		CldLog.i("ols", url.toString());

		CldKReturn request = new CldKReturn();

		request.url = url.toString();

		return request;
	}

	/**
	 * The field keeps the form produced by CldPubFuction.decodeKey, not the raw value;
	 * CldBllKPosition passes the value it cached or has just fetched.
	 */
	public static void setKeyCode(String keyCode) {
		CldSapKPosition.keyCode = CldPubFuction.decodeKey(keyCode);
	}

}
