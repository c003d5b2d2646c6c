package com.synenix.cldmap_flutter_map.overlays.polyline;

import android.content.Context;

import com.belbetra.mapapi.map.CldMap;
import com.belbetra.nv.map.overlay.impl.MapPolyLine;
import com.synenix.cldmap_flutter_map.overlays.OverlayListController;
import com.synenix.cldmap_flutter_map.utils.Const;
import com.synenix.cldmap_flutter_map.utils.ConvertUtil;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/**
 * The polylines of one map view, on polylines#update. Options: points ([latitude, longitude] in
 * GCJ), color, width, visible.
 */
public class PolylinesController extends OverlayListController<PolylineController> {

    public PolylinesController(Context context, MethodChannel methodChannel, CldMap amap) {
        super(context, methodChannel, amap, "polyline");
    }

    @Override
    public String[] getRegisterMethodIdArray() {
        return Const.METHOD_ID_LIST_FOR_POLYLINE;
    }

    @Override
    protected PolylineController addToMap(Object options) {
        PolylineOptionsBuilder builder = new PolylineOptionsBuilder();
        interpretPolylineOptions(options, builder);
        return new PolylineController((MapPolyLine) amap.addOverlay(builder.build()));
    }

    @Override
    protected void changeOnMap(Object options, PolylineController controller) {
        interpretPolylineOptions(options, controller);
    }

    @Override
    protected String overlayId(PolylineController controller) {
        return controller.getPolylineId();
    }

    @Override
    protected void removeFromMap(PolylineController controller) {
        amap.removeOverlay(controller.polyline);
    }

    private static void interpretPolylineOptions(Object data, PolylineOptionsSink sink) {
        Map<?, ?> dataMap = ConvertUtil.toMap(data);
        Object points = dataMap.get("points");
        if (points != null) {
            sink.setPoints(ConvertUtil.toCldPoints(points));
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
    }
}
