package com.synenix.cldmap_flutter_map.overlays.polygon;

import android.content.Context;
import android.text.TextUtils;

import com.belbetra.mapapi.map.CldMap;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.nv.location.CldCoordUtil;
import com.belbetra.nv.map.overlay.impl.MapPolygon;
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
 * Adds, changes and removes the polygons of one map view on polygons#update.
 */
public class PolygonsController extends AbstractOverlayController<PolygonController> implements MyMethodCallHandler {

    private static final String CLASS_NAME = "PolygonsController";

    public PolygonsController(Context context, MethodChannel methodChannel, CldMap amap) {
        super(context, methodChannel, amap);
    }

    @Override
    public String[] getRegisterMethodIdArray() {
        return Const.METHOD_ID_LIST_FOR_POLYGON;
    }

    @Override
    public void doMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        LogUtil.i(CLASS_NAME, "doMethodCall===>" + methodCall.method);
        switch (methodCall.method) {
            case Const.METHOD_POLYGON_UPDATE:
                invokePolygonOptions(methodCall, result);
                break;
        }
    }

    /**
     * Adds run before changes and removals; missing lists are skipped.
     */
    public void invokePolygonOptions(MethodCall methodCall, MethodChannel.Result result) {
        addByList((List<Object>) methodCall.argument("polygonsToAdd"));
        updateByList((List<Object>) methodCall.argument("polygonsToChange"));
        removeByIdList((List<Object>) methodCall.argument("polygonIdsToRemove"));
        result.success(null);
    }

    public void addByList(List<Object> polygonsToAdd) {
        if (polygonsToAdd == null) return;
        for (Object polygonObject : polygonsToAdd) {
            add(polygonObject);
        }
    }

    private void add(Object polygonObject) {
        if (amap == null) return;
        PolygonOptionsBuilder builder = new PolygonOptionsBuilder();
        String dartId = interpretPolygonOptions(polygonObject, builder);
        if (TextUtils.isEmpty(dartId)) return;
        MapPolygon polygon = (MapPolygon) amap.addOverlay(builder.build());
        PolygonController polygonController = new PolygonController(polygon);
        controllerMapByDartId.put(dartId, polygonController);
        idMapByOverlyId.put(polygonController.getId(), dartId);
    }

    private void updateByList(List<Object> polygonsToChange) {
        if (polygonsToChange == null) return;
        for (Object polygonObject : polygonsToChange) {
            Object id = ConvertUtil.getKeyValueFromMapObject(polygonObject, "id");
            PolygonController polygonController = id == null ? null : controllerMapByDartId.get(id);
            if (polygonController != null) {
                interpretPolygonOptions(polygonObject, polygonController);
            }
        }
    }

    private void removeByIdList(List<Object> polygonIdsToRemove) {
        if (polygonIdsToRemove == null) return;
        for (Object rawId : polygonIdsToRemove) {
            if (rawId == null) continue;
            PolygonController polygonController = controllerMapByDartId.remove((String) rawId);
            if (polygonController != null) {
                idMapByOverlyId.remove(polygonController.getId());
                polygonController.remove(amap);
            }
        }
    }

    /**
     * Applies the keys present (points as [latitude, longitude] in GCJ, fillColor, strokeColor,
     * strokeWidth, visible) and returns the Dart id ("id"), or null.
     */
    private static String interpretPolygonOptions(Object data, PolygonOptionsSink sink) {
        Map<?, ?> dataMap = ConvertUtil.toMap(data);
        Object points = dataMap.get("points");
        if (points != null) {
            List<LatLng> latLngs = new ArrayList<>();
            for (Object point : (List<?>) points) {
                latLngs.add(CldCoordUtil.gcjToCLDEx(ConvertUtil.toLatLng(point)));
            }
            sink.setPoints(latLngs);
        }
        Object fillColor = dataMap.get("fillColor");
        if (fillColor != null) {
            sink.setFillColor(ConvertUtil.toInt(fillColor));
        }
        Object strokeColor = dataMap.get("strokeColor");
        if (strokeColor != null) {
            sink.setStrokeColor(ConvertUtil.toInt(strokeColor));
        }
        Object strokeWidth = dataMap.get("strokeWidth");
        if (strokeWidth != null) {
            sink.setStrokeWidth(ConvertUtil.toFloat(strokeWidth));
        }
        Object visible = dataMap.get("visible");
        if (visible != null) {
            sink.setVisible(ConvertUtil.toBoolean(visible));
        }
        return (String) dataMap.get("id");
    }
}
