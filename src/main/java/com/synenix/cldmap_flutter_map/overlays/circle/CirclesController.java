package com.synenix.cldmap_flutter_map.overlays.circle;

import android.content.Context;
import android.text.TextUtils;

import com.belbetra.mapapi.map.CldMap;
import com.belbetra.nv.map.overlay.impl.MapCircle;
import com.synenix.cldmap_flutter_map.MyMethodCallHandler;
import com.synenix.cldmap_flutter_map.overlays.AbstractOverlayController;
import com.synenix.cldmap_flutter_map.utils.Const;
import com.synenix.cldmap_flutter_map.utils.ConvertUtil;
import com.synenix.cldmap_flutter_map.utils.LogUtil;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;

/**
 * Adds, changes and removes the circles of one map view on circles#update.
 */
public class CirclesController extends AbstractOverlayController<CircleController> implements MyMethodCallHandler {

    private static final String CLASS_NAME = "CirclesController";

    public CirclesController(Context context, MethodChannel methodChannel, CldMap amap) {
        super(context, methodChannel, amap);
    }

    @Override
    public String[] getRegisterMethodIdArray() {
        return Const.METHOD_ID_LIST_FOR_CIRCLE;
    }

    @Override
    public void doMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        LogUtil.i(CLASS_NAME, "doMethodCall===>" + methodCall.method);
        switch (methodCall.method) {
            case Const.METHOD_CIRCLE_UPDATE:
                invokeCircleOptions(methodCall, result);
                break;
        }
    }

    /**
     * Adds run before changes and removals; missing lists are skipped.
     */
    public void invokeCircleOptions(MethodCall methodCall, MethodChannel.Result result) {
        addByList((List<Object>) methodCall.argument("circlesToAdd"));
        updateByList((List<Object>) methodCall.argument("circlesToChange"));
        removeByIdList((List<Object>) methodCall.argument("circleIdsToRemove"));
        result.success(null);
    }

    public void addByList(List<Object> circlesToAdd) {
        if (circlesToAdd == null) return;
        for (Object circleObject : circlesToAdd) {
            add(circleObject);
        }
    }

    private void add(Object circleObject) {
        if (amap == null) return;
        CircleOptionsBuilder builder = new CircleOptionsBuilder();
        String dartId = CircleUtil.interpretCircleOptions(circleObject, builder);
        if (TextUtils.isEmpty(dartId)) return;
        MapCircle circle = (MapCircle) amap.addOverlay(builder.build());
        CircleController circleController = new CircleController(circle);
        controllerMapByDartId.put(dartId, circleController);
        idMapByOverlyId.put(circleController.getCircleId(), dartId);
    }

    private void updateByList(List<Object> circlesToChange) {
        if (circlesToChange == null) return;
        for (Object circleObject : circlesToChange) {
            Object id = ConvertUtil.getKeyValueFromMapObject(circleObject, "id");
            CircleController circleController = id == null ? null : controllerMapByDartId.get(id);
            if (circleController != null) {
                CircleUtil.interpretCircleOptions(circleObject, circleController);
            }
        }
    }

    private void removeByIdList(List<Object> circleIdsToRemove) {
        if (circleIdsToRemove == null) return;
        for (Object rawId : circleIdsToRemove) {
            if (rawId == null) continue;
            CircleController circleController = controllerMapByDartId.remove((String) rawId);
            if (circleController != null) {
                idMapByOverlyId.remove(circleController.getCircleId());
                circleController.remove(amap);
            }
        }
    }
}
