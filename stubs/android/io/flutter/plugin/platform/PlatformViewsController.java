// Stand-in for the Flutter engine (not served): keeps the view factories, and creates or disposes
// a platform view when the Dart side asks on "flutter/platform_views" ("create" {id, viewType,
// params: bytes in the factory's codec}, "dispose" {id}). Created views are shown in the
// activity's Flutter view.
package io.flutter.plugin.platform;

import android.content.Context;
import android.view.ViewGroup;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;

public class PlatformViewsController {
    public static final String CHANNEL = "flutter/platform_views";

    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final Map<Integer, PlatformView> views = new HashMap<>();
    private final Context applicationContext;
    private Context context;
    private ViewGroup flutterView;

    private final PlatformViewRegistry registry = new PlatformViewRegistry() {
        @Override
        public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
            if (factories.containsKey(viewTypeId)) {
                return false;
            }
            factories.put(viewTypeId, factory);
            return true;
        }
    };

    public PlatformViewsController(Context applicationContext, BinaryMessenger messenger) {
        this.applicationContext = applicationContext;
        new MethodChannel(messenger, CHANNEL, StandardMethodCodec.INSTANCE).setMethodCallHandler(this::onMethodCall);
    }

    public PlatformViewRegistry getRegistry() {
        return registry;
    }

    public void attach(Context context, ViewGroup flutterView) {
        this.context = context;
        this.flutterView = flutterView;
    }

    public void detach() {
        for (PlatformView view : views.values()) {
            view.onFlutterViewDetached();
        }
        context = null;
        flutterView = null;
    }

    public PlatformView getPlatformViewById(int id) {
        return views.get(id);
    }

    private void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Integer id = call.argument("id");
        if ("create".equals(call.method)) {
            String viewType = call.argument("viewType");
            PlatformViewFactory factory = factories.get(viewType);
            if (factory == null) {
                result.error("error", "Trying to create a platform view of unregistered type: " + viewType, null);
                return;
            }
            if (views.containsKey(id)) {
                result.error("error", "Trying to create an already created platform view, view id: " + id, null);
                return;
            }
            byte[] params = call.argument("params");
            Object args = params == null || factory.getCreateArgsCodec() == null ? null
                    : factory.getCreateArgsCodec().decodeMessage(ByteBuffer.wrap(params));
            PlatformView view = factory.create(context != null ? context : applicationContext, id, args);
            views.put(id, view);
            if (flutterView != null && view.getView() != null) {
                flutterView.addView(view.getView());
                view.onFlutterViewAttached(flutterView);
            }
            result.success(id);
        } else if ("dispose".equals(call.method)) {
            PlatformView view = views.remove(id);
            if (view == null) {
                result.error("error", "Trying to dispose a platform view with unknown id: " + id, null);
                return;
            }
            if (flutterView != null && view.getView() != null) {
                view.onFlutterViewDetached();
                flutterView.removeView(view.getView());
            }
            view.dispose();
            result.success(null);
        } else {
            result.notImplemented();
        }
    }
}
