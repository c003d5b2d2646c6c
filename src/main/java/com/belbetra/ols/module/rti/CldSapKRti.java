/*
 * Builds requests for the real-time traffic server endpoints. Each method starts from getPubParm
 * (apptype and apiver) and adds its own fields. It then hands the map and the URL (getRtiUrl()
 * plus the endpoint name) to CldOlsNetUtils, which produces the returned CldKReturn. getRoadTmcImg
 * uses getPostParms because it carries a list; the others use getGetParms.
 */
package com.belbetra.ols.module.rti;

import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.env.config.CldDalKConfig;
import com.belbetra.ols.module.rti.bean.CldCellUidBean;
import com.belbetra.olsbase.CldKReturn;
import com.belbetra.olsbase.CldOlsNetUtils;
import com.belbetra.olsbase.CldSapParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CldSapKRti {
	private static final int APIVER = 1;

	/**
	 * A new map is built per call, so fields from one request never carry over into the next.
	 */
	private static Map<String, Object> getPubParm() {
		Map<String, Object> parm = new HashMap<>();
		parm.put("apptype", CldOlsEnv.getInstance().getApptype());
		parm.put("apiver", APIVER);
		return parm;
	}

	/**
	 * 兴趣点, 通过兴趣点查询实时交通图片
	 */
	public static CldKReturn getPoiTmcImg(int x, int y, int scale) {
		Map<String, Object> parm = getPubParm();
		parm.put("x", x);
		parm.put("y", y);
		// Only scale goes through putIntToMap; x and y are always put as given.
		CldSapParser.putIntToMap(parm, "scale", scale);
		return CldOlsNetUtils.getGetParms(parm, getRtiUrl()
				+ "krti_search_poi_img.ums", null);
	}

	/**
	 * 根据道路获取实时交通图片
	 */
	public static CldKReturn getRoadTmcImg(List<CldCellUidBean> data, int scale) {
		// Null entries are skipped, and an empty list sends an empty "data" array. A null list
		// throws NullPointerException at data.size().
		Map<String, Object> parm = getPubParm();
		List<Map<String, Object>> l_parm = new ArrayList<>();
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i) == null) {
				continue;
			}
			Map<String, Object> m = new HashMap<>();
			m.put("cell", data.get(i).cell);
			m.put("uid", data.get(i).uid);
			l_parm.add(m);
		}
		parm.put("data", l_parm);
		CldSapParser.putIntToMap(parm, "scale", scale);
		// POST, because the cell/uid list is nested and would not fit flat GET parameters.
		return CldOlsNetUtils.getPostParms(parm, getRtiUrl()
				+ "krti_search_road_img.ums", null);
	}

	/**
	 * 根据名称获取实时交通信息
	 */
	public static CldKReturn getRtiByName(String name, int x, int y, int pic) {
		Map<String, Object> parm = getPubParm();
		parm.put("name", name);
		parm.put("x", x);
		parm.put("y", y);
		// ct is fixed at 0 while pic comes from the caller. The single-argument-shorter overload
		// in CldKRtiAPI still reaches this method through CldBllKRti.
		parm.put("ct", 0);
		parm.put("pic", pic);
		return CldOlsNetUtils.getGetParms(parm,
				getRtiUrl() + "krti_get_rti.ums", null);
	}

	/**
	 * 获取实时交通轮廓图片
	 */
	public static CldKReturn getSpicAreaImg(int areaId, int cityId, int picMode) {
		Map<String, Object> parm = getPubParm();
		parm.put("cityid", cityId);
		parm.put("areaid", areaId);
		// cityid and areaid together select the area whose picture is requested; picmode is passed
		// through unchanged.
		parm.put("picmode", picMode);
		return CldOlsNetUtils.getGetParms(parm, getRtiUrl()
				+ "krti_get_city_area_rti_pic.ums", null);

	}

	/**
	 * 获取实时交通区域内的交通信息
	 */
	public static CldKReturn getSpicAreaInfo(int areaId, int cityId) {
		Map<String, Object> parm = getPubParm();
		parm.put("cityid", cityId);
		parm.put("areaid", areaId);
		// format is fixed at 0 here and in the two list requests below.
		parm.put("format", 0);
		return CldOlsNetUtils.getGetParms(parm, getRtiUrl()
				+ "krti_get_city_area_rti.ums", null);

	}

	/**
	 * 获取城市实时交通区域列表
	 */
	public static CldKReturn getSpicAreaListByCity(int cityId, int type) {
		Map<String, Object> parm = getPubParm();
		parm.put("cityid", cityId);
		parm.put("type", type);
		parm.put("format", 0);
		return CldOlsNetUtils.getGetParms(parm, getRtiUrl()
				+ "krti_get_city_spic_list.ums", null);
	}

	/**
	 * 获取支持交通查询的城市区域列表
	 */
	public static CldKReturn getSupportDistList(int type) {
		Map<String, Object> parm = getPubParm();
		parm.put("type", type);
		parm.put("format", 0);
		return CldOlsNetUtils.getGetParms(parm, getRtiUrl()
				+ "krti_get_spic_list.ums", null);

	}

	/**
	 * 按关键字搜索POI实时交通
	 */
	public static CldKReturn searchPoiTmcByKeyword(String name, String city) {
		Map<String, Object> parm = getPubParm();
		parm.put("name", name);
		// city goes through putStringToMap while name is put directly.
		CldSapParser.putStringToMap(parm, "city", city);
		return CldOlsNetUtils.getGetParms(parm, getRtiUrl()
				+ "krti_search_poi.ums", null);
	}

	/**
	 * 按道路名关键字搜索道路实时交通
	 */
	public static CldKReturn searchRoadTmcByKeyword(String name, String city) {
		Map<String, Object> parm = getPubParm();
		parm.put("name", name);
		CldSapParser.putStringToMap(parm, "city", city);
		return CldOlsNetUtils.getGetParms(parm, getRtiUrl()
				+ "krti_search_road.ums", null);
	}

	/**
	 * Endpoint names are appended right after "cgi/api/", so the configured RTI base must be a
	 * prefix that this path can follow.
	 */
	private static String getRtiUrl() {
		return CldDalKConfig.getNaviSvrRTI() + "cgi/api/";
	}

}
