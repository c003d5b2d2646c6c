/*
 * Adapts the engine's map-update callbacks. Each callback does its own drawing or layout work and
 * then forwards to an optional app listener held in a static field. Views handed in through the
 * static setters supply screen bounds that onBefore uses each frame to place the master map and
 * the slave (J游) area in the screen settings. onAfter then draws the overlays around the car and
 * route. resMgr.flagged chooses between the landscape and portrait layouts.
 */
package com.belbetra.navisdk.listener;

import android.view.View;

import com.belbetra.log.CldLog;
import com.belbetra.mapapi.frame.CldMapSurround;
import com.belbetra.mapapi.kclan.CldKclanUtil;
import com.belbetra.mapapi.util.CldMapSdkUtils;
import com.belbetra.navisdk.CldNaviEngineManager;
import com.belbetra.navisdk.util.view.CldProgress;
import com.belbetra.navisdk.utils.CldNaviSdkUtils;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.map.CldMapController;
import com.belbetra.nv.map.IMapUpdateListener;
import com.belbetra.nv.media.MediaResourceManager;
import com.belbetra.nv.route.CldRoute;

import hmi.mapctrls.HPMapAPI;
import hmi.mapctrls.HPMapAPI.HPMapScreenSettings;
import hmi.packages.HPCommonAPI;
import hmi.packages.HPCommonAPI.HPCamera;
import hmi.packages.HPCommonAPI.HPSafety;
import hmi.packages.HPDefine.HPIRect;
import hmi.packages.HPDefine.HPLRect;
import hmi.packages.HPDefine.HPLong;
import hmi.packages.HPDefine.HPPoint;
import hmi.packages.HPGuidanceAPI.HPGDPinExInfo;
import hmi.packages.HPGuidanceAPI.HPHiddenDangerData;
import hmi.packages.HPSysEnv;

public class CldMapUpdateListener implements IMapUpdateListener {
    // 设置全屏下J游显示区域 在全屏才需设置
    private static View    fullJvBound;
    // 设置mapview上下分布时上边部分显示区域
    private static View    mapBoundPortrait;
    // 设置半屏下J游显示区域
    private static View    halfJvBoundPortrait;
    /**
     * Used in place of the portrait half-screen bound when the resource manager is flagged
     * (landscape).
     */
    private static View    halfJvBoundLandscape;
    private static View    mapBoundLandscape;
    /**
     * Optional app listener that every callback forwards to when it is set; for OnNotify and
     * onDrawSky, its return value becomes the result.
     */
    private static IMapUpdateListener mapUpdateListener;

    public CldMapUpdateListener() {

    }

    public static synchronized IMapUpdateListener getOnMapUpdateListener() {
        return mapUpdateListener;
    }

    public static synchronized void setOnMapUpdateListener(
            IMapUpdateListener mapUpdateListener) {
        CldMapUpdateListener.mapUpdateListener = mapUpdateListener;
    }

    public static synchronized void setFullJvBound(View jvBound) {
        CldMapUpdateListener.fullJvBound = jvBound;
    }

    public static View getMapBoundportrait() {
        return mapBoundPortrait;
    }

    public static void setMapBoundportrait(View mapBoundportrait) {
        CldMapUpdateListener.mapBoundPortrait = mapBoundportrait;
    }

    public static void setHalfJvBound_portrait(View halfJvBound) {
        CldMapUpdateListener.halfJvBoundPortrait = halfJvBound;
    }

    public static void setHalfJvBound_landscape(View halfJvBound) {
        CldMapUpdateListener.halfJvBoundLandscape = halfJvBound;
    }

    @Override
    public synchronized void onDrawSafety(HPSafety safetyPtr, HPPoint pHotPt,
            byte eMapEngine, short nViewIndex) {
        // No drawing of its own here: the safety point is only forwarded, then logged.
        if (mapUpdateListener != null) {
            mapUpdateListener.onDrawSafety(safetyPtr, pHotPt, eMapEngine,
                    nViewIndex);
        }
        CldLog.i("GD", "onDrawSafety");
    }

    @Override
    public synchronized void onUpdate(boolean needRealRefresh) {
        if (mapUpdateListener != null) {
            mapUpdateListener.onUpdate(needRealRefresh);
        }
    }

    @Override
    public synchronized void onTileRefreh() {

        // 瓦图刷新
        // 不在算路、偏航重算路或显示进度时刷新瓦图
        if (CldRoute.isPlanningRoute() || CldRoute.isYawingReplanningRoute()
                || CldProgress.isShowProgress()) {

        } else {
            CldMapController.getInstatnce().updateMap(false);
        }
        if (mapUpdateListener != null) {
            mapUpdateListener.onTileRefreh();
        }
    }

    @Override
    public synchronized void onAfter(Object IHmiView, boolean bDrawTrack,
            int nViewIndex) {
        HPSysEnv hSysEnv = CldNvBaseEnv.getHpSysEnv();
        // With bDrawTrack set, only the line to the destination is drawn. Otherwise the location
        // and car circles, route symbol, car icon, scale and safety markers are drawn, and K clan
        // visibility is updated.
        if (bDrawTrack) {
            CldMapSurround.drawToDestLine(hSysEnv, nViewIndex);
        } else {

            CldMapSurround.drawLocCircle(hSysEnv, nViewIndex);

            CldMapSurround.drawCarCircle(hSysEnv, nViewIndex);

            CldMapSurround.drawRouteSymbol(hSysEnv, nViewIndex);

            CldMapSurround.drawCarIcon(hSysEnv, nViewIndex);

            CldMapSurround.drawScale(); // 绘制比例尺

            CldMapSurround.drawSafeNaRoad(hSysEnv, nViewIndex);

            CldKclanUtil.showOrHideKClan();

            // extraFlag becomes true on the first non-track draw and is never reset in this class.
            if (!CldEngine.getInstance().extraFlag) {
                CldEngine.getInstance().extraFlag = true;
            }
        }

        if (mapUpdateListener != null) {
            mapUpdateListener.onAfter(IHmiView, bDrawTrack, nViewIndex);
        }
    }

    @Override
    public synchronized void onBefore(Object currentSettings,
            Object screenSettings, Object disCtrl, Object slaveSettings) {

        // These casts require the engine to pass the HPMapAPI types; any other type throws
        // ClassCastException.
        HPMapAPI.HPMapCurrentSettings cs = (HPMapAPI.HPMapCurrentSettings) currentSettings;
        HPMapAPI.HPMapScreenSettings ss = (HPMapAPI.HPMapScreenSettings) screenSettings;
        HPMapAPI.HPMapDisCtrl hMapDispCtrl = (HPMapAPI.HPMapDisCtrl) disCtrl;

        MediaResourceManager resMgr = MediaResourceManager.getInstance();
        HPLRect rect = resMgr.rect;
        // The raw display scale is stored in the resource manager, but icon scales are capped at
        // 1: 1.5 stores 1.5 and gives icons 1.0, while 0.75 gives 0.75 for both.
        float displayScale = CldNaviSdkUtils.getDisplayScale();
        MediaResourceManager.getInstance().scale = displayScale;
        if (displayScale < 1) {

        } else {
            displayScale = 1;
        }
        hMapDispCtrl.fIconWidthScales = displayScale;
        hMapDispCtrl.fIconHeightScales = displayScale;

        View halfJvBound = null;
        if (!CldMapApi.isWholeRoute()) {
            if ((CldMapApi.getMapAngleView() == 3
                    || CldMapApi.getMapAngleView() == 1
                    || CldMapApi.getMapAngleView() == 2)
                    && (CldGuide.isGuiding() || CldGuide.isPaused())) {

                // In angle views 1, 2 and 3 while guiding or paused, the map center's y is set to
                // three quarters of the rect height. For example, top 0 and bottom 801 gives (801
                // - 1) * 3 / 4 = 600.
                int centY = ((short) (rect.bottom - rect.top) - 1) * 3 / 4;
                ss.getMsCenter().y = (short) centY;
            }

            if (resMgr.flagged && mapBoundPortrait != null) {
                int left = mapBoundPortrait.getLeft()
                        + mapBoundPortrait.getWidth();
                // Shifting right then left clears the lowest bit, rounding down to even (481
                // becomes 480). The master area then starts right of the portrait bound, with its
                // center x at the midpoint.
                left = left >> 1 << 1;
                ss.getMaster().left = (short) left;
                int centX = (int) ((ss.getMaster().left + ss.getMaster().right) >> 1);
                ss.getMsCenter().x = (short) centX;
            }

            if (!resMgr.flagged) {
                halfJvBound = halfJvBoundPortrait;
            } else {
                halfJvBound = halfJvBoundLandscape;
            }
            // With no half-screen bound for the current orientation, the method returns before any
            // slave layout and before the app listener's onBefore is called for this frame.
            if (halfJvBound == null) {
                return;
            }
        }

        int mWidth = 0;
        // The slave area is laid out only when a route is planned, a J游 type is set and shown, and
        // the view is not the whole route. In every other case it is zeroed.
        if (CldRoute.isPlannedRoute() && cs.eGDJVType != 0
                && cs.blDisplayJV
                && !CldMapApi.isWholeRoute()) {
            if (resMgr.flagged && cs.eGDJVType == 3) { // 全屏J游
                if (fullJvBound != null) {
                    // Width and height are rounded down to even, and right and bottom are
                    // inclusive: left 0 with width 721 gives right 0 + 720 - 1 = 719.
                    ss.getSlave().left = fullJvBound.getLeft();
                    ss.getSlave().top = fullJvBound.getTop();
                    long right = ((fullJvBound.getWidth() >> 1 << 1)) + fullJvBound.getLeft();
                    ss.getSlave().right = right -1 ;
                    long bottom = ((fullJvBound.getHeight() >> 1 << 1)) + fullJvBound.getTop();
                    ss.getSlave().bottom = bottom -1;

                    ss.getSeCenter().x = (short) ((ss.getSlave().left + ss.getSlave().right) >> 1);
                    ss.getSeCenter().y = (short) ((ss.getSlave().top + ss.getSlave().bottom) >> 1);

                } else {
                    // Without a full-screen bound, the resource rect is used with its top pushed
                    // down 200 scaled pixels (scale 2 gives rect.top + 400). The center still
                    // comes from the unshifted rect.
                    ss.getSlave().left = rect.left;
                    float scale = CldMapSdkUtils.getDisplayScale();
                    long top = (long) (rect.top + scale * 200);
                    ss.getSlave().top = top;
                    long width = rect.right - rect.left;
                    width = width >> 1 << 1;
                    ss.getSlave().right = rect.left + width - 1;

                    long height = rect.bottom - rect.top;
                    height = height >> 1 << 1;
                    ss.getSlave().bottom = rect.top + height - 1;

                    ss.getSeCenter().x = (short) ((rect.left + rect.right) / 2);
                    ss.getSeCenter().y = (short) ((rect.top + rect.bottom) / 2);
                }
            } else { // 半屏J游
              if (halfJvBound != null) {

            	  ss.getSlave().left = halfJvBound.getLeft();
            	  // The half-screen top is shifted down by the sky height, and the bottom is
            	  // measured from that shifted top.
            	  ss.getSlave().top = halfJvBound.getTop() + ss.lSkyHeight;
            	  long right = halfJvBound.getLeft()+((halfJvBound.getWidth())>>1<<1);
            	  ss.getSlave().right = right - 1;
            	  ss.getSlave().bottom = ss.getSlave().top + ((halfJvBound.getHeight()>>1<<1)) - 1;
            	  ss.getSeCenter().x = (short) ((ss.getSlave().left + ss.getSlave().right) >> 1);
            	  ss.getSeCenter().y = (short) ((ss.getSlave().top + ss.getSlave().bottom) >> 1);
              }
            }
            // In landscape the map center x is taken across the master area. In portrait the
            // center y sits halfway between the slave bottom and the master bottom.
            if (resMgr.flagged) { // 横屏
                ss.getMsCenter().x = (short) ((ss.getMaster().left + ss.getMaster().right) >> 1);
            } else {
                int bottom = (int) ((ss.getSlave().bottom + ss.getMaster().bottom) >> 1);
                ss.getMsCenter().y = (short) bottom;
            }

            if (mapBoundLandscape != null) {
                mWidth = mapBoundLandscape.getHeight();
            }
        } else {// J游结束时重置
            ss.getSlave().left = 0;
            ss.getSlave().top = 0;
            ss.getSlave().bottom = 0;
            ss.getSlave().right = 0;
            ss.getSeCenter().x = 0;
            ss.getSeCenter().y = 0;
        }
        // In the whole-route view in landscape while guiding, the master area still starts right
        // of the portrait bound, as it does in the normal view.
        if (CldMapApi.isWholeRoute() && resMgr.flagged
                && mapBoundPortrait != null && CldGuide.isGuiding()) {
            int left = mapBoundPortrait.getLeft() + mapBoundPortrait.getWidth();
            left = left >> 1 << 1; // 为了保证是2的倍数
            ss.getMaster().left = (short) left;
            int centX = (int) ((ss.getMaster().left + ss.getMaster().right) >> 1);
            ss.getMsCenter().x = (short) centX;
        }

        if (mapUpdateListener != null) {
            mapUpdateListener.onBefore(currentSettings, screenSettings,
                    disCtrl, (HPMapAPI.HPMapSlaveSettings) slaveSettings);
        }
    }

    @Override
    public synchronized boolean OnNotify(int notifyID, Object param) {
        // Notification 0 carries an HPLong whose non-zero value turns building color on. A null
        // parameter returns false without forwarding.
        if (0 == notifyID) {
            if (param == null) {
                return false;
            }
            HPLong blong = (HPLong) param;
            boolean bflag = blong.getData() != 0;
            // 0为关闭
            CldNaviEngineManager.getInstance().setBuildingColor(bflag);
        }
        if (mapUpdateListener != null) {
            return mapUpdateListener.OnNotify(notifyID, param);
        }
        return false;
    }

    @Override
    public synchronized void onDrawCamera(HPCamera pCamera, HPPoint pHotPt,
            HPPoint pHotPt1, byte eMapEngine, byte bBiohazard, short nViewIndex) {
        if (mapUpdateListener != null) {
            mapUpdateListener.onDrawCamera(pCamera, pHotPt, pHotPt1, eMapEngine,
                    bBiohazard, nViewIndex);
        }

        CldLog.i("GD", "onDrawCamera");
    }

    @Override
    public synchronized void onDrawAlongRoutePinEx(Object pinObj,
            Object pTarget, HPPoint pHotPt, short nViewIndex) {
        HPGDPinExInfo pinInfo = (HPGDPinExInfo) pinObj;
        Object drawTarget = null;
        // Only pin types 1 to 4 are drawn here; all other types are just forwarded.
        if (pinInfo.eType == 2 || pinInfo.eType == 4
                || pinInfo.eType == 1 || pinInfo.eType == 3) {
            drawTarget = pTarget;
        }
        // The hot point must be strictly positive on both axes. Safety and hidden-danger targets
        // use one draw path, and cameras are drawn only while their Distance is above 0.
        if (drawTarget != null && pHotPt != null && (pHotPt.x > 0 && pHotPt.y > 0)) {
            if (drawTarget instanceof HPCommonAPI.HPSafety || drawTarget instanceof HPHiddenDangerData) {
                CldMapSurround.drawRouteSafety(drawTarget, pHotPt, nViewIndex);
            } else if (drawTarget instanceof HPCommonAPI.HPCamera){
                HPCamera hpCamera = (HPCamera) drawTarget;
                if (hpCamera.Distance > 0) {
                    CldMapSurround.drawRouteCamra(hpCamera, pHotPt, nViewIndex);
                }
            }
        }
        if (mapUpdateListener != null) {
            mapUpdateListener.onDrawAlongRoutePinEx(pinObj, pTarget, pHotPt,
                    nViewIndex);
        }
    }

    @Override
    public synchronized boolean onDrawSky(HPIRect rect,
            HPMapScreenSettings screenSettings, HPPoint hotPt, int fMapToScreen) {
        if (mapUpdateListener != null) {
            return mapUpdateListener.onDrawSky(rect, screenSettings, hotPt,
                    fMapToScreen);
        } else {
            // With no app listener set, the engine receives false.
            return false;
        }

    }

    @Override
    public synchronized void updateRestrictNotify() {
        if (mapUpdateListener != null) {
            mapUpdateListener.updateRestrictNotify();
        }
    }

}
