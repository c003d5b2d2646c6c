/*
 * Runs the lead-in to simulated navigation as a chain of handler messages, so the map is moved,
 * turned and zoomed before the simulation drives the car. start switches the guider to simulate
 * mode, saves the map view state and queues the first step; each step posts the next one from its
 * completion callback: move the map center to the route start, animate rotation and scale, then
 * start CldSimulate at normal speed. shouldStart is checked at the top of every step, so stop can
 * halt the chain at any stage by clearing that flag and removing queued messages. start and stop
 * also set the shared CldGuideRecord navigation and emulate flags, and stop restores the view mode
 * that start saved.
 */
package com.belbetra.navisdk.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.belbetra.navisdk.listener.CldMapUpdateListener;
import com.belbetra.navisdk.routeguide.CldNavigator;
import com.belbetra.nv.anim.CldMapAnimation;
import com.belbetra.nv.anim.CldMapRotateScalBothAnimation;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.guide.guider.CldGuiderType;
import com.belbetra.nv.guide.simulate.CldSimulate;
import com.belbetra.nv.guide.simulate.SimulateSpeedLevel;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.map.overlay.impl.CldHotSpotManager;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.setting.CldKclanSetting;

import hmi.mapctrls.HPMapAPI;
import hmi.packages.HPDefine;
import hmi.packages.HPRoutePlanAPI;

/**
 * 开始模拟导航动画执行顺序： 1、主线程通知地图移动中心点进行 2、移动结束通知开始旋转和改变比例尺动画 3、动画结束后延时开始模拟导航
 */
public class CldEmulateNaviUtils {
    /**
     * Message codes for the three chained steps, sent in this order by start and by the callbacks
     * in the handler.
     */
    private final int MSG_A1_NV_START = 0x00000002;
    private final int MSG_A1_NV_START_DELAY = 0x00000003;
    private final int MSG_A1_NV_START_EMU = 0x00000004;

    /**
     * Gate for every handler step: when false, a step returns without acting or queuing the next
     * one.
     */
    private boolean shouldStart = false;

    /**
     * Static context handed to the map move; start sets it and stop clears it to null.
     */
    private static Context mContext; // 上下文

    private HPDefine.HPWPoint wholeRouteCenter; // 取消全程显示前的地图中心点

    /**
     * Map angle view read in start and put back by stop.
     */
    private int enterEmulateBeforeMapViewMode;
    private boolean rcEventOpen = false;

    private static CldEmulateNaviUtils emulateNaviUtils = null;

    /**
     * Lazily created single instance; the handler field is built along with it, so the first call
     * must come from a thread that has a Looper.
     */
    public static CldEmulateNaviUtils getInstance() {
        if (emulateNaviUtils == null) {
            emulateNaviUtils = new CldEmulateNaviUtils();
        }
        return emulateNaviUtils;
    }


    public void start(Context context) {

		// If CldGuideRecord already reports navigation, the setup below still runs but the queued
		// steps return at once, so the animation and simulation never begin.
		if (CldGuideRecord.getInStance().isNaviStatu()) {
			shouldStart = false;
		}else{
			shouldStart = true;
		}

        mContext = context;
        // Simulation needs one chosen route; when several are offered and none has been picked,
        // the highlighted one is selected.
        if (!CldRoute.isMulRouteSelected()) {
            if (CldRoute.getNumOfMulRoute() > 0)
                CldRoute.selectMulRoute(CldRoute.getHighLightMulRouteIndex());
        }
        CldNaviUtil.naviStart(context, CldGuiderType.SIMULATE);

        CldGuide.applyRefreshType(1);

        CldMapApi.setMapCursorMode(1);

        CldHotSpotManager.getInstatnce().isDrawHotSpot = false;

        // The current setting is kept in rcEventOpen before the display is switched off for the
        // simulation.
        rcEventOpen = CldKclanSetting.isViewRcEventOpen();
        CldKclanSetting.setViewRcEventOpen(false);

        enterEmulateBeforeMapViewMode = CldMapApi.getMapAngleView();

        // Zoom and center are captured before the whole-route view is cancelled and applied again
        // afterwards, with the angle view flattened to 0; the B center set here is the starting
        // point of the move in the first step.
        int zoom = CldMapApi.getZoomLevel();
        wholeRouteCenter = CldMapApi.getMapCenter();

        // 结束全程路线
        if (CldMapApi.isWholeRoute()) {
            CldMapApi.cancelWholeRoute();
        }

        // 重新设置中心点
        CldMapApi.setZoomLevel(zoom);
        CldMapApi.setBMapCenter(wholeRouteCenter);
        CldMapApi.setMapAngleView(0);

        // The first step waits one second; if start runs on the handler's thread, prepare and the
        // flag updates below are done before it fires.
        myHandler.sendEmptyMessageDelayed(MSG_A1_NV_START, 1 * 1000);
        // 准备模拟导航
        CldSimulate.getInstance().prepare();
        // 交通诱导时不清除路线
        CldModeUtils.setNaviClearRoute(false);

		CldGuideRecord.getInStance().setNaviStatu(true);
		CldGuideRecord.getInStance().setNaviEmulate(true);

		CldNaviUtil.setBuildingColor();
    }

    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_A1_NV_START:
                    if (!shouldStart)
                        return;
                    // 地图中心点要以起点为中心
                    HPRoutePlanAPI.HPRPPosition startPosition = CldRoute.getStart();
                    // Only a start point with positive coordinates replaces the target center;
                    // otherwise the move goes to whatever N center is already set.
                    if (startPosition != null && startPosition.getPoint() != null && startPosition.getPoint().x > 0
                            && startPosition.getPoint().y > 0) {
                        CldMapApi.setNMapCenter(startPosition.getPoint());
                    }
                    // Animates from the B center set in start to the N center; the next step is
                    // posted 100 ms after the move ends.
                    CldModeUtils.smoothMoveMap(mContext, CldMapApi.getBMapCenter(), CldMapApi.getNMapCenter(), true,
                            new CldModeUtils.ISmoothMoveMapListener() {
                                @Override
                                public void onMoveEnd(HPDefine.HPWPoint point) {
                                    myHandler.sendEmptyMessageDelayed(MSG_A1_NV_START_DELAY, 100);
                                }
                            });
                    break;
                case MSG_A1_NV_START_DELAY:
                    if (!shouldStart)
                        return;
                    int fromScalIndex = CldNvBaseEnv.getHpSysEnv().getMapView().getScaleIndex(); // 当前比例尺
                    int fromAngle = CldMapApi.getMapRotationAngle();
                    CldMapApi.setCarDir(fromAngle); // 车标方向与地图旋转角度一致
                    HPMapAPI.HPMapUserSettings settings = new HPMapAPI.HPMapUserSettings();
                    CldNvBaseEnv.getHpSysEnv().getMapView().getUserSettings(settings);
                    int settingDir = 0;

                    if (CldNavigatorManager.getNavigatorAngleView() == 2) {
                        // In angle view mode 2 the user direction is turned back by 90 degrees and
                        // wrapped into 0 to 359, e.g. 30 becomes (30 - 90 + 360) % 360 = 300.
                        settingDir = (settings.b9Direction - 90 + 360) % 360;
                    } else {
                        settingDir = (int) settings.b9Direction;
                    }

                    if(!CldNavigator.getInstance().isForbidAutoMapAngleView()){
                        // 未禁止自动切换视角时按照「导航角度」设置
                        CldMapApi.setMapAngleView(CldNavigatorManager.getNavigatorAngleView());
                    }

                    int toScalIndex = fromScalIndex;
                    int toAngle = 0;

                    // Each target keeps its current value when the navigator forbids changing it;
                    // otherwise scale index 2 and the computed settingDir are used.
                    toScalIndex = CldNavigator.getInstance().isForbidAutoChangeScal() ? fromScalIndex : 2;
                    toAngle = CldNavigator.getInstance().isForbidAutoChangeAngle() ? fromAngle : settingDir;

                    // 底图转向导航状态
                    CldMapRotateScalBothAnimation scalRotAnimation = new CldMapRotateScalBothAnimation(fromAngle,
                            toAngle, fromScalIndex, toScalIndex);
                    scalRotAnimation.mListener = new CldMapAnimation.ICldMapAnimationListener() {

                        @Override
                        public void onAnimationStart(CldMapAnimation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(CldMapAnimation animation) {
                        }

                        @Override
                        public void onAnimationEnd(CldMapAnimation animation) {
                            // Cursor mode goes back to 0 only once the animation ends, and the
                            // simulation starts 500 ms after that.
                            CldMapApi.setMapCursorMode(0);
                            myHandler.sendEmptyMessageDelayed(MSG_A1_NV_START_EMU, 500);
                        }
                    };

                    scalRotAnimation.start(0);

                    break;
                case MSG_A1_NV_START_EMU:
                    if (!shouldStart)
                        return;
                    CldSimulate.getInstance().start();

                    // 设置模拟导航速度
                    CldSimulate.getInstance().setStartLevel(SimulateSpeedLevel.NORMAL);

                    break;
            }
        }
    };

    public void stop() {
        // Cleared first so that a move or animation callback still in flight, whose posted step
        // would run after this, finds the gate closed and returns.
        shouldStart = false;
        CldSimulate.getInstance().stop();
        CldGuideRecord.getInStance().setNaviStatu(false);
		CldGuideRecord.getInStance().setNaviEmulate(false);
        CldGuide.forceEndNavigation((Bundle) null);
        CldHotSpotManager.getInstatnce().isDrawHotSpot = true;

        // 退出之前角度
        CldMapApi.setMapAngleView(enterEmulateBeforeMapViewMode);

        // Cursor mode comes back from CldModeUtils, and route clearing, which start switched off,
        // is turned back on.
        CldMapApi.setMapCursorMode(CldModeUtils.getBackMapCusorMode());
        CldModeUtils.setNaviClearRoute(true);

        CldMapUpdateListener.setMapBoundportrait(null);
        CldMapUpdateListener.setHalfJvBound_landscape(null);
        CldMapUpdateListener.setHalfJvBound_portrait(null);
        CldMapUpdateListener.setFullJvBound(null);
        mContext = null;

        CldNavigator.getInstance().reset();

        // Queued steps are dropped last; together with the cleared flag this stops the chain at
        // whichever stage it has reached.
        myHandler.removeMessages(MSG_A1_NV_START);
        myHandler.removeMessages(MSG_A1_NV_START_DELAY);
        myHandler.removeMessages(MSG_A1_NV_START_EMU);
    }

}
