package com.synenix.cldmap_flutter_map.overlays.polygon;

import android.content.Context;

import com.belbetra.mapapi.map.CldMap;
import com.belbetra.nv.map.overlay.impl.MapPolygon;
import com.synenix.cldmap_flutter_map.overlays.OverlayListController;
import com.synenix.cldmap_flutter_map.utils.Const;
import com.synenix.cldmap_flutter_map.utils.ConvertUtil;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/**
 * The polygons of one map view, on polygons#update. Options: points ([latitude, longitude] in
 * GCJ), fillColor, strokeColor, strokeWidth, visible.
 */
public class PolygonsController extends OverlayListController<PolygonController> {

    public PolygonsController(Context context, MethodChannel methodChannel, CldMap amap) {
        super(context, methodChannel, amap, "polygon");
    }

    @Override
    public String[] getRegisterMethodIdArray() {
        return Const.METHOD_ID_LIST_FOR_POLYGON;
    }

    @Override
    protected PolygonController addToMap(Object options) {
        PolygonOptionsBuilder builder = new PolygonOptionsBuilder();
        interpretPolygonOptions(options, builder);
        return new PolygonController((MapPolygon) amap.addOverlay(builder.build()));
    }

    @Override
    protected void changeOnMap(Object options, PolygonController controller) {
        interpretPolygonOptions(options, controller);
    }

    @Override
    protected String overlayId(PolygonController controller) {
        return controller.getId();
    }

    @Override
    protected void removeFromMap(PolygonController controller) {
        controller.remove(amap);
    }

    private static void interpretPolygonOptions(Object data, PolygonOptionsSink sink) {
        Map<?, ?> dataMap = ConvertUtil.toMap(data);
        Object points = dataMap.get("points");
        if (points != null) {
            sink.setPoints(ConvertUtil.toCldPoints(points));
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
    }
}
