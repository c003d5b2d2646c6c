package com.belbetra.mapapi.search;

import com.belbetra.nv.env.CldNvBaseEnv;

import hmi.packages.HPDefine;
import hmi.packages.HPOSALDefine;
import hmi.packages.HPPOISearchAPI;
import hmi.packages.HPSysEnv;

/**
 * 行政区划查询：按坐标取区划ID，按ID取区划信息
 */
public class CldDistrict {

	/**
	 * 获取坐标所在的行政区划ID，失败返回-1
	 */
	public static int getDistrictIDByCoord(int x, int y) {
		HPSysEnv sysEnv = CldNvBaseEnv.getHpSysEnv();
		if (sysEnv == null || sysEnv.getPOISearchAPI() == null) {
			return -1;
		}
		HPDefine.HPWPoint point = new HPDefine.HPWPoint();
		point.x = x;
		point.y = y;
		HPDefine.HPLongResult distID = new HPDefine.HPLongResult();
		if (sysEnv.getPOISearchAPI().getDistrictIDByCoord(point, 20, distID) != 0) {
			return -1;
		}
		return distID.getData();
	}

	/**
	 * 异步获取坐标所在的行政区划ID，结果通过listener返回，tag原样带回
	 */
	public static int getDistricIdByCoordAsync(HPDefine.HPWPoint point, HPPOISearchAPI.HPPSGetNearestInfoInterface listener, int tag) {
		HPSysEnv sysEnv = CldNvBaseEnv.getHpSysEnv();
		int ret = -1;
		if (sysEnv != null && sysEnv.getPOISearchAPI() != null && point != null) {
			ret = sysEnv.getPOISearchAPI().asyncGetDistrictIDByCoord(point, 20, listener, tag);
		}
		// No reply follows a failed request, so the listener is told here.
		if (ret < 0 && listener != null) {
			listener.OnGetNearestInfo(ret, tag, "", -1);
		}
		return ret;
	}

	/**
	 * 获取行政区划信息
	 */
	public static HPOSALDefine.NaviIDRecord getDistrictInfo(int districtId) {
		HPPOISearchAPI.HPPSDistrictInfo info = new HPPOISearchAPI.HPPSDistrictInfo();
		HPSysEnv sysEnv = CldNvBaseEnv.getHpSysEnv();
		if (sysEnv != null && sysEnv.getPOISearchAPI() != null) {
			sysEnv.getPOISearchAPI().getDistrictInfo(districtId, info, null);
		}
		return info;
	}
}
