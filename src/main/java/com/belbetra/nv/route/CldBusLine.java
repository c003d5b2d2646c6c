/*
 * Keeps one shared transit route-planning session for the map: a plan request goes through
 * BusPlan, and its callback stores the returned transfer plans, selects the first and draws it
 * through a single reusable BusPlanOverlay. Later path-info requests rewrite the segments of the
 * selected plan in place, so a plan must have been selected before getOtherPathInfo can change
 * anything. The selection, result list and planned/planning flags are reset together by resetState
 * and read under the lock object by most accessors. Zoom changes redraw the overlay only when the
 * map crosses the low-zoom threshold.
 */
package com.belbetra.nv.route;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.belbetra.log.CldLog;
import com.belbetra.mapapi.model.CoordinatePoint;
import com.belbetra.mapapi.overlayutil.BusPlanOverlay;
import com.belbetra.mapapi.search.busline.BusPlan;
import com.belbetra.mapapi.search.busline.BusPlanOption;
import com.belbetra.mapapi.search.busline.BusPlanResult;
import com.belbetra.mapapi.search.busline.OnBusPlanResultListener;
import com.belbetra.mapapi.search.busline.OnPathInfoResultListener;
import com.belbetra.mapapi.search.busline.OptionPath;
import com.belbetra.mapapi.search.busline.PathInfo;
import com.belbetra.mapapi.search.busline.TransferPlan;
import com.belbetra.mapapi.search.busline.TransferSegment;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.route.listener.IRoutePlanListener;
import com.belbetra.nv.route.util.RouteUtil;

import hmi.packages.HPDefine;
import hmi.packages.HPRoutePlanAPI;

import java.util.ArrayList;
import java.util.List;

public class CldBusLine {

    /**
     * Monitor for the synchronized blocks that read or reset the selection, result list and flags.
     */
    private Object lock = new Object();
    /**
     * All transfer plans from the last successful plan; cleared by resetState and set to null by
     * destroy.
     */
    private ArrayList<TransferPlan> routeDetailList;
    private BusPlan busPlan = BusPlan.newInstance();

    /**
     * Plan currently drawn, the first result by default, and the one whose segments
     * getOtherPathInfo rewrites.
     */
    private TransferPlan selectedPlan;

    private HPRoutePlanAPI.HPRPPosition startPosition;
    private HPRoutePlanAPI.HPRPPosition destinationPosition;
    private OnBusPlanResultListener busPlanListener;
    private OnPathInfoResultListener pathInfoListener;
    private BusPlanOverlay busPlanOverlay;
    /**
     * Zoom level recorded by showPlanOverlay; the initial -1 fails both skip tests in
     * updateBusLineViewInCurMapLevel, so the first call there always redraws.
     */
    public int lastZoomLevel = -1;
    /**
     * Levels below 6 count as low zoom; the redraw decision compares only which side of this value
     * the old and new levels fall on.
     */
    public int lowZoomThreshold = 6;
    /**
     * The station pop overlay is visible at levels up to and including this value.
     */
    public int popOverlayZoomLevel = 5;
    private static CldBusLine instance = null;
    public Drawable topLeftDrawable;
    public Drawable bottomRightDrawable;

    /**
     * True only after a plan callback delivered at least one transfer plan.
     */
    private boolean routePlanned;
    /**
     * True while a plan request is outstanding; the plan callback drops any result that arrives
     * after this is cleared, for example by clearRoute.
     */
    private boolean routePlanning;
    private BusPlanOption planOption;

    private CldBusLine() {
        synchronized (lock) {
            routeDetailList = new ArrayList<TransferPlan>();
            selectedPlan = null;
            routePlanned = false;
            routePlanning = false;
            planOption = null;
        }
    }

    /**
     * Creates the instance on first use and again after destroy has cleared it.
     */
    public static CldBusLine getInstance() {
        if (null == instance) {
            instance = new CldBusLine();
        }

        return instance;
    }

    /**
     * Keeps the overlay object so the next showPlanOverlay can reuse it.
     */
    public void clearRoute() {
        synchronized (lock) {
            CldLog.i("bus", "CldBusLine clearRoute ");
            resetState();
            if (null != busPlanOverlay) {
                busPlanOverlay.removeFromMap();
                busPlanOverlay.removePopOverlay();
            }
        }
    }

    public void destroy() {
        synchronized (lock) {
            resetState();
            if (null != busPlanOverlay) {
                busPlanOverlay.removeFromMap();
                busPlanOverlay.removePopOverlay();
            }
            // After this the old object has no list; getInstance builds a fresh one because
            // instance is also cleared.
            routeDetailList = null;
            instance = null;
        }
    }

    /**
     * Reuses one position object and fills it from the plan option's destination; without an
     * option or location it returns the previous or an empty position. The cast drops any
     * fractional part, e.g. 116.9 becomes 116.
     */
    public HPRoutePlanAPI.HPRPPosition getDestination() {
        if (null == destinationPosition) {
            destinationPosition = new HPRoutePlanAPI.HPRPPosition();
        }
        if (null != planOption) {
            CoordinatePoint pt = planOption.destination;
            if (null != pt && null != pt.location) {
                destinationPosition.uiName = pt.name;
                HPDefine.HPWPoint point = new HPDefine.HPWPoint();
                point.x = (long) pt.location.longitude;
                point.y = (long) pt.location.latitude;
                destinationPosition.setPoint(point);
            }
        }
        return destinationPosition;
    }

    /**
     * Registers a new callback on each call, replacing the previous one, and returns whatever
     * requestPathInfo reports. The callback reports -1 on error or a null result, and 0 after
     * matching segments are updated; with no selected plan or an empty ride plan it returns
     * without notifying.
     */
    public boolean getOtherPathInfo(int planMode, long operateSeq, String srcuid, String dstuid, final IPathInfoListener listener) {
        pathInfoListener = null;
        if (null == pathInfoListener) {
            pathInfoListener = new OnPathInfoResultListener() {

                @Override
                public void onPathInfoResult(int error, PathInfo searchResult) {
                    if (error != 0 || searchResult == null) {
                        if (null != listener) {
                            listener.onPathInfo(-1, selectedPlan);
                        }
                        return;
                    }
                    TransferPlan transferPlan = selectedPlan;
                    if (null == transferPlan || null == transferPlan.ridePlan || transferPlan.ridePlan.size() <= 0) {
                        return;
                    }
                    int ridePlanCount = selectedPlan.ridePlan.size();
                    for (int i = 0; i < ridePlanCount; i++) {
                        TransferSegment seg = selectedPlan.ridePlan.get(i);
                        if (null == seg) {
                            continue;
                        }
                        List<OptionPath> optionPaths = seg.optionPaths;
                        if (null == optionPaths || optionPaths.size() <= 0) {
                            continue;
                        }
                        int count = optionPaths.size();
                        // The original first path is captured before the loop so the swap moves it
                        // to the matched slot, e.g. [A, B, C] with C matching becomes [C, B, A].
                        OptionPath defaultPath = optionPaths.get(0);
                        for (int j = 0; j < count; j++) {
                            if (null == optionPaths.get(j)) {
                                continue;
                            }
                            OptionPath path = optionPaths.get(j);
                            // Every segment is scanned, so the same path id appearing in several
                            // segments updates each of them.
                            if (searchResult.pathID == path.pathId) {
                                // move the matching path to the front
                                if (j != 0) {
                                    optionPaths.set(0, path);
                                    optionPaths.set(j, defaultPath);
                                }
                                seg.pathLineId = searchResult.pathID;
                                seg.distance = searchResult.distance;
                                seg.shapeCoords = searchResult.shapeCoords;
                                seg.passStations = searchResult.passStations;
                                seg.pathName = searchResult.pathName;
                                if (!TextUtils.isEmpty(seg.pathName)) {
                                    StringBuilder name = new StringBuilder(seg.pathName);
                                    // The line name is the text before the first "(", e.g.
                                    // "12(North)" gives "12"; with no bracket the whole name is
                                    // used, and an empty name leaves pathLineName unchanged.
                                    int bracket = name.indexOf("(");
                                    seg.pathLineName = bracket >= 0 ? name.substring(0, bracket) : seg.pathName;
                                }
                                seg.type = searchResult.type;
                                // Only the first matching path in a segment is applied.
                                break;
                            }
                        }
                    }
                    if (null != listener) {
                        listener.onPathInfo(0, selectedPlan);
                    }
                }
            };
        }
        busPlan.setOnPathInfoResultlistener(pathInfoListener);

        return busPlan.requestPathInfo(planMode, operateSeq, srcuid, dstuid);
    }

    public int getPlanMode() {
        if (null != planOption) {
            return planOption.planMode;
        }

        // Mode 1 is reported when no plan has been started.
        return 1;
    }

    public ArrayList<TransferPlan> getRouteDetailList() {
        synchronized (lock) {
            return routeDetailList;
        }
    }

    public TransferPlan getSelectBusLine() {
        synchronized (lock) {
            return selectedPlan;
        }
    }

    public HPRoutePlanAPI.HPRPPosition getStart() {
        if (null == startPosition) {
            startPosition = new HPRoutePlanAPI.HPRPPosition();
        }
        if (null != planOption) {
            CoordinatePoint pt = planOption.start;
            if (null != pt && null != pt.location) {
                startPosition.uiName = pt.name;
                HPDefine.HPWPoint point = new HPDefine.HPWPoint();
                point.x = (long) pt.location.longitude;
                point.y = (long) pt.location.latitude;
                startPosition.setPoint(point);
            }
        }
        return startPosition;
    }

    public void hideBusLineOverlay() {
        if (null != busPlanOverlay) {
            busPlanOverlay.setPopOverlayVisible(false);
            busPlanOverlay.hide();
        }
    }

    public void hidePopStation() {
        if (null != busPlanOverlay) {
            busPlanOverlay.removePopOverlay();
        }
    }

    public boolean isPlannedRoute() {
        synchronized (lock) {
            return routePlanned;
        }
    }

    public boolean isPlanningRoute() {
        synchronized (lock) {
            return routePlanning;
        }
    }

    /**
     * True only when a plan option exists and its startTime is positive.
     */
    public boolean isStartNowPlan() {
        if (null != planOption && planOption.startTime > 0) {
            return true;
        }
        return false;
    }

    /**
     * Notifies the start before validating, then clears earlier results but leaves the drawn
     * overlay. Invalid coordinates fail with -1 and keep the previous planOption; otherwise it
     * returns 0 at once and the outcome arrives through the callback.
     */
    public int planoute(BusPlanOption option, final IRoutePlanListener listener) {
        if (null != listener) {
            listener.onRoutePlanStart();
        }

        resetState();
        routePlanning = true;
        CoordinatePoint from = option.start;
        CoordinatePoint to = option.destination;
        if (!RouteUtil.isValidCoordinate(from) || !RouteUtil.isValidCoordinate(to)) {
            if (null != listener) {
                listener.onRoutePlanFail(-1);
            }
            routePlanning = false;
            return -1;
        }
        planOption = option;

        // A fresh callback per request captures this call's listener.
        busPlanListener = null;
        if (null == busPlanListener) {
            busPlanListener = new OnBusPlanResultListener() {

                @Override
                public void onBusPlanResult(int error, BusPlanResult result) {
                    if (!routePlanning) {
                        return;
                    }
                    routePlanning = false;
                    if (error == 0 && result != null) {

                        // The list is refilled only after setSelectBusLine has drawn the first
                        // plan and zoomed to it.
                        routeDetailList.clear();
                        if (null != result.getTransferPlans() && result.getTransferPlans().size() > 0) {
                            setSelectBusLine(result.getTransferPlans().get(0));

                            routePlanned = true;
                            routeDetailList.addAll(result.getTransferPlans());
                            if (null != listener) {
                                listener.onRoutePlanSucess();
                            }
                        } else {
                            // An empty result reaches onRoutePlanFail with error 0, since this
                            // branch is only taken when error is 0.
                            resetState();
                            if (null != listener) {
                                listener.onRoutePlanFail(error);
                            }
                        }
                    } else {
                        // No clearing is needed here because resetState already emptied the list
                        // when the request started.
                        if (null != listener) {
                            listener.onRoutePlanFail(error);
                        }
                    }
                }
            };
        }
        busPlan.setOnBusPlanlistener(busPlanListener);
        busPlan.plan(option);
        return 0;
    }

    /**
     * Selecting a plan always redraws it and zooms the map to fit.
     */
    public void setSelectBusLine(TransferPlan busLine) {
        synchronized (lock) {
            this.selectedPlan = busLine;
            showPlanOverlay(busLine, true);

        }
    }

    public void showBusLineOverlay() {
        if (null != busPlanOverlay) {
            busPlanOverlay.setPopOverlayVisible(true);
            busPlanOverlay.show();
        }
    }

    // Redraws the plan only when the zoom level crosses the low-zoom threshold.
    public void updateBusLineViewInCurMapLevel() {
        int level = CldMapApi.getZoomLevel();
        if (null != busPlanOverlay) {
            // Pop visibility is updated on every call, even when no redraw follows.
            busPlanOverlay.setPopOverlayVisible(level <= popOverlayZoomLevel);
        }
        // Both levels below the threshold (e.g. 3 to 5) or both at or above it (e.g. 7 to 9) skip
        // the redraw; crossing it, e.g. 7 to 4, redraws without fitting, and showPlanOverlay
        // records the new level.
        if (lastZoomLevel >= 0 && lastZoomLevel < lowZoomThreshold && level < lowZoomThreshold) {
            return;
        } else if (lastZoomLevel >= lowZoomThreshold && level >= lowZoomThreshold) {
            return;
        } else {
            showPlanOverlay(selectedPlan, false);
        }
    }

    /**
     * Leaves planOption and the overlay untouched, so start and destination positions still
     * reflect the last valid request.
     */
    private void resetState() {
        synchronized (lock) {
            selectedPlan = null;
            routePlanned = false;
            routePlanning = false;
            routeDetailList.clear();
        }
    }

    /**
     * Receives 0 after a path update or -1 on failure, together with the selected plan as it
     * stands.
     */
    public interface IPathInfoListener {
        void onPathInfo(int error, TransferPlan bus);
    }

    /**
     * The zoom level is recorded before drawing so later zoom checks compare against the level at
     * which this plan was drawn. The single overlay is removed from the map or created, given the
     * plan, then added back.
     */
    public void showPlanOverlay(final TransferPlan plan, final boolean isFit) {
        lastZoomLevel = CldMapApi.getZoomLevel();
        if (null != busPlanOverlay) {
            busPlanOverlay.removeFromMap();
        } else {
            busPlanOverlay = new BusPlanOverlay();
        }
        busPlanOverlay.setData(plan);
        busPlanOverlay.addToMap();
        if (isFit) {
            busPlanOverlay.zoomToSpan();
        }
    }

    /**
     * Redraws the selected plan and zooms it into view.
     */
    public void fitMap() {
        showPlanOverlay(selectedPlan, true);
    }

    public List<TransferPlan> getAllBusLine() {
        // Returns the same list as getRouteDetailList, but without taking the lock.
        return routeDetailList;
    }

    public void setBottomRightAglinDrable(Drawable drawable) {
        this.bottomRightDrawable = drawable;
    }

    public void setTopLeftAglinDrable(Drawable drawable) {
        this.topLeftDrawable = drawable;
    }
}
