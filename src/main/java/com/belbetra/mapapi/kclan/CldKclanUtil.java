/*
 * Connects the navigation engine's KFellow position and traffic-event (TMC) modules to the map
 * view. initKclan registers listeners and starts both background tasks. The tryToUpdate methods
 * redraw from local data at once, then post a message to the shared static handler, which asks the
 * engine for fresh data 3 seconds later. Fellow positions become markers in a hot-spot group named
 * "CldKUser", and icon ids are chosen from speed level, zoom, view angle and heading. The display
 * switches stored in CldKclanSetting gate every update, and the map view's scale index limits
 * drawing to index 10 or below and click handling to index 7 or below.
 */
package com.belbetra.mapapi.kclan;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.belbetra.device.CldPhoneNet;
import com.belbetra.kclan.ktmc.CldEventDesc;
import com.belbetra.kclan.ktmc.CldEventInfo;
import com.belbetra.log.CldLog;
import com.belbetra.mapapi.hotspots.CldSpot;
import com.belbetra.mapapi.hotspots.CldSpotManager;
import com.belbetra.mapapi.listener.ClanBaseListener;
import com.belbetra.mapapi.listener.TmcListener;
import com.belbetra.mapapi.listener.KUserListener;
import com.belbetra.mapapi.map.CldMap;
import com.belbetra.mapapi.search.CldSearchUtils;
import com.belbetra.mapapi.util.CldMapSdkUtils;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.kclan.CldKNvClanBase;
import com.belbetra.nv.kclan.CldKNvTmc;
import com.belbetra.nv.kclan.CldKNvUser;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.map.CldMapController;
import com.belbetra.nv.map.overlay.Overlay;
import com.belbetra.nv.map.overlay.impl.CldHotSpotManager;
import com.belbetra.nv.map.overlay.impl.CldKUMarker;
import com.belbetra.nv.map.overlay.impl.MarkImageDesc;
import com.belbetra.nv.setting.CldKclanSetting;
import com.belbetra.ols.env.device.CldKDeviceAPI;
import com.belbetra.ols.module.position.bean.CldKFellow;

import hmi.facades.HWPicresAPI;
import hmi.packages.HPDefine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * All members are static, so the handler, the flags and lastScaleIndex are shared by every caller
 * in the process.
 */
public class CldKclanUtil {

    /**
     * The icon families use the last digit for the level: STOP 0, UNBLOCKED 1, AMBLE 2, JAM 3 and
     * HIGHJAM 4. For example, JAM gives 56103, 56013 and 56203 in the three families below.
     */
    public enum EKuSpeedLevel {
        STOP, JAM, AMBLE, UNBLOCKED, HIGHJAM
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first initializes this class,
     * so that thread must have a Looper. Message 101 fetches KFellow data and 102 refreshes
     * traffic events, and any other code is ignored.
     */
    private static Handler updateHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    CldKNvUser.getInstance().tryToGetViewKU();
                    break;
                case 102:
                    CldKNvTmc.getInstance().update(true);
                    break;
            }
        }
    };

    public static boolean enabled = false;

    // 获取路况事件信息描述
    public static String getRcDescribe(CldEventInfo eventinfo) {
        // This value stays as the result when no branch below overwrites it.
        String strReason = "其他";
        // 实时拥堵事件
        if (10000 == eventinfo.Type || eventinfo.Reason == 16) {
            int nJam = eventinfo.Property;
            if (nJam == 2)
                strReason = "车多拥堵";
            else if (nJam == 5)
                strReason = "严重拥堵";
            else
                strReason = "车多缓行";
            return strReason;
        } else { // 其他事件
            // Reason codes without a case here, such as 5, 9 or 10, fall through to the default
            // label.
            switch (eventinfo.Reason) {
                case 1:
                    strReason = "临时检查";
                    break;
                case 2:
                case 16:
                    strReason = "车流量大";
                    break;
                case 3:
                    strReason = "交通事故";
                    break;
                case 4:
                    strReason = "障碍";
                    break;
                case 6:
                    strReason = "悬赏";
                    break;
                case 7:
                    strReason = "道路施工";
                    break;
                case 8:
                    strReason = "道路封闭";
                    break;
                case 11:
                    strReason = "小心驾驶";
                    break;
                case 12:
                    strReason = "查大车";
                    break;
                case 13:
                    strReason = "路面故障";
                    break;
                case 14:
                    strReason = "车辆故障";
                    break;
                case 15:
                    strReason = "路面积水";
                    break;
                default:
                    strReason = "其他";
                    break;
            }

            return strReason;
        }
    }

    public static Drawable getRcEventIcon(CldEventInfo eventinfo, int layerId,
                                          boolean isBlue) {
        // A null event gives no icon rather than an exception, so callers must handle null.
        if (eventinfo == null) {
            return null;
        }
        HWPicresAPI.HWPRInfo hwpr = new HWPicresAPI.HWPRInfo();
        // Catalog 9 is the resource group that CldMapSdkUtils.getDrawable looks up from the filled
        // HWPRInfo.
        hwpr.eCatalog = 9;
        int reason = eventinfo.Reason;
        // For congestion with isBlue set, a fixed drawable id is returned at once and the lookup
        // fields below are never filled.
        if (10000 == eventinfo.Type || reason == 16) {
            int nJam = eventinfo.Property;
            if (nJam == 2) {
                hwpr.eStatus1 = 1;
                if (isBlue) {
                    CldLog.d("rcevent", "Rc event JAM");
                    return CldMapSdkUtils.getDrawableByID(23022);
                }
            } else if (nJam == 5) {
                hwpr.eStatus1 = 1;
                if (isBlue) {
                    CldLog.d("rcevent", "Rc event HIGHJAM");
                    return CldMapSdkUtils.getDrawableByID(23023);
                }
            } else {
                hwpr.eStatus1 = 0;
                if (isBlue) {
                    CldLog.d("rcevent", "Rc event AMBLE");
                    return CldMapSdkUtils.getDrawableByID(23020);
                }
            }
            // 非蓝色图标时状态值偏移2
            hwpr.eStatus1 += 2;

        } else { // 其他事件
            // Events that are not congestion use their own Level directly as the first status.
            hwpr.eStatus1 = eventinfo.Level;
        }
        // Source 0 gives status 0 and any other source gives 1.
        if (eventinfo.Source == 0) {
            hwpr.eStatus2 = 0;
        } else {
            hwpr.eStatus2 = 1;
        }
        hwpr.eStatus3 = layerId;
        hwpr.lCode = eventinfo.Reason;

        return CldMapSdkUtils.getDrawable(hwpr);
    }

    public static String getRouteRcEventDesc(CldEventInfo rcEvent) {
        // The empty string is returned when there is nothing to describe, so callers can test for
        // it with TextUtils.isEmpty.
        String Describer = "";
        if (null == rcEvent || null == rcEvent.eventDesc) {
            CldLog.e("kclan", "eventinfor is null!");
            return Describer;
        }

        // Source 0 events are labelled by age, and all other sources by location and length.
        if (rcEvent.Source == 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");

            // Both the server time and StartTime are in seconds, which is why they are multiplied
            // by 1000 before building a Date.
            long time = CldKDeviceAPI.getSvrTime();
            long dis = time - rcEvent.StartTime;
            CldLog.d("dis", dis + "," + time + "," + rcEvent.StartTime);
            // A start time at or after the server time shows as a calendar date instead of a
            // relative age.
            if (dis <= 0) {
                if (time > rcEvent.StartTime) {
                    time = rcEvent.StartTime;
                }
                return sdf.format(new Date(time * 1000));
            }
            // Worked ages: dis 90 gives "1分钟前", 3000 gives "50分钟前", 4500 gives "1小时15分钟前" (900
            // seconds left is 15 minutes), 7200 gives "2小时前", and 86400 or more shows the start
            // date.
            if (dis < 2 * 60) {
                return "1分钟前";
            } else if (dis < 60 * 60) {
                return (dis / 60) + "分钟前";
            } else if (dis < 2 * 60 * 60) {
                return "1小时" + ((dis - 60 * 60) / 60) + "分钟前";
            } else if (dis < 24 * 60 * 60) {
                return (dis / (60 * 60)) + "小时前";
            } else {
                return sdf.format(new Date(rcEvent.StartTime * 1000));
            }
        } else {
            CldEventDesc desc = rcEvent.eventDesc;
            // Both ends are joined with " - ", and otherwise whichever end is present is used
            // alone. If neither is present, the text stays empty.
            if (!TextUtils.isEmpty(desc.StartDesc) && !TextUtils.isEmpty(desc.EndDesc)) {
                Describer = desc.StartDesc + " - " + desc.EndDesc;
            } else if (!TextUtils.isEmpty(desc.StartDesc)) {
                Describer = desc.StartDesc;
            } else if (!TextUtils.isEmpty(desc.EndDesc)) {
                Describer = desc.EndDesc;
            }
            // For example, StartDesc "A", EndDesc "B" and a positive Distance give "A - B,长约"
            // followed by the formatted length. With no end descriptions only the length part
            // remains.
            if (desc.Distance > 0) {
                // 有起止描述时以逗号分隔长度
                if (!TextUtils.isEmpty(Describer)) {
                    Describer += ",";
                }
                Describer += "长约"
                        + CldSearchUtils.getStrByMeterDis(desc.Distance, false);
            }
            return Describer;

        }

    }

    /**
     * 初始化友邻的网络监听，开启生命周期线程.
     */
    public static void initKclan() {

        // The base module is initialized and both listeners are set before either task is started.
        CldKNvClanBase.getInstance().init(new ClanBaseListener());
        CldKNvTmc.getInstance().setKNvTmcListener(new TmcListener());
        CldKNvUser.getInstance().setKNvUserListener(new KUserListener());
        // 开启友邻生命周期线程
        CldKNvTmc.getInstance().startTask();
        CldKNvUser.getInstance().startTask();
    }

    /*
     * 点击地图是否有友邻
     */
    public static boolean isClickKFellow(ArrayList<Overlay> ols) {
        if (ols != null) {
            for (int i = 0; i < ols.size(); i++) {
                Overlay ol = ols.get(i);
                if (ol instanceof CldKUMarker) {
                    return true;
                }
            }
        }
        return false;
    }

    /*
     * 点击有友邻时的响应
     */
    public static void notifyClickKFellow(ArrayList<Overlay> ols) {
        // Above scale index 7 the tap is ignored and no spots are added.
        if (CldNvBaseEnv.getHpSysEnv().getMapView().getScaleIndex() > 7) {
            return;
        }
        List<CldSpot> spots = new ArrayList<CldSpot>();
        if (ols != null) {
            for (int i = 0; i < ols.size(); i++) {
                Overlay ol = ols.get(i);
                if (ol instanceof CldKUMarker) {
                    // Each marker's data is cast to CldKFellow, so markers in this list are
                    // expected to carry that type.
                    CldKFellow kFellow = (CldKFellow) ((CldKUMarker) ol)
                            .getKuData();
                    CldSpot spot = new CldSpot();
                    spot.setType(CldSpot.HotSpotType.KFELLOW);
                    spot.setData(kFellow);
                    spots.add(spot);
                }
            }
        }

        // CldSpotManager is only called when at least one fellow marker was hit.
        if (spots.size() > 0) {
            CldSpotManager.addSpots(spots);
        }
    }

    /*
     * 点击有实况路况事件时的响应
     */
    public static int notifyClickRC(float px, float py) {
        // At scale index above 7 the method returns 0 without notifying the listener.
        if (CldNvBaseEnv.getHpSysEnv().getMapView().getScaleIndex() > 7) {
            return 0;
        }
        List<CldEventInfo> list = new ArrayList<CldEventInfo>();
        List<CldEventInfo> ols = CldKNvTmc.getInstance().getClickAreaRC(px, py);
        // A null hit list is treated as empty.
        if (ols != null) {
            for (int i = 0; i < ols.size(); i++) {
                CldEventInfo ei = ols.get(i);
                list.add(ei);
            }
        }

        // The listener is notified even with an empty list, and the returned count tells the
        // caller whether any event was hit.
        if (CldMap.getKclanListener() != null) {
            CldMap.getKclanListener().onGetEventsByClickMap(list);
        }
        return list.size();
    }

    /**
     * 隐藏附近友邻图标
     */
    public static void removeKFellow() {
        // The group name must match the one used in updateKUserToHotSpots, and the forced redraw
        // makes the removal visible at once.
        CldHotSpotManager.getInstatnce().removeHotSpotGroup("CldKUser");
        CldMapController.getInstatnce().updateMap(true);
    }

    /**
     * 设置友邻开关，是否显示友邻
     */
    public static void setKFellowSwitch(boolean on) {
        // The setting is stored first because updateKUserToHotSpots and tryToUpdateKUser both read
        // it and would return early with the old value.
        CldKclanSetting.setViewKFellowOpen(on);
        if (!on) {
            removeKFellow();
        } else {
            updateKUserToHotSpots();
        }
        // Without a network connection the switch only redraws from local data and schedules no
        // fetch.
        if (CldPhoneNet.isNetConnected() && on) {
            tryToUpdateKUser();
        }
    }

    /**
     * 设置实况路况开关，是否显示实况路况
     */
    public static void setRcEventSwitch(boolean on) {
        // Turning traffic events off stores the setting but clears nothing on the map here.
        CldKclanSetting.setViewRcEventOpen(on);
        if (CldPhoneNet.isNetConnected() && on) {
            tryToUpdateKtmc();
        }
    }

    /**
     * The initial value -1 makes the first call to showOrHideKClan always act.
     */
    private static int lastScaleIndex = -1;

    public static void showOrHideKClan() {

        int scaleIndex = CldNvBaseEnv.getHpSysEnv().getMapView()
                .getScaleIndex();
        // The method does nothing unless the scale index changed since the last call. The
        // threshold 10 matches isScaleWithinRange.
        if (lastScaleIndex != scaleIndex) {
            lastScaleIndex = scaleIndex;
        } else {
            return;
        }

        if (scaleIndex > 10) {
            removeKFellow();
        } else {
            updateKUserToHotSpots();
        }
    }

    public static void tryToUpdateKClanEvent() {
        tryToUpdateKUser();
        tryToUpdateKtmc();
    }

    public static void tryToUpdateKUser() {
        // Local data is drawn at once. Removing any pending 101 before posting makes repeated
        // calls within 3 seconds collapse into one fetch, 3 seconds after the last call.
        if (CldKclanSetting.isViewKFellowOpen()) {
            localUpdate();
            updateHandler.removeMessages(101);
            // 友邻，立即更新，之后隔3秒钟更新
            updateHandler.sendEmptyMessageDelayed(
                    101, 3000);
        }

    }

    public static void tryToUpdateKtmc() {
        // This is the same debounce as tryToUpdateKUser but for message 102, which calls
        // update(true) on the traffic module.
        if (CldKclanSetting.isViewRcEventOpen()) {
            CldKNvTmc.getInstance().localUpdate();
            updateHandler.removeMessages(102);
            // 友邻，立即更新，之后隔3秒钟更新
            updateHandler.sendEmptyMessageDelayed(
                    102, 3000);
        }
    }

    public static void uninit() {
        // The settings are released first, then the markers are removed and the traffic module
        // runs a local update.
        CldKclanSetting.uninit();
        removeKFellow();
        CldKNvTmc.getInstance().localUpdate();
    }

    /**
     * 将友邻数据更新到地图热点
     */
    public static void updateKUserToHotSpots() {
        // The method returns without touching an existing marker group, so callers that turn
        // fellows off must also call removeKFellow, as setKFellowSwitch does.
        if (!CldKclanSetting.isViewKFellowOpen() || !isScaleWithinRange()) {
            return;
        }
        ArrayList<Overlay> overlays = new ArrayList<Overlay>();
        List<CldKFellow> kFellows = CldKNvUser.getInstance().getViewKFellow();
        // A null list still reaches the group update below with no overlays, which clears any
        // markers drawn earlier.
        if (kFellows != null) {
            for (int i = 0; i < kFellows.size(); i++) {
                CldKFellow kFellow = null;
                kFellow = kFellows.get(i);
                if (kFellow != null) {
                    HPDefine.HPWPoint mPos = new HPDefine.HPWPoint();
                    mPos.x = kFellow.getX();
                    mPos.y = kFellow.getY();
                    int icon = CldKclanUtil.getMapKFellowIcon(kFellow);
                    MarkImageDesc desc = new MarkImageDesc();
                    // The image key is the icon id times 100, so 56101 becomes 5610100. An icon of
                    // 0, returned for zoom levels outside 0 to 10, gives key 0.
                    desc.setImageData(new Integer(icon * 100));
                    int showLevel = 0;

                    // This zoom level comes from CldMapApi and is separate from the map view's
                    // scale index checked above. Levels 0 to 7 give showLevel 1, and all others
                    // give 0.
                    int mapScale = CldMapApi.getZoomLevel();
                    if (mapScale < 8 && mapScale >= 0) {
                        showLevel = 1;
                    }

                    // The speed is truncated to int, the second image key is fixed, and the marker
                    // scale follows the current scale index.
                    CldKUMarker ol = new CldKUMarker(mPos,
                            (int) kFellow.getSpeed(), desc, showLevel,
                            new Integer(5609000),
                            getKFellowScale(),
                            kFellow, Color.BLACK);
                    ol.setScal(1);
                    ol.setzIndex(10);
                    overlays.add(ol);
                }
            }
        } else {
            CldLog.d("KUser", "null");
        }

        // The group is created with priority 10 on first use and replaced on later calls, so
        // markers never pile up across updates.
        if (!CldHotSpotManager.getInstatnce().isContainsHotspots(
                "CldKUser")) {
            CldHotSpotManager.getInstatnce().addHotSpotGroup(
                    "CldKUser", 10,
                    overlays);
        } else {
            CldHotSpotManager.getInstatnce().replaceHotSpotGroup(
                    "CldKUser", overlays);
        }
        CldMapController.getInstatnce().updateMap(true);

    }

    private static boolean isScaleWithinRange() {
        int scaleIndex = CldNvBaseEnv.getHpSysEnv().getMapView()
                .getScaleIndex();
        // Scale index 10 is the largest at which fellows are drawn.
        return scaleIndex <= 10;
    }

    /**
     * 获取友邻比例尺
     */
    public static float getKFellowScale() {
        float fScale = 1;
        int scaleIndex = CldNvBaseEnv.getHpSysEnv().getMapView()
                .getScaleIndex();
        // Index below 5 gives 1.2, 5 to 7 gives 1, and 8 or more gives 0.6. For example, index 9
        // draws markers at 0.6.
        if (scaleIndex < 5) {
            fScale = (float) 1.2;
        } else if (scaleIndex < 8) {
            fScale = 1;
        } else {
            fScale = (float) 0.6;
        }
        return fScale;
    }

    /**
     * 获取友邻icon
     */
    public static int getKFellowIcon(CldKFellow env) {
        // A null fellow reaches the STOP level, so the result is 56100.
        EKuSpeedLevel speedLevel = getKFellowSpeedLevel(env);

        int icon = 56100;
        switch (speedLevel) {
            case STOP:
                icon = 56100;
                break;
            case JAM:
                icon = 56103;
                break;
            case AMBLE:
                icon = 56102;
                break;
            case UNBLOCKED:
                icon = 56101;
                break;
            case HIGHJAM:
                icon = 56104;
                break;
        }
        return icon;
    }

    public static EKuSpeedLevel getKFellowSpeedLevel(CldKFellow env) {
        // A null fellow is treated as stopped, so the icon methods need no null check of their
        // own.
        if (env == null)
            return EKuSpeedLevel.STOP;

        EKuSpeedLevel speedLevel;
        // Engine codes 1, 2, 4 and 5 map directly, and any other code, including 0 and 3, falls
        // back to the speed thresholds. HIGHJAM is produced only by code 5.
        switch (env.getSpeedlevel()) {
            default:
                // 未给出速度等级时按车速计算
                int speed = (int) CldKNvUser.getInstance().getKspeed(
                        env.getSpeed());
                // Worked thresholds on the converted speed: 0 or less gives STOP, 10 gives JAM, 25
                // and 30 give AMBLE, and 45 or more gives UNBLOCKED.
                if (speed <= 0) {
                    speedLevel = EKuSpeedLevel.STOP;
                } else if ((speed) > 0 && (speed) < 25) {
                    speedLevel = EKuSpeedLevel.JAM;
                } else if (speed >= 25 && speed < 45) {
                    speedLevel = EKuSpeedLevel.AMBLE;
                } else {
                    speedLevel = EKuSpeedLevel.UNBLOCKED;
                }
                break;
            case 1:
                speedLevel = EKuSpeedLevel.AMBLE;
                break;
            case 2:
                speedLevel = EKuSpeedLevel.JAM;
                break;
            case 4:
                speedLevel = EKuSpeedLevel.UNBLOCKED;
                break;
            case 5:
                speedLevel = EKuSpeedLevel.HIGHJAM;
                break;
        }
        return speedLevel;
    }

    /**
     * 获取地图缩放2级场景友邻icon
     */
    public static int getMapKFellowIcon(CldKFellow kFellow) {
        int icon = 0;
        int mapScale = CldMapApi.getZoomLevel();
        EKuSpeedLevel speedLevel = getKFellowSpeedLevel(kFellow);
        // At zoom 0 to 7, a flat view (angle 0) gets direction-specific ids and a tilted view gets
        // the plain 561xx ids. Zoom 8 to 10 uses the 560xx family, and any other zoom leaves 0.
        if (mapScale > -1 && mapScale < 8) {
            boolean isPlain = true;
            if (CldMapApi.getMapAngleView() == 0
                    || CldMapApi.getMapAngleView() == 0) {
                isPlain = true;
            } else {
                isPlain = false;
            }
            if (isPlain) {
                // For example, zoom 5, angle 0, JAM and heading 90 give 56103 + 800 = 56903.
                icon = getKFellowImageId(kFellow);
            } else {
                icon = 56101;
                switch (speedLevel) {
                    case STOP:
                        icon = 56100;
                        break;
                    case JAM:
                        icon = 56103;
                        break;
                    case AMBLE:
                        icon = 56102;
                        break;
                    case UNBLOCKED:
                        icon = 56101;
                        break;
                    case HIGHJAM:
                        icon = 56104;
                        break;
                }
            }

        } else if (mapScale <= 10 && mapScale >= 8) {
            icon = 56010;
            switch (speedLevel) {
                case STOP:
                    icon = 56010;
                    break;
                case JAM:
                    icon = 56013;
                    break;
                case AMBLE:
                    icon = 56012;
                    break;
                case UNBLOCKED:
                    icon = 56011;
                    break;
                case HIGHJAM:
                    icon = 56014;
                    break;
            }

        }
        return icon;
    }

    public static int getKFellowImageId(CldKFellow fellow) {
        int icon = getKFellowIcon(fellow);
        // A null fellow keeps the base STOP id 56100 with no direction offset.
        if (fellow == null) {
            return icon;
        }
        int direction = fellow.getDirection();

        // 按方向角选择图标偏移，负方向角不加偏移
        if ((direction >= 0 && direction <= 22.5) || direction >= 337.5) {
            icon += 600;
        } else if (direction > 22.5 && direction <= 67.5) {
            icon += 700;
        } else if (direction > 67.5 && direction <= 112.5) {
            icon += 800;
        } else if (direction > 112.5 && direction <= 157.5) {
            icon += 900;
        } else if (direction > 157.5 && direction <= 202.5) {
            icon += 910;
        } else if (direction > 202.5 && direction <= 247.5) {
            icon += 920;
        } else if (direction > 247.5 && direction <= 292.5) {
            icon += 930;
        } else if (direction > 292.5 && direction <= 337.5) {
            icon += 940;
        }

        return icon;
    }

    /**
     * 获取信号灯icon
     */
    public static int getKFellowTrifficLight(CldKFellow kFellow) {
        // Uses the same speed levels with the 562xx family, so a null fellow gives 56200.
        int icon = 56200;
        EKuSpeedLevel speedLevel = getKFellowSpeedLevel(kFellow);
        switch (speedLevel) {
            case STOP:
                icon = 56200;
                break;
            case JAM:
                icon = 56203;
                break;
            case AMBLE:
                icon = 56202;
                break;
            case UNBLOCKED:
                icon = 56201;
                break;
            case HIGHJAM:
                icon = 56204;
                break;
        }
        return icon;
    }

    /**
     * 是否开启友邻
     */
    public static boolean isKFellowOpen() {
        return CldKclanSetting.isViewKFellowOpen();
    }

    /**
     * 是否开启实况路况
     */
    public static boolean isRcEventOpen() {
        return CldKclanSetting.isViewRcEventOpen();
    }

    /**
     * 查询本地数据
     */
    public static void localUpdate() {
        // Rebuilds the markers only from the data CldKNvUser already holds, and posts no handler
        // message.
        updateKUserToHotSpots();
    }

}
