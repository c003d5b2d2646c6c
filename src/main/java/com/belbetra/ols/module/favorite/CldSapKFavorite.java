/*
 * Builds the request parameters for the cloud list endpoint kcloud/kcgetlistj on the navigation
 * open-platform server. Each builder starts from getPubMap's common fields, then adds device,
 * account, key and session values. It passes the map and the full URL to CldOlsNetUtils, whose
 * CldKReturn carries the url and jsonPost that CldBllKFavorite posts.
 */
package com.belbetra.ols.module.favorite;

import android.text.TextUtils;

import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.env.config.CldDalKConfig;
import com.belbetra.ols.env.decoup.CldKDecoupAPI;
import com.belbetra.olsbase.CldKReturn;
import com.belbetra.olsbase.CldOlsNetUtils;

import java.util.HashMap;
import java.util.Map;

public class CldSapKFavorite {

    /**
     * Protocol constants that getPubMap adds to every request.
     */
    private static final int APIVER = 1;
    private static final int RSCHARSET = 1;
    private static final int RSFORMAT = 1;
    private static final int UMSAVER = 2;

    public static CldKReturn getDestinations(int num, long duid, int bussinessid, String sourcetype) {
        Map<String,Object> params = getPubMap();
        params.put("version", 1);
        params.put("bussinessid", bussinessid);
        // The fixed datatype 3 selects the destination list. getFavorites calls the same endpoint
        // but takes datatype from its caller.
        params.put("datatype", 3);
        params.put("duid", duid);
        params.put("kuid", CldKDecoupAPI.getInstance().getKuid());
        params.put("ak", CldOlsEnv.getInstance().getKey());
        params.put("datasize", num);
        params.put("session", CldKDecoupAPI.getInstance().getSession());

        // TextUtils.isEmpty is true for both null and an empty string, so either one leaves
        // sourcetype out of the request entirely.
        if(!TextUtils.isEmpty(sourcetype)){
            params.put("sourcetype", sourcetype);
        }

        return CldOlsNetUtils.getGetParms(params, CldDalKConfig.getNaviSvrOpenPlatform() + "kcloud/kcgetlistj");
    }

    public static CldKReturn getFavorites(int num, int page, int datatype, long duid, int bussinessid) {
        Map<String,Object> params = getPubMap();
        params.put("version", 1);
        params.put("bussinessid", bussinessid);
        params.put("datatype", datatype);
        params.put("duid", duid);
        params.put("kuid", CldKDecoupAPI.getInstance().getKuid());
        params.put("ak", CldOlsEnv.getInstance().getKey());
        // Paging uses pagesize and page, whereas the destination request sends datasize and no
        // page.
        params.put("pagesize", num);
        params.put("page", page);
        params.put("session", CldKDecoupAPI.getInstance().getSession());

        return CldOlsNetUtils.getGetParms(params, CldDalKConfig.getNaviSvrOpenPlatform() + "kcloud/kcgetlistj");
    }

    /**
     * A new HashMap is built on every call, so keys added by one builder never leak into another
     * request.
     */
    private static Map<String,Object> getPubMap() {
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("apiver", APIVER);
        params.put("appid", CldOlsEnv.getInstance().getAppid());
        params.put("rscharset", RSCHARSET);
        params.put("rsformat", RSFORMAT);
        params.put("umsaver", UMSAVER);
        return params;
    }

}
