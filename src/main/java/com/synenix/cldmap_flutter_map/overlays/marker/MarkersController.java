/*
 * Handles Flutter's marker update calls for one map by creating, changing and removing markers,
 * and reports taps back over the method channel. Each call adds, then updates, then removes the
 * listed markers. It keeps two maps in step: Flutter id to marker controller, and marker hash code
 * to Flutter id. Each added marker gets a hidden text label above it, and the marker's own overlay
 * listener toggles that label. The map-level marker click sends marker#onTap and records the
 * selection that a later map click clears.
 */
package com.synenix.cldmap_flutter_map.overlays.marker;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.belbetra.mapapi.map.CldMap;
import com.belbetra.mapapi.map.MapPoi;
import com.belbetra.mapapi.map.Marker;
import com.belbetra.mapapi.map.MarkerOptions;
import com.belbetra.mapapi.map.OverlayOptions;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.nv.map.overlay.Overlay;
import com.belbetra.nv.map.overlay.listener.IOverlayOnClickListener;
import com.synenix.cldmap_flutter_map.MyMethodCallHandler;
import com.synenix.cldmap_flutter_map.R;
import com.synenix.cldmap_flutter_map.overlays.AbstractOverlayController;
import com.synenix.cldmap_flutter_map.utils.Const;
import com.synenix.cldmap_flutter_map.utils.ConvertUtil;
import com.synenix.cldmap_flutter_map.utils.LogUtil;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarkersController extends AbstractOverlayController<MarkerController>
        implements MyMethodCallHandler, CldMap.OnMapClickListener, CldMap.OnMarkerClickListener {

    private static final String CLASS_NAME = "MarkersController";
    /**
     * Set on each recognised marker click and read by map clicks; it stays null until the first
     * one.
     */
    private String selectedMarkerDartId;


    public MarkersController(Context ctx
            , MethodChannel methodChannel
            , CldMap amap) {
        super(ctx, methodChannel, amap);
        // Registering this instance for both map and marker clicks is what routes taps into
        // onMarkerClick and OnMapClick.
        amap.setOnMapClickListener(this);
        amap.setOnMarkerClickListener(this);
    }

    private void add(Object markerObject) {
        if(amap == null) return;
        MarkerOptionsBuilder markerOptionsBuilder = new MarkerOptionsBuilder();
        // The parser fills the builder and returns the marker's Flutter id. An empty or null id
        // means the entry is skipped and nothing is added to the map.
        String markerId = MarkerUtil.interpretMarkerOptions(markerObject, markerOptionsBuilder);
        if (TextUtils.isEmpty(markerId)) return;
        OverlayOptions markerOptions = markerOptionsBuilder.build();
        Marker marker = (Marker) amap.addOverlay(markerOptions);
        Object clickableObject = ConvertUtil.getKeyValueFromMapObject(markerObject, "clickable");
        Object infoWindowObject = ConvertUtil.getKeyValueFromMapObject(markerObject, "infoWindow");
        String infoWindowTitle = "";
        // The label text comes from infoWindow.title. With no infoWindow or no title it stays
        // empty, and the label is still created.
        if(infoWindowObject != null) {
            Object titleObj = ((Map) infoWindowObject).get("title");
            if(titleObj != null) infoWindowTitle = titleObj.toString();
        }
        // Clickability is changed only when the entry supplies it.
        if (clickableObject != null) {
            marker.setCanClick(ConvertUtil.toBoolean(clickableObject));
        }
        // Tapping a marker toggles its title label
        marker.setOnClickListener(new IOverlayOnClickListener() {
            @Override
            public boolean onClick(Overlay overlay, int i) {
                Bundle bundle = overlay.getBundle();
                if (bundle != null) {
                    // The Flutter id is read back from the bundle attached below, so the listener
                    // finds the controller through the map instead of holding a reference to it.
                    String index = bundle.getString("index", "");
                    MarkerController markerController = controllerMapByDartId.get(index);
                    if(markerController.titleMarkerIsVisible()) markerController.hideTitleMarker();
                    else markerController.showTitleMarker();
                }
                return false;
            }
        });
        // Stores the Flutter id under index so the click listener can resolve it; the key must
        // match the lookup above.
        Bundle bundle=new Bundle();
        bundle.putString("index",markerId);
        marker.setBundle(bundle);
        Marker mapMarker = showMapMarker(markerOptions.getPosition(), infoWindowTitle);
        MarkerController markerController = new MarkerController(marker, mapMarker);
        controllerMapByDartId.put(markerId, markerController);
        // The key is the marker's hash code as text, the same value MarkerController.getMarkerId
        // returns, so clicks and removals can map the overlay back to its Flutter id.
        idMapByOverlyId.put(Integer.toString(marker.hashCode()), markerId);
    }

    private void hideMarkerInfoWindow(String dartMarkerId, final LatLng newPosition) {
        if (TextUtils.isEmpty(dartMarkerId)) return;
        if (!controllerMapByDartId.containsKey(dartMarkerId)) return;
        MarkerController markerController = controllerMapByDartId.get(dartMarkerId);
        if (markerController != null) {
            // Returns without hiding when the given position equals the marker's current one. Map
            // clicks pass null, so they never take this early return.
            if (newPosition != null && markerController.getPosition() != null && markerController.getPosition().equals(newPosition)) {
                return;
            }
            markerController.hideInfoWindow();
        }
    }

    private void removeByIdList(List<Object> markerIdList) {
        if (markerIdList == null) return;

        // Null entries and ids with no controller are skipped, so an id that appears twice is
        // removed once and then ignored.
        for (Object rawMarkerId : markerIdList) {
            if (rawMarkerId == null) continue;
            String markerId = (String) rawMarkerId;
            MarkerController markerController = controllerMapByDartId.remove(markerId);
            if (markerController != null) {
                // Both maps are cleaned before the overlays go, so neither keeps an entry for the
                // removed marker.
                idMapByOverlyId.remove(markerController.getMarkerId());
                markerController.remove(amap);
            }
        }
    }

    // Adds a hidden text label above the marker position
    private Marker showMapMarker(LatLng latLng, String tipTxt) {
        TextView tv_txt = new TextView(context);
        // Padding is converted from dp to pixels with dp2px, so the label keeps its size across
        // screen densities.
        tv_txt.setPadding(dp2px(8), dp2px(2), dp2px(8), dp2px(2));
        tv_txt.setBackgroundResource(R.drawable.rectangle_white_7dp);
        tv_txt.setText(TextUtils.isEmpty(tipTxt) ? "" : tipTxt);
        // The label is offset -100 on the y axis from the marker position and starts hidden until
        // a marker tap shows it.
        Marker mapMarker = (Marker) amap.addOverlay(new MarkerOptions().position(latLng).layout(tv_txt).xOffset(0).yOffset(-100));
        mapMarker.setVisible(false);
        return mapMarker;
    }

    private void showMarkerInfoWindow(String dartMarkerId) {
        MarkerController markerController = controllerMapByDartId.get(dartMarkerId);
        if (markerController != null) {
            markerController.showInfoWindow();
        }
    }

    private void update(Object markerObject) {
        Object id = ConvertUtil.getKeyValueFromMapObject(markerObject, "id");
        if (id == null) return;
        // Unknown ids are ignored rather than creating a marker. Changes go straight to the live
        // controller, so a new position also moves the label.
        MarkerController markerController = controllerMapByDartId.get(id);
        if (markerController == null) return;
        MarkerUtil.interpretMarkerOptions(markerObject, markerController);
    }

    private void updateByList(List<Object> markerList) {
        if (markerList == null) return;
        for (Object markerObject : markerList) {
            update(markerObject);
        }
    }

    public void addByList(List<Object> markerList) {
        if (markerList == null) return;
        for (Object markerObject : markerList) {
            add(markerObject);
        }
    }

    @Override
    public void doMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        LogUtil.i(CLASS_NAME, "doMethodCall===>" + methodCall.method);
        String method = methodCall.method;
        switch (method) {
            case "markers#update":
                invokeMarkerOptions(methodCall, result);
                break;
        }
    }

    /**
     * Adds run before changes and removals, so an id that is both added and removed in one call
     * ends up absent. A missing list is skipped, and success is sent once after all three lists.
     */
    public void invokeMarkerOptions(MethodCall methodCall, MethodChannel.Result result) {
        if (methodCall == null) return;
        Object markersToAdd = methodCall.argument("markersToAdd");
        addByList((List<Object>) markersToAdd);
        Object markersToChange = methodCall.argument("markersToChange");
        updateByList((List<Object>) markersToChange);
        Object markerIdsToRemove = methodCall.argument("markerIdsToRemove");
        removeByIdList((List<Object>) markerIdsToRemove);
        result.success(null);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The lookup uses the same hash-code key written in add. Clicks on overlays that are not
        // stored there, such as labels, find no id and return false.
        String markerId = idMapByOverlyId.get(Integer.toString(marker.hashCode()));
        if (markerId == null) return false;
        Map<String, Object> data = new HashMap<>(1);
        data.put("markerId", markerId);
        // Remembered so that the next map click can hide this marker's info window.
        this.selectedMarkerDartId = markerId;
        showMarkerInfoWindow(markerId);
        methodChannel.invokeMethod("marker#onTap", data);
        LogUtil.i(CLASS_NAME, "onMarkerClick==>" + data);
        return true;
    }

    private int dp2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 8 dp at density 2.75 gives 22.5, which is cast to 22.
        return (int) (dpValue * scale + 0.5f);
    }


    @Override
    public void OnMapClick(LatLng latLng) {
        hideMarkerInfoWindow(selectedMarkerDartId, null);
    }

    @Override
    public boolean OnMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    @Override
    public String[] getRegisterMethodIdArray() {
        return Const.METHOD_ID_LIST_FOR_MARKER;
    }
}
