package com.synenix.cldmap_flutter_map.utils;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.nv.location.CldCoordUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.synenix.cldmap_flutter_map.core.CldMapOptionsSink;
import com.synenix.cldmap_flutter_map.model.BitmapDescriptor;
import com.synenix.cldmap_flutter_map.model.BitmapDescriptorFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Converts values decoded by StandardMessageCodec (Map, List, Number, Boolean, String, byte[])
 * into map types, and map types back into codec values.
 */
public class ConvertUtil {

    private static final String CLASS_NAME = "ConvertUtil";
    /**
     * Screen density, set by the view factory before any option is interpreted.
     */
    public static float density;

    /**
     * Applies the keys of the Dart map options that are present; missing keys keep the sink's
     * values. Keys: compassEnabled, mapType, trafficEnabled, minZoomLevel, maxZoomLevel,
     * showScaleControl, showZoomControls, screenAnchor ([x, y]).
     */
    public static void interpretCldMapOptions(Object o, CldMapOptionsSink sink) {
        try {
            final Map<?, ?> data = toMap(o);
            final Object compassEnabled = data.get("compassEnabled");
            if (compassEnabled != null) {
                sink.setCompassEnabled(toBoolean(compassEnabled));
            }
            final Object mapType = data.get("mapType");
            if (mapType != null) {
                sink.setMapType(toInt(mapType));
            }
            final Object trafficEnabled = data.get("trafficEnabled");
            if (trafficEnabled != null) {
                sink.setTrafficEnabled(toBoolean(trafficEnabled));
            }
            final Object minZoomLevel = data.get("minZoomLevel");
            if (minZoomLevel != null) {
                sink.setMinZoomLevel(toFloat(minZoomLevel));
            }
            final Object maxZoomLevel = data.get("maxZoomLevel");
            if (maxZoomLevel != null) {
                sink.setMaxZoomLevel(toFloat(maxZoomLevel));
            }
            final Object showScaleControl = data.get("showScaleControl");
            if (showScaleControl != null) {
                sink.showScaleControl(toBoolean(showScaleControl));
            }
            final Object showZoomControls = data.get("showZoomControls");
            if (showZoomControls != null) {
                sink.showZoomControls(toBoolean(showZoomControls));
            }
            final Object screenAnchor = data.get("screenAnchor");
            if (screenAnchor != null) {
                final List<?> anchor = (List<?>) screenAnchor;
                sink.setScreenAnchor(toFloat(anchor.get(0)), toFloat(anchor.get(1)));
            }
        } catch (Throwable e) {
            LogUtil.e(CLASS_NAME, "interpretCldMapOptions", e);
        }
    }

    public static boolean toBoolean(Object o) {
        return (Boolean) o;
    }

    /**
     * Dart ints above 2^31 - 1 (colours such as 0xFF50A1FF) arrive as Long; intValue keeps their
     * 32 bits.
     */
    public static int toInt(Object o) {
        return ((Number) o).intValue();
    }

    public static float toFloat(Object o) {
        return ((Number) o).floatValue();
    }

    public static Map<?, ?> toMap(Object o) {
        return (Map<?, ?>) o;
    }

    /**
     * [latitude, longitude] to a LatLng, without coordinate conversion.
     */
    public static LatLng toLatLng(Object o) {
        final List<?> data = (List<?>) o;
        return new LatLng(((Number) data.get(0)).doubleValue(), ((Number) data.get(1)).doubleValue());
    }

    /**
     * [[latitude, longitude], ...] in GCJ to CLD LatLngs.
     */
    public static List<LatLng> toCldPoints(Object o) {
        final List<LatLng> points = new ArrayList<>();
        for (Object point : (List<?>) o) {
            points.add(CldCoordUtil.gcjToCLDEx(toLatLng(point)));
        }
        return points;
    }

    public static Object latLngToList(LatLng latLng) {
        return Arrays.asList(latLng.latitude, latLng.longitude);
    }

    /**
     * Returns null when the object is not a map or has no such key.
     */
    public static Object getKeyValueFromMapObject(Object object, String key) {
        if (!(object instanceof Map)) {
            return null;
        }
        return ((Map<?, ?>) object).get(key);
    }

    /**
     * "longitude,latitude" in GCJ to a CLD LatLng. Null or empty input gives a default LatLng.
     */
    public static LatLng splitStrToArray(String latLngStr) {
        if (TextUtils.isEmpty(latLngStr)) {
            return new LatLng();
        }
        LatLng latLng = new LatLng();
        String[] split = latLngStr.split(",");
        latLng.longitude = Double.valueOf(split[0]);
        latLng.latitude = Double.valueOf(split[1]);
        return CldCoordUtil.gcjToCLDEx(latLng);
    }

    /**
     * A null list gives an empty list; every entry goes through splitStrToArray.
     */
    public static ArrayList<LatLng> parseToList(List<String> list) {
        ArrayList<LatLng> latlngs = new ArrayList<>();
        if (list == null) {
            return latlngs;
        }
        for (String latLngStr : list) {
            latlngs.add(splitStrToArray(latLngStr));
        }
        return latlngs;
    }

    /**
     * Parses a JSON array into objects of cls. A parse error is printed and whatever was parsed so
     * far is returned, so the result is never null.
     */
    public static <T> List<T> getObjectList(String json, Class<T> cls) {
        List<T> list = new ArrayList<T>();
        try {
            Gson gson = new Gson();
            for (final JsonElement elem : JsonParser.parseString(json).getAsJsonArray()) {
                list.add(gson.fromJson(elem, cls));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Seconds to "H小时M分钟", or "M分钟" under an hour; minutes round down.
     */
    public static String timeFormatted(long timeTotalSecond) {
        if (timeTotalSecond >= 3600) {
            return timeTotalSecond / 3600 + "小时" + (timeTotalSecond % 3600) / 60 + "分钟";
        }
        return timeTotalSecond / 60 + "分钟";
    }

    /**
     * A Dart icon: ["defaultMarker"], ["defaultMarker", hue], ["fromAsset", assetName] or
     * ["fromBytes", byte[]]. Anything else, or an image that cannot be read, gives null.
     */
    public static BitmapDescriptor toBitmapDescriptor(Object o) {
        final List<?> data = (List<?>) o;
        switch ((String) data.get(0)) {
            case "defaultMarker":
                return data.size() == 1 ? BitmapDescriptorFactory.defaultMarker()
                        : BitmapDescriptorFactory.defaultMarker(toFloat(data.get(1)));
            case "fromAsset":
                return BitmapDescriptorFactory.fromAsset((String) data.get(1));
            case "fromBytes":
                final byte[] bytes = (byte[]) data.get(1);
                return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            default:
                LogUtil.w(CLASS_NAME, "toBitmapDescriptor, unknown icon type: " + data.get(0));
                return null;
        }
    }
}
