/*
 * Offline variant of RouteCalculator: before planning it points the suggested-route map version at
 * the offline map version, and parameter validation adds an offline map coverage check on top of
 * the base checks.
 */
package com.belbetra.nv.route.variant;

import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.mapmgr.CldMapLoader;
import com.belbetra.nv.route.entity.RoutePlanParam;
import com.belbetra.nv.route.planner.RouteCalculator;
import com.belbetra.nv.route.util.RouteUtil;

public class OfflineRoutePlan extends RouteCalculator {
    public OfflineRoutePlan(RoutePlanParam param) {
        super(param);
    }
    
    @Override
    public void onBeforePlan() {
        // The base hook runs before the map version is set, the reverse of the order in
        // OnlineRoutePlan.
        super.onBeforePlan();
        CldMapApi.setSugRouteOverpassJVMapVersion(CldMapLoader.getOfflineMapver());
    }
    
    @Override
    public int validateParams() {
        // A nonzero code from the base validation is returned as is, so -1206 appears only when
        // the base checks pass.
        int err = super.validateParams();
        if (err != 0) {
            return err;
        }
        // every route point has to be covered by an offline map
        return RouteUtil.isParamsValid(param) ? 0 : -1206;
    }

}
