/*
 * Holds per-district map versions, local in ver0 and new in ver1. When the online-priority flag
 * changes, it tells the native common API which version each in-use district should load, then
 * refreshes vehicle restrictions and the native restrict and online parameters. lastOnlineFlag is
 * -1 before any change is applied and 1 or 0 afterwards.
 */
package com.belbetra.nv.hy.utils;

import android.text.TextUtils;

import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.hy.base.HyObject;
import com.belbetra.nv.hy.main.CldDisLimit;
import com.belbetra.utils.CldNumber;

import hmi.packages.HPCommonAPI;

import java.util.HashMap;

public class DistCache extends HyObject {

    private static Object localVerLock = new Object();
    private static HashMap<String, DistVer> localVerMap = new HashMap<String, DistVer>();// 缓存行政区对应的本地版本号和新版本号
    private static Object inUseLock = new Object();
    private static HashMap<String, DistVer> inUseVerMap = new HashMap<String, DistVer>();// 缓存当前使用中的行政区域的新旧版本号
    private static int lastOnlineFlag = -1;

    /**
     * On the first applied call it returns the requested flag; otherwise it returns whether the
     * previously applied flag was online. lastOnlineFlag is stored only when inUseVerMap is
     * non-empty, so calls made while the map is empty still count as first calls.
     */
    public static boolean resetOnlineMapVer(boolean bOnlineFlag) {
        boolean isUseOlineMap = lastOnlineFlag == 1;
        int curOnlineFlag = bOnlineFlag ? 1 : 0;
        HyLogUtil.log("hy268_olprior", "resetOnlineMapVer:bOnlineFlag=" + bOnlineFlag + ",curOnlineFlag=" + curOnlineFlag
                        + ",mLastOnlineFlag=" + lastOnlineFlag + ",sMapVerInUse.size()=" + inUseVerMap.size());
        synchronized (inUseLock) {
            boolean bOnlineFlagChange = false;
            if (lastOnlineFlag == -1) {
                bOnlineFlagChange = true;
                isUseOlineMap = bOnlineFlag;
            } else if (lastOnlineFlag != curOnlineFlag) {
                bOnlineFlagChange = true;
            }
            if (bOnlineFlagChange && inUseVerMap.size() > 0) {
                String szNewVer = null;
                String szLocalVer = null;
                HPCommonAPI pCommonAPI = CldNvBaseEnv.getHpSysEnv().getCommonAPI();
                int iDistrict = 0;
                DistVer verInfo = null;
                for (String key : inUseVerMap.keySet()) {
                    verInfo = inUseVerMap.get(key);
                    if (verInfo != null) {
                        iDistrict = CldNumber.parseInt(key);
                        // ver1 is chosen only when it is non-empty, differs from ver0, and either
                        // ver0 is empty or ver1 sorts higher ignoring case. For example, ver0 "V1"
                        // and ver1 "V2" qualify, but ver0 "V2" and ver1 "V1" do not.
                        boolean isNewVerFileExist = !TextUtils.isEmpty(verInfo.ver1) && !verInfo.ver1.equals(verInfo.ver0) && (TextUtils.isEmpty(verInfo.ver0) || verInfo.ver1.compareToIgnoreCase(verInfo.ver0) > 0);
                        if (bOnlineFlag && isNewVerFileExist) {// 在线优先且新版本文件存在，使用新版本
                            pCommonAPI.setOnlineMapVersion(iDistrict, verInfo.ver1);
                        } else {
                            pCommonAPI.setOnlineMapVersion(iDistrict, "");
                        }
                        // Keeps the first non-empty local and new versions seen, used only in the
                        // log line below.
                        if (TextUtils.isEmpty(szLocalVer)) {
                            szLocalVer = verInfo.ver0;
                        }
                        if (TextUtils.isEmpty(szNewVer)) {
                            szNewVer = verInfo.ver1;
                        }
                    }
                }
                HyLogUtil.log("hy268_olprior", "resetOnlineMapVer:szLocalVer=" + szLocalVer + ",szNewVer=" + szNewVer);

                CldDisLimit.getInstance().refreshCurrentVehicle();
                // 修改在线优先，所有底层全局变量需要刷新
                lastOnlineFlag = curOnlineFlag;
                // Runs once per applied change, after every district has been given its version;
                // the online params are reset only when the district file exists.
                restrictApi.setParams(6, null);
                if (HyEnvUtil.isDistrictFileExist()) {
                    pCommonAPI.setOnlineParams(1, null);
                }
            }

            return isUseOlineMap;
        }
    }

    public static class DistVer {
        public String ver0 = "";
        public String ver1 = "";

        private DistVer() {}
    }
}
