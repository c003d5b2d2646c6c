/*
 * Bridges a JSON method channel from Dart to the LocationOpenApi shipping-location SDK. Dart is
 * expected to call init_sdk, then update_channel to store credentials, then start, restart, pause,
 * stop or send with a JSON vehicle model. start and restart authenticate first and run the SDK
 * operation only after auth succeeds; pause, stop and send skip auth, but start, restart, pause
 * and stop re-authenticate and retry when the SDK fails with code 888888 or 888889. Outcomes go
 * back to Dart as post_result_for_main, report_current_sdk_state, send_interval and send_operation
 * calls, and as raw strings on WlhySdkReportResultsChannel. A Handler-driven runnable repeatedly
 * calls send() with the shipping info held in WlhySdkShippingInfoSPUtil, and pause, stop,
 * stop_send and detach cancel it.
 */
package com.synenix.flutter_lele.wlhy_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.util.Log;

import com.amap.api.location.AMapLocationClient;
import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.hdgq.locationlib.listener.OnSendResultListener;
import com.synenix.flutter_lele.utils.MyFormatConversionUtils;
import com.synenix.flutter_lele.utils.MyJsonUtils;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;

/**
 * The activity given to the constructor is the Context for every SDK call and the target of
 * runOnUiThread after a successful auth.
 */
public class ShippingNotPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    public static final String CHANNEL = "com.synenix.wlhy_sdk/plugin";
    /**
     * Static so that the static report methods can reach it; it is replaced on each attach and is
     * null after detach, which is why every invokeMethod on it is guarded by a null check.
     */
    private static MethodChannel channel;

    private FlutterEngine flutterEngine;
    /* AMap | 定位SDK相关 Start */
    private static final String TAG = "ShippingNotPlugin";
    /**
     * Method names this plugin invokes on the Dart side, as opposed to the names Dart invokes
     * here.
     */
    private static final String SEND_INTERVAL = "send_interval";
    private static final String SEND_OPERATION = "send_operation";
    private static final String POST_RESULT_FOR_MAIN = "post_result_for_main";
    private static final String REPORT_CURRENT_SDK_STATE = "report_current_sdk_state";
    /**
     * These strings are both the method names Dart calls and the doType values that checkDo
     * switches on and that are echoed back to Dart as the reported state.
     */
    static final String PUT_START = "start";
    static final String PUT_PAUSE = "pause";
    static final String PUT_RESTART = "restart";
    static final String PUT_STOP = "stop";
    static final String PUT_SEND = "send";
    static final String STOP_SEND = "stop_send";
    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the plugin; the timer runnable, startTimeDisposable and stopTimeDisposable all
     * share this one instance.
     */
    private Handler handler = new Handler();
    /**
     * While true, startTimeDisposable posts the first run with zero delay, and the computed
     * interval only spaces the runs that follow.
     */
    private boolean isImmediatelySend = true;

    private Activity mActivity;

    /**
     * Registered with the binding of an attach. Detach resets it, so the next attach registers it
     * on the new messenger.
     */
    private static WlhySdkReportResultsChannel reportResultsChannel;

    public ShippingNotPlugin(FlutterEngine engine, Activity activity) {
        this.flutterEngine = engine;
        this.mActivity = activity;
    }

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        // A new channel is created on every attach with the JSON codec, so arguments arrive as
        // JSON-decoded values, and the static field drops whichever channel an earlier attach set.
        channel = new MethodChannel(binding.getBinaryMessenger(),
                CHANNEL, JSONMethodCodec.INSTANCE);
        channel.setMethodCallHandler(this);
        //上报结果监听，如果已注册不再注册
        if (reportResultsChannel == null) {
            reportResultsChannel = new WlhySdkReportResultsChannel();
            reportResultsChannel.register(binding);
        }
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        // Cancelling the timer here stops the runnable from calling send() once no engine is
        // attached.
        channel.setMethodCallHandler(null);
        channel = null;
        stopTimeDisposable();
        reportResultsChannel = null;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // init_sdk has to run before any start or restart, because it sets the appId and
        // environment that every auth call reads.
        if (call.method.equals("init_sdk")) {
            //隐私声明保证在init之前
            AMapLocationClient.updatePrivacyShow(mActivity, true, true);
            AMapLocationClient.updatePrivacyAgree(mActivity, true);
            //初始化
            WLHYContains.appId = mActivity.getApplication().getApplicationInfo().packageName;
            WLHYContains.environment = isDebug(mActivity) ? "debug" : "release";
            LocationOpenApi.init(mActivity.getApplication());
            result.success(true);
        } else if (call.method.equals("update_channel")) {
            // Stored for later auth calls rather than used now, so update_channel must come before
            // start or restart for auth to receive these values.
            String appSecurity = call.argument("appSecurity");
            String enterpriseSenderCode = call.argument("enterpriseSenderCode");
            WLHYContains.setAppSecurity(appSecurity);
            WLHYContains.setEnterpriseSenderCode(enterpriseSenderCode);
            result.success(true);
        } else if (call.method.equals(PUT_START)) {//开始
            Log.e(TAG + "->", call.method);
            // The model argument is turned back into a JSON string and parsed; a null parse result
            // answers false and leaves the stored shipping info untouched.
            VehicleInfoModel model = MyJsonUtils.parseJsonToBean(call.argument("model").toString(), VehicleInfoModel.class);
            if (model == null) {
                result.success(false);
                return;
            }
            // Stored before auth so that the timer's send() and later commands can use it.
            WlhySdkShippingInfoSPUtil.setShippingInfo(model);
            report(true, PUT_START, model);
            result.success(true);
        } else if (call.method.equals(PUT_PAUSE)) {//暂停
            // Unlike start and restart, pause does not store the model and runs without
            // authenticating first.
            VehicleInfoModel model = MyJsonUtils.parseJsonToBean(call.argument("model").toString(), VehicleInfoModel.class);
            if (model == null) {
                result.success(false);
                return;
            }
            report(false, PUT_PAUSE, model);
            result.success(true);
        } else if (call.method.equals(PUT_RESTART)) {//重新开始
            VehicleInfoModel model = MyJsonUtils.parseJsonToBean(call.argument("model").toString(), VehicleInfoModel.class);
            if (model == null) {
                result.success(false);
                return;
            }
            WlhySdkShippingInfoSPUtil.setShippingInfo(model);
            report(true, PUT_RESTART, model);
            result.success(true);
        } else if (call.method.equals(PUT_STOP)) {//停止
            Log.e(TAG + "->", call.method);
            VehicleInfoModel model = MyJsonUtils.parseJsonToBean(call.argument("model").toString(), VehicleInfoModel.class);
            if (model == null) {
                result.success(false);
                return;
            }
            report(false, PUT_STOP, model);
            result.success(true);
        } else if (call.method.equals("clear_wlhy_sdk_shipping")) {//清除缓存信息
            // Drops only the stored model; the next read in WlhySdkShippingInfoSPUtil creates an
            // empty one.
            WlhySdkShippingInfoSPUtil.clear();
            result.success(true);
        } else if (call.method.equals(PUT_SEND)) {//启动发送定时器
            // send makes no SDK call here: doSend stores the model and its interval and starts the
            // timer, whose runs call the SDK.
            VehicleInfoModel model = MyJsonUtils.parseJsonToBean(call.argument("model").toString(), VehicleInfoModel.class);
            if (model == null) {
                result.success(false);
                return;
            }
            report(false, PUT_SEND, model);
            result.success(true);
        } else if (call.method.equals(STOP_SEND)) {//取消发送定时器
            // Cancels pending timer runs but keeps the stored shipping info.
            stopTimeDisposable();
            result.success(true);
        } else {
            // Unknown method names are answered with false rather than reported as not
            // implemented.
            result.success(false);
        }
    }

    /**
     * With isDoAuth true it authenticates first and dispatches only from the auth success
     * callback; otherwise it dispatches straight away on the current thread.
     */
    private void report(boolean isDoAuth, final String doType, VehicleInfoModel model) {
        final VehicleInfoModel shipping = model;
        if (isDoAuth) {
            LocationOpenApi.auth(mActivity, WLHYContains.appId, WLHYContains.getAppSecurity(),
                    WLHYContains.getEnterpriseSenderCode(), WLHYContains.environment, new OnResultListener() {
                        @Override
                        public void onFailure(String code, String msg) {
                            Log.e(TAG + "->", "-" + doType + "-auth错误：" + msg);
                            reportResults(doType, "-" + doType + "-auth上报错误：" + msg + "错误码：" + code);
                            showToast(msg);
                        }

                        @Override
                        public void onSuccess(List<ShippingNoteInfo> list) {
                            reportResults(doType, "-" + doType + "-auth上报成功");
                            Log.e(TAG + "->", "-" + doType + "-auth成功：");
                            // The auth result may arrive off the main thread, so the operation is
                            // moved onto the UI thread before checkDo runs.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    checkDo(doType, shipping);
                                }
                            });
                        }
                    });
        } else {
            checkDo(doType, shipping);
        }
    }

    private void checkDo(final String doType, VehicleInfoModel model) {
        final VehicleInfoModel shipping = model;
        // Only the five operation constants are handled; any other doType does nothing.
        switch (doType) {
            case PUT_START:
                doStart(doType, shipping);
                break;
            case PUT_PAUSE:
                doPause(doType, shipping);
                break;
            case PUT_RESTART:
                doRestart(doType, shipping);
                break;
            case PUT_STOP:
                doStop(doType, shipping);
                break;
            case PUT_SEND:
                doSend(doType, shipping);
                break;
        }
    }

    /**
     * Starts tracking for the given vehicle and notes; on success the SDK's returned interval
     * becomes the timer interval.
     */
    private void doStart(final String doType, final VehicleInfoModel shipping) {
        VehicleInfoModel model = shipping;
        LocationOpenApi.start(mActivity, model.
                        getVehicleNumber(), model.getDriverName(), model.getRemark(), WlhySdkShippingInfoSPUtil.formatShippingNoteInfo(model.getShippingNoteInfos()),
                new OnResultListener() {
                    @Override
                    public void onFailure(String code, String msg) {
                        reportResults(doType, "-start上报错误：" + msg + "错误码：" + code);
                        Log.e(TAG + "->", "-start错误：" + msg);
                        showToast(msg);
                        // For 888888 or 888889 it re-authenticates and retries the same start
                        // through report(true, ...); any other code is only reported and shown.
                        switch (code) {
                            case "888888":
                            case "888889":
                                report(true, doType, shipping);
                                break;
                        }
                    }

                    @Override
                    public void onSuccess(List<ShippingNoteInfo> list) {
                        reportResults(doType, "-start上报成功");
                        Log.e(TAG + "->", "-start成功：");
                        // Copies the interval from the first returned note onto the stored model
                        // and all of its notes before that value is pushed to Dart and reported.
                        WlhySdkShippingInfoSPUtil.setIntervalForList(list);
                        if (channel != null) {
                            channel.invokeMethod(SEND_INTERVAL, WlhySdkShippingInfoSPUtil.getInterval());
                        }
                        reportCurrentSdkState(doType, WlhySdkShippingInfoSPUtil.getInterval(), getSendCount(list));
                    }
                });
    }

    private void doSend(String doType, VehicleInfoModel model) {
        WlhySdkShippingInfoSPUtil.setShippingInfo(model);
        // The interval Dart sent overrides the stored one and is applied to every stored note
        // before the timer reads it.
        WlhySdkShippingInfoSPUtil.setInterval(model.getInterval());
        startTimeDisposable();
    }

    private void doPause(final String doType, final VehicleInfoModel shipping) {
        VehicleInfoModel model = shipping;
        LocationOpenApi.pause(mActivity, model.
                        getVehicleNumber(), model.getDriverName(), model.getRemark(),
                WlhySdkShippingInfoSPUtil.formatShippingNoteInfo(model.getShippingNoteInfos()), new OnResultListener() {
                    @Override
                    public void onFailure(String code, String msg) {
                        Log.e(TAG + "->", "-pause错误：" + msg);
                        reportResults(doType, "-pause上报错误：" + msg + "错误码：" + code);
                        showToast(msg);
                        // As in doStart, 888888 or 888889 triggers a re-auth and a retry of pause;
                        // other codes are only reported.
                        switch (code) {
                            case "888888":
                            case "888889":
                                report(true, doType, shipping);
                                break;
                        }
                    }

                    @Override
                    public void onSuccess(List<ShippingNoteInfo> list) {
                        reportResults(doType, "-pause上报成功");
                        Log.e(TAG + "->", "-pause成功：");
                        // Clearing comes before reportCurrentSdkState, so the interval it reports
                        // is read from a freshly created empty model rather than the paused one.
                        WlhySdkShippingInfoSPUtil.clear();
                        stopTimeDisposable();
                        reportCurrentSdkState(doType, WlhySdkShippingInfoSPUtil.getInterval(), getSendCount(list));
                    }
                });
    }

    private void doRestart(final String doType, final VehicleInfoModel shipping) {
        VehicleInfoModel model = shipping;
        LocationOpenApi.restart(mActivity, model.
                        getVehicleNumber(), model.getDriverName(), model.getRemark(),
                WlhySdkShippingInfoSPUtil.formatShippingNoteInfo(model.getShippingNoteInfos()), new OnResultListener() {

                    @Override
                    public void onFailure(String code, String msg) {
                        Log.e(TAG + "->", "-restart错误：" + msg);
                        reportResults(doType, "-restart上报错误：" + msg + "错误码：" + code);
                        showToast(msg);
                        // 888888 or 888889 re-authenticates and retries restart; other codes are
                        // only reported.
                        switch (code) {
                            case "888888":
                            case "888889":
                                report(true, doType, shipping);
                                break;
                        }
                    }

                    @Override
                    public void onSuccess(List<ShippingNoteInfo> list) {
                        reportResults(doType, "-restart上报成功");
                        Log.e(TAG + "->", "-restart成功：");
                        // Takes the interval from the restart response, pushes it to Dart and
                        // reports it, the same way doStart does.
                        WlhySdkShippingInfoSPUtil.setIntervalForList(list);
                        if (channel != null) {
                            channel.invokeMethod(SEND_INTERVAL, WlhySdkShippingInfoSPUtil.getInterval());
                        }
                        reportCurrentSdkState(doType, WlhySdkShippingInfoSPUtil.getInterval(), getSendCount(list));
                    }
                });
    }

    private void doStop(final String doType, final VehicleInfoModel shipping) {
        VehicleInfoModel model = shipping;
        LocationOpenApi.stop(mActivity, model.getVehicleNumber(), model.getDriverName(),
                model.getRemark(), WlhySdkShippingInfoSPUtil.formatShippingNoteInfo(model.getShippingNoteInfos()),
                new OnResultListener() {

                    @Override
                    public void onFailure(String code, String msg) {
                        Log.e(TAG + "->", "-stop错误：" + msg);
                        showToast(msg);
                        reportResults(doType, "-stop上报错误：" + msg + "错误码：" + code);
                        // 888888 or 888889 re-authenticates and retries stop; other codes are only
                        // reported.
                        switch (code) {
                            case "888888":
                            case "888889":
                                report(true, doType, shipping);
                                break;
                        }
                    }

                    @Override
                    public void onSuccess(List<ShippingNoteInfo> list) {
                        reportResults(doType, "-stop上报成功");
                        Log.e(TAG + "->", "-stop成功：");
                        stopTimeDisposable();
                        // The timer is cancelled and the stored info cleared, so the interval
                        // reported next comes from a new empty model.
                        WlhySdkShippingInfoSPUtil.clear();
                        reportCurrentSdkState(doType, WlhySdkShippingInfoSPUtil.getInterval(), getSendCount(list));
                    }
                });
    }

    public boolean isDebug(Context context) {
        // Debuggable builds authenticate with environment "debug".
        return (!(context.getApplicationInfo() == null)) &&
                ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }
    /* AMap | 定位SDK相关 End */

    /* WLHY | 上报结果给Flutter to main Start */
    public static void reportResults(String doType, String msg) {
        // Static so the SDK listeners and the timer can call it; the JSON carries doType as state
        // and the text as message, while the second channel receives only the raw text.
        PostResultModel model = new PostResultModel();
        model.setMessage(msg);
        model.setState(doType);
        String postMsg = MyJsonUtils.toJson(model);
        if (channel != null) {
            channel.invokeMethod(POST_RESULT_FOR_MAIN, postMsg);
        }
        if (reportResultsChannel != null) {
            reportResultsChannel.postStateResult(msg);
        }
    }

    public static void reportSend() {
        if (channel != null) {
            // Sent with an empty string after each successful timed send, as a signal to the Dart
            // side.
            channel.invokeMethod(SEND_OPERATION, "");
        }
    }


    /**
     * 上报当前状态，更新界面
     *
     * @param currentSdkState 当前操作状态
     * @param sdkInterval     当前定时器时间
     * @param sendCount       最新的接口返回发送成功次数
     */
    public static void reportCurrentSdkState(String currentSdkState, long sdkInterval, int sendCount) {
        // Serialises the operation, the interval and the send count into one JSON string for the
        // Dart side; nothing is sent while the channel is null.
        CurrentSdkStateModel model = new CurrentSdkStateModel();
        model.setCurrentSdkState(currentSdkState);
        model.setSdkInterval(sdkInterval);
        model.setSendCount(sendCount);
        String postMsg = MyJsonUtils.toJson(model);
        if (channel != null) {
            channel.invokeMethod(REPORT_CURRENT_SDK_STATE, postMsg);
        }
    }

    /**
     * 发送成功次数
     */
    private static int getSendCount(List<ShippingNoteInfo> list) {
        // Only the first note's count is used: for notes with send counts 5 and 7 the result is 5,
        // and a list that isHasList rejects gives 0.
        int count = 0;
        if (MyFormatConversionUtils.isHasList(list)) {
            count = list.get(0).getSendCount();
        }
        return count;
    }
    /* WLHY | 上报结果给Flutter End */

    /* WLHY | 定时器相关方法 Start */
    private void send() {
        // Every field comes from the stored shipping info with an empty remark; after a clear,
        // getShippingInfo supplies an empty model instead of null.
        LocationOpenApi.send(mActivity
                , WlhySdkShippingInfoSPUtil.getShippingInfo().getVehicleNumber(),
                WlhySdkShippingInfoSPUtil.getShippingInfo().getDriverName(),
                "", WlhySdkShippingInfoSPUtil.formatShippingNoteInfo(WlhySdkShippingInfoSPUtil.getShippingInfo().getShippingNoteInfos()), new OnSendResultListener() {
                    @Override
                    public void onFailure(String code, String msg, List<ShippingNoteInfo> list) {
                        Log.e(TAG, "-send错误：" + code + " " + msg);
                        reportResults(PUT_SEND, "-send上报错误：" + msg + "错误码：" + code);
                        // 888882, 888883 and 888884 only stop the timer; 888888 and 888889 stop it
                        // and re-authenticate, and auth restarts it on success; any other code
                        // leaves the timer running.
                        switch (code) {
                            case "888882":
                            case "888883":
                            case "888884":
                                stopTimeDisposable();
                                break;
                            case "888888":
                            case "888889":
                                stopTimeDisposable();
                                auth();
                                break;
                        }
                    }

                    @Override
                    public void onSuccess(List<ShippingNoteInfo> list) {
                        // The runnable has already scheduled its next run with the old interval
                        // before calling send(), so a new interval from this response takes effect
                        // from the run after that one.
                        WlhySdkShippingInfoSPUtil.setIntervalForList(list);
                        reportResults(PUT_SEND, "-send上报成功");
                        reportSend();
                        Log.e(TAG, "send成功");
                    }
                });
    }

    /**
     * Used only by the timer path: on success it posts the runnable with no delay, restarting the
     * send loop; on failure the timer stays stopped until send is requested again.
     */
    private void auth() {

        LocationOpenApi.auth(mActivity, WLHYContains.appId, WLHYContains.getAppSecurity(),
                WLHYContains.getEnterpriseSenderCode(), WLHYContains.environment, new OnResultListener() {
                    @Override
                    public void onFailure(String code, String msg) {
                        reportResults(PUT_SEND, "-send-auth上报错误：" + msg + "错误码：" + code);
                        Log.e(TAG, "-send-auth上报错误：" + msg + "错误码：" + code);
                    }

                    @Override
                    public void onSuccess(List<ShippingNoteInfo> list) {
                        reportResults(PUT_SEND, "-send-auth上报成功");
                        Log.e(TAG, "-send-auth成功：");
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (handler != null) {
                                    handler.post(runnable);
                                }
                            }
                        });
                    }
                });
    }

    public void startTimeDisposable() {
        long interval = WlhySdkShippingInfoSPUtil.getInterval();
        // Stored intervals are in milliseconds, and anything up to one minute is raised to three
        // minutes: 30000 becomes 180000, while 120000 stays 120000.
        if (interval <= 60 * 1000) interval = 3 * 60 * 1000;
        if (isImmediatelySend) interval = 0;
        if (handler != null) {
            // Removing pending callbacks first keeps a single send loop, so calling send twice
            // does not double the rate.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(runnable, interval);
        }
    }

    public void stopTimeDisposable() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The runnable reschedules itself before sending, so the loop keeps going whatever send()
     * returns, until a failure code or stopTimeDisposable cancels it; the interval is read again
     * on every run, with the same one-minute floor that startTimeDisposable applies.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // handler自带方法实现定时器
            long interval = WlhySdkShippingInfoSPUtil.getInterval();
            Log.e(TAG, "send " + interval + " + " + handler);
            if (interval <= 60 * 1000)
                interval = 3 * 60 * 1000;
            if (handler != null) {
                handler.postDelayed(runnable, interval);
            }
            send();
        }
    };
    /* WLHY | 定时器相关方法 End */

    private void showToast(String msg) {
    }

}
