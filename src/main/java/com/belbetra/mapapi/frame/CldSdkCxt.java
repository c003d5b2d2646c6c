/*
 * Holds the SDK's process-wide static state: application context, application, launch intent data,
 * a natively supplied SP code, the navigation folder name and a new-map-version flag. Its main job
 * is resolving the writable data folder in getAppPath, which tries, in order, the in-memory cache,
 * the saved "navione_path" setting, a designated storage path, the first storage card, then the
 * Android data path. Each result goes through setAppPath, which saves non-empty values back to the
 * setting. Call setAppContext and setNavioneDir before the first getAppPath, since the fallback
 * needs the context and the result is cached.
 */
package com.belbetra.mapapi.frame;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.belbetra.apputils.jni.CldAppUtilJni;
import com.belbetra.device.CldPhoneStorage;
import com.belbetra.log.CldLog;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.setting.CldSetting;
import com.belbetra.utils.CldPackage;

import java.io.File;
import java.util.List;

public class CldSdkCxt {

    /**
     * Marker file: a saved folder is reused only if this file exists inside it, and the storage
     * lookup searches for it too.
     */
    public static final String COMMON_RES = "symbol.ndz";

    private static Context    appContext; // 应用上下文
    private static Application application;
    private static String appPath; // 应用路径
    private static String appIntentData;
    /**
     * -1 means the native value has not been fetched yet.
     */
    private static int spCode = -1;
    /**
     * setNavioneDir replaces this with "NaviOne.SDK." plus an app name; every path built by
     * getNaviOnePath uses it.
     */
    private static String naviOneDir = "NaviOne.SDK";
    private static boolean newMapVer = false; // 是否有新的地图版本信息

    /**
     * Blanks both the cache and the saved setting, so the next getAppPath runs the full lookup
     * again.
     */
    public static void clearAppPath() {
        appPath = null;
        CldSetting.put("navione_path", "");
    }

    /**
     * 获取应用日志文件目录。
     * 
     * @return
     */
    public static String getAppLogFilePath() {
        // Local copy; calling getAppPath may trigger the full lookup, and null comes back if no
        // folder could be found.
        String appPath = getAppPath();
        if (TextUtils.isEmpty(appPath)) {
            return null;
        }
        String logPath = appPath + "/log";
        File dirFile = new File(logPath);
        if (!dirFile.exists()) {
            // The mkdirs result is not checked, so the path is returned even if creation failed.
            dirFile.mkdirs();
        }
        return logPath;
    }

    /**
     * 获取应用的软件路径。
     * 
     * @return
     */
    public static String getAppPath() {
        // Only a non-null result is cached, so a failed lookup is retried on the next call.
        if (appPath != null) {
            return appPath;
        }
        appPath = readNaviOnePath();
        if (TextUtils.isEmpty(appPath)) {
            CldPhoneStorage cldPS = CldPhoneStorage.getInstance();
            // Storage lookup for a NaviOne folder holding COMMON_RES.
            appPath = cldPS.getDesignationPath(naviOneDir, COMMON_RES);
            Log.i("CldNaviCtx", "mNaviOnePath: "+appPath);
            if (!TextUtils.isEmpty(appPath)) {
                List<String> allSDPath = cldPS.getStorageCardPaths(); // 存储路径集合
                // The first storage entry is taken as built-in storage; a found path is kept only
                // if it contains that root or the package name. For example,
                // "/storage/sdcard1/NaviOne.SDK" with builtin "/storage/emulated/0" and no package
                // name is dropped.
                String builtin = allSDPath.get(0);
                String pkgName = CldPackage.getPackageName();
                CldLog.d("builtin: " + builtin + ", pkgName: " + pkgName);
                if (!(appPath.contains(builtin) || appPath.contains(pkgName))) { // 与基本原则不符
                    appPath = null;
                }
            }
            if (TextUtils.isEmpty(appPath)) {
                List<String> SDCardList = cldPS.getStorageCardPaths();
                if (SDCardList != null && SDCardList.size() > 0) {
                    // 获取最外层的外部存放路径
                    String SDCardPath = SDCardList.get(0);
                    File file = new File(SDCardPath);
                    // Uses the first card only if it is an existing writable directory, giving
                    // e.g. "/sdcard/NaviOne.SDK".
                    if (file.exists() && file.isDirectory() && file.canWrite()) {
                        appPath = getNaviOnePath(SDCardPath);
                    } else {
                        // CldNvBaseEnv needs a context to compute its Android data path, so this
                        // class's context is handed over if it has none.
                        if (CldNvBaseEnv.getAppContext() == null) {
                            CldNvBaseEnv.setAppContext(appContext);
                        }
                        String androidDataPath = CldNvBaseEnv.getAndroidDataPath(null);
                        file = new File(androidDataPath);
                        if (file.exists() && file.isDirectory() && file.canWrite()) {
                            appPath = getNaviOnePath(androidDataPath);
                        }
                    }
                } else {
                    // Same Android data path fallback for when no storage cards are reported.
                    if (CldNvBaseEnv.getAppContext() == null) {
                        CldNvBaseEnv.setAppContext(appContext);
                    }
                    String androidDataPath = CldNvBaseEnv.getAndroidDataPath(null);
                    File file = new File(androidDataPath);
                    if (file.exists() && file.isDirectory() && file.canWrite()) {
                        appPath = getNaviOnePath(androidDataPath);
                    }
                }

            }
        }
        // Persists a found path; a null result is cached as null and not saved.
        setAppPath(appPath);
        return appPath;
    }

    /**
     * 获取应用上下文。
     * 
     * @return
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 获取打开应用的意图数据字符串(一般是scheme协议);
     * 
     * @return
     */
    public static String getAppIntentData() {
        return appIntentData;
    }

    /**
     * 获取参数文件路径。
     * 
     * @return
     */
    public static String getAppParamFilePath() {
        return getAppPath() + "/NaviParamsFile";
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * 获取包名。
     * 
     * @return
     */
    public static String getPkName() {
        if (getAppContext() != null) {
            return getAppContext().getPackageName();
        }
        return null;
    }

    /**
     * 获取导航安装包文件名。
     * 
     * @return
     */
    public static String getNaviApkFileName() {
        return "NaviOneSDK.apk";
    }

    /**
     * 获取SP编号。
     * 
     * @return
     */
    public static int getSpCode() {
        // Caches only non-negative values, so a negative native result is fetched again on every
        // call.
        if (spCode < 0) {
            spCode = CldAppUtilJni.getSpCode();
        }
        return spCode;
    }

    public static String getNaviOnePath(String packageDir) {
        return packageDir + "/" + naviOneDir;
    }

    /**
     * 获取导航软件包父目录。
     * 
     * @return
     */
    public static String getNavioneDir() {
        return naviOneDir;
    }

    /**
     * 读取已保存的导航资源路径：<br>
     * 路径下存在导航资源文件时返回该路径，否则返回null<br>
     * 
     * @return
     */
    public static String readNaviOnePath() {
        String naviOnePath = null;
        try {
            // The saved path counts only if COMMON_RES still exists there; otherwise null is
            // returned and the caller runs its own lookup.
            naviOnePath = CldSetting.getString(
                    "navione_path", null);
            if (naviOnePath != null) {
                File checkFile = new File(naviOnePath, COMMON_RES);
                if (checkFile.exists()) {
                    return naviOnePath;
                } else {
                    naviOnePath = null;
                }
            }
        } catch (Exception e) {
            // Errors are only printed; the method then returns whatever value it holds.
            e.printStackTrace();
        }
        return naviOnePath;
    }

    /**
     * 获取应用的辅助地图路径
     * 
     * @return
     */
    public static String getSecondaryMapPath() {
        return CldNvBaseEnv.getSecondaryMapPath();
    }

    /**
     * 是否有新的地图版本信息。
     *
     */
    public static boolean hasNewMapVer() {
        return newMapVer;
    }

    /**
     * 设置Android应用上下文。
     * 
     * @param appContext
     */
    public static void setAppContext(Context appContext) {
        CldSdkCxt.appContext = appContext;
    }

    /**
     * 设置打开应用的意图(一般传scheme协议数据);
     * 
     * @param appIntentData
     */
    public static void setAppIntentData(String appIntentData) {
        CldSdkCxt.appIntentData = appIntentData;
    }

    /**
     * 设置应用。
     * 
     * @param application
     */
    public static void setApplication(Application application) {
        CldSdkCxt.application = application;
    }

    /**
     * 设置应用的软件路径。
     * 
     * @param appPath
     */
    public static void setAppPath(String appPath) {
        CldSdkCxt.appPath = appPath;
        // Null or empty paths are not saved, so only clearAppPath can blank the stored setting.
        if (!TextUtils.isEmpty(appPath)) {
            CldSetting.put("navione_path", appPath);
        }
    }

    /**
     * 设置是否有新的地图版本信息。
     * 
     * @param newVer
     */
    public static void setNewMapVer(boolean newVer) {
        newMapVer = newVer;
    }

    /**
     * 设置导航软件文件夹父目录
     * 
     * @param appName
     */
    public static void setNavioneDir(String appName) {
        naviOneDir = "NaviOne.SDK." + appName;
        // Does not reset a cached appPath, so a change after the first getAppPath does not move
        // the resolved folder.
        CldNvBaseEnv.setNaviDir(naviOneDir);
    }

    /**
     * 设置应用的辅助地图路径
     * 
     * @param mapPath 路径
     */
    public static void setSecondaryMapPath(String mapPath) {
        CldNvBaseEnv.setSecondaryMapPath(mapPath);
    }

}
