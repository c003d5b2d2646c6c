package com.belbetra.nv.hy.utils;

import android.content.Context;

import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.mapmgr.CldMapMgrUtil;
import com.belbetra.nv.util.AppEnvUtil;

import hmi.packages.HPDefine;
import hmi.packages.HPSysEnv;

/**
 * Every method forwards directly to CldNvBaseEnv, CldMapMgrUtil or AppEnvUtil and adds no logic.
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

}
