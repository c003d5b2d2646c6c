/*
 * Plans car and truck routes with the route engine and the current plan parameters inherited from
 * CldRoute, then attaches restriction and enterprise data to the result. doPlanRoute is the entry
 * point. It adjusts the option bits, refreshes the cached start time, then hands off to
 * planRouteSequence or, for trucks with multi-core enabled, planRouteWithFlags. Both paths funnel
 * into planRouteDirect and planRouteWithRules, which push vehicle settings through doReplan and
 * call the engine through planLocally. Enterprise truck plans instead go through
 * requestOnlineRoute, which sends an engine-built URL to the delivery service and imports the
 * returned route package. State shared across calls lives in static fields: syncTodayInfo,
 * calculating, the start-time cache in HyRtEnv and the inherited cancel flag.
 */
package com.belbetra.nv.hy.main;

import android.text.TextUtils;

import com.belbetra.log.CldLog;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.hy.base.CalRParam;
import com.belbetra.nv.hy.base.HyDefineD;
import com.belbetra.nv.hy.base.HyObject;
import com.belbetra.nv.hy.base.HyRtEnv;
import com.belbetra.nv.hy.base.RouteAttInfo;
import com.belbetra.nv.hy.base.VehicleBean;
import com.belbetra.nv.hy.company.EnterpriseRouteCache;
import com.belbetra.nv.hy.company.EnterpriseRouteWarning;
import com.belbetra.nv.hy.utils.HyLogUtil;
import com.belbetra.nv.hy.utils.HyMiscUtil;
import com.belbetra.nv.hy.utils.holiday.HolidayManager;
import com.belbetra.nv.location.CldLocator;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.media.MediaResourceManager;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.route.entity.RoutePlanExtra;
import com.belbetra.nv.route.entity.RoutePlanParam;
import com.belbetra.nv.route.planner.RouteCalculator;
import com.belbetra.nv.util.AppEnvUtil;
import com.belbetra.ols.module.delivery.CldKDeliveryAPI;
import com.belbetra.ols.module.delivery.CldKDeliveryAPI.ICldDeliGetCorpLimitListener;
import com.belbetra.ols.module.delivery.CldSapKDeliveryParam.CldCorpRouteInfo;
import com.belbetra.ols.module.delivery.CldSapKDeliveryParam.CldDeliCorpLimit;
import com.belbetra.ols.module.delivery.CldSapKDeliveryParam.CldDeliCorpLimitRouteParm;
import com.belbetra.ols.module.delivery.CldSapKDeliveryParam.CldDeliCorpRoutePlanResult;
import com.belbetra.ols.module.delivery.CldSapKDeliveryParam.CldDeliCorpWarning;

import hmi.mapctrls.HPMapAPI;
import hmi.mapctrls.HPMapAPI.HPMapCarIconInfo;
import hmi.packages.HPDefine.HPIntResult;
import hmi.packages.HPDefine.HPLongResult;
import hmi.packages.HPDefine.HPString;
import hmi.packages.HPDefine.HPWPoint;
import hmi.packages.HPGuidanceAPI.HPCustomRestrict;
import hmi.packages.HPOSALDefine;
import hmi.packages.HPOSALDefine.HPTruckSetting;
import hmi.packages.HPRestrictAPI;
import hmi.packages.HPRestrictAPI.HPRestrictDriveCondition;
import hmi.packages.HPRoutePlanAPI;
import hmi.packages.HPRoutePlanAPI.HPOnLineRouteParams;
import hmi.packages.HPRoutePlanAPI.HPRPErrorInfo;
import hmi.packages.HPRoutePlanAPI.HPRPMTOfflineItem;
import hmi.packages.HPRoutePlanAPI.HPRPPosition;
import hmi.packages.HPRoutePlanAPI.HPRPSuggestRestrictInfo;
import hmi.packages.HPRoutePlanAPI.HPRPTodayInfo;
import hmi.packages.HPRoutePlanAPI.HPRoadUID;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * All members are static and operate on the route engine and plan parameters inherited from
 * CldRoute, so only one plan can be in progress at a time.
 */
public class CldHyRoute extends CldRoute {

    
    /**
     * Static-only gateway to the runtime environment and restrict API inherited from HyObject,
     * plus the two fixed log tags; the private constructor keeps it from being instantiated.
     */
    public static class EnvHolder extends HyObject {
        private EnvHolder() {}

        private static String getParamTag() {
            return "hy268_param";
        }
        
        private static String getPerfTag() {
            return "hy268_performance";
        }
        
        private static HyRtEnv getEnv() {
            return rtEnv;
        }
        
        private static HPRestrictAPI getRstApi() {
            return restrictApi;
        }
        
        /**
         * Reads the multi-core flag straight from rtEnv, so rtEnv must already be set when
         * doPlanRoute calls this.
         */
        private static boolean isMultiCore() {
            return rtEnv.settings.bMultiCoreForCal;
        }
    }
    
    /**
     * When true, doReplan, requestOnlineRoute and setSyncTodayInfo push the start date and minute
     * to the engine through applyTodayInfo before planning; setSyncTodayInfo is the only place
     * that changes it.
     */
    private static boolean syncTodayInfo = true;
    /**
     * doPlanRoute sets this to true just before it dispatches either the car branch or the truck
     * branch.
     */
    private static boolean calculating;//是否正在计算状态
    
    /**
     * Thin wrappers so the outer class can reach EnvHolder's private tags; perf-tag lines carry
     * timings and the param tag carries the plan parameters.
     */
    private static String getPerfTag2() {
        return EnvHolder.getPerfTag();
    }
    
    private static String getParamTag2() {
        return EnvHolder.getParamTag();
    }
    
    /** 将规划参数还原为默认值 */
    public static void resetPlanParams() {
        if (routePlanAPI != null) {
            HPRestrictDriveCondition drvCond = new HPRestrictDriveCondition();
            CldDisLimit.getInstance().setRestrictParams(1, drvCond);
            HPTruckSetting newSetting = new HPTruckSetting(); 
            routePlanAPI.setTruckParams(newSetting);
            // 过滤规则
            newSetting = new HPTruckSetting(); 
            routePlanAPI.setParams(3, newSetting);
            // 当前时刻
            HPIntResult intRet = new HPLongResult();
            intRet.setData(-1);
            routePlanAPI.setParams(23, intRet);
            // 禁限行
            HPRPTodayInfo tod = new HPRoutePlanAPI.HPRPTodayInfo();
            routePlanAPI.setTodayInfo(tod);
            // 货车算路规则
            reverseRouteInternal(0);
        } 
    }
    
    
    /**
     * 获取Start时刻，单位是分钟数。
     * */
    public static int getStartMinutes(){
        // Returns minutes since midnight. When the environment has a valid start time, the
        // vehicle's start hour and minute are used, e.g. 14:30 gives 14*60+30 = 870. Otherwise it
        // falls back to the current minute of the day.
        HyRtEnv env = EnvHolder.getEnv();
        
        boolean valid = env != null && env.bSTimeValid;
        if(valid){
            VehicleBean vehicles = env.vehicles;
            return vehicles.sthour * 60 + vehicles.stminute;
        }else{
            return HyMiscUtil.getMinuteOfDay();
        }
    }
    
    /**
     * 获取Start时刻
     * */
    public static Calendar getStartCalendar(){
        HyRtEnv env = EnvHolder.getEnv();
        
        boolean valid = env != null && env.bSDateValid;
        if(valid){
            Calendar now = Calendar.getInstance();
            VehicleBean vehicles = env.vehicles;
            // Calendar months are zero-based, hence stmonth - 1. The time of day is pinned to
            // 08:00:00, and the milliseconds stay as Calendar.getInstance left them.
            now.set(vehicles.styear, vehicles.stmonth - 1, vehicles.stday, 8, 0, 0);
            return now;
        }else{
            return HyMiscUtil.getCurCalendar();
        }
    }
    
    /**
     * 更新Start时间这两个变量
     * 
     */
    public static void updateStartTime(){
        // Without an environment there is no cache to refresh, so the method returns silently.
        HyRtEnv env = EnvHolder.getEnv();
        if(env == null){
            return;
        }
        
        int curStartMins = getStartMinutes();
        // The cache is refreshed on first use (-1 or null calendar), when the start minute drifts
        // by 10 or more, or when it lands on a multiple of 10. For example, with 603 cached,
        // current 607 keeps the cache, while 610 or 613 replaces it.
        boolean needUpdate = env.nCurStartMins == -1 || env.nStartCalendar == null;
        needUpdate = needUpdate || (Math.abs(curStartMins - env.nCurStartMins) >= 10);
        needUpdate = needUpdate || (curStartMins % 10 == 0);
        if(needUpdate){
            env.nCurStartMins = curStartMins;
            env.nStartCalendar = CldHyRoute.getStartCalendar();
        }
    }
    
    /**
     * With a network connection trucks can always be routed. Offline, the vehicle's carmode must
     * not be 1 and the car avoid-limit option must be off. The environment is read without a null
     * check.
     */
    public static boolean isTruckRouteEnabled(){
        if(AppEnvUtil.isNetworkAvailable()){
            return true;
        }
        
        return EnvHolder.getEnv().vehicles.carmode != 1
                && !CldRouteLimit.getInstance().isCarAvoidLimit();
    }
    /** 
     * 计算路线限行信息
     */
    private static int calcRouteLimitInfo(int ret, int eCondition, int eOption, boolean bCarRMode, boolean bSole, int flag) {
        // Restriction info is skipped entirely for multi-route options. For a sole pass, CalRParam
        // gets flag 0 and only restriction/traffic info is computed. Otherwise it gets flag 6, and
        // the enterprise steps run only when that info is valid and the plan succeeded. The method
        // always returns 0, so a caller's result becomes 0 once it gets here.
        boolean bMulRouteOption = isOptionContainedMulti(eOption);
        long startTime = System.currentTimeMillis();
        HyLogUtil.log(EnvHolder.getPerfTag(), "getRouteLimitInfos-start!");
        //多路线不需要计算限行
        if (!bMulRouteOption) {
            if (bSole) {
                //单纯计算限行/路况
                CldRouteLimit.getInstance().calcRouteAttInfo(new CalRParam(eCondition, eOption, 0));
            } else {
                //计算限行
                RouteAttInfo info = CldRouteLimit.getInstance().calcRouteAttInfo(new CalRParam(eCondition, eOption, 6));
                //激活企业模块
                if(info != null && info.valid()) {
                    //计算企业模块
                    if (ret == 0) {
	                    // Marks the oem attribute list with status 0 before any enterprise data
	                    // for this route is requested.
	                    info.setTypeStatus(RouteAttInfo.AttListType.oem, 0);
	                    
	                    // A non-null extra marks an enterprise plan; its extraKey is used as the
	                    // corporate id for the limit request.
	                    RoutePlanExtra extra = currRoutePlanParam.extra;
	                    if (extra != null) {
	                        // Route 1 is selected before requestCorpLimit runs, and
	                        // requestCorpLimit then reads the remaining distance and road UIDs
	                        // from whatever route is selected at that point.
	                        selectMulRoute(1);
	                        requestCorpLimit(extra.extraKey);
	                        mulRouteCachePlanSync();
	                    }
                    }
                }
            }
        }
        HyLogUtil.log(EnvHolder.getPerfTag(), "getRouteLimitInfos:end:total kill=" + (System.currentTimeMillis() - startTime));
    
        return 0;
    }
    private static int planLocally(int eCondition, int eOption, int eFlag){
        // Times one engine plan call. When logging is on, it emits a line such as
        // localPlan3:ret=0,kill=120,eCondition=16,eOption=1, where kill is elapsed milliseconds.
        // The log text is built only when logging is enabled.
        long startTime = System.currentTimeMillis();
        int ret = routePlanAPI.plan(eCondition, eOption);
        if(HyLogUtil.isLogEnabled()){
            long kill = System.currentTimeMillis() - startTime;
            // report time taken
            StringBuilder statSb = new StringBuilder(128);
            statSb.append("localPlan").append(eFlag).append(":")
                .append("ret=").append(ret).append(",")
                .append("kill=").append(kill).append(",")
                .append("eCondition=").append(eCondition).append(",")
                .append("eOption=").append(eOption)
                ;          
            HyLogUtil.log(getPerfTag2(), statSb.toString()); 
        }
        
        return ret;
    }
    
    public static void doReplan(boolean bHasViaPt){
        // Requires the environment and its vehicles to be set up; every value below is read from
        // them.
        HyRtEnv env = EnvHolder.getEnv();
        VehicleAssistor assistor = env.vehicles.assistor();
        boolean bAvoidWeatherLimit = env.vehicles.avoidwt;
        boolean bCalOnline = isOnlineRoute();
        boolean bCarRMode = env.vehicles.carmode == 0;
        // set truck params
        HPTruckSetting newSetting = assistor.buildTruckSetting(bHasViaPt, bAvoidWeatherLimit, bCalOnline);
        routePlanAPI.setTruckParams(newSetting);
        HyLogUtil.logTruckSetting("setTruckParams", newSetting); 
        // 过滤规则
        newSetting = assistor.buildTruckSetting(false, env.vehicles.isNeedWt(), bCalOnline); 
        if(!bCarRMode){
            // 非小汽车模式：设置车牌类型
            newSetting.uiLicenseNumberType = 8;
        }
        routePlanAPI.setParams(3, newSetting);
        HyLogUtil.logTruckSetting("filterHpSetting", newSetting);
        // 禁限行
        if (syncTodayInfo) {
            // The cached start values are passed through; applyTodayInfo recomputes them itself
            // when they are still -1 or null.
            applyTodayInfo(env.nStartCalendar, env.nCurStartMins);
        }
    }
    
    /**
     * 算路处理
     * @param eCondition
     * @param eOption
     * @return
     */
    private static int planRouteSequence(int eCondition, int eOption, int eFlag) {
        // Single-threaded planning. Car mode, or an offline normal plan, runs a first pass with
        // via points and a sole restriction pass. A truck plan then runs a second pass: local
        // planning, or the enterprise online request when extra is set. An offline normal truck
        // plan therefore goes through both passes, and the first result is fed in as prevRet.
        int ret = -1;
        
        long startTime = System.currentTimeMillis();
        HyRtEnv env = EnvHolder.getEnv();
        
        boolean bCarRMode = env.vehicles.carmode == 0;
        
        // 打印算路信息
        StringBuilder statSb = new StringBuilder(512);
        // The same buffer is logged twice: first with just the start marker to the perf tag, then
        // with the parameters appended, with no separator, to the param tag.
        statSb.append("planRouteSeq:start"); 
        HyLogUtil.log(getPerfTag2(), statSb.toString());
        if (currRoutePlanParam != null) {
            statSb.append("param=").append(currRoutePlanParam.toString());
        } else {
            statSb.append("param=null");
        }
        HyLogUtil.log(getParamTag2(), statSb.toString());
        
        // Cancellation is checked only after logging and before the calculation mode is persisted,
        // so a cancelled plan leaves the stored mode unchanged.
        if (userCancelPlan) {
            return -1;
        }
        
        updateCalMode(env, env.vehicles.carmode);
        boolean bOffline = !isOnlineRoute();
        
        int retCar = 0;
        // && binds tighter than ||, so this reads as car mode OR (offline AND a normal plan type).
        if (bCarRMode || bOffline && planType == RoutePlaneType.ePlanNormal) {
            // 小汽车算路 - 单线程
            retCar = planRouteDirect(0, eCondition, eOption, bCarRMode, true, eFlag);
            if (retCar == 0) {
                // Restriction info is computed only for a successful plan, and it replaces retCar
                // with 0.
                retCar = calcRouteLimitInfo(retCar, eCondition, eOption, bCarRMode, true, eFlag);
            }
            ret = retCar;
        }
        statSb.setLength(0);
        statSb.append("planRouteSeq:").append("bCarRMode=").append(bCarRMode)
            .append(",bOffline=").append(bOffline)
            .append(",kill=").append(System.currentTimeMillis() - startTime)
            ;
        HyLogUtil.log(getPerfTag2(), statSb.toString());
        
        int retTruck = 0;
        if (!bCarRMode) {
            //货车 - 单线程
            if (currRoutePlanParam.extra == null) {
                retTruck = planRouteDirect(retCar, eCondition, eOption, bCarRMode, false, eFlag);
            } else {
                retTruck = requestOnlineRoute(retCar, eCondition, eOption, bCarRMode, eFlag);
            }
            
            if (retTruck == 0 ) {
                retTruck = calcRouteLimitInfo(retTruck, eCondition, eOption, bCarRMode, false, eFlag);
            }
            ret = retTruck;
        }

        statSb.setLength(0);
        statSb.append("planRouteSeq end:").append("retVal=").append(ret)
            .append(",retCar=").append(retCar)
            .append(",retTruck=").append(retTruck) 
            .append(",bCarRMode=").append(bCarRMode)
            .append(",total kill=").append(System.currentTimeMillis() - startTime)
            ;
        HyLogUtil.log(getPerfTag2(), statSb.toString());
        return ret;
    }
    
    /**
     * 设置算路起始时刻
     * @param nStartCalendar 起始日期
     * @param nStartMins 起始时刻，自 0:0起的分钟数。
     * */
    private static void applyTodayInfo(Calendar nStartCalendar, int nStartMins){
        // -1 means no start minute has been cached yet, so the current start minute is used
        // instead.
        if(nStartMins == -1){
            nStartMins = getStartMinutes();
        }
        {
            // 设置当前时刻，或者其他某一时刻，单位是分钟
            HPLongResult currentTimeMins = new HPLongResult();
            // The engine receives the start minute plus one, e.g. 870 is sent as 871.
            currentTimeMins.setData(nStartMins + 1);
            routePlanAPI.setParams(23, currentTimeMins);
        }
        
        // CldDisLimit is refreshed only when its reference time is at least 5 minutes away from
        // the start, e.g. 870 against 864 refreshes, while 870 against 867 does not.
        if (Math.abs(nStartMins - CldDisLimit.getInstance().getFromTime()) >= 5) {
            CldDisLimit.getInstance().refreshAtTime(-1);
        } 
        // 禁/限行信息
        if(nStartCalendar == null){
            nStartCalendar = getStartCalendar();
        }
        HPRPTodayInfo tod = new HPRoutePlanAPI.HPRPTodayInfo();
        tod.lYear = (short) nStartCalendar.get(Calendar.YEAR);
        // Converts Calendar's zero-based month back to 1-12.
        tod.lMonth = (short) (nStartCalendar.get(Calendar.MONTH) + 1);
        tod.lDay = (short) nStartCalendar.get(Calendar.DATE);
        
        // Any year of 2000 or earlier is clamped to 2001 before it reaches the engine.
        if (tod.lYear <= 2000) {
            tod.lYear = 2001;
        }

        // 设置星期
        int wk = nStartCalendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and is used directly as the index, so
        // WeekMapped needs at least 8 entries.
        tod.bWeek = HyDefineD.ConstR.WeekMapped[wk];
        // Packs the date as year*10000 + month*100 + day, the key format HolidayManager is queried
        // with.
        int yyyymmdd = tod.lYear * 10000 + tod.lMonth * 100 + tod.lDay;
        // Only day type 1 counts as a holiday; every other value is sent as a normal day.
        boolean isHoliday = HolidayManager.getInstance().getDayType(yyyymmdd) == 1;
        tod.bIsHoliday = (byte) (isHoliday ? 1 : 0);
        
        routePlanAPI.setTodayInfo(tod);
        
        // 日志
        HyLogUtil.logTodayInfo("setTodayInfo", tod);
        // 驾驶限制条件
        HyLogUtil.logDriveCondition("driveCond");
    }

    /**
     * 设置是否根据启动时间等条件刷新 限行/禁行的内容
     * 调用此方法后，会立即更新限行/禁行中的 动态项目。
     * 若设置为true，则算路时，会刷新限行/禁行的内容；默认为true。
     * */
    public static void setSyncTodayInfo(boolean syncTodayInfo) {
        // Switching on applies the cached start date and time immediately. Switching off clears
        // slot 23 with -1 and sends an empty today info, the same values resetPlanParams uses. The
        // environment is read without a null check.
        CldHyRoute.syncTodayInfo = syncTodayInfo;
        HyRtEnv env = EnvHolder.getEnv();
        if(CldHyRoute.syncTodayInfo){
            applyTodayInfo(env.nStartCalendar, env.nCurStartMins);
        }
        else{
            // 当前时刻
            HPLongResult curTime = new HPLongResult();
            curTime.setData(-1);
            routePlanAPI.setParams(23, curTime);
            // 禁/限行信息。HPRPTodayInfo
            HPRPTodayInfo tod = new HPRoutePlanAPI.HPRPTodayInfo();
            routePlanAPI.setTodayInfo(tod);
        }
    }
    /**
     * Only condition 16 gets toll-road handling, and only then does it return true. When avoiding,
     * the outputs become condition 1 and the option with bit 0x200 added (e.g. 1 becomes 0x201),
     * and HAF_TOLLWAY is set in slot 15. Without avoidance the inputs are echoed and slot 15 is
     * cleared. For any other condition slot 15 is cleared and the outputs are left untouched.
     */
    private static boolean applyTollwayRestrict(boolean bAvoid, int eCondition, int eOption, HPIntResult pOuterCondition, HPIntResult pOuterOption){
        if(eCondition == 16){
            if(bAvoid){
                // 普通规划，禁走高速。
                if(pOuterCondition != null) pOuterCondition.setData(1);
                if(pOuterOption != null) pOuterOption.setData((eOption | 0x200));
                // 设置回避高速
                HPIntResult param = new HPLongResult();
                param.setData(HPOSALDefine.HPHmiForbidCondition.HAF_TOLLWAY);
                routePlanAPI.setParams(15, param);
            }
            else{
                // 普通规划
                if(pOuterCondition != null) pOuterCondition.setData(eCondition);
                if(pOuterOption != null) pOuterOption.setData(eOption);
                // 取消回避高速
                HPIntResult param = new HPLongResult();
                param.setData(0);
                routePlanAPI.setParams(15, param);
            }
            return true;
        }
        else{
            HPIntResult param = new HPLongResult();
            param.setData(0);
            routePlanAPI.setParams(15, param);
        }
        
        return false;
    }
    
    /**
     * 更新计算模式
     *
     * @param env
     * @param nPlanMode 0-小汽车
     * */
    public static void updateCalMode(HyRtEnv env, int nPlanMode) {
        // The mode is persisted under navi_current_route_mode only when it changes, so repeated
        // plans in the same mode do not write storage.
        if (env.cal_mode != nPlanMode) {
            env.cal_mode = nPlanMode;
            HyMiscUtil.saveInt("navi_current_route_mode", env.cal_mode);
        }
    } 
    /**
     * Entry point for planning. It adjusts the option, wraps the plan in restrict-API plan flag
     * 1/0, and chooses multi-core or sequential planning. The adjusted option is written back
     * through pOuterOption when it is given. The plan flag is set back to 0 whatever result the
     * planning returns.
     */
    public static int doPlanRoute(int bMode, int bOption, int eFlag, HPIntResult pOuterOption) {        
        long startTime = System.currentTimeMillis();
        int ret = -1;
        
        boolean bMultiCore = EnvHolder.isMultiCore();
        boolean bMulRouteOption = isOptionContainedMulti(bOption);
        boolean bCalOnline = isOnlineRoute();
        boolean bCarRMode = EnvHolder.getEnv().vehicles.carmode == 0;   
        // 打印算路信息
        StringBuilder statSb = new StringBuilder(256);
        statSb.append("planRouteCap:start:")
            .append("bMulRouteOption=").append(bMulRouteOption)
            .append(",bCalOnline=").append(bCalOnline)           
            .append(",in_eFlag=").append(eFlag)
            .append(",in_eOption=").append(bOption)
            .append(",eCondition=").append(bMode)
            .append(",bMultiCore=").append(bMultiCore)
            ;            
        HyLogUtil.log(getPerfTag2(), statSb.toString());
        // 打开限行，并修改过滤规则，不算多路线。
        if (bCarRMode) {
            boolean carAvoidLimit = CldRouteLimit.getInstance().isCarAvoidLimit();
            // Bit 8 is cleared from a multi-route option when planning offline: for cars only when
            // the car avoid-limit is on, for trucks always. For example, option 9 becomes 1.
            if (bMulRouteOption && !bCalOnline && carAvoidLimit) {
                bOption &= ~8;
            }
            // In car mode, slot 26 receives 0 when the car avoid-limit is on and 1 otherwise; it
            // is overwritten again after planning.
            HPLongResult param = new HPLongResult();
            if (carAvoidLimit) {
                param.setData(0);
            } else {
                param.setData(1);
            }
            routePlanAPI.setParams(26, param);
        } else {
            if (bMulRouteOption && !bCalOnline) {
                bOption &= ~8;
            }
        }
        if (pOuterOption != null) {
            pOuterOption.setData(bOption);
        }
        
        EnvHolder.getRstApi().setPlanFlag(1);
        // Flag -258 keeps the previously cached start time instead of refreshing it.
        if (eFlag != -258) {
            updateStartTime();
        }
        
        if (!bCarRMode) {
            //货车
            calculating = true;
            if(bMultiCore ){
                // Multi-core planning applies only to trucks; cars always use the sequential path.
                ret = planRouteWithFlags(bMode, bOption, eFlag);
            } else {
                ret = planRouteSequence(bMode, bOption, eFlag);
            }
        } else {            
            //小汽车
            calculating = true;
            ret = planRouteSequence(bMode, bOption, eFlag);
        }
        EnvHolder.getRstApi().setPlanFlag(0);
        
        // 小汽车算路，恢复参数
        if (bCarRMode) {
            HPLongResult param = new HPLongResult();
            // Slot 26 is overwritten with a default-constructed result so the car-only setting
            // does not carry over into the next plan.
            routePlanAPI.setParams(26, param);
        }
        
        long kill = System.currentTimeMillis() - startTime;
        statSb.setLength(0);
        statSb.append("planRouteCap:end:")
            .append("total kill=").append(kill)
            .append(",bMultiCore=").append(bMultiCore);
        HyLogUtil.log(getPerfTag2(), statSb.toString());
        
        return ret;
    }
    
    /**
     * 算路处理
     * @param eCondition
     * @param eOption
     * @param eFlag
     * @return
     */
    private static int planRouteWithFlags(int eCondition, int eOption, int eFlag) {
        
        // Truck planning that runs the offline suggest-restriction calculation on a second engine
        // thread. An offline normal truck plan issues that request, plans the main route on this
        // thread, then waits for the second thread and merges its results. Every other case is one
        // direct plan with via points.
        final HyRtEnv env = EnvHolder.getEnv();
        
        final boolean bCarRMode = env.vehicles.carmode == 0;
        final boolean bOffline = !isOnlineRoute();
        
        final long startTime = System.currentTimeMillis();
        long stepTime = startTime;
        int ret = -1;
        
        // 打印算路信息
        StringBuilder statSb = new StringBuilder(128);
        statSb.append("planRouteCapMultiCore start:")
            .append(",bCarRMode=").append(bCarRMode)
            .append(",eCondition=").append(eCondition)
            .append(",eOption=").append(eOption)
            .append(",flag=").append(eFlag)
            ;
        HyLogUtil.log(getPerfTag2(), statSb.toString());
        
        stepTime = System.currentTimeMillis();
        updateCalMode(env, env.vehicles.carmode);
        
        if (!bCarRMode && bOffline && planType == RoutePlaneType.ePlanNormal) {
            // 货车 离线，需要进行两线程算路
            final HPRoutePlanAPI.HPRPHandle rpHandle = new HPRoutePlanAPI.HPRPHandle();
            final HPRPMTOfflineItem[] pSuggestRestrictInfo = new HPRPMTOfflineItem[1];
            pSuggestRestrictInfo[0] = new HPRPMTOfflineItem();
          //tag,分配算路线程参数：设置车型参数
            HPLongResult longRet = new HPLongResult();
            longRet.setData(1);
            // Truck settings and today info are pushed first, so they are already in the engine
            // when the second request is issued.
            doReplan(false);     
          //tag,主线程发起第二个算路请求
            int retSub = routePlanAPI.offlinePlanInThread(eCondition, 2048, 0, rpHandle);  
            statSb.setLength(0);
            statSb.append("offlinePlanInThread kill=").append(System.currentTimeMillis() - stepTime)
                .append(",retSub=").append(retSub);
            HyLogUtil.log(getPerfTag2(), statSb.toString());  
            
          //tag,单独算线程算路
            stepTime = System.currentTimeMillis();
            int retMain = planRouteDirect(0, eCondition, eOption, bCarRMode, false, eFlag);
            statSb.setLength(0);
            statSb.append("planRouteJust kill=").append(System.currentTimeMillis() - stepTime)
                .append(",retMain=").append(retMain);
            HyLogUtil.log(getPerfTag2(), statSb.toString());            
          //tag,主线程(带计算企业模块)
  
            ret = retMain;       
            if (retMain == 0) {
                CalRParam param = new CalRParam(eCondition, eOption, 6);
                // Unlike calcRouteLimitInfo, this path computes the restriction info with flag 6
                // but does not run the enterprise limit request.
                RouteAttInfo info = CldRouteLimit.getInstance().calcRouteAttInfo(param);
              //激活企业模块
                if (info != null && info.valid()) {
                    // 计算企业限行
                    stepTime = System.currentTimeMillis();
                    HyLogUtil.log(getPerfTag2(), "waitMTOfflinePlan-0");
                    // The main thread blocks here until the second plan finishes; every branch
                    // below also waits, so the second thread has always ended before its items are
                    // cleared.
                    int retWait = routePlanAPI.waitMTOfflinePlan(rpHandle);
                    // Reading item 0 into the offline-item holder yields the restriction count.
                    // The loop below then reads indexes 0 to count-1 again as suggest-restriction
                    // records, keeping only those returned with 0.
                    routePlanAPI.getMTOfflineItem(rpHandle, 0, pSuggestRestrictInfo[0], new HPLongResult());
                    statSb.setLength(0);
                    statSb.append("waitMTOfflinePlan-1:kill=").append(System.currentTimeMillis() - stepTime)
                        .append(",lNumRestrict=").append(pSuggestRestrictInfo[0].lNumRestrict) 
                        ;                      
                    HyLogUtil.log(getPerfTag2(), statSb.toString());                    
                    // 第二线程结束，处理结果
                    stepTime = System.currentTimeMillis();
                    if (retWait == 0) {
                        int numRestrict = pSuggestRestrictInfo[0].lNumRestrict;
                        List<HPRPSuggestRestrictInfo> suggestRsts = new ArrayList<HPRoutePlanAPI.HPRPSuggestRestrictInfo>();
                        HPLongResult playId = new HPLongResult();
                        for (int i = 0; i < numRestrict; i++) {
                            HPRPSuggestRestrictInfo item = new HPRPSuggestRestrictInfo();
                            int retItem = routePlanAPI.getMTOfflineItem(rpHandle, i, item, playId); 
                            if (retItem == 0) {
                                suggestRsts.add(item);
                            }
                        }  
                        if (suggestRsts.size() > 0) {
                            // Suggestions are merged into the current route's restriction info
                            // only when at least one item was read successfully.
                            info.assistor().combineByArray(suggestRsts);
                        }
                    }
                    statSb.setLength(0);
                    statSb.append("getMTOfflineItem all items:kill=").append(System.currentTimeMillis() - stepTime);
                    HyLogUtil.log(getPerfTag2(), statSb.toString());  
                } else {
                    // 等待第二个算路线程
                    routePlanAPI.waitMTOfflinePlan(rpHandle);
                }
            } else {          
                // 等待第二个算路线程
                routePlanAPI.waitMTOfflinePlan(rpHandle);
            }
            // Items are cleared only when the second request was accepted; an error from
            // offlinePlanInThread means there is nothing to clear.
            if (retSub == 0) {
                routePlanAPI.clearMTOfflineItem(rpHandle);  
            }
            HyLogUtil.log(getPerfTag2(), "clearMTOfflineItem step");
        } else {
            // 直接算路
            ret = planRouteDirect(0, eCondition, eOption, bCarRMode, true, eFlag);
        }
        
        long kill = System.currentTimeMillis() - startTime;
        statSb.setLength(0);
        statSb.append("planRouteCapMultiCore end:")
            .append("kill=").append(kill)
            .append(",retMain=").append(ret)
            ;
        HyLogUtil.log(getPerfTag2(), statSb.toString());
        return ret;
    }
    
    /**
     * 按车型设置参数后算路；货车先按高速规则算一次，失败后按普通规划重算。
     * @param prevRet
     * @param bCarRMode
     * @return
     */
    private static int planRouteDirect(int prevRet, int bMode, int bOption, boolean bCarRMode, boolean bHasViaPt, int eFlag) {
        // Truck mode pushes settings with the caller's via-point flag. For condition 16 it first
        // plans with toll roads avoided, and if that fails it plans again without avoidance. Car
        // mode always pushes settings with via points and plans once. A cancellation between the
        // two truck attempts returns -1.
        HPRPErrorInfo errInfo = new HPRPErrorInfo();
        
        int ret;
        if(!bCarRMode){
            //货车
            {
                int tollCondition = 0;
                int tollOption = 0;
                HPIntResult aIntRet = new HPIntResult();
                HPIntResult aCondition = new HPIntResult();
                
                // 设置车型参数
                {
                    doReplan(bHasViaPt);
      
                    // 根据高速收费规则来计算
                    if (applyTollwayRestrict(true, bMode, bOption, aCondition, aIntRet)) {
                        // 避开高速规划
                        tollCondition = aCondition.getData();
                        tollOption = aIntRet.getData();
                        //tag,
                        ret = planRouteWithRules(prevRet, tollCondition, tollOption, eFlag, bHasViaPt);
                        
                        routePlanAPI.getErrorInfo(errInfo);      
                        if (userCancelPlan) {
                            return -1;
                        }           
                        
                        if (ret != 0) {
                            //按普通规划重算
                            applyTollwayRestrict(false, bMode, bOption, aCondition, aIntRet);                        
                            
                            tollCondition = aCondition.getData();
                            tollOption = aIntRet.getData();
                            //tag,
                            ret = planRouteWithRules(ret, tollCondition, tollOption, eFlag, bHasViaPt);
                        }
                    } else {
                        //tag,
                        ret = planRouteWithRules(prevRet, bMode, bOption, eFlag, bHasViaPt);
                    }
                }
            }
        }else {
            // 设置车型参数
            doReplan(true);
            
            //tag,
            ret = planRouteWithRules(prevRet, bMode, bOption, eFlag, bHasViaPt);

        }        
        routePlanAPI.getErrorInfo(errInfo);
        
        return ret;
    }
    
    /**
     * 按过滤规则算路，失败后放宽规则再算一次。
     * @param prevRet
     * @param eCondition
     * @param eOption
     * @param flag
     * @param bHasViaPt
     * @return
     * */
    private static int planRouteWithRules(int prevRet, int eCondition, int eOption, int flag, boolean bHasViaPt){
        // Bit 0 of the option turns on the limit filter. With it set and a failing prevRet, the
        // route is restored from currRoutePlanParam and doReplan runs before planning. Planning
        // uses rule 196609, or 196608 when weather limits are avoided. On failure it restores
        // again if the filter is on and retries with 196613 or 196612. The do/while(false) runs
        // once.
        int ret = prevRet;
        // A cancelled plan returns -1 before any engine state is touched.
        if(userCancelPlan){
            return -1;
        }
        boolean bOpenLimitFilter = (eOption & 1) > 0;
        
        do{
            boolean to_reset_plan_env; 
            to_reset_plan_env = (bOpenLimitFilter && ret != 0);                    
            if(to_reset_plan_env){  
                // 上次算路失败，重置算路参数
                CldRoute.setRouteFromParam(currRoutePlanParam); 
                doReplan(bHasViaPt);
            }
            // 设置货车算路规则
            boolean bAvoidWeatherLimit = EnvHolder.getEnv().vehicles.avoidwt;
            reverseRouteInternal(!bAvoidWeatherLimit ? 196609
                    : 196608);
            ret = planLocally(eCondition, eOption, flag);
            
            if(ret != 0){  
                if(bOpenLimitFilter){
                    CldRoute.setRouteFromParam(currRoutePlanParam); 
                    doReplan(bHasViaPt); 
                }
      
                int cmd = !bAvoidWeatherLimit ? 196613
                        : 196612;
                reverseRouteInternal(cmd);

                ret = planLocally(eCondition, eOption, flag);
            }
        }while(false);
        
        return ret;
    }
    /**
     * Forwards the rule to the engine's truck calculation rule; resetPlanParams uses it with 0.
     */
    public static void reverseRouteInternal(int cmd) {
        routePlanAPI.setTruckCalcRouteRule(cmd);
    }
    
    /**
     * 请求在线路线
     * @param prevRet
     * @param eCondition
     * @param eOption
     * @param bCarRMode
     * @param flag
     * @return
     */
    private static int requestOnlineRoute(int prevRet, int eCondition, int eOption, boolean bCarRMode, int flag) {
        // Builds online-route parameters from currRoutePlanParam and asks the engine for the route
        // URL. For an enterprise plan it sends that URL to the delivery service and imports the
        // returned route package. Without extra it just returns getRouteURL's result.
        int ret = 0;
        HPString buffer = new HPString();
        HPOnLineRouteParams params = new HPOnLineRouteParams();
        params.setStart(currRoutePlanParam.startPosition);
        params.setDest(currRoutePlanParam.endPosition);
        int planMode = currRoutePlanParam.planMode;
        
        // planMode bits: 0x20 turns on TMC download, 8 multi-route, and both 0x10 and 0x20
        // together turn on TMC use. For example, 0x38 sets all three, while 0x20 sets only
        // download.
        if((planMode & 0x20)== 0x20)
            params.downloadTMC = true;
        if((planMode & 8) == 8)
            params.isMulti = true;
        if((planMode & 0x30)== 0x30)
            params.useTMC = true;
        
        //车机增加带车头方向
        HPMapCarIconInfo carIconInfo = new HPMapCarIconInfo();
        HPMapAPI mapAPI = CldNvBaseEnv.getHpSysEnv().getMapView();
        // The car icon is read only when the map view exists or media is playing; otherwise
        // carIconInfo keeps its default values.
        if(CldMapApi.isMapViewCreated || MediaResourceManager.getInstance().playing) {
            mapAPI.getCarIconInfo(true, false, carIconInfo);
        }
        CldLocator.GPSInfo gpsInfo = CldLocator.getGpsInfo();
        // The heading is sent only above speed 8; at lower speeds -1 is sent.
        if (gpsInfo != null && gpsInfo.dSpeed > 8) {
            params.direction = carIconInfo.iCarDir;
        } else {
            params.direction = -1;
        }
        
        params.eRpCondition = (byte) currRoutePlanParam.routeType;//规则
                
        ArrayList<HPRPPosition> passList = currRoutePlanParam.passPositions;//途经点
        ArrayList<HPRPPosition> ediList = currRoutePlanParam.avoidPositions;//避让点
        
        // Via and avoid points are copied into arrays and their counts narrowed to short. Empty or
        // null lists leave the counts and arrays unset.
        if (passList != null) {
            int passNum = passList.size();
            if (passNum > 0) {
                params.numOfPass = (short) passNum;
                HPRPPosition[] poss = new HPRPPosition[passNum];
                for (int i = 0; i < passNum; i++) {                    
                    poss[i] = passList.get(i);
                }
                params.setPass(poss);
            }
        }
        
        if (ediList != null) {
            int ediNum = ediList.size();
            if (ediNum > 0) {
                params.numOfAvoid = (short) ediNum;
                HPRPPosition[] edis = new HPRPPosition[ediNum];                
                for (int i = 0; i < ediNum; i++) {
                    edis[i] = ediList.get(i);
                }
                params.setAvoid(edis);
            }
        }   
        
        HyRtEnv env = EnvHolder.getEnv();
        VehicleAssistor assistor = env.vehicles.assistor();
        boolean bAvoidWeatherLimit = env.vehicles.avoidwt;
        boolean bCalOnline = isOnlineRoute();
        int nPlanMode = env.vehicles.carmode;   

        // The online request carries a truck setting built without via points, using the user's
        // avoid-weather choice.
        params.setTruckSetting(assistor.buildTruckSetting(false, bAvoidWeatherLimit, bCalOnline));
        // set today & hour
        if(syncTodayInfo){
            applyTodayInfo(env.nStartCalendar, env.nCurStartMins);
        }
        ret = routePlanAPI.getRouteURL(params, buffer);
        String result = buffer.getData();
        // Shortens the query keys in the engine URL by plain substring replacement, and turns
        // every comma into '+'.
        if(!TextUtils.isEmpty(result)){
            result = result.replace("origin", "ds");
            result = result.replace("destination", "de");
            result = result.replace("direction", "dir");
            result = result.replace("prefer", "p");
            result = result.replace("avoid", "ad");
            result = result.replace("evade", "fd");
            result = result.replace(",", "+");
        }
        CldLog.i(logTag, "getRouteURL:"+ result);
        CldLog.i(logTag, "getRouteURL ret:"+ ret);
        
        // Enterprise plan. While guiding with a cached corporate route, its routeid and naviid are
        // sent; otherwise zeros are sent. If the URL call failed, the service's errCode is
        // returned as is. If it succeeded and the package is over 64 bytes, the import result is
        // returned.
        if(currRoutePlanParam.extra != null){
            CldDeliCorpRoutePlanResult  corpRoutePlanResult = null;
            CldCorpRouteInfo  corpRouteInfo = EnterpriseRouteCache.getRouteInfo();
            //算路url
            String strUrl = result;                        
            if(CldGuide.isGuiding()&&corpRouteInfo != null){
                corpRoutePlanResult = CldKDeliveryAPI.getInstance().requestCorpRoutePlan(1, currRoutePlanParam.extra.extraKey, currRoutePlanParam.extra.extraValue, corpRouteInfo.routeid, corpRouteInfo.naviid, 0, strUrl);
            }else{                          
                corpRoutePlanResult = CldKDeliveryAPI.getInstance().requestCorpRoutePlan(1, currRoutePlanParam.extra.extraKey, currRoutePlanParam.extra.extraValue, 0, 0, 0, strUrl);
            }
            if (corpRoutePlanResult != null) {
                if (ret != 0) {
                    ret = corpRoutePlanResult.errCode;
                    CldLog.i(logTag, "onGetCorpRoutePlan ret:"+ corpRoutePlanResult.errCode);
                    return ret;
                } else {
                    ret = corpRoutePlanResult.errCode;
                    CldLog.i(logTag, "onGetCorpRoutePlan ret:"+ corpRoutePlanResult.errCode);
                    byte[] rpData = corpRoutePlanResult.rpData;
                    if (rpData != null && (rpData.length > 64)) {
                        ret = CldRoute.routePlanAPI.importRoutePackage(params, rpData, rpData.length);
          
                        CldLog.i(logTag, "cal importRoutePackage ret:"+ ret);
                        CldLog.i(logTag, "cal result.routeInfo:"+ corpRoutePlanResult.routeInfo);
                        // After a successful import, the enterprise cache is reset and refilled.
                        // routeValid needs both isRoute == 1 and non-null route info, and the
                        // corporate id becomes the current extraKey.
                        if(ret == 0){
                            EnterpriseRouteCache.clear();
                            EnterpriseRouteCache.routeValid = (corpRoutePlanResult.isRoute == 1) && (corpRoutePlanResult.routeInfo != null);
                            
                            if(corpRoutePlanResult.routeInfo != null){
                                EnterpriseRouteCache.setRouteInfo(corpRoutePlanResult.routeInfo);
                            }
                            EnterpriseRouteCache.corpId = currRoutePlanParam.extra.extraKey;

                            // The package bytes are written only over an enterPrise.ums that
                            // already exists; the file is never created here, and a write failure
                            // is only printed.
                            File upsFile = new File(CldNvBaseEnv.getAppPath() + "/enterPrise.ums");
                            if (upsFile.exists()) {
                                //写到一个文件中
                                try (FileOutputStream fos = new FileOutputStream(upsFile)) {
                                    fos.write(corpRoutePlanResult.rpData, 0, corpRoutePlanResult.rpData.length);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // On a failed import, the engine's error details are copied into the
                            // plan's own errorInfo when it has one.
                            HPRPErrorInfo errInfo = currRoutePlanParam.errorInfo;
                            if(errInfo!=null){
                                CldRoute.routePlanAPI.getErrorInfo(errInfo);
                                CldLog.i(logTag, "cal errInfo.getRpRet:"+ errInfo.lRpRet);
                            }
                        }    
                                                
                        return ret;
                    }                    
                    if (rpData == null || rpData.length <= 64){
                        CldLog.i(logTag, "requestCorpRoutePlan :result.rpData is empty!");
                    }
                }                
            }
            // Reached when the service returned nothing or a package of 64 bytes or less; the plan
            // then counts as failed with -1.
            ret = -1;                
        }
        
        
        return ret;
    }
    
    /**
     * Sends the remaining route's road UIDs, joined as "a|b|c", and the truck dimensions to the
     * delivery service for the given corporate id. The callback converts the returned limits into
     * engine custom restrictions and the warnings into enterprise warnings, both stored on the
     * current restriction info.
     */
    private static void requestCorpLimit(String curTaskCorpId){
        HPLongResult time = new HPLongResult();
        HPLongResult dis = new HPLongResult();
        CldGuide.getRemainDistanceAndTime(-1, dis, time);
        ArrayList<HPRoadUID> roadUids = getRoadUids(40, dis.getData());
        StringBuilder uids = new StringBuilder();
        for (int i = 0; i < roadUids.size(); i++) {
            uids.append(roadUids.get(i).UID);
            if (i != roadUids.size() - 1) {
                uids.append("|");
            }
        }
        
        CldDeliCorpLimitRouteParm param = new CldDeliCorpLimitRouteParm();
        param.curTaskCorpId = curTaskCorpId;
        param.req = 0;
        param.uid = uids.toString();
        // 添加车辆参数
        CldLog.i("CLDLOG", "onGetCorpLimitResult curTaskCorpId:" + param.curTaskCorpId);
        CldLog.i("CLDLOG", "onGetCorpLimitResult uid:" + param.uid);
        RoutePlanParam CurRoutePlanParam = currRoutePlanParam;

        if (CurRoutePlanParam != null) {
            HPTruckSetting truckSetting = CurRoutePlanParam.truckSetting;
            // Height, axle load, width, weight and vehicle type are sent only when the plan
            // carries a truck setting; otherwise the service gets those fields at their defaults.
            if (truckSetting != null) {
                param.tht = truckSetting.iHeight;
                param.tad = truckSetting.iAxleLoad;
                param.twh = truckSetting.iWidth;
                param.twt = truckSetting.iWeight;
                param.tvt = truckSetting.ulVehicleType;
            }

        }
        CldKDeliveryAPI.getInstance().getRouteCorpLimitData(param,
                new ICldDeliGetCorpLimitListener() {
                    @Override
                    public void onGetReqKey(String arg0) {

                    }

                    @Override
                    public void onGetCorpLimitResult(int errCode,
                            List<CldDeliCorpLimit> limitList, int arg2,
                            List<CldDeliCorpWarning> warningList, int arg4) {
                        CldLog.i("CLDLOG", "onGetCorpLimitResult errCode:"
                                + errCode);
                        CldLog.i("CLDLOG", "onGetCorpLimitResult limitList:"
                                + limitList);
                        CldLog.i("CLDLOG", "onGetCorpLimitResult warningList:"
                                + warningList);

                        // Results are applied only when errCode is 0; any other code is logged and
                        // ignored.
                        if (errCode == 0) {
                            RouteAttInfo curRouteAttInfo = CldRouteLimit.getInstance().getCurrentRouteAttInfo();
                            // Limits fill this array in order from index 0, and jj counts how many
                            // were filled.
                            HPCustomRestrict[] pCustomRestricts = new HPCustomRestrict[1024];
                            int jj = 0;
                            if (limitList != null && curRouteAttInfo != null) {
                                List<HPCustomRestrict> companyLimit = curRouteAttInfo.companyLimit;
                                // Earlier company limits are discarded so that the list holds only
                                // this response.
                                if(companyLimit != null) companyLimit.clear();
                                for (CldDeliCorpLimit curLimit : limitList) {
                                    HPCustomRestrict restrict = new HPCustomRestrict();
                                    restrict.CellID = curLimit.cellid;
                                    restrict.UID = curLimit.uid;
                                    // Distance is always sent as 0; road name and voice text
                                    // lengths are taken from the strings' Java lengths.
                                    restrict.Distance = 0;
                                    restrict.LenOfRoadName = curLimit.roadName
                                            .length();
                                    restrict.LenOfVoiceText = curLimit.voiceContent
                                            .length();
                                    restrict.LimitHeight = (int) curLimit.limitHeight;
                                    restrict.LimitLong = (int) curLimit.limitLong;
                                    restrict.LimitWidth = (int) curLimit.limitWidth;
                                    restrict.LimitWeight = (int) curLimit.limitWeight;
                                    restrict.LimitType = curLimit.limitType;
                                    restrict.ProhibitType = curLimit.prohibitType;
                                    restrict.pwszRoadName = curLimit.roadName;
                                    restrict.pwszVoiceText = curLimit.voiceContent;
                                    restrict.X=curLimit.x;
                                    restrict.Y=curLimit.y;
                                    pCustomRestricts[jj] = restrict;
                                    curRouteAttInfo.companyLimit.add(restrict);
                                    jj++;
                                }
                            }
                            if (warningList != null && curRouteAttInfo !=null) {
                            	List<EnterpriseRouteWarning> companyWarning = curRouteAttInfo.companyWarning;
                                if(companyWarning != null){
                                    // Warnings are rebuilt only when the list exists; null entries
                                    // in the response are skipped.
                                    companyWarning.clear();

                                    for (CldDeliCorpWarning deliCorpWarning : warningList) {
                                    	if (deliCorpWarning == null) {
                                    		continue;
                                    	}
                                        EnterpriseRouteWarning enterpriseRouteWarning = new EnterpriseRouteWarning();
                                        enterpriseRouteWarning.cellid = deliCorpWarning.cellid;
                                        enterpriseRouteWarning.corpid = deliCorpWarning.corpid;
                                        enterpriseRouteWarning.roadName = deliCorpWarning.roadName;
                                        enterpriseRouteWarning.uid = deliCorpWarning.uid;
                                        enterpriseRouteWarning.voiceContent = deliCorpWarning.voiceContent;
                                        enterpriseRouteWarning.x = deliCorpWarning.x;
                                        enterpriseRouteWarning.y = deliCorpWarning.y;
                                        HPWPoint curWPos = new HPWPoint();
                                        curWPos.x = enterpriseRouteWarning.x;
                                        curWPos.y = enterpriseRouteWarning.y;
                                        HPLongResult passTime = new HPLongResult();
                                        // The distance from the route start to the warning point
                                        // is stored as the warning's code.
                                        CldRoute.getDistanceToStart(curWPos, passTime);
                                        enterpriseRouteWarning.warningCode = passTime
                                                .getData();
                                        curRouteAttInfo.companyWarning.add(enterpriseRouteWarning);
                                    }
                                }
                            }
                            // Custom restrictions are registered with the engine only when at
                            // least one limit was converted; nothing here removes ones registered
                            // by earlier calls.
                            if (jj > 0) {
                                CldNvBaseEnv
                                        .getHpSysEnv().getRestrictAPI()
                                        .addCustomRestrict(pCustomRestricts, jj);
                            }
                            CldLog.i("CLDLOG", "addCustomRestrict limitCount:" + jj);
                        }

                    }
                });
    }
}
