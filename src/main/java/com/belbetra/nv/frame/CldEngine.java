/*
 * Starts and configures the native navigation core through a lazily created singleton. init queues
 * a background task that calls the core's appInit twice, first with CoreInitListener task id 1 and
 * then with id 2. During each pass the core calls OnInitTask with numbered stages, and those
 * stages add data packs, fill init parameters, load map data and set up resources, map view,
 * display, guidance, online services and the locator. Progress and failures go to the
 * ICldProgressListener passed to init, and HPOnInitProgress refreshes map versions when the core
 * reports progress code 5. Fields such as the appMode bits, offLine, the HAD flags, mapOptions and
 * the smoothing values are read inside those stages, so they must be set before init; unInit tears
 * the modules down and clears both init flags.
 */
package com.belbetra.nv.frame;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;

import com.belbetra.apputils.jni.CldAppUtilJni;
import com.belbetra.device.CldPhoneManager;
import com.belbetra.device.CldPhoneNet;
import com.belbetra.file.CldFile;
import com.belbetra.file.CldIniFile;
import com.belbetra.kclan.env.CldKclanEnv;
import com.belbetra.kclan.env.CldProtocolCfg;
import com.belbetra.log.CldLog;
import com.belbetra.mapapi.search.CldSearchUtils;
import com.belbetra.mapmgr.CnvMapMgr;
import com.belbetra.nbapi.navi.NaviManager;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.guide.events.GuideEventDispatcher;
import com.belbetra.nv.hy.base.HpExs;
import com.belbetra.nv.hy.main.HyModule;
import com.belbetra.nv.kclan.CldKNvTmc;
import com.belbetra.nv.location.CldLocator;
import com.belbetra.nv.map.Cld3DRoadNameFilter;
import com.belbetra.nv.map.CldGetMapPictureInterface;
import com.belbetra.nv.map.CldHDMapDisplayCtrl;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.map.CldMapController;
import com.belbetra.nv.map.CldMapOptions;
import com.belbetra.nv.map.CldMapUpdater;
import com.belbetra.nv.map.IMapDrawImageListener;
import com.belbetra.nv.map.IMapUpdateListener;
import com.belbetra.nv.map.MapDrawBirdViewSkyListener;
import com.belbetra.nv.map.MapUpdateAfterListener;
import com.belbetra.nv.map.MapUpdateBeforeListener;
import com.belbetra.nv.map.MapUpdateListener;
import com.belbetra.nv.map.assist.CldMapSkin;
import com.belbetra.nv.map.config.MapExpConfigLoader;
import com.belbetra.nv.map.overlay3d.Cld3dOverlayManager;
import com.belbetra.nv.media.MediaResourceManager;
import com.belbetra.nv.mapmgr.CldMapLoader;
import com.belbetra.nv.mapmgr.CldMapMgrUtil;
import com.belbetra.nv.mapmgr.CldMapOnlineCheck;
import com.belbetra.nv.online.CldKclanCallBack;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.setting.CldMapSetting;
import com.belbetra.nv.setting.CldNvSetting;
import com.belbetra.nv.setting.CustomSetting;
import com.belbetra.nv.sound.CldVoiceApi;
import com.belbetra.nv.util.AppEnvUtil;
import com.belbetra.nv.util.CldTimeUtil;
import com.belbetra.nv.util.TextEmptyUtil;
import com.belbetra.nv.v2xutil.V2XUtilInitializer;
import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.env.base.bean.CldOlsUpdateParam;
import com.belbetra.ols.env.config.CldKConfigAPI;
import com.belbetra.ols.env.config.CldKConfigAPI.CldConfigDomainType;
import com.belbetra.ols.env.config.CldKConfigAPI.CldConfigSwitchType;
import com.belbetra.ols.env.decoup.CldKDecoupAPI;
import com.belbetra.ols.env.device.CldKDeviceAPI;
import com.belbetra.ols.init.CldOlsBase;
import com.belbetra.setting.CldSetting;
import com.belbetra.utils.CldPackage;
import com.belbetra.utils.CldTask;

import hmi.facades.HWDrawableLauncher;
import hmi.facades.HWPicresAPI;
import hmi.mapctrls.HPGlobalVars;
import hmi.mapctrls.HPMainEntry;
import hmi.mapctrls.HPMapAPI;
import hmi.mapctrls.HPMapListener;
import hmi.mapctrls.HPMapView;
import hmi.packages.HPAddressBookAPI;
import hmi.packages.HPAppEnv;
import hmi.packages.HPCommonAPI;
import hmi.packages.HPDefine;
import hmi.packages.HPGLAPI;
import hmi.packages.HPGraphicAPI;
import hmi.packages.HPGuidanceAPI;
import hmi.packages.HPInitAPI;
import hmi.packages.HPKintrAPI;
import hmi.packages.HPLocAPI;
import hmi.packages.HPOSALDefine;
import hmi.packages.HPOSEXAPI;
import hmi.packages.HPPOISearchAPI;
import hmi.packages.HPSysEnv;
import hmi.packages.HPVoiceAPI;
import hmi.packages.HPWindowManager;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Subclass of CldBaseModel, whose isInitialized flag gates init and unInit; the getParams,
 * setParams, loadData and loadDefaultData overrides below do no work and return null or 0.
 */
public class CldEngine extends CldBaseModel {
    /**
     * Core environment taken from CldNvBaseEnv inside the background init task, so it is null
     * until that task starts; stage 15 and setupGuidance read this field instead of the
     * environment the core passes in.
     */
    private HPSysEnv sysEnv;
    /**
     * Created by init; until then registEngineListener and removeEngineListener do nothing and
     * HMIOSEXMessage drops core messages.
     */
    private CldEngineNotifier engineListenerHub;
    /**
     * Set true on the worker thread once the second appInit returns 0 and initKclan finishes, and
     * cleared by unInit.
     */
    private boolean coreInitOk;
    private HPOnInitProgress initProgress;
    /**
     * Denominator for updateProgress, which reports step 0 in stage 17, step 2 after appInit and
     * step 3 at the start of stage 14.
     */
    private int progressTotal = 3;
    private ICldProgressListener progressListener;
    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static CldEngine instance;
    private CldMapOptions mapOptions;
    /**
     * Bit flags read throughout init: bit 0x02 enables truck limit voice tips, the useTGC value
     * given to the map manager and the HyModule setup in stage 21; bit 0x04 selects the online
     * open-API path for kclan and HPKintrAPI, disables symbol updates and sets the restriction and
     * conflict flags. The default 1 sets neither bit.
     */
    public int appMode;
    private String logTag;
    /**
     * The building colour fields hold ARGB values so resetBuildingColor can push them again;
     * buildingColorSet stays false until setBuildingColor first runs, so these constructor
     * defaults are never sent by resetBuildingColor alone.
     */
    private boolean buildingColorSet;
    private int buildingColorRoof;
    private int buildingColorWallLight;
    private int buildingColorWallDark;
    private ICldMapVersionModefyListener mapVersionModefyListener;
    /**
     * Becomes 1 when hasMapData finds enough map files in the app directory and is never reset to
     * 0; setupFilePaths then points the map path at the app directory instead of its data
     * subfolder.
     */
    private int hasLocalMapFiles;
    /**
     * The init task overwrites this from the presence of UseMachineTime.cfg, so the constructor
     * default holds only until then; the stage 21 time listener passes it to CldTimeUtil.
     */
    public boolean usingMachineTime;
    public boolean parkingLotEnabled;
    /**
     * Copied into the map background mode by initMapView, so it has to be set before init reaches
     * stage 12.
     */
    public int mapBgMode;
    public boolean speedLimitEnabled;
    public boolean complexModel;
    public boolean extraFlag;
    /**
     * A value of 0 means unset: applyLocatorSettings then uses level 1 and offset -20.
     */
    public int smoothLevel;
    public int smoothOffset;
    /**
     * Init hooks: the before-listener runs on the caller's thread before the worker is queued, the
     * done-listener runs on the worker after a successful core start, and the map listener runs
     * inside initMapView.
     */
    public ICldOnInitEngineBeforeListener onInitEngineBeforeListener;
    public ICldOnInitEngineDoneListener onInitEngineDoneListener;
    public ICldOnInitMapBeforeListener onInitMapBeforeListener;

    private AbstractRecPlayCallback voiceCanPlayListener;
    private ICldPlaySoundExInterface playSoundExInterface;
    private boolean hadVersion;
    private boolean hadLocMode;
    private boolean firstPersonPerspective;
    private boolean offLine;
    /**
     * Static target of HPKintrStatistic, looked up on each callback, so setFlowListener may be
     * called before or after init.
     */
    private static HPKintrAPI.HPKintrStatistListener flowListener;
    /**
     * Shared with notifyCityChange, which fills it when it is empty and replaces it when the
     * located region changes.
     */
    public static String lastRegionName;
    public static String getLastRegionName() {
        return lastRegionName;
    }

    public static void setFlowListener(HPKintrAPI.HPKintrStatistListener uflowListener) {
        flowListener = uflowListener;
    }

    public static void setLastRegionName(String uregionName) {
        lastRegionName = uregionName;
    }

    /**
     * Private, so getInstance is the only way to obtain the engine; callers may change these
     * defaults through setters before init.
     */
    private CldEngine() {
        initProgress = null;
        engineListenerHub = null;
        mapOptions = null;
        appMode = 1;
        logTag = "CldEngine";
        buildingColorSet = false;
        buildingColorRoof = 0xD8F0F0F0;
        buildingColorWallLight = 0xD8E8E8E8;
        buildingColorWallDark = 0xD8E1E1E1;
        hasLocalMapFiles = 0;
        usingMachineTime = true;
        parkingLotEnabled = false;
        mapBgMode = 2;
        speedLimitEnabled = false;
        complexModel = false;
        extraFlag = false;
        voiceCanPlayListener = null;
        playSoundExInterface = null;
        hadVersion = false;
        hadLocMode = false;
        firstPersonPerspective = false;
        offLine = false;
        onInitEngineBeforeListener = null;
        onInitEngineDoneListener = null;
    }

    /**
     * Creates the instance on first use without locking; every later caller gets the same object.
     */
    public static CldEngine getInstance() {
        if (instance == null) {
            instance = new CldEngine();
        }
        return instance;
    }

    @Override
    public Object getParams() {
        return null;
    }

    @Override
    public int setParams(Object object) {
        return 0;
    }

    @Override
    public int loadData() {
        return 0;
    }

    @Override
    public int loadDefaultData() {
        return 0;
    }

    /**
     * Returns 0 at once and reports the real outcome later through the listener. params is cast to
     * ICldProgressListener, so an object of another type throws ClassCastException. A second call
     * does nothing until unInit clears isInitialized.
     */
    @Override
    public int init(Object params) {
        if (!isInitialized) {
            progressListener = (ICldProgressListener) params;
            engineListenerHub = new CldEngineNotifier();
            initProgress = new HPOnInitProgress();

            if (progressListener != null) {
                progressListener.onStart();
            }
            if (null != onInitEngineBeforeListener) {
                onInitEngineBeforeListener.OnInitEngineBefore();
            }
            //初始化下载模块
            CldMapUpdater.init();
            // Everything in this Runnable runs on a CldTask worker. isInitialized is set right
            // after queuing, so it only means the task was started; isCoreInitOK and the listener
            // tell when the core is ready.
            CldTask.add(new Runnable() {
                @Override
                public void run() {
                    HPMainEntry mainEntry = new HPMainEntry();
                    sysEnv = CldNvBaseEnv.getHpSysEnv();
                    // Fails with code -1 when there is no core environment, and nothing else in
                    // the task runs.
                    if (sysEnv == null) {
                        progressListener.onFailure(-1, "system env null!");
                        return;
                    }
                    CldLog.i(logTag, "engin init start");
                    // delete old nvversion
                    String versionFile = CldNvBaseEnv.getAppPath() + "/NvVersion.cdt";
                    String versionIdxFile = CldNvBaseEnv.getAppPath() + "/NvVersion.cdx";
                    final long totalSize = CldFile
                            .getSize(CldNvBaseEnv.getAppPath() + "/NaviDBuf.cdt");
                    final long maxSize = 500L * 1024L * 1024L;
                    // The NaviDBuf buffer is kept only when an NvVersion .cdt or .cdx file exists
                    // and the buffer is at most 500 * 1024 * 1024 = 524,288,000 bytes. For
                    // example, a 600 MiB buffer or a missing version file takes the else branch
                    // and deletes both buffer files before the core starts.
                    if ((CldFile.isExist(versionFile) || CldFile.isExist(versionIdxFile))
                            && totalSize <= maxSize) {

                    } else {
                        CldFile.delete(CldNvBaseEnv.getAppPath() + "/NaviDBuf.cdt");
                        CldFile.delete(CldNvBaseEnv.getAppPath() + "/NaviDBuf.cdx");
                    }
                    // The core is started twice with the same progress object; stage 18 hands task
                    // ids 1 and 2 back to it, and only the second call's return value is checked.
                    mainEntry.appInit(null, sysEnv, 0, initProgress, new CoreInitListener(1));

                    int initResult = mainEntry.appInit(null, sysEnv, 0, initProgress, new CoreInitListener(2));

                    if (initResult != 0) {// error
                        progressListener.onFailure(initResult, "engine appInit fail!");
                        return;
                    }
                    // Progress step 2 of 3; stage 17 reported step 0 during appInit.
                    if (progressListener != null) {
                        progressListener.updateProgress(2, progressTotal);
                    }
                    // Online protocol setup and the TMC and online map checks start only after
                    // appInit succeeded, and before coreInitOk becomes true.
                    initKclan();
                    coreInitOk = true;
                    CldLog.i(logTag, "engin init result:" + initResult);
                    // Only the file's presence decides the flag; its contents are not read.
                    File file = new File(CldNvBaseEnv.getAppPath(), "UseMachineTime.cfg");
                    if (file.exists()) {
                        usingMachineTime = true;
                    } else {
                        usingMachineTime = false;
                    }
                    if (0 != initResult) {// error
                        progressListener.onFailure(initResult, "engine appInit fail!");
                    } else {
                        // On success the listener is told first. Then the normal map skin is
                        // selected, with a symbol change failure only printed; speed limit data is
                        // loaded when speedLimitEnabled was set before init; and the V2X helper
                        // starts.
                        progressListener.onSuccess();
                        try {
                            CldMapApi.switchMapSymbol(CldMapSkin.SKIN_NORMAL);
                        } catch (CldMapApi.MapSymbolChangeException e) {
                            e.printStackTrace();
                        }
                        if (speedLimitEnabled) {
                            sysEnv.getGuidanceAPI().initSpeedLimit(
                                    CldNvBaseEnv.getAppPath() + "/data/speedlimit");
                        }
                        V2XUtilInitializer.getInstance().init();
                    }
                    // Reached only when the second appInit returned 0, because the earlier failure
                    // paths return; it runs on the worker thread, not the caller's.
                    if (onInitEngineDoneListener != null) {
                        onInitEngineDoneListener.OnInitEngineDone();
                    }
                }
            });
            isInitialized = true;
        }
        return 0;
    }

    /**
     * Sends 3D rendering settings to the core in three groups: general control values, overpass
     * junction-view values for the suggested route, and landmark alpha. The hidden building layer
     * follows the map angle in effect when this runs; stage 13 calls it during init.
     */
    public void init3DControlParam() {
        HPGLAPI.HPGLControlParams oControlParams;
        HPOSALDefine.CNV_GL_NODISLAYERID iNoDisLayerID;
        HPGLAPI hpglapi = CldNvBaseEnv.getHpSysEnv().getGLAPI();
        oControlParams = new HPGLAPI.HPGLControlParams();
        int mapAngleMode = CldMapApi.getMapAngleView();
        boolean blDisableBuilding = false;
        // Angle modes 0 and 1 hide one layer by writing its id into the first slot of the
        // no-display list and setting the list count to 1; other modes leave the list empty.
        if (mapAngleMode == 0 || mapAngleMode == 1) {
            blDisableBuilding = true;
        }
        if (blDisableBuilding) {
            iNoDisLayerID = oControlParams.getNoDisLayer();
            iNoDisLayerID.getLayerId()[0] = 0x0B;
            iNoDisLayerID.numOfLayerId = 1;
        }
        // Each setContrlParam call in this class pairs a newly built params object with its own
        // fixed numeric mask value.
        oControlParams.setSugWidthRate(2.0f);
        oControlParams.setMaxRenderVerts(50000);
        int rtn = hpglapi.setContrlParam(oControlParams, 147456);
        CldLog.i(logTag, "init3DControlParam：" + rtn);
        HPGLAPI.HPGlSugRouteOverPassJVParams gSugRouteOverPassJVParams = new HPGLAPI.HPGlSugRouteOverPassJVParams();
        // The overpass parameters are read from the core first, so only the look-down angles, data
        // version and HAD flag set below change; every other field keeps its current value.
        hpglapi.getSugRouteOverpassJVParams(gSugRouteOverPassJVParams);
        gSugRouteOverPassJVParams.setLookDownAngle(new short[] { 30, 65, 30 });
        gSugRouteOverPassJVParams.sDataVersion = CldMapLoader.getOfflineMapver();
        if (isHadLocMode()) {
            gSugRouteOverPassJVParams.blDisableOnHADLoc = true;
        }
        hpglapi.setSugRouteOverpassJVParams(gSugRouteOverPassJVParams);
        HPGLAPI.HPGLControlParams glParams = new HPGLAPI.HPGLControlParams();
        // (byte) -1 has the bit pattern 0xFF, the largest unsigned byte value.
        glParams.setLandmarkAlpha((byte) -1);
        hpglapi.setContrlParam(glParams, 33554432L);
    }

    /**
     * Returns false outside the HAD version, whatever setFirstPersonPerspective stored.
     */
    public boolean isFirstPersonPerspective() {
        if (!isHADVer()) {
            return false;
        }
        return firstPersonPerspective;
    }

    /**
     * Works only after init has created the notifier; listeners registered earlier are not kept.
     */
    public void registEngineListener(ICldEngineMsgListener listener) {
        if (engineListenerHub != null) {
            engineListenerHub.registListener(listener);
        }
    }

    public void removeEngineListener(ICldEngineMsgListener listener) {
        if (engineListenerHub != null) {
            engineListenerHub.unRegistListener(listener);
        }
    }

    /**
     * 重置建筑物颜色
     */
    public void resetBuildingColor() {
        // Does nothing until setBuildingColor has run once, so the constructor defaults are never
        // sent from here.
        if (buildingColorSet) {
            setBuildingColor(buildingColorRoof, buildingColorWallLight, buildingColorWallDark);
        }
    }

    /**
     * 设置建筑物颜色
     */
    public void setBuildingColor(int color_roof, int color_wall_light, int color_wall_dark) {
        // Stores the colours first so resetBuildingColor can repeat them, then splits each ARGB
        // int into four bytes for the core.
        buildingColorSet = true;
        buildingColorRoof = color_roof;
        buildingColorWallLight = color_wall_light;
        buildingColorWallDark = color_wall_dark;

        HPGLAPI hpglapi = CldNvBaseEnv.getHpSysEnv().getGLAPI();
        HPGLAPI.HPGLControlParams oControlParams = new HPGLAPI.HPGLControlParams();
        // Each channel is masked, shifted and narrowed to a byte; the default roof 0xD8F0F0F0
        // gives alpha 0xD8 and red, green and blue 0xF0 each. The arithmetic shift fills a
        // negative int's high bits with ones, but the byte cast keeps only the low eight bits, so
        // the channel value is unchanged.
        HPOSALDefine.CNV_GL_BUILDINGPOLYGON_COLOR tBPColor = new HPOSALDefine.CNV_GL_BUILDINGPOLYGON_COLOR();
        HPOSALDefine.CNV_GL_COLOR roof = new HPOSALDefine.CNV_GL_COLOR();
        HPOSALDefine.CNV_GL_COLOR wallLigh = new HPOSALDefine.CNV_GL_COLOR();
        HPOSALDefine.CNV_GL_COLOR wallDark = new HPOSALDefine.CNV_GL_COLOR();
        // for roof
        roof.alpha = (byte) ((0xFF000000 & color_roof) >> 24);
        roof.red = (byte) ((0x00FF0000 & color_roof) >> 16);
        roof.green = (byte) ((0x0000FF00 & color_roof) >> 8);
        roof.blue = (byte) ((0x000000FF & color_roof));
        // for walllight
        wallLigh.alpha = (byte) ((0xFF000000 & color_wall_light) >> 24);
        wallLigh.red = (byte) ((0x00FF0000 & color_wall_light) >> 16);
        wallLigh.green = (byte) ((0x0000FF00 & color_wall_light) >> 8);
        wallLigh.blue = (byte) ((0x000000FF & color_wall_light));

        // for walldark
        wallDark.alpha = (byte) ((0xFF000000 & color_wall_dark) >> 24);
        wallDark.red = (byte) ((0x00FF0000 & color_wall_dark) >> 16);
        wallDark.green = (byte) ((0x0000FF00 & color_wall_dark) >> 8);
        wallDark.blue = (byte) ((0x000000FF & color_wall_dark));

        tBPColor.setRoof(roof);
        tBPColor.setWallLight(wallLigh);
        tBPColor.setWallDark(wallDark);

        oControlParams.settBPColor(tBPColor);
        // Only the return code is logged; if the call fails, the colours stay stored for
        // resetBuildingColor.
        int ret = hpglapi.setContrlParam(oControlParams, 8388608L);
        CldLog.d("setGLBuildingColor ret=" + ret);
    }

    /**
     * Only stores the values; applyLocatorSettings reads them during stage 14, so calling this
     * after init does not change the locator.
     */
    public void setCustomSmoothParam(int smoothLevel, int smoothOffset) {
        this.smoothLevel = smoothLevel;
        this.smoothOffset = smoothOffset;
    }

    /**
     * A non-null options object changes init: initMapView takes its center and its view and render
     * modes, and stage 14 resets settings and applies default options instead of loading saved
     * ones.
     */
    public void setMapOptions(CldMapOptions options) {
        mapOptions = options;
        CldMapSetting.setOptions(options);
    }

    /**
     * Read-modify-write of map parameter group 7: the minimap settings are fetched, the two flags
     * changed, and the settings written back only when the read returned 0.
     */
    public void setMinWindowShow(boolean blVisible, boolean blRectangle) {
        HPMapAPI mapAPI = HPAppEnv.getSysEnv().getMapView();
        HPMapAPI.HPMinWindowSettings mwSettings = new HPMapAPI.HPMinWindowSettings();
        if (mapAPI.getParams(7, mwSettings) == 0) {
            mwSettings.blVisible = blVisible;
            mwSettings.blRectangle = blRectangle;
            mapAPI.setParams(7, mwSettings);
        }
    }

    /**
     * Tears down in order: media and voice, the map screenshot thread, HPKintrAPI in open-API
     * mode, routing, guide pins, the map API and controller, then the settings are saved before
     * the map manager shuts down. Clearing both flags lets a later init run again.
     */
    @Override
    public int unInit() {
        if (isInitialized) {
            MediaResourceManager.getInstance().reset();
            CldVoiceApi.unInit();
            if (sysEnv != null) {
                HPMapView mapView = sysEnv.getMapView();
                if (mapView != null && mapView.getMapWarper() != null) {
                    // 销毁地图截屏线程
                    mapView.getMapWarper().destroyThread();
                }
            }
            // HPKintrAPI is uninitialised here only when appMode has bit 0x04.
            if ((getInstance().appMode & 0x04) == 0x04) {
                HPKintrAPI.uninit();
            }
            CldRoute.unInit();
            CldGuide.clearPinAndInfo();
            CldMapApi.destroy();
            CldMapController.getInstatnce().destroy();
            CldMapSetting.saveMapSettings();
            CldNvSetting.saveParams();
            CnvMapMgr.getInstance().uninitMapMgr();
            isInitialized = false;
            coreInitOk = false;
        }
        return 0;
    }

    /**
     * Offset -1 makes the overload compute the border from the rectangle size.
     */
    public void updateMinWindowSize(Rect rect) {
        updateMinWindowSize(rect, -1);
    }

    /**
     * Places the minimap in a square built from the shorter side of rect and anchored at its
     * top-left corner. A null rect does nothing, and nothing is written unless the read of
     * parameter group 7 returns 0.
     */
    public void updateMinWindowSize(Rect rect, int offset) {
        if (rect == null) {
            return;
        }
        HPMapAPI mapAPI = HPAppEnv.getSysEnv().getMapView();
        HPMapAPI.HPMinWindowSettings mwSettings = new HPMapAPI.HPMinWindowSettings();
        if (mapAPI.getParams(7, mwSettings) == 0) {
            int w = rect.width();
            int h = rect.height();
            int maxMinWin = Math.min(w, h);
            // The default border is 5/128 of the shorter side, truncated; for example, a 300 x 500
            // rect gives 1500 / 128 = 11. Any offset of 0 or more replaces it.
            int border = maxMinWin * 5 / 128;
            if (offset >= 0) {
                border = offset;
            }
            mwSettings.rtMinMap.left = rect.left + border;
            mwSettings.rtMinMap.top = rect.top + border;
            // The side is rounded down to an even number and then 1 is added. With rect
            // (0,0,300,500) and border 11, the minimap becomes (11,11)-(290,290) and the
            // background (0,0)-(301,301); a side of 301 also gives 300 + 1.
            mwSettings.rtMinMap.right = rect.left + (maxMinWin >> 1 << 1) + 1 - border;
            mwSettings.rtMinMap.bottom = rect.top + (maxMinWin >> 1 << 1) + 1 - border;
            mwSettings.rtBackground.left = rect.left;
            mwSettings.rtBackground.top = rect.top;
            mwSettings.rtBackground.right = rect.left + (maxMinWin >> 1 << 1) + 1;
            mwSettings.rtBackground.bottom = rect.top + (maxMinWin >> 1 << 1) + 1;

            // The display center is the center of the whole rect, not of the square, narrowed to
            // short; in the example above it is (150, 250).
            mwSettings.disCtrl2.scx = (short) rect.centerX();
            mwSettings.disCtrl2.scy = (short) rect.centerY();
            mapAPI.setParams(7, mwSettings);

        }
    }

    /**
     * Progress callback passed to both appInit calls; only progress code 5 is handled, by reading
     * map versions from the core manifest and passing them to the map manager and the online
     * environment.
     */
    public class HPOnInitProgress implements HPInitAPI.HPOnInitProgressInterface {
        private HPOnInitProgress() {
        }

        @Override
        public void OnInitProgress(int arg1, Object arg2, Object arg3) {
            switch (arg1) {
                case 5:
                    updateMapVersions();
                    break;
                default:
            }
        }
    }

    /**
     * Stage handler for one appInit pass: the core calls OnInitTask with a stage type and a
     * stage-specific object and param, and the cases fill or configure them. The core chooses the
     * order of stages, and every case returns 0, so no stage reports a failure through the return
     * value.
     */
    public class CoreInitListener implements HPInitAPI.HPOnInitTaskInterface {
        private int taskId;

        /**
         * taskId is 1 or 2 depending on which appInit call created this listener, and stage 18
         * hands it back to the core.
         */
        public CoreInitListener(int taskId) {
            this.taskId = taskId;
        }

        @Override
        public int OnInitTask(int type, Object object, Object param) {
            CldLog.i(logTag, "OnInitTask:" + type);
            switch (type) {
                // Stage 4 adds the common data pack and then fills the HPInitParams the core
                // passed as param; addPack's return value is ignored.
                case 4:
                    addCommonPack((HPSysEnv) object);
                    applyInitParams((HPSysEnv) object, param);
                    break;
                // hasMapData also sets hasLocalMapFiles, which setupFilePaths in stage 10 reads to
                // choose the map directory, so this call affects more than the legacy-mode switch.
                case 9:
                    if (hasMapData()) {
                        // 旧地图数据，开启NDZ兼容模式接口
                        HPOSEXAPI.setNdzLegacyMode(1);
                    }
                    break;
                // The unzip start and end callbacks surround map loading only when new-version map
                // data is present; path setup always follows the data load.
                case 10:
                    boolean needUnZip = CldMapLoader.hasNewVersionMapData();
                    if (needUnZip) {
                        if (progressListener != null) {
                            progressListener.onLoadUnZipDataStart();
                        }
                    }
                    loadNaviData((HPSysEnv) object);
                    setupFilePaths(param);
                    if (needUnZip) {
                        if (progressListener != null) {
                            progressListener.onLoadUnZipDataEnd();
                        }
                    }
                    break;
                // Stage 5 sets the magic code, message bridge, font table and the graphic, map and
                // voice listeners, so setters for listener-related fields must be called before
                // the core reaches this stage.
                case 5:
                    setupOsex((HPSysEnv) object);
                    break;
                // Answers this stage by writing 0 into the long holder the core supplied.
                case 11:
                    ((HPDefine.HPLong) param).setData(0);
                    break;
                // Sets up kclan's base environment before resources, then creates resources, adds
                // the resource pack, reports progress step 0 and loads the picture DLLs for the
                // current screen orientation.
                case 17:
                    initKclanEnv();
                    initResourceAndDrawer((HPSysEnv) object, param);
                    addResourcePack();
                    if (progressListener != null) {
                        progressListener.updateProgress(0, progressTotal);
                    }

                    loadResourceDlls((HPSysEnv) object, 0);
                    break;
                // Uses the sysEnv field captured by the init task, not the object argument.
                case 15:
                    setJVVisible(sysEnv, CldNvSetting.isSupportOnline());
                    setupGuidance(sysEnv);
                    break;
                // Applies map view settings first, then the voice TTS settings, then switches POI
                // search to online.
                case 12:
                    initMapView((HPSysEnv) object);
                    setupVoiceSysSettings((HPSysEnv) object);
                    setPoiOnline((HPSysEnv) object, true);
                    break;
                // Depends on the current map angle and on isHadLocMode, so those have to be
                // settled before this stage.
                case 13:
                    init3DControlParam();
                    break;
                // Stage 14 does most of the late setup: online logging and timeout values, the
                // license check, map display, HPKintrAPI and its server domains, route, guide,
                // settings, voice, map config, the locator and the minimap.
                case 14:
                    if (progressListener != null) {
                        progressListener.updateProgress(3, progressTotal);
                    }
                    //日志级别
                    HPDefine.HPIntResult result = new HPDefine.HPLongResult();
                    // One holder is reused for every setOnlineParams call, with setData before
                    // each call: id 6 gets 3, id 17 gets 4, id 5 gets 20000 and id 14 gets 3.
                    result.setData(3);
                    HPCommonAPI hpCommonAPI = CldNvBaseEnv.getHpSysEnv().getCommonAPI();
                    hpCommonAPI.setOnlineParams(6, result);
                    result.setData(4);
                    hpCommonAPI.setOnlineParams(17, result);
                    // 设置超时时间
                    result.setData(20000);
                    hpCommonAPI.setOnlineParams(5, result);
                    result.setData(3);
                    hpCommonAPI.setOnlineParams(14, result);
                    // A server switch value of 1 becomes 2 for other-params id 5; any other value
                    // becomes 0.
                    int payload = CldKConfigAPI.getInstance().getSvrSwitch(CldConfigSwitchType.CONFIG_SWITCH_RTI_MODIFY);
                    result.setData((payload == 1 ? 2 : 0));
                    hpCommonAPI.setOtherParams(5, result);
                    checkLicense2((HPSysEnv) object);
                    setupMapDisplay((HPSysEnv) object);
                    // blOnline stays true when no app property is registered, so in that case the
                    // open-API path needs only appMode bit 0x04.
                    boolean blOnline = true;
                    if (CldNvBaseManager.getInstance().getAppProperty() != null)
                        blOnline = CldNvBaseManager.getInstance().getAppProperty().onlineEnabled;
                    int initState;
                    // In that path init also gets true and is followed by an auth token read from
                    // the manifest meta-data; otherwise the three-argument form is used. Both
                    // calls pass the same user id, device id and 36.
                    if ((appMode & 0x04) == 0x04 && blOnline) {
                        initState = HPKintrAPI.init(CldKDecoupAPI.getInstance().getKuid(),
                                CldKDeviceAPI.getDuid(), 36, true);
                        HPKintrAPI.setAuthentToken(readApiKey(CldNvBaseEnv.getAppContext()));
                    } else {
                        initState = HPKintrAPI.init(CldKDecoupAPI.getInstance().getKuid(),
                                CldKDeviceAPI.getDuid(), 36);
                    }
                    CldLog.d(logTag, "result:" + initState + "duid:" + CldKDeviceAPI.getDuid());
                    HPKintrAPI.setTMCStatMode(1);
                    HPDefine.HPIntResult AutoAnswer = new HPDefine.HPLongResult();
                    AutoAnswer.setData(1);
                    HPKintrAPI.setOption(6, AutoAnswer);
                    // setInvalidNetWork takes the inverse of connectivity: 0 when connected, 1
                    // when not.
                    if (CldPhoneNet.isNetConnected()) {
                        HPKintrAPI.setInvalidNetWork(0);
                    } else {
                        HPKintrAPI.setInvalidNetWork(1);
                    }
                    // A non-empty cache version sets online param 3 to 0 through the same reused
                    // holder, which the log line describes as switching off online map download.
                    if (!TextUtils.isEmpty(CldMapMgrUtil.getCacheVersion())) {
                        result.setData(0);
                        hpCommonAPI.setOnlineParams(3, result);
                        CldLog.i("switch off online map download!");
                    }

                    HPKintrAPI.setStatistListener(new HPKintrStatistic());
                    // Server domains come from the config API first; the fourth is fetched with
                    // the same domain type as the navi one, so the two start out equal.
                    String navi = CldKConfigAPI.getInstance().getSvrDomain(CldConfigDomainType.NAVI_SVR_ONLINENAVI1);
                    String tmc = CldKConfigAPI.getInstance().getSvrDomain(CldConfigDomainType.NAVI_SVR_RTI1);
                    String openplatform = CldKConfigAPI.getInstance().getSvrDomain(CldConfigDomainType.NAVI_SVR_KOPENPLATFORM_V2);
                    String vdsthreed = CldKConfigAPI.getInstance().getSvrDomain(CldConfigDomainType.NAVI_SVR_ONLINENAVI1);
                    // In formal builds, or when isEMode is true, nvconfig.ini in the app path may
                    // override each domain; a missing key keeps the server value passed in as the
                    // default.
                    if (AppEnvUtil.isFormalVersion() || CldNvBaseEnv.isEMode()) {
                        CldIniFile iniFile = new CldIniFile(CldNvBaseEnv.getAppPath()
                                + "/nvconfig.ini");
                        navi = (String) iniFile.getValue("config", "navi", navi);
                        tmc = (String) iniFile.getValue("config", "tmc", tmc);
                        openplatform = (String) iniFile.getValue("config", "open", openplatform);
                        vdsthreed = (String) iniFile.getValue("config", "navi1", vdsthreed);
                    }
                    // The callback URL is the open-platform domain with every "api/v1/" removed,
                    // so "host/api/v1/" becomes "host/"; an empty domain is passed on unchanged.
                    if ((appMode & 0x04) == 0x04 && blOnline) {
                        String callmeUrl = openplatform;
                        if (!TextUtils.isEmpty(openplatform)) {
                            callmeUrl = openplatform.replace("api/v1/", "");
                        }
                        CldLog.v("CLDLOG", "callMeUrl:" + callmeUrl);
                        HPKintrAPI
                                .setDomain(navi, tmc, openplatform, vdsthreed, callmeUrl);
                    } else {
                        // Without the open-API path, the open-platform domain is passed as null
                        // and no callback URL is given.
                        HPKintrAPI.setDomain(navi, tmc, null, vdsthreed);
                    }
                    CldLog.i(logTag, "HPKintrAPI.setDomain: " + navi + ",tmc: " + tmc
                            + ",openPlatForm:" + openplatform + ",vdsAnd3dsDomain:" + vdsthreed);
                    HPPOISearchAPI.HPPSDistrictInfo oDI = new HPPOISearchAPI.HPPSDistrictInfo();
                    CldNvBaseEnv.getHpSysEnv().getPOISearchAPI()
                            .getDistrictInfo(440304, oDI, null);
                    InitAddressBook((HPSysEnv) object);
                    initPicResource((HPSysEnv) object);
                    CldLog.i(String.format("HPKintrAPI.init=%d.\n", initState));
                    // Route and guide modules start only after HPKintrAPI has its domains.
                    CldRoute.init((HPSysEnv) object);
                    CldGuide.init((HPSysEnv) object);
                    // Without map options the saved navigation and map settings are loaded; with
                    // options the parameters are reset and the default options applied.
                    if (mapOptions == null) {
                        CldNvSetting.initParams();
                        CldMapSetting.loadMapSettings();
                    } else {
                        CldNvSetting.resetParams();
                        CldMapSetting.applyDefaultOptions();
                    }
                    // Stage 12 already applied the same TTS values; this call repeats them after
                    // the settings load above.
                    setupVoiceSysSettings((HPSysEnv) object);

                    if ((appMode & 0x02) > 0) {
                        CldVoiceApi.setTruckLimitTip(true);
                    }

                    MapExpConfigLoader.getInstatnce().loadMapExpConfig(
                            CldNvBaseEnv.getAppContext(),
                            CldNvBaseEnv.getAppPath() + "/poiRectConfig.txt");
                    // Locator settings read the smoothing fields and HAD flags, so those must be
                    // set before init; after the locator, the minimap is hidden.
                    applyLocatorSettings();
                    setMinWindowShow(false, false);
                    break;
                // Runs only with appMode bit 0x02. It gives HyModule a time source that follows
                // usingMachineTime, and it calls CldRoute.init, which stage 14 also calls.
                case 21:
                    if ((CldEngine.getInstance().appMode & 0x02) == 0x02) {
                        HpExs.IGetTimeListenter hpExsListener = new HpExs.IGetTimeListenter() {
                            @Override
                            public Object getTimeData(int nTimeType) {
                                // Time types 0 to 3 map to milliseconds, UTC, minute of day and
                                // calendar; any other type returns null.
                                if (0 == nTimeType) {
                                    return CldTimeUtil.getTimeByType(usingMachineTime, CldTimeUtil.TimeType.eTimeMillis);
                                } else if (1 == nTimeType) {
                                    return CldTimeUtil.getTimeByType(usingMachineTime, CldTimeUtil.TimeType.eUTCTime);
                                } else if (2 == nTimeType) {
                                    return CldTimeUtil.getTimeByType(usingMachineTime, CldTimeUtil.TimeType.eMinOfDay);
                                } else if (3 == nTimeType) {
                                    return CldTimeUtil.getTimeByType(usingMachineTime, CldTimeUtil.TimeType.eCalendar);
                                } else {
                                    return null;
                                }
                            }
                        };
                        CldRoute.init((HPSysEnv) object);
                        HyModule.getInstance().setTimeListener(hpExsListener);
                        HyModule.getInstance().init(null);
                    }
                    break;
                // Tells the core which appInit pass this listener serves: 1 for the first call, 2
                // for the second.
                case 18:
                    ((HPDefine.HPIntResult) param).setData(taskId);
                    CldLog.i(logTag, "init AskingForInitHC :" + taskId);
                    break;
                default:
                    break;
            }
            return 0;

        }
    }

    /**
     * Returns the core's addPack result for commdata.ndz; stage 4 ignores it.
     */
    private int addCommonPack(HPSysEnv sysEnv) {
        String fileName = CldNvBaseEnv.getAppPath() + "/commdata.ndz";
        HPOSEXAPI api = sysEnv.getOSEXAPI();
        return api.addPack(fileName);
    }

    private int loadNaviData(HPSysEnv sysEnv) {
        String cdtFile = CldNvBaseEnv.getAppPath() + "/NaviDBuf.CDT";
        String cdxFile = CldNvBaseEnv.getAppPath() + "/NaviDBuf.CDX";
        // If only one file of the pair exists, both are deleted so the loader never sees half a
        // buffer; if both exist they are kept, and if neither exists nothing changes.
        if (!CldFile.isExist(cdtFile) || !CldFile.isExist(cdxFile)) {
            CldFile.delete(cdtFile);
            CldFile.delete(cdxFile);
        }
        return CldMapLoader.loadData(sysEnv, progressListener);
    }

    /**
     * The same HMIOSEXMessage object is passed for both message interfaces, so every core message
     * goes through engineListenerHub.
     */
    private void setupOsex(HPSysEnv sysEnv) {
        HPOSEXAPI osexAPI = sysEnv.getOSEXAPI();
        osexAPI.setMagicCode(CustomSetting.getInstance().getMagicCode());
        HMIOSEXMessage oMsgProcService = new HMIOSEXMessage();
        osexAPI.setMsgApi(oMsgProcService, oMsgProcService);
        // The eight ascending entries are passed to the core unchanged.
        int[] mappingTable = new int[] { 9, 10, 12, 15, 18, 22, 24, 30 };
        osexAPI.setFreetypeMapTable(mappingTable);
        setupGraphicListener(sysEnv);
        setupMapListener(sysEnv);
        setupVoiceListener(sysEnv);
    }

    /**
     * The font is chosen in order: a path returned by the progress listener, then wqy-microhei.ttc
     * in the app path, then the system CJK font on API 24 and later. On older releases with
     * neither of the first two, no font path is set.
     */
    private void setupExecutePathAndFont(HPSysEnv sysEnv) {
        HPOSEXAPI osexAPI = sysEnv.getOSEXAPI();
        osexAPI.setExecutePath(CldNvBaseEnv.getAppPath());
        String customFontPath = "";
        if (progressListener != null) {
            customFontPath = progressListener.onSetFontPath();
        }
        if (!TextUtils.isEmpty(customFontPath)) {
            CldLog.v("CLDLOG", "set custom font path");
            osexAPI.setFontPath(customFontPath, null);
        } else if (CldFile.isExist(CldNvBaseEnv.getAppPath() + "/wqy-microhei.ttc")) {
            osexAPI.setFontPath(CldNvBaseEnv.getAppPath() + "/wqy-microhei.ttc", null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            osexAPI.setFontPath("/system/fonts/NotoSansCJK-Regular.ttc", null);
        }
        osexAPI.setFileApi(1);
    }

    /**
     * Only logs the result; a failed license check does not stop init.
     */
    private void checkLicense2(HPSysEnv sysEnv) {
        HPCommonAPI api = sysEnv.getCommonAPI();
        CustomSetting custom = CustomSetting.getInstance();
        String license = custom.getLicense();
        boolean r = api.checkLicense(license);
        if (r) {
            CldLog.i(logTag, "check license succeed!");
        } else {
            CldLog.e(logTag, "check license failed!");
        }
    }

    /**
     * Relies on stage 17 having stored an HWPicresAPI in the environment; without a picture API
     * the symbol file is not loaded and nothing is logged.
     */
    private void initPicResource(HPSysEnv sysEnv) {
        String path = CldNvBaseEnv.getAppPath();
        HWPicresAPI picresAPI = (HWPicresAPI) sysEnv.getPicresAPI();
        String fileName = path + "/carelandpicsymbol.dll";
        if (picresAPI != null) {
            int ret = picresAPI.initSymbol(fileName);
            if (ret == 0) {
                CldLog.i("init resource succeed!");
            } else {
                CldLog.e("init resource failed!");
            }
        }

    }

    /**
     * Sets the execute path and font first, then gives the environment a new picture API and a
     * drawable launcher built on it, and finally tells the core where route entry images are kept.
     */
    private void initResourceAndDrawer(HPSysEnv sysEnv, Object object) {
        setupExecutePathAndFont(sysEnv);

        if (sysEnv != null) {
            HWPicresAPI picresAPI = new HWPicresAPI();
            sysEnv.setPicresAPI(picresAPI);
            HWDrawableLauncher drawableLauncher = new HWDrawableLauncher(picresAPI);
            sysEnv.setDrawableLauncher(drawableLauncher);
        }
        // The param is set to the app path's lay/720x1280/ folder; a null param skips this step.
        HPDefine.HPArrayList routeEnterImages = (HPDefine.HPStringResult) object;
        if (routeEnterImages != null) {
            routeEnterImages
                    .setArrayList(CldNvBaseEnv.getAppPath() + "/lay/" + "720x1280" + "/");
        }
    }

    /**
     * Reads the core manifest and saves the map versions, updates the online environment's app and
     * map versions, lets config.ini and the version listener override them, then starts the map
     * manager and compares its server list version with the offline version.
     */
    private void updateMapVersions() {
        HPOSALDefine.HPManifestInfo oManifestInfo = new HPOSALDefine.HPManifestInfo();
        HPOSEXAPI osexAPI = CldNvBaseEnv.getHpSysEnv().getOSEXAPI();
        osexAPI.getManifestGetInfo(oManifestInfo);
        CldMapLoader.updateMapInfo(oManifestInfo);
        CldMapLoader.saveMapVer2File(oManifestInfo.strMapVersion2);
        String strMapVer = CldMapLoader.getOfflineMapver();

        CldOlsUpdateParam updateParam = new CldOlsUpdateParam();
        // appver is the first 12 characters of the project info followed by characters 0-2 and
        // 7-10 of the offline map version; a map version "ABCDEFGHIJKL" adds "ABC" + "HIJK".
        // substring throws if the strings are shorter than 12 and 11 characters.
        String strProVer = CldAppUtilJni.getProjectInfo();
        if (strProVer != null) {
            updateParam.appver = strProVer.substring(0, 12);
        }
        if (strMapVer != null) {
            updateParam.appver += strMapVer.substring(0, 3) + strMapVer.substring(7, 11);
        }
        String mapver = CldMapLoader.getAutoMapver();
        updateParam.mapver = mapver;
        CldOlsBase.getInstance().updateBaseEnv(updateParam);

        // 1 when appMode has bit 0x02, otherwise 0; passed to initMapMgr.
        int useTGC = (appMode & 0x02) > 0 ? 1 : 0;
        String base2ver = CldMapMgrUtil.getBase2Ver();
        String base2ver4AppMapList = CldMapMgrUtil.getAppMapListBase2Ver();
        // In formal builds config.ini always may replace the app map list version, but replaces
        // the offline and base2 versions only when they are non-empty.
        if (AppEnvUtil.isFormalVersion()) {
            CldIniFile iniFile = new CldIniFile(CldNvBaseEnv.getAppPath() + "/config.ini");
            base2ver4AppMapList = iniFile.getValue("config", "carDownloadMapver",
                    base2ver4AppMapList).toString();
            if (!TextUtils.isEmpty(strMapVer)) {
                strMapVer = iniFile.getValue("config", "curMapVer", strMapVer).toString();
            }
            if (!TextUtils.isEmpty(base2ver)) {
                base2ver = iniFile.getValue("config", "base2ver", base2ver).toString();
            }
        }
        // The listener receives mutable holders and may rewrite any of them; whatever they hold
        // afterwards is passed to initMapMgr.
        if (mapVersionModefyListener != null) {
            HPDefine.HPString offline = new HPDefine.HPString();
            HPDefine.HPString base2 = new HPDefine.HPString();
            HPDefine.HPString appList = new HPDefine.HPString();
            offline.setData(strMapVer);
            base2.setData(base2ver);
            appList.setData(base2ver4AppMapList);
            mapVersionModefyListener.onMapVersionModefy(offline, base2, appList);
            if (offline.getData() != strMapVer) {
                strMapVer = offline.getData();
            }
            if (base2.getData() != base2ver) {
                base2ver = base2.getData();
            }
            if (appList.getData() != base2ver4AppMapList) {
                base2ver4AppMapList = appList.getData();
            }
        }
        CnvMapMgr.getInstance().initMapMgr(CldNvBaseEnv.getAppPath(), null, strMapVer, base2ver,
                useTGC, 0, base2ver4AppMapList, null);
        String downLoadUrl = CldKConfigAPI.getInstance().getSvrDomain(CldConfigDomainType.NAVI_SVR_DOWNLOAD);
        // Only non-HAD builds get a built-in fallback when no download domain is configured, so a
        // HAD build may pass an empty domain; the domain is lowercased before use.
        if (!isHADVer() && TextUtils.isEmpty(downLoadUrl)) {
            downLoadUrl = "http://download.navi.example/data/cnfmm";
        }
        if (!TextUtils.isEmpty(downLoadUrl)) {
            downLoadUrl = downLoadUrl.toLowerCase();
        }
        CnvMapMgr.getInstance().setDownloadDomain(downLoadUrl);
        String strServerVer = CnvMapMgr.getInstance().getMapListVer();
        // A server map list newer than the offline version is registered as the new map version,
        // and the backup listener, if one is set, receives shortened forms of both versions.
        if (CldMapMgrUtil.compareMapver(strServerVer, strMapVer) > 0) {
            CnvMapMgr.getInstance().setNewMapVersion(strServerVer, 0, 1);
            if (CldMapOnlineCheck.mapListUpdateListener != null) {
                // Shortening keeps characters 0-2 and 7-10 of strings longer than 12 characters;
                // shorter strings become empty.
                String serverTime = strServerVer.length() > 12 ? strServerVer.substring(0, 3)
                        + strServerVer.substring(7, 11) : "";
                String offLineTime = strMapVer.length() > 12 ? strMapVer.substring(0, 3)
                        + strMapVer.substring(7, 11) : "";
                CldMapOnlineCheck.mapListUpdateListener.onBackUpMapListFile(serverTime,
                        offLineTime);
            }
        }
        // When old map data was not loaded and the two base2 versions differ, district files are
        // marked missing and partial map use is turned off.
        if (!CldMapLoader.hasLoadOldMapData()) {
            if (CldMapMgrUtil.compareMapver(base2ver, base2ver4AppMapList) != 0) {
                CldMapMgrUtil.setDistrictFileExist(false);
                CldMapMgrUtil.setUsePartMapData(false);
            }
        }
    }

    /**
     * Decides whether the app directory itself holds map data, which setupFilePaths then uses as
     * the map path. It returns false at once when base1.ndz exists in data or data_new. Otherwise
     * it needs four of the listed files or, failing that, two files matching the nvdd_p pattern.
     */
    private boolean hasMapData() {
        boolean hasMapFiles = false;
        boolean taiwanNdzV2Map = CldFile.isExist(CldNvBaseEnv.getAppPath() + "/data/base1.ndz");
        if (!taiwanNdzV2Map && !CldFile.isExist(CldNvBaseEnv.getAppPath() + "/data_new/base1.ndz")) {
            File app = new File(CldNvBaseEnv.getAppPath());
            if (app.exists()) {
                File[] fs = app.listFiles();
                if (fs != null) {
                    // Matching uses indexOf on this comma-joined list, so a name counts when it
                    // appears anywhere inside the string, not only as a whole entry.
                    String filter = "dynmap.ndz,data1.ndz,data2.ndz,data3.ndz,data4.ndz,3d_a1.ndz,rjv.ndz,net.ndz,copoi.ndz,data5.ndz,patches.ndz";
                    int count = 0;
                    // 检测APP目录下地图文件数是否足够，如果是则认为存在本地地图文件
                    for (File file : fs) {
                        if (filter.indexOf(file.getName()) < 0) {
                            continue;
                        }
                        String fileName = file.getName();
                        if (fileName.endsWith(".ndz")) {
                            count++;
                            if (count > 3) {
                                hasMapFiles = true;
                                break;
                            }
                        }
                    }
                    // V3检测数据合法性
                    if (!hasMapFiles) {
                        // This second pass runs only when the first found fewer than four files;
                        // two nvdd_p*.ndz files are enough.
                        count = 0;
                        for (File file : fs) {
                            if (CldMapLoader.existFile(file, "^nvdd_p[\\s\\S]*.ndz$")) {
                                count++;
                                if (count >= 2) {
                                    hasMapFiles = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only a positive result changes hasLocalMapFiles; a later false result leaves an earlier
        // 1 in place.
        if (hasMapFiles) {
            hasLocalMapFiles = 1;
        }
        return hasMapFiles;
    }

    /**
     * Fills the core's file path structure; a null param does nothing.
     */
    private void setupFilePaths(Object object) {
        HPInitAPI.HPFilePath oFilePath = (HPInitAPI.HPFilePath) object;
        if (null == oFilePath) {
            return;
        }
        // User parameters go under a folder named after lastUserId, so with no saved id the path
        // ends in /0; a failed mkdirs is ignored and exceptions are only printed.
        String sLastUserID = "/" + CldSetting.getLong("lastUserId", 0L);

        String sParamdir = CldNvBaseEnv.getUserParamFilePath() + sLastUserID;
        try {
            File paramDir = new File(sParamdir);
            if (!paramDir.exists()) {
                paramDir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String sAppPath = CldNvBaseEnv.getAppPath();
        String sJVPath = CldNvBaseEnv.getSecondaryMapPath();
        // When hasMapData found no local map files, the map path is the data subfolder; otherwise
        // it is the app directory itself.
        if (hasLocalMapFiles == 0) {
            oFilePath.sMap = sAppPath + "/data";
        } else {
            oFilePath.sMap = sAppPath;
        }
        oFilePath.sJV = sJVPath;
        oFilePath.sParams = sParamdir;
        oFilePath.sTTS = sAppPath;
        oFilePath.sLocParams = sParamdir;
        oFilePath.sWaveTemp = getCacheDirPath();
        oFilePath.sWriteMapDataDir = sAppPath;
        // The camera file name is set only outside open-API mode; with bit 0x04 the core's value
        // is left unchanged.
        if ((CldEngine.getInstance().appMode & 0x04) == 0) {
            oFilePath.sCamera = "nvcamera.cld";
        }
    }

    private String getCacheDirPath() {
        return CldNvBaseEnv.getAppContext().getCacheDir().getAbsolutePath();
    }

    /**
     * Builds the map listener. The notify and draw callbacks look up CldMapController's
     * mapUpdateListener on every call, so that listener can be set or replaced after init, and
     * they return true only when it exists.
     */
    public void setupMapListener(HPSysEnv sysEnv) {
        HPGlobalVars globalVars = sysEnv.getGlobalVars();
        HPMapListener mapListener = new HPMapListener();
        mapListener.setOnBeforeUpdate(new MapUpdateBeforeListener());
        mapListener.setOnMasterAfterUpdate(new MapUpdateAfterListener());
        mapListener.setOnSlaveAfterUpdate(new HMIOnSlaveAfterUpdateInterface(sysEnv));
        mapListener.setOnNotify(new HPMapListener.HPOnNotifyInterface() {
            @Override
            public int OnNotify(int type, Object object) {
                IMapUpdateListener oMapListener = CldMapController.getInstatnce().mapUpdateListener;
                if (oMapListener != null) {
                    oMapListener.OnNotify(type, object);
                }
                // Type 11 notifications also refresh the 3D overlays, whether or not a map update
                // listener is set.
                if (type == 11) {
                    Cld3dOverlayManager.getInstance().update();
                }
                return 0;
            }
        });

        mapListener.setDrawAlongRoutePinEx(new HPMapListener.HPOnDrawAlongRoutePinExInterface() {
            @Override
            public boolean OnDrawAlongRoutePinEx(Object Camera, Object ptInfo, Object arg2,
                    short scale) {
                IMapUpdateListener oMapListener = CldMapController.getInstatnce().mapUpdateListener;
                if (oMapListener != null) {
                    oMapListener.onDrawAlongRoutePinEx(Camera, ptInfo, (HPDefine.HPPoint) arg2, scale);
                    return true;
                }
                return false;
            }
        });
        mapListener.setDrawCamera(new HPMapListener.HPOnDrawCameraInterface() {
            @Override
            public boolean OnDrawCamera(Object Camera, Object arg1, Object arg2, byte cameraType,
                    byte cameraStatus, short direction) {
                IMapUpdateListener oMapListener = CldMapController.getInstatnce().mapUpdateListener;
                if (oMapListener != null) {
                    oMapListener.onDrawCamera((HPCommonAPI.HPCamera) Camera, (HPDefine.HPPoint) arg1,
                            (HPDefine.HPPoint) arg2, cameraType, cameraStatus, direction);
                    return true;
                }

                return false;
            }
        });
        mapListener.setDrawSafety(new HPMapListener.HPOnDrawSafetyInterface() {

            @Override
            public boolean OnDrawSafety(Object Safety, Object arg1, byte status, short direction) {
                IMapUpdateListener oMapListener = CldMapController.getInstatnce().mapUpdateListener;
                if (oMapListener != null) {
                    oMapListener.onDrawSafety((HPCommonAPI.HPSafety) Safety, (HPDefine.HPPoint) arg1,
                            status, direction);
                    return true;
                }
                return false;
            }
        });

        mapListener.setOnDrawSky(new MapDrawBirdViewSkyListener());
        // The WMS image callbacks are installed only when a draw image listener was set before
        // this stage through setOnDrawWMSImageListener; a listener set later is not wired in here.
        if (CldMapController.getInstatnce().getMapDrawImageListener() != null) {
            mapListener.setDrawWMSImage(new HPMapListener.HPOnDrawWMSImageInterface() {
                @Override
                public boolean OnDrawWMSImage(int leftTopx, int leftTopy, int level,
                        Object drawArea,
                        Object pictureItem, int drawLable) {
                    return CldMapController.getInstatnce()
                            .getMapDrawImageListener()
                            .OnDrawWMSImage(leftTopx, leftTopy, level, (HPDefine.HPLRect) drawArea,
                                    (HPGLAPI.HPPictureItem) pictureItem, drawLable);
                }

                //是否可以加载WMS图片
                @Override
                public boolean OnIsCanDrawWMSImage(int screenPosX, int screenPosY,
                        Object isCanDraw) {
                    return CldMapController
                            .getInstatnce()
                            .getMapDrawImageListener()
                            .OnIsCanDrawWMSImage(screenPosX, screenPosY, (HPDefine.HPIntResult) isCanDraw);
                }
            });
        }
        // The finished listener and a view update listener are handed to the global vars in one
        // step at the end.
        globalVars.setMapListener(mapListener);
        globalVars.setMapViewUpdateListener(new MapUpdateListener());
    }

    /**
     * Forwards each statistics callback to the static flowListener; with none set, the call is
     * dropped.
     */
    public class HPKintrStatistic implements HPKintrAPI.HPKintrStatistListener {
        private HPKintrStatistic() {
        }

        @Override
        public void onStatistRecall(int type, int subType, int statusCode) {
            if (flowListener != null) {
                flowListener.onStatistRecall(type, subType, statusCode);
            }
        }
    }

    /**
     * Wraps three graphic callbacks: the copy-screen one does nothing and returns 0, and the two
     * scale callbacks call the core's image routines.
     */
    public void setupGraphicListener(HPSysEnv sysEnv) {
        HPGraphicAPI graphicAPI = sysEnv.getGraphicAPI();
        HPGraphicAPI.HPGraphicListener grListener = new HPGraphicAPI.HPGraphicListener();
        grListener.setOnCopyScreenToTargetListener(new HMIGRCopyScreenToTargetListener());
        grListener.setOnScaleJpegToRgb565Listener(new HMIScaleJpegToRgb565Interface(sysEnv));
        grListener.setOnScaleRgb565Listener(new HMIScaleRgb565Interface(sysEnv));
        graphicAPI.setGraphicListener(grListener);
    }

    /**
     * Builds the voice listener. The play, voice id, text replacement, start and stop callbacks
     * are always set; the can-play and sound-ex callbacks are set only when they were given before
     * stage 5.
     */
    public void setupVoiceListener(HPSysEnv sysEnv) {
        HPVoiceAPI voiceAPI = sysEnv.getVoiceAPI();
        HPVoiceAPI.HPVoiceListener oVoiceListener = new HPVoiceAPI.HPVoiceListener();
        oVoiceListener.setOnPlaySoundListener(new CldVoiceApi.HMIVoicePlaySoundListener());
        oVoiceListener.setOnModifyVoiceIDsListener(new VoiceIdListener());
        oVoiceListener.setOnReplaceTextListener(new HPVoiceAPI.HPReplaceTextInterface() {

            @Override
            public int OnReplaceText(int nVoiceID, String in_puiText, Object out_puiText,
                    Object extro) {
                // Voice id 324 forces a city change notice, and ids 162 and 163 raise an overspeed
                // event, before any text replacement.
                if (nVoiceID == 324) {
                    notifyCityChange(true);
                } else if (162 == nVoiceID || 163 == nVoiceID) {
                    GuideEventDispatcher.getInstance().notifyOverSpeed();
                }
                // Returns 0 when no voice listener is set; otherwise the listener's value goes
                // back to the core, and out_puiText is cast to HPString only in that case.
                int uiResult = 0;
                if (CldVoiceApi.voiceListener != null) {
                    HPDefine.HPString outText = (HPDefine.HPString) out_puiText;
                    CldLog.i("Voice", "lVoiceID:" + nVoiceID + "in_puiText:" + in_puiText
                            + "out_puiText:" + outText.getData());
                    uiResult = CldVoiceApi.voiceListener.onTextReplace(nVoiceID, in_puiText,
                            outText);
                }
                return uiResult;
            }
        });
        // isPlaying follows the core's start and stop callbacks and is set after the voice
        // listener has been told.
        oVoiceListener.setOnStartListener(new HPVoiceAPI.HPVoiceStartInterface() {

            @Override
            public void OnStart() {
                if (CldVoiceApi.voiceListener != null) {
                    CldVoiceApi.voiceListener.onStart();
                }
                CldVoiceApi.isPlaying = true;
            }
        });
        oVoiceListener.setOnStopListener(new HPVoiceAPI.HPVoiceStopInterface() {

            @Override
            public void OnStop() {
                if (CldVoiceApi.voiceListener != null) {
                    CldVoiceApi.voiceListener.OnStop();
                }
                CldVoiceApi.isPlaying = false;
            }
        });
        if (voiceCanPlayListener != null) {
            oVoiceListener.setOnIsCanPlayListener(voiceCanPlayListener);
        }
        if (playSoundExInterface != null) {
            oVoiceListener.setOnReCPlaySoundExListener(playSoundExInterface);
        }
        voiceAPI.setVoiceListener(oVoiceListener);
    }

    /**
     * Read-modify-write of the voice system settings: TTS buffer 2,867,200 bytes (2,800 KiB) and
     * speed 3276, followed by digit read type 0.
     */
    public void setupVoiceSysSettings(HPSysEnv sysEnv) {
        HPVoiceAPI.HPVoiceSysSettings Settings = new HPVoiceAPI.HPVoiceSysSettings();
        HPVoiceAPI voiceAPI = sysEnv.getVoiceAPI();
        voiceAPI.getSysSettings(Settings);
        Settings.lTTSBufferBytes = 2867200;
        Settings.iTTSSpeed = 3276;
        voiceAPI.setSysSettings(Settings);
        voiceAPI.setDigitReadType(0);
    }

    /**
     * Only forwards the flag to CldNvSetting; the environment argument is not used.
     */
    private void setJVVisible(HPSysEnv sysEnv, boolean bVisible) {
        CldNvSetting.setJVVisible(bVisible);

    }

    /**
     * Read-modify-write of POI search settings, with online search on for true; without a POI API
     * nothing happens.
     */
    private void setPoiOnline(HPSysEnv sysEnv, boolean bVisible) {
        HPPOISearchAPI poiAPI = sysEnv.getPOISearchAPI();
        if (poiAPI != null) {
            HPPOISearchAPI.HPPSSysSettings poiSettings = new HPPOISearchAPI.HPPSSysSettings();
            poiAPI.getSysSettings(poiSettings);
            poiSettings.eOnline = (short) (bVisible ? 1 : 0);
            poiAPI.setSysSettings(poiSettings);
        }
    }

    /**
     * Fills the core's init parameters from the screen metrics, appMode, offLine, the HAD flag,
     * device settings and data files; a null param does nothing. Screen width and height come from
     * the usable area, while the frame buffer height uses the real display height, which includes
     * system bars.
     */
    @SuppressLint("NewApi")
    private void applyInitParams(HPSysEnv sysEnv, Object object) {
        HPInitAPI.HPInitParams oPa = (HPInitAPI.HPInitParams) object;
        if (null == oPa) {
            return;
        }
        // Offline mode is passed to CldPhoneNet first, and the same flag sets blOnline and blTMC
        // below.
        CldPhoneNet.setOffline(offLine);
        Display display = new HPWindowManager(CldNvBaseEnv.getAppContext()).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        DisplayMetrics realMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);
        // Pixel sizes are narrowed to short.
        oPa.iScreenWidth = (short) outMetrics.widthPixels;
        oPa.iScreenHeight = (short) (outMetrics.heightPixels - 0);
        oPa.iFBWidth = (short) outMetrics.widthPixels;
        oPa.iFBHeight = (short) (realMetrics.heightPixels - 0);
        oPa.iMaxOfTmcSubscribes = 20;
        display.getMetrics(outMetrics);

        // The four incremental and online flags are false only in open-API mode when hashSeed is
        // even; every other case turns them on.
        if ((CldEngine.getInstance().appMode & 0x04) == 0x04
                && 0 == (MediaResourceManager.hashSeed & 1)) {
            oPa.blIncrementalCamera = false;
            oPa.blIncrementalSafety = false;
            oPa.blOnlineTunnelInertial = false;
            oPa.blOnlineLockRoad = false;
        } else {
            oPa.blIncrementalCamera = true;
            oPa.blIncrementalSafety = true;
            oPa.blOnlineTunnelInertial = true;
            oPa.blOnlineLockRoad = true;
        }
        // When incremental camera data is on, a NaviCmaFile folder is created in the app path if
        // it is missing.
        if (oPa.blIncrementalCamera) {
            File file = new File(CldNvBaseEnv.getAppPath(), "NaviCmaFile");
            if (!file.exists() || !file.isDirectory()) {
                file.mkdir();
            }
        }
        // Map pool size is 18 MiB (18,874,368 bytes), or 22 MiB above 400 dpi. On tablets it grows
        // to width x height x 2 x 6 when that is larger, so 1920 x 1200 gives 27,648,000 bytes.
        // HAD builds use 50 MiB instead.
        int initSize = 18 * 1024 * 1024;
        if (outMetrics.densityDpi > 400) {
            initSize = 22 * 1024 * 1024;
        }
        if (CldPhoneManager.isTabletDevice(CldNvBaseEnv.getAppContext())) {
            int size = outMetrics.heightPixels * outMetrics.widthPixels * 2 * 6;
            initSize = initSize < size ? size : initSize;
        }
        oPa.lMapPoolSize = isHADVer() ? 50 * 1024 * 1024 : initSize;
        oPa.iScreenColorDepth = 32;
        oPa.b6FBColorDepth = 32;
        oPa.blSingleThread = true;
        oPa.ulMinOfMsg = 1024;
        oPa.blOnline = !offLine;
        sysEnv.setDrawingMode(1);
        oPa.iMaxOfAddressBookItems = 500;
        oPa.iMaxOfAddressBookGroups = 22;
        oPa.iMaxGroupOfItem = 200;

        oPa.iMaxOfShareMapItems = 50;
        oPa.iMaxOfCharactPoiItems = 1000;
        oPa.iMaxOfColeShareMapItems = 50;
        oPa.iMaxOfColeCharactPoiItems = 1000;

        oPa.drawTMSThreads = 4;

        oPa.iMaxOfHistoryTrackItems = 15;
        oPa.iMaxOfOffenUsedItems = 8;// 常用地址数量

        oPa.blIgnore3DCityImageFile = true;
        oPa.iMaxOfHistoryPositionItems = 100;

        oPa.iMaxOfCustomCameraItems = 500;
        // 路由信息
        oPa.blMultiRoute = true;
        oPa.blMRDynamicMem = true;
        oPa.iMaxOfRpAvoided = 2;
        oPa.iMaxOfRpJamLinks = 64;
        oPa.iMaxOfRpPassed = 256;
        oPa.iMaxOfRpRS = 100;
        oPa.iNumOfRpRSPerPage = 6;

        oPa.blSupportedDepth = true;

        oPa.lSizeOfDetailRouteBuff = 4096 * 1024;
        oPa.blTMC = !offLine;
        oPa.blKTmc = true;
        oPa.blKCloud = true;

        oPa.blAvoidCongestion = true;

        // The map buffer is sized from the narrowed screen width and height set above, with 32-bit
        // depth.
        sysEnv.initMapBuffer(oPa.iScreenWidth, oPa.iScreenHeight, oPa.iScreenColorDepth);
        CustomSetting cl = CustomSetting.getInstance();
        oPa.sDeviceID = cl.getDeviceId();
        oPa.sLicense = cl.getLicense();
        // Open-API mode turns off symbol updates in the online check.
        if ((CldEngine.getInstance().appMode & 0x04) == 0x04) {
            CldMapOnlineCheck.enableSymbolUpdate(false);
        }
        oPa.blKCloud = true;
        // The shared media draw rect covers the screen with sizes rounded down to even minus 1: a
        // 1081 x 2340 screen gives right 1079 and bottom 2339.
        HPDefine.HPLRect MediaMultiDrawRect = MediaResourceManager.getInstance().rect;
        MediaMultiDrawRect.left = 0L;
        MediaMultiDrawRect.top = 0L;
        MediaMultiDrawRect.right = (outMetrics.widthPixels >> 1 << 1) - 1;
        MediaMultiDrawRect.bottom = (outMetrics.heightPixels >> 1 << 1) - 1;

        // The map number is set to 65 only when 3d_a1.ndz is a zip containing a navimapa.cld
        // entry; otherwise the core default stays.
        if (hasNavimapaEntry(CldNvBaseEnv.getAppPath() + "/3d_a1.ndz")) {
            oPa.cNaviMapNumber = 65;
        }
        oPa.blNewVerRouteService = true;
        oPa.blHadVersion = isHADVer();
        oPa.eSlaveMapFBType = 1;

        // Restriction flags are set for any project type other than 1, and in open-API mode;
        // otherwise they keep the core's values.
        if (CldNvBaseEnv.getProjectType() != 1
                || (getInstance().appMode & 0x04) == 0x04) {
            oPa.blRestrict = true;
            oPa.blNewRestrict = true;
        }

        // The conflict flag follows bit 0x04 exactly.
        if ((getInstance().appMode & 0x04) == 0x04) {
            oPa.blConflict = true;
        } else {
            oPa.blConflict = false;
        }
    }

    /**
     * Returns "" when the package lookup fails; otherwise it returns the API key meta-data entry,
     * which Bundle.getString gives as null when the key is absent.
     */
    private static String readApiKey(Context context) {
        String value = "";
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            value = info.metaData.getString("com.belbetra.lbsapi.API_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Read-modify-write of the map's system and user settings before the map view starts; returns
     * without change when there is no environment or map API. The onInitMapBefore listener sees
     * all three objects last and may change any field before they are written.
     */
    private void initMapView(HPSysEnv sysEnv) {
        HPMapAPI.HPMapBeforeInit initParams = new HPMapAPI.HPMapBeforeInit();
        HPMapAPI.HPMapSysSettings sysSettings = new HPMapAPI.HPMapSysSettings();
        HPMapAPI.HPMapUserSettings userSettings = new HPMapAPI.HPMapUserSettings();
        HPMapAPI mapAPI;
        if (sysEnv == null) {
            return;
        }
        mapAPI = sysEnv.getMapView();
        if (mapAPI == null) {
            return;
        }
        mapAPI.getSysSettings(sysSettings, initParams);
        // 默认比例尺
        sysSettings.b5HWScaleIndex = 4;

        sysSettings.blHighWayScale = true;
        sysSettings.blFullScreenJV = true;
        sysSettings.blResetCenter = true;
        sysSettings.blZoomNormalJV = false;

        // 初始化地图位置
        sysSettings.blSyncScale = true;
        // The start position is the options' center when options exist; otherwise it is the saved
        // regmsg_x and regmsg_y values with built-in fallbacks. The user's current center is
        // copied from it below.
        if (mapOptions != null) {
          sysSettings.getDefaultPos().x = mapOptions.mapCenter.x;
          sysSettings.getDefaultPos().y = mapOptions.mapCenter.y;
        } else {
          long x = CldSetting.getLong("regmsg_x", 419364588L);
          long y = CldSetting.getLong("regmsg_y", 143908600L);
          sysSettings.getDefaultPos().x = x;
          sysSettings.getDefaultPos().y = y;
        }
        sysSettings.uiDefaultName = "";

        mapAPI.getUserSettings(userSettings);
        userSettings.eJVASMode = 1;
        userSettings.eCursorMode = 0;
        userSettings.eViewMode = (short) (mapOptions != null ? mapOptions.mapViewMode : 0);
        userSettings.eRenderMode = (short) (mapOptions != null ? mapOptions.mapRenderMode : 1);
        // Day display runs from 07:00 to 19:00.
        userSettings.b5StartHourOfDay = 7;
        userSettings.b6StartMinuteOfDay = 0;
        userSettings.b5EndHourOfDay = 19;
        userSettings.b6EndMinuteOfDay = 0;
        userSettings.blDisplayJV = true;
        userSettings.b5ScaleIndex = 2;

        userSettings.b5ScaleIndexOf3D = 2;

        // 地图翻转角度
        userSettings.b9Direction = 0;
        userSettings.blDynamicRoadName = true;
        userSettings.eDisplayRouteMode = 1;
        userSettings.getWpCurrentCenter().x = sysSettings.getDefaultPos().x;
        userSettings.getWpCurrentCenter().y = sysSettings.getDefaultPos().y;

        Display display = new HPWindowManager(CldNvBaseEnv.getAppContext()).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int screenDpi = outMetrics.densityDpi;
        float fontScaling = 320.0f;
        // DPI is capped at 320 and any excess becomes a scale factor: 480 dpi gives DPI 320 and
        // scaling 1.5, while 240 dpi gives 240 and 1.0.
        fontScaling = screenDpi < fontScaling ? screenDpi : fontScaling;
        float screenScaling = screenDpi / fontScaling;
        initParams.uiVDPI = initParams.uiHDPI = (int) fontScaling;
        initParams.fScaling = screenScaling;
        initParams.lJuncViewScale = 4000;
        initParams.lpNotDisMapLabelPoi = null;
        initParams.iMaxOfNotDisMapLabelPoi = 0;
        initParams.sugArrowSpaceDis = 50;
        initParams.slaveSugArrowSpaceDis = 50;
        initParams.ucNormalTextSizeOffsetIn3D = 0;
        initParams.ucFarTextSizeOffsetIn3D = 4;
        initParams.b2DisplayPOIPicSize = 2;
        initParams.eDisplayMetroPolygon = 2;
        initParams.blUnselectedRouteTmc = true;
        initParams.eMapBGMode = mapBgMode;
        initParams.eLabelingType = 2;
        initParams.notUseTruckRender = true;
        // 字体DPI适配
        initParams.fontDPI = 320;
        initParams.parkingLot = parkingLotEnabled;
        initParams.keepValidPosForSugRoute = true;
        initParams.scopeScale = 250;
        initParams.complexModel = complexModel;
        // HAD builds replace these values with the physical vertical dpi, scaling 1, font DPI 216
        // and scope scale 0.
        if (isHADVer()) {
            initParams.uiVDPI = initParams.uiHDPI = (int) outMetrics.ydpi;
            initParams.fScaling = 1.f;
            initParams.fontDPI = 216;
            initParams.scopeScale = 0;
        }

        if (onInitMapBeforeListener != null) {
            onInitMapBeforeListener.onInitMapBefore(sysSettings, initParams, userSettings);
        }
        mapAPI.setSysSettings(sysSettings, initParams);
        mapAPI.setUserSettings(userSettings);
    }

    /**
     * Read-modify-write of the display control, then a fallback map center, a manifest-based map
     * version save, 3D road name parameters, HAD-only road geometry and the map picture interface;
     * returns early only when the environment is null.
     */
    public void setupMapDisplay(HPSysEnv sysEnv) {
        HPMapAPI.HPMapDisCtrl oDCtrl = new HPMapAPI.HPMapDisCtrl();
        HPMapAPI mapAPI;
        if (sysEnv == null) {
            return;
        }
        mapAPI = sysEnv.getMapView();

        mapAPI.getDisCtrl(oDCtrl);
        // The bird-view scale table reuses the normal table; its count is first set to 5 but ends
        // up equal to the normal table's count.
        oDCtrl.lpMapScaleTableBirdview = oDCtrl.lpMapScaleTable;
        oDCtrl.ucNumOfSacleTableBirdView = 0x05;
        oDCtrl.blDisableARoad = true;
        oDCtrl.blUse2DRender = true;

        oDCtrl.blNewLookDownAngle = true;

        // 设置地图的中心点
        HPDefine.HPWPoint point = new HPDefine.HPWPoint();
        mapAPI.getCenter(0, point);
        // If either stored center coordinate is not positive, both are replaced with fixed
        // defaults.
        if (point.x <= 0 || point.y <= 0) {
            point.x = 410817200L;
            point.y = 81362500L;
            mapAPI.setCenter(0, point);
        }
        oDCtrl.pfZLevelHeight = new float[] { 6.0f, 4.0f, 3.0f, 2.0f, 2.0f };

        oDCtrl.ucMaxRoadNameLenIn3D = 10;
        oDCtrl.ucShadowAlpha = 128;
        // Reads index 10 of the scale table, so the table must hold at least 11 entries.
        oDCtrl.lTilePngMinScaleValue = oDCtrl.lpMapScaleTable[10];
        oDCtrl.eIconScalesSwitch = 11;
        oDCtrl.fIconWidthScales = 1.0f;
        oDCtrl.fIconHeightScales = 1.0f;
        oDCtrl.eDisplayMetroMode = 1;
        oDCtrl.floorHeightCM = 100;
        oDCtrl.lBuildingMaxScaleValue = 4777;
        oDCtrl.blDepthBuffer = true;
        oDCtrl.ucNumOfSacleTableBirdView = oDCtrl.ucNumOfSacleTable;
        mapAPI.setDisCtrl(oDCtrl);

        // Performs the same manifest read and map version save as updateMapVersions.
        HPOSALDefine.HPManifestInfo oManifestInfo = new HPOSALDefine.HPManifestInfo();
        HPOSEXAPI osexAPI = CldNvBaseEnv.getHpSysEnv().getOSEXAPI();
        osexAPI.getManifestGetInfo(oManifestInfo);
        CldMapLoader.updateMapInfo(oManifestInfo);
        CldMapLoader.saveMapVer2File(oManifestInfo.strMapVersion2);

        // 设置3D道路标注参数
        HPOSALDefine.CNV_TILE_3DROADNAMEPARAMS Params3DRoadName = new HPOSALDefine.CNV_TILE_3DROADNAMEPARAMS();
        mapAPI.getParams(0, Params3DRoadName);
        // The road name filter is attached only in HAD builds; the parameters are written back in
        // every build.
        if (isHADVer()) {
            Params3DRoadName
                    .setFilter(Cld3DRoadNameFilter.getInstance());
        }
        mapAPI.setParams(0, Params3DRoadName);
        // 设置高精地图宽度参数
        if (isHADVer()) {
            // HAD builds also set parameter group 9, the road geometry sizes, after reading its
            // current values, then pass the current scale value for 2 with flag 1 to group 2
            // before the HD display helpers run.
            HPOSALDefine.HPMdHighAccuracyGBSize size = new HPOSALDefine.HPMdHighAccuracyGBSize();
            mapAPI.getParams(9, size);
            size.wideningWidth = 50;
            size.arrowWidth = 6.0f;
            size.arrowHeight = 3.0f;
            size.ssStepHeight = 0.5f;
            size.gbStepHeight = 0.3f;
            size.roadThickness = new byte[] {6, 4, 3, 3, 0, 0, 0, 0};
            size.concrete = new float[] {0.5f, 0.5f, 0.3f, 0.3f, 0.2f, 0.15f, 0.3f};
            size.horizontalPoleInterval = 1.f;
            size.handrail = new float[] {0.5f, 1.2f};
            size.tunnelHeight = 5.f;
            size.trafficSize = new short[] {40, 40};
            size.sharpTurnStep = 4.0f;
            size.sharpTurnCylinderRadiusDM = 1;
            size.sharpTurnCylinderHeightDM = 20;
            size.sharpTurnSignWidthDM = 15;
            size.sharpTurnSignHeightDM = 15;
            size.guardrailBox[0] = 0.3f;
            size.guardrailBox[1] = 0.8f;
            size.soundBarrierBox[0] = 0.2f;
            size.soundBarrierBox[1] = 2.0f;
            mapAPI.setParams(9, size);
            mapAPI.setParams(2,
                    new int[] {mapAPI.getScaleValue(2), isHADVer() ? 1 : 0});
            CldHDMapDisplayCtrl.initZebraLineParam();
            CldHDMapDisplayCtrl.initHadDisCtrl();
        }
        // The picture interface singleton is registered in every build.
        mapAPI.setParams(8,
                CldGetMapPictureInterface.getInstance());// 设置切图参数
    }

    /**
     * Sets guidance output and parameters with one reused holder: ids 3, 7, 5 and 9 get 1, id 4
     * gets 0, and id 13 gets 1 in HAD builds and 0 otherwise.
     */
    private void setupGuidance(HPSysEnv sysEnv) {
        // Reads the sysEnv field rather than the argument, so the init task must already have set
        // it.
        HPGuidanceAPI guidanceAPI = this.sysEnv.getGuidanceAPI();
        guidanceAPI.hwOutputDest((short) 1);
        HPDefine.HPIntResult lpParams = new HPDefine.HPLongResult();
        lpParams.setData(1);
        guidanceAPI.setParams(3, lpParams);
        guidanceAPI.setParams(7, lpParams);
        guidanceAPI.setParams(5, lpParams);
        lpParams.setData(0);
        guidanceAPI.setParams(4, lpParams);

        lpParams.setData(1);
        guidanceAPI.setParams(9, lpParams);
        if (isHADVer()) {
            lpParams.setData(1);
            guidanceAPI.setParams(13, lpParams);
        } else {
            lpParams.setData(0);
            guidanceAPI.setParams(13, lpParams);
        }
    }

    /**
     * Loads picture resources for the screen orientation: index 0 is the primary DLL chosen by
     * orientation, index 1 the other DLL and index 2 the common DLL, and both private indexes map
     * to common index 2. The logged result reflects initResource only.
     */
    private void loadResourceDlls(HPSysEnv sysEnv, int mode) {
        Display display = new HPWindowManager(CldNvBaseEnv.getAppContext()).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        String path = CldNvBaseEnv.getAppPath();
        String pathFB = CldNvBaseEnv.getAppPath();
        HWPicresAPI picresAPI = (HWPicresAPI) sysEnv.getPicresAPI();
        String fileName = path + "/CarelandNaviMain.dll";
        String fileName_h = path + "/CarelandNaviMain_h.dll";
        String fileNameCommon = pathFB + "/common_2x.dll";
        int ret;
        // In landscape the short side is passed first and the _h DLL is primary; in portrait width
        // and height are passed as they are with the main DLL. For example, 2340 x 1080 calls
        // initResource(1080, 2340, the _h DLL, 1).
        if (outMetrics.widthPixels > outMetrics.heightPixels) {
            ret = picresAPI
                    .initResource(outMetrics.heightPixels, outMetrics.widthPixels, fileName_h, 1);
            picresAPI.addResourceFile(fileName);
        } else {
            ret = picresAPI
                    .initResource(outMetrics.widthPixels, outMetrics.heightPixels, fileName, 1);
            picresAPI.addResourceFile(fileName_h);
        }

        picresAPI.addResourceFile(fileNameCommon);
        HWPicresAPI.HWResourceMapping[] mapping = new HWPicresAPI.HWResourceMapping[2];
        mapping[0] = new HWPicresAPI.HWResourceMapping();
        mapping[0].iPrivateIndex = 0;
        mapping[0].iCommonIndex = 2;

        mapping[1] = new HWPicresAPI.HWResourceMapping();
        mapping[1].iPrivateIndex = 1;
        mapping[1].iCommonIndex = 2;
        picresAPI.setResourceMappings(mapping, 2);

        if (ret == 0) {
            CldLog.i(logTag, "init resource succeed!");
        } else {
            CldLog.e(logTag, "init resource failed!");
        }
    }

    /**
     * Adds resdata.ndz only when the file exists; returns 0 if it does not, otherwise the result
     * of addPack.
     */
    public int addResourcePack() {
        String fileName = CldNvBaseEnv.getAppPath() + "/resdata.ndz";
        HPOSEXAPI hposexapi = CldNvBaseEnv.getHpSysEnv().getOSEXAPI();
        File file = new File(fileName);
        if (file.exists()) {
            return hposexapi.addPack(fileName);
        }
        return 0;
    }

    /**
     * Slave map after-update callback that does no work and returns 0.
     */
    public class HMIOnSlaveAfterUpdateInterface implements HPMapListener.HPOnSlaveAfterUpdateInterface {
        public HMIOnSlaveAfterUpdateInterface(HPSysEnv sysEnv) {
        }

        @Override
        public int OnSlaveAfterUpdate( Object para,
                int handle) {
            return 0;
        }
    }

    /**
     * Scales an RGB565 image with the core. When bVerticalFlip is set, the source is first
     * converted with fixed colour parameters, and scaling is skipped if that conversion returns
     * non-zero.
     */
    public class HMIScaleRgb565Interface implements HPGraphicAPI.HPScaleRgb565Interface {
        public HPSysEnv env;

        public HMIScaleRgb565Interface(HPSysEnv env) {
            super();
            this.env = env;
        }

        @Override
        public void OnScaleRgb565(Object puiDaySrc, int uiSrcW, int uiSrcH, Object puiDayDst,
                int uiDstW, int uiDstH, int ulDstRectLeft, boolean bVerticalFlip) {
            if (env == null) {
                return;
            }
            HPOSEXAPI oSysEnvExtret = env.getOSEXAPI();
            byte[] srcPixels = (byte[]) puiDaySrc;
            int iRet = 0;
            if (bVerticalFlip) {
                iRet = oSysEnvExtret.day2NightJV(srcPixels, uiSrcW, uiSrcH,
                        0x01e0, 0x003c, 0x00e6, 0x0050, 0x0023, 0x0000);
                CldLog.i("day2NightJV result = " + iRet);
            }
            if (iRet == 0) {
                int scaleRet = oSysEnvExtret.scaleRGB565JV((byte[]) puiDaySrc, uiSrcW,
                        uiSrcH, (byte[]) puiDayDst, uiDstW, uiDstH, ulDstRectLeft);
                CldLog.i("scaleRGB565JV result = " + scaleRet);
            }
        }

    }

    /**
     * Decodes and scales a JPEG to RGB565 with the core, passing day as 1 or 0 together with the
     * same fixed colour parameters the RGB565 scaler uses.
     */
    public class HMIScaleJpegToRgb565Interface implements HPGraphicAPI.HPScaleJpegToRgb565Interface {
        public HPSysEnv env;

        public HMIScaleJpegToRgb565Interface(HPSysEnv env) {
            super();
            this.env = env;
        }

        @Override
        public void OnScaleJpegToRgb565(Object data, int size, Object puiOutput,
                int ulDstRectWidth, int ulDstRectHeight, Object pOutWidth, Object pOutHeight,
                boolean blDay) {
            if (env == null) {
                return;
            }
            HPOSEXAPI oSysEnvExtret = env.getOSEXAPI();
            if (oSysEnvExtret != null) {
                int dayFlag = blDay ? 1 : 0;
                int scaleRet = oSysEnvExtret.scaleJPEGJV((byte[]) data, size,
                        (byte[]) puiOutput, ulDstRectWidth, ulDstRectHeight,
                        (HPDefine.HPIntResult) pOutWidth, (HPDefine.HPIntResult) pOutHeight, 1, dayFlag, 0x01e0,
                        0x003c, 0x00e6, 0x0050, 0x0023, 0);
                CldLog.i("OnScaleJpegToRgb565 result = " + scaleRet);
            }
        }

    }

    /**
     * No copy is made; the callback returns 0.
     */
    public class HMIGRCopyScreenToTargetListener implements
            HPGraphicAPI.HPCopyScreenToTargetInterface {
        private HMIGRCopyScreenToTargetListener() {
        }

        @Override
        public int OnCopyScreenToTarget(int UTCustomdh, int UTCustomSetting, byte[] bits, HPDefine.HPIRect rtSrc, int left, int right, HPDefine.HPIRect rtOut) {
            return 0;
        }
    }

    /**
     * Forwards core messages to the engine notifier as type, param1 and param2; the object
     * argument is dropped, and messages are lost while no notifier exists.
     */
    public class HMIOSEXMessage implements HPOSEXAPI.HPOSEXMessageInterface {
        private HMIOSEXMessage() {
        }

        @Override
        public int onTransferMessage(Object object, int type, int param1, int param2) {
            if (engineListenerHub != null) {
                engineListenerHub.notifyMessage(type, param1, param2);
            }
            return 0;
        }
    }

    /**
     * 接收到需要播报的文字会回调该接口
     */
    public class VoiceIdListener implements HPVoiceAPI.HPModifyVoiceIDsInterface {
        private VoiceIdListener() {
        }

        /**
         * Builds the guidance voice text and passes it to GuideEventDispatcher, the NaviManager
         * listener and the voice listener; always returns 0.
         */
        @Override
        public int OnModifyVoiceIDs(Object[] waveID, Object nNum, int iSourceLanguage,
                int iTargetLanguage) {
            // Returns without reading anything unless auto zoom is on, or a route is planned and
            // guidance is either running or paused.
            if (!CldGuide.isAutoZoomEnabled()
                    && (!CldRoute.isPlannedRoute() || (!CldGuide.isGuiding() && !CldGuide.isPaused()))) {
                return 0;
            }
            // 获取到提示的文字
            String text = "";
            // The loop bound comes from nNum, not the array length; a null nNum gives 0
            // iterations.
            short counts = 0;
            if (waveID.length > 0) {
                HPVoiceAPI.HPVoiceId[] wave = (HPVoiceAPI.HPVoiceId[]) waveID;
                HPDefine.HPIntResult lNumResult = null;
                if (nNum != null) {
                    lNumResult = (HPDefine.HPLong) nNum;
                    counts = (short) lNumResult.getData();
                }
                for (int i = 0; i < counts; ++i) {
                    if (wave[i] != null) {
                        String uText = null;
                        // Entries with user text add that text directly; other entries add the
                        // text for their voice id only when the id is below 0 or above 8, so ids 0
                        // to 8 add nothing.
                        if (wave[i].blUText) {
                            uText = wave[i].getText();
                            if (!TextEmptyUtil.isEmptyOrNull(uText)) {
                                text += uText;
                            }
                        } else if (wave[i].lID < 0 || wave[i].lID > 8) {
                            uText = CldNvBaseEnv.getHpSysEnv().getVoiceAPI().waveIdToUText(wave[i].lID);
                            if (!TextEmptyUtil.isEmptyOrNull(uText)) {
                                text += uText;
                            }
                        }
                    }
                }
                // The count holder is set to 0 after the text is collected.
                if (lNumResult != null) {
                    lNumResult.setData(0);
                }
                if (!TextUtils.isEmpty(text)) {
                    // Each "[W]" marker becomes "。 ", so "A[W]B" turns into "A。 B".
                    text = text.replaceAll("\\[W\\]", "。 ");
                    GuideEventDispatcher.getInstance().notifyGuideVoicePlay(text, iTargetLanguage);
                    if (NaviManager.getInstance().getListener() != null) {
                        NaviManager.getInstance().getListener().onGuideVoiceText(text);
                    }
                    if (CldVoiceApi.voiceListener != null) {
                        CldVoiceApi.voiceListener.OnModifyVoiceIDs(text);
                    }
                }
            }
            return 0;
        }
    }

    /**
     * Returns true only when the file exists, opens as a zip and has an entry named exactly
     * navimapa.cld; errors while opening or reading give false, and the zip is closed in finally.
     */
    private boolean hasNavimapaEntry(String fileName) {
        boolean isNavimapaExist = false;
        if(!CldFile.isExist(fileName)){
            return isNavimapaExist;
        }
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(fileName);
            Enumeration<? extends ZipEntry> zipEntris = zipFile.entries();
            while (zipEntris.hasMoreElements()) {
                ZipEntry zipEntry = zipEntris.nextElement();
                String zipEntryName = zipEntry.getName();
                // Entry names containing "../" are skipped before the comparison.
                if (zipEntryName.contains("../")) {
                    continue;
                }
                if ("navimapa.cld".equals(zipEntryName)) {
                    isNavimapaExist = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return isNavimapaExist;
    }

    /**
     * @param bForce
     *          是否强制播报
     */
    public static void notifyCityChange(boolean bForce) {
        // Does nothing unless the locator reports a district id above 0; the district name comes
        // from element 2 of the lookup result.
        int cityBranchId = CldLocator.getNaviDistrictId();
        if (cityBranchId > 0) {
            Object[] district = CldSearchUtils.getSingleDistrict(
                    cityBranchId, 2);
            String startCity = CldGuide.resolveStartCityName();
            // An empty lastRegionName is filled with the current district's full name.
            if (TextUtils.isEmpty(lastRegionName)) {
                lastRegionName = CldSearchUtils.getDistrictFullName(cityBranchId, false);
                CldLog.i("GD", "lastRegionName:" + lastRegionName);
            }
            if (!TextUtils.isEmpty((String) district[2])) {
                // Region names are compared, and a district change posted, only for a non-forced
                // call with a network connection and no offline base map at the current position;
                // a forced call skips this part.
                if (!bForce && !TextUtils.isEmpty(lastRegionName) && CldPhoneNet.isNetConnected()) {
                    boolean hasBaseMap = CldMapMgrUtil.isOfflineMapExist(
                            CldLocator.getLocationPosition(), null);
                    if (!hasBaseMap) {
                        String regionName = CldSearchUtils.getDistrictFullName(cityBranchId,
                                false);
                        if ((!TextUtils.isEmpty(regionName)) 
                                && !regionName.equals(lastRegionName)) {
                            lastRegionName = regionName;
                            CldLocator.postLocDistrictChange(cityBranchId, lastRegionName);
                        }
                    }
                }
                // Every call that reaches this point with a district name sends the city change
                // notice, forced or not.
                GuideEventDispatcher.getInstance().notifyCityChange(startCity,
                        (String) district[2]);
            }

        }
    }
    /**
     * When the address book has fewer than 2 groups, deleteGroup(-1) is called, two fixed groups
     * are added and the book is saved; a book with 2 or more groups is left unchanged.
     */
    public void InitAddressBook(HPSysEnv sysEnv) {
        HPAddressBookAPI hpAddB = sysEnv.getAddrBookAPI();
        if (hpAddB.getGroupCount() < 2) {
            hpAddB.deleteGroup(-1);
            hpAddB.addGroup("吃喝玩乐", null);
            hpAddB.addGroup("加油停车", null);
            hpAddB.save();
        }
    }

    public interface ICldMapVersionModefyListener {
        void onMapVersionModefy(HPDefine.HPString offlineMapVer, HPDefine.HPString base2Ver, HPDefine.HPString appMapListBase2Ver);
    }

    /**
     * Must be set before the core reports progress code 5 to affect the versions passed to the map
     * manager.
     */
    public void setCldMapVersionModefyListener(ICldMapVersionModefyListener listener) {
        this.mapVersionModefyListener = listener;
    }

    /**
     * True only between a successful background start and unInit.
     */
    public boolean isCoreInitOK() {
        return coreInitOk;
    }

    /**
     * setupVoiceListener reads both voice callbacks in stage 5, so they have to be set before init
     * to take effect.
     */
    public void setOnIsCanPlayVoiceListener(AbstractRecPlayCallback voiceCanPlayListener) {
        this.voiceCanPlayListener = voiceCanPlayListener;
    }

    public void setOnPlaySoundExInterface(ICldPlaySoundExInterface playSoundExInterface) {
        this.playSoundExInterface = playSoundExInterface;
    }

    /**
     * Stored in CldMapController; setupMapListener installs the WMS callbacks only if this was set
     * first.
     */
    public void setOnDrawWMSImageListener (IMapDrawImageListener listener) {
        CldMapController.getInstatnce().setMapDrawImageListener(listener);
    }

    public boolean isHADVer() {
        return hadVersion;
    }

    public boolean isHadLocMode() {
        return hadLocMode;
    }

    public void setFirstPersonPerspective(boolean firstPersonPerspective) {
        this.firstPersonPerspective = firstPersonPerspective;
    }

    /**
     * Pool size, map view, display, guidance and locator setup all read the HAD flag during init,
     * so it has to be set before init.
     */
    public void setHADVer(boolean hadVersion) {
        this.hadVersion = hadVersion;
    }

    public void setHadLocMode(boolean hadLocMode) {
        this.hadLocMode = hadLocMode;
    }

    /**
     * Read by applyInitParams, so it has to be set before init.
     */
    public void setOffLine(boolean offLine) {
        this.offLine = offLine;
    }

    public boolean isOffLine() {
        return offLine;
    }

    public interface ICldOnInitEngineBeforeListener {
        void OnInitEngineBefore();
    }

    public interface ICldOnInitEngineDoneListener {
        void OnInitEngineDone();
    }

    public interface ICldOnInitMapBeforeListener {
        void onInitMapBefore(HPMapAPI.HPMapSysSettings sysSettings, HPMapAPI.HPMapBeforeInit initParams, HPMapAPI.HPMapUserSettings userSettings);
    }

    public void setOnInitMapBeforeListener(ICldOnInitMapBeforeListener onInitMapBeforeListener) {
        this.onInitMapBeforeListener = onInitMapBeforeListener;
    }

    public void setOnInitEngineBeforeListener(ICldOnInitEngineBeforeListener onInitEngineBeforeListener) {
        this.onInitEngineBeforeListener = onInitEngineBeforeListener;
    }

    public void setOnInitEngineDoneListener(ICldOnInitEngineDoneListener onInitEngineDoneListener) {
        this.onInitEngineDoneListener = onInitEngineDoneListener;
    }

    /**
     * Sets up the online protocol: test builds get version type 0 and others 1. The token is set
     * from the package key, the protocol and a log file capped at 4 MiB (4,194,304 bytes) are
     * configured, the token is set again from the online environment key, and then TMC and the
     * online map check start.
     */
    private void initKclan() {
        int mAppType = CldOlsEnv.getInstance().getApptype();
        int mVersionType = AppEnvUtil.isTestVersion() ? 0 : 1;
        String mExternalVer = CldPackage.getAppVersion();
        CldKclanEnv kclanEnv = CldKclanEnv.getInstanc();
        kclanEnv.SetAuthentToken(CldPackage.getKey());
        CldProtocolCfg protocolCfg = new CldProtocolCfg(mAppType, mVersionType, mExternalVer);
        protocolCfg.BussinessID = CldOlsEnv.getInstance().getBussinessid();
        CldLog.d("kclan", "initKclan:AppType=" + protocolCfg.AppType
                + ",BussinessID=" + protocolCfg.BussinessID
                + ",ExternalVer=" + protocolCfg.ExternalVer
                + ",VersionType=" + protocolCfg.VersionType);
        kclanEnv.initProtocol(protocolCfg);
        kclanEnv.setLogFile(CldNvBaseEnv.getAppLogFilePath() + "/kclan.txt",
                4 * 1024 * 1024);
        kclanEnv.SetAuthentToken(CldOlsEnv.getInstance().getKey());
        CldKNvTmc.getInstance().init();
        CldMapOnlineCheck.start();
    }

    /**
     * Installs the callback, enables the open API in online open-API mode, and calls initBaseEnv
     * only after both.
     */
    private void initKclanEnv(){
        CldKclanEnv kclanEnv = CldKclanEnv.getInstanc();
        kclanEnv.setCallBack(new CldKclanCallBack(CldNvBaseEnv.getAppContext()));
        boolean blOnline = true;
        if (CldNvBaseManager.getInstance().getAppProperty() != null)
            blOnline = CldNvBaseManager.getInstance().getAppProperty().onlineEnabled;
        if ((appMode & 0x04) == 0x04 && blOnline) {
            kclanEnv.useOpenApi(1);
        }
        kclanEnv.initBaseEnv();
    }

    /**
     * Returns without change when there is no locator API.
     */
    private void applyLocatorSettings() {
        HPLocAPI locAPI = HPAppEnv.getSysEnv().getLocAPI();
        if (locAPI == null) {
            return;
        }
        locAPI.tunnelInsSwitch((short) 3);
        locAPI.setHadSwitch((short) (isHADVer() && isHadLocMode() ? 1 : 0));// 高精仿真
        // Smoothing is set only when hashSeed has bit 4 (value 16). With smoothLevel 0 and
        // smoothOffset 0 outside a HAD build, this calls setSmoothParam(2, 1, -20).
        if (0 != (MediaResourceManager.hashSeed & (1 << 4))) {
            // 未设置时使用默认平滑参数
            int level = smoothLevel == 0 ? 1 : smoothLevel;
            int offset = smoothOffset != 0 ? smoothOffset : -20;
            CldLog.i("setSmoothParam: " + locAPI.setSmoothParam(isHADVer() ? 1 : 2, level, offset));
        }
        // 高精定位参数设置
        if (isHADVer() && isHadLocMode()) {
            // These HAD positioning values apply only when both the HAD build flag and HAD locate
            // mode are set.
            locAPI.setHadLocMode((short) 2);
            locAPI.setHadAngleMode((short) 1);
            locAPI.setMinSpeed(0);
            locAPI.setGPStoRoadDist(20);
            locAPI.setHadToRoadDist(20);
            locAPI.setFirstDirctLocator(3);
        }
    }

}
