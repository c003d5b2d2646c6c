/*
 * Static helpers that drive the navigation map engine from the app layer. They play voice prompts,
 * build the spoken start-of-navigation text, and pick the day or night render mode from position
 * and time, throttled by two timestamp fields. They also control how buildings are drawn and post
 * smooth map moves to the UI thread. Building display is reached through switchMapShowCtrl or
 * updateBuildShow, which both end in setBuildShowMode. Each map setting change reads the engine's
 * current structure, edits a few fields and writes it back, so fields the code does not touch keep
 * their values.
 */
package com.belbetra.navisdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.belbetra.apputils.jni.CldAppUtilJni;
import com.belbetra.log.CldLog;
import com.belbetra.navisdk.hy.utils.CldTruckUtil;
import com.belbetra.nv.anim.CldMapAnimation;
import com.belbetra.nv.anim.CldMapMoveAnimation;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.hy.base.RouLimitObject;
import com.belbetra.nv.hy.base.RouteAttInfo;
import com.belbetra.nv.hy.main.CldDisLimit;
import com.belbetra.nv.hy.main.CldRouteLimit;
import com.belbetra.nv.location.CldLocator;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.route.type.RouteVehicleType;
import com.belbetra.nv.setting.CldMapSetting;

import hmi.mapctrls.HPMapAPI;
import hmi.packages.HPDefine;
import hmi.packages.HPGLAPI;
import hmi.packages.HPGuidanceAPI;
import hmi.packages.HPMathAPI;
import hmi.packages.HPOSALDefine;
import hmi.packages.HPVoiceAPI;

import java.util.Date;
import java.util.List;

/**
 * 模式切换工具类.
 */
public class CldModeUtils {

    /**
     * 备份的地图光标模式
     */
    private static int mBackMapCusorMode = CldMapApi.getMapCursorMode();

    /**
     * Shared Handler; getHandler creates it lazily on first use, while getUndefineHandler returns
     * it as is and may return null; setHandler replaces it.
     */
    private static Handler mHandler;

    /**
     * 上次昼夜模式发生切换的时间（毫秒）
     */
    private static long mLastChangeMs = 0;
    /**
     * 上次检查昼夜模式的时间（毫秒）
     */
    private static long mLastCheckMs = 0;

    /**
     * 播报语音
     * 
     * @param text
     */
    public static void PlayVoice(String text, int flag) {
        // Wraps the text in a single voice id marked as text (blUText true) and plays it with a
        // count of 1 and the caller's flag.
        HPVoiceAPI pApi = CldNvBaseEnv.getHpSysEnv().getVoiceAPI();
        HPVoiceAPI.HPVoiceId[] voiceID = new HPVoiceAPI.HPVoiceId[1];
        voiceID[0] = new HPVoiceAPI.HPVoiceId();
        voiceID[0].blUText = true;
        voiceID[0].setText(text);
        pApi.play(voiceID, 1, flag);
    }

    /**
     * 检查并切换昼夜显示模式
     * 
     * @param isForce 是否强制检查
     */
    @SuppressLint("SimpleDateFormat")
    public static void checkDayNight(boolean isForce) {
        long curMs = System.currentTimeMillis();
        // Timing example: after an automatic switch at time T, non-forced calls before T+1,800,000
        // ms return at once; after that a real check runs at most once per 10,000 ms, and a forced
        // call always runs.
        long lastChangeMs = mLastChangeMs;
        // 自动切换后半小时内不再检查
        if (!isForce && lastChangeMs > 0 && curMs - lastChangeMs < 1800000L) {
            return;
        }
        // 非强制时每10秒检查一次
        if (isForce || curMs - mLastCheckMs > 10000L) {
            // The check time is stored before the mode lookup, so a lookup that returns -1 still
            // uses up the 10-second window.
            mLastCheckMs = curMs;
            int mapDisplayMode = getMapDisplayMode();
            if (mapDisplayMode == -1) {
                return;
            }
            // Only results 1 and 2 change the render mode; any other value leaves the current
            // render mode in place.
            int oldMode = CldMapSetting.getRenderMode();
            if (1 == mapDisplayMode) {
                CldMapSetting.setRenderMode(1);
            } else if (2 == mapDisplayMode) {
                CldMapSetting.setRenderMode(2);
            }
            // A non-forced call starts the 30-minute hold only if the old mode was 1 or 2 and the
            // mode actually changed; a forced call clears the hold so the next non-forced call is
            // not blocked.
            if (!isForce) {
                if ((1 == oldMode || 2 == oldMode) && CldMapSetting.getRenderMode() != oldMode) {
                    mLastChangeMs = curMs;
                }
            } else {
                mLastChangeMs = 0;
            }
        }
    }

    /**
     * 获取全程距离的播报文本
     * 
     * @param info
     * @return
     */
    private static String getDisStr(HPGuidanceAPI.HPGDInfo info) {
        // The total distance in metres becomes a kilometre string through CldDataFromat with one
        // decimal argument; below 100 m that string is replaced by plain metres, e.g. 85 gives
        // "85米".
        String dis;
        int allLen = info.lTotalDistance;
        float kmAll = CldDataFromat.m2Km(allLen, 1);
        dis = CldDataFromat.formateDigit(kmAll) + "公里";
        if (allLen < 100) {
            dis = allLen + "米";
        }
        return dis;
    }

    /**
     * 根据位置显示距离
     * 
     * @param x1 目标点x坐标
     * @param y1 目标点y坐标
     * @param isEnglishStrings 是否使用英文单位
     * @return
     */
    public static String getDistanceByLoc(long x1, long y1, boolean isEnglishStrings) {
        // Returns an empty string unless both target coordinates are positive.
        String text = "";

        if (x1 > 0 && y1 > 0) {

            int distance = 0;
            HPDefine.HPWPoint pptLocation = CldLocator.getCurrentPositionEx();
            HPMathAPI pMathAPI = CldNvBaseEnv.getHpSysEnv().getMathAPI();

            // Distance is measured only when the current position is positive on both axes and the
            // math API exists; otherwise it stays 0 and is then raised to the floor of 1 metre.
            if (pptLocation != null && pptLocation.x > 0 && pptLocation.y > 0 && pMathAPI != null) {
                distance = (int)pMathAPI.getLengthByMeter((int)pptLocation.x, (int)pptLocation.y, (int)x1, (int)y1);
            }

            if (distance < 1) {
                distance = 1;
            }

            if (distance != 0) {
                // Examples: 250,000 m gives km 250 and "250km"; 12,345 m uses the one-decimal
                // kilometre string with any ".0" removed; 800 m gives km 0 and "800米" or "800m".
                int km = distance / 1000;
                int length = distance % 1000;
                if (km >= 100) {
                    text = String.format("" + km + (isEnglishStrings ? "km" : "公里"));
                } else if (km > 0 && km < 100) {
                    String kmText = "" + CldDataFromat.m2Km(distance, 1);
                    text = String.format("" + kmText.replace(".0", "") + (isEnglishStrings ? "km" : "公里"));
                } else {
                    text = String.format("" + length + (isEnglishStrings ? "m" : "米"));
                }
            }
        }

        return text;
    }

    /**
     * 获取模拟导航开始的播报文本
     */
    public static String getEmuNvStartText(HPGuidanceAPI.HPGDInfo info) {
        // Same distance text as the normal start text, but without the time or truck-restriction
        // parts.
        return "模拟导航开始,全程" + getDisStr(info);
    }

    public static Handler getHandler() {
        if (mHandler == null) {
            // new Handler() binds to the Looper of the calling thread, so the first caller decides
            // which thread runs posted work.
            mHandler = new Handler();
        }
        return mHandler;
    }

    public static Animation getHiddenAnimation(Animation.AnimationListener listener) {
        // Slides the view from its own position up by one full height of itself over 400 ms, i.e.
        // out through the top edge.
        TranslateAnimation widgetAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
        widgetAnimation.setDuration(400);

        widgetAnimation.setAnimationListener(listener);
        return widgetAnimation;
    }

    /**
     * 返回昼夜显示模式
     * @return -1表示无法判定
     */
    public static int getMapDisplayMode() {
        // Returns -1 when no location point exists, and also when GPS is valid but carries no
        // time.
        int nMapDisplayMode = -1;
        int decLongitude = 0;
        int decLatitude = 0;

        // 从定位点获得经纬度
        HPDefine.HPWPoint pPos = CldLocator.getLocationPosition();
        if (pPos == null) {
            return nMapDisplayMode;
        }
        // Coordinates are truncated to int before being passed to the native calculation together
        // with the date and time fields.
        decLongitude = (int)pPos.x;
        decLatitude = (int)pPos.y;
        CldLocator.GPSInfo gpsInfo = CldLocator.getGpsInfo();
        if (CldLocator.isGpsValid() && gpsInfo != null) {
            if (gpsInfo.time != null) {
                nMapDisplayMode = CldAppUtilJni.getMapDisplayMode(gpsInfo.time.Year, gpsInfo.time.Month,
                        gpsInfo.time.DayOfWeek, gpsInfo.time.Day, gpsInfo.time.Hour, gpsInfo.time.Minute,
                        gpsInfo.time.Second, decLongitude, decLatitude);
            }
        } else {
            // 从手机获得时间
            Date date = new Date();
            // Device-clock fallback: the deprecated Date getters give the year minus 1900 and a
            // 0-based month, so 1900 and 1 are added; day of week is passed as 0.
            nMapDisplayMode = CldAppUtilJni.getMapDisplayMode(date.getYear() + 1900, date.getMonth() + 1, 0,
                    date.getDate(), date.getHours(), date.getMinutes(), date.getSeconds(), decLongitude, decLatitude);
        }
        return nMapDisplayMode;
    }

    /**
     * 获取现在开始的播报文本
     */
    public static String getNvStartText(HPGuidanceAPI.HPGDInfo info) {
        // Freight routes get a [W]-wrapped text built from restriction counts; other routes get
        // distance plus, if available, the total time.
        String voiceText = "";
        String startTxt = "导航现在开始,全程";
        String totalDis = "";
        String totalTime = "";

        totalTime = getTimeStr(info);
        totalDis = getDisStr(info);
        if (RouteVehicleType.FREIGHT == CldRoute.routeType) {
            int sumLimitNumber = 0;
            int avoidSum = 0;
            sumLimitNumber = CldTruckUtil.getLimitNum();
            avoidSum = CldTruckUtil.getAvoidLimitNum();
            boolean isFirst = false;
            RouteAttInfo routeAttInfo = CldRouteLimit.getInstance().getCurrentRouteAttInfo();
            if (routeAttInfo != null) {
                // The hide-not-impact setting filters this list, so it decides which restriction
                // counts as first.
                List<RouLimitObject> limitList = routeAttInfo.getRouLimitList(CldDisLimit.getInstance().isHideNotImpact());
                if (limitList != null && limitList.size() > 0) {
                    // 如果数据不为空，并且第一个限行位于序号为0的路段则为true
                    if (limitList.get(0).rdIndex == 0) {
                        isFirst = true;
                    }
                }
            }
            // Example: 3 restrictions remain, 2 were avoided, and the first is not on segment 0,
            // which gives "…已为您回避了2个限行,还有3个限行需注意，请留意限行提醒[W]". If the first is on segment 0, the
            // on-restricted-segment warning is added.
            if (sumLimitNumber > 0) {
                if (isFirst) {
                    if (avoidSum > 0) {
                        voiceText = "[W]导航开始,全程" + totalDis + ",已为您回避了" + avoidSum + "个限行,还有"
                                + sumLimitNumber + "个限行需注意，请留意限行提醒。正行驶在限行路段上，注意避免违章[W]";
                    } else {
                        voiceText = "[W]导航开始,全程" + totalDis + ",有" + sumLimitNumber + "个限行需注意，请留意限行提醒。" +
                                "正行驶在限行路段上，注意避免违章[W]";
                    }
                } else {
                    if (avoidSum > 0) {
                        voiceText = "[W]导航开始,全程" + totalDis + ",已为您回避了" + avoidSum
                                + "个限行,还有" + sumLimitNumber + "个限行需注意，请留意限行提醒[W]";
                    } else {
                        voiceText = "[W]导航开始,全程" + totalDis + ",有" + sumLimitNumber
                                + "个限行需注意，请留意限行提醒[W]";
                    }
                }
            } else {
                // A freight route with no remaining restrictions only reports that restrictions
                // were avoided.
                voiceText = "[W]导航开始,全程" + totalDis + ",已为您回避限行[W]";
            }
        } else {
            // 防止出现详细到达时间前面为空的情况
            if (TextUtils.isEmpty(totalTime)) {
                voiceText = startTxt + totalDis;
            } else {
                voiceText = startTxt + totalDis + ",大约需要" + totalTime + "。";
            }
        }

        return voiceText;
    }

    public static Animation getShowAnimation(Animation.AnimationListener listener) {
        TranslateAnimation widgetAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);
        widgetAnimation.setDuration(400);

        widgetAnimation.setAnimationListener(listener);
        return widgetAnimation;
    }

    /**
     * 全程所需时间的文本
     * 
     * @param info
     * @return
     */
    private static String getTimeStr(HPGuidanceAPI.HPGDInfo info) {
        // Formatting of lTotalTime is left entirely to CldDataFromat.
        return CldDataFromat.formateTimeStr(info.lTotalTime);
    }

    /**
     * 是否是竖屏
     * 
     * @return true为竖屏，false为横屏
     */
    public static boolean isPortraitScreen() {
        Configuration configuration = CldNvBaseEnv.getAppContext().getResources().getConfiguration();
        // Only ORIENTATION_PORTRAIT counts as portrait; landscape and undefined orientations both
        // return false.
        return configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 播放ID为 2 的警告声音
     */
    public static void playWarningVoice() {
        // Plays one non-text voice entry with id 2, an empty text and flag -1.
        HPVoiceAPI pApi = CldNvBaseEnv.getHpSysEnv().getVoiceAPI();
        HPVoiceAPI.HPVoiceId[] lVoiceIDSet = new HPVoiceAPI.HPVoiceId[1];
        for (int i = 0; i < 1; i++) {
            lVoiceIDSet[i] = new HPVoiceAPI.HPVoiceId();
            lVoiceIDSet[i].blUText = false;
            lVoiceIDSet[i].setText("");
        }
        lVoiceIDSet[0].lID = 2;
        pApi.play(lVoiceIDSet, 1, -1);
    }

    public static int setBuildShowMode(int showMode) {
        // Read-modify-write of the display control. GONE returns 0, VISIBLE and INVISIBLE return
        // the GL setContrlParam result, and any other value returns -1.
        HPMapAPI pApi = CldNvBaseEnv.getHpSysEnv().getMapView();
        int result = 0;
        HPMapAPI.HPMapDisCtrl pDisCtrl = new HPMapAPI.HPMapDisCtrl();
        pApi.getDisCtrl(pDisCtrl);
        CldLog.i("setBuildShowMode:" + showMode);
        switch (showMode) {
        case MAPBUILD_SHOWMODE.MOD_GONE:
            // Building scale limit 1 is the only change for GONE; floor height and GL layers are
            // left as they are.
            pDisCtrl.lBuildingMaxScaleValue = 1;
            break;
        case MAPBUILD_SHOWMODE.MOD_VISIBLE:
            pDisCtrl.lBuildingMaxScaleValue = 4777;
            pDisCtrl.floorHeightCM = 300;
            HPGLAPI pGLCtrl = CldNvBaseEnv.getHpSysEnv().getGLAPI();
            HPGLAPI.HPGLControlParams contrlParam = new HPGLAPI.HPGLControlParams();
            // An empty no-display layer list (count 0) is sent to the GL layer.
            contrlParam.getNoDisLayer().numOfLayerId = 0;

            result = pGLCtrl.setContrlParam(contrlParam, 1);
            break;
        case MAPBUILD_SHOWMODE.MOD_INVISIBLE:
            pDisCtrl.lBuildingMaxScaleValue = 4777;
            pDisCtrl.floorHeightCM = 0;
            HPGLAPI pGLCtrl1 = CldNvBaseEnv.getHpSysEnv().getGLAPI();
            HPGLAPI.HPGLControlParams contrlParam1 = new HPGLAPI.HPGLControlParams();
            HPOSALDefine.CNV_GL_NODISLAYERID noShowID1 = contrlParam1.getNoDisLayer();
            // One layer, id 0x0B, is placed in the no-display list, and floor height is set to 0.
            noShowID1.getLayerId()[0] = 0x0B;
            noShowID1.numOfLayerId = 1;

            result = pGLCtrl1.setContrlParam(contrlParam1, 1);
            CldLog.i("setBuildShowMode：ret=", result + "");
            break;
        default:
            result = -1;
            break;
        }

        // Written back in every case, including an unknown mode, where the values read earlier are
        // stored unchanged.
        pApi.setDisCtrl(pDisCtrl);
        return result;
    }

    public static void setNaviClearRoute(boolean b) {
        // Reads the user settings, sets the route display mode to 1 when b is true or 0 when
        // false, and writes them back.
        HPMapAPI pApi = CldNvBaseEnv.getHpSysEnv().getMapView();
        HPMapAPI.HPMapUserSettings pSettings = new HPMapAPI.HPMapUserSettings();
        pApi.getUserSettings(pSettings);

        pSettings.eDisplayRouteMode = (short)(b ? 1 : 0);
        pApi.setUserSettings(pSettings);
    }

    /**
     * 停车场
     * @param b
     */
    public static void showParkingLot(boolean b) {
        // Only the complexModel flag in the before-init part of the system settings changes; the
        // rest is read and written back.
        HPMapAPI pApi = CldNvBaseEnv.getHpSysEnv().getMapView();
        HPMapAPI.HPMapSysSettings pSettings = new HPMapAPI.HPMapSysSettings();
        HPMapAPI.HPMapBeforeInit pInit = new HPMapAPI.HPMapBeforeInit();

        pApi.getSysSettings(pSettings, pInit);
        pInit.complexModel = b;
        pApi.setSysSettings(pSettings, pInit);
    }

    /**
     * 地图平滑移动到目标点
     * 
     * @param startPoint
     * @param targetPoint
     */
    public static boolean smoothMoveMap(Context context, final HPDefine.HPWPoint startPoint, final HPDefine.HPWPoint targetPoint, boolean hasAnimation, final ISmoothMoveMapListener moveMapListener) {
        // A null context returns true without moving the map; a non-Activity context returns
        // false. Otherwise the animation is posted to the UI thread and true is returned before it
        // runs.
        if (context == null) {
            return true;
        }
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                CldMapAnimation moveAnimation = new CldMapMoveAnimation(startPoint, targetPoint);
                // 500 ms move with an accelerating interpolator from startPoint to targetPoint.
                moveAnimation.mDuration = 500;
                moveAnimation.mInterpolator = new AccelerateInterpolator();
                moveAnimation.mListener = new CldMapAnimation.ICldMapAnimationListener() {

                    @Override
                    public void onAnimationStart(CldMapAnimation animation) {
                        // Title switch is set to 0 while moving and back to 3 at the end.
                        CldMapApi.setTitleSwitch(0);
                    }

                    @Override
                    public void onAnimationRepeat(CldMapAnimation animation) {
                    }

                    @Override
                    public void onAnimationEnd(CldMapAnimation animation) {
                        CldMapApi.setTitleSwitch(3);
                        if (moveMapListener != null) {
                            // The listener, if any, receives the target point once the animation
                            // finishes.
                            moveMapListener.onMoveEnd(targetPoint);
                        }
                    }
                };
                moveAnimation.start(0);
            }
        });

        return true;
    }

    /**
     * 切换地图显示控制并更新建筑显示方式
     * 
     * @param show
     */
    public static void switchMapShowCtrl(boolean show) {
        // Metro display flags go into both the display control and the before-init settings.
        // Buildings are updated only after both writes, because setBuildShowMode reads the display
        // control again and would otherwise overwrite the metro change.
        HPMapAPI pApi = CldNvBaseEnv.getHpSysEnv().getMapView();

        HPMapAPI.HPMapDisCtrl pCtrl = new HPMapAPI.HPMapDisCtrl();
        pApi.getDisCtrl(pCtrl);

        HPMapAPI.HPMapSysSettings pSettings = new HPMapAPI.HPMapSysSettings();
        HPMapAPI.HPMapBeforeInit pInit = new HPMapAPI.HPMapBeforeInit();
        pApi.getSysSettings(pSettings, pInit);

        try {
            // A failed symbol switch is logged and the rest of the method still runs.
            CldMapApi.switchMapSymbol(0);
        } catch (CldMapApi.MapSymbolChangeException e) {
            e.printStackTrace();
        }
        pCtrl.eDisplayMetroMode = 1;
        pInit.eDisplayMetroPolygon = 1;

        pApi.setDisCtrl(pCtrl);
        pApi.setSysSettings(pSettings, pInit);

        updateBuildShow(show);
    }

    /**
     * 根据地图视角更新地图建筑显示模式
     * 
     * @param show
     * @return
     */
    public static int updateBuildShow(boolean show) {
        int result = 0;
        // show true selects GONE; otherwise map angle views 0 and 1 select INVISIBLE and every
        // other angle selects VISIBLE.
        if (show) {
            result = setBuildShowMode(MAPBUILD_SHOWMODE.MOD_GONE);
        } else {
            int mapAngleView = CldMapApi.getMapAngleView();
            if (mapAngleView == 0 || mapAngleView == 1) {
                result = setBuildShowMode(MAPBUILD_SHOWMODE.MOD_INVISIBLE);
            } else {
                result = setBuildShowMode(MAPBUILD_SHOWMODE.MOD_VISIBLE);
            }
        }
        return result;
    }
    
    /**
     * 更新缩放按钮的状态
     */
    public static void updateZoomBtnStatus(Button mZoomInBtn, Button mZoomOutBtn, ImageView mZoomImageIn,
            ImageView mZoomImageOut) {
        // If any of the four views is null, nothing changes.
        if (mZoomInBtn == null || mZoomOutBtn == null || mZoomImageIn == null || mZoomImageOut == null) {
            return;
        }
        // The maximum scale is checked first, so if both limits report true only zoom-in is
        // disabled.
        if (CldMapApi.isMaxScal()) {
            mZoomInBtn.setEnabled(false);
            mZoomImageIn.setEnabled(false);
            mZoomOutBtn.setEnabled(true);
            mZoomImageOut.setEnabled(true);
        } else if (CldMapApi.isMinScal()) {
            mZoomInBtn.setEnabled(true);
            mZoomImageIn.setEnabled(true);
            mZoomOutBtn.setEnabled(false);
            mZoomImageOut.setEnabled(false);
        } else {
            mZoomInBtn.setEnabled(true);
            mZoomImageIn.setEnabled(true);
            mZoomOutBtn.setEnabled(true);
            mZoomImageOut.setEnabled(true);
        }
    }

    public static int dip2px(float d) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 3 dp at scale 1.5 gives
        // 4.5 + 0.5 = 5 px.
        return (int) (d * CldNaviSdkUtils.getDisplayScale() + 0.5f);
    }

    /**
     * Backup cursor mode, taken from the map cursor mode when the class loads and replaced only by
     * setBackMapCusorMode.
     */
    public static int getBackMapCusorMode() {
        return mBackMapCusorMode;
    }

    public static Handler getUndefineHandler() {
        return mHandler;
    }

    public static void setBackMapCusorMode(int mapMode) {
        mBackMapCusorMode = mapMode;
    }

    public static void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * Mode values taken by the switch in setBuildShowMode.
     */
    public class MAPBUILD_SHOWMODE {
        public static final int MOD_GONE = 1;
        public static final int MOD_VISIBLE = 2;
        public static final int MOD_INVISIBLE = 3;
    }

    public interface ISmoothMoveMapListener {
        /**
         * Called from the map animation's end callback with the target point passed to
         * smoothMoveMap.
         */
        public void onMoveEnd(HPDefine.HPWPoint movePoint);
    }

    // 路线规划返回的错误码
    public static final class HMIRoutePlanReturnId {
        // 没有找到
        public static final int HC_ERRORCODE_NOT_FOUND              = 0x0001;
        // 授权错误
        public static final int HC_ERRORCODE_LICENSE                = 0x0002;
        // 内存不足
        public static final int HC_ERRORCODE_NOT_ENOUGH_MEM         = 0x0003;
        // 临近起点
        public static final int HC_ERRORCODE_RP_NEARBYBEGIN         = 0x0005;
        /**
         * These route-plan codes are not in numeric order (0x0041 follows 0x0044, and 0x0004
         * appears near the end), so look them up by name rather than by position.
         */
        public static final int HC_ERRORCODE_RP_NOT_SD              = 0x0006;
        public static final int HC_ERRORCODE_RP_RANGE_SP            = 0x0007;
        public static final int HC_ERRORCODE_RP_RANGE_SD            = 0x0008;
        public static final int HC_ERRORCODE_RP_RANGE_SA            = 0x0009;
        public static final int HC_ERRORCODE_RP_RANGE_PA            = 0x000a;
        public static final int HC_ERRORCODE_RP_RANGE_DA            = 0x000b;
        public static final int HC_ERRORCODE_RP_ROAD_SA             = 0x000c;
        public static final int HC_ERRORCODE_RP_ROAD_PA             = 0x000d;
        public static final int HC_ERRORCODE_RP_ROAD_DA             = 0x000e;
        public static final int HC_ERRORCODE_RP_RANGE_PP            = 0x0042;
        public static final int HC_ERRORCODE_RP_ROAD_PP             = 0x0043;
        public static final int HC_ERRORCODE_RP_RANGE_PD            = 0x0044;
        public static final int HC_ERRORCODE_RP_ROAD_SP             = 0x0041;
        public static final int HC_ERRORCODE_RP_ROAD_SD             = 0x0046;
        public static final int HC_ERRORCODE_RP_ROAD_PD             = 0x0045;
        // 临近终点
        public static final int HC_ERRORCODE_RP_NEARBYEND           = 0x0004;
        public static final int HC_ERRORCODE_OUTSCREEN              = 0x0047;
        public static final int THROUGH_OPERATION                   = 0x0048;
        public static final int HC_ERRORCODE_RP_ROAD_TOO_LONG       = 0x0064;
        public static final int HC_ERRORCODE_RP_ROAD_FAIL           = 0x0049;
    }
}
