/*
 * Real-time guider that handles a replan request from the location result on an online enterprise
 * route. Instead of using the base guider's path, it replans through EnterpriseRoutePlanner on a
 * background task. Failed attempts are counted in a static counter shared by all instances, and
 * that counter drives a time back-off. A successful plan resets the counter and passes the outcome
 * to yaWingRePlanRouteSuccess. Whether the enterprise path may be used is fixed in onCreat from
 * EnterpriseRouteCache.routeValid, and every other case falls through to the base class.
 */
package com.belbetra.nv.hy.company;

import android.os.Bundle;

import com.belbetra.device.CldPhoneNet;
import com.belbetra.log.CldLog;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.guide.events.GuideEventDispatcher;
import com.belbetra.nv.guide.guider.CldRealityGuider;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.route.entity.RoutePlanParam;
import com.belbetra.nv.route.planner.RouteCalculator;
import com.belbetra.nv.route.type.RouteVehicleType;
import com.belbetra.utils.CldTask;

import hmi.packages.HPGuidanceAPI;

import java.util.concurrent.atomic.AtomicInteger;

public class EnterpriseGuider extends CldRealityGuider {
    
    /**
     * Counts consecutive failed enterprise replans. It is reset to 0 on success, and the
     * enterprise branch is skipped once it reaches 6. It is static, so all guider instances share
     * it.
     */
    private static AtomicInteger replanCount = new AtomicInteger(0);
    /**
     * Start time in milliseconds of the latest enterprise replan attempt; the back-off window is
     * measured from it.
     */
    private static long lastReplanTime;
    
    public static AtomicInteger getReplanCount() {
        return replanCount;
    }
    
    public EnterpriseRouteWarning routeWarning;
    
    public boolean useEnterpriseRoute=false;
    
    @Override
    public int onCreat() {
        isLocRefresh = false;
        // A snapshot taken once per guider creation, so later changes to the cache flag do not
        // affect this guider.
        useEnterpriseRoute = EnterpriseRouteCache.routeValid;
        return super.onCreat();
    }
    
    @Override
    public HPGuidanceAPI.HPGDInfo requestNewGuideInfomation(){
        // While a plan or replan is running, the current info is returned without reading a new
        // location result, so a second replan cannot start.
        if(CldRoute.isYawingReplanningRoute()||CldRoute.isPlanningRoute())
            return getNavigationInfomation();
        
        locRefreshResult = CldGuide.getLocResult();
        if(CldRoute.isPlannedRoute()){
            if(locRefreshResult!=null && locRefreshResult.blNeedToReplan && CldPhoneNet.isNetConnected()){
                if(CldRoute.isOnlineRoute() && useEnterpriseRoute&& CldRoute.getAvoidRoadUIDs().size()==0 && RouteCalculator.lastParam!=null && replanCount.get()<6){
                    long systemTime = System.currentTimeMillis();
                    int count = getReplanCount().get();
                    // back off after failed replans: 5s per failure, at most 30s
                    if(count>0){
                        // Each failure adds 5000 ms, so two failures give 10000 ms and a new
                        // attempt within 10 s of the last start just returns the current info. If
                        // the network dropped since the check above, the wait is a flat 5000 ms.
                        long failInterval = count*5000;
                        if(CldPhoneNet.isNetConnected()){
                            failInterval = failInterval>=30000?30000:failInterval;
                        }else{
                            failInterval = 5000;
                        }
                        if((systemTime-lastReplanTime)<failInterval)return getNavigationInfomation();
                    }
                    lastReplanTime = systemTime;
                    CldLog.i(CldRoute.logTag, "isEnterpriseEnterGuide replan...");
                    // Set on the calling thread so the guard at the top blocks repeated replans
                    // before the background task begins.
                    CldRoute.setYawingReplanningRoute(true);
                    GuideEventDispatcher.getInstance().notifyYaWingPlanStart();
                    final RoutePlanParam param=RouteCalculator.lastParam.copy();
                    param.multiRoute = true;
                    // 33 is 0x21: bit 0x20 is set, bit 8 is not, and the 0x30 pair is not
                    // complete. So EnterpriseRoutePlanner.doPlan turns on downloadTMC only, not
                    // isMulti or useTMC.
                    param.planMode = 33;
                    param.startPosition = CldRoute.getCurNaviPos();
                    
                    final EnterpriseRoutePlanner planner = new EnterpriseRoutePlanner(param);
                    CldTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            CldRoute.setYawingReplanningRoute(true);
                            final int ret= planner.execute();
                            // On success the Bundle stays null unless the cache reports no valid
                            // enterprise route. In that case the marker entry tells the success
                            // handler that the enterprise route was not used.
                            if(ret==0){
                                getReplanCount().getAndSet(0);
                                Bundle result=null;
                                if(!EnterpriseRouteCache.routeValid||EnterpriseRouteCache.getRouteInfo()==null){
                                    result = new Bundle();
                                    result.putString("YAWINGSUCCESSKEY", "USEENTERPRISEROUTEFAIL");
                                }
                                deliverReplanResult(EnterpriseGuider.this, result);
                            }else{
                                GuideEventDispatcher.getInstance().notifyYaWingPlanFail(ret);
                                getReplanCount().getAndIncrement();
                            }
                            // Cleared on both outcomes so the guard at the top lets later replans
                            // through.
                            CldRoute.setYawingReplanningRoute(false);
                        }
                    });
                    // Returns the current info at once; the replan outcome arrives later through
                    // deliverReplanResult or the plan-fail event.
                    return getNavigationInfomation();
                }
            }
        }
        HPGuidanceAPI.HPGDInfo gdInfo = super.requestNewGuideInfomation();
        if(CldRoute.routeType==RouteVehicleType.WAYBILL){
            int lTotalDistance = gdInfo.lTotalDistance;
        }
        return gdInfo;
    }
    
    /**
     * Static so the anonymous Runnable can pass its outer guider in explicitly.
     */
    public static void deliverReplanResult(EnterpriseGuider guider, Bundle extra) {
        guider.yaWingRePlanRouteSuccess(extra);
    }
    
}
