package com.synenix.cldmap_flutter_map.overlays;

import android.content.Context;

import com.belbetra.mapapi.map.CldMap;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the overlay controllers of one map view: the view's channel and map, the controllers of
 * its overlays by Dart id, and the Dart ids by overlay id (the overlay's hash code in decimal).
 */
public abstract class AbstractOverlayController<T> {

    protected final Map<String, T> controllerMapByDartId;
    protected final Map<String, String> idMapByOverlyId;
    protected final MethodChannel methodChannel;
    protected final CldMap amap;
    protected final Context context;

    public AbstractOverlayController(Context context, MethodChannel methodChannel, CldMap amap) {
        this.context = context;
        this.methodChannel = methodChannel;
        this.amap = amap;
        controllerMapByDartId = new HashMap<String, T>(12);
        idMapByOverlyId = new HashMap<String, String>(12);
    }
}
