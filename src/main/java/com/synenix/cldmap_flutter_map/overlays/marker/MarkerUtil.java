package com.synenix.cldmap_flutter_map.overlays.marker;

import android.graphics.drawable.BitmapDrawable;

import com.belbetra.base.CldBase;
import com.belbetra.nv.location.CldCoordUtil;
import com.synenix.cldmap_flutter_map.model.BitmapDescriptor;
import com.synenix.cldmap_flutter_map.utils.ConvertUtil;

import java.util.Map;

public class MarkerUtil {
    /**
     * Applies the keys present with a non-null value to the sink and returns the Dart id ("id"),
     * or null when data is null or has no id. The position is [latitude, longitude] in GCJ and
     * reaches the sink in CLD, as CircleUtil does.
     */
    public static String interpretMarkerOptions(Object data, MarkerOptionsSink sink) {
        if (data == null) {
            return null;
        }
        Map<?, ?> dataMap = ConvertUtil.toMap(data);
        Object alpha = dataMap.get("alpha");
        if (alpha != null) {
            sink.setAlpha(ConvertUtil.toFloat(alpha));
        }
        Object clickable = dataMap.get("clickable");
        if (clickable != null) {
            sink.setClickable(ConvertUtil.toBoolean(clickable));
        }
        Object draggable = dataMap.get("draggable");
        if (draggable != null) {
            sink.setDraggable(ConvertUtil.toBoolean(draggable));
        }
        Object flat = dataMap.get("flat");
        if (flat != null) {
            sink.setFlat(ConvertUtil.toBoolean(flat));
        }
        Object icon = dataMap.get("icon");
        if (icon != null) {
            BitmapDescriptor bitmapDescriptor = ConvertUtil.toBitmapDescriptor(icon);
            if (bitmapDescriptor != null) {
                sink.setIcon(new BitmapDrawable(CldBase.getAppContext().getResources(), bitmapDescriptor.getBitmap()));
            }
        }
        Object infoWindowEnable = dataMap.get("infoWindowEnable");
        if (infoWindowEnable != null) {
            sink.setInfoWindowEnable(ConvertUtil.toBoolean(infoWindowEnable));
        }
        Object infoWindow = dataMap.get("infoWindow");
        if (infoWindow != null) {
            Map<?, ?> infoWindowMap = ConvertUtil.toMap(infoWindow);
            Object title = infoWindowMap.get("title");
            if (title != null) {
                sink.setTitle((String) title);
            }
            Object snippet = infoWindowMap.get("snippet");
            if (snippet != null) {
                sink.setSnippet((String) snippet);
            }
        }
        Object position = dataMap.get("position");
        if (position != null) {
            sink.setPosition(CldCoordUtil.gcjToCLDEx(ConvertUtil.toLatLng(position)));
        }
        Object rotation = dataMap.get("rotation");
        if (rotation != null) {
            sink.setRotation(ConvertUtil.toFloat(rotation));
        }
        Object visible = dataMap.get("visible");
        if (visible != null) {
            sink.setVisible(ConvertUtil.toBoolean(visible));
        }
        Object zIndex = dataMap.get("zIndex");
        if (zIndex != null) {
            sink.setZIndex(ConvertUtil.toFloat(zIndex));
        }
        return (String) dataMap.get("id");
    }
}
