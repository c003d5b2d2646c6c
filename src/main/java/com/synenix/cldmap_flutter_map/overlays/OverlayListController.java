package com.synenix.cldmap_flutter_map.overlays;

import android.content.Context;

import com.belbetra.mapapi.map.CldMap;
import com.synenix.cldmap_flutter_map.MyMethodCallHandler;
import com.synenix.cldmap_flutter_map.utils.ConvertUtil;
import com.synenix.cldmap_flutter_map.utils.LogUtil;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;

/**
 * The list logic of the circle, polygon and polyline controllers: "&lt;kind&gt;s#update" adds the
 * overlays of "&lt;kind&gt;sToAdd", changes those of "&lt;kind&gt;sToChange" (by "id") and removes
 * those of "&lt;kind&gt;IdsToRemove", in this order; missing lists are skipped.
 */
public abstract class OverlayListController<T> extends AbstractOverlayController<T> implements MyMethodCallHandler {

    private final String kind;

    public OverlayListController(Context context, MethodChannel methodChannel, CldMap amap, String kind) {
        super(context, methodChannel, amap);
        this.kind = kind;
    }

    /** Adds the overlay built from the options of a Dart overlay to the map; returns its controller. */
    protected abstract T addToMap(Object options);

    /** Applies the options present to an overlay on the map. */
    protected abstract void changeOnMap(Object options, T controller);

    /** The overlay id of a controller (its overlay's hash code in decimal). */
    protected abstract String overlayId(T controller);

    protected abstract void removeFromMap(T controller);

    @Override
    public void doMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        LogUtil.i(getClass().getSimpleName(), "doMethodCall===>" + methodCall.method);
        if ((kind + "s#update").equals(methodCall.method)) {
            addByList((List<Object>) methodCall.argument(kind + "sToAdd"));
            updateByList((List<Object>) methodCall.argument(kind + "sToChange"));
            removeByIdList((List<Object>) methodCall.argument(kind + "IdsToRemove"));
            result.success(null);
        }
    }

    public void addByList(List<Object> optionsList) {
        if (optionsList == null || amap == null) return;
        for (Object options : optionsList) {
            String dartId = (String) ConvertUtil.getKeyValueFromMapObject(options, "id");
            if (dartId == null || dartId.isEmpty()) continue;
            T controller = addToMap(options);
            controllerMapByDartId.put(dartId, controller);
            idMapByOverlyId.put(overlayId(controller), dartId);
        }
    }

    private void updateByList(List<Object> optionsList) {
        if (optionsList == null) return;
        for (Object options : optionsList) {
            Object id = ConvertUtil.getKeyValueFromMapObject(options, "id");
            T controller = id == null ? null : controllerMapByDartId.get(id);
            if (controller != null) {
                changeOnMap(options, controller);
            }
        }
    }

    private void removeByIdList(List<Object> idList) {
        if (idList == null) return;
        for (Object rawId : idList) {
            if (rawId == null) continue;
            T controller = controllerMapByDartId.remove((String) rawId);
            if (controller != null) {
                idMapByOverlyId.remove(overlayId(controller));
                removeFromMap(controller);
            }
        }
    }
}
