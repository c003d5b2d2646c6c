/*
 * Routes location and map refresh requests through one Handler on the main looper, so that the
 * registered CldMapView is redrawn on the UI thread. Callers post message codes through the post
 * methods. init must run before any of them, because they dereference the static handler. A
 * location message either hands off to the guide refresh or writes the current position back to
 * the locator before redrawing. The view passed to setMapView decides whether a redraw reaches a
 * map at all.
 */
package com.belbetra.nv.map;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belbetra.log.CldLog;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.location.CldLocator;

import hmi.packages.HPDefine;

/**
 * [地图更新类]
 */
public class CldMapUpdater {

    private static Handler handler;
    private static CldMapView mapView;
    public static IMapUpdateLocationListener locationListener;

    /**
     * While guiding, the position is not written here and no redraw happens. The view's renew
     * listener takes the update, or locationListener does when no view is registered. Otherwise a
     * non-null position is written back; with appMode bit 4 set, that happens only after the map
     * view has loaded.
     */
    private static void handLoc() {
        boolean guiding = CldGuide.isGuiding();
        if (guiding) {
            if (mapView != null) {
                mapView.postNeedRenewGuide();
            } else if (locationListener != null) {
                locationListener.refreshLocation();
            }
            return;
        }
        CldGuide.getLocResult();
        HPDefine.HPWPoint loc = CldLocator.getCurrentPositionEx();
        if ((CldEngine.getInstance().appMode & 4) == 4) {
            if (CldMapApi.isMapViewLoaded && loc != null) {
                CldLocator.setLocationPosition(loc);
            }
        } else {
            if (loc != null) {
                CldLocator.setLocationPosition(loc);
            }
        }
        updateMap();
    }

    public static void updateMap() {
        if (mapView != null) {
            mapView.update(true);
        }
    }

    public static CldMapView getMapView() {
        return mapView;
    }

    public static void init() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 1030:
                    // Location messages are dropped entirely while guidance is paused.
                    if (!CldGuide.isPaused()) {
                        handLoc();
                    }
                    break;
                // Both update codes remove every queued 1027 and 1084, so a burst collapses into
                // one redraw. For example, after three quick postEnginUpdateCallBack calls,
                // handling the first leaves nothing queued.
                case 1027:
                    handler.removeMessages(1084);
                    handler.removeMessages(1027);
                    updateMap();
                    break;
                case 1084:
                    handler.removeMessages(1084);
                    handler.removeMessages(1027);
                    updateMap();
                    break;
                case 1038:
                    CldLog.i("clp", "mapHandler  MSG_ROUTE_LIMIT_RENEW");
                    break;
                case 1086:
                    handler.removeMessages(1086);
                    updateMap();
                    break;
                default:
                    break;
                }
                super.handleMessage(msg);
            }
        };
    }

    public static void postEnginUpdateCallBack() {
        handler.sendEmptyMessage(1084);
    }

    public static void postEnginUpdateCallBackDelay(int delay) {
        handler.sendEmptyMessageDelayed(1084,
                delay);
    }

    /**
     * Sends the same code as postEnginUpdateCallBackDelay, so it is coalesced with those requests.
     */
    public static void postEnginUpdateOverlayDelay(int delay) {
        handler.sendEmptyMessageDelayed(1084,
                delay);
    }

    public static void postLocUpdateCallBack() {
        handler.sendEmptyMessage(1030);
    }

    public static void postTitleUpdateCallBack() {
        handler.sendEmptyMessage(1027);
    }

    /**
     * Passing null makes updateMap do nothing, and guided location messages then go to
     * locationListener.
     */
    public static void setMapView(CldMapView mView) {
        mapView = mView;
    }
}
