/*
 * Bridges the guidance screen to truck route-restriction data. init runs a GuiderSetup, and
 * requestLimitData refreshes and draws restriction icons for freight and waybill routes.
 * updateLimitData decides whether a three-view restriction panel is shown, reading the current
 * route's attribute info from the CldRouteLimit singleton and the hide setting from CldDisLimit.
 */
package com.belbetra.navisdk.hy;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbetra.mapapi.util.ReflectResource;
import com.belbetra.navisdk.AbsHyPlugin;
import com.belbetra.navisdk.hy.utils.CldHyGuideDrawer;
import com.belbetra.navisdk.hy.utils.CldTruckUtil;
import com.belbetra.navisdk.utils.CldModeUtils;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.hy.base.RouLimitObject;
import com.belbetra.nv.hy.base.RouteAttInfo;
import com.belbetra.nv.hy.main.CldDisLimit;
import com.belbetra.nv.hy.main.CldRouteLimit;
import com.belbetra.nv.hy.setup.GuiderSetup;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.route.type.RouteVehicleType;

import hmi.packages.HPGuidanceAPI;

import java.util.List;

public class HyPlugin extends AbsHyPlugin {


    @Override
    public void init(){
        new GuiderSetup().init();
    }
    @Override
    public void dealHyLimitData() {
    }

    @Override
    public void requestLimitData() {
        // Other route types skip both steps; limits are updated on the route before the icons are
        // drawn.
        if (RouteVehicleType.FREIGHT == CldRoute.routeType || RouteVehicleType.WAYBILL == CldRoute.routeType) {
            CldTruckUtil.updateLimitOnRoute();
            CldTruckUtil.drawLimitIcons();
        }
    }

    @Override
    public void updateLimitData(HPGuidanceAPI.HPGDInfo hpgdInfo, ReflectResource reflectResource, View... views) {
        // views must be, in order, the panel LinearLayout, an ImageView and a TextView; any other
        // count leaves the panel untouched.
        if (views != null && views.length == 3) {
            RouteAttInfo curRouteAttInfo = CldRouteLimit.getInstance().getCurrentRouteAttInfo();
            // Missing route attribute info returns before the hide step below, so the panel keeps
            // its current visibility.
            if (curRouteAttInfo == null) {
                return;
            }
            List<RouLimitObject> limitList = curRouteAttInfo.getRouLimitList(CldDisLimit.getInstance().isHideNotImpact());
            if (limitList != null && limitList.size() > 0) {
                // Shown only with a non-empty limit list, no jv displayed, not navigating, and
                // either a portrait screen, no jv, or a jv eType other than 3; e.g. landscape with
                // eType 3 falls through to GONE.
                if ((CldModeUtils.isPortraitScreen() || hpgdInfo == null || hpgdInfo.getJv() == null || hpgdInfo.getJv().eType != 3) && (!CldGuide.isJvDisplayed()) && (!CldGuide.isNavigating())) {
                    views[0].setVisibility(View.VISIBLE);
                    CldHyGuideDrawer.drawLimit(reflectResource, (LinearLayout) views[0], (ImageView) views[1], (TextView) views[2], hpgdInfo);
                    return;
                }
            }
            views[0].setVisibility(View.GONE);
        }
    }
}
