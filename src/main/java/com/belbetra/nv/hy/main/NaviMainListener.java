/*
 * Sets up the shared runtime state rtEnv in a fixed order and connects it to the HP guidance and
 * restriction engines. init sets paths and base defaults first, then creates the limit data
 * manager and loads saved preferences and the vehicle, using those defaults as fallbacks. After
 * that it configures voice, restriction and callback settings, refreshes the limit display,
 * replans and aligns the stored vehicle mode. Restriction-engine callbacks write impact data and a
 * timestamp into rtEnv, then fire the settings' pUpdateLimit hook.
 */
package com.belbetra.nv.hy.main;

import android.text.TextUtils;

import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.hy.base.HyObject;
import com.belbetra.nv.hy.base.HyRtEnv;
import com.belbetra.nv.hy.base.VehicleBean;
import com.belbetra.nv.hy.main.mgr.LimitDataMgr;
import com.belbetra.nv.hy.utils.HyEnvUtil;
import com.belbetra.nv.hy.utils.HyLogUtil;
import com.belbetra.nv.hy.utils.HyMiscUtil;

import hmi.packages.HPDefine;
import hmi.packages.HPGuidanceAPI;
import hmi.packages.HPRestrictAPI;

import java.io.File;

public class NaviMainListener extends HyObject {

    public NaviMainListener() {
        hyassert();
    }
    
    /**
     * Must run before loadEnvParams, because recoverVar is created here and supplies every
     * preference default read there.
     */
    private void initPaths() {
        rtEnv.paths.szNaviPath = CldNvBaseEnv.getAppPath();
        rtEnv.paths.szParamPath = CldNvBaseEnv.getAppParamFilePath();
        rtEnv.paths.szLogPath = CldNvBaseEnv.getAppLogFilePath();
        rtEnv.paths.szUserParamPath = CldNvBaseEnv.getUserParamFilePath();
        // Falls back to a built-in file name when settings leave it empty, so the vehicle
        // parameter path is never built from an empty name.
        if (TextUtils.isEmpty(rtEnv.settings.szTkParamFName)) {
            rtEnv.settings.szTkParamFName = "NaviTruckParams.cld";
        }
        rtEnv.paths.szVehParamPath = rtEnv.paths.szParamPath + File.separator + rtEnv.settings.szTkParamFName;
        
        // calpara depends on recoverVar.cal_mode, so these two assignments must stay in this
        // order.
        rtEnv.recoverVar = ExtraInitInfo.createBaseParams();
        rtEnv.calpara = ExtraInitInfo.createCalParam(rtEnv.recoverVar.cal_mode);
    }
    
    /**
     * Each stored preference falls back to the matching recoverVar value when its key has not been
     * saved yet. bHideNotImpact is not read from storage at all.
     */
    private void loadEnvParams() {
        rtEnv.bShowFlag = HyMiscUtil.getBoolean("navi_layer_limit_state", rtEnv.recoverVar.bShowFlag);
        rtEnv.bShowWeight = HyMiscUtil.getBoolean("navi_layer_limit_weight", rtEnv.recoverVar.bShowWeight);
        rtEnv.bCalForbiddenHw = HyMiscUtil.getBoolean("navi_forbid_hw_flag", rtEnv.recoverVar.bCalForbiddenHw);
        rtEnv.bHideNotImpact = rtEnv.recoverVar.bHideNotImpact;
        
        // reloadVehicle replaces rtEnv.vehicles only when the file read succeeds. When it fails
        // and a preset vehicle is configured, syncing the preset installs it and writes it to the
        // file.
        VehicleBean veh = rtEnv.vehicles.assistor().reloadVehicle();
        if (veh == null && rtEnv.settings.presetVeh != null) {
            rtEnv.settings.presetVeh.assistor().syncVehicle();
        }
        rtEnv.bSDateValid = HyMiscUtil.getBoolean("navi_truck_start_date", rtEnv.recoverVar.bSDateValid);
        rtEnv.bSTimeValid = HyMiscUtil.getBoolean("navi_truck_start_time", rtEnv.recoverVar.bSDateValid);
        rtEnv.cal_mode = HyMiscUtil.getInt("navi_current_route_mode", rtEnv.recoverVar.cal_mode);
        rtEnv.bAlwayPopWDlg = HyMiscUtil.getBoolean("navi_alway_pop_weight_dlg", rtEnv.recoverVar.bAlwayPopWDlg);
        rtEnv.bCarAvoidLimit = HyMiscUtil.getBoolean("navi_car_type_avoid_limit", rtEnv.recoverVar.bCarAvoidLimit);
        rtEnv.sLmtType = HyMiscUtil.getInt("navi_default_limit_geo_type", rtEnv.recoverVar.sLmtType);
    }

    /**
     * Runs only outside navigation mode, and only when the stored car mode differs from the preset
     * cal_mode. Saving then rewrites the vehicle file and uploads truck info.
     */
    private void syncCarMode() {
        if (!HyEnvUtil.isNaviMode() && rtEnv.vehicles.carmode != rtEnv.recoverVar.cal_mode) {
            rtEnv.vehicles.carmode = rtEnv.recoverVar.cal_mode;
            rtEnv.vehicles.assistor().saveCurrentVehicle();
        }
    }
    

    /**
     * Both the settings object and its hook may be absent. In that case the update notification is
     * silently dropped.
     */
    private void fireLimitUpdate() {
        if (rtEnv.settings != null && rtEnv.settings.pUpdateLimit != null) {
            rtEnv.settings.pUpdateLimit.update(0, 0);
        }
    }

    private void initHpSettings() {
        // 导航设置->导航声音
        HPGuidanceAPI.HPGDVoiceSettings pVoiceSettings = new HPGuidanceAPI.HPGDVoiceSettings();
        // Read-modify-write keeps every voice setting that is not changed here.
        guidanceApi.getVoiceSettings(pVoiceSettings);
        pVoiceSettings.blRestrict = true; // 限行交管提醒
        int appMode = CldEngine.getInstance().appMode;
        // Same appMode bit test as ExtraInitInfo.createBaseParams.
        if ((appMode & 2) == 2) {
            pVoiceSettings.blTkSpeedLimitTip = true; //卡车限速播报
        }
        guidanceApi.setVoiceSettings(pVoiceSettings);

        HyRtEnv rt = HyObject.rtEnv;
        HPDefine.HPIntResult pGuidanceResult = new HPDefine.HPLongResult();
        pGuidanceResult.setData(0);
        // Guidance parameter 15 is set to 0. The engine takes these values wrapped in an
        // HPLongResult.
        guidanceApi.setParams(15, pGuidanceResult);

        HPRestrictAPI.HPRestrictUserSetting setting = new HPRestrictAPI.HPRestrictUserSetting();
        restrictApi.getUserSetting(setting);
        setting.blSugRouteRestrict = 0;
        restrictApi.setUserSetting(setting);

        // Both listeners are attached to this callback object before setRecallApi hands it to the
        // engine.
        rt.in_pReCallApi = new HPRestrictAPI.HPRestrictRecallApi();
        HPRestrictAPI.HPRestrictRouteRestrictUpdatedInterface listener = new HPRestrictAPI.HPRestrictRouteRestrictUpdatedInterface() {
            @Override
            public int OnRouteRestrictUpdated(int state, int impactNums) {
                // The getters used here all return the same HyObject.rtEnv. bUpdateFlag and
                // tickUpdate record that fresh restriction data arrived and when.
                getImpactEnv().numOfImpact = state;
                getFrontEnv().frontDis = impactNums;
                getUpdateFlagEnv().bUpdateFlag = true;
                getTickEnv().tickUpdate = System.currentTimeMillis();
                notifyLimitUpdate(NaviMainListener.this);
                HyLogUtil.log("hy268_log", "Hp:OnRouteRestrictUpdated:mHyEnv.tickUpdate=" + getTickLogEnv().tickUpdate
                        + ",mHyEnv.numOfImpact=" + getNumImpactEnv().numOfImpact + ",impactNums=" + state);
                // Returns 0 after every update.
                return 0;
            }
        };
        rt.in_pReCallApi.setmOnRouteRestrictUpdated(listener);

        HPRestrictAPI.HPRestrictQueryValueInterface pVListener = new HPRestrictAPI.HPRestrictQueryValueInterface() {
            @Override
            public int OnRouteRestrictQueryValue(int type, int from) {
                // 0: 当前时间（分钟）
                if (type == 0) {
                    // Type 0 answers the minute of day, for example 450 at 07:30. Type 1 answers
                    // 0, and any other type gets -1.
                    return HyMiscUtil.getMinuteOfDay();
                } else if (type == 1) {
                    return 0;
                }
                return -1;
            }
        };
        rt.in_pReCallApi.setmOnRouteRestrictQueryValue(pVListener);
        restrictApi.setRecallApi(rt.in_pReCallApi);

        // The two restriction parameters come from settings, so these must already be loaded.
        CldDisLimit.getInstance().setDisplayType(0);
        HPDefine.HPIntResult pResult = new HPDefine.HPLongResult();
        pResult.setData(rt.settings.intervalsForRLimit);
        restrictApi.setParams(5, pResult);
        HPDefine.HPIntResult pResult1 = new HPDefine.HPLongResult();
        pResult1.setData(rt.settings.maxDisScaned);
        restrictApi.setParams(4, pResult1);

        //默认避开限行
        setAvoidRestrict(true);
    }

    /**
     * Uses the show flag, vehicle and cal_mode loaded earlier in init. The replan receives true
     * only when cal_mode is 0.
     */
    private void initLimitRelate() {
        CldDisLimit.getInstance().setShowFlag(rtEnv.bShowFlag);
        CldDisLimit.getInstance().refreshWithVehicle(rtEnv.vehicles);
        CldHyRoute.doReplan(rtEnv.cal_mode == 0);
    }
    
    public VehicleBean getVehicles() {
        return rtEnv.vehicles.clone();
    }
    
    /**
     * Changes only the avoid flag and keeps the rest of the engine's current user setting.
     */
    public void setAvoidRestrict(boolean flag){
        HPRestrictAPI.HPRestrictUserSetting setting = new HPRestrictAPI.HPRestrictUserSetting();
        loadUserSetting(setting);
        setting.b1AvoidRestrict = flag;  //设置避开限限行规则
        applyUserSetting(setting);
    }
    
    /**
     * Each step is timed in milliseconds and logged. The order follows the data dependencies noted
     * on each step.
     */
    public void init() {
        long start = System.currentTimeMillis();
        initPaths();
        HyLogUtil.log("hy268_module", "init initBase kill=" + (System.currentTimeMillis() - start));
        start = System.currentTimeMillis();
        initLimitMgr();
        HyLogUtil.log("hy268_module", "init initLimitMgr kill=" + (System.currentTimeMillis() - start));
        start = System.currentTimeMillis();
        loadEnvParams();
        HyLogUtil.log("hy268_module", "init loadEnvParam kill=" + (System.currentTimeMillis() - start));
        start = System.currentTimeMillis();
        initHpSettings();
        HyLogUtil.log("hy268_module", "init initHpSettings kill=" + (System.currentTimeMillis() - start));
        start = System.currentTimeMillis();
        initLimitRelate();
        HyLogUtil.log("hy268_module", "init initLimitRelate kill=" + (System.currentTimeMillis() - start));
        start = System.currentTimeMillis();
        initSearchType();
        HyLogUtil.log("hy268_module", "init initSearchType kill=" + (System.currentTimeMillis() - start));
        start = System.currentTimeMillis();
        syncCarMode();
        HyLogUtil.log("hy268_module", "init initBase kill =" + (System.currentTimeMillis() - start));
        start = System.currentTimeMillis();
        initDebugLog();
        HyLogUtil.log("hy268_module", "init initDebugLog kill=" + (System.currentTimeMillis() - start));
    }

    private void initLimitMgr() {
        rtEnv.lmtMgr = new LimitDataMgr();
    }

    private void initSearchType() {
    }

    public void initDebugLog() {
    }
    
    /**
     * Writes only when the value changes. It uses the same key that loadEnvParams reads, so the
     * choice survives restarts.
     */
    public void setStartTimeValid(boolean b) {
        if (rtEnv.bSTimeValid != b) {
            rtEnv.bSTimeValid = b;
            HyMiscUtil.saveBoolean("navi_truck_start_time", b);
        }
    }

    public void loadUserSetting(HPRestrictAPI.HPRestrictUserSetting setting) {
        restrictApi.getUserSetting(setting);
    }

    /**
     * Mirrors setStartTimeValid for the start-date flag and its storage key.
     */
    public void setStartDateValid(boolean b) {
        if (rtEnv.bSDateValid != b) {
            rtEnv.bSDateValid = b;
            HyMiscUtil.saveBoolean("navi_truck_start_date", b);
        }
    }

    /**
     * A null setting is ignored instead of being passed to the engine.
     */
    public void applyUserSetting(HPRestrictAPI.HPRestrictUserSetting setting) {
        if (setting != null)
            restrictApi.setUserSetting(setting);
    }

    /**
     * These accessors and the ones below all return the single shared rtEnv.
     */
    public static HyRtEnv getImpactEnv() {
        return HyObject.rtEnv;
    }

    public static HyRtEnv getFrontEnv() {
        return HyObject.rtEnv;
    }

    public static HyRtEnv getUpdateFlagEnv() {
        return HyObject.rtEnv;
    }

    public static HyRtEnv getTickEnv() {
        return HyObject.rtEnv;
    }

    public static HyRtEnv getTickLogEnv() {
        return HyObject.rtEnv;
    }

    public static HyRtEnv getNumImpactEnv() {
        return HyObject.rtEnv;
    }

    /**
     * Static bridge used by the restriction callback to reach this instance's fireLimitUpdate.
     */
    public static void notifyLimitUpdate(NaviMainListener listener) {
        listener.fireLimitUpdate();
    }
}
