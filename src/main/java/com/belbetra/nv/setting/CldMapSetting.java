/*
 * Keeps map view preferences (angle, zoom, centre, icon visibility) in step across three places:
 * persisted CldSetting keys, the map engine through CldMapApi, and static caches. loadMapSettings
 * restores them from storage at start-up, and saveMapSettings copies the engine's current state
 * back. applyDefaultOptions resets everything from the CldMapOptions held in mapOptions, which
 * also supplies fallbacks for missing keys. Render mode bypasses storage and goes straight through
 * HPMapAPI user settings, telling the registered listener when it changes.
 */
package com.belbetra.nv.setting;

import com.belbetra.log.CldLog;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.map.CldMapOptions;
import com.belbetra.setting.CldSetting;

import hmi.mapctrls.HPMapAPI;
import hmi.packages.HPDefine;
import hmi.packages.HPSysEnv;

public class CldMapSetting {
    /**
     * Defaults for missing keys and for applyDefaultOptions. setOptions replaces it, so call
     * setOptions before loadMapSettings or getLastExitPos for it to take effect.
     */
    private static CldMapOptions mapOptions = new CldMapOptions();
    /**
     * Cached last exit coordinates. Zero means not yet loaded from storage.
     */
    private static long lastExitPosX;
    private static long lastExitPosY;
    private static String mapStyle;
    private static int zoomLevel = 16;
    private static boolean offenUseIconShown;
    private static boolean collectionIconShown;
    private static ICldMapSettingListener settingListener;

    public static void setOptions(CldMapOptions options) {
        mapOptions = options;
    }

    public static int getRenderMode() {
        HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
        HPMapAPI mapApi = hpSysEnv.getMapView();
        // The engine fills a fresh settings struct, and only its render mode field is returned.
        HPMapAPI.HPMapUserSettings mapUserSetting = new HPMapAPI.HPMapUserSettings();
        mapApi.getUserSettings(mapUserSetting);
        return mapUserSetting.eRenderMode;
    }

    public static int getMapAngleView() {
      return CldMapApi.getMapAngleView();
    }
    

    public static void loadMapSettings() {
        // The angle falls back to 0 when never stored, and the zoom falls back to the options'
        // zoom level.
        setMapAngleView(CldSetting.getInt("cldmapsetting_mapAngleView", 0));
        setZoomLevel(CldSetting.getInt("cldmapsetting_mapScal", mapOptions.zoomLevel));
        // The map opens centred on the last saved exit position, loaded lazily by getLastExitPos.
        CldMapApi.setNMapCenter(getLastExitPos());
        mapStyle = "A";
        setCollectionIconShown(CldSetting.getBoolean("cldmapsetting_isShowCollectionIcon", false));
        setOffenUseIconShown(CldSetting.getBoolean("cldmapsetting_isShowOffenUseIcon", false));
    }

    public static void applyDefaultOptions() {
        CldMapSetting.setMapAngleView(mapOptions.mapViewMode);
        setZoomLevel(zoomLevel = mapOptions.zoomLevel);
        HPDefine.HPWPoint defPos = new HPDefine.HPWPoint();
        defPos.x = mapOptions.mapCenter.x;
        defPos.y = mapOptions.mapCenter.y;
        // The default centre becomes the new last exit position before the map moves. This is
        // skipped when saveLastExitPos is gated off.
        CldMapSetting.saveLastExitPos(defPos);
        CldMapApi.setNMapCenter(defPos);
        CldMapSetting.setCollectionIconShown(false);
        CldMapSetting.setOffenUseIconShown(false);
    }

    public static void saveMapSettings() {
        CldSetting.put("cldmapsetting_isShowOffenUseIcon", offenUseIconShown);
        CldSetting.put("cldmapsetting_isShowCollectionIcon", collectionIconShown);
        // Angle and zoom are read back from the engine rather than the caches, so gestures made
        // since loading are captured.
        CldSetting.put("cldmapsetting_mapAngleView", getMapAngleView());
        zoomLevel = CldMapApi.getZoomLevel();
        
        CldSetting.put("cldmapsetting_mapScal", zoomLevel);
        CldMapSetting.saveLastExitPos(CldMapApi.getNMapCenter());
    }

    public static HPDefine.HPWPoint getLastExitPos() {
        // Zero doubles as the not-loaded marker, so a real coordinate of 0 is re-read from storage
        // on each call. x and y load independently.
        if (0 == lastExitPosX) {
            lastExitPosX = CldSetting.getLong("lastExitNaviPos_x", mapOptions.mapCenter.x);
        }
        if (0 == lastExitPosY) {
            lastExitPosY = CldSetting.getLong("lastExitNaviPos_y", mapOptions.mapCenter.y);
        }
        HPDefine.HPWPoint pt = new HPDefine.HPWPoint();
        pt.x = lastExitPosX;
        pt.y = lastExitPosY;
        CldLog.d("lastpos", "get last pos:(" + lastExitPosX + "," + lastExitPosY + ")");
        return pt;
    }

    public static void setZoomLevel(int zoomLevel) {
        CldMapApi.setZoomLevel(zoomLevel);
        CldMapSetting.zoomLevel = zoomLevel;
    }

    /**
     * Reads the current settings so that only the render mode changes, then writes them back. On a
     * 0 result it notifies the listener only if the mode really changed. For example, changing
     * from 1 to 2 fires onMapDisplayModeChanged(1, 2), while setting 2 again returns the engine
     * result but fires nothing.
     */
    public static int setRenderMode(int nodeMode) {
        
        HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
        HPMapAPI mapApi = hpSysEnv.getMapView();
        HPMapAPI.HPMapUserSettings mapUserSetting = new HPMapAPI.HPMapUserSettings();
        mapApi.getUserSettings(mapUserSetting);
        short mode = mapUserSetting.eRenderMode;
        mapUserSetting.eRenderMode = (short) nodeMode;
        int result = mapApi.setUserSettings(mapUserSetting);
        if (result == 0) {
            if (settingListener != null && mode != nodeMode) {
                settingListener.onMapDisplayModeChanged(mode, nodeMode);
            }
        }
        return result;
    }

    public static void setMapAngleView(int mapAngleView) {
        CldMapApi.setMapAngleView(mapAngleView);
        // Persists the angle the engine reports after the call, not the argument, so the saved
        // value is what was actually applied.
        CldSetting.put("cldmapsetting_mapAngleView", getMapAngleView());
        
    }

    public static void setOffenUseIconShown(boolean offenUseIconShown) {
        CldMapSetting.offenUseIconShown = offenUseIconShown;
        CldSetting.put("cldmapsetting_isShowOffenUseIcon", offenUseIconShown);
    }

    public static void setCollectionIconShown(boolean collectionIconShown) {
        CldMapSetting.collectionIconShown = collectionIconShown;
        CldSetting.put("cldmapsetting_isShowCollectionIcon", collectionIconShown);
    }

    public static void saveLastExitPos(HPDefine.HPWPoint exitPos) {
        // When the engine's extraFlag is off, neither the cache nor storage changes. A null point
        // is ignored as well.
        if (!CldEngine.getInstance().extraFlag) {
            return;
        }
        if (exitPos != null) {
            lastExitPosX = exitPos.x;
            lastExitPosY = exitPos.y;
            CldSetting.put("lastExitNaviPos_x", lastExitPosX);
            CldSetting.put("lastExitNaviPos_y", lastExitPosY);
            CldLog.d("lastpos", "set last pos:(" + lastExitPosX + "," + lastExitPosY + ")");
        }
    }

    public static boolean isCollectionIconShown() {
        return collectionIconShown;
    }

    public static boolean isOffenUseIconShown() {
        return offenUseIconShown;
    }

    /**
     * Only one listener is held; a later call replaces it and null stops notifications.
     */
    public static void setSettingListener(ICldMapSettingListener listener) {
        settingListener = listener;
    }
}
