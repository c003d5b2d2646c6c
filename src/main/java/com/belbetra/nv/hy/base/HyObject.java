/*
 * Process-wide static state shared across the module: handles to the HP navigation API objects,
 * the main navigation listener, a runtime environment and four lock objects. hyassert throws a
 * NullPointerException while rtEnv is still null, so rtEnv must be assigned before code relies on
 * it.
 */
package com.belbetra.nv.hy.base;

import com.belbetra.nv.hy.main.NaviMainListener;

import hmi.packages.HPCommonAPI;
import hmi.packages.HPGuidanceAPI;
import hmi.packages.HPLocAPI;
import hmi.packages.HPPOISearchAPI;
import hmi.packages.HPRestrictAPI;
import hmi.packages.HPRoutePlanAPI;
import hmi.packages.HPSysEnv;
import hmi.packages.HPVoiceAPI;

import java.util.Objects;

public class HyObject {

    public static HPSysEnv sysEnv;

    public static HPGuidanceAPI guidanceApi;
    public static HPLocAPI locApi;
    public static HPRoutePlanAPI routePlanApi;
    public static HPVoiceAPI voiceApi;
    public static HPCommonAPI commonApi;
    public static HPRestrictAPI restrictApi;
    public static HPPOISearchAPI poiSearchApi;

    public static NaviMainListener naviListener;

    public static HyRtEnv rtEnv;
    public static int idCounter = -255;
    public static Object dataLock = new Object();
    public static Object listLock = new Object();
    public static Object cacheLock = new Object();
    public static Object stateLock = new Object();

    public boolean hyassert() {
        Objects.requireNonNull(rtEnv, "hy mudule hadn't initialized!");
        return true;
    }

    /**
     * Decrements before returning, so the first id is -256, then -257, and so on. The class lock
     * gives each concurrent caller a distinct value.
     */
    public synchronized static int generateid() {
        --idCounter;
        return idCounter;
    }
}
