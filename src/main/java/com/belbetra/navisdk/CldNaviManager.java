/*
 * Public entry point of the SDK. Each init overload reads the auth value via
 * CldNaviSdkUtils.getAuthValue and passes it, with fixed or supplied options, to
 * CldNaviEngineManager.init. Status queries delegate to the engine manager singleton, and
 * launchNavigator adapts CldRoutePlaner callbacks to the caller's RoutePlanListener. unInit
 * unloads statistics, tears down the engine and drops this singleton. The font path stored here is
 * read back by the engine's progress listener when base init asks for it.
 */
package com.belbetra.navisdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.belbetra.mapapi.map.CldMap;
import com.belbetra.mapapi.map.MapView;
import com.belbetra.mapapi.misc.statistics.CldNvStaticstics;
import com.belbetra.navisdk.routeplan.CldRoutePlaner;
import com.belbetra.navisdk.routeplan.NavigatorConfig;
import com.belbetra.navisdk.routeplan.RoutePlanNode;
import com.belbetra.navisdk.utils.CldNaviSdkUtils;
import com.belbetra.nv.media.MediaResourceManager;

import java.util.List;

public class CldNaviManager {
    /**
     * Volatile, and created with double-checked locking in getInstance so that the instance is
     * published fully built.
     */
    private static volatile CldNaviManager instance;

    private String authValue;
    private String fontPath = "";

    public static CldNaviManager getInstance() {
        if (null == instance) {
            synchronized (CldNaviManager.class) {
                if (null == instance) {
                    instance = new CldNaviManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化SDK
     *
     * @param context
     * @param initListener
     */
    public void init(Context context, CldMap.NaviInitListener initListener) {
        // This overload and the path overload pass enableHttps false, unlike a null InitConfig,
        // which the engine treats as HTTPS on.
        authValue = CldNaviSdkUtils.getAuthValue(context);
        CldNaviEngineManager.getInstance().init(context, null, null, authValue, false, false, false, initListener);
    }

    public void init(Context context, boolean enableHttps, CldMap.NaviInitListener initListener) {
        authValue = CldNaviSdkUtils.getAuthValue(context);
        CldNaviEngineManager.getInstance().init(context, null, null, authValue, enableHttps, false, false, initListener);
    }

    public void init(Context context, InitConfig initConfig, CldMap.NaviInitListener initListener) {
        authValue = CldNaviSdkUtils.getAuthValue(context);
        // Goes through the InitConfig overload of the engine, the only route that also applies
        // smoothing and offline settings.
        CldNaviEngineManager.getInstance().init(context, initConfig, authValue, initListener);
    }

    /**
     * 初始化SDK,提供外部SD卡根目录和工程文件夹名称
     *
     * @param context
     * @param initListener
     */
    public void init(Context context, String sdcardRootPath, String appFolderName, CldMap.NaviInitListener initListener) {
        authValue = CldNaviSdkUtils.getAuthValue(context);
        // The given root path and folder name reach CldMapSdkUtils.initValue; HTTPS and the HAD
        // options stay off.
        CldNaviEngineManager.getInstance().init(context, sdcardRootPath, appFolderName, authValue, false, false, false, initListener);
    }

    /**
     * 获取引擎初始化是否完成
     */
    public static boolean isNaviInited() {
        // getInstance creates the engine manager if none exists, so calling this before init
        // returns false and starts a new startup timer.
        return CldNaviEngineManager.getInstance().isEngineInitFinish();
    }

    /**
     * 获取引擎初始化是否成功
     */
    public static boolean isNaviSoLoadSuccess() {
        return CldNaviEngineManager.getInstance().isEngineInitSuccess();
    }

    /**
     * 创建地图视图 MapView
     *
     * @param context
     * @return MapView
     */
    public MapView createNMapView(Context context) {
        // Creates a new MapView on each call, bound to the given context.
        return new MapView(context);
    }

    /**
     * 自定义字体文件夹
     *
     * @return fontPath
     */
    public String getFontPath() {
        return fontPath;
    }

    /**
     * 设置自定义字体文件夹
     *
     * @param fontPath
     */
    public void setFontPath(String fontPath) {
        // Null or empty input is ignored, so the previous path, empty by default, is kept.
        if (!TextUtils.isEmpty(fontPath)) {
            this.fontPath = fontPath;
        }
    }

    /**
     * 网络路线规划
     *
     * @param activity        调用的Activity
     * @param navigatorConfig 起点、途经点、终点、偏好设置及路径规划结果监听
     */
    public void launchNavigator(final Activity activity, NavigatorConfig navigatorConfig) {
        // planListener must be non-null, because the success and failure callbacks call it without
        // a check; a cancelled plan reaches the caller through neither callback.
        final RoutePlanListener planListener = navigatorConfig.planListener;
        CldRoutePlaner.getInstance().routePlan(activity, navigatorConfig.startPoint, navigatorConfig.passPoints, navigatorConfig.endPoint,
                navigatorConfig.preference, new CldRoutePlaner.RoutePlanListener() {
                    @Override
                    public void onRoutePlanCanceled() {

                    }

                    @Override
                    public void onRoutePlanSuccessed() {
                        planListener.onJumpToNavigator();
                    }

                    @Override
                    public void onRoutePlanFaied(int error, String info) {
                        planListener.onResultPlanFailed(error, info);
                    }
                });
    }

    public boolean launchNavigator(final Activity activity, List<RoutePlanNode> passPoints, int preference,
                                   boolean calculateRoute, RoutePlanListener planListener) {
        return true;
    }

    /**
     * Statistics are unloaded before the engine is torn down, and clearing instance makes the next
     * getInstance build a new manager.
     */
    public void unInit() {
        CldNvStaticstics.unLoad();
        CldNaviEngineManager.getInstance().unInitEngine();
        instance = null;
    }

    public void setFuncSwitch(long functionSwitch) {
        // Stored in a static field, so the value applies process-wide until it is set again.
        MediaResourceManager.hashSeed = functionSwitch;
    }

    /**
     * Caller-facing callbacks: success of a plan maps to onJumpToNavigator, and failure passes
     * through the planner's error code and message.
     */
    public interface RoutePlanListener {
        void onJumpToNavigator();

        void onResultPlanFailed(int code, String msg);
    }

    /**
     * Each preference value is a distinct power of two.
     */
    public interface RoutePlanPreference {
        /**
         * 推荐模式
         */
        int ROUTE_PLAN_MOD_RECOMMEND = 1;
        /**
         * 距离最短
         */
        int ROUTE_PLAN_MOD_MIN_DIST = 8;
        /**
         * 费用最少
         */
        int ROUTE_PLAN_MOD_MIN_TOLL = 16;
        /**
         * 时间优先
         */
        int ROUTE_PLAN_MOD_MIN_TIME = 2;
        /**
         * 避免拥堵
         */
        int ROUTE_PLAN_MOD_AVOID_TAFFICJAM = 64;

        /**
         * 步行优先
         */
        int ROUTE_PLAN_MOD_WALK = 32;
        /**
         * 轮渡优先
         */
        int ROUTE_PLAN_MOD_FERRY = 128;
    }
}
