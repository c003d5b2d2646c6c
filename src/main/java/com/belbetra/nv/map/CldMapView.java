/*
 * Hosts the native map warper view inside a RelativeLayout container and routes its gestures,
 * redraws and lifecycle. Construction loads the warper and restarts the process when native memory
 * or the native library is missing. It then registers the view with CldMapUpdater, whose queued
 * refreshes come back through update(true). CldGestureListener offers each event to an optional
 * external listener first and adds two-finger tilting and pinch-driven view mode switches of its
 * own. With appMode bit 4 set, onPause and onResume save and restore center, zoom, cursor and
 * angle modes through mapOptions; otherwise they just pause or resume the warper.
 */
package com.belbetra.nv.map;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belbetra.log.CldLog;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.location.CldLocator;
import com.belbetra.nv.map.overlay.impl.CldCustomMarkManager;
import com.belbetra.nv.map.overlay.impl.CldHotSpotManager;
import com.belbetra.nv.media.MediaResourceManager;
import com.belbetra.nv.route.CldRoute;

import hmi.mapctrls.HPGlobalVars;
import hmi.packages.HPDefine;
import hmi.packages.HPGestureRecognizer;
import hmi.packages.HPMapWarper;
import hmi.packages.HPMapWarperFactory;
import hmi.packages.HPMapWarperGL;
import hmi.packages.HPVector2D;

/**
 * CldMapView整合了地图视图的相关控制,包括视图的创建,显示,事件分发处理等。
 */
public class CldMapView extends ViewGroup {

    /**
     * Reached through postNeedRenewGuide when CldMapUpdater receives a location message during
     * guidance; in that case the locator position is not moved.
     */
    public interface GuideRenewListener {
        void onTimeToRenewGuide();
    }

    /**
     * recoverMapParam installs this as the global recognizer listener. Every callback gives the
     * external gestureListener first refusal. It falls back to its own handling or the base class
     * only when that listener is unset or returns false.
     */
    public class CldGestureListener extends
            HPGestureRecognizer.HPOnGestureRecognizeListener {
        public boolean onFlingEvent(HPVector2D speed) {
            if (gestureListener != null) {
                if (gestureListener.onFlingEvent(speed))
                    return true;
            }
            return super.onFlingEvent(speed);
        }

        @Override
        public boolean onLongPress(HPVector2D touchPoint) {
            if (gestureListener != null)
                if (gestureListener.onLongPress(touchPoint))
                    return true;
            return super.onLongPress(touchPoint);
        }

        @Override
        public boolean onMultiFingerDrag(HPVector2D touchPoint1,
                HPVector2D touchPoint2) {
            // With multi-finger drag turned off, the event is swallowed here. Neither the external
            // listener nor the base class sees it, and finger positions are not tracked.
            if (!useMultiFingerDrag) {
                return true;
            }
            // The first drag callback after a pinch ends only records positions, because the
            // deltas below need a previous sample.
            if (lastFingerPos1 != null && lastFingerPos2 != null
                    && touchPoint1 != null && touchPoint2 != null) {
                int angle = CldMapApi.getMapLookDownAngle();
                // The maximum is fetched once and cached for the life of this view; -1 means it
                // has not been read yet.
                if (maxLookDownAngle == -1) {
                    maxLookDownAngle = CldMapApi.getMaxLookdownAngle();
                }
                float tm0Vec = touchPoint1.x - lastFingerPos1.x;
                float tm1Vec = touchPoint2.x - lastFingerPos2.x;
                float sm0Vec = touchPoint1.y - lastFingerPos1.y;
                float sm1Vec = touchPoint2.y - lastFingerPos2.y;

                int deltaAngle = 4;

                // Tilt applies only to a mostly vertical, parallel two-finger drag. Both fingers
                // must move vertically, each horizontal-to-vertical ratio must be under 0.6, and
                // both must share the sign of x and of y movement. For example, deltas (2, 10) and
                // (3, 12) give ratios 0.2 and 0.25, so the map tilts. A drag with zero x movement
                // fails the sign test and falls through.
                if (sm0Vec != 0 && sm1Vec != 0) {
                    if (Math.abs(tm0Vec / sm0Vec) < 0.6
                            && Math.abs(tm1Vec / sm1Vec) < 0.6) {
                        if (((tm0Vec < 0 && tm1Vec < 0) || (tm0Vec > 0 && tm1Vec > 0))
                                && ((sm0Vec < 0 && sm1Vec < 0) || (sm0Vec > 0 && sm1Vec > 0))) {
                            int mapViewMode = CldMapApi.getMapAngleView();
                            // Downward movement raises the look-down angle by 4 and moves view
                            // mode 0 to 3, or 1 to 2. Upward movement lowers the angle by 4.
                            if (sm0Vec > 0) {
                                angle += deltaAngle;
                                if (mapViewMode == 0) {
                                    CldMapApi
                                            .setMapAngleView(3);
                                } else if (mapViewMode == 1) {
                                    CldMapApi
                                            .setMapAngleView(2);
                                }
                            } else {
                                angle -= deltaAngle;
                            }

                            // The angle is clamped to 0..maxLookDownAngle. For example, angle 58
                            // with maximum 60 and a downward step gives 62, which is stored as 60.
                            if (angle > maxLookDownAngle) {
                                angle = maxLookDownAngle;
                            }

                            if (angle < 0) {
                                angle = 0;
                            }

                            // Reaching zero tilt reverses the mode switch above: 3 goes back to 0
                            // and 2 back to 1.
                            if (angle == 0) {
                                if (mapViewMode == 3) {
                                    CldMapApi
                                            .setMapAngleView(0);
                                } else if (mapViewMode == 2) {
                                    CldMapApi
                                            .setMapAngleView(1);
                                }
                            }
                            CldMapApi.setMapLookDownAngle(angle);
                            update(true);
                            // Marks the gesture as taken, so later pinch and drag callbacks of the
                            // same gesture return true without reaching the base class.
                            // onPinchEventBegin clears it.
                            gestureConsumed = true;
                            lastFingerPos1 = touchPoint1;
                            lastFingerPos2 = touchPoint2;
                            return true;
                        }
                    }
                }
            }
            lastFingerPos1 = touchPoint1;
            lastFingerPos2 = touchPoint2;

            if (gestureListener != null)
                if (gestureListener.onMultiFingerDrag(touchPoint1, touchPoint2))
                    return true;
            if (gestureConsumed)
                return true;

            return super.onMultiFingerDrag(touchPoint1, touchPoint2);
        }

        public boolean onMultiFingersSingleTap(HPVector2D touchPoint0,
                HPVector2D touchPoint1) {
            if (gestureListener != null)
                if (gestureListener.onMultiFingersSingleTap(touchPoint0,
                        touchPoint1))
                    return true;

            return super.onMultiFingersSingleTap(touchPoint0, touchPoint1);
        }

        public boolean onPanEvent(HPVector2D startTouchPoint,
                HPVector2D touchPoint) {
            if (gestureListener != null)
                if (gestureListener.onPanEvent(startTouchPoint, touchPoint))
                    return true;

            return super.onPanEvent(startTouchPoint, touchPoint);
        }

        public boolean onPinchEvent(float scaleFactor, float finger0ScaleZoom,
                float finger1ScaleZoom, HPVector2D middleScreenPos,
                HPDefine.HPLongResult zoomLevel) {
            // A strong pinch, with scaleFactor beyond plus or minus 25, switches view mode 0 to 1
            // or 3 to 2, sets car direction 90 and forces the zoom result to 1. Other modes are
            // left alone. This runs before the external listener is asked, even if that listener
            // then consumes the event.
            if (turnMap2ChangeMode
                    && (scaleFactor > 25.0f || scaleFactor < -25.0f)) {
                if (CldMapApi.getMapAngleView() == 0) {
                    CldMapApi.setMapAngleView(1);
                    CldMapApi.setCarDir(90);
                    zoomLevel.setData(1);
                } else if (CldMapApi.getMapAngleView() == 3) {
                    CldMapApi.setMapAngleView(2);
                    CldMapApi.setCarDir(90);
                    zoomLevel.setData(1);
                }
            }
            if (gestureListener != null)
                if (gestureListener.onPinchEvent(scaleFactor, finger0ScaleZoom,
                        finger1ScaleZoom, middleScreenPos, zoomLevel))
                    return true;
            if (gestureConsumed)
                return true;
            return super.onPinchEvent(scaleFactor, finger0ScaleZoom,
                    finger1ScaleZoom, middleScreenPos, zoomLevel);
        }

        public boolean onPinchEventBegin(HPVector2D finger0,
                HPVector2D finger1) {
            // Each new pinch starts unconsumed, so a tilt from an earlier gesture does not keep
            // blocking the base handling.
            gestureConsumed = false;
            if (gestureListener != null) {
                if (gestureListener.onPinchEventBegin(finger0, finger1))
                    return true;
            }
            if (gestureConsumed)
                return true;
            return super.onPinchEventBegin(finger0, finger1);
        }

        @Override
        public boolean onPinchEventEnd() {
            // Clearing the saved positions makes the next drag start from a fresh delta.
            lastFingerPos1 = null;
            lastFingerPos2 = null;

            if (gestureListener != null)
                if (gestureListener.onPinchEventEnd())
                    return true;
            if (gestureConsumed)
                return true;
            return super.onPinchEventEnd();
        }

        public boolean onSingleFingerDoubleTap(HPVector2D touchPoint1,
                HPVector2D touchPoint2) {
            if (gestureListener != null)
                if (gestureListener.onSingleFingerDoubleTap(touchPoint1,
                        touchPoint2))
                    return true;

            return super.onSingleFingerDoubleTap(touchPoint1, touchPoint2);
        }

        public boolean onSingleFingerDown(HPVector2D touchPoint) {
            if (gestureListener != null) {
                if (gestureListener.onSingleFingerDown(touchPoint))
                    return true;
            }
            return super.onSingleFingerDown(touchPoint);
        }

        @Override
        public boolean onSingleFingerSingleTap(HPVector2D touchPoint) {
            if (gestureListener != null)
                if (gestureListener.onSingleFingerSingleTap(touchPoint))
                    return true;

            return super.onSingleFingerSingleTap(touchPoint);
        }
    }

    /**
     * Static, so the setting applies to every CldMapView instance at once.
     */
    private static boolean useMultiFingerDrag = true;

    public static void setIsUseMultiFingerDrag(boolean isUse) {
        useMultiFingerDrag = isUse;
    }

    private MediaResourceManager mapEnv = MediaResourceManager.getInstance();

    private View mapWarperView;
    private RelativeLayout container;
    private HPGestureRecognizer.HPOnGestureRecognizeListener gestureListener;
    private GuideRenewListener guideRenewListener;
    private CldCustomMarkManager customMarkManager = new CldCustomMarkManager();
    private CldHotSpotManager hotSpotManager = new CldHotSpotManager();
    private CldMapOptions mapOptions = new CldMapOptions();
    private IMapUpdateListener mapUpdateListener;

    private int maxLookDownAngle = -1;

    private boolean gestureConsumed = false;
    private HPVector2D lastFingerPos1;
    private HPVector2D lastFingerPos2;

    /**
     * Lets recoverMapParam restore the saved center only once per view; later resumes keep
     * whatever center the map has.
     */
    private boolean needRecoverCenter = true;
    private boolean turnMap2ChangeMode = true; // 两指放大缩小时是否选择朝向模式。

    public CldMapView(Context context) {
        super(context);
        initMapView(context);
    }

    /**
     * Returns 0 on every path. Forces drawing mode 1 before the warper is created.
     */
    private int initMapView(Context context) {
        if (CldNvBaseEnv.getHpSysEnv().getDrawingMode() != 1) {
            CldNvBaseEnv.getHpSysEnv().setDrawingMode(1);
        }
        try {
            CldLog.d("CldInitMapView",
                    "memoryInfo,getNativeHeapSize:"
                            + Debug.getNativeHeapSize()
                            + ",getNativeHeapAllocatedSize:"
                            + Debug.getNativeHeapAllocatedSize()
                            + ",getNativeHeapFreeSize:"
                            + Debug.getNativeHeapFreeSize());
            // A native heap smaller than 10 MB triggers a restart; for instance, 8,388,608 bytes
            // divides down to 8. The app relaunches its own launch activity with CLEAR_TOP and
            // NEW_TASK and ends the process. Any exception during this check is printed, and
            // construction goes on.
            if (Debug.getNativeHeapSize() / 1024L / 1024L < 10) {
                if (context != null) {
                    String packName = context.getPackageName();
                    CldLog.d("CldInitMapView", packName);
                    PackageManager pm = context.getPackageManager();
                    if (pm != null) {
                        Intent intent = pm.getLaunchIntentForPackage(packName);
                        if (intent != null) {
                            intent.addFlags(
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                }
                System.exit(0);
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mapWarperView = HPMapWarperFactory.getInstance(context);
        } catch (UnsatisfiedLinkError e) {
            // A native library that fails to link triggers the same relaunch and process exit,
            // rather than leaving a view without a warper.
            e.printStackTrace();
            if (context != null) {
                String packName = context.getPackageName();
                CldLog.d("CldInitMapView", packName);
                PackageManager pm = context.getPackageManager();
                if (pm != null) {
                    Intent intent = pm.getLaunchIntentForPackage(packName);
                    if (intent != null) {
                        intent.addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            }
            System.exit(0);
            return 0;
        }
        // A GL warper gets cursor mode 0 and a completion listener before it is added.
        if (mapWarperView instanceof HPMapWarperGL) {
            ((HPMapWarperGL) mapWarperView).getMapView().setCursorMode(
                    0);
            ((HPMapWarperGL) mapWarperView)
                    .setOnGLCompletedListener(new OnGLCompletedListener());
        }
        container = new RelativeLayout(context);
        container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams bthlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        bthlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // removeAllViews clears every child of the previous parent, not only the warper. That lets
        // addView below accept the warper, since Android refuses a child that still has a parent.
        if (mapWarperView.getParent() != null) {
            ((ViewGroup) mapWarperView.getParent()).removeAllViews();
        }

        container.addView(mapWarperView, bthlp);
        addView(container);
        // The most recently constructed view replaces any earlier one as the target of
        // CldMapUpdater refreshes.
        CldMapUpdater.setMapView(this);
        CldLog.i("MAP", "mapView " + mapWarperView);
        return 0;
    }

    /**
     * AT_MOST and EXACTLY both yield the spec size, while UNSPECIFIED yields 0. Inside an
     * unbounded parent the view therefore measures as zero high.
     */
    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = 0;
        if (specMode == MeasureSpec.AT_MOST
                || specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        }

        return result;
    }

    /**
     * Same rule as measureHeight, applied to width.
     */
    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = 0;
        if (specMode == MeasureSpec.AT_MOST
                || specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        }
        return result;
    }

    /**
     * A valid location overrides the saved center and forces cursor mode 1. Route show mode
     * becomes 1 while guiding or paused, 0 for a planned route otherwise, and 2 when there is no
     * route.
     */
    private int recoverMapParam() {
        boolean isValid = CldLocator.isLocationValid();
        if (isValid && CldLocator.getLocationPosition() != null) {
            mapOptions.mapCursorMode = 1;
            mapOptions.mapCenter = CldLocator.getLocationPosition();
        }
        boolean bRouteExist = CldRoute.isPlannedRoute();
        if (bRouteExist) {
            if (CldGuide.isPaused() || CldGuide.isGuiding()) {
                CldRoute.setRouteShowMode(1);
            } else {
                CldRoute.setRouteShowMode(0);
            }
        } else {
            CldRoute.setRouteShowMode(2);
        }
        CldMapApi.setMapCursorMode(mapOptions.mapCursorMode);

        if ((CldEngine.getInstance().appMode & 4) != 4) {
            CldMapApi.setMapAngleView(mapOptions.mapViewMode);
        }

        // onPause cleared these global listeners. Installing them again connects native gestures
        // to CldGestureListener and native update notices to CldMapUpdater.
        HPGlobalVars globalVars = CldNvBaseEnv.getHpSysEnv().getGlobalVars();
        globalVars.setGestureRecognizerListener(new CldGestureListener());
        globalVars
                .setMapViewUpdateListener(new HPGlobalVars.HPMapViewUpdateInterface() {
                    public void OnUpdate(boolean bDone) {
                        CldMapUpdater.updateMap();
                    }
                });
        // If a planned route is not already shown whole and guidance is neither running nor
        // paused, the whole route is shown 300 ms later. When more than one alternative exists and
        // one is selected, it is highlighted again. The method then returns before zoom and center
        // are restored.
        if (CldRoute.isPlannedRoute()
                && !((CldMapApi.isWholeRoute()) || CldGuide.isGuiding() || CldGuide
                        .isPaused())) {
            postDelayed(new Runnable() {
                public void run() {
                    CldMapApi.showWholeRoute();
                    if (CldRoute.getNumOfMulRoute() > 1
                            && CldRoute.isMulRouteSelected()) {
                        CldRoute.mulRouteCachePlanSync();
                        CldRoute.highlightMulRoute(CldRoute
                                .getHighLightMulRouteIndex());
                    }
                }
            }, 300);
            return 0;
        }

        CldMapApi.setZoomLevel(mapOptions.zoomLevel);
        // Cursor mode 0 uses setNMapCenter; any other mode uses setBMapCenter.
        if (needRecoverCenter) {
            if (mapOptions.mapCursorMode == 0)
                CldMapApi.setNMapCenter(mapOptions.mapCenter);
            else
                CldMapApi.setBMapCenter(mapOptions.mapCenter);
            needRecoverCenter = false;
        }
        return 0;
    }

    /**
     * Takes the snapshot that recoverMapParam reads back on the next resume.
     */
    private int saveMapParam() {
        mapOptions.mapCenter = CldMapApi.getMapCenter();
        mapOptions.zoomLevel = CldMapApi.getZoomLevel();
        mapOptions.mapCursorMode = CldMapApi.getMapCursorMode();
        mapOptions.mapViewMode = CldMapApi.getMapAngleView();
        return 0;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Fetches the warper again after a detach, removes it from any old parent and places it
        // in the container again.
        if (mapWarperView == null) {
            mapWarperView = HPMapWarperFactory.getInstance(getContext());

            if (mapWarperView.getParent() != null) {
                ((ViewGroup) mapWarperView.getParent()).removeAllViews();
            }
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            container.addView(mapWarperView, lp);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the reference makes onAttachedToWindow fetch the warper again. Until then,
        // update and stopMapViewMoving do nothing.
        mapWarperView = null;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Only the container is placed, at the origin with its measured size; any other child
            // is not laid out.
            if (child == container) {
                child.layout(0, 0, child.getMeasuredWidth(),
                        child.getMeasuredHeight());
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);

        // Children are measured with this view's own specs, so the container gets the same size.
        // setMeasuredDimension then replaces what super.onMeasure stored.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public void onPause() {
        int mode = CldEngine.getInstance().appMode;
        // With appMode bit 4 set, map state is saved. During guidance or a pause the view stays
        // the update target. Otherwise it is unregistered from CldMapUpdater and the system map
        // view's warper is cleared. Without the bit, only the warper is paused.
        if ((mode & 4) > 0) {
            saveMapParam();

            if (!CldGuide.isPaused() && !CldGuide.isGuiding()) {
                CldMapUpdater.setMapView(null);
                CldNvBaseEnv.getHpSysEnv().getMapView().setMapWarper(null);
            }
        } else {
            HPMapWarper mapWarper = (HPMapWarper) mapWarperView;
            if (mapWarper != null) {
                mapWarper.onPause();
            }
        }
        // The global listeners are cleared in both modes, and only recoverMapParam installs them
        // again.
        HPGlobalVars globalVars = CldNvBaseEnv.getHpSysEnv().getGlobalVars();
        globalVars.setGestureRecognizerListener(null);
        globalVars.setMapViewUpdateListener(null);
    }

    public void onResume() {
        int mode = CldEngine.getInstance().appMode;
        // Mirrors onPause: hands the warper back to the system map view, registers this view again
        // and restores the saved parameters.
        if ((mode & 4) > 0) {
            HPMapWarper mapWarper = (HPMapWarper) mapWarperView;
            if (mapWarper != null) {
                CldNvBaseEnv.getHpSysEnv().getMapView().setMapWarper(mapWarper);
            }
            CldMapUpdater.setMapView(this);
            recoverMapParam();

        } else {
            HPMapWarper mapWarper = (HPMapWarper) mapWarperView;
            if (mapWarper != null) {
                mapWarper.onResume();
            }
        }
    }

    public void postNeedRenewGuide() {
        if (guideRenewListener != null) {
            guideRenewListener.onTimeToRenewGuide();
        }
    }

    /**
     * Replaces the options object that saveMapParam writes and recoverMapParam reads.
     */
    public synchronized void setMapOption(CldMapOptions mapOptions) {
        this.mapOptions = mapOptions;
    }

    public synchronized void setMapUpdateListener(
            IMapUpdateListener mapUpdateListener) {
        this.mapUpdateListener = mapUpdateListener;
    }

    // 停止地图移动效果,手指触摸屏幕就可以让地图停下来
    public void stopMapViewMoving() {
        final long timeStart = SystemClock.uptimeMillis();
        // 模拟手指单击屏幕
        final MotionEvent ev1 = MotionEvent.obtain(timeStart, timeStart,
                MotionEvent.ACTION_DOWN, 0, 0, 0);
        final MotionEvent ev2 = MotionEvent.obtain(timeStart + 100,
                timeStart + 100, MotionEvent.ACTION_UP, 0, 0, 0);
        // Both synthetic events are recycled even when no warper receives them.
        if (mapWarperView != null) {
            mapWarperView.dispatchTouchEvent(ev1);
            mapWarperView.dispatchTouchEvent(ev2);
        }
        ev1.recycle();
        ev2.recycle();
    }

    /**
     * Every CldMapUpdater redraw ends here; it does nothing while the view is detached.
     */
    public void update(boolean forceUpdate) {
        HPMapWarper mapWarper = (HPMapWarper) mapWarperView;
        if (mapWarper != null) {
            mapWarper.update(forceUpdate);
        }
    }

    public CldMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initMapView(context);
    }

    public CldMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMapView(context);
    }

    /**
     * Only logs; the warper and all registrations stay as they are.
     */
    public void destroy() {
        CldLog.i("map destroy");
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public synchronized CldCustomMarkManager getCldCustomMarkManager() {
        return customMarkManager;
    }

    public synchronized CldHotSpotManager getCldHotSpotManager() {
        return hotSpotManager;
    }

    public synchronized CldMapOptions getMapOption() {
        return this.mapOptions;
    }

    public synchronized IMapUpdateListener getMapUpdateListener() {
        return mapUpdateListener;
    }

    public void setGestureRecognizeListener(HPGestureRecognizer.HPOnGestureRecognizeListener l) {
        this.gestureListener = l;
    }

    public void setGuideRenewListener(GuideRenewListener l) {
        guideRenewListener = l;
    }

    public void setTurnMap2ChangeMode(boolean turn) {
        turnMap2ChangeMode = turn;
    }

}
