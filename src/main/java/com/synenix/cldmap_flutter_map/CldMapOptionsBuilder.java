/*
 * Collects map options through the CldMapOptionsSink setters and later creates a
 * CldMapPlatformView from them. build() passes a fresh CldMapOptions to the view and pushes the
 * traffic, compass, scale and zoom-control flags to its MapController. It then adds the initial
 * circles, markers, polylines and polygons through their controllers. Values are read only at
 * build time, so setters called afterwards do not reach a view that already exists.
 */
package com.synenix.cldmap_flutter_map;

import android.app.Activity;
import android.content.Context;

import com.belbetra.mapapi.model.LatLngBounds;
import com.belbetra.nv.map.CldMapOptions;
import com.synenix.cldmap_flutter_map.core.CldMapOptionsSink;
import com.synenix.cldmap_flutter_map.utils.LogUtil;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.List;

/**
 * One builder can build more than one view; each gets the same CldMapOptions instance and the flag
 * and overlay values stored at that moment.
 */
class CldMapOptionsBuilder implements CldMapOptionsSink {

    private static final String CLASS_NAME = "CldMapOptionsBuilder";
    /**
     * Created once per builder and handed unchanged to every view that build() makes.
     */
    private final CldMapOptions options;

    /**
     * Raw overlay values from the sink. build casts each to List<Object>, so a value that is not a
     * List throws ClassCastException, which build catches, logs and turns into a null result.
     */
    private Object initialMarkers;
    private Object initialCircles;
    private Object initialPolylines;
    private Object initialPolygons;

    private LatLngBounds latLngBounds;
    private float minZoomLevel = 3;
    private float maxZoomLevel = 20;
    private boolean trafficEnabled = false;
    private boolean compassEnabled = false;
    private boolean showScaleControl = false;
    private boolean showZoomControls = false;
    private float anchorX = 2, anchorY =2;

    /**
     * 构造函数
     */
    public CldMapOptionsBuilder() {
        this.options = new CldMapOptions();
    }

    /**
     * 构建
     *
     * @param id id
     */
    public CldMapPlatformView build(int id, Context context, BinaryMessenger binaryMessenger,
                                    LifecycleProvider lifecycleProvider, Activity activity) {
        // The view must exist before its controllers can receive flags and overlays; null overlay
        // values are skipped.
        try {
            //create CldMapPlatformView ------------------------------------------------
            CldMapPlatformView cldMapPlatformView = new CldMapPlatformView(id,context, binaryMessenger,
                    lifecycleProvider, activity, options);

            //setup options-------------------------------------------------------------
            cldMapPlatformView.getMapController().setTrafficEnabled(trafficEnabled);
            cldMapPlatformView.getMapController().setCompassEnabled(compassEnabled);
            cldMapPlatformView.getMapController().showScaleControl(showScaleControl);
            cldMapPlatformView.getMapController().showZoomControls(showZoomControls);
            //initialCircle------------------------------------------------------------
            if (null != initialCircles) {
                cldMapPlatformView.getCirclesController()
                        .addByList((List<Object>) initialCircles);
            }
            //initialMarker------------------------------------------------------------
            if (null != initialMarkers) {
                cldMapPlatformView.getMarkersController()
                        .addByList((List<Object>) initialMarkers);
            }
            //initialPolyLine----------------------------------------------------------
            if (null != initialPolylines) {
                cldMapPlatformView.getPolylinesController()
                        .addByList((List<Object>) initialPolylines);
            }
            //initialPolygon-----------------------------------------------------------
            if (null != initialPolygons) {
                cldMapPlatformView.getPolygonsController()
                        .addByList((List<Object>) initialPolygons);
            }

            return cldMapPlatformView;
        } catch (Throwable e) {
            // Any Throwable is logged and build returns null, including a null controller left by
            // a view constructor that failed, so callers must check the result.
            LogUtil.e(CLASS_NAME, "build", e);
        }
        return null;
    }

    @Override
    public void setMapType(int mapTypeValue) {

    }

    @Override
    public void setMinZoomLevel(float minZoomLevel) {

    }

    @Override
    public void setMaxZoomLevel(float maxZoomLevel) {

    }

    @Override
    public void setInitialCircles(Object initialCircles) {
        // Stored as given, including null, which makes build skip circles.
        this.initialCircles = initialCircles;
    }

    @Override
    public void setInitialMarkers(Object initialMarkers) {
        this.initialMarkers = initialMarkers;
    }

    @Override
    public void setInitialPolylines(Object initialPolylines) {
        this.initialPolylines = initialPolylines;
    }

    @Override
    public void setInitialPolygons(Object initialPolygons) {
        this.initialPolygons = initialPolygons;
    }

    @Override
    public void setTrafficEnabled(boolean trafficEnabled) {
        // Copied to the MapController only during build.
        this.trafficEnabled = trafficEnabled;
    }

    @Override
    public void setCompassEnabled(boolean compassEnabled) {
        this.compassEnabled = compassEnabled;
    }

    @Override
    public void showScaleControl(boolean show) {
        this.showScaleControl = show;
    }

    @Override
    public void showZoomControls(boolean show) {
        this.showZoomControls = show;
    }

    @Override
    public void setScreenAnchor(float anchorX, float anchorY) {

    }
}
