/*
 * Hosts a MapView as a Flutter platform view and routes Flutter method calls for one map to its
 * controllers. The constructor opens a channel named after the map id, creates the view and five
 * controllers, maps each method id a controller declares to that controller, and then registers
 * for lifecycle events. Pause and resume events are forwarded to the MapView, and resume also
 * tells the MapController that the map is loaded. dispose and onDestroy share one disposed flag,
 * so teardown happens once and every later lifecycle callback returns early.
 */
package com.synenix.cldmap_flutter_map;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.belbetra.location.CldLocation;
import com.belbetra.location.CldLocationClient;
import com.belbetra.location.CldLocationOption;
import com.belbetra.location.ICldLocationListener;
import com.belbetra.mapapi.map.CldMap;
import com.belbetra.mapapi.map.MapView;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.nv.map.CldMapOptions;
import com.synenix.cldmap_flutter_map.core.MapController;
import com.synenix.cldmap_flutter_map.overlays.circle.CirclesController;
import com.synenix.cldmap_flutter_map.overlays.marker.MarkersController;
import com.synenix.cldmap_flutter_map.overlays.polygon.PolygonsController;
import com.synenix.cldmap_flutter_map.overlays.polyline.PolylinesController;
import com.synenix.cldmap_flutter_map.utils.LogUtil;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;
import io.flutter.plugin.platform.PlatformView;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves at once as the channel handler, the lifecycle observer, the state-save listener and the
 * platform view.
 */
public class CldMapPlatformView implements DefaultLifecycleObserver, ActivityPluginBinding.OnSaveInstanceStateListener, MethodChannel.MethodCallHandler, PlatformView {

    private static final String CLASS_NAME = "CldMapPlatformView";
    /**
     * 注册的控制器的MethodCall处理器  key为method(MethodCall.method)，value为method对应的处理器
     */
    private final Map<String, MyMethodCallHandler> myMethodCallHandlerMap;

    /**
     * Named cldmap_flutter_map_ plus the map id, e.g. cldmap_flutter_map_3 for map 3, so calls
     * reach only this view.
     */
    private final MethodChannel methodChannel;

    private int mapId;

    private MapView mapView;

    /**
     * Set by dispose after the view is destroyed; lifecycle callbacks check it so they never touch
     * a destroyed MapView.
     */
    private boolean disposed = false;

    private MapController mapController;
    private MarkersController markersController;
    private PolylinesController polylinesController;
    private PolygonsController polygonsController;

    private CirclesController circlesController;

    private CldLocationClient locationManager;
    private View mView;

    /**
     * Kept so dispose can unregister this observer; stays null if construction failed before it
     * was set.
     */
    private Lifecycle lifecycle;

    /**
     * 构造函数
     *
     * @param mapId                 mapId
     * @param context               context
     * @param messenger             messenger
     * @param lifecycleProvider     lifecycle provider
     * @param cldMapOptions         options
     */
    public CldMapPlatformView(int mapId, Context context, BinaryMessenger messenger, LifecycleProvider lifecycleProvider,
                              Activity activity, CldMapOptions cldMapOptions) {
        //parse params-----------------------------------------------------------------
        this.mapId = mapId;
        //register methodChannel-------------------------------------------------------
        this.methodChannel = new MethodChannel(messenger, "cldmap_flutter_map_" + mapId, StandardMethodCodec.INSTANCE);
        // This view takes the calls itself and forwards them through myMethodCallHandlerMap;
        // dispose clears the handler again.
        this.methodChannel.setMethodCallHandler(this);
        //initialize methodCallHandler Map--------------------------------------------
        this.myMethodCallHandlerMap = new HashMap<>(8);

        // Any failure below is logged and swallowed, so the object still exists with whatever
        // fields were set; getView and the controller getters can then return null.
        try {
            //create mapView
            mapView = new MapView(context);
            CldMap cldMap = mapView.getMap();
            //create controller and register method----------------------------------------
            mapController = new MapController(this.methodChannel, mapView);
            circlesController = new CirclesController(mapView.getContext(), this.methodChannel, cldMap);
            markersController = new MarkersController(mapView.getContext(), this.methodChannel, cldMap);
            polylinesController = new PolylinesController(mapView.getContext(), this.methodChannel, cldMap);
            polygonsController = new PolygonsController(mapView.getContext(), this.methodChannel, cldMap);

            //初始化所有控制器注册的MethodCallHandler-----------------------------------------------
            initMyMethodCallHandlerMap();
            //regist lifecycle-----------------------------------------------------------------
            lifecycle = lifecycleProvider.getLifecycle();
            // addObserver replays events up to the lifecycle's current state, so onCreate, onStart
            // and onResume may run right here. It comes last because onResume uses mapController.
            lifecycle.addObserver(this);
        } catch (Throwable e) {
            LogUtil.e(CLASS_NAME, "<init>", e);
        }
    }

    /** Pauses and destroys the map view if it exists. */
    private void destroyMapViewIfNecessary() {
        // No flag of its own; the disposed check in dispose keeps it from destroying the view
        // twice.
        if (mapView == null) {
            return;
        }
        mapView.onPause();
        mapView.destroy();
    }

    /**
     * 将所有的控制器注册的MethodCallHandler初始化给myMethodCallHandlerMap
     */
    private void initMyMethodCallHandlerMap() {

        String[] registerMethodIdArray;

        //初始化所有控制器注册的MethodCallHandler----------------------------------------------------------
        registerMethodIdArray = mapController.getRegisterMethodIdArray();
        // Controllers register in the order map, circles, markers, polylines, polygons. put
        // replaces earlier entries, so an id declared by two controllers goes to the later one. A
        // null or empty id array registers nothing.
        if (registerMethodIdArray != null && registerMethodIdArray.length > 0) {
            for (String registryMethodId : registerMethodIdArray) {
                //将注册的方法id(MethodCall.method)作为myMethodCallHandlerMap的key ，对应的处理器作为myMethodCallHandlerMap的值
                this.myMethodCallHandlerMap.put(registryMethodId, mapController);
            }
        }
        registerMethodIdArray = circlesController.getRegisterMethodIdArray();
        if (registerMethodIdArray != null && registerMethodIdArray.length > 0) {
            for (String registryMethodId : registerMethodIdArray) {
                this.myMethodCallHandlerMap.put(registryMethodId, circlesController);
            }
        }
        registerMethodIdArray = markersController.getRegisterMethodIdArray();
        if (registerMethodIdArray != null && registerMethodIdArray.length > 0) {
            for (String registryMethodId : registerMethodIdArray) {
                this.myMethodCallHandlerMap.put(registryMethodId, markersController);
            }
        }
        registerMethodIdArray = polylinesController.getRegisterMethodIdArray();
        if (registerMethodIdArray != null && registerMethodIdArray.length > 0) {
            for (String registryMethodId : registerMethodIdArray) {
                this.myMethodCallHandlerMap.put(registryMethodId, polylinesController);
            }
        }
        registerMethodIdArray = polygonsController.getRegisterMethodIdArray();
        if (registerMethodIdArray != null && registerMethodIdArray.length > 0) {
            for (String registryMethodId : registerMethodIdArray) {
                this.myMethodCallHandlerMap.put(registryMethodId, polygonsController);
            }
        }

    }


    private void location(Context context, int locType, int span) {
        if (locationManager == null) {
            locationManager = new CldLocationClient(context);
        }
        // Stop if already started
        if (locationManager.isStarted()) {
            locationManager.stop();
        }
        CldLocationOption locOption = new CldLocationOption();
        // Set the positioning result return mode
        locOption.setLocationMode(locType);
        // Set positioning request interval
        locOption.setNetworkScanSpan(span);
        locationManager.setLocOption(locOption);
        locationManager.registerLocationListener(new ICldLocationListener() {
            @Override
            public void onReceiveLocation(CldLocation cldLocation) {
                // Ignore empty location results
                if (cldLocation != null) {
                    double alt = cldLocation.getAltitude();
                    double lat = cldLocation.getLatitude();
                    double lng = cldLocation.getLongitude();
                    float acc = cldLocation.getAccuracy();

                    float bear = cldLocation.getBearing();
                    float spd = cldLocation.getSpeed();
                    long gpsTime = cldLocation.getTime();
                    String addr = cldLocation.getAddress();
                    String adcode = cldLocation.getAdCode();
                    String dist = cldLocation.getDistrict();
                    String city = cldLocation.getCity();
                    String pro = cldLocation.getProvince();
                    Log.i("location", "lat:" + lat + ",lon:" + lng + "alt:" + alt + ",acc:" + acc
                            + ",bear:" + bear + ",spd:" + spd + ",time:" + gpsTime + ",provice:" + pro
                            + "city:" + city + ",dist:" + dist  + ",addr:" + addr + ",adcode:" + adcode  + ",error:" + cldLocation.getErrCode());

                    LatLng center = new LatLng(cldLocation.getLatitude(), cldLocation.getLongitude());

                    mapView.getMap().setNMapCenter(center);
                }
            }
        });
        locationManager.start();
    }


    @Override
    public void dispose() {
        LogUtil.i(CLASS_NAME, "map " + mapId + " dispose==>");
        try {
            // Returns at once on a second call, such as onDestroy after a Flutter-side dispose.
            if (disposed) {
                return;
            }
            //remove methodCallHandler-------------------------------------------------
            methodChannel.setMethodCallHandler(null);
            //destroy---------------------------------------------------------------------
            destroyMapViewIfNecessary();

            // The flag is set only after the view is destroyed. If that step throws, disposed
            // stays false and the observer stays registered, so a later dispose or onDestroy tries
            // again.
            disposed = true;
            if (lifecycle != null) {
                lifecycle.removeObserver(this);
            }
        } catch (Throwable e) {
            LogUtil.e(CLASS_NAME, "dispose", e);
        }

    }

    @Override
    public View getView() {
        LogUtil.i(CLASS_NAME, "map " + mapId + " getView==>");
        // Null if the constructor failed before creating the MapView.
        return mapView;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        LogUtil.i(CLASS_NAME, "map " + mapId + " onDestroy==>");
        try {
            // Destroying the lifecycle disposes the view too, so cleanup happens even without a
            // dispose call from Flutter.
            if (disposed) {
                return;
            }
            //destroy
            dispose();

        } catch (Throwable e) {
            LogUtil.e(CLASS_NAME, "onDestroy", e);
        }

    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        LogUtil.i(CLASS_NAME, "onMethodCall==>" + call.method + ", arguments==> " + call.arguments);
        String method = call.method;
        //myMethodCallHandlerMap存储的是在地图初始化的时候，所有控制器注册的id对应的对应的处理器
        if (myMethodCallHandlerMap.containsKey(method)) {
            this.myMethodCallHandlerMap.get(method).doMethodCall(call, result);
        } else { //If the processor corresponding to the id does not exist
            LogUtil.w(CLASS_NAME, "onMethodCall, the methodId: " + call.method + ", not implemented");
            result.notImplemented();

        }
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        LogUtil.i(CLASS_NAME, "map " + mapId + " onPause==>");
        try {
            if (disposed) {
                return;
            }
            // Skipped without a MapView, which a failed constructor can leave null.
            if (mapView != null) {
                mapView.onPause();
            }
        } catch (Throwable e) {
            LogUtil.e(CLASS_NAME, "onPause", e);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        LogUtil.i(CLASS_NAME, "map " + mapId + " onRestoreInstanceState==>");
        try {
            if (disposed) {
                return;
            }
            // Restoring saved state resumes the map view; any exception is logged, not rethrown.
            mapView.onResume();

        } catch (Throwable e) {
            LogUtil.e(CLASS_NAME, "map " + mapId + " onRestoreInstanceState", e);
        }
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        LogUtil.i(CLASS_NAME, "map " + mapId + " onResume==>");
        try {
            if (disposed) {
                return;
            }
            if (mapView != null) {
                // Runs on every resume, so onMapLoaded is called again after each pause and
                // resume, not only the first time.
                mapView.onResume();
                mapView.update();
                // The SDK has no map-loaded callback: the map is up once the resumed view is drawn,
                // which answers a waiting map#waitForMap.
                mapController.onMapLoaded();
            }
        } catch (Throwable e) {
            LogUtil.e(CLASS_NAME, "onResume", e);
        }
    }

    /**
     * Controller getters return null if the constructor failed before creating them;
     * CldMapOptionsBuilder.build calls them right after construction.
     */
    public CirclesController getCirclesController() {
        return circlesController;
    }

    public MapController getMapController() {
        return mapController;
    }

    public MarkersController getMarkersController() {
        return markersController;
    }

    public PolygonsController getPolygonsController() {
        return polygonsController;
    }

    public PolylinesController getPolylinesController() {
        return polylinesController;
    }

    /**
     * onCreate, onStart, onStop and onSaveInstanceState only log; pause, resume, restore and
     * destroy are the events that act on the map.
     */
    @Override
    public void onCreate(LifecycleOwner owner) {
        LogUtil.i(CLASS_NAME, "map " + mapId + " onCreate==>");
    }

    @Override
    public void onFlutterViewAttached(View flutterView) {
        // The Flutter view attach and input-connection hooks keep the PlatformView default
        // behaviour.
        PlatformView.super.onFlutterViewAttached(flutterView);
    }

    @Override
    public void onFlutterViewDetached() {
        PlatformView.super.onFlutterViewDetached();
    }

    @Override
    public void onInputConnectionLocked() {
        PlatformView.super.onInputConnectionLocked();
    }

    @Override
    public void onInputConnectionUnlocked() {
        PlatformView.super.onInputConnectionUnlocked();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        LogUtil.i(CLASS_NAME, "map " + mapId + " onSaveInstanceState==>");
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        LogUtil.i(CLASS_NAME, "map " + mapId + " onStart==>");
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        LogUtil.i(CLASS_NAME, "map " + mapId + " onStop==>");
    }
}
