/*
 * Reads a circle's settings from a map-like message and pushes each key that is present into a
 * CircleOptionsSink, then returns the circle's "id". Absent keys are skipped, so an update touches
 * only the fields it carries.
 */
package com.synenix.cldmap_flutter_map.overlays.circle;

import com.belbetra.nv.location.CldCoordUtil;
import com.synenix.cldmap_flutter_map.utils.ConvertUtil;

import java.util.Map;

public class CircleUtil {
    /**
     * For null data, this returns null and leaves the sink untouched. Otherwise every present
     * setting reaches the sink before the id is checked, so a message without an id throws only
     * after the sink has already been changed.
     */
    public static String interpretCircleOptions(Object data, CircleOptionsSink sink) {
        if (data != null) {
            Map<?, ?> dataMap = ConvertUtil.toMap(data);
            Object borderWidth = dataMap.get("borderWidth");
            Object fillColor = dataMap.get("fillColor");
            Object borderColor = dataMap.get("borderColor");
            Object radius = dataMap.get("radius");
            Object visible = dataMap.get("visible");
            Object zIndex = dataMap.get("zIndex");
            Object centerPoint = dataMap.get("position");
            if (radius != null) {
                sink.setRadius(ConvertUtil.toInt(radius));
            }

            if (centerPoint != null) {
                // The coordinate conversion happens here once, so both sink implementations
                // receive the converted point.
                sink.setPosition(CldCoordUtil.gcjToCLDEx(ConvertUtil.toLatLng(centerPoint)));
            }

            if (fillColor != null) {
                sink.setFillColor(ConvertUtil.toInt(fillColor));
            }

            if (borderWidth != null) {
                sink.setBorderWidth(ConvertUtil.toInt(borderWidth));
            }

            if (borderColor != null) {
                sink.setBorderColor(ConvertUtil.toInt(borderColor));
            }

            if (visible != null) {
                sink.setVisible(ConvertUtil.toBoolean(visible));
            }
            if (zIndex != null) {
                sink.setZIndex(ConvertUtil.toFloat(zIndex));
            }
            // A non-String id makes this cast throw ClassCastException.
            String circleId = (String) dataMap.get("id");
            if (circleId == null) {
                throw new IllegalArgumentException("markerId was null");
            } else {
                return circleId;
            }
        }
        return null;
    }
}
