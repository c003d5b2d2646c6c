/*
 * Builds the signed POST parameters for the truck-info service on the KA navigation server: one
 * method uploads a vehicle's details, the other lists stored vehicles. Both combine the protocol
 * constants with the app, business, device and account ids passed in by the caller. They return
 * the CldKReturn that CldOlsNetUtils builds with CldSapKDevice.key, which CldHyAPI then posts.
 */
package com.belbetra.ols.module.hy;

import com.belbetra.ols.env.config.CldDalKConfig;
import com.belbetra.ols.env.device.CldSapKDevice;
import com.belbetra.ols.module.hy.bean.CldTruckParam;
import com.belbetra.olsbase.CldKReturn;
import com.belbetra.olsbase.CldOlsNetUtils;

import java.util.HashMap;
import java.util.Map;

public class CldDalHy {

    private static final int APIVER = 1;
    private static final int RSCHARSET = 1;
    private static final int RSFORMAT = 1;
    private static final int UMSAVER = 2;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile CldDalHy instance;

    public static CldDalHy getInstance() {
        if (instance == null) {
            synchronized (CldDalHy.class) {
                if (instance == null) {
                    instance = new CldDalHy();
                }
            }
        }
        return instance;
    }

    private CldDalHy() {
    }

    public CldKReturn getAddTruckInfo(CldTruckParam param, int appid, long duid, long kuid, int bussinessid) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiver", APIVER);
        params.put("rscharset", RSCHARSET);
        params.put("rsformat", RSFORMAT);
        params.put("umsaver", UMSAVER);
        params.put("appid", appid);
        params.put("bussinessid", bussinessid);
        params.put("duid", duid);
        params.put("kuid", kuid);

        // With a null param, only the protocol and identity fields are sent, with no vehicle
        // details.
        if (null != param) {
            params.put("plate_num", param.vehno);
            params.put("plate_type", param.vehlctype);
            params.put("truck_type", param.vehtype);
            // Concatenating with an empty string sends these dimensions as their string form
            // instead of as numbers.
            params.put("weight", param.weight + "");
            params.put("length", param.length + "");
            params.put("width", param.width + "");
            // Height is sent under the key high, not height.
            params.put("high", param.height + "");
            params.put("axles_num", param.axles);
        }

        CldKReturn result = CldOlsNetUtils.getPostParms(params,
                CldDalKConfig.getNaviSvrKA() + "kaccount_add_truck_info.php", CldSapKDevice.key);

        return result;
    }

    public CldKReturn getTruckInfos(int appid, long duid, long kuid, int bussinessid, int history) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiver", APIVER);
        params.put("rscharset", RSCHARSET);
        params.put("rsformat", RSFORMAT);
        params.put("umsaver", UMSAVER);
        params.put("appid", appid);
        params.put("bussinessid", bussinessid);
        params.put("duid", duid);
        params.put("kuid", kuid);
        // The caller's history value is forwarded unchanged.
        params.put("history", history);

        CldKReturn result = CldOlsNetUtils.getPostParms(params,
                CldDalKConfig.getNaviSvrKA() + "kaccount_get_truck_info.php", CldSapKDevice.key);

        return result;
    }

}
