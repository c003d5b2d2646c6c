/*
 * Stores the avoid-route switch in CldSetting under a fixed key and passes it to the route plan
 * API as parameter 18, with value 1 for on and 0 for off.
 */
package com.belbetra.nv.route.util;

import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.setting.CldSetting;

import hmi.packages.HPDefine;

public class RouteSwitchSetting {
    private static String avoidRouteSwitchKey = "avoid_route_switch";
    
    public static void setAvoidRouteSwitch(boolean on) {
        CldSetting.put(avoidRouteSwitchKey, on);
        
        HPDefine.HPIntResult pParam = new HPDefine.HPLongResult();
        if (on) {
            pParam.setData(1);
        } else {
            pParam.setData(0);
        }
        CldNvBaseEnv.getHpSysEnv().getRoutePlanAPI().setParams(18, pParam);
    }
}
