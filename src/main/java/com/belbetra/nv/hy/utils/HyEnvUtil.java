package com.belbetra.nv.hy.utils;

import android.content.Context;

import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.mapmgr.CldMapMgrUtil;
import com.belbetra.nv.setting.CldNvSetting;
import com.belbetra.nv.util.AppEnvUtil;

import hmi.packages.HPDefine;
import hmi.packages.HPSysEnv;

/**
 * Every method forwards directly to CldNvBaseEnv, CldMapMgrUtil, AppEnvUtil, CldGuide or
 * CldNvSetting and adds no logic beyond a negation.
 */
public class HyEnvUtil {

    public static HPSysEnv getSysEnv() {
        return CldNvBaseEnv.getHpSysEnv();
    }

    /**
     * Any result written into out comes from CldMapMgrUtil.
     */
    public static boolean isOfflineMapExist(HPDefine.HPWPoint pos, HPDefine.HPLongResult out) {
        return CldMapMgrUtil.isOfflineMapExist(pos, out);
    }

    public static Context getAppContext() {
        return CldNvBaseEnv.getAppContext();
    }

    public static boolean isFormalVersion() {
        return AppEnvUtil.isFormalVersion();
    }

    public static boolean isNetworkAvailable() {
        return AppEnvUtil.isNetworkAvailable();
    }

    public static boolean isDistrictFileExist() {
        return CldMapMgrUtil.isDistrictFileExist();
    }

    /**
     * True while guidance runs.
     */
    public static boolean isNaviMode() {
        return CldGuide.isGuiding();
    }

    /**
     * True when no network is available.
     */
    public static boolean isOffline() {
        return !AppEnvUtil.isNetworkAvailable();
    }

    /**
     * Road names are looked up online (asynchronously) only while online use is allowed.
     */
    public static boolean isAsyncRoadNameEnabled() {
        return CldNvSetting.isSupportOnline();
    }

}
