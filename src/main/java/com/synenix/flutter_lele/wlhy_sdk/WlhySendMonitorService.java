/*
 * An Android started service that repeatedly pushes the stored vehicle number, driver name and
 * shipping notes through LocationOpenApi.send on a Handler loop. The static start method records
 * whether the first push is immediate, and then onStartCommand schedules the Runnable. Before each
 * send, the Runnable re-posts itself using the interval from WlhySdkShippingInfoSPUtil. Send
 * failures with certain error codes cancel the loop, and two of those codes call
 * LocationOpenApi.auth, whose success restarts it. onDestroy clears pending callbacks and nulls
 * the Handler, so neither the Runnable nor the auth callback can reschedule.
 */
package com.synenix.flutter_lele.wlhy_sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.hdgq.locationlib.listener.OnSendResultListener;

import java.util.List;

public class WlhySendMonitorService extends Service {
    private static final String TAG = "WlhySendMonitorService";
    /**
     * The flag is static, so start can set it before the service instance exists. It is read on
     * every startTimeDisposable call, so it keeps applying to later start commands until start is
     * called again.
     */
    private static boolean isImmediatelySend;//是否立即发送运单信息
    private Handler handler = new Handler();
    private Context mContext;

    public static void start(Context context, boolean isImmediatelySend) {
        Log.e(TAG,"企图开启服务");
        // This is assigned before startService so that the onStartCommand that follows already
        // sees the new value.
        WlhySendMonitorService.isImmediatelySend = isImmediatelySend;
        Intent serviceIntent = new Intent(context, WlhySendMonitorService.class);
        context.startService(serviceIntent);
    }

    public static void stopService(Context context){
        Intent serviceIntent = new Intent(context, WlhySendMonitorService.class);
        context.stopService(serviceIntent);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG,"服务开启成功");
        mContext=this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startTimeDisposable();
        if (null==handler){
            handler=new Handler();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Log.e(TAG,"服务被杀掉了！！!");
        stopTimeDisposable();
        // With the handler set to null, the Runnable stops re-posting itself and the auth success
        // callback cannot restart the loop after destruction.
        handler = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The next tick is posted before send runs, so the loop continues even if the send
            // callback is slow. A failure callback can still cancel that tick through
            // stopTimeDisposable. The interval is read again on every tick, so a new stored value
            // applies from the next post.
            Log.e(TAG,"send "+WlhySdkShippingInfoSPUtil.getInterval()+" + "+handler);
            if (null!=handler){
                handler.postDelayed(this,WlhySdkShippingInfoSPUtil.getInterval());
            }
            send();
        }
    };

    private void send(){
        LocationOpenApi.send(mContext, WlhySdkShippingInfoSPUtil.getShippingInfo().getVehicleNumber(),
            WlhySdkShippingInfoSPUtil.getShippingInfo().getDriverName(),
            "", WlhySdkShippingInfoSPUtil.formatShippingNoteInfo(WlhySdkShippingInfoSPUtil.getShippingInfo().getShippingNoteInfos()),
            new OnSendResultListener() {
                @Override
                public void onSuccess(List<ShippingNoteInfo> successList) {
                    WlhySdkShippingInfoSPUtil.setIntervalForList(successList);
                    ShippingNotPlugin.reportResults(ShippingNotPlugin.PUT_SEND, "-send上报成功");
                    ShippingNotPlugin.reportSend();
                    Log.e(TAG, "send成功");
                }
                @Override
                public void onFailure(String errorCode, String errorMsg, List<ShippingNoteInfo> successList) {

                    Log.e(TAG, "-send错误：" + errorMsg + " " + errorCode);

                    ShippingNotPlugin.reportResults(ShippingNotPlugin.PUT_SEND, "-send上报错误：" + errorMsg + "错误码：" + errorCode);
                    // For error codes not listed here, the loop keeps running and the next tick
                    // simply retries. The listed codes stop the loop, and 888888 or 888889
                    // additionally re-authenticate.
                    switch (errorCode) {
                        case "888884":
                            stopTimeDisposable();
                            break;
                        case "888883":
                        case "888882":
                            stopTimeDisposable();
                            break;
                        case "888888":
                        case "888889":
                            stopTimeDisposable();
                            auth();
                            break;
                    }
                }
            });
    };

    private void auth(){
        LocationOpenApi.auth(mContext, WLHYContains.appId, WLHYContains.getAppSecurity(), WLHYContains.getEnterpriseSenderCode(), WLHYContains.environment, new OnResultListener() {
            @Override
            public void onSuccess(List<ShippingNoteInfo> successList) {
                ShippingNotPlugin.reportResults(ShippingNotPlugin.PUT_SEND, "-send-auth上报成功");
                Log.e(TAG, "-send-auth成功：");
                // After a successful auth, the Runnable is posted with no delay, so a send happens
                // at once and the periodic loop starts again.
                if (null!=handler) {
                        handler.post(runnable);
                }
            }
            @Override
            public void onFailure(String errorCode, String errorMsg) {
                ShippingNotPlugin.reportResults(ShippingNotPlugin.PUT_SEND, "-send-auth上报错误：" + errorMsg + "错误码：" + errorCode);
                Log.e(TAG, "-send-auth上报错误：" + errorMsg + "错误码：" + errorCode);
            }
        });
    }

    public void startTimeDisposable() {
        // When the interval is zero or negative, nothing is scheduled, and the service stays alive
        // without doing any work.
        if (WlhySdkShippingInfoSPUtil.getInterval()>0){
            long time;
            //进行一次上报
            if (isImmediatelySend){
                time = 0;
            }else {
                time = WlhySdkShippingInfoSPUtil.getInterval();
            }
            if (null!=handler) {
                // All pending callbacks are cleared first so that repeated start commands replace
                // the loop instead of stacking several loops. For example, with isImmediatelySend
                // false and an interval of 60000, the first send happens 60 s later.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(runnable, time);
            }
        }
    }


    /**
     * 停止任务
     */
    public void stopTimeDisposable() {
        if (null!=handler){
            // This cancels the pending Runnable, including a tick that was already re-posted, but
            // it does not stop the service itself.
            handler.removeCallbacksAndMessages(null);
        }
    }

}
