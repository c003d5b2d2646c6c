package com.synenix.cldmap_flutter_map.overlays.polyline;

import android.content.Context;
import android.text.TextUtils;

import com.belbetra.mapapi.map.CldMap;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.nv.location.CldCoordUtil;
import com.belbetra.nv.map.overlay.impl.MapPolyLine;
import com.synenix.cldmap_flutter_map.MyMethodCallHandler;
import com.synenix.cldmap_flutter_map.overlays.AbstractOverlayController;
import com.synenix.cldmap_flutter_map.utils.Const;
import com.synenix.cldmap_flutter_map.utils.ConvertUtil;
import com.synenix.cldmap_flutter_map.utils.LogUtil;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Adds, changes and removes the polylines of one map view on polylines#update.
 */
public class PolylinesController extends AbstractOverlayController<PolylineController> implements MyMethodCallHandler {

    private static final String CLASS_NAME = "PolylinesController";

    public PolylinesController(Context context, MethodChannel methodChannel, CldMap amap) {
        super(context, methodChannel, amap);
    }

    @Override
    public String[] getRegisterMethodIdArray() {
        return Const.METHOD_ID_LIST_FOR_POLYLINE;
    }

    @Override
    public void doMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        LogUtil.i(CLASS_NAME, "doMethodCall===>" + methodCall.method);
        switch (methodCall.method) {
            case Const.METHOD_POLYLINE_UPDATE:
                invokePolylineOptions(methodCall, result);
                break;
        }
    }

    /**
     * Adds run before changes and removals; missing lists are skipped.
     */
    public void invokePolylineOptions(MethodCall methodCall, MethodChannel.Result result) {
        addByList((List<Object>) methodCall.argument("polylinesToAdd"));
        updateByList((List<Object>) methodCall.argument("polylinesToChange"));
        removeByIdList((List<Object>) methodCall.argument("polylineIdsToRemove"));
        result.success(null);
    }

    public void addByList(List<Object> polylinesToAdd) {
        if (polylinesToAdd == null) return;
        for (Object polylineObject : polylinesToAdd) {
            add(polylineObject);
        }
    }

    private void add(Object polylineObject) {
        if (amap == null) return;
        PolylineOptionsBuilder builder = new PolylineOptionsBuilder();
        String dartId = interpretPolylineOptions(polylineObject, builder);
        if (TextUtils.isEmpty(dartId)) return;
        MapPolyLine polyline = (MapPolyLine) amap.addOverlay(builder.build());
        PolylineController polylineController = new PolylineController(polyline);
        controllerMapByDartId.put(dartId, polylineController);
        idMapByOverlyId.put(polylineController.getPolylineId(), dartId);
    }

    private void updateByList(List<Object> polylinesToChange) {
        if (polylinesToChange == null) return;
        for (Object polylineObject : polylinesToChange) {
            Object id = ConvertUtil.getKeyValueFromMapObject(polylineObject, "id");
            PolylineController polylineController = id == null ? null : controllerMapByDartId.get(id);
            if (polylineController != null) {
                interpretPolylineOptions(polylineObject, polylineController);
            }
        }
    }

    private void removeByIdList(List<Object> polylineIdsToRemove) {
        if (polylineIdsToRemove == null) return;
        for (Object rawId : polylineIdsToRemove) {
            if (rawId == null) continue;
            PolylineController polylineController = controllerMapByDartId.remove((String) rawId);
            if (polylineController != null) {
                idMapByOverlyId.remove(polylineController.getPolylineId());
                amap.removeOverlay(polylineController.polyline);
            }
        }
    }

    /**
     * Applies the keys present (points as [latitude, longitude] in GCJ, color, width, visible)
     * and returns the Dart id ("id"), or null.
     */
    private static String interpretPolylineOptions(Object data, PolylineOptionsSink sink) {
        Map<?, ?> dataMap = ConvertUtil.toMap(data);
        Object points = dataMap.get("points");
        if (points != null) {
            List<LatLng> latLngs = new ArrayList<>();
            for (Object point : (List<?>) points) {
                latLngs.add(CldCoordUtil.gcjToCLDEx(ConvertUtil.toLatLng(point)));
            }
            sink.setPoints(latLngs);
        }
        Object color = dataMap.get("color");
        if (color != null) {
            sink.setColor(ConvertUtil.toInt(color));
        }
        Object width = dataMap.get("width");
        if (width != null) {
            sink.setWidth(ConvertUtil.toFloat(width));
        }
        Object visible = dataMap.get("visible");
        if (visible != null) {
            sink.setVisible(ConvertUtil.toBoolean(visible));
        }
        return (String) dataMap.get("id");
    }
}
