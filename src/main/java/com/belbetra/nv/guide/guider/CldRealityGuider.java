/*
 * Keeps the guiding flag in step with the lifecycle of real, location-driven guidance and
 * refreshes guide info on each location update. Every teardown path clears the flag before
 * delegating to the base guider, and a successful create sets it. On each refresh the method
 * either returns cached info while a route is being planned, starts a yawing replan when the
 * located result asks for one, or feeds the distance moved since the last point into the speed
 * statistics before asking the base class for new info.
 */
package com.belbetra.nv.guide.guider;

import android.os.Bundle;

import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.guide.GuideStats;
import com.belbetra.nv.guide.events.GuideEventDispatcher;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.media.MediaResourceManager;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.route.listener.IYawingRePlanListener;

import hmi.packages.HPDefine;
import hmi.packages.HPGuidanceAPI;
import hmi.packages.HPLocAPI;
import hmi.packages.HPMathAPI;

public class CldRealityGuider extends CldGuider {

    public HPLocAPI.HPLocRefreshResult locRefreshResult;
    /**
     * When false, the refresh keeps the previous locRefreshResult instead of fetching a new one,
     * so the replan check runs on that earlier result.
     */
    public volatile boolean isLocRefresh = true;

    @Override
    public boolean destroyInner() {
        CldGuide.setGuiding(false);
        return super.destroyInner();
    }

    @Override
    public boolean doCancle(Bundle arg) {
        CldGuide.setGuiding(false);
        return super.doCancle(arg);
    }

    @Override
    public boolean doDestroy() {
        CldGuide.setGuiding(false);
        return super.doDestroy();
    }

    @Override
    public boolean forceEndNavigation(Bundle arg) {
        CldGuide.setGuiding(false);
        return super.forceEndNavigation(arg);
    }

    @Override
    public int onCreat() {
        int res = super.onCreat();
        if (res == 0) {
            CldGuide.setGuiding(true);
        }
        return res;
    }

    //定位刷新时刷新导航信息
    @Override
    public HPGuidanceAPI.HPGDInfo requestNewGuideInfomation() {
        // While a route is being planned or yaw-replanned, new info is not computed: the location
        // fetch, replan and speed update are all skipped.
        if (CldRoute.isYawingReplanningRoute() || CldRoute.isPlanningRoute()) {
            return getNavigationInfomation();
        }
        if (isLocRefresh) {
            locRefreshResult = CldGuide.getLocResult();
        }
        // 0x100 标志位未置位时允许偏航重算
        boolean isAutoMatchReroute = (MediaResourceManager.hashSeed & 0x100L) == 0L;

        // A replan starts only for an already planned route with a location result that asks for
        // it; the current info is then returned without updating speed.
        if (CldRoute.isPlannedRoute() && locRefreshResult != null && locRefreshResult.blNeedToReplan && isAutoMatchReroute) {
            CldRoute.yawingReplanRoute(locRefreshResult, new IYawingRePlanListener() {

                @Override
                public void onYaWingRePlanRouteSuccess() {
                    yaWingRePlanRouteSuccess(null);
                }

                @Override
                public void onYaWingRePlanRouteStart() {
                    GuideEventDispatcher.getInstance().notifyYaWingPlanStart();
                }

                @Override
                public void onYaWingRePlanRouteFailed(int arg0) {
                    GuideEventDispatcher.getInstance().notifyYaWingPlanFail(arg0);
                }
            });
            return getNavigationInfomation();
        }

        HPMathAPI mathAPI = CldNvBaseEnv.getHpSysEnv().getMathAPI();
        HPDefine.HPWPoint center = CldMapApi.getNMapCenter();
        float distance = (float) mathAPI.getLengthByMeter((int) center.x, (int) center.y, (int) lastPoint.x, (int) lastPoint.y);

        float dSpeed = GuideStats.getInstance().getCurSpeed();
        // Only moves strictly between 0 and 100 meters update the speed; for example 0 (no
        // movement) or 150 meters is ignored.
        if (distance > 0.0F && distance < 100.0F) {
            GuideStats.getInstance().updateSpeed(dSpeed + distance, distance);
        }

        return super.requestNewGuideInfomation();
    }

    public void yaWingRePlanRouteSuccess(Bundle arg0) {
        GuideEventDispatcher.getInstance().notifyYaWingPlanSuccess(arg0);
    }
}
