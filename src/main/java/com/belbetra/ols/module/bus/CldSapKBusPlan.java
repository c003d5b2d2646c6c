/*
 * Builds the signed GET URLs for the bus planning services. Each builder fills a parameter map
 * with query-specific values plus common identity fields from
 * CldPluginsManager.getSearchInitParam(). It turns the map into a URL with
 * CldOlsNetUtils.getGetParmsNoEncode against the bus plan domain, then appends a signature through
 * addParam. CldBllKBusPlan takes the returned CldKReturn and fetches its url.
 */
package com.belbetra.ols.module.bus;

import android.text.TextUtils;

import com.belbetra.log.CldLog;
import com.belbetra.mapapi.search.app.api.CldPluginsManager;
import com.belbetra.olsbase.CldKReturn;
import com.belbetra.olsbase.CldOlsNetUtils;
import com.belbetra.olsbase.CldSapParser;
import com.belbetra.olsbase.CldShapeCoords;
import com.belbetra.ols.tools.MD5Util;

import java.util.HashMap;
import java.util.Map;

public class CldSapKBusPlan {

    /**
     * Sent under the version query key on every request these builders produce.
     */
    private static int VERSION = 1;

    /**
     * Signs the finished URL: scode is the MD5 of the URL text followed by the server time from
     * the search init parameters. For URL U and server time T, the URL becomes U + "&scode=" +
     * MD5(U + T). It must run after every parameter is in the URL, because anything added later
     * would not be covered by the hash.
     */
    private static void addParam(CldKReturn ret) {
        // An empty URL is left unsigned and unlogged and is returned to the caller as it is.
        if (TextUtils.isEmpty(ret.url)) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(ret.url);
        sb.append(CldPluginsManager.getSearchInitParam().getSvrTime());
        ret.url = ret.url + "&scode=" + MD5Util.MD5(sb.toString());
        CldLog.i("ols", ret.url);
    }

    public static CldKReturn getBusRoutePlan(CldShapeCoords startCoord, CldShapeCoords endCoord,
            CldKBusPlanAPI.CldBusPlanType planType) {

        Map<String, Object> parms = new HashMap<String, Object>();
        // Coordinates go in as their valueOf() form under ds and de. The metro builder reuses
        // these keys for POI ids.
        parms.put("ds", startCoord.valueOf());
        parms.put("de", endCoord.valueOf());
        parms.put("p", planType.planTool);
        parms.put("pf", planType.planFavorite);
        // planId and startTime are passed through putIntToMap rather than put directly, unlike the
        // other plan fields.
        CldSapParser.putIntToMap(parms, "id", planType.planId);
        CldSapParser.putIntToMap(parms, "st", planType.startTime);
        parms.put("as", planType.planAll);

        // This identity block is the same in all four builders, and userid goes through
        // putLongToMap.
        parms.put("duid", CldPluginsManager.getSearchInitParam().getDuid());
        parms.put("version", VERSION);
        parms.put("apptype", CldPluginsManager.getSearchInitParam().apptype);
        parms.put("prover", CldPluginsManager.getSearchInitParam().prover);
        CldSapParser.putLongToMap(parms, "userid", CldPluginsManager.getSearchInitParam().getKuid());
        parms.put("ak", CldPluginsManager.getSearchInitParam().key);

        // Bus and metro plans share the pts_plan.ums endpoint. They differ in what ds and de hold
        // and in the d city parameter.
        CldKReturn ret = CldOlsNetUtils.getGetParmsNoEncode(parms, CldPluginsManager.getSearchInitParam()
                .getBusPlanDomain() + "pts_plan.ums", null);
        addParam(ret);
        return ret;
    }

    public static CldKReturn getMetroRoutePlan(int startPoi, int endPoi, int cityId,
            CldKBusPlanAPI.CldBusPlanType planType) {

        Map<String, Object> parms = new HashMap<String, Object>();
        // POI ids replace coordinates here, and d adds the city, which the coordinate-based bus
        // query does not send.
        parms.put("ds", startPoi);
        parms.put("de", endPoi);
        parms.put("d", cityId);
        parms.put("p", planType.planTool);
        parms.put("pf", planType.planFavorite);
        CldSapParser.putIntToMap(parms, "id", planType.planId);
        CldSapParser.putIntToMap(parms, "st", planType.startTime);
        parms.put("as", planType.planAll);

        parms.put("duid", CldPluginsManager.getSearchInitParam().getDuid());
        parms.put("version", VERSION);
        parms.put("apptype", CldPluginsManager.getSearchInitParam().apptype);
        parms.put("prover", CldPluginsManager.getSearchInitParam().prover);
        CldSapParser.putLongToMap(parms, "userid", CldPluginsManager.getSearchInitParam().getKuid());
        parms.put("ak", CldPluginsManager.getSearchInitParam().key);


        CldKReturn ret = CldOlsNetUtils.getGetParmsNoEncode(parms, CldPluginsManager.getSearchInitParam()
                .getBusPlanDomain() + "pts_plan.ums", null);
        addParam(ret);
        return ret;
    }

    /**
     * Sends the city as d, the search center as c, the radius as r and the station count as s,
     * against pts_station.ums.
     */
    public static CldKReturn getNearStation(int cityId, CldShapeCoords center, int radius, int num) {

        Map<String, Object> parms = new HashMap<String, Object>();
        parms.put("d", cityId);
        parms.put("c", center.valueOf());
        parms.put("r", radius);
        parms.put("s", num);

        parms.put("duid", CldPluginsManager.getSearchInitParam().getDuid());
        parms.put("version", VERSION);
        parms.put("apptype", CldPluginsManager.getSearchInitParam().apptype);
        parms.put("prover", CldPluginsManager.getSearchInitParam().prover);
        CldSapParser.putLongToMap(parms, "userid", CldPluginsManager.getSearchInitParam().getKuid());
        parms.put("ak", CldPluginsManager.getSearchInitParam().key);

        CldKReturn ret = CldOlsNetUtils.getGetParmsNoEncode(parms, CldPluginsManager.getSearchInitParam()
                .getBusPlanDomain() + "pts_station.ums", null);
        addParam(ret);
        return ret;
    }

    public static CldKReturn getPathInfo(int cityId, long pathEncode, long mStartStationId, long mEndStationId) {

        Map<String, Object> parms = new HashMap<String, Object>();
        parms.put("d", cityId);
        // The path id and both station ids are long values added through putLongToMap.
        CldSapParser.putLongToMap(parms, "pid", pathEncode);
        CldSapParser.putLongToMap(parms, "sid", mStartStationId);
        CldSapParser.putLongToMap(parms, "eid", mEndStationId);
        parms.put("duid", CldPluginsManager.getSearchInitParam().getDuid());
        parms.put("version", VERSION);
        parms.put("apptype", CldPluginsManager.getSearchInitParam().apptype);
        parms.put("prover", CldPluginsManager.getSearchInitParam().prover);
        CldSapParser.putLongToMap(parms, "userid", CldPluginsManager.getSearchInitParam().getKuid());
        parms.put("ak", CldPluginsManager.getSearchInitParam().key);

        CldKReturn ret = CldOlsNetUtils.getGetParmsNoEncode(parms, CldPluginsManager.getSearchInitParam()
                .getBusPlanDomain() + "pts_path.ums", null);
        addParam(ret);
        return ret;
    }

}
