/*
 * Drives the cruise traffic broadcast. locRefresh keeps recent positions in a shared roam
 * parameter, and start polls CldKtmc with it once five positions exist. setTmcPlayContent queues
 * broadcast text and plays it when the voice is idle. locRefresh calls start itself until the roam
 * task is running, and stop cancels the task and drops the parameter, so collection restarts from
 * empty. Roam polling and playback run as separate tasks scheduled through CldTask, and a single
 * eager instance holds all the state, including the listener and the map view.
 */
package com.belbetra.mapapi.map;

import android.text.TextUtils;

import com.belbetra.kclan.ktmc.CldKtmc;
import com.belbetra.kclan.ktmc.CldKtmcRoamUpdateParam;
import com.belbetra.kclan.ktmc.CldRoamParamPosition;
import com.belbetra.mapapi.tmc.IEDogListener;
import com.belbetra.navisdk.utils.CldNaviSdkUtils;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.location.CldLocator;
import com.belbetra.nv.sound.CldVoiceApi;
import com.belbetra.ols.module.account.CldKAccountAPI;
import com.belbetra.utils.CldTask;

import hmi.packages.HPLocAPI;

import java.util.concurrent.ScheduledFuture;

/**
 * 巡航TMC接口 实现巡航路线周围的TMC信息，随时更新
 */
public class CldEdogTmcApi {

    private static CldEdogTmcApi instance = new CldEdogTmcApi();
    /**
     * Repeating roam poll, created by start and cancelled by stop.
     */
    private ScheduledFuture<?> roamTask;
    private ScheduledFuture<?> playTask;
    /**
     * Counts busy checks for the current content and is reset by each setTmcPlayContent call.
     */
    private int playRetryCount = 0;
    private IEDogListener eDogListener;
    private String playContent;
    private MapView mapView;
    /**
     * Set by start once the task is scheduled and cleared in stop only when a task exists.
     * locRefresh checks it so the poll is not scheduled twice.
     */
    private boolean roamRunning;

    /**
     * Created lazily by locRefresh and dropped by stop. Its positions hold the newest fix at index
     * 0.
     */
    private CldKtmcRoamUpdateParam roamParam;

    private CldEdogTmcApi() {

    }

    public static CldEdogTmcApi getInstance() {
        return instance;
    }

    /**
     * 根据当前定位生成CldRoamParamPosition对象，用于网络巡航
     */
    private CldRoamParamPosition getLocPosition() {

        CldLocator.GPSPosInfo gpsPosInfo = CldLocator.getGpsPosInfo();
        HPLocAPI.HPLocCurrentPosition curPos = CldLocator.getCurrentPosition();
        // Returns null when there is no GPS position info, which makes locRefresh skip the update.
        if (gpsPosInfo == null) {
            return null;
        }
        CldRoamParamPosition daoluPosition = new CldRoamParamPosition();
        daoluPosition.x = (int) curPos.getPosition().x;
        daoluPosition.y = (int) curPos.getPosition().y;
        // Maps the direction as 450 minus it, modulo 360: 0 gives 90, 90 gives 0 and 180 gives
        // 270.
        daoluPosition.direction = (450 - curPos.b9Direction) % 360;
        // The multiplication happens before the cast, so a speed of 12.7 gives 12700.
        daoluPosition.speed = (int) (gpsPosInfo.gpsInfo.dSpeed * 1000);
        return daoluPosition;
    }


    public void locRefresh() {
        if (roamParam == null) {
            roamParam = new CldKtmcRoamUpdateParam();
        }
        CldRoamParamPosition daoluPosition = getLocPosition();
        if (daoluPosition == null) {
            return;
        }
        CldRoamParamPosition[] daoluPositions = null;
        int trackPointNum = 5;//默认生成5个。
        if (roamParam.pPositions == null) {
            daoluPositions = new CldRoamParamPosition[trackPointNum];
        } else {
            daoluPositions = roamParam.pPositions;
        }
        int j = 0;
        // Walks from the second-last slot downward so each entry moves back one place before its
        // own slot is overwritten, and the last slot's old entry is dropped. Null slots and
        // entries with x equal to 0 are neither moved nor counted.
        for (int i = daoluPositions.length - 2; i >= 0; i--) {
            if (daoluPositions[i] == null || daoluPositions[i].x == 0) {
                continue;
            }
            j++;
            daoluPositions[i + 1] = daoluPositions[i];

        }
        daoluPositions[0] = daoluPosition;
        roamParam.pPositions = daoluPositions;
        // The count is the shifted entries plus the new one: 1 on the first call, 2 on the second,
        // reaching 5 on the fifth call and staying there.
        roamParam.NumOfPos = j + 1;
        // The device id and auth key are refreshed on every call, so the poll always sends current
        // values.
        roamParam.ulDeviceID = CldKAccountAPI.getInstance().getDuid();
        roamParam.szAuthKey = CldNaviSdkUtils.getAuthValue(CldNvBaseEnv.getAppContext());
        // start returns early until five positions exist, so each refresh retries it until the
        // task is scheduled.
        if (!roamRunning) {
            start();
        }
    }

    /**
     * @param playContent 等待播报的内容
     * 语音空闲时播报，每两秒轮询一次，语音忙时最多重试5次。
     */
    public void setTmcPlayContent(final String playContent) {
        // Empty text is ignored and leaves any pending playback untouched.
        if (TextUtils.isEmpty(playContent)) {
            return;
        }
        this.playContent = playContent;
        playRetryCount = 0;
        // Cancels the previous poll so only the newest content waits for the voice.
        if (playTask != null) {
            if (!playTask.isCancelled()) {
                playTask.cancel(false);
            }
        }
        playTask = CldTask.schedule(new Runnable() {

            @Override
            public void run() {
                // When the voice is idle, plays the content, passes it to the listener, cancels
                // this poll and clears the content.
                if (!CldVoiceApi.isPlaying) {
                    CldVoiceApi.PlayVoice(CldEdogTmcApi.this.playContent, 10);
                    if (getInstance().getEDogListener() != null && !TextUtils.isEmpty(CldEdogTmcApi.this.playContent)) {
                        CldEdogTmcApi.getInstance().getEDogListener().onUpdateRoadBroadcast(CldEdogTmcApi.this.playContent);
                    }
                    playTask.cancel(false);
                    CldEdogTmcApi.this.playContent = "";
                } else {
                    // Busy runs raise the count from 0 to 5, and the sixth busy run cancels the
                    // poll, so the text is dropped after six busy checks.
                    if (playRetryCount == 5) {//提前终止任务。
                        playTask.cancel(false);
                    } else {
                        playRetryCount++;
                    }
                }

            }
        }, 500, 2000);
    }

    /**
     * 启动
     */
    public void start() {
        // Needs a parameter with at least five positions. Otherwise nothing is scheduled and
        // roamRunning stays false.
        if (roamParam == null || roamParam.NumOfPos < 5) {
            return;
        }
        roamRunning = true;
        roamTask = CldTask.schedule(new Runnable() {
            @Override
            public void run() {
                // Rechecked on each run because stop sets roamParam to null.
                if (roamParam != null && roamParam.NumOfPos >= 5) {
                    CldKtmc.getInstance().updateRoamBroadcast(roamParam, 0);
                }
            }
        }, 500, 90000);
    }

    /**
     * 停止
     */
    public void stop() {
        // Clearing roamParam makes the next locRefresh build a fresh position array.
        if (roamTask != null) {
            roamTask.cancel(false);
            roamRunning = false;
        }
        roamParam = null;
    }

    public IEDogListener getEDogListener() {
        return eDogListener;
    }

    public MapView getMapView() {
        return mapView;
    }

    public void setEDogListener(IEDogListener eDogListener) {
        this.eDogListener = eDogListener;
    }

    public void setMapview(MapView mapview) {
        this.mapView = mapview;
    }


}
