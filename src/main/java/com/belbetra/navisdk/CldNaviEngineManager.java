/*
 * Drives startup and shutdown of the navigation engine. init runs an optional expiry check, sets
 * up base contexts, paths, plugins and engine options, and then starts CldNvBaseManager.initBase
 * with a CldProgressListener. That listener posts msgStart and msgSuccess to handler. On success,
 * handler marks init done, wires the map, voice, sensor and guide listeners, reports stage timings
 * and then runs or reports authentication through CldNaviAuthManager. init also registers a
 * connectivity receiver and a locator listener; unInitEngine unregisters the receiver,
 * uninitialises the base and clears the singleton.
 */
package com.belbetra.navisdk;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;

import com.belbetra.base.CldBase;
import com.belbetra.base.CldBaseParam;
import com.belbetra.device.CldPhoneNet;
import com.belbetra.kclan.download.CldDownloader;
import com.belbetra.log.CldLog;
import com.belbetra.mapapi.VersionInfo;
import com.belbetra.mapapi.broadcase.CldNetChandgeReceiver;
import com.belbetra.mapapi.frame.CldMapSurround;
import com.belbetra.mapapi.frame.CldSdkCxt;
import com.belbetra.mapapi.kclan.CldKclanUtil;
import com.belbetra.mapapi.listener.DefaultOverlayListener;
import com.belbetra.mapapi.listener.HotSpotOverlayListener;
import com.belbetra.mapapi.listener.LocationListener2;
import com.belbetra.mapapi.map.CldMap;
import com.belbetra.mapapi.misc.sensor.CldSensor;
import com.belbetra.mapapi.misc.statistics.CldNvStaticstics;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.search.app.api.CldSearchOfflinePlugins;
import com.belbetra.mapapi.search.poi.PluginsManager;
import com.belbetra.mapapi.util.CldMapSdkUtils;
import com.belbetra.mapapi.util.CoordinateConverter;
import com.belbetra.navisdk.customplugin.CustomPluginManager;
import com.belbetra.navisdk.hy.HyPlugin;
import com.belbetra.navisdk.listener.CldGuideObserver;
import com.belbetra.navisdk.listener.CldMapUpdateListener;
import com.belbetra.navisdk.listener.CldVoiceListener;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.frame.CldNvBaseInitParam;
import com.belbetra.nv.frame.CldNvBaseManager;
import com.belbetra.nv.frame.ICldProgressListener;
import com.belbetra.nv.frame.AbstractRecPlayCallback;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.guide.events.GuideEventDispatcher;
import com.belbetra.nv.location.CldLocator;
import com.belbetra.nv.location.ILocatorListener;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.map.CldMapController;
import com.belbetra.nv.map.overlay.impl.CldCustomMarkManager;
import com.belbetra.nv.map.overlay.impl.CldHotSpotManager;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.sound.CldVoiceApi;

import hmi.packages.HPDefine;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CldNaviEngineManager {

    /**
     * Holds the creation timestamp of the singleton until initAfterBaseNavi overwrites it with the
     * total elapsed milliseconds.
     */
    private static long startTime;
    /**
     * Timestamp of the previous progress stage; stages 2 to 4 measure their duration from it.
     */
    private static long lastStepTime;
    /**
     * Stage 1 is measured from startTime, while each later stage is measured from the stage before
     * it; all four are reported once on success.
     */
    private static long stage1Duration = 0;
    private static long stage2Duration = 0;
    private static long stage3Duration = 0;
    private static long stage4Duration = 0;

    /**
     * Message codes posted by CldProgressListener and dispatched in handler.
     */
    private final int msgStart = 1001;
    private final int msgSuccess = 1002;
    private final int msgExtra = 1003;

    private String authValue;
    /**
     * Both flags become true together, only in the msgSuccess branch; a failure leaves both false.
     */
    private boolean initSuccess = false;
    private boolean initFinished = false;
    private CldNetChandgeReceiver netChangeReceiver = new CldNetChandgeReceiver();
    /**
     * Guards unregisterReceiver so that unInitEngine unregisters only a receiver that init
     * actually registered.
     */
    private boolean netReceiverRegistered = false;
    /**
     * Set only by the InitConfig overload of init; the long init reads it afterwards for the
     * smoothing and offline options.
     */
    private InitConfig initConfig = null;

    private Context appContext;

    /**
     * Last position sent to locationListener after coordinate conversion; used to suppress
     * repeated reports of the same point.
     */
    private LatLng lastLocation;

    private LocationListener2 locationListener;

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built
     * instance.
     */
    public static volatile CldNaviEngineManager engineManager;

    public static CldNaviEngineManager getInstance() {
        if (null == engineManager) {
            synchronized (CldNaviEngineManager.class) {
                if (null == engineManager) {
                    // Starts the overall startup timer at the moment the singleton is created, not
                    // at the moment init is called.
                    startTime = System.currentTimeMillis();
                    engineManager = new CldNaviEngineManager();
                }
            }
        }
        return engineManager;
    }

    /**
     * Set near the end of init and cleared once an auth result is delivered, so each init yields
     * at most one onAuthResult.
     */
    private CldMap.NaviInitListener initListener;
    /**
     * Relays the network check result to initListener and drops it afterwards, which matches the
     * offline branch in handler.
     */
    private CldNaviAuthManager.CldAuthManagerListener authListener = new CldNaviAuthManager.CldAuthManagerListener() {
        @Override
        public void onAuthResult(int code, String msg) {
            if(initListener != null) {
                initListener.onAuthResult(code, msg);
                initListener = null;
            }
        }
    };

    public void unInitEngine() {
        if (netReceiverRegistered && null != appContext && null != appContext.getApplicationContext()) {
            appContext.getApplicationContext().unregisterReceiver(netChangeReceiver);
            netReceiverRegistered = false;
        }
        CldNvBaseManager.getInstance().unInit();
        // Clearing the singleton makes the next getInstance build a new manager with fresh flags
        // and a new startTime.
        engineManager = null;
    }

    /**
     * Runs on the handler after base init succeeds and reports launch timing. Example: created at
     * 10,000 ms and succeeding at 13,500 ms gives startTime = 3,500, which is sent with the four
     * stage durations cast to int.
     */
    private void initAfterBaseNavi() {
        CldMapController.getInstatnce().mapUpdateListener = new CldMapUpdateListener();
        CldHotSpotManager.getInstatnce().setHotSpotListener(new HotSpotOverlayListener());
        CldCustomMarkManager.getInstatnce().setCustomMarkListener(new DefaultOverlayListener());
        CldNvStaticstics.load(authValue);
        startTime = System.currentTimeMillis() - startTime;
        CldNvStaticstics.launch((int) startTime, (int) stage1Duration, (int) stage2Duration, (int) stage3Duration, (int) stage4Duration);
        CldDownloader.setKeepChkFile(1);
    }

    /**
     * Second post-success step, called right after initAfterBaseNavi: sets up the map data
     * utility, the voice and guide listeners, and the sensor.
     */
    private void mainUiTaskInit() {
        CldKclanUtil.initKclan();
        CldVoiceApi.voiceListener = new CldVoiceListener();
        CldGuide.setRefreshInterval(1000);
        // The sensor is initialised for every vehicle type except type 2.
        if (CldNvBaseEnv.getVehicleType() != 2) {
            CldSensor.getInstance().onInit();
        }
        GuideEventDispatcher.getInstance().setListener(new CldGuideObserver());
    }

    /**
     * Delegates to the long init. A null config means HTTPS on and HAD, HAD location and offline
     * off, and this.initConfig keeps whatever value it already had.
     */
    public void init(Context context, InitConfig initConfig, String authValue, CldMap.NaviInitListener initListener) {
        if (null != initConfig) {
            this.initConfig = initConfig;
            init(context, initConfig.sdcardRootPath, initConfig.appFolderName, authValue, initConfig.enableHttps,
                    initConfig.enableHad, initConfig.enableHadLoc, initListener);
        } else {
            init(context, null, null, authValue, true, false, false, initListener);
        }
    }

    /**
     * 提供外部输入sdcard根目录和应用程序文件夹名称
     */
    public void init(Context context, String sdcardRootPath, String appFolderName, String authValue,
                     boolean enableHttps, boolean enableHad, boolean enableHadLoc, CldMap.NaviInitListener initListener) {
        // Formats the current time to whole seconds and parses it back, so both calendars share
        // the same precision. Since compareTo is -1 only when now is earlier, a time equal to or
        // after the limit calls initFailed and returns before any setup; initListener must be
        // non-null here.
        if (VersionInfo.isTimeLimit()) {
            Date date = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String nowTime = formatter.format(date);
            Calendar nowCal = Calendar.getInstance();
            Calendar limitCal = Calendar.getInstance();
            try {
                nowCal.setTime(formatter.parse(nowTime));
                limitCal.setTime(formatter.parse(CldNaviAuthManager.limitTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            //如果当前时间不早于限制时间，SDK失效，不进行初始化
            if ((nowCal.compareTo(limitCal)) != -1) {
                initListener.initFailed("版本已过期");
                return;
            }
        }
        // Contexts and the base library are set up before CldMapSdkUtils.initValue, which receives
        // the paths and the auth value.
        CldNvBaseEnv.SDK_VERSION = VersionInfo.getApiVersion();
        appContext = context.getApplicationContext();
        this.authValue = authValue;
        CldSdkCxt.setAppContext(context.getApplicationContext());
        CldBaseParam baseParam = new CldBaseParam();
        baseParam.ctx = appContext.getApplicationContext();
        CldBase.init(baseParam);
        // A false result ends init here, before plugins, engine options, the base init or the
        // receiver are touched.
        if (!CldMapSdkUtils.initValue(sdcardRootPath, appFolderName, authValue, initListener)) {
            return;
        }

        // regist replaces any earlier plugin, so the null check reads the plugin just registered.
        HyPluginManager.regist(new HyPlugin());
        if (null != HyPluginManager.getHyPlugins()) {
            HyPluginManager.getHyPlugins().init();
        }
        CustomPluginManager.getInstatnce().init();
        CldEngine.getInstance().appMode = 6;
        CldEngine.getInstance().setHADVer(enableHad);
        CldEngine.getInstance().setHadLocMode(enableHadLoc);

        // Reads the field rather than a parameter, so only the InitConfig overload can apply the
        // smoothing and offline settings.
        if (null != initConfig) {
            CldEngine.getInstance().setCustomSmoothParam(initConfig.lSmoothFrameCount,initConfig.lSmoothCompletedTimes);
            CldEngine.getInstance().setOffLine(initConfig.enableOffline);
        }

        CldNvBaseInitParam initParam = new CldNvBaseInitParam();
        initParam.appId = 31;
        initParam.appType = 59;
        initParam.appName = "SDKAndroid";
        initParam.businessId = 10;
        initParam.debugEnabled = false;
        initParam.httpsEnabled = enableHttps;
        initParam.context = appContext.getApplicationContext();
        initParam.appPath = CldSdkCxt.getAppPath();
        // Creates the data folder under the app path, including missing parents, when the path is
        // not empty.
        if (!TextUtils.isEmpty(initParam.appPath)) {
            File sdcardFontFiles = new File(initParam.appPath + "/data/");
            if (!sdcardFontFiles.exists()) {
                sdcardFontFiles.mkdirs();
            }
        }
        initParam.key = authValue;
        // Progress and the result arrive through CldProgressListener; start and success are
        // relayed via handler, while failure calls initListener directly.
        CldNvBaseManager.getInstance().initBase(initParam, new CldProgressListener());
        // Kept for handler and CldProgressListener, which read it after initBase reports progress.
        this.initListener = initListener;

        // 注册网络变化广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered on every init call; netReceiverRegistered lets unInitEngine undo it.
        appContext.getApplicationContext().registerReceiver(netChangeReceiver, filter);
        netReceiverRegistered = true;
        PluginsManager.regist(new CldSearchOfflinePlugins());

        CldLocator.setLocatorListener(new ILocatorListener() {

            @Override
            public void onLocDistrictChange(int adcode, String usrstreet) {
            }

            @Override
            public void onLocChange(int locAccuracy, long timestamp, float direction) {
                // Accuracy is recorded even when no listener is set or the accuracy is -1.
                CldMapSurround.locAccuracy = locAccuracy;
                if (null == locationListener
                        || locAccuracy == -1) {
                    return;
                }
                // The first successful fix is reported unconditionally, taking the map centre as
                // the position and converting it with CoordinateConverter.
                if (null == lastLocation) {
                    if (CldLocator.isLocationSuccess) {
                        HPDefine.HPWPoint nMapCenter = CldMapApi.getNMapCenter();
                        if (nMapCenter != null) {
                            lastLocation = new LatLng();
                            lastLocation.latitude = nMapCenter.y;
                            lastLocation.longitude = nMapCenter.x;
                            lastLocation = CoordinateConverter.CldConverLatLng(lastLocation);
                            locationListener.onLocate(lastLocation, timestamp, direction);
                        }
                    }
                } else {
                    if (CldLocator.isLocationSuccess) {
                        HPDefine.HPWPoint nMapCenter = CldMapApi.getNMapCenter();
                        if (nMapCenter != null) {
                            LatLng latLng = new LatLng();
                            latLng.latitude = nMapCenter.y;
                            latLng.longitude = nMapCenter.x;
                            LatLng latLng2 = CoordinateConverter.CldConverLatLng(latLng);
                            // Later fixes are reported only when the converted point differs.
                            // Example: an unchanged centre across several callbacks produces a
                            // single onLocate call.
                            if (latLng2.latitude != lastLocation.latitude
                                    || latLng2.longitude != lastLocation.longitude) {
                                lastLocation = latLng2;
                                locationListener.onLocate(lastLocation,
                                        timestamp, direction);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * True once base init has succeeded; stays false after a failure.
     */
    public boolean isEngineInitFinish() {
        return initFinished;
    }

    public boolean isEngineInitSuccess() {
        return initSuccess;
    }

    /**
     * Built during construction with the default Handler constructor, so messages are handled on
     * the looper of the thread that first called getInstance.
     */
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case msgStart:
                    if (initListener != null) {
                        initListener.initStart();
                    }
                    break;
                case msgSuccess:
                    // Any planned route is cleared before the engine is marked successful.
                    if (CldRoute.isPlannedRoute()) {
                        CldRoute.clearRoute();
                    }
                    initSuccess = true;
                    initFinished = true;
                    if (null != initListener) {
                        initListener.initSuccess();
                    }
                    initAfterBaseNavi();
                    mainUiTaskInit();
                    // The network check runs only if no failure has cleared the auth status and
                    // the device is online. Otherwise errorCode is reported directly, with a
                    // success or failure message based on the stored status.
                    if (CldNaviAuthManager.getInstance().isAuthStatus()
                            && CldPhoneNet.isNetConnected()) {
                        CldNaviAuthManager.getInstance().authenticate(authListener, authValue);
                    } else if (initListener != null) {
                        initListener.onAuthResult(errorCode, CldNaviAuthManager.getInstance().isAuthStatus() ? "鉴权成功" : "鉴权失败");
                        initListener = null;
                    }
                    CldLog.d("CldInitMapView", "memoryInfo," +
                            "getNativeHeapSize:" + android.os.Debug.getNativeHeapSize() + "," +
                            "getNativeHeapAllocatedSize:" + android.os.Debug.getNativeHeapAllocatedSize() + "," +
                            "getNativeHeapFreeSize:" + android.os.Debug.getNativeHeapFreeSize());
                default:
                    break;
            }
        }
    };

    /**
     * Last base-init failure code, with 250 stored as 0; reported by handler when no network check
     * runs.
     */
    private int errorCode = 0;

    /**
     * The constructor is private, so only this manager creates progress listeners for initBase.
     */
    public class CldProgressListener implements ICldProgressListener {

        private CldProgressListener() {
        }

        @Override
        public void onStart() {
            handler.sendEmptyMessage(msgStart);
        }

        @Override
        public void onLoadUnZipDataStart() {
        }

        @Override
        public void onLoadUnZipDataEnd() {
        }

        @Override
        public void onLoadUnZipDataProgress(int arg0, int arg1, int arg2) {
        }

        @Override
        public void onSuccess() {
            CldLog.i("CldNvBaseManager init success!");
            handler.sendEmptyMessage(msgSuccess);
        }

        @Override
        public void onFailure(int errCode, final String msg) {
            if (initListener != null) {
                initListener.initFailed(msg + "(errCode:" + errCode + ")");
            }

            if (errCode == 250) {
                errCode = 0;
            }
            errorCode = errCode;
            if (errorCode != 0) {
                CldNaviAuthManager.getInstance().setAuthStatus(false);
            }
        }

        @Override
        public void onCancel() {
        }

        /**
         * Example: stage 1 at startTime + 1,200 ms gives stage1Duration = 1,200; stage 2 arriving
         * 800 ms later gives stage2Duration = 800. Other types are only logged.
         */
        @Override
        public void updateProgress(int type, int percent) {
            CldLog.i("CldNvBaseManager init update: " + type + "/" + percent);

            switch (type) {
                case 1:
                    stage1Duration = System.currentTimeMillis() - startTime;
                    lastStepTime = System.currentTimeMillis();
                    break;
                case 2:
                    stage2Duration = System.currentTimeMillis() - lastStepTime;
                    lastStepTime = System.currentTimeMillis();
                    break;
                case 3:
                    stage3Duration = System.currentTimeMillis() - lastStepTime;
                    lastStepTime = System.currentTimeMillis();
                    break;
                case 4:
                    stage4Duration = System.currentTimeMillis() - lastStepTime;
                    lastStepTime = System.currentTimeMillis();
                    break;
                default:
                    break;
            }

        }

        @Override
        public String onSetFontPath() {
            // Returns the folder set through CldNaviManager.setFontPath, or an empty string if
            // none was set.
            return CldNaviManager.getInstance().getFontPath();
        }

        @Override
        public void onMoveDataFinish() {
        }

        // 开始移动数据
        @Override
        public void onMoveDataStart() {
        }
    }

    /**
     * Picks the day or the night set of three wall colours (start, end and top) and passes them to
     * the engine in that order.
     */
    public void setBuildingColor(boolean isDay) {
        int WallColorS;
        int WallColorE;
        int WallColorTop;

        if (isDay) {
            WallColorS = 0xd8ebebeb;
            WallColorE = 0xd8e3e3e3;
            WallColorTop = 0xd8dcdcdc;
        } else {
            WallColorS = 0xd0192a3c;
            WallColorE = 0xd0132538;
            WallColorTop = 0xd00d1f32;
        }
        CldEngine.getInstance().setBuildingColor(WallColorS, WallColorE, WallColorTop);
    }

    public void setOnIsCanPlayVoiceListener(AbstractRecPlayCallback abstractRecPlayCallback) {
        CldEngine.getInstance().setOnIsCanPlayVoiceListener(abstractRecPlayCallback);
    }

    /**
     * Read by the locator callback on each fix; while it is null, no positions are reported.
     */
    public void setOnLocationChangeListener(LocationListener2 locationListener) {
        this.locationListener = locationListener;
    }

}
