/*
 * Wraps the traffic engine reached through CldKtmc and the HP TMC, guidance and common APIs. It
 * sets server addresses, update intervals and icon display, reads road-status segments and events
 * for the planned route or a map tile, and turns them into sorted event arrays. Route data is read
 * by getRouteRc and getEventList, which keep only entries still ahead of the car. It then passes
 * through deleteHeavy and deleteRcByEvent, is converted by rcConvertEvent, and is sorted by
 * distance or reason priority. A one-second task started by startTask tracks the network, asks for
 * an update every 300 ticks and counts failure seconds in static fields. updateResultDealWith,
 * reached through CldKtmcListener, resets those counters.
 */
package com.belbetra.nv.kclan;

import com.belbetra.file.CldIniFile;
import com.belbetra.kclan.env.CldKclanEnv;
import com.belbetra.kclan.env.CldSvrAddrCfg;
import com.belbetra.kclan.jtype.JIntObject;
import com.belbetra.kclan.ktmc.CldEventDesc;
import com.belbetra.kclan.ktmc.CldEventDetail;
import com.belbetra.kclan.ktmc.CldEventInfo;
import com.belbetra.kclan.ktmc.CldKtmc;
import com.belbetra.kclan.ktmc.CldKtmcInitParam;
import com.belbetra.kclan.ktmc.CldKtmcRoamEvent;
import com.belbetra.kclan.ktmc.CldRoadStatus;
import com.belbetra.kclan.ktmc.CldRoadUID;
import com.belbetra.kclan.ktmc.ICldKtmcListener;
import com.belbetra.log.CldLog;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.guide.guider.CldGuider;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.setting.CldKclanSetting;
import com.belbetra.nv.util.AppEnvUtil;
import com.belbetra.ols.env.config.CldKConfigAPI;
import com.belbetra.ols.env.config.CldKConfigAPI.CldConfigDomainType;
import com.belbetra.ols.env.config.CldKConfigAPI.CldConfigRateType;
import com.belbetra.ols.tools.CldToolKit;
import com.belbetra.utils.CldTask;

import hmi.mapctrls.HPMapAPI;
import hmi.packages.HPCommonAPI;
import hmi.packages.HPDefine;
import hmi.packages.HPDefine.HPIntResult;
import hmi.packages.HPDefine.HPLongResult;
import hmi.packages.HPGuidanceAPI;
import hmi.packages.HPGuidanceAPI.HPGDInfo;
import hmi.packages.HPGuidanceAPI.HPGDVoiceSettings;
import hmi.packages.HPTMCAPI;
import hmi.packages.HPTMCAPI.HPTMCSysSettings;
import hmi.packages.HPTMCAPI.HPTMCUserSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.ScheduledFuture;

public class CldKNvTmc {
    /**
     * Receives network, failure and first-update notifications; while null these notifications are
     * dropped.
     */
    private ICldKNvTmcListener    mListener;
    /**
     * Network state as last seen by the timer task. It starts false, so the first online tick
     * takes the reconnect branch, which requests an update and resets the counters.
     */
    private boolean               mIsNetConnected;
    /**
     * Worst road status below 4 found by the last full getRouteRc pass; -1 means none was found,
     * and getRouteStatus reports that as 4.
     */
    private int                   mRouteStatus          = -1;
    /**
     * Number of route events kept by the last getEventList(1) call; getRouteStatus uses it to turn
     * a free-flow 4 into 0.
     */
    private int                   mRouteEventCount      = 0;
    /**
     * Number of tile events kept by the last getEventList(2) call.
     */
    private int                   mTileEventCount       = 0;

    /**
     * Time in milliseconds of the last update request that passed the 10-second gate in update.
     */
    private long                  mLastUpdateTime       = 0;
    /**
     * Timer ticks since the network last came back; update is requested on every 300th tick.
     */
    public static long            sTickCount            = 1;
    /**
     * Failure seconds counted by the timer, starting and resetting at 1; checkUpdateFailTime reads
     * it.
     */
    public static int             sFailTimeCount        = 1;
    public static int             sReservedCount        = 0;
    /**
     * Result of the latest route update, written by updateResultDealWith for any property other
     * than 2.
     */
    public static boolean         sRouteUpdateSuccess   = true;
    /**
     * Result of the latest tile update; while false and online, the timer keeps counting failure
     * seconds.
     */
    public static boolean         sTileUpdateSuccess    = true;
    public static boolean         sReservedFlag         = false;
    /**
     * Makes sure only the first update result after creation triggers onUpdateUTmcFailed or
     * onUpdateUTmcSuccess.
     */
    private boolean               mIsFirstUpdateResult  = true;

    /**
     * Handle to the repeating timer task; null means no task is scheduled, which lets startTask
     * skip a second scheduling.
     */
    private ScheduledFuture<?>    mTaskFuture           = null;

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static CldKNvTmc      sInstance             = null;

    private CldKNvTmc() {

    }

    /**
     * Fires onUpdateTmcFailed when the count reaches exactly 180 (three minutes at one count per
     * second) and then at every further 1800 counts. For example, 1980 gives 1980 - 180 = 1800,
     * which is divisible by 1800, so it fires; 1000 does not. Counts below 180 fail the first
     * test.
     */
    private void checkUpdateFailTime() {
        final int time = 3 * 60;
        // 定时器每秒累计一次
        int test = sFailTimeCount;
        if (test - time >= 0) {
            if (test == time || ((test - time) % (30 * 60) == 0)) {
                // 更新失败累计达到3分钟时提示用户，之后每累计半小时再提示一次
                CldLog.d("updateTMCfailTimeCount",
                        "" + sFailTimeCount);
                if (null != mListener) {
                    mListener.onUpdateTmcFailed();
                }
            }
        }

    }

    /**
     * 获取单例<br>
     */
    public static CldKNvTmc getInstance() {
        if (null == sInstance) {
            sInstance = new CldKNvTmc();
        }
        return sInstance;
    }

    /**
     * Clears cached traffic data by passing online parameter 4 with no value object.
     */
    public void clearTmcCache() {
        CldNvBaseEnv.getHpSysEnv().getCommonAPI()
                .setOnlineParams(4, null);
        CldLog.w("tmc", "clear TmcCache !!!");
    }

    /**
     * Merges neighbouring segments in place and returns the same list. Two neighbours merge when
     * their road name and three descriptions match and the first one's end point equals the
     * second's start point. Example: A has length 200 and B has length 300, with matching text and
     * A's end equal to B's start. A's Length becomes 500 and B is removed. Each head's text fields
     * must be non-null, since equals is called on them.
     */
    public List<CldRoadStatus> deleteHeavy(List<CldRoadStatus> list) {
        if (list.size() <= 1) {
            return list;
        } else {
            for (int i = 0; i < list.size(); i++) {
                CldRoadStatus head = list.get(i);
                if (i + 1 < list.size()) {
                    CldRoadStatus next = list.get(i + 1);
                    if (head.RoadName.equals(next.RoadName)
                            && head.StartDesc.equals(next.StartDesc)
                            && head.EndDesc.equals(next.EndDesc)
                            && head.GuideDesc.equals(next.GuideDesc)
                            && head.End.getX() == next.Start.getX()
                            && head.End.getY() == next.Start.getY()) {
                        // 前后路段道路名称及描述一致，且前段的终点等于后段的起点时合并
                        head.Length += next.Length;
                        list.set(i, head);
                        list.remove(next);
                        // Step back so the loop tests the merged head against its new neighbour
                        // again; a chain of three matching segments then collapses into one.
                        i--;
                    }
                }
            }
        }
        return list;
    }

    /**
     * Removes from lstRc, in place, every road status whose RoadUID belongs to a road that carries
     * a Type 1 event, so one road is not reported twice. Events of other types remove nothing.
     */
    public List<CldRoadStatus> deleteRcByEvent(List<CldEventInfo> lstEvent,
            List<CldRoadStatus> lstRc) {
        for (int i = 0; i < lstEvent.size(); i++) {
            CldEventInfo evt = lstEvent.get(i);
            if (1 == evt.Type) {
                CldRoadUID[] infos = getUidByEventId(evt);
                // 删除与事件所在道路重复的路况
                for (int j = 0; j < infos.length; j++) {
                    for (int k = 0; k < lstRc.size(); k++) {
                        if (lstRc.get(k).RoadUID == infos[j].mUID) {
                            lstRc.remove(k);
                            // Removal shifts later elements down by one, so the index is moved
                            // back to test the element that now sits at k.
                            k--;
                        }
                    }
                }
            }
        }
        return lstRc;
    }

    /**
     * @ingroup EnableTMC
     * @param isEnable
     *            : [in] 参数表示tmc打开或关闭标识 true-打开，false-关闭
     */
    public void enableTmc(boolean isEnable) {
        // 添加tmc开关控制
        HPTMCAPI pTMCAPI = CldNvBaseEnv.getHpSysEnv().getTMCAPI();
        // Read-modify-write: the current user settings are loaded first, so only the closed flag
        // changes and every other setting keeps its value.
        HPTMCUserSettings pUserSettings = new HPTMCUserSettings();
        pTMCAPI.getUserSettings(pUserSettings);
        pUserSettings.blClosed = !isEnable;
        pTMCAPI.setUserSettings(pUserSettings);
    }

    /**
     * Copies in list order; an empty list gives a zero-length array.
     */
    public CldEventInfo[] getArrayByList(List<CldEventInfo> pList) {
        CldEventInfo[] lstInfo = new CldEventInfo[pList.size()];
        for (int i = 0; i < pList.size(); i++) {
            lstInfo[i] = pList.get(i);
        }
        return lstInfo;
    }

    /**
     * Builds the route list as getRouteRcEvent does, but merges adjacent segments and drops
     * segments on roads that already carry an event before converting them. It returns a
     * distance-sorted array that is empty rather than null when nothing is found.
     */
    public CldEventInfo[] getBeHeavyRouteRcEvent() {
        List<CldEventInfo> lstEvtRoute = getInstance().getEventList(1);
        CldLog.d("rc", "REvent:" + lstEvtRoute.size());
        List<CldRoadStatus> lstRTmc = getInstance().getRouteRc();
        CldLog.d("rc", "Rtmc:" + lstRTmc.size());
        // Merging works on the raw list from getRouteRc, and the event-based removal then runs on
        // the merged segments.
        lstRTmc = getInstance().deleteHeavy(lstRTmc);
        lstRTmc = getInstance().deleteRcByEvent(lstEvtRoute, lstRTmc);
        CldLog.d("rc", "RtmcDelete:" + lstRTmc.size());

        // 所有道路的event和rc信息
        for (int i = 0; i < lstRTmc.size(); i++) {
            // The converted segments are appended to the list returned by getEventList, so events
            // come first until the distance sort.
            lstEvtRoute.add(getInstance().rcConvertEvent(lstRTmc.get(i)));
        }
        CldEventInfo[] evtRoute = getInstance().getArrayByList(lstEvtRoute);
        if (null == evtRoute) {
            CldLog.e("rc", "evtRoute==null");
        } else {
            CldLog.e("rc", "evtRoute" + evtRoute.length);
        }
        return getInstance().getDataShorting(evtRoute);
    }

    /**
     * Hit-tests the given point for up to 10 events and returns them grouped: Level 1 events
     * first, then other events, then Source 0 entries. sortEvent then reorders the groups by
     * reason priority. The result is empty when the hit test returns nonzero.
     */
    public List<CldEventInfo> getClickAreaRC(float x, float y) {
        List<CldEventInfo> rtndEventList = new LinkedList<>();
        HPDefine.HPPoint pos = new HPDefine.HPPoint();
        pos.setXY(x, y);
        HPLongResult[] infos = new HPLongResult[10];
        for (int i = 0; i < infos.length; i++) {
            infos[i] = new HPLongResult();
        }

        final HPLongResult count = new HPLongResult();
        // Passed in as the capacity of infos; on return it holds how many slots were filled.
        count.setData(10);

        if (0 == CldNvBaseEnv.getHpSysEnv().getTMCAPI()
                .hittestEvent(pos, infos, count)) {
            // 等级为1的事件列表
            List<CldEventInfo> accidentList = new LinkedList<>();
            // 其他等级的事件列表
            List<CldEventInfo> eventsList = new LinkedList<>();
            // Source为0的事件列表
            List<CldEventInfo> blockList = new LinkedList<>();

            for (int i = 0; i < count.getData(); i++) {
                CldEventInfo event = new CldEventInfo();
                // Each hit ID is resolved into a full event record through CldKtmc.
                CldKtmc.getInstance().getEventByID(infos[i].getData(), event);
                if (event.Source == 0) {
                    blockList.add(event);
                } else {
                    if (1 == event.Level) {
                        accidentList.add(event);
                    } else {
                        eventsList.add(event);
                    }
                }
            }

            // 等级为1的事件优先显示
            rtndEventList.addAll(accidentList);
            rtndEventList.addAll(eventsList);
            rtndEventList.addAll(blockList);
        }
        // Collections.sort is stable, so events of equal reason priority keep the Level 1, other,
        // Source 0 order built above.
        sortEvent(rtndEventList);
        return rtndEventList;
    }

    /**
     * Sorts the array in place by ascending Distance; a pair with a null entry compares as equal.
     * For example, distances 1200 and 300 come out as 300, 1200.
     */
    public CldEventInfo[] getDataShorting(CldEventInfo[] newData) {
        if (newData.length > 0) {
            Arrays.sort(newData, new Comparator<CldEventInfo>() {
                @Override
                public int compare(CldEventInfo o1, CldEventInfo o2) {
                    if (null != o1 && null != o2) {
                        return o1.Distance - o2.Distance;
                    }
                    return 0;
                }
            });
        }
        return newData;
    }

    /**
     * Fills at most 6 results for one road: its events first, then converted road statuses in the
     * slots left over. Example: with 2 events, up to 4 statuses are requested.
     */
    public CldEventInfo[] getRcEventByRoadId(int pRoadId) {
        final int EventNums = 6;
        CldEventInfo[] events = new CldEventInfo[EventNums];
        for (int i = 0; i < EventNums; i++) {
            events[i] = new CldEventInfo();
        }
        JIntObject pRetCount = new JIntObject(0);
        int ret = CldKtmc.getInstance().getRDEvents(pRoadId, events, pRetCount);
        Integer EventCount = new Integer(pRetCount.getInt());
        // A nonzero return zeroes the count, so no unfilled slots are copied into the result.
        if (ret == 0) {
            EventCount = EventCount.intValue();
        } else {
            EventCount = 0;
        }
        List<CldEventInfo> evts = new ArrayList<CldEventInfo>();

        for (int i = 0; i < EventCount.intValue(); i++) {
            evts.add(events[i]);
        }

        // Road statuses are fetched only when events leave free slots.
        if (EventCount.intValue() < EventNums) {
            CldRoadStatus[] roadStatus = new CldRoadStatus[EventNums
                    - EventCount.intValue()];
            for (int i = 0; i < roadStatus.length; i++) {
                roadStatus[i] = new CldRoadStatus();
            }
            JIntObject pRetCountRC = new JIntObject(0);
            ret = CldKtmc.getInstance().getRDStatus(pRoadId, roadStatus,
                    pRetCountRC);
            Integer RCCount = new Integer(pRetCountRC.getInt());
            if ((0 == ret) && RCCount.intValue() > 0) {
                List<CldRoadStatus> lstRTmc = new ArrayList<CldRoadStatus>();
                for (int i = 0; i < RCCount.intValue(); i++) {
                    lstRTmc.add(roadStatus[i]);
                }
                // Drops statuses whose road carries a Type 1 event from this road's list.
                lstRTmc = getInstance().deleteRcByEvent(evts, lstRTmc);
                int size = lstRTmc.size();
                for (int i = 0; i < size; i++) {
                    CldEventInfo info = getInstance()
                            .rcConvertEvent(lstRTmc.get(i));
                    if (info != null) {
                        evts.add(info);
                    }
                }
            }
        }
        return getArrayByList(evts);
        
    }

    /**
     * Returns at most 100 route segments that lie ahead of the car and within the remaining
     * distance, with Distance rewritten as the distance from the car. It also records the worst
     * status in mRouteStatus. When the setting is off or no finished plan exists, the method
     * returns early and leaves mRouteStatus as it was.
     */
    public List<CldRoadStatus> getRouteRc() {
        List<CldRoadStatus> list = new ArrayList<CldRoadStatus>();
        if (!CldKclanSetting.isRouteTmcOpen()) {
            return list;
        }

        // 路线拥堵处理
        if (!CldRoute.isPlannedRoute() || CldRoute.isPlanningRoute()
                || CldRoute.isYawingReplanningRoute()) {
            return list;
        }
        int PathStatusCount = CldKtmc.getInstance().getRoadStatusCount();
        if (PathStatusCount >= 100) {
            PathStatusCount = 100;
        }
        // 重置路线拥堵状态
        mRouteStatus = -1;
        if (PathStatusCount > 0) {
            CldRoadStatus roadStatus[] = new CldRoadStatus[PathStatusCount];
            for (int i = 0; i < roadStatus.length; i++) {
                roadStatus[i] = new CldRoadStatus();
            }
            JIntObject pRetCount = new JIntObject(0);
            int ret = CldKtmc.getInstance().getAllRoadStatus(roadStatus,
                    pRetCount);
            Integer RouteCount = new Integer(pRetCount.getInt());
            if ((0 == ret) && RouteCount.intValue() > 0) {
                int passedDistance = getPassedDistance();
                int totalDistance = getRemainDistance();

                for (int i = 0; i < RouteCount.intValue(); i++) {

                    CldRoadStatus cldroadstatus = roadStatus[i];
                    if (cldroadstatus != null) {
                        // Example: the segment starts 5000 m along the route and the car has
                        // passed 5300 m, so the difference is 0. With Length 800 the segment ends
                        // at 5800, so Length becomes 500. With Length 200 it becomes 0 and the
                        // segment is skipped.
                        double distanceToCurPos = getNonNegativeDiff(
                                cldroadstatus.Distance, passedDistance);
                        if (distanceToCurPos == 0) {// 距离车当前位置<=0, 说明可能当前路已经走过
                            // 则有可能是道路的首部没走，但其尾部还有可能未走过，因此查找道路终点到自车位置的距离
                            if (cldroadstatus.Length > 0) {
                                cldroadstatus.Length = (int) (double) getNonNegativeDiff(
                                        cldroadstatus.Distance + cldroadstatus.Length, passedDistance);
                            }
                        }
                        // getNonNegativeDiff never returns a negative, so this drops a segment
                        // only when both its start and end lie behind the car.
                        if (distanceToCurPos <= 0 && cldroadstatus.Length <= 0) {// 既为0,说明道路首尾都走过，要过滤掉
                            continue;
                        }

                        // Segments that start beyond the remaining route distance are dropped.
                        if (distanceToCurPos > totalDistance) {// 超出剩余距离的过滤掉
                            continue;
                        }
                        cldroadstatus.Distance = (int) distanceToCurPos;
                        list.add(cldroadstatus);
                        // 记录路线上最严重的拥堵状态
                        int status = cldroadstatus.Status;

                        // Only statuses 0 to 3 can raise the recorded worst status; 4 and above
                        // leave it unchanged.
                        if (status < 4) {
                            if (status > mRouteStatus) {
                                mRouteStatus = status;
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * 获取路线上的事件及路况
     */
    public CldEventInfo[] getRouteRcEvent() {
        // Unlike getBeHeavyRouteRcEvent, this neither merges nor de-duplicates. It returns null
        // while a route is being planned or replanned and also when nothing is found.
        if (!CldRoute.isPlannedRoute() || CldRoute.isPlanningRoute()
                || CldRoute.isYawingReplanningRoute()) {
            CldLog.e("rc", "can't get rc in planning!");
            return null;
        }

        List<CldEventInfo> lstEvt = new ArrayList<CldEventInfo>();

        List<CldEventInfo> lstEvtRoute = getEventList(1);
        if (lstEvtRoute.size() > 0) {
            lstEvt.addAll(lstEvtRoute);
        }

        List<CldRoadStatus> lstRTmc = getRouteRc();
        // 所有道路的Rc信息
        for (int i = 0; i < lstRTmc.size(); i++) {
            lstEvt.add(rcConvertEvent(lstRTmc.get(i)));
        }

        if (lstEvt.size() > 0) {
            CldEventInfo[] evtRoute = new CldEventInfo[lstEvt.size()];
            evtRoute = getArrayByList(lstEvt);
            return getDataShorting(evtRoute);
        }
        return null;
    }

    /**
     * 获取路线拥堵状态<br>
     * 0-未知<br>
     * 1-车辆缓行<br>
     * 2-车辆拥堵<br>
     * 3-道路封闭<br>
     * 4-不拥堵<br>
     */
    public int getRouteStatus() {
        // Depends on the last getRouteRc and getEventList(1) calls. Example: no congestion was
        // recorded (-1, so 4) but 2 route events were kept, so the result is 0.
        int status = mRouteStatus;
        if (status == -1) {
            status = 4;
        }
        // 不拥堵但路线上有事件时返回0
        if (4 == status && mRouteEventCount > 0) {
            status = 0;
        }
        return status;
    }

    /**
     * Builds an array of UIDNum fresh slots that the engine fills for the event. The count the
     * engine returns is not read, so the caller receives all UIDNum slots. A UIDNum of 0 gives an
     * empty array.
     */
    public CldRoadUID[] getUidByEventId(CldEventInfo evt) {
        CldRoadUID[] infos = new CldRoadUID[evt.UIDNum];
        for (int i = 0; i < evt.UIDNum; i++) {
            infos[i] = new CldRoadUID();
        }
        JIntObject pRetCount = new JIntObject(0);
        CldKtmc.getInstance().getEventUID(evt.eventDesc.EventID, infos,
                pRetCount);
        return infos;
    }

    /**
     * Sets up the engine: truck events are filtered unless the project type is 2. Server domains
     * come from the configuration. Online parameters 20, 19 and 13 are set to 60, 300 and 60
     * seconds, and the Kclan settings are then initialised.
     */
    public void init() {
        CldKtmcInitParam param = new CldKtmcInitParam();
        if (CldNvBaseEnv.getProjectType() != 2) {
            param.FilterTruckEvt = 1;
        } else {
            param.FilterTruckEvt = 0;
        }
        CldKtmc.getInstance().init(param);
        // 初始化设置服务器地址
        String strKClanSvr = CldKConfigAPI.getInstance().getSvrDomain(CldConfigDomainType.NAVI_SVR_KC);
        String strPosSvr = CldKConfigAPI.getInstance().getSvrDomain(CldConfigDomainType.NAVI_SVR_BIG_DATA);
        String strRTISvr = CldKConfigAPI.getInstance().getSvrDomain(CldConfigDomainType.NAVI_SVR_RTI1);
        setSvrAddr(strKClanSvr, strPosSvr, strRTISvr);
        AppEnvUtil.setLocUploadInterval(false, 0, 0);
        HPCommonAPI commonAPI = CldNvBaseEnv.getHpSysEnv().getCommonAPI();
        // 设置在线参数的更新时间间隔（秒）
        HPIntResult time = new HPLongResult();
        time.setData(60);
        commonAPI.setOnlineParams(20, time);
        time.setData(300);
        commonAPI.setOnlineParams(19, time);
        time.setData(60);
        commonAPI.setOnlineParams(13, time);
        CldKclanSetting.init();
    }

    public void localUpdate() {
        if (CldKclanSetting.isViewRcEventOpen()) {
            HPMapAPI mapctrl = CldNvBaseEnv.getHpSysEnv().getMapView();
            if (mapctrl != null) {
                int scaleIndex = mapctrl.getScaleIndex();
                int scaleIndexvalue = mapctrl.getScaleValue(scaleIndex);
                CldKtmc.getInstance().localUpdate(scaleIndexvalue);
            }
        }
    }

    /**
     * 启用或禁止 TMC 功能
     */
    public void openOrCloseKtmcByConditions(boolean open) {
        // Both icon switches follow the view setting when opening and are forced off when closing.
        // The route interval becomes 300 or 900 seconds, and the roam interval is written as 0
        // either way.
        enableTmc(open);
        if (open) {
            boolean enableRELocation = CldKclanSetting.isViewRcEventOpen();
            setBlDisplayREIcon(enableRELocation);
            boolean enableEILocation = CldKclanSetting.isViewRcEventOpen();
            setEIconDisplayLocation(enableEILocation);
        } else {
            setEIconDisplayLocation(false);
            setBlDisplayREIcon(false);
        }

        // 设置路线更新时间间隔
        getInstance().setRouteUpdateInterval(open);
        // 设置漫游更新时间间隔
        setRoamUpdateInterval(open);
    }

    /**
     * Wraps one road status as an event tagged with Type 10000. Its ID and EventID both take the
     * RoadUID, and UIDNum carries the CellID. A null input gives null. Example: Status 3 with
     * EventType 0 gives Reason 8 and the closure description, and EventComparator then places it
     * first.
     */
    public CldEventInfo rcConvertEvent(CldRoadStatus roadStatus) {
        if (roadStatus == null) {
            return null;
        }
        CldEventInfo evt = new CldEventInfo();
        evt.ID = roadStatus.RoadUID;
        evt.Type = 10000; // 标识由路况转换而来的事件
        // EventType 0 marks plain congestion data, so the reason is derived from the status; any
        // other EventType is used as the reason directly.
        if (roadStatus.EventType == 0) {
            // 若是常规信息，需要转换为事件原因
            evt.Reason = getRcReasonByStatus(roadStatus.Status);
        } else {
            evt.Reason = roadStatus.EventType;
        }
        evt.Level = roadStatus.Degree;
        evt.Direction = 0;
        evt.Property = roadStatus.Status;
        evt.IsOnRoad = 0;
        evt.Source = 1;
        evt.SubSource = 0;
        evt.RefCount = 0;
        evt.Start = roadStatus.Start;
        evt.End = roadStatus.End;
        evt.StartTime = 0;
        evt.Expired = 0;
        evt.Length = roadStatus.Length;
        // Keeps the segment's Distance, which getRouteRc has already rewritten as the distance
        // from the car.
        evt.Distance = roadStatus.Distance;
        evt.ShapePointNum = 0;
        evt.UIDNum = roadStatus.CellID;
        CldEventDesc info = new CldEventDesc();
        info.EventID = roadStatus.RoadUID;
        info.Distance = roadStatus.Length;
        info.DistDesc = roadStatus.CityName;
        info.RoadDesc = roadStatus.RoadName;
        info.StartDesc = roadStatus.StartDesc;
        info.EndDesc = roadStatus.EndDesc;
        // 根据路况状态生成描述："车多缓行""车多拥堵""道路封闭""严重拥堵"
        info.EventDesc = getRcDescByStatus(roadStatus.Status);
        evt.eventDesc = info;
        return evt;
    }

    /**
     * 设置是否根据输入参数来显示RE图标
     * 
     * @param isEnable
     *            true: 显示RE图标
     *            false: 不显示RE图标
     */
    public void setBlDisplayREIcon(boolean isEnable) {
        // When bit 4 of appMode is set, the RE icon stays hidden whatever the caller asks.
        if ((CldEngine.getInstance().appMode & 4) > 0) {
            // 该模式下RE图标不显示
            isEnable = false;
        }
        HPTMCAPI pTMCAPI = CldNvBaseEnv.getHpSysEnv().getTMCAPI();
        HPTMCUserSettings pUserSettings = new HPTMCUserSettings();
        pTMCAPI.getUserSettings(pUserSettings);
        pUserSettings.blDisplayREIcon = isEnable;
        pTMCAPI.setUserSettings(pUserSettings);
    }

    /**
     * 设置E图标显示开关
     */
    public void setEIconDisplayLocation(boolean blDisplayEIcon) {
        HPTMCAPI pTMCAPI = CldNvBaseEnv.getHpSysEnv().getTMCAPI();
        HPTMCUserSettings pUserSettings = new HPTMCUserSettings();
        pTMCAPI.getUserSettings(pUserSettings);
        pUserSettings.blDisplayEIcon = blDisplayEIcon;
        pTMCAPI.setUserSettings(pUserSettings);
    }

    /**
     * 设置当前GPS回传间隔
     * 
     * @param uploadInterval
     *            上传间隔
     */
    public void setGpsUppostionIntervel(short uploadInterval) {
        // Points per upload package = uploadInterval / the configured record rate. Example: 60 / 5
        // gives 12 points, each taken every 5 seconds. When uploadInterval is below the rate, the
        // result is 0 and nothing is set. The rate must be nonzero, or the integer division
        // throws.
        int gpsInter = CldKConfigAPI.getInstance().getSvrRate(CldConfigRateType.CONFIG_RATE_RECORD);
        // gps回传时间的点合理数据
        int gpsLoadPoint = uploadInterval / gpsInter;
        if (uploadInterval > 0 && gpsLoadPoint > 0) {
            HPCommonAPI.HPOnlineUppositionParams pUppositionParams = new HPCommonAPI.HPOnlineUppositionParams();
            pUppositionParams.setGpsTimeIntervalS((short) gpsInter);
            pUppositionParams.setGpsPackagePoints((short) gpsLoadPoint);
            pUppositionParams.setBssTimeIntervalS((short) 30);
            pUppositionParams.setBssPackagePoints((short) 6);
            pUppositionParams.setBlFileSavePoints(true);
            pUppositionParams.setBlUseBigDataInter(true);
            // Caps the points kept in the saved file at 86400.
            pUppositionParams.setlFileMaxPoints(86400);

            CldNvBaseEnv.getHpSysEnv().getCommonAPI()
                    .setOnlineParams(9, pUppositionParams);
        }
    }

    /**
     * 设置是否播放TMC信息 true:播放tmc正常的语音信息 false:不播放tmc信息
     * 
     * @param blTmc
     *            播放开关状态
     */
    public void setIsPlayTmcVoice(boolean blTmc) {
        HPGuidanceAPI guidanceAPI = CldNvBaseEnv.getHpSysEnv()
                .getGuidanceAPI();
        HPGDVoiceSettings pSettings = new HPGDVoiceSettings();
        guidanceAPI.getVoiceSettings(pSettings);
        pSettings.blTmc = blTmc;
        guidanceAPI.setVoiceSettings(pSettings);
    }

    /**
     * 参数Listener的赋值。
     */
    public void setKNvTmcListener(ICldKNvTmcListener pListener) {
        // The engine always gets a fresh bridge. With a null argument the bridge has no app
        // listener, so the forwarded callbacks are dropped, while mListener keeps its earlier
        // value.
        if (null != pListener) {
            this.mListener = pListener;
            CldKtmcListener listener = new CldKtmcListener();
            listener.setCldNvKTmcListener(pListener);
            CldKtmc.getInstance().setKtmcListener(listener);
        } else {
            CldKtmcListener listener = new CldKtmcListener();
            CldKtmc.getInstance().setKtmcListener(listener);
        }
        // Icon settings are reapplied on every call: view type 0 and the icon count taken from
        // CldKNvClanBase.
        setIconSysSettings(0, CldKNvClanBase.getInstance().getTMCIconNums());
    }

    /**
     * 设置普通路更新时间间隔
     * 
     * @param updateRouteIntervalS
     *            更新时间间隔
     */
    public int setRoadTmcIntervalS(int updateRouteIntervalS) {
        // Writes the interval both to the TMC user settings, cast to short, and to online
        // parameter 13. It returns the interval that was set before.
        HPTMCAPI pTMCAPI = CldNvBaseEnv.getHpSysEnv().getTMCAPI();
        HPTMCUserSettings pUserSettings = new HPTMCUserSettings();
        pTMCAPI.getUserSettings(pUserSettings);
        short settingsIntervalS = pUserSettings.updateRouteIntervalS;
        pUserSettings.updateRouteIntervalS = (short) updateRouteIntervalS;
        pTMCAPI.setUserSettings(pUserSettings);
        // 普通路更新时间间隔
        HPCommonAPI commonAPI = CldNvBaseEnv.getHpSysEnv().getCommonAPI();
        HPIntResult value = new HPLongResult();
        value.setData(updateRouteIntervalS);
        commonAPI.setOnlineParams(13,
                value);
        return settingsIntervalS;
    }

    /**
     * 设置交通在线服务器地址
     * 
     * @param strKClanSvr
     *            Kclan Server URL Addr 交通服务地址
     * @param strPosSvr
     *            Position Server URL Addr 回传地址
     * @param strRTISvr
     *            Real-time Information Server URL Addr 实时信息服务地址
     */
    public void setSvrAddr(String strKClanSvr, String strPosSvr,
            String strRTISvr) {
        // Fills the address config from configured domains. In the formal build or E mode, the
        // eCamera and open keys under the config section of nvconfig.ini in the app path can
        // override the camera and open-API domains. Each key defaults to its configured domain.
        CldSvrAddrCfg svrAddrCfg = new CldSvrAddrCfg();
        svrAddrCfg.mKCloudSvr = strKClanSvr;
        svrAddrCfg.mKPositionSvr = strPosSvr;
        svrAddrCfg.mKRTISvr = strRTISvr;
        svrAddrCfg.mStatisticSvr = CldKConfigAPI.getInstance().getSvrDomain(CldConfigDomainType.NAVI_SVR_KSTAT);
        String mRoamingCamera = CldKConfigAPI.getInstance().getSvrDomain(CldConfigDomainType.NAVI_SVR_EDATA);
        String mopenNVApiSvr = CldKConfigAPI.getInstance().getSvrDomain(CldConfigDomainType.NAVI_SVR_KOPENPLATFORM_V2);
        boolean isOfficial = AppEnvUtil.isFormalVersion();
        if (isOfficial || CldNvBaseEnv.isEMode()) {
            final String INI_FILE = CldNvBaseEnv.getAppPath()
                    + "/nvconfig.ini";// 配置文件
            CldIniFile iniFile = new CldIniFile(INI_FILE);
            Object objCamera = iniFile.getValue("config", "eCamera",
                    mRoamingCamera);
            // The ini value is cast to String, so it must be a String or null.
            mRoamingCamera = (String) objCamera;
            Object objOpen = iniFile.getValue("config", "open", mopenNVApiSvr);
            mopenNVApiSvr = (String) objOpen;
        }
        svrAddrCfg.mRoamingCamera = mRoamingCamera;
        svrAddrCfg.mOpenApiSvr = mopenNVApiSvr;
        svrAddrCfg.mOnlineNave = CldKConfigAPI.getInstance().getSvrDomain(CldConfigDomainType.NAVI_SVR_ONLINENAVI1);
        CldKclanEnv.getInstanc().SetSvrAddr(svrAddrCfg);
        CldLog.d("svrAddrCfg.mKCloudSvr:" + svrAddrCfg.mKCloudSvr);
        CldLog.d("svrAddrCfg.mKPositionSvr:" + svrAddrCfg.mKPositionSvr);
        CldLog.d("svrAddrCfg.mKRTISvr:" + svrAddrCfg.mKRTISvr);
        CldLog.d("svrAddrCfg.mStatisticSvr:" + svrAddrCfg.mStatisticSvr);
        CldLog.d("svrAddrCfg.mOpenApiSvr:" + svrAddrCfg.mOpenApiSvr);
    }

    public void startTask() {
        if (null == mTaskFuture) {
            // First run after 2000 ms and then every 1000 ms; each run counts as one second for
            // sTickCount and sFailTimeCount.
            mTaskFuture = CldTask.schedule(new TimerTask() {
                @Override
                public void run() {
                    // With event display off, a tick changes no state at all.
                    if (CldKclanSetting.isViewRcEventOpen()) {
                        if (!AppEnvUtil.isNetworkAvailable()) { // 网络异常
                            mIsNetConnected = false;
                            if (mIsNetConnected) {
                                CldLog.d("tmc", "Net is not Connected!");
                            }
                            if (null != mListener) {
                                mListener.onNetStatusExcept();
                            }
                            // Each offline tick adds one failure second and may trigger the
                            // failure notice.
                            sFailTimeCount++;
                            checkUpdateFailTime();
                        } else { // 网络正常
                            // First online tick after startup or after an outage: request an
                            // update at once and reset every counter.
                            if (!mIsNetConnected) {
                                if (null != mListener) {
                                    mListener.onNetStatusNormal();
                                }
                                // 若由网络断开转成连接，则请求更新TMC
                                update(false);
                                sTickCount = 1;
                                sFailTimeCount = 1;
                                sRouteUpdateSuccess = sTileUpdateSuccess = true;
                                mIsNetConnected = true;
                                CldLog.d("tmc", "Net is  Connected!");
                            }
                            // 累计更新失败次数
                            if (!sTileUpdateSuccess) {
                                sFailTimeCount++;
                                checkUpdateFailTime();
                            }
                            // 每300次定时（5分钟）请求更新一次
                            if (sTickCount % 300 == 0) {
                                update(false);
                            }
                            sTickCount++;
                        }
                    }

                }// end 定时器
            }, 2000L, 1000L);
        }
    }

    public void stopTask() {
        if (null != mTaskFuture) {
            // Passing false lets a tick that is already running finish; clearing the field lets
            // startTask schedule again.
            mTaskFuture.cancel(false);
            mTaskFuture = null;
        }
    }

    /**
     * 请求更新TMC数据
     * 
     * @param isPlaying
     *            为true时不受10秒更新间隔限制
     */
    public void update(boolean isPlaying) {
        // Does nothing while a route is being planned or replanned, when event display is off, or
        // when the Kclan update mode is off.
        if (CldRoute.isPlanningRoute()
                || CldRoute.isYawingReplanningRoute()
                || !CldKclanSetting.isViewRcEventOpen()
                || !CldKNvClanBase.getInstance().isKClanUpdateMode()) {
            return;
        }
        long curTime = System.currentTimeMillis();
        // Unless isPlaying is true, requests closer than 10 seconds apart are skipped. The
        // absolute value also lets a request through after the clock moves backwards.
        if (isPlaying || Math.abs(curTime - mLastUpdateTime) > 10 * 1000L) {
            mLastUpdateTime = curTime;

            HPMapAPI mapctrl = CldNvBaseEnv.getHpSysEnv().getMapView();
            if (mapctrl != null) {
                int scaleIndex = mapctrl.getScaleIndex();
                int scaleIndexvalue = mapctrl.getScaleValue(scaleIndex);
                int value = CldKtmc.getInstance()
                        .update(2, 1, 0, scaleIndexvalue);
                CldLog.i("tmc", "CldKtmc.update ret:" + value);
            }

        }
    }

    /** 处理事件更新结果 */
    public void updateResultDealWith(int resultCode, int svrStatus, int property) {
        // Property 2 reports a tile update; any other value counts as a route update.
        if (property == 2) {
            sTileUpdateSuccess = resultCode == 0;
        } else {
            sRouteUpdateSuccess = resultCode == 0;
        }
        // 更新成功后通知刷新图面，并重置失败计数
        if (resultCode == 0) {
            if (null != mListener) {
                mListener.onUpdateSucessToUpdateMap();
            }
            // Success on either route or tile resets the failure counter to its starting value of
            // 1.
            if ((sTileUpdateSuccess || sRouteUpdateSuccess) && sFailTimeCount > 1) {
                sFailTimeCount = 1;
            }
        }
        // 首次更新结果通知用户
        if (mIsFirstUpdateResult) {
            mIsFirstUpdateResult = false;
            if (resultCode != 0) {
                sTickCount = 1;
                sFailTimeCount = 1;
                if (null != mListener) {
                    mListener.onUpdateUTmcFailed();
                }
            } else {
                if (null != mListener && CldKclanSetting.isViewRcEventOpen()) {
                    mListener.onUpdateUTmcSuccess();
                }
            }
        }
    }

    /**
     * 设置漫游更新时间间隔
     */
    private void setRoamUpdateInterval(boolean isOpen) {
        // The isOpen argument is not read; the roam interval is always written as 0.
        HPTMCAPI pTMCAPI = CldNvBaseEnv.getHpSysEnv().getTMCAPI();
        HPTMCUserSettings pUserSettings = new HPTMCUserSettings();
        pTMCAPI.getUserSettings(pUserSettings);
        pUserSettings.updateRoamIntervalS = (short) (0);
        pTMCAPI.setUserSettings(pUserSettings);
    }

    /**
     * Returns null when no navigator exists, which the distance helpers treat as 0.
     */
    private HPGuidanceAPI.HPGDInfo getNavigationInfo() {
        CldGuider navi = CldGuide.getNavigator2();
        if (navi != null) {
            return navi.getNavigationInfomation();
        }
        return null;
    }

    /**
     * 设置路线更新时间间隔：开启时300秒，关闭时900秒
     */
    private void setRouteUpdateInterval(boolean isOpen) {
        HPTMCAPI pTMCAPI = CldNvBaseEnv.getHpSysEnv().getTMCAPI();
        HPTMCUserSettings pUserSettings = new HPTMCUserSettings();
        pTMCAPI.getUserSettings(pUserSettings);
        pUserSettings.updateRouteIntervalS = (short) (isOpen ? 300 : 900);
        pTMCAPI.setUserSettings(pUserSettings);
    }

    /**
     * 获取剩余距离<br>
     */
    private int getRemainDistance() {
        // Negative remaining distances are clamped to 0.
        HPGDInfo info = getNavigationInfo();
        if (info == null) {
            return 0;
        }
        int reminDist = info.lRemDistance;
        if (reminDist < 0)
            reminDist = 0;
        return reminDist;
    }

    /**
     * 获取已行驶距离<br>
     */
    private int getPassedDistance() {
        // Passed distance = total - remaining, clamped at 0; for example, 10000 total and 3500
        // remaining give 6500.
        HPGDInfo info = getNavigationInfo();
        if (info == null) {
            return 0;
        }
        int passDist = info.lTotalDistance - info.lRemDistance;
        if (passDist < 0)
            passDist = 0;
        return passDist;
    }

    /**
     * 设置事件图标显示类型和图标数量
     * 
     * @param iconViewType
     *            图标显示类型
     * @param isOverMergeIcon
     *            图标数量
     */
    private void setIconSysSettings(int iconViewType, int isOverMergeIcon) {
        // Values are cast to byte; notDisplayState and useRoadPoint are always set to 1.
        HPTMCAPI pTMCAPI = CldNvBaseEnv.getHpSysEnv().getTMCAPI();

        HPTMCSysSettings pSysSettings = new HPTMCSysSettings();

        pTMCAPI.getSysSettings(pSysSettings);
        // 设置参数
        pSysSettings.iconViewType = (byte) iconViewType;
        pSysSettings.numOfIcons = (byte) isOverMergeIcon;
        pSysSettings.notDisplayState = (byte) 1;
        pSysSettings.useRoadPoint = (byte) 1;

        pTMCAPI.setSysSettings(pSysSettings);
    }

    /**
     * Type 1 reads route events and type 2 reads tile events, at most 30. Route events are kept
     * only when they lie ahead of the car and within the remaining distance, with Distance
     * rewritten as the distance from the car. Tile events are kept unfiltered. When the setting is
     * off, the method returns empty before the counts are reset.
     */
    private List<CldEventInfo> getEventList(int type) {
        List<CldEventInfo> list = new ArrayList<CldEventInfo>();
        if (!CldKclanSetting.isRouteRcEventOpen()) {
            return list;
        }
        int PathStatusCount = CldKtmc.getInstance().getEventCount(type);
        if (PathStatusCount >= 30) {
            PathStatusCount = 30;
        }
        // Counts are cleared before the fetch, so a failed fetch leaves them at 0.
        if (type == 1) {
            mRouteEventCount = 0;
        } else if (type == 2) {
            mTileEventCount = 0;
        }
        if (PathStatusCount > 0) {
            CldEventInfo[] roadStatus = new CldEventInfo[PathStatusCount];
            for (int i = 0; i < roadStatus.length; i++) {
                roadStatus[i] = new CldEventInfo();
            }
            JIntObject pRetCount = new JIntObject(0);
            int ret = CldKtmc.getInstance().getAllEventInfos(type, roadStatus,
                    pRetCount);
            Integer RouteCount = new Integer(pRetCount.getInt());
            if ((0 == ret) && RouteCount.intValue() > 0) {
                // 已过距离
                int passedDistance = getPassedDistance();
                // 剩余距离
                int totalDistance = getRemainDistance();
                for (int i = 0; i < RouteCount.intValue(); i++) {
                    CldEventInfo cldEventInfo = roadStatus[i];
                    if (cldEventInfo != null) {
                        if (type == 1) {
                            int distanceToCurPos = getNonNegativeDiff(
                                    cldEventInfo.Distance, passedDistance);
                            // Unlike road segments, events at or behind the car are dropped
                            // without looking at their length.
                            if (distanceToCurPos <= 0) {
                                continue;
                            }
                            if (distanceToCurPos > totalDistance)
                                continue;
                            cldEventInfo.Distance = distanceToCurPos;
                            // Source 0 entries get their description text from CldKNvClanBase.
                            if (cldEventInfo.Source == 0) {
                                cldEventInfo.eventDesc.EventDesc = CldKNvClanBase
                                        .getInstance().getRcDescByEvent(
                                                cldEventInfo, 1);
                            }
                            list.add(cldEventInfo);
                        } else {
                            list.add(cldEventInfo);
                        }
                    }
                }
                if (type == 1) {
                    mRouteEventCount = list.size();
                } else if (type == 2) {
                    mTileEventCount = list.size();
                }
            }
        }
        return list;
    }

    /**
     * 异步获取事件详情，结果在主线程回调
     * 
     * @param id
     *            事件ID
     * @param listener
     *            结果回调
     */
    public void getEventDetail(final long id,
            final IKtmcEvDetailListener listener) {
        // Fetches the detail on a background task and calls the listener back on the main thread
        // with the engine's return code; a null listener is skipped.
        CldTask.execute(new Runnable() {
            @Override
            public void run() {
                final CldEventDetail detail = new CldEventDetail();
                final int ret = CldKtmc.getInstance().getEventDetail(id, detail);
                CldToolKit.runOnMainThreadAsync(new Runnable() {// 回到主线程回调
                    @Override
                    public void run() {
                        if(null != listener){
                            listener.onGetResult(ret, detail);
                        }
                    }
                });
            }
        });

    }

    public List<CldEventInfo> getEventsByTile() {
        return getEventList(2);
    }

    public String getRcDescByStatus(int status) {
        // Statuses other than 1, 2, 3 and 5, such as 0 and 4, fall back to the slow-traffic text.
        String desc = "车多缓行";
        switch (status) {
        case 1:
            desc = "车多缓行";
            break;
        case 2:
            desc = "车多拥堵";
            break;
        case 3:
            desc = "道路封闭";
            break;
        case 5:
            desc = "严重拥堵";
            break;
        default:
            break;
        }
        return desc;
    }

    public int getRcReasonByStatus(int status) {
        // Road closure (3) maps to reason 8; every other status maps to 2.
        int rlt = 2;
        switch (status) {
        case 1:// 车多缓行
            rlt = 2;
            break;
        case 2:// 车多拥堵
            rlt = 2;
            break;
        case 3:// 道路封闭
            rlt = 8;
            break;
        default:
            rlt = 2;
            break;
        }
        return rlt;
    }

    /**
     * 获取内部缓存的RoadStatusDepth
     */
    public int getRoadStatusDepth() {
        return CldKtmc.getInstance().getRoadStatusDepth();
    }

    /**
     * 获取路线TMC的更新状态
     */
    public int getRouteUpdateStatus() {
        return CldKtmc.getInstance().getUpdateStatus(1);
    }

    /**
     * Sorts in place with EventComparator and returns the same list; null is returned unchanged.
     */
    public List<CldEventInfo> sortEvent(List<CldEventInfo> list) {
        if (list == null) {
            return list;
        }
        Collections.sort(list, new EventComparator());
        return list;
    }

    public void unInit() {
        CldKtmc.getInstance().uninit();
    }

    /**
     * Receives the return code and detail from getEventDetail, on the main thread.
     */
    public interface IKtmcEvDetailListener {
        void onGetResult(int err, CldEventDetail detail);
    }

    /**
     * App-side callbacks. Data-change and roam results come through CldKtmcListener; network,
     * failure and first-result callbacks come from the timer task and updateResultDealWith.
     */
    public interface ICldKNvTmcListener {
        /** TMC数据变化回调 */
        public void OnTMCDataChanged();

        /**
         * 漫游事件更新结果回调
         */
        public void OnUpdateRoamBroadcastResult(int resultCode, int svrStatus,
                int property, int count, CldKtmcRoamEvent[] events);

        /** 更新网络异常的回调方法 */
        public void onNetStatusExcept();

        /** 更新网络正常的回调方法 */
        public void onNetStatusNormal();

        /** 更新失败通知用户 */
        public void onUpdateTmcFailed();

        /** 更新成功后,去更新图面(事件刷新) */
        public void onUpdateSucessToUpdateMap();

        /** 首次更新TMC失败回调 */
        public void onUpdateUTmcFailed();

        /** 首次更新TMC成功回调 */
        public void onUpdateUTmcSuccess();
    }

    /**
     * Orders events by reason priority, where lower values come first; pairs with a null entry
     * compare as equal. Example: reason 8 (priority 1) sorts before reason 5 (priority 11). When
     * the first event wins, both eventDesc fields are read for logging, so they must be non-null.
     */
    public class EventComparator implements Comparator<CldEventInfo> {
        @Override
        public int compare(CldEventInfo e1, CldEventInfo e2) {
            if (null != e1 && null != e2) {
                int priority1 = getReasonPriority(e1.Reason);
                int priority2 = getReasonPriority(e2.Reason);
                if (priority1 < priority2) {
                    CldLog.d("rc", e1.eventDesc.EventDesc + "优先级高于"
                            + e2.eventDesc.EventDesc);
                    return -1;
                } else if (priority1 == priority2) {
                    return 0;
                } else {
                    return 1;
                }
            }
            return 0;
        }
    }

    /**
     * Bridges engine callbacks. Data-change and roam results are forwarded to the app listener
     * when one is set. Update results always go to the singleton's updateResultDealWith, and the
     * other callbacks are only logged or ignored.
     */
    public static class CldKtmcListener implements ICldKtmcListener {

        private ICldKNvTmcListener listener;

        @Override
        public void OnAuditEvent(int code, CldEventInfo info) {

        }

        @Override
        public void OnAuditResult(int resultCode, int svrStatus) {
            CldLog.d("tmc", "OnAuditResult, ResultCode : " + resultCode
                    + ", SvrStatus : " + svrStatus);
        }

        @Override
        public void OnEventGuidance(String text, CldEventInfo info) {

        }

        @Override
        public void OnGetEventDetailResult(int resultCode, int svrStatus) {
            CldLog.d("tmc", "OnGetEventDetailResult, ResultCode : "
                    + resultCode + ", SvrStatus : " + svrStatus);
        }

        @Override
        public void OnReportEventResult(int resultCode, int svrStatus) {
        }

        @Override
        public void OnTMCDataChanged() {
            CldLog.d("tmc", "OnTMCDataChanged!!! ");
            if (listener != null) {
                listener.OnTMCDataChanged();
            }
        }

        @Override
        public void OnUpdateResult(int ResultCode, int SvrStatus, int property) {
            CldLog.d("tmc", "OnUpdateResult, ResultCode : " + ResultCode
                    + ", SvrStatus : " + SvrStatus + ", Property: " + property);
            CldKNvTmc.getInstance().updateResultDealWith(ResultCode, SvrStatus,
                    property);
        }

        @Override
        public void OnUpdateRoamBroadcastResult(int resultCode, int svrStatus,
                int property, int count, CldKtmcRoamEvent[] events) {
            CldLog.d("tmc", "OnUpdateRoamBroadcastResult!!! numofTmc="
                    + count);
            if (null != listener) {
                listener.OnUpdateRoamBroadcastResult(resultCode, svrStatus,
                        property, count, events);
            }
        }

        @Override
        public void OnUpdateStatusChanged(int type, int status) {

        }

        public void setCldNvKTmcListener(ICldKNvTmcListener listener) {
            // A null argument is ignored, so an earlier listener stays in place.
            if (null != listener) {
                this.listener = listener;
            }
        }

    }

    /**
     * 根据事件的原因返回优先级，返回值越小优先级越高
     */
    private int getReasonPriority(int reason) {
        // Ranks reasons as 8, 7, 3, 15, 1, 13, 14, 2, 11, 6, 5, best first; any other reason gets
        // 12 and sorts last.
        switch (reason) {
        case 5:
            return 11;
        case 7:
            return 2;
        case 8:
            return 1;
        case 14:
            return 7;
        case 2:
            return 8;
        case 3:
            return 3;
        case 13:
            return 6;
        case 6:
            return 10;
        case 11:
            return 9;
        case 1:
            return 5;
        case 15:
            return 4;
        }
        return 12;// 默认的最后
    }

    private int getNonNegativeDiff(int a, int b) {
        // Returns a - b clamped at 0; for example, 300 - 500 gives 0.
        int c = a - b;
        if (c < 0) {
            c = 0;
        }
        return c;
    }

}
