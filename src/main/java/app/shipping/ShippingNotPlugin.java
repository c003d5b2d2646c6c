/*
 * Bridges a Flutter method channel to the LocationOpenApi shipping-location SDK. Calls arrive in
 * onMethodCall, which parses a ShippingModel and hands it to execute; execute either runs auth
 * first or goes straight to dispatch and the matching SDK call. Every SDK callback reports its
 * outcome back over the static channel through postResult, and successful start, restart, pause
 * and stop also push a state report. Periodic location sending is a self-rescheduling Runnable on
 * one Handler, begun by send, restart and the send re-auth path, and cancelled by pause, stop,
 * some send failures and detach. The channel and reporter are statics, and the current model and
 * interval live in ShippingState's static accessors, so all of these are shared across instances.
 */
package app.shipping;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.amap.api.location.AMapLocationClient;
import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.hdgq.locationlib.listener.OnSendResultListener;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;

import mb.EventReporter;
import mb.ResultReport;
import mb.SdkStateReport;
import mb.ShippingModel;
import mb.ShippingState;
import nb.JsonUtil;
import nb.Lists;

public class ShippingNotPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    /**
     * Static, so postResult and the other static reporters can reach Flutter without an instance;
     * it is null between detach and the next attach, and reports made then are dropped.
     */
    public static MethodChannel channel;
    public FlutterEngine engine;
    public Activity activity;
    /**
     * Set on first attach and cleared on detach; postResult forwards each message to it while it
     * is present.
     */
    public static EventReporter eventReporter;
    /**
     * A no-arg Handler binds to the looper of the thread that constructed the plugin, so every
     * sendTask run happens there; all scheduling and cancelling goes through this one handler.
     */
    public Handler handler = new Handler();
    /**
     * When true, startSending posts the first tick with zero delay; when false, the first tick
     * waits one full interval.
     */
    public boolean sendImmediately = true;
    /**
     * Repeating send loop: each run schedules the next run one interval ahead before it sends, so
     * the next tick is already queued while the asynchronous send is in flight, and
     * removeCallbacksAndMessages on the handler breaks the chain.
     */
    public Runnable sendTask = new Runnable() {
        @Override
        public void run() {
            Log.e("ShippingNotPlugin", "send " + ShippingState.getSendInterval() + " + " + ShippingNotPlugin.this.handler);
            if (ShippingNotPlugin.this.handler != null) {
                ShippingNotPlugin.this.handler.postDelayed(ShippingNotPlugin.this.sendTask, ShippingState.getSendInterval());
            }
            ShippingNotPlugin.this.sendLocation();
        }
    };

    public ShippingNotPlugin(FlutterEngine flutterEngine, Activity activity) {
        this.engine = flutterEngine;
        this.activity = activity;
    }

    /**
     * Reads the send count of the first note in an SDK result, or 0 when Lists.isNotEmpty reports
     * the list empty; for example notes with counts 3 and 5 give 3.
     */
    public static int getSendCount(List<ShippingNoteInfo> list) {
        if (Lists.isNotEmpty(list)) {
            return list.get(0).getSendCount();
        }
        return 0;
    }

    /**
     * Packs the operation name, interval and send count into an SdkStateReport and sends it as
     * JSON on report_current_sdk_state; nothing is sent while no engine is attached.
     */
    public static void reportSdkState(String str, long j, int i) {
        SdkStateReport sdkStateReport = new SdkStateReport();
        sdkStateReport.setOperation(str);
        sdkStateReport.setSendInterval(j);
        sdkStateReport.setSendCount(i);
        String json = JsonUtil.toJson(sdkStateReport);
        // Read once into a local, so a detach that nulls the static field cannot land between the
        // null check and the call.
        MethodChannel methodChannel = channel;
        if (methodChannel != null) {
            methodChannel.invokeMethod("report_current_sdk_state", json);
        }
    }

    /**
     * Sends the operation name and a readable message to Flutter as a JSON ResultReport on
     * post_result_for_main; every SDK success and failure reaches the Dart side this way.
     */
    public static void postResult(String str, String str2) {
        ResultReport resultReport = new ResultReport();
        resultReport.setMessage(str2);
        resultReport.setOperation(str);
        String json = JsonUtil.toJson(resultReport);
        MethodChannel methodChannel = channel;
        if (methodChannel != null) {
            methodChannel.invokeMethod("post_result_for_main", json);
        }
        // The message also goes to the EventReporter of the attached engine.
        EventReporter reporter = eventReporter;
        if (reporter != null) {
            reporter.report(str2);
        }
    }

    /**
     * Tells Flutter on send_operation that a location send succeeded; the empty string payload
     * carries no data.
     */
    public static void notifySendOperation() {
        MethodChannel methodChannel = channel;
        if (methodChannel != null) {
            methodChannel.invokeMethod("send_operation", "");
        }
    }

    /**
     * Re-authenticates after a send failure with code 888888 or 888889, using the same package,
     * decoded credentials and build mode as execute; on success it restarts the send loop, and
     * stopSending has already run on that path, so posting sendTask directly does not start a
     * second loop.
     */
    public final void authForSend() {
        LocationOpenApi.auth(this.activity, PluginConfig.appPackage, PluginConfig.getAppSecurity(), PluginConfig.getSenderCode(), PluginConfig.buildMode, new OnResultListener() {
            @Override // com.hdgq.locationlib.listener.OnResultListener
            public void onFailure(String str, String str2) {
                Log.e("ShippingNotPlugin", "-send-auth上报错误：" + str2 + "错误码：" + str);
                ShippingNotPlugin.postResult("send", "-send-auth上报错误：" + str2 + "错误码：" + str);
            }

            @Override // com.hdgq.locationlib.listener.OnResultListener
            public void onSuccess(List<ShippingNoteInfo> list) {
                Log.e("ShippingNotPlugin", "-send-auth成功：");
                ShippingNotPlugin.postResult("send", "-send-auth上报成功");
                // The handler post is moved onto the UI thread through runOnUiThread.
                ShippingNotPlugin.this.activity.runOnUiThread(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        if (ShippingNotPlugin.this.handler != null) {
                            ShippingNotPlugin.this.handler.post(ShippingNotPlugin.this.sendTask);
                        }
                    }
                });
            }
        });
    }

    /**
     * Routes an operation name to its SDK wrapper; unknown names are ignored without a reply,
     * because onMethodCall has already answered the Flutter call.
     */
    public final void dispatch(String str, ShippingModel shippingModel) {
        switch (str) {
            case "send":
                send(str, shippingModel);
                break;
            case "stop":
                stop(str, shippingModel);
                break;
            case "pause":
                pause(str, shippingModel);
                break;
            case "start":
                start(str, shippingModel);
                break;
            case "restart":
                restart(str, shippingModel);
                break;
            default:
                break;
        }
    }

    /**
     * Makes no SDK call itself: it stores the model and interval in ShippingState, which
     * sendLocation reads on every tick, then restarts the timer.
     */
    public final void send(String str, ShippingModel shippingModel) {
        ShippingState.setModel(shippingModel);
        ShippingState.setSendInterval(shippingModel.getSendInterval());
        startSending();
    }

    /**
     * Pauses the shipment in the SDK using the model's vehicle, driver, remark and notes; on
     * success ShippingState is cleared, the send loop is stopped and a state report is pushed.
     */
    public final void pause(final String str, final ShippingModel shippingModel) {
        LocationOpenApi.pause(this.activity, shippingModel.getVehicleNumber(), shippingModel.getDriverName(), shippingModel.getRemark(), ShippingState.toNoteArray(shippingModel.getShippingNotes()), new OnResultListener() {
            @Override // com.hdgq.locationlib.listener.OnResultListener
            public void onFailure(String str2, String str3) {
                Log.e("ShippingNotPlugin->", "-pause错误：" + str3);
                ShippingNotPlugin.postResult(str, "-pause上报错误：" + str3 + "错误码：" + str2);
                ShippingNotPlugin.this.handleError(str3);
                // Codes 888888 and 888889 retry the whole operation behind a fresh auth through
                // execute(true, ...), which dispatches pause again if that auth succeeds; any
                // other code only reports the failure.
                if (str2.equals("888888") || str2.equals("888889")) {
                    ShippingNotPlugin.this.execute(true, str, shippingModel);
                }
            }

            @Override // com.hdgq.locationlib.listener.OnResultListener
            public void onSuccess(List<ShippingNoteInfo> list) {
                ShippingNotPlugin.postResult(str, "-pause上报成功");
                Log.e("ShippingNotPlugin->", "-pause成功：");
                ShippingState.clear();
                ShippingNotPlugin.this.stopSending();
                ShippingNotPlugin.reportSdkState(str, ShippingState.getSendInterval(), ShippingNotPlugin.getSendCount(list));
            }
        });
    }

    /**
     * Mirrors pause, but on success it halts the timer before it clears ShippingState.
     */
    public final void stop(final String str, final ShippingModel shippingModel) {
        LocationOpenApi.stop(this.activity, shippingModel.getVehicleNumber(), shippingModel.getDriverName(), shippingModel.getRemark(), ShippingState.toNoteArray(shippingModel.getShippingNotes()), new OnResultListener() {
            @Override // com.hdgq.locationlib.listener.OnResultListener
            public void onFailure(String str2, String str3) {
                Log.e("ShippingNotPlugin->", "-stop错误：" + str3);
                ShippingNotPlugin.this.handleError(str3);
                ShippingNotPlugin.postResult(str, "-stop上报错误：" + str3 + "错误码：" + str2);
                // Same re-auth-and-retry rule as pause.
                if (str2.equals("888888") || str2.equals("888889")) {
                    ShippingNotPlugin.this.execute(true, str, shippingModel);
                }
            }

            @Override // com.hdgq.locationlib.listener.OnResultListener
            public void onSuccess(List<ShippingNoteInfo> list) {
                ShippingNotPlugin.postResult(str, "-stop上报成功");
                Log.e("ShippingNotPlugin->", "-stop成功：");
                ShippingNotPlugin.this.stopSending();
                ShippingState.clear();
                ShippingNotPlugin.reportSdkState(str, ShippingState.getSendInterval(), ShippingNotPlugin.getSendCount(list));
            }
        });
    }

    /**
     * Starts the shipment in the SDK; on success it stores the returned notes and sends the
     * current interval to Flutter on send_interval, but it does not start the send timer, which
     * only send, restart and the send re-auth path do.
     */
    public final void start(final String str, final ShippingModel shippingModel) {
        LocationOpenApi.start(this.activity, shippingModel.getVehicleNumber(), shippingModel.getDriverName(), shippingModel.getRemark(), ShippingState.toNoteArray(shippingModel.getShippingNotes()), new OnResultListener() {
            @Override // com.hdgq.locationlib.listener.OnResultListener
            public void onFailure(String str2, String str3) {
                ShippingNotPlugin.postResult(str, "-start上报错误：" + str3 + "错误码：" + str2);
                Log.e("ShippingNotPlugin->", "-start错误：" + str3);
                ShippingNotPlugin.this.handleError(str3);
                // Same re-auth-and-retry rule as pause.
                if (str2.equals("888888") || str2.equals("888889")) {
                    ShippingNotPlugin.this.execute(true, str, shippingModel);
                }
            }

            @Override // com.hdgq.locationlib.listener.OnResultListener
            public void onSuccess(List<ShippingNoteInfo> list) {
                ShippingNotPlugin.postResult(str, "-start上报成功");
                Log.e("ShippingNotPlugin->", "-start成功：");
                ShippingState.updateNotes(list);
                MethodChannel methodChannel = ShippingNotPlugin.channel;
                if (methodChannel != null) {
                    methodChannel.invokeMethod("send_interval", Long.valueOf(ShippingState.getSendInterval()));
                }
                ShippingNotPlugin.reportSdkState(str, ShippingState.getSendInterval(), ShippingNotPlugin.getSendCount(list));
            }
        });
    }

    /**
     * Restarts the shipment; unlike start, success also restarts the send loop with the interval
     * already held in ShippingState before that interval is sent to Flutter.
     */
    public final void restart(final String str, final ShippingModel shippingModel) {
        LocationOpenApi.restart(this.activity, shippingModel.getVehicleNumber(), shippingModel.getDriverName(), shippingModel.getRemark(), ShippingState.toNoteArray(shippingModel.getShippingNotes()), new OnResultListener() {
            @Override // com.hdgq.locationlib.listener.OnResultListener
            public void onFailure(String str2, String str3) {
                Log.e("ShippingNotPlugin->", "-restart错误：" + str3);
                ShippingNotPlugin.postResult(str, "-restart上报错误：" + str3 + "错误码：" + str2);
                ShippingNotPlugin.this.handleError(str3);
                // Same re-auth-and-retry rule as pause.
                if (str2.equals("888888") || str2.equals("888889")) {
                    ShippingNotPlugin.this.execute(true, str, shippingModel);
                }
            }

            @Override // com.hdgq.locationlib.listener.OnResultListener
            public void onSuccess(List<ShippingNoteInfo> list) {
                ShippingNotPlugin.postResult(str, "-restart上报成功");
                Log.e("ShippingNotPlugin->", "-restart成功：");
                ShippingState.updateNotes(list);
                ShippingNotPlugin.this.startSending();
                MethodChannel methodChannel = ShippingNotPlugin.channel;
                if (methodChannel != null) {
                    methodChannel.invokeMethod("send_interval", Long.valueOf(ShippingState.getSendInterval()));
                }
                ShippingNotPlugin.reportSdkState(str, ShippingState.getSendInterval(), ShippingNotPlugin.getSendCount(list));
            }
        });
    }

    @Override // io.flutter.embedding.engine.plugins.FlutterPlugin
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // Arguments arrive decoded by JSONMethodCodec, and the Dart side must use the same channel
        // name and codec.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "com.synenix.wlhy_sdk/plugin", JSONMethodCodec.INSTANCE);
        channel.setMethodCallHandler(this);
        // The reporter is created on attach and released on detach, so each engine gets its own.
        if (eventReporter == null) {
            eventReporter = new EventReporter();
            eventReporter.attach(flutterPluginBinding);
        }
    }

    @Override // io.flutter.embedding.engine.plugins.FlutterPlugin
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // Unhooks the handler and nulls the static channel, so later static reports become no-ops;
        // it also cancels any pending send tick.
        channel.setMethodCallHandler(null);
        channel = null;
        stopSending();
        eventReporter = null;
    }

    @Override // io.flutter.plugin.common.MethodChannel.MethodCallHandler
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        if (methodCall.method.equals("init_sdk")) {
            // Records privacy display and consent with the AMap location library before
            // LocationOpenApi is initialised.
            AMapLocationClient.updatePrivacyShow(this.activity, true, true);
            AMapLocationClient.updatePrivacyAgree(this.activity, true);
            // Replaces PluginConfig's default package and build mode with those of the running
            // app, and every later auth call sends these values.
            PluginConfig.appPackage = this.activity.getApplication().getApplicationInfo().packageName;
            PluginConfig.buildMode = !isDebuggable(this.activity) ? "release" : "debug";
            LocationOpenApi.init(this.activity.getApplication());
            result.success(true);
        } else if (methodCall.method.equals("update_channel")) {
            // Stores the credentials as received; PluginConfig decodes them through StringCodec
            // when an auth call reads them.
            String str = (String) methodCall.argument("appSecurity");
            String str2 = (String) methodCall.argument("enterpriseSenderCode");
            PluginConfig.setAppSecurity(str);
            PluginConfig.setSenderCode(str2);
            result.success(true);
        } else if (methodCall.method.equals("start")) {
            Log.e("ShippingNotPlugin->", methodCall.method);
            // The model argument is turned back into text and parsed; a null parse answers false
            // and skips the operation.
            ShippingModel shippingModel = JsonUtil.fromJson(methodCall.argument("model").toString(), ShippingModel.class);
            if (shippingModel == null) {
                result.success(false);
                return;
            }
            ShippingState.setModel(shippingModel);
            // start and restart store the model and require auth first, while pause, stop and send
            // skip auth and go straight to dispatch.
            execute(true, "start", shippingModel);
            result.success(true);
        } else if (methodCall.method.equals("pause")) {
            ShippingModel shippingModel = JsonUtil.fromJson(methodCall.argument("model").toString(), ShippingModel.class);
            if (shippingModel == null) {
                result.success(false);
                return;
            }
            execute(false, "pause", shippingModel);
            result.success(true);
        } else if (methodCall.method.equals("restart")) {
            ShippingModel shippingModel = JsonUtil.fromJson(methodCall.argument("model").toString(), ShippingModel.class);
            if (shippingModel == null) {
                result.success(false);
                return;
            }
            ShippingState.setModel(shippingModel);
            execute(true, "restart", shippingModel);
            result.success(true);
        } else if (methodCall.method.equals("stop")) {
            Log.e("ShippingNotPlugin->", methodCall.method);
            ShippingModel shippingModel = JsonUtil.fromJson(methodCall.argument("model").toString(), ShippingModel.class);
            if (shippingModel == null) {
                result.success(false);
                return;
            }
            execute(false, "stop", shippingModel);
            result.success(true);
        } else if (methodCall.method.equals("clear_wlhy_sdk_shipping")) {
            // Resets ShippingState without calling the SDK or cancelling the send timer.
            ShippingState.clear();
            result.success(true);
        } else if (methodCall.method.equals("send")) {
            ShippingModel shippingModel = JsonUtil.fromJson(methodCall.argument("model").toString(), ShippingModel.class);
            if (shippingModel == null) {
                result.success(false);
                return;
            }
            // The model is not stored here, because send() writes it to ShippingState itself.
            execute(false, "send", shippingModel);
            result.success(true);
        } else {
            result.success(false);
        }
    }

    /**
     * Returns false when the application info is null; otherwise it tests the flag bit with value
     * 2 in the application flags.
     */
    public boolean isDebuggable(Context context) {
        return context.getApplicationInfo() != null && (context.getApplicationInfo().flags & 2) != 0;
    }

    // With auth set, the operation runs only after a successful auth call.
    public final void execute(boolean z, String str, ShippingModel shippingModel) {
        // AuthResultListener handles the auth result and dispatches the operation on the UI
        // thread.
        if (z) {
            LocationOpenApi.auth(this.activity, PluginConfig.appPackage, PluginConfig.getAppSecurity(), PluginConfig.getSenderCode(), PluginConfig.buildMode, new AuthResultListener(str, shippingModel));
        } else {
            dispatch(str, shippingModel);
        }
    }

    /**
     * One tick of the send loop: sends the vehicle, driver and notes of the model held in
     * ShippingState with an empty remark, so a model must have been stored before the first tick.
     */
    public final void sendLocation() {
        LocationOpenApi.send(this.activity, ShippingState.getModel().getVehicleNumber(), ShippingState.getModel().getDriverName(), "", ShippingState.toNoteArray(ShippingState.getModel().getShippingNotes()), new OnSendResultListener() {
            @Override // com.hdgq.locationlib.listener.OnSendResultListener
            public void onFailure(String str, String str2, List<ShippingNoteInfo> list) {
                Log.e("ShippingNotPlugin", "-send错误：" + str + " " + str2);
                ShippingNotPlugin.postResult("send", "-send上报错误：" + str2 + "错误码：" + str);
                // Codes 888882, 888883 and 888884 end the loop; 888888 and 888889 end it and start
                // authForSend, which restarts it after a successful auth; any other code leaves
                // the loop running, so the next tick sends again.
                switch (str) {
                    case "888882":
                    case "888883":
                    case "888884":
                        ShippingNotPlugin.this.stopSending();
                        break;
                    case "888888":
                    case "888889":
                        ShippingNotPlugin.this.stopSending();
                        ShippingNotPlugin.this.authForSend();
                        break;
                    default:
                        break;
                }
            }

            @Override // com.hdgq.locationlib.listener.OnSendResultListener
            public void onSuccess(List<ShippingNoteInfo> list) {
                Log.e("ShippingNotPlugin", "send成功");
                // Keeps the notes returned by the SDK in ShippingState before reporting success to
                // Flutter.
                ShippingState.updateNotes(list);
                ShippingNotPlugin.postResult("send", "-send上报成功");
                ShippingNotPlugin.notifySendOperation();
            }
        });
    }

    /**
     * Does nothing when the interval is zero or negative; otherwise it first clears every pending
     * callback, so repeated calls never run two loops, then posts the first tick. For example,
     * interval 30000 with sendImmediately true sends now, then every 30000 ms.
     */
    public void startSending() {
        long interval = ShippingState.getSendInterval();
        if (interval > 0) {
            long delay = this.sendImmediately ? 0L : ShippingState.getSendInterval();
            Handler handler = this.handler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                this.handler.postDelayed(this.sendTask, delay);
            }
        }
    }

    /**
     * Removes every callback and message on the handler, including the pending sendTask, so the
     * loop ends after any tick that is already running.
     */
    public void stopSending() {
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Auth callback that carries the operation and model to run once auth succeeds; on failure it
     * reports the error and the operation is not run.
     */
    public class AuthResultListener implements OnResultListener {
        public final String operation;
        public final ShippingModel model;

        public AuthResultListener(String str, ShippingModel shippingModel) {
            this.operation = str;
            this.model = shippingModel;
        }

        @Override // com.hdgq.locationlib.listener.OnResultListener
        public void onFailure(String str, String str2) {
            Log.e("ShippingNotPlugin->", "-" + this.operation + "-auth错误：" + str2);
            ShippingNotPlugin.postResult(this.operation, "-" + this.operation + "-auth上报错误：" + str2 + "错误码：" + str);
            ShippingNotPlugin.this.handleError(str2);
        }

        @Override // com.hdgq.locationlib.listener.OnResultListener
        public void onSuccess(List<ShippingNoteInfo> list) {
            ShippingNotPlugin.postResult(this.operation, "-" + this.operation + "-auth上报成功");
            Log.e("ShippingNotPlugin->", "-" + this.operation + "-auth成功：");
            // The operation is dispatched on the UI thread through DispatchRunnable.
            ShippingNotPlugin.this.activity.runOnUiThread(new DispatchRunnable(this));
        }

        /**
         * Calls dispatch with the operation and model of the listener it was given.
         */
        public class DispatchRunnable implements Runnable {
            public final AuthResultListener listener;

            public DispatchRunnable(AuthResultListener authResultListener) {
                this.listener = authResultListener;
            }

            @Override // java.lang.Runnable
            public void run() {
                ShippingNotPlugin.this.dispatch(this.listener.operation, this.listener.model);
            }
        }
    }

    public final void handleError(String str) {
    }
}
