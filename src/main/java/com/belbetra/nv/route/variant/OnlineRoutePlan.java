/*
 * Online variant of RouteCalculator. Before planning it chooses the suggested-route map version
 * from the app mode and network type. Before both doPlan and execute it pushes any truck setting
 * into the plan API. After parameters are reapplied it reads the route count from the planner's
 * error info, highlights route 1 when at least one route exists, and stores the count in CldRoute.
 */
package com.belbetra.nv.route.variant;

import com.belbetra.device.CldPhoneNet;
import com.belbetra.log.CldLog;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.mapmgr.CldMapLoader;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.route.entity.RoutePlanParam;
import com.belbetra.nv.route.planner.RouteCalculator;

import hmi.packages.HPOSALDefine;
import hmi.packages.HPRoutePlanAPI;

public class OnlineRoutePlan extends RouteCalculator {
    
    public OnlineRoutePlan(RoutePlanParam param) {
        super(param);
    }
    
    private void applyTruckSettings() {
        HPOSALDefine.HPTruckSetting truckSetting = param.truckSetting;
        if (truckSetting != null) {
            // The setting is sent both as plan parameter 3 and through setTruckParams.
            planApi.setParams(3, truckSetting);
            planApi.setTruckParams(truckSetting);
        }
    }
    
    @Override
    public void onBeforePlan() {
        // If appMode has bit 4 set, or the network type is 8 or 16, the map version is cleared to
        // null; otherwise the online version is used. Either way this happens before the base
        // hook.
        if ((CldEngine.getInstance().appMode & 4) == 4 || CldPhoneNet.getNetworkType() == 8 
                || CldPhoneNet.getNetworkType() == 16) {
            CldMapApi.setSugRouteOverpassJVMapVersion(null);
        } else {
            CldMapApi.setSugRouteOverpassJVMapVersion(CldMapLoader.getOnlineMapver());
        }
        super.onBeforePlan();
    }
    
    @Override
    public void reapplyParams() {
        super.reapplyParams();
        HPRoutePlanAPI.HPRPErrorInfo errorInfo = new HPRoutePlanAPI.HPRPErrorInfo();
        planApi.getErrorInfo(errorInfo);
        if (errorInfo.routes > 0) {
            CldRoute.highlightMulRoute(1);
        }
        // The count is stored even when it is zero, so an empty result also updates CldRoute.
        CldRoute.setMultRouteMum(errorInfo.routes);
        CldLog.i("RP", "route num:" + errorInfo.routes);
    }
    
    @Override
    public int doPlan() {
        applyTruckSettings();
        return super.doPlan(); 
    }
    
    @Override
    public int execute() {
        applyTruckSettings();
        return super.execute();
    }
}
