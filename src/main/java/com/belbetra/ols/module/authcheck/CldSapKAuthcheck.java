package com.belbetra.ols.module.authcheck;

import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.env.config.CldDalKConfig;
import com.belbetra.olsbase.CldKReturn;
import com.belbetra.olsbase.CldOlsNetUtils;
import com.belbetra.utils.CldPackage;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the key check server (CldDalKConfig.getNaviSvrAC).
 */
public class CldSapKAuthcheck {

	/**
	 * console/api/authcheck_mobile.php?key=..&safe_code=..; the reply's errcode 0 passes.
	 */
	public static CldKReturn authCheck(String key, String safeCode) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("key", key);
		map.put("safe_code", safeCode);
		return CldOlsNetUtils.getGetParms(map, CldDalKConfig.getNaviSvrAC()
				+ "console/api/authcheck_mobile.php");
	}

	/**
	 * The industry type and open-domain key of the app's key (ProtCheckAkeyType).
	 */
	public static CldKReturn checkAkeyType() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ak", CldOlsEnv.getInstance().getKey());
		map.put("safe_code", CldPackage.getSafeCode());
		return CldOlsNetUtils.getGetParms(map, CldDalKConfig.getNaviSvrAC()
				+ "console/api/get_akey_type.php");
	}
}
