package com.belbetra.ols.env.config;

import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.olsbase.CldKReturn;
import com.belbetra.olsbase.CldOlsNetUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the config server (CldDalKConfig.getNaviSvrKConfig).
 */
public class CldSapKConfig {

	/**
	 * The config list: classtypes is "type,version" pairs joined by '|'; the reply
	 * (ProtGetConfig) holds the classes with a newer version.
	 */
	public static CldKReturn downloadControlList(String classTypes) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("apiver", 1);
		map.put("appid", CldOlsEnv.getInstance().getAppid());
		map.put("apptype", CldOlsEnv.getInstance().getApptype());
		map.put("cid", CldOlsEnv.getInstance().getCid());
		map.put("prover", CldOlsEnv.getInstance().getProver());
		map.put("rscharset", 1);
		map.put("rsformat", 1);
		map.put("classtypes", classTypes);
		return CldOlsNetUtils.getGetParms(map, CldDalKConfig.getNaviSvrKConfig()
				+ "ka/config/get_list.php", "");
	}
}
