/*
 * Stand-in for the freight reporting platform SDK (com.hdgq.locationlib), which is not served.
 * Nothing leaves the device: auth refuses an empty app security or sender code and otherwise
 * succeeds; until an auth has succeeded, the other calls fail with code 888888 (not
 * authenticated); after it, start, pause, restart and stop answer with the shipping notes they
 * were given, and send does too, counting one more send on each note. Answers come at once, on
 * the calling thread.
 */
package com.hdgq.locationlib;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.hdgq.locationlib.listener.OnSendResultListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocationOpenApi {
    public static final String CODE_NOT_AUTHENTICATED = "888888";
    public static final String CODE_AUTH_REFUSED = "100001";

    private static boolean authenticated;

    public static void init(Application application) {
        authenticated = false;
    }

    public static void auth(Context context, String appId, String appSecurity, String enterpriseSenderCode,
                            String environment, OnResultListener listener) {
        if (TextUtils.isEmpty(appSecurity) || TextUtils.isEmpty(enterpriseSenderCode)) {
            authenticated = false;
            listener.onFailure(CODE_AUTH_REFUSED, "appSecurity or enterpriseSenderCode is empty");
            return;
        }
        authenticated = true;
        listener.onSuccess(new ArrayList<ShippingNoteInfo>());
    }

    public static void start(Context context, String vehicleNumber, String driverName, String remark,
                             ShippingNoteInfo[] infos, OnResultListener listener) {
        answer(infos, listener);
    }

    public static void pause(Context context, String vehicleNumber, String driverName, String remark,
                             ShippingNoteInfo[] infos, OnResultListener listener) {
        answer(infos, listener);
    }

    public static void restart(Context context, String vehicleNumber, String driverName, String remark,
                               ShippingNoteInfo[] infos, OnResultListener listener) {
        answer(infos, listener);
    }

    public static void stop(Context context, String vehicleNumber, String driverName, String remark,
                            ShippingNoteInfo[] infos, OnResultListener listener) {
        answer(infos, listener);
    }

    public static void send(Context context, String vehicleNumber, String driverName, String remark,
                            ShippingNoteInfo[] infos, OnSendResultListener listener) {
        if (!authenticated) {
            listener.onFailure(CODE_NOT_AUTHENTICATED, "not authenticated", new ArrayList<ShippingNoteInfo>());
            return;
        }
        for (ShippingNoteInfo info : infos) {
            info.setSendCount(info.getSendCount() + 1);
        }
        listener.onSuccess(new ArrayList<>(Arrays.asList(infos)));
    }

    private static void answer(ShippingNoteInfo[] infos, OnResultListener listener) {
        if (!authenticated) {
            listener.onFailure(CODE_NOT_AUTHENTICATED, "not authenticated");
            return;
        }
        listener.onSuccess(new ArrayList<>(Arrays.asList(infos)));
    }
}
