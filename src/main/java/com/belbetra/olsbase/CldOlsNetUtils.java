package com.belbetra.olsbase;

import android.text.TextUtils;

import com.belbetra.log.CldLog;
import com.belbetra.ols.tools.MD5Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds signed requests. The parameters are taken in key order; with a key, sign =
 * MD5(parameters as JSON + key) is added. GET requests carry the parameters in the URL (and, for
 * callers that post them, the same parameters as jsonPost), POST requests as a JSON body.
 */
public class CldOlsNetUtils {

	public static CldKReturn getGetParms(Map<String, Object> map, String url) {
		return getGetParms(map, url, null);
	}

	public static CldKReturn getGetParms(Map<String, Object> map, String url, String key) {
		return buildGet(map, url + "?", key, true);
	}

	/**
	 * ext is put between the URL and the parameters, e.g. "&ac=checkgenuine&" after a URL that
	 * already has a query.
	 */
	public static CldKReturn getGetParms(Map<String, Object> map, String url, String ext, String key) {
		return buildGet(map, url + ext, key, true);
	}

	public static CldKReturn getGetParmsNoEncode(Map<String, Object> map, String url, String key) {
		return buildGet(map, url + "?", key, false);
	}

	public static CldKReturn getPostParms(Map<String, Object> map, String url, String key) {
		Map<String, Object> sorted = new TreeMap<String, Object>(map);
		String sign = getSign(sorted, key);
		if (sign != null) {
			sorted.put("sign", sign);
		}
		CldKReturn ret = new CldKReturn();
		ret.url = url;
		ret.jsonPost = CldSapParser.mapToJson(sorted);
		ret.cachKey = MD5Util.MD5(url + ret.jsonPost);
		CldLog.d("ols", url + " " + ret.jsonPost);
		return ret;
	}

	private static String getSign(Map<String, Object> sorted, String key) {
		if (TextUtils.isEmpty(key)) {
			return null;
		}
		return MD5Util.MD5(CldSapParser.mapToJson(sorted) + key);
	}

	private static CldKReturn buildGet(Map<String, Object> map, String head, String key,
			boolean encode) {
		Map<String, Object> sorted = new TreeMap<String, Object>(map);
		String sign = getSign(sorted, key);
		StringBuilder url = new StringBuilder(head);
		boolean first = true;
		for (Map.Entry<String, Object> entry : sorted.entrySet()) {
			if (entry.getValue() == null) {
				continue;
			}
			if (!first) {
				url.append('&');
			}
			first = false;
			// a nested map goes out as JSON, as in the signed text and jsonPost
			String value = entry.getValue() instanceof Map ? CldSapParser.objectToJson(entry.getValue())
					: String.valueOf(entry.getValue());
			if (encode) {
				try {
					value = URLEncoder.encode(value, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			url.append(entry.getKey()).append('=').append(value);
		}
		if (sign != null) {
			url.append("&sign=").append(sign);
		}
		CldKReturn ret = new CldKReturn();
		ret.url = url.toString();
		if (sign != null) {
			sorted.put("sign", sign);
		}
		ret.jsonPost = CldSapParser.mapToJson(sorted);
		ret.cachKey = MD5Util.MD5(ret.url);
		CldLog.d("ols", ret.url);
		return ret;
	}
}
