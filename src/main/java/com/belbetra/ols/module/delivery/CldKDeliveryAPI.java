package com.belbetra.ols.module.delivery;

import android.util.Base64;

import com.android.volley.VolleyError;
import com.belbetra.device.CldPhoneNet;
import com.belbetra.log.CldLog;
import com.belbetra.net.CldHttpClient;
import com.belbetra.net.CldResponse;
import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.env.config.CldDalKConfig;
import com.belbetra.ols.env.decoup.CldKDecoupAPI;
import com.belbetra.ols.env.device.CldKDeviceAPI;
import com.belbetra.ols.env.device.CldSapKDevice;
import com.belbetra.olsbase.CldKReturn;
import com.belbetra.olsbase.CldOlsErrManager;
import com.belbetra.olsbase.CldOlsNetUtils;
import com.belbetra.olsbase.CldSapParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Facade of the delivery (enterprise) services on the delivery host
 * (CldDalKConfig.getNaviSvrHyGroup).
 */
public class CldKDeliveryAPI {

	private static CldKDeliveryAPI instance;

	public static synchronized CldKDeliveryAPI getInstance() {
		if (instance == null) {
			instance = new CldKDeliveryAPI();
		}
		return instance;
	}

	private CldKDeliveryAPI() {
	}

	private static Map<String, Object> getPubMap() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("apiver", 1);
		map.put("rscharset", 1);
		map.put("rsformat", 1);
		map.put("appid", CldOlsEnv.getInstance().getAppid());
		map.put("bussinessid", CldOlsEnv.getInstance().getBussinessid());
		map.put("duid", CldKDeviceAPI.getDuid());
		CldSapParser.putLongToMap(map, "kuid", CldKDecoupAPI.getInstance().getKuid());
		CldSapParser.putStringToMap(map, "session", CldKDecoupAPI.getInstance().getSession());
		return map;
	}

	/**
	 * Plans an enterprise route, blocking: the planner's route URL goes to the server, which
	 * answers with the route package. Returns null when offline or when the reply cannot be read.
	 */
	public CldSapKDeliveryParam.CldDeliCorpRoutePlanResult requestCorpRoutePlan(int type,
			String corpId, String extra, long routeId, long naviId, int flag, String routeUrl) {
		if (!CldPhoneNet.isNetConnected()) {
			return null;
		}
		Map<String, Object> map = getPubMap();
		map.put("type", type);
		CldSapParser.putStringToMap(map, "corpid", corpId);
		CldSapParser.putStringToMap(map, "extra", extra);
		CldSapParser.putLongToMap(map, "routeid", routeId);
		CldSapParser.putLongToMap(map, "naviid", naviId);
		map.put("flag", flag);
		CldSapParser.putStringToMap(map, "rpurl", routeUrl);
		CldKReturn request = CldOlsNetUtils.getPostParms(map, CldDalKConfig.getNaviSvrHyGroup()
				+ "kdelivery/corp_route_plan.php", CldSapKDevice.key);
		String json = CldHttpClient.post(request.url, request.jsonPost);
		CldKReturn errRes = new CldKReturn();
		CldSapKDeliveryParam.ProtCorpRoutePlan prot = CldSapParser.parseJson(json,
				CldSapKDeliveryParam.ProtCorpRoutePlan.class, errRes);
		CldOlsErrManager.handleErr(request, errRes);
		if (prot == null) {
			return null;
		}
		CldSapKDeliveryParam.CldDeliCorpRoutePlanResult result = new CldSapKDeliveryParam.CldDeliCorpRoutePlanResult();
		result.errCode = errRes.errCode;
		result.errMsg = errRes.errMsg;
		result.isRoute = prot.isroute;
		result.routeInfo = prot.routeinfo;
		if (prot.rpdata != null) {
			result.rpData = Base64.decode(prot.rpdata, Base64.DEFAULT);
		}
		return result;
	}

	/**
	 * The enterprise's limits and warnings on the roads of a route.
	 */
	public void getRouteCorpLimitData(CldSapKDeliveryParam.CldDeliCorpLimitRouteParm param,
			final ICldDeliGetCorpLimitListener listener) {
		final CldKReturn errRes = new CldKReturn();
		if (!CldPhoneNet.isNetConnected()) {
			if (listener != null) {
				listener.onGetCorpLimitResult(10001, null, 0, null, 0);
			}
			return;
		}
		Map<String, Object> map = getPubMap();
		CldSapParser.putStringToMap(map, "corpid", param.curTaskCorpId);
		map.put("req", param.req);
		CldSapParser.putStringToMap(map, "uid", param.uid);
		map.put("tht", param.tht);
		map.put("tad", param.tad);
		map.put("twh", param.twh);
		map.put("twt", param.twt);
		map.put("tvt", param.tvt);
		final CldKReturn request = CldOlsNetUtils.getPostParms(map,
				CldDalKConfig.getNaviSvrHyGroup() + "kdelivery/corp_limit.php", CldSapKDevice.key);
		CldHttpClient.post(request.url, request.jsonPost, CldSapKDeliveryParam.ProtCorpLimit.class,
				new CldResponse.ICldResponse<CldSapKDeliveryParam.ProtCorpLimit>() {

					@Override
					public void onResponse(CldSapKDeliveryParam.ProtCorpLimit response) {
						CldSapParser.parseObject(response,
								CldSapKDeliveryParam.ProtCorpLimit.class, errRes);
						CldLog.d("ols", errRes.errCode + "_getRouteCorpLimitData");
						CldOlsErrManager.handleErr(request, errRes);
						if (listener != null) {
							if (response == null) {
								listener.onGetCorpLimitResult(errRes.errCode, null, 0, null, 0);
							} else {
								listener.onGetCorpLimitResult(errRes.errCode, response.limit,
										response.limitnum, response.warning, response.warningnum);
							}
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						CldOlsErrManager.handlerException(error, errRes);
						if (listener != null) {
							listener.onGetCorpLimitResult(errRes.errCode, null, 0, null, 0);
						}
					}

					@Override
					public void onGetReqKey(String reqKey) {
						if (listener != null) {
							listener.onGetReqKey(reqKey);
						}
					}
				});
	}

	public interface ICldDeliGetCorpLimitListener {
		void onGetReqKey(String reqKey);

		void onGetCorpLimitResult(int errCode, List<CldSapKDeliveryParam.CldDeliCorpLimit> limits,
				int limitNum, List<CldSapKDeliveryParam.CldDeliCorpWarning> warnings, int warningNum);
	}
}
