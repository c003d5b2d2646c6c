/*
 * Builds the GET URL for an ETA route plan. Start, destination, plan mode and the avoid flag go
 * into a single-entry "data" list. Session, device and app fields are added alongside. The whole
 * map is serialised to JSON and appended as the "params" query value to the navi server base plus
 * "eta_rp.ums". Only url is filled in the returned CldKReturn.
 */
package com.belbetra.ols.module.route;

import android.text.TextUtils;

import com.belbetra.log.CldLog;
import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.env.config.CldDalKConfig;
import com.belbetra.ols.env.decoup.CldKDecoupAPI;
import com.belbetra.ols.env.device.CldKDeviceAPI;
import com.belbetra.ols.tools.MD5Util;
import com.belbetra.olsbase.CldKReturn;
import com.belbetra.olsbase.CldSapParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CldSapKRoutePlan {
	/**
	 * Sent as the "version" field of every ETA request.
	 */
	private static int VERSION = 1;

	// 在url后追加scode校验参数
	private static void addParam(CldKReturn err) {
		if (TextUtils.isEmpty(err.url)) {
			return;
		}
		// scode is MD5 of the URL concatenated with the server time from CldKDeviceAPI.
		String scode = MD5Util.MD5(err.url + CldKDeviceAPI.getSvrTime());
		err.url += "&scode=" + scode;

		CldLog.i("ols", err.url);
	}

	/**
	 * ETA路线规划请求
	 */
	public static CldKReturn getMetroRoutePlan(OlsRoutePlanParam param) {
		Map<String, Object> postParams = new HashMap<String, Object>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ds",
				param.mStarted.valueOfDot());
		List<String> list = new ArrayList<String>();
		// "de" is a list even though only one destination is ever put into it.
		list.add(param.mDes.valueOfDot());
		map.put("de", list);
		map.put("p", param.mPlanMode);
		// The boolean is sent as 1 or 0.
		map.put("atj", param.isAvoidBusy ? 1 : 0);

		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		data.add(map);

		postParams.put("data", data);
		CldSapParser.putLongToMap(postParams, "userid", CldKDecoupAPI.getInstance().getKuid());
		CldSapParser.putStringToMap(postParams, "session", CldKDecoupAPI.getInstance().getSession());
		CldSapParser.putIntToMap(postParams, "bussinessid", CldOlsEnv.getInstance().getBussinessid());
		postParams.put("duid", CldKDeviceAPI.getDuid());
		postParams.put("apptype", CldOlsEnv.getInstance().getApptype());
		postParams.put("version", VERSION);
		postParams.put("prover", CldOlsEnv.getInstance().getProver());
		String params = CldSapParser.mapToJson(postParams);

		String url = CldDalKConfig.getNaviSvrON() + "eta_rp.ums";
		StringBuilder sb = new StringBuilder();
		// The JSON text goes into the query string exactly as mapToJson produced it.
		sb.append(url).append("?params=").append(params);
		url = sb.toString();
		
		CldKReturn errRes = new CldKReturn();
		errRes.url = url; 
		CldLog.i("ols", url);
		return errRes;
	}

}
