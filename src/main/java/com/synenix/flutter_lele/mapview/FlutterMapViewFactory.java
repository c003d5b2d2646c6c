package com.synenix.flutter_lele.mapview;

import android.app.Activity;
import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

/**
 * Creates a FlutterMapView for each "flutter_cldmap/baseMapview" view Dart asks for; creation
 * arguments are not used.
 */
public class FlutterMapViewFactory extends PlatformViewFactory {

    private BinaryMessenger messenger;

    private Activity activity;

    public FlutterMapViewFactory(BinaryMessenger binaryMessenger, Activity mainActivity) {
        super(StandardMessageCodec.INSTANCE);
        messenger = binaryMessenger;
        activity = mainActivity;
    }

    @Override
    public PlatformView create(Context context, int id, Object args) {
        return new FlutterMapView(context, messenger, id, activity);
    }
}
