/*
 * Creates a UnionPayView for each Flutter platform-view request, handing it the messenger and
 * activity captured at construction. Creation parameters are decoded with the standard codec and
 * passed on as the string map from which the view reads its channelId.
 */
package com.synenix.flutter_lele.unionpay;

import android.app.Activity;
import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class UnionPayViewFactory  extends PlatformViewFactory {


    private BinaryMessenger messager;

    private Activity activity;

    // ViewFactory 对象
    public UnionPayViewFactory(BinaryMessenger binaryMessenger, Activity mainActivity) {
        super(StandardMessageCodec.INSTANCE);
        messager = binaryMessenger;
        activity=mainActivity;
    }

    // 实现create()方法，构造View对象
    @Override
    public PlatformView create(Context context, int id, Object args) {
        return new UnionPayView(context, messager, id, (Map<String, String>) args,activity);
    }

}
