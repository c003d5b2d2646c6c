/*
 * Plans truck routes through the shared CldRoute engine and relays the outcome to a
 * RoutePlanListener. Each public planning entry point (arriving at the destination, importing a
 * route, matching a GPS track, planning with a construction id) fills in missing nodes and
 * defaults, then funnels into the nine-argument hyRoutePlan. That method converts the nodes to a
 * RoutePlanParam, adds truck settings from an HYRoutePlanParm and starts planning. Its failure and
 * success callbacks run on the main thread. The class is a lazily created singleton that also
 * keeps the picture URL found for a construction point and that URL's prefix.
 */
package com.belbetra.navisdk.hy.routeplan;

import android.content.Context;
import android.text.TextUtils;

import com.belbetra.navisdk.hy.utils.CldTruckUtil;
import com.belbetra.navisdk.routeinfo.ConstructionResInfo;
import com.belbetra.navisdk.routeplan.CldRoutePlaner;
import com.belbetra.navisdk.routeplan.RoutePlanNode;
import com.belbetra.navisdk.util.view.CldProgress;
import com.belbetra.navisdk.utils.CldNaviSdkUtils;
import com.belbetra.navisdk.utils.CldRoutePreUtil;
import com.belbetra.navisdk.utils.CldRouteUtil;
import com.belbetra.net.CldHttpClient;
import com.belbetra.net.CldResponse;
import com.android.volley.VolleyError;
import com.belbetra.nv.hy.main.CldHyRoute;
import com.belbetra.nv.hy.main.CldRouteLimit;
import com.belbetra.nv.location.CldLocator;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.map.CldMapController;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.route.RouteTrackParams;
import com.belbetra.nv.route.entity.RoutePlanParam;
import com.belbetra.nv.route.listener.IRoutePlanListener;
import com.belbetra.ols.tools.CldToolKit;

import hmi.packages.HPLocAPI;
import hmi.packages.HPRoutePlanAPI;

import java.util.List;

public class CldHYRoutePlaner extends CldRoutePlaner {
    private String picUrl;
    private String picUrlHead;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile CldHYRoutePlaner instance;

    public static CldHYRoutePlaner getInstance() {
        if (instance == null) {
            synchronized (CldHYRoutePlaner.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new CldHYRoutePlaner();
                }
            }
        }
        return instance;
    }


    public void arriveAt(RoutePlanNode start, List<RoutePlanNode> pass, List<RoutePlanNode> forbid,
                         HYRoutePlanParm hyRoutePlanParm, RoutePlanListener listener) {
        // A null start is filled from the current location when eLocateStatus is 2, otherwise from
        // the route's start point; a caller-supplied start is used as given, even at zero
        // coordinates.
        if (start == null) {
            HPLocAPI.HPLocCurrentPosition locCurrentPosition = CldLocator.getCurrentPosition();
            if (locCurrentPosition != null && locCurrentPosition.eLocateStatus == 2) {
                start = new RoutePlanNode(locCurrentPosition.getPosition().y, locCurrentPosition.getPosition().x, "", "");
            }
            // Also catches a located position that reads 0 on either axis, e.g. latitude 0 falls
            // back to CldRoute's start.
            if (start == null || start.getLatitude() == 0 || start.getLongitude() == 0) {
                start = new RoutePlanNode(CldRoute.getStart().getPoint().y, CldRoute.getStart().getPoint().x, "", "");
            }
        }
        // The end is always the route's current destination; node constructors take y as latitude
        // and x as longitude.
        RoutePlanNode end = new RoutePlanNode(CldRoute.getDestination().getPoint().y,
                CldRoute.getDestination().getPoint().x, "", "");
        // arriveAtPending is raised before planning, which runs with no context, route type 1 and
        // plan mode 1.
        CldRoute.arriveAtPending = true;
        hyRoutePlan(null, start, pass, forbid, end, 1, hyRoutePlanParm, listener, 1);
    }




    /**
     * 导航算路
     */
    public void hyRoutePlan(final Context context, final RoutePlanNode start, final List<RoutePlanNode> pass,
                            final RoutePlanNode end, /** Routetype **/
                            final int type, final HYRoutePlanParm hyRoutePlanParm, /**
     * 算路策略参数，不需要则传 null
     **/
                            final RoutePlanListener planlistener) {
        // Defaults planMode to 1.
        hyRoutePlan(context, start, pass, end, type, hyRoutePlanParm, planlistener, 1);
    }

    /***
     * 按指定的算路模式算路
     *
     * @param planMode 算路模式
     */
    public void hyRoutePlan(final Context context, final RoutePlanNode start, final List<RoutePlanNode> pass,
                            final RoutePlanNode end, /** Routetype **/
                            final int type, final HYRoutePlanParm hyRoutePlanParm, /**
     * 算路策略参数，不需要则传 null
     **/
                            final RoutePlanListener planlistener, final int planMode) {
        // Passes no forbidden nodes.
        hyRoutePlan(context, start, pass, null, end, type, hyRoutePlanParm, planlistener, planMode);
    }

    /**
     * @param context 项目上下文
     * @param start  起点
     * @param pass   途经点 已带顺序
     * @param forbid 禁经点
     * @param end    终点
     * @param type   Routetype
     * @param hyRoutePlanParm 算路策略参数，不需要则传 null
     * @param planlistener
     * @param planMode       算路模式
     */
    public void hyRoutePlan(final Context context, final RoutePlanNode start, final List<RoutePlanNode> pass,
                             final List<RoutePlanNode> forbid, final RoutePlanNode end, /** Routetype **/
                             final int type, final HYRoutePlanParm hyRoutePlanParm,
                             final RoutePlanListener planlistener, final int planMode) {
        // A null conversion ends here with code -1; planRoute is not called, so no start, cancel
        // or success callback follows.
        final RoutePlanParam convertedParam = CldRoutePreUtil.planParamsConvert(start, pass, forbid, end, type, false, true, planMode, CldRoute.isLoadRoute());
        if (convertedParam == null) {
            CldProgress.cancelProgress();
            if (planlistener != null) {
                planlistener.onRoutePlanFaied(-1, "无网络、不能离线规划，路径规划失败");
            }
            return;
        }
        HYRoutePlanParm tempParm = null;
        // A null strategy becomes a default HYRoutePlanParm, so truck settings are always built
        // from a non-null value.
        if (hyRoutePlanParm == null) {
            tempParm = new HYRoutePlanParm();
        } else {
            tempParm = hyRoutePlanParm;
        }
        // weightFlag maps to two booleans: 1 sets tollPreferred only, 2 sets ferryPreferred only,
        // 3 sets neither.
        convertedParam.tollPreferred = tempParm.weightFlag == HYRoutePlanParm.HYWeightFlag.WT_AVOID_LIMIT;
        convertedParam.ferryPreferred = tempParm.weightFlag == HYRoutePlanParm.HYWeightFlag.WT_NO_AVOID_BUT_PLAY;
        convertedParam.truckSetting = CldTruckUtil.newTrucksetting(tempParm, planMode);
        // 置算路模式
        if (tempParm.isMultiRoute && planMode != 3) {
            // Bit 8 is OR-ed in for multi-route unless planMode is 3, keeping existing bits; e.g.
            // mode 1 becomes 9.
            convertedParam.planMode |= 8;
        }
        // Stores the effective strategy, defaults included, in CldTruckUtil.
        CldTruckUtil.setHYRoutePlanParm(tempParm);
        // Forbidding highways takes effect only when type equals 1 << 4 (16); any other type
        // clears the flag.
        CldRouteLimit.getInstance().setCalForbiddenHw((tempParm.isForbiddenHighway && type == 1 << 4) ? true : false);
        CldRoute.planRoute(convertedParam, new IRoutePlanListener() {
            @Override
            public void onRoutePlanCancle() {
                // Cancel is handled directly, not posted to the main thread as fail and success
                // are.
                CldProgress.cancelProgress();
                if (planlistener != null) {
                    planlistener.onRoutePlanCanceled();
                }
            }

            @Override
            public void onRoutePlanStart() {
                // A previously planned route is taken off the map and cleared when a new plan
                // starts.
                if (CldRoute.isPlannedRoute()) {
                    CldMapApi.cancelWholeRoute();
                    CldRoute.clearRoute();
                }
            }


            @Override
            public void onRoutePlanFail(final int errCode) {
                // Posted to the main thread, where the progress indicator is dismissed and the
                // error code is turned into a message for the listener.
                CldToolKit.runOnMainThreadAsync(new Runnable() {
                    @Override
                    public void run() {
                        CldProgress.cancelProgress();
                        if (planlistener != null) {
                            String errMsg = CldRouteUtil.formateError(errCode);
                            planlistener.onRoutePlanFaied(errCode, errMsg);
                        }
                    }
                });
            }

            @Override
            public void onRoutePlanSucess() {
                CldToolKit.runOnMainThreadAsync(new Runnable() {
                    @Override
                    public void run() {
                        // Records plan type 1 and the route type as preference, resets an existing
                        // whole-route view before showing the new one, then notifies the listener
                        // and refreshes the map last.
                        CldRouteUtil.setRoutePlanType(1);
                        CldRoutePreUtil.setPlanPreference(type);
                        CldProgress.cancelProgress();
                        if (CldMapApi.isWholeRoute()) {
                            CldMapApi.cancelWholeRoute();
                        }
                        CldMapApi.showWholeRoute();
                        if (planlistener != null) {
                            planlistener.onRoutePlanSuccessed();
                        }

                        CldMapController.getInstatnce().updateMap(true);
                    }
                });
            }
        });
    }

    /**
     * 带施工信息的导航算路：查到施工点坐标时以其为终点，否则按原终点算路
     *
     * @param context
     * @param start
     * @param pass
     * @param forbid
     * @param end
     * @param hyRoutePlanParm
     * @param type
     * @param planlistener
     * @param constructionId
     * @param planMode
     */
    public void hyRoutePlan(final Context context, final RoutePlanNode start, final List<RoutePlanNode> pass,
                            final List<RoutePlanNode> forbid, final RoutePlanNode end,
                            final HYRoutePlanParm hyRoutePlanParm, /** Routetype **/
                            final int type, /**
     * 算路策略参数，不需要则传 null
     **/
                            final RoutePlanListener planlistener, final String constructionId, final int planMode) {

        // An empty id plans to the given end at once; otherwise planning waits for the
        // construction lookup.
        if (TextUtils.isEmpty(constructionId)) {
            hyRoutePlan(context, start, pass, forbid, end, type, hyRoutePlanParm, planlistener, planMode);
        } else {
            // A prefix set through setPicUrlHead wins; the built-in default is used only when none
            // was set.
            if (picUrlHead == null) {
                picUrlHead = "http://203.0.113.18:5180";
            }
            // The auth value is sent as UserKey on both the details and the download URL.
            String userKey = CldNaviSdkUtils.getAuthValue(context);
            String mPicUrlHeadNew = picUrlHead + "/Functions/GetPictureDetails?ConstructionId=" + constructionId + "&UserKey=" + userKey;
            // Cleared before each lookup so getPicUrl does not return the picture of an earlier
            // construction point.
            picUrl = null;
            CldHttpClient.get(mPicUrlHeadNew, ConstructionResInfo.class,
                    new CldResponse.ICldResponse<ConstructionResInfo>() {
                        @Override
                        public void onResponse(ConstructionResInfo response) {
                            // Each failure path (null response, nonzero Code, empty data, coords
                            // or picture name, and a network error) falls back to planning to the
                            // original end.
                            if (response == null) {
                                hyRoutePlan(context, start, pass, forbid, end, type, hyRoutePlanParm, planlistener, planMode);
                            } else {
                                if (response.Code == 0) {
                                    if (response.Data == null || response.Data.size() == 0 || response.Data.get(0).Coords == null || response.Data.get(0).Coords.size() == 0
                                            || TextUtils.isEmpty(response.Data.get(0).PictrueName)) {
                                        hyRoutePlan(context, start, pass, forbid, end, type, hyRoutePlanParm, planlistener, planMode);
                                    } else {
                                        // The first coordinate of the first data entry becomes the
                                        // end, Y as latitude and X as longitude, in the CLD
                                        // coordinate type.
                                        RoutePlanNode constructionNode = new RoutePlanNode(response.Data.get(0).Coords.get(0).Y, response.Data.get(0).Coords.get(0).X, "", "", RoutePlanNode.CoordinateType.CLD);
                                        hyRoutePlan(context, start, pass, forbid, constructionNode, type, hyRoutePlanParm, planlistener, planMode);

                                        // The download URL is built only here, after planning to
                                        // the construction point has been started.
                                        picUrl = picUrlHead + "/Functions/DownloadFile?UserKey=" + userKey + "&PictrueName=" + response.Data.get(0).PictrueName;
                                    }

                                } else {
                                    hyRoutePlan(context, start, pass, forbid, end, type, hyRoutePlanParm, planlistener, planMode);
                                }
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hyRoutePlan(context, start, pass, forbid, end, type, hyRoutePlanParm, planlistener, planMode);
                        }

                        @Override
                        public void onGetReqKey(String reqKey) {
                        }

                    });
        }

    }

    /**
     * Null until a construction lookup returns usable data.
     */
    public String getPicUrl() {
        return picUrl;
    }

    /**
     * 导入路线，起点或终点为空时取当前导航位置
     *
     * @param routeData
     * @param start
     * @param end
     * @param hyRoutePlanParm
     * @param listener
     */

    public void importRoute(final String routeData, RoutePlanNode start, RoutePlanNode end, HYRoutePlanParm hyRoutePlanParm, final RoutePlanListener listener) {
        // The route data is stored on CldRoute before planning starts; a null start or end is
        // replaced by the current navigation position.
        CldRoute.importRouteData = routeData;
        if (start == null) {
            start = new RoutePlanNode(CldRoute.getCurNaviPos().getPoint().y, CldRoute.getCurNaviPos().getPoint().x, "", "");
        }
        if (end == null) {
            end = new RoutePlanNode(CldRoute.getCurNaviPos().getPoint().y, CldRoute.getCurNaviPos().getPoint().x, "", "");
        }
        // Plans with route type 1, plan mode 1 and no pass or forbidden nodes.
        hyRoutePlan(null, start, null, null, end, 1, hyRoutePlanParm, listener, 1);
    }

    /**
     * 导入路线，起点和终点均取当前导航位置
     *
     * @param routeData
     * @param hyRoutePlanParm
     * @param listener
     */
    public void importRoute(final String routeData, HYRoutePlanParm hyRoutePlanParm, final RoutePlanListener listener) {
        CldRoute.importRouteData = routeData;
        // Start and end are the same point, the current navigation position.
        RoutePlanNode start = new RoutePlanNode(CldRoute.getCurNaviPos().getPoint().y, CldRoute.getCurNaviPos().getPoint().x, "", "");
        RoutePlanNode end = new RoutePlanNode(CldRoute.getCurNaviPos().getPoint().y, CldRoute.getCurNaviPos().getPoint().x, "", "");
        hyRoutePlan(null, start, null, null, end, 1, hyRoutePlanParm, listener, 1);
    }

    //设置当前日期是否被限制
    public void setDateLimitted(boolean isdate) {
        CldHyRoute.setSyncTodayInfo(isdate);
    }

    public void setTrackReplanParam(int SearchRadius, int SearchLimit, int RetryLimit) {
        RouteTrackParams trackPlanRouteParam = CldRoute.trackPlanParam;
        // Does nothing while CldRoute holds no track params, e.g. before trackPlan has run.
        if (trackPlanRouteParam != null) {
            trackPlanRouteParam.searchRadius = SearchRadius;
            trackPlanRouteParam.searchLimit = SearchLimit;
            trackPlanRouteParam.retryLimit = RetryLimit;
        }
    }

    /**
     * GPS轨迹匹配
     *
     * @param aTrckPoint      轨迹点数组
     * @param aTrckPointCount 轨迹点的数量
     * @param aSampling       采样数量
     * @param aMode           规划模式
     */
    public void trackPlan(HPRoutePlanAPI.HPRpTrackPoint[] aTrckPoint, int aTrckPointCount, int aSampling, int aMode, HYRoutePlanParm hyRoutePlanParm, final RoutePlanListener listener) {
        // A fresh params object replaces the shared one, so values set earlier through
        // setTrackReplanParam are not carried over.
        RouteTrackParams trackPlanRouteParam = new RouteTrackParams();
        CldRoute.trackPlanParam = trackPlanRouteParam;
        trackPlanRouteParam.trackPoints = aTrckPoint;
        trackPlanRouteParam.count = aTrckPointCount;
        trackPlanRouteParam.sampleStep = aSampling;
        // The first point is the start and the point at aTrckPointCount - 1 the end, e.g. count 5
        // uses index 4.
        RoutePlanNode start = new RoutePlanNode(aTrckPoint[0].Y, aTrckPoint[0].X, "", "");
        RoutePlanNode end = new RoutePlanNode(aTrckPoint[aTrckPointCount - 1].Y, aTrckPoint[aTrckPointCount - 1].X, "", "");
        // aMode is passed as the route type, and plan mode defaults to 1.
        hyRoutePlan(null, start, null, end, aMode, hyRoutePlanParm, listener);
    }

    public void setReplanScheme(int TimeThreshold, int ErrorThreshold, int DevitionThreshold) {
        CldRoute.setReplanScheme(TimeThreshold, ErrorThreshold, DevitionThreshold);
    }

    public void setPicUrlHead(String picUrlHead) {
        this.picUrlHead = picUrlHead;
    }
}
