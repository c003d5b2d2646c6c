/*
 * Keeps two lists of nearby fellow users for the navigation map: those inside the visible map area
 * and those along the planned route. A single shared instance runs a periodic task that, depending
 * on network state and the clan update mode, sends asynchronous requests through CldKPositionAPI;
 * the callbacks replace the lists under one shared lock and notify a listener with a type code.
 * Route results are filtered to fellows that can be matched onto the route, sorted by distance
 * from the route start, and those distances are kept in a parallel array. Readers receive copies
 * of the lists, with route distances recomputed against current guidance progress.
 */
package com.belbetra.nv.kclan;

import com.belbetra.device.CldPhoneManager;
import com.belbetra.log.CldLog;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.guide.guider.CldGuider;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.setting.CldKclanSetting;
import com.belbetra.nv.util.AppEnvUtil;
import com.belbetra.ols.module.position.CldKPositionAPI;
import com.belbetra.ols.module.position.bean.CldKFellow;
import com.belbetra.utils.CldTask;

import hmi.mapctrls.HPMapAPI;
import hmi.packages.HPDefine;
import hmi.packages.HPGuidanceAPI;
import hmi.packages.HPRoutePlanAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.ScheduledFuture;

/**
 * 猎友
 */
public class CldKNvUser {

    /**
     * Created on the first call to getInstance and reused after that.
     */
    private static CldKNvUser instance;

    /**
     * Static accessors like this one expose private fields to other classes; list getters return
     * the live list, not a copy.
     */
    public static long getLastViewTime(CldKNvUser cldKNvUser) {
        return cldKNvUser.lastViewTime;
    }

    /**
     * Only the first listener set is kept; see setKNvUserListener.
     */
    private ICldKNvUserListener listener;

    /**
     * 视野猎友请求间隔
     */
    private final int viewRefreshInterval = 30 * 1000;
    /**
     * 路线猎友请求间隔
     */
    private final int routeRefreshInterval = 30 * 1000;
    /**
     * 视野内猎友无效时间,超时从视野列表中删除
     */
    private final int staleFellowTimeout = 5 * 60 * 1000;
    /**
     * Guards viewFellows, routeFellows and routeKDistances, which the network callbacks write and
     * the getters and timer task read.
     */
    private Object lock = new Object();
    /**
     * 视野内猎友
     */
    private List<CldKFellow> viewFellows = new ArrayList<>();
    /**
     * 路线上猎友
     */
    private List<CldKFellow> routeFellows = new ArrayList<>();
    /**
     * 路线上猎友距起始点的距离
     */
    private int[] routeKDistances = null;

    /**
     * The map scale value is compared against this; at or above it, no view request is sent.
     */
    private final int maxViewScale = 1222992;

    /**
     * 上次更新路线猎友时间
     */
    private long lastRouteTime = 0;
    /**
     * 上次更新视野内猎友时间
     */
    private long lastViewTime = 0;
    /**
     * 上次请求视野内猎友时的地图视野范围
     */
    private HPDefine.HPWPoint[] lastViewRect = null;

    /**
     * Non-null while the periodic task is scheduled, so startTask and stopTask can tell whether it
     * is running.
     */
    private ScheduledFuture<?> refreshTask = null;

    public static CldKNvUser getInstance() {
        if (instance == null) {
            instance = new CldKNvUser();
        }
        return instance;
    }

    private CldKNvUser() {

    }

    /**
     * 路线变化,清除之前数据
     */
    public void cleanRouteKUser() {
        // Emptying the list under the lock means getters return no route fellows until the new
        // request's callback fills it again.
        synchronized (lock) {
            routeFellows.clear();
        }
        tryToGetRouteKU();
    }

    /**
     * 获取路线上猎友列表
     */
    public List<CldKFellow> getRouteKFellow() {
        if (!CldRoute.isPlannedRoute()) {
            return null;
        }
        CldGuider guider = CldGuide.getNavigator2();
        if (guider == null) {
            return null;
        }
        // Distance already travelled is total route length minus remaining length; for example
        // 20000 total and 18000 remaining gives 2000.
        int guidedLen = 0;
        HPGuidanceAPI.HPGDInfo gdInfo = guider.getNavigationInfomation();
        if (gdInfo == null) {
            return null;
        }
        guidedLen = gdInfo.lTotalDistance - gdInfo.lRemDistance;

        List<CldKFellow> fellows = new ArrayList<CldKFellow>();
        // The copy is taken and updated under the lock so routeFellows and routeKDistances stay
        // index-aligned while read; the copied list holds the same fellow objects, so setDis also
        // changes the shared entries.
        synchronized (lock) {
            fellows.addAll(routeFellows);
            int index = 0;
            for (CldKFellow fellow : fellows) {
                //猎友距离=路线起点->距离猎友最近的道路uid的长度 - 路线起点->导航进度终点的长度
                fellow.setDis(routeKDistances[index] - guidedLen);
                index++;
            }
        }
        return fellows;
    }

    /**
     * 获取视野内猎友，并加入路线上不重复的猎友
     */
    public List<CldKFellow> getViewKFellow() {
        List<CldKFellow> fellows = new ArrayList<CldKFellow>();
        synchronized (lock) {
            fellows.addAll(viewFellows);
            // 在路线引导范围内，并且路线上猎友与视野内猎友不重复,添加到列表中
            if (CldRoute.isPlannedRoute() && routeFellows.size() > 0) {
                for (CldKFellow fellow : routeFellows) {
                    if (!containsFellow(viewFellows, fellow)) {
                        fellows.add(fellow);
                    }
                }
            }
        }
        return fellows;
    }

    /**
     * 设置猎友变化回调
     */
    public void setKNvUserListener(ICldKNvUserListener listener) {
        // Later calls are ignored once a listener is set, so a replacement needs a new mechanism.
        if (this.listener == null) {
            this.listener = listener;
        }
    }

    /**
     * 开启定时任务
     */
    public void startTask() {
        if (refreshTask == null) {
            // The task first runs after 6 seconds and then every 3 seconds; each tick does nothing
            // without network or when the clan update mode is off.
            refreshTask = CldTask.schedule(new TimerTask() {// 周期性查询

                @Override
                public void run() {
                    if (!AppEnvUtil.isNetworkAvailable()) {
                        return; //无网络
                    }
                    if (!CldKNvClanBase.getInstance().isKClanUpdateMode()) {
                        return;
                    }
                    long curTime = System.currentTimeMillis();
                    // Both differences use absolute values, so a clock moved backwards still
                    // produces a positive gap.
                    long viewTimeDiff = Math.abs(curTime - lastViewTime);
                    long routeTimeDiff = Math.abs(curTime - lastRouteTime);

                    // Outside route update mode, the view list is refreshed once more than 30
                    // seconds have passed since the last view request.
                    if (viewTimeDiff > viewRefreshInterval && !CldKNvClanBase.getInstance().isKClanRouteUpdateMode()) {
                        tryToGetViewKU();
                    }
                    // 路线模式更新,如果在引导模式
                    if (routeTimeDiff > routeRefreshInterval && CldKNvClanBase.getInstance().isKClanRouteUpdateMode()
                            && CldGuide.isGuiding()) {
                        // In route update mode, and only while guiding, each 30-second cycle
                        // refreshes both the view and the route lists.
                        tryToGetViewKU();
                        refreshRouteKU(CldKNvUser.this);
                        lastRouteTime = curTime;
                    }
                    // 视野中猎友,距上次更新超时则清空
                    if (viewTimeDiff > staleFellowTimeout) {
                        synchronized (lock) {
                            viewFellows.clear();
                        }
                    }
                }

            }, 6000, 3 * 1000);
        }
    }

    /**
     * 关闭定时任务
     */
    public void stopTask() {
        if (refreshTask != null) {
            // Passing false lets a tick that is already running finish instead of interrupting it.
            refreshTask.cancel(false);
            refreshTask = null;
        }
    }

    /**
     * 尝试获取路线上猎友
     */
    public void tryToGetRouteKU() {
        requestRouteKFellows();
        // The timestamp is updated even when requestRouteKFellows returned early, so the timer
        // waits a full interval before trying again.
        lastRouteTime = System.currentTimeMillis();
    }

    /**
     * 尝试获取视野内猎友
     */
    public void tryToGetViewKU() {
        // Does nothing when the view-fellow setting is off.
        if (!CldKclanSetting.isViewKFellowOpen()) {
            return;
        }
        // 比例尺过大时不请求视野猎友
        HPMapAPI hpMapAPI = CldNvBaseEnv.getHpSysEnv().getMapView();
        int zoomIndex = hpMapAPI.getScaleIndex();
        int zoomVal = hpMapAPI.getScaleValue(zoomIndex);
        if (zoomVal >= maxViewScale) {
            CldLog.d("kuser", "zoom value :" + zoomVal + ">= max:" + maxViewScale);
            // Type 0 tells the listener that the zoom is too wide for view fellows.
            if (listener != null) {
                listener.onKuserDataChanged(0);
            }
            return;
        }

        long curTime = System.currentTimeMillis();
        long diffTime = Math.abs(curTime - lastViewTime);

        // 超过了3秒才允许执行
        if (diffTime > 3000) {
            HPDefine.HPWPoint[] currViewRect = CldMapApi.getWinWorldRect(0, 0, CldPhoneManager.getScreenWidth(),
                    CldPhoneManager.getScreenHeight());
            boolean bRequestViewKU = true;
            // Within 30 seconds of the last request, a small pan is ignored: if the top-left
            // corner moved no more than a third of the smaller width and height in each axis,
            // nothing is sent. Example: widths 9000 and 12000 give a limit of 3000, so a 2000
            // shift is skipped.
            if (lastViewRect != null && diffTime <= viewRefreshInterval) {
                long lastViewWidth = Math.abs(lastViewRect[1].x - lastViewRect[0].x);
                long lastViewHeight = Math.abs(lastViewRect[1].y - lastViewRect[0].y);
                long currViewWidth = Math.abs(currViewRect[1].x - currViewRect[0].x);
                long currViewHeight = Math.abs(currViewRect[1].y - currViewRect[0].y);
                long minWidthInterval = Math.min(lastViewWidth, currViewWidth);
                long minHeightInterval = Math.min(lastViewHeight, currViewHeight);
                long offsetWidth = minWidthInterval / 3;
                long offsetheight = minHeightInterval / 3;
                long left = Math.abs(lastViewRect[0].x - currViewRect[0].x);
                long top = Math.abs(lastViewRect[0].y - currViewRect[0].y);
                if (left <= offsetWidth && top <= offsetheight) {
                    bRequestViewKU = false;
                }
            }
            if (bRequestViewKU) {
                requestViewKFellows(currViewRect);
                // The rectangle and time are saved only when a request is sent, so later pans are
                // measured from the last requested area.
                lastViewRect = currViewRect;
                lastViewTime = curTime;
            }
        }

    }

    /**
     * 请求路线上猎友
     */
    private void requestRouteKFellows() {
        // Does nothing when the route-fellow setting is off or while no settled route exists (not
        // planned, planning, or replanning after leaving the route).
        if (!CldKclanSetting.isRouteKFellowOpen()) {
            return;
        }
        if (!CldRoute.isPlannedRoute() || CldRoute.isPlanningRoute() || CldRoute.isYawingReplanningRoute()) {
            return;
        }
        final HPRoutePlanAPI routesAPI = CldNvBaseEnv.getHpSysEnv().getRoutePlanAPI();

        // The UID buffer holds 120 entries; its capacity goes in through hpLongResult, and after
        // getUIDs the same object carries the number filled.
        final HPRoutePlanAPI.HPRoadUID[] uids = new HPRoutePlanAPI.HPRoadUID[120];
        HPDefine.HPLongResult hpLongResult = new HPDefine.HPLongResult();
        hpLongResult.setData(uids.length);
        for (int i = 0; i < uids.length; i++) {
            uids[i] = new HPRoutePlanAPI.HPRoadUID();
        }
        // The radius is 200 unless guidance shows no progress yet (total distance equal to
        // remaining), in which case -1 is passed instead.
        int getUIConfidenceRadius = 200;
        // 导航信息，判断是否尚未开始引导
        CldGuider guider = CldGuide.getNavigator2();
        if (guider != null) {

            HPGuidanceAPI.HPGDInfo gdInfo = guider.getNavigationInfomation();
            if (gdInfo != null) {
                if (gdInfo.lTotalDistance == gdInfo.lRemDistance) {
                    CldLog.d("rkuser", "totalDistance==remDistance lRadius==-1");
                    getUIConfidenceRadius = -1;
                } else {
                    CldLog.d("rkuser", "totalDistance:" + gdInfo.lTotalDistance + "!=remDistance:" + gdInfo.lRemDistance);
                }
            } else {
                CldLog.d("rkuser", "gdInfo isNull");
            }
        } else {
            CldLog.d("rkuser", "guider isNull");
        }

        int result = routesAPI.getUIDs(getUIConfidenceRadius, 60 * 1000, uids, hpLongResult);
        // A non-zero result ends the request without touching the current list.
        if (result != 0) {
            return;
        }
        StringBuilder duidsStringBuilder = new StringBuilder();
        int duidsSize = hpLongResult.getData();
        // The filled UIDs are joined with "-" separators, with no trailing separator.
        for (int i = 0; i < duidsSize; i++) {
            duidsStringBuilder.append(uids[i].UID);
            if (i != duidsSize - 1) {
                duidsStringBuilder.append("-");
            }
        }

        CldKPositionAPI.getInstance().getRoadKFellows(duidsSize, duidsStringBuilder.toString(),
                new CldKPositionAPI.ICldRoadKFellowListener() {

                    @Override
                    public void onGetRoadKFellowsResult(int error, List<CldKFellow> fellows) {
                        synchronized (lock) {
                            // The list is cleared before the result is checked, so an error or
                            // empty reply leaves no route fellows and sends no listener
                            // notification.
                            routeFellows.clear();
                            if (error == 0) {
                                if (fellows != null && fellows.size() > 0) {
                                    routeFellows.addAll(fellows);
                                    //转换距离
                                    routeKDistances = new int[fellows.size()];
                                    HPDefine.HPWPoint point = new HPDefine.HPWPoint();
                                    HPDefine.HPLongResult od = new HPDefine.HPLongResult();
                                    HPDefine.HPLongResult fellowDis = new HPDefine.HPLongResult();
                                    int index = 0;
                                    while (index < routeFellows.size()) {
                                        //猎友所在道路uid，必须是当前在路线或重规划路线上
                                        //路线起点按道路到猎友道路uid的距离
                                        od.setData(-1);
                                        //猎友所在道路到猎友的距离
                                        fellowDis.setData(-1);
                                        CldKFellow fellow = routeFellows.get(index);
                                        point.x = fellow.getX();
                                        point.y = fellow.getY();

                                        int ret = routesAPI.getPointToStartDistance(point, 50, od, fellowDis);
                                        // A fellow is dropped when its position cannot be matched
                                        // to the route; index is not advanced because removal
                                        // shifts the next fellow into this slot.
                                        if (ret != 0 || od.getData() == -1) {
                                            routeFellows.remove(index);
                                        } else {
                                            // The distance from the route start along the route is
                                            // stored on the fellow and later used for sorting.
                                            fellow.setDis(od.getData());
                                            CldLog.i("kuser", "duid: " + fellow.getDuid() + ", name: " + fellow.getKuName()
                                                    + ", dis: " + fellow.getDis());
                                            index++;
                                        }

                                    }
                                    // Sorts nearest to the route start first, comparing explicitly
                                    // rather than subtracting.
                                    Collections.sort(routeFellows, new Comparator<CldKFellow>() {
                                        @Override
                                        public int compare(CldKFellow o1, CldKFellow o2) {
                                            if (o1.getDis() > o2.getDis()) {
                                                return 1;
                                            } else if (o1.getDis() < o2.getDis()) {
                                                return -1;
                                            } else {
                                                return 0;
                                            }
                                        }
                                    });
                                    index = 0;
                                    // After sorting, the start distances are copied into
                                    // routeKDistances in list order, which keeps the index pairing
                                    // that getRouteKFellow relies on.
                                    for (CldKFellow fellow : routeFellows) {
                                        routeKDistances[index] = fellow.getDis();
                                        index++;
                                    }
                                    if (listener != null) {
                                        // Type 2 marks a full replacement of the route list.
                                        listener.onKuserDataChanged(2);
                                    }
                                }
                            }
                            CldLog.i("kuser", "route ku size: " + routeFellows.size());
                        }

                    }

                });
    }

    /**
     * Matches by duid alone; other fields may differ between the two lists.
     */
    private boolean containsFellow(List<CldKFellow> fellowList, CldKFellow fellow) {
        for (CldKFellow kFellow : fellowList) {
            if (kFellow.getDuid() == fellow.getDuid()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Receives the type codes described below, from the timer thread or from request callbacks.
     */
    public interface ICldKNvUserListener {
        /**
         * @param type 0:超过地图缩放比例；1：视野猎友回调，和路线猎友一样，不是增量数据；2:路线猎友回调
         */
        public void onKuserDataChanged(int type);
    }

    public static long getLastRouteTime(CldKNvUser cldKNvUser) {
        return cldKNvUser.lastRouteTime;
    }

    /**
     * Sends a route request directly; unlike tryToGetRouteKU, it leaves lastRouteTime unchanged.
     */
    public static void refreshRouteKU(CldKNvUser cldKNvUser) {
        cldKNvUser.requestRouteKFellows();
    }

    /**
     * Callers reading the lists returned by getViewFellows or getRouteFellows should hold this
     * lock, since callbacks change them in place.
     */
    public static Object getLock(CldKNvUser cldKNvUser) {
        return cldKNvUser.lock;
    }

    public static List getViewFellows(CldKNvUser cldKNvUser) {
        return cldKNvUser.viewFellows;
    }

    public static ICldKNvUserListener getListener(CldKNvUser cldKNvUser) {
        return cldKNvUser.listener;
    }

    /**
     * 请求视野猎友
     *
     * @param fellowView 视图所占的包围盒
     */
    private void requestViewKFellows(final HPDefine.HPWPoint[] fellowView) {
        // Expects two corners: index 0 as one corner and index 1 as the opposite one.
        if (fellowView == null) {
            return;
        }
        final HPDefine.HPWPoint mapSC = fellowView[0];
        final HPDefine.HPWPoint mapEC = fellowView[1];

        HPMapAPI hpMapAPI = CldNvBaseEnv.getHpSysEnv().getMapView();
        int zoomIndex = hpMapAPI.getScaleIndex();
        int zoomVal = hpMapAPI.getScaleValue(zoomIndex);
        if (mapSC == null || mapEC == null) {
            return;
        }
        // The current scale value and index are sent along with the rectangle corners.
        CldKPositionAPI.getInstance().getViewKFellows(mapSC.x, mapSC.y, mapEC.x, mapEC.y, zoomVal, zoomIndex, 0, new CldKPositionAPI.ICldViewKFellowListener() {

            @Override
            public void onGetViewKFellowsResult(int error, List<CldKFellow> fellows) {
                synchronized (lock) {
                    // Errors and null results leave the current list as it is and send no
                    // notification.
                    if (viewFellows == null) {
                        return;
                    }
                    if (error != 0) {
                        return;
                    }
                    if (fellows == null) {
                        return;
                    }
                    CldLog.i("kuser", "view ku size: " + fellows.size());
                    // An empty reply keeps the previous fellows but still notifies type 1, so
                    // stale entries remain until the five-minute timeout.
                    if (fellows.size() > 0) {
                        viewFellows.clear();
                        viewFellows.addAll(fellows);
                    }
                    if (listener != null) {
                        listener.onKuserDataChanged(1);
                    }
                }
            }

        });
    }

    /**
     * @return 大于140时除以1.852换算后的速度，否则为原值
     */
    public long getKspeed(long defaultSpeed) {
        // Values above 140 are divided by 1.852 and truncated; for example 185 becomes 99, while
        // 140 is returned as is.
        if (defaultSpeed > 140) {
            defaultSpeed = (long) (defaultSpeed / 1.852);
            return defaultSpeed;
        } else {
            return defaultSpeed;
        }
    }

    /**
     * Returns the value it stored, so it can be used inside an expression.
     */
    public static long setLastRouteTime(CldKNvUser cldKNvUser, long time) {
        cldKNvUser.lastRouteTime = time;
        return time;
    }

    /**
     * Replacing the array without also updating routeFellows breaks the index pairing that
     * getRouteKFellow depends on.
     */
    public static int[] setRouteKDistances(CldKNvUser cldKNvUser, int[] kDistances) {
        cldKNvUser.routeKDistances = kDistances;
        return kDistances;
    }

    public static List getRouteFellows(CldKNvUser cldKNvUser) {
        return cldKNvUser.routeFellows;
    }

    public static int[] getRouteKDistances(CldKNvUser cldKNvUser) {
        return cldKNvUser.routeKDistances;
    }

    public void resetRouteKUClock() {
        // Makes the next timer tick treat the route data as out of date, so a refresh follows if
        // route update mode and guidance are active.
        lastRouteTime = 0;
    }

}
