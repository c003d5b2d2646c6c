/*
 * Runs cloud synchronisation of the frequently used places and reports the outcome to one
 * listener. manualSync or autoSync starts a 30-second countdown on a worker thread and calls
 * CldFavorites.sync with SYNCH_OFFTENUSED. Engine message 1036 reaches synchFinish through
 * CldEngineMsgListener; synchFinish reads the upload and download status and either reports
 * success or classifies the failure. If no result arrives, synchTimeOut ends the run.
 * synchingFlag, isFinishSynchOfftenUsed, isSuccessSynchOfftenUsed and the timer are shared by the
 * request, engine and timer paths. Results reach the static listener on the main thread through
 * notifyStatus.
 */
package com.belbetra.nv.favorites;

import android.text.TextUtils;

import com.belbetra.device.CldPhoneNet;
import com.belbetra.log.CldLog;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.frame.ICldEngineMsgListener;
import com.belbetra.nv.setting.CloudSyncSetting;
import com.belbetra.ols.env.decoup.CldKDecoupAPI;
import com.belbetra.ols.tools.CldToolKit;
import com.belbetra.setting.CldSetting;
import com.belbetra.utils.CldTask;

import hmi.packages.HPDefine;
import hmi.packages.HPOffenUsedAPI;
import hmi.packages.HPSysEnv;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;
import java.util.concurrent.ScheduledFuture;

/**
 * 
常用地址的同步接口
 * a. 判断同步
 * （1）引擎消息 1036 中 param2 为 0x20 代表常用地址同步完成 
 * （2）同步结果在主线程里面通过 onSync(SyncError) 回调
 * 
 * 
 */
public class CldOffenUsedSync {
    /** 当前状态的监听回调接口 */
    private static OnSyncListener mOnSyncListener = null;

    /**
     * Created and registered with CldEngine only inside the first getInstance call.
     */
    private static CldEngineMsgListener mEngineMsgListener;

    /**
     * Lazily created singleton; engine results and timeouts always act on this one instance.
     */
    private static CldOffenUsedSync mCldSynchUtil = null;

    /** 0-未同步 1-手动同步 2-自动同步 */
    public int synchingFlag = 0;

    /**
     * Set to false only by manualSync's worker, while a manual request is in flight. autoSync
     * skips its run while it is false, and completion, failure and timeout paths set it back to
     * true.
     */
    private boolean isFinishSynchOfftenUsed = true;

    /**
     * Set to true only by synchFinish when both cloud status values are 0; synchTimeOut reads it
     * to choose between the success and failure callbacks.
     */
    private boolean isSuccessSynchOfftenUsed = false;

    /**
     * Handle of the repeating timeout task, null when no countdown is running; cancelCount tests
     * it before cancelling.
     */
    private ScheduledFuture<?> countTimer = null;

    private TimerTask countTask = null;

    // 同步超时计数
    private int mCount = 10;

    /**
     * Because the engine listener is registered here, message 1036 is handled only after some code
     * has called this method.
     */
    public static CldOffenUsedSync getInstance() {
        if (mCldSynchUtil == null) {
            mCldSynchUtil = new CldOffenUsedSync();
            mEngineMsgListener = new CldEngineMsgListener();
            CldEngine.getInstance().registEngineListener(mEngineMsgListener);
        }
        return mCldSynchUtil;
    }

    /**
     * Writes the static field, so the last listener set replaces any earlier one; manualSync does
     * nothing while it is null.
     */
    public void setOnSyncListener(OnSyncListener listener) {
        mOnSyncListener = listener;
    }

    // 常用地点同步完成后回调
    private void synchFinish() {
        // Reads the download and upload results for mask 0x0010; the run counts as successful only
        // when both are 0.
        HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
        HPDefine.HPLongResult lpUpload = new HPDefine.HPLongResult();
        HPDefine.HPLongResult lpDownload = new HPDefine.HPLongResult();

        hpSysEnv.getCommonAPI().getKCloudUpdatingStatus(0x0010, lpDownload, lpUpload);
        // 0 表示成功
        String sysnchData = "常用地点同步完成后返回状态值out_lpDownload.getData() = " + lpDownload.getData() + "---out_lpUpload.getData()= " + lpUpload.getData();
        CldLog.p("synchFinish sysnchData = " + sysnchData);
        if(CldNvBaseEnv.isEMode()){
            CldLog.logToFile(getTestSyncFile(), sysnchData);
            getOffenUsedDatas();
        }
        if (lpDownload.getData() == 0 && lpUpload.getData() == 0) {
            // 成功后更新全局变量标志
            isSuccessSynchOfftenUsed = true;
            isFinishSynchOfftenUsed = true;
            // A manual run cleans the stored names and reports SYNC_SUCCESS through
            // correctOffenUse; an automatic run only stops the countdown.
            if (synchingFlag == 1) {
                // 手动同步要设置前端变量
                correctOffenUse();
            } else if (synchingFlag == 2) {
                cancelCount();
            }
        } else {

            // A manual failure is classified and reported. An automatic failure stops the
            // countdown and is marked finished and unsuccessful, with no callback.
            if (synchingFlag == 1) {
                // 常用地点设置为未同步
                manualSynchSynchFail(lpDownload.getData(), lpUpload.getData());
            } else if (synchingFlag == 2) {
                cancelCount();
                isFinishSynchOfftenUsed = true;
                isSuccessSynchOfftenUsed = false;
            }

        }
    }

    /**
     * 手动同步失败回掉
     * 
     * @param lpDownload
     * @param lpUpload
     */
    private void manualSynchSynchFail(int lpDownload, int lpUpload) {
        // 如果同步失败 取消计时 并重 重置时间用户下次请求
        cancelCount();
        CldLog.p(" manualSynchSynchFail  downloadResult =" + lpDownload + "--uploadResult=" + lpUpload);
        // 501 in either direction is checked first, so a 501 upload together with a 37 download
        // reports SYNC_LOGIN_SQUEEZED rather than SYNC_OVERFLOW.
        if (lpDownload == 501 || lpUpload == 501) {
            // 登陆抢登
            isSuccessSynchOfftenUsed = false;
            isFinishSynchOfftenUsed = true;
            // 这里抢登了 提示抢登
            if (CldKDecoupAPI.getInstance() != null) {
                CldKDecoupAPI.getInstance().sessionInvalid(501, 101);
            }
            notifyStatus(SyncError.SYNC_LOGIN_SQUEEZED);
        } else {
            // 常用地点设置为未同步
            isSuccessSynchOfftenUsed = false;
            isFinishSynchOfftenUsed = true;
            if (lpDownload == 37) {
                // 这里是云端空间已满
                // 通过界面提示
                notifyStatus(SyncError.SYNC_OVERFLOW);
            } else {
                // 其他错误
                notifyStatus(SyncError.SYNC_OTHER_RESULT);
            }

        }
    }

    /**
     * Passes only message 1036 to onMessageReceive, which forwards qualifying results to the
     * singleton's synchFinish.
     */
    public static class CldEngineMsgListener implements ICldEngineMsgListener {

        private CldEngineMsgListener() {
        }

        @Override
        public boolean isNeedHandle(int msgId) {
            return 1036 == msgId;
        }

        @Override
        public void onMessageReceive(int msgId, int param1, int param2) {
            // 16 is 0x10, the same mask that sync sends for SYNCH_OFFTENUSED.
            if (param1 == 16) {
                CldLog.p("常用地点同步返回 ");
                // The test holds only when param2 has no bits outside 0x20, so 0x20 and 0 pass but
                // 0x21 is ignored.
                if ((param2 & (0x0020)) == param2) {
                    CldOffenUsedSync.getInstance().synchFinish();
                }
            }

        }
    }

    // 去除常用地点名称中的 [=...] 标记
    private void correctOffenUse() {

        HPOffenUsedAPI offenUsedAPI = CldNvBaseEnv.getHpSysEnv().getOffenUsedAPI();
        HPOffenUsedAPI.HPOffenUsedItem pOffenUsed = null;
        // Reads slots 0 to 4 into a fresh item each and writes a slot back only when one of its
        // names changed. save runs even when nothing changed, before success is reported.
        for (int i = 0; i < 5; i++) {
            pOffenUsed = new HPOffenUsedAPI.HPOffenUsedItem();
            offenUsedAPI.getItem(i, pOffenUsed);
            boolean modify = false; // 按需保存
            if (!TextUtils.isEmpty(pOffenUsed.uiName) && pOffenUsed.uiName.contains("[=") && pOffenUsed.uiName.contains("]")) {
                // Cuts from the first "[=" through the next "]", e.g. "Home[=12]" becomes "Home";
                // only one marker per field is removed.
                int pos1 = pOffenUsed.uiName.indexOf("[=");
                int pos2 = pOffenUsed.uiName.indexOf("]", pos1);
                if ((pos1 >= 0) && (pos2 >= 0)) {
                    pOffenUsed.uiName = pOffenUsed.uiName.substring(0, pos1) + pOffenUsed.uiName.substring(pos2 + 1);
                    modify = true;
                }
            }
            // Same single-marker removal for the type name.
            if (!TextUtils.isEmpty(pOffenUsed.uiTypeName) && pOffenUsed.uiTypeName.contains("[=") && pOffenUsed.uiTypeName.contains("]")) {
                int pos1 = pOffenUsed.uiTypeName.indexOf("[=");
                int pos2 = pOffenUsed.uiTypeName.indexOf("]", pos1);
                if ((pos1 >= 0) && (pos2 >= 0)) {
                    pOffenUsed.uiTypeName = pOffenUsed.uiTypeName.substring(0, pos1) + pOffenUsed.uiTypeName.substring(pos2 + 1);
                    modify = true;
                }
            }
            if (modify) {
                offenUsedAPI.setItem(i, pOffenUsed);
            }
        }
        offenUsedAPI.save();
        sendSynchSuccessMsg();
    }

    /**
     * Shared by the manual success paths in correctOffenUse and synchTimeOut.
     */
    private void sendSynchSuccessMsg() {
        cancelCount();
        // 回调常用地点同步成功提示
        notifyStatus(SyncError.SYNC_SUCCESS);
    }

    // 自动同步
    public void autoSync() {
        CldLog.p("autoSync 自动同步");
        CldTask.execute(new Runnable() {
            @Override
            public void run() {
                // Only manualSync clears this flag, so an automatic run is skipped while a manual
                // request is pending; automatic runs never clear it themselves.
                if (!isFinishSynchOfftenUsed) {
                    // 上次同步尚未结束
                    return;
                }
                boolean isAutomatic = isAutomaticSynch();
                if (isAutomatic) {
                    // The timer starts before the request and is cancelled when sync cannot be
                    // started.
                    count();
                    // 自动同步
                    isSuccessSynchOfftenUsed = false;
                    synchingFlag = 2;
                    boolean isStartSysnch = CldFavorites.sync(CldFavorites.SynchType.SYNCH_OFFTENUSED);
                    if (!isStartSysnch) {
                        cancelCount();
                        synchingFlag = 0;
                    }

                }
            }
        });
    }

    // 自动比对
    private boolean isAutomaticSynch() {
        // 是否联网可用
        boolean isNetCon = CldPhoneNet.isNetConnected();
        // 是否设置自动比对
        boolean isAutoSynch = CloudSyncSetting.isAutoSyncKCloud();
        // 设置了仅 wifi 同步时，非 wifi 无法同步
        if (isNetCon && isAutoSynch && isLogin() && (!CloudSyncSetting.isAutoSyncForWifi() || isWifiConnected())) {
            // For example, with auto sync on, the user logged in, wifi-only on and only mobile
            // data connected, the last clause fails and false is returned.
            return true;
        }
        return false;

    }

    // 手动比对
    public void manualSync() {
        // Without a listener the result could not be shown, so no request is made and no countdown
        // is started.
        if (null == mOnSyncListener) {
            return;
        }
        // Extra diagnostics only in EMode: the cloud status and network state before the sync go
        // to the test log file.
        if (CldNvBaseEnv.isEMode()) {
            HPDefine.HPLongResult lpUpload = new HPDefine.HPLongResult();
            HPDefine.HPLongResult lpDownload = new HPDefine.HPLongResult();
            CldNvBaseEnv.getHpSysEnv().getCommonAPI().getKCloudUpdatingStatus(0x0010, lpDownload, lpUpload);
            // 0 表示成功
            String sysnchData = "常用地点同步前  网络状态 CldPhoneNet.isNetConnected()  = " + CldPhoneNet.isNetConnected() + "--状态值out_lpDownload.getData() = " + lpDownload.getData() + "---out_lpUpload.getData()= " + lpUpload.getData();
            CldLog.p("synchFinish sysnchData = " + sysnchData);
            CldLog.logToFile(getTestSyncFile(), sysnchData);
        }
        // A missing login API is treated like a missing network and reported as
        // SYNC_NET_EXCEPTION.
        if (CldPhoneNet.isNetConnected() && CldKDecoupAPI.getInstance() != null) {
            CldKDecoupAPI.CldLoginStatus mCldLoginStatus = CldKDecoupAPI.getInstance().getLoginStatus();
            if (CldNvBaseEnv.isEMode()) {
                CldLog.logToFile(getTestSyncFile(), "常用地点同步前登录状态 mCldLoginStatus  = " + mCldLoginStatus);
            }
            CldLog.p("manualSync  mCldLoginStatus = " + mCldLoginStatus);
            // Checked before isLogin, so a login still in progress reports SYNC_LOGINING rather
            // than SYNC_NO_LOGIN.
            if (CldKDecoupAPI.CldLoginStatus.LOGIN_DOING == mCldLoginStatus) {
                // 登陆中 需要取消 计时 并提示登录中
                cancelCount();
                isFinishSynchOfftenUsed = true;
                notifyStatus(SyncError.SYNC_LOGINING);
                return;
            }

            boolean isLogin = isLogin();
            if (CldNvBaseEnv.isEMode()) {
                CldLog.logToFile(getTestSyncFile(), "常用地点同步前  登录状态  isLogin  = " + isLogin);
                getOffenUsedDatas();
            }
            CldLog.p("dealSynch--isLogin--" + isLogin);
            if (!isLogin) {
                // 当前用户没有登录
                // 通过回调更新界面 跳转登录界面
                notifyStatus(SyncError.SYNC_NO_LOGIN);
            } else {

                // The request and the timer start on a worker thread; synchingFlag is set before
                // sync is called.
                CldTask.execute(new Runnable() {

                    @Override
                    public void run() {
                        // 异步同步
                        count();
                        isSuccessSynchOfftenUsed = false;
                        isFinishSynchOfftenUsed = false;
                        // 手动同步
                        synchingFlag = 1;
                        boolean isStartSysnch = CldFavorites.sync(CldFavorites.SynchType.SYNCH_OFFTENUSED);
                        // A request that could not be started rolls back all three state fields
                        // and stops the countdown; the listener gets no callback.
                        if (!isStartSysnch) {
                            cancelCount();
                            synchingFlag = 0;
                            isFinishSynchOfftenUsed = true;
                            isSuccessSynchOfftenUsed = false;
                        }
                    }
                });
            }
        } else {
            notifyStatus(SyncError.SYNC_NET_EXCEPTION);
        }
    }

    // 同步超时
    private void synchTimeOut() {
        // Called from the timer thread after 30 ticks and cancels the timer; only a manual sync
        // gets a callback, and an automatic one is just marked finished.
        cancelCount();
        // If synchFinish already ended the run, a manual run is reported by its stored outcome,
        // either SYNC_SUCCESS or SYNC_OTHER_RESULT.
        if (isFinishSynchOfftenUsed) {
            if (isSuccessSynchOfftenUsed) {
                if (synchingFlag == 1) {
                    // 手动同步
                    sendSynchSuccessMsg();
                }

            } else {

                isFinishSynchOfftenUsed = true;
                if (synchingFlag == 1) {
                    // 手动同步
                    // 常用地点设置为未同步
                    isSuccessSynchOfftenUsed = false;
                    notifyStatus(SyncError.SYNC_OTHER_RESULT);
                }

            }
        } else {
            // 超时后强制结束
            isFinishSynchOfftenUsed = true;
            if (synchingFlag == 1) {
                // 手动同步
                // 常用地点设置为未同步
                isSuccessSynchOfftenUsed = false;
                notifyStatus(SyncError.SYNC_OTHER_RESULT);
            }
        }
    }

    /**
     * Works when no countdown is running. cancel(false) lets a tick that is already executing
     * finish but stops later ones, and mCount is reset to 30 for the next countdown.
     */
    private void cancelCount() {
        if (null != countTimer) {
            countTimer.cancel(false);
            countTimer = null;
        }

        mCount = 30;
    }

    /**
     * Stores a formatted local time under the key login name + "synchTime". Nothing is stored when
     * the login API is missing or the name is null or empty.
     */
    private void saveSynchTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeStr = "上次同步时间：" + sdf.format(new Date());
        String userName;
        if (CldKDecoupAPI.getInstance() != null) {
            userName = CldKDecoupAPI.getInstance().getLoginname();
        } else {
            userName = "";
        }
        System.out.println("setSynchTimesetSynchTime---userName---" + userName);
        System.out.println("setSynchTimesetSynchTime---timeStr---" + timeStr);
        if (userName != null && userName.length() > 0) {
            CldSetting.put(userName + "synchTime", timeStr);
        }
    }

    private void count() {
        // cancelCount below also resets mCount and drops any earlier timer, so starting a
        // countdown replaces rather than adds one.
        mCount = 30;
        cancelCount();
        // First tick after 1 s, then every 1 s: mCount falls from 30 to 1 over 29 ticks, and the
        // 30th tick, about 30 s in, calls synchTimeOut, which cancels the timer.
        countTimer = CldTask.schedule(countTask = new TimerTask() {

            @Override
            public void run() {
                // At the last tick, synchTimeOut cancels the timer through cancelCount, and mCount
                // is then reset to 30 again.
                if (mCount == 1) {
                    // 同步超时
                    synchTimeOut();
                    mCount = 30;
                } else {
                    mCount--;
                }
            }
        }, 1000, 1000);
    }

    /**
     * Returns false when the login API is unavailable.
     */
    private boolean isLogin() {
        boolean isLogin = false;
        if (CldKDecoupAPI.getInstance() != null) {
            isLogin = CldKDecoupAPI.getInstance().isLogined();
        }
        return isLogin;
    }

    private boolean isWifiConnected() {
        boolean isWifi = CldPhoneNet.isWifiConnected();
        return isWifi;
    }

    private void notifyStatus(final SyncError error) {
        // 在主线程里面回调注册进来的函数
        CldToolKit.runOnMainThreadAsync(new Runnable() {

            public void run() {
                // The listener is read when the posted task runs, so whichever listener is current
                // at delivery gets the result, and a null one drops it.
                if (null == mOnSyncListener) {
                    return;
                }
                mOnSyncListener.onSync(error);
            }
        });

    }

    /**
     * Reads all five slots in any mode but logs the non-empty names to the test file only in
     * EMode.
     */
    private void getOffenUsedDatas() {
        HPOffenUsedAPI offenUsedAPI = CldNvBaseEnv.getHpSysEnv().getOffenUsedAPI();
        HPOffenUsedAPI.HPOffenUsedItem pOffenUsed = null;
        if (CldNvBaseEnv.isEMode()) {
            CldLog.logToFile(getTestSyncFile(), "常用地点的数据");
        }
        for (int i = 0; i < 5; i++) {
            pOffenUsed = new HPOffenUsedAPI.HPOffenUsedItem();
            offenUsedAPI.getItem(i, pOffenUsed);
            if (CldNvBaseEnv.isEMode()) {
                if (!TextUtils.isEmpty(pOffenUsed.uiName)) {
                    String logStr = "第i=" + i + "条数据------mout_pOffenUsed.uiName=" + pOffenUsed.uiName;
                    CldLog.logToFile(getTestSyncFile(), logStr);
                }
            }

        }
    }

    /**
     * Every EMode diagnostic in this class goes to this one file under the app log directory.
     */
    private String getTestSyncFile() {
        return CldNvBaseEnv.getAppLogFilePath() + "/Offenusedsync.text";
    }

}
