package com.synenix.cldmap_flutter_map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.belbetra.mapapi.map.Marker;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.util.CldMapSdkUtils;
import com.belbetra.navisdk.NaviEngineFixture;
import com.belbetra.navisdk.routeplan.CldRoutePlaner;
import com.belbetra.nv.location.CldCoordUtil;
import com.belbetra.nv.map.overlay.Overlay;
import com.belbetra.nv.map.overlay.impl.CldCustomMarkManager;
import com.belbetra.nv.map.overlay.impl.MapCircle;
import com.belbetra.nv.map.overlay.impl.MapPolyLine;
import com.belbetra.nv.map.overlay.impl.MapPolygon;
import com.belbetra.ols.OlsTestEnv;
import com.synenix.cldmap_flutter_map.activity.NavigatorActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import io.flutter.embedding.android.FlutterActivity;
import stubs.dart.DartSide;

/**
 * The plugin as io.flutter.plugins.GeneratedPluginRegistrant registers it, driven from the Dart
 * side. Jobs on the map begin behind the SDK key check: the engine is started as init does after
 * the check (NaviEngineFixture).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CldmapFlutterMapPluginTest {

    private static final String VIEW_TYPE = "com.synenix.cldmap.flutter.map";
    private static final String MAP_CHANNEL = "cldmap_flutter_map_1";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ActivityController<FlutterActivity> controller;
    private DartSide dart;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(FlutterActivity.class).setup();
        dart = new DartSide(controller.get().getFlutterEngine());
    }

    /** Without a key init stops at the key check: initFailed only logs, and the call gets no answer. */
    @Test
    public void initSdkAsksForPermissionsAndAfterReplayStopsAtTheKeyCheckWithoutAnswer() throws Exception {
        DartSide.Reply reply = dart.invokeMethod("cldmap_flutter_map_initsdk", "initSDK", null, false);
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        assertEquals(CldmapFlutterMapPlugin.REQUEST_CODE_MAP_PERMISSION, request.requestCode);
        assertTrue(ShadowLog.getLogsForTag("InitCldSdkPlugin").isEmpty());

        shadowOf((Application) controller.get().getApplication()).grantPermissions(request.requestedPermissions);
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0, 0});
        settle(200);
        assertTrue(ShadowLog.getLogsForTag("InitCldSdkPlugin").get(0).msg.endsWith("SDK 初始化失败方法"));
        assertFalse(reply.answered);
    }

    @Test
    public void initSdkAnswersFalseWhenThePermissionIsDenied() throws Exception {
        DartSide.Reply reply = dart.invokeMethod("cldmap_flutter_map_initsdk", "initSDK", null, false);
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        settle(50);
        assertEquals("success false", reply.toString());
        assertTrue(ShadowLog.getLogsForTag("InitCldSdkPlugin").isEmpty());
    }

    @Test
    public void initSdkWithPermissionsGrantedRunsInitWithoutAsking() throws Exception {
        shadowOf((Application) controller.get().getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION");
        DartSide.Reply reply = dart.invokeMethod("cldmap_flutter_map_initsdk", "initSDK", null, false);
        settle(50);
        assertEquals(1, ShadowLog.getLogsForTag("InitCldSdkPlugin").size());
        assertFalse(reply.answered);
        assertEquals(null, shadowOf(controller.get()).getLastRequestedPermission());
    }

    @Test
    public void viewIsReadyWithInitialMarkersAndPolyline() throws Exception {
        createMapView();
        assertEquals("success null", call("map#waitForMap", null).toString());
        List<Marker> markers = overlays(Marker.class);
        // Two markers, each with its hidden title label.
        assertEquals(4, markers.size());
        assertEquals(CldMapSdkUtils.convertLatLng2Point(gcj(22.54, 114.05)).x, markers.get(0).getPosition().x);
        assertFalse(markers.get(1).isVisible());
        List<MapPolyLine> lines = overlays(MapPolyLine.class);
        assertEquals(1, lines.size());
        assertEquals(0xFF0000FF, lines.get(0).mFillColor);
        assertEquals(6, lines.get(0).mLineWidth);
    }

    /** A tap on a marker with an icon (24 px PNG), at the map's centre, and one on an empty spot up and left. */
    @Test
    public void tapsOnTheViewReachDart() throws Exception {
        createMapView();
        call("markers#update", "{markersToAdd: [{id: 'm3', position: [22.54, 114.05], icon: ['fromBytes', 'base64:"
                + "iVBORw0KGgoAAAANSUhEUgAAABgAAAAYCAYAAADgdz34AAAAJUlEQVR42mO4ySD9n5aYYdSCUQtGLRi1YNSCUQtGLRi1YGhYAACWl2L9fWftVgAAAABJRU5ErkJggg==']}]}");
        call("setMapCenter", "{latLong: '114.05,22.54'}");
        View view = controller.get().getFlutterEngine().getPlatformViewsController().getPlatformViewById(1).getView();
        DartSide.tap(view, view.getWidth() / 2, view.getHeight() / 2 - 5);
        assertEquals("marker#onTap", lastReceived().method);
        assertEquals("m3", ((Map<?, ?>) lastReceived().value).get("markerId"));
        DartSide.tap(view, 20, 20);
        assertEquals("map#onTap", lastReceived().method);
        List<?> latLng = (List<?>) ((Map<?, ?>) lastReceived().value).get("latLng");
        assertTrue(latLng.toString(), (Double) latLng.get(0) > 22.541 && (Double) latLng.get(1) < 114.049);
    }


    /** A marker added without a title, then a titled one: a tap on the titled one shows its own title. */
    @Test
    public void tapOnATitledMarkerAfterAnUntitledOneShowsItsTitle() throws Exception {
        createMapView();
        String icon = "icon: ['fromBytes', 'base64:iVBORw0KGgoAAAANSUhEUgAAABgAAAAYCAYAAADgdz34AAAAJUlEQVR42mO4ySD9n5aYYdSCUQtGLRi1"
                + "YNSCUQtGLRi1YGhYAACWl2L9fWftVgAAAABJRU5ErkJggg==']";
        call("Overlay/addMarker", "{latitude: '22.60', longitude: '114.10', " + icon + "}");
        call("Overlay/addMarker", "{latitude: '22.54', longitude: '114.05', title: 'B', " + icon + "}");
        call("setMapCenter", "{latLong: '114.05,22.54'}");
        List<Marker> markers = overlays(Marker.class);
        Marker title = markers.get(markers.size() - 1);
        assertFalse(title.isVisible());
        View view = controller.get().getFlutterEngine().getPlatformViewsController().getPlatformViewById(1).getView();
        DartSide.tap(view, view.getWidth() / 2, view.getHeight() / 2 - 5);
        assertTrue(title.isVisible());
    }

    @Test
    public void markersUpdateMovesOneAndRemovesTheOtherWithItsLabel() throws Exception {
        createMapView();
        Marker second = overlays(Marker.class).get(2);
        DartSide.Reply reply = call("markers#update", "{markersToChange: [{id: 'm1', position: [22.60, 114.10]}],"
                + " markerIdsToRemove: ['m2']}");
        assertEquals("success null", reply.toString());
        List<Marker> markers = overlays(Marker.class);
        assertEquals(2, markers.size());
        assertFalse(markers.contains(second));
        assertEquals(CldMapSdkUtils.convertLatLng2Point(gcj(22.60, 114.10)).y, markers.get(0).getPosition().y);
        // The title label moved with its marker.
        assertEquals(markers.get(0).getPosition().x, markers.get(1).getPosition().x);
        assertEquals(markers.get(0).getPosition().y, markers.get(1).getPosition().y);
    }

    @Test
    public void overlayCircleIsAddedAndRemoved() throws Exception {
        createMapView();
        call("Overlay/MapCircle", "{latLong: '114.05,22.55', radius: 500}");
        assertEquals(500, overlays(MapCircle.class).get(0).getRadius());
        call("Overlay/removeOverlayCircle", null);
        assertTrue(overlays(MapCircle.class).isEmpty());
    }

    @Test
    public void circlesPolygonsAndPolylinesAreAddedChangedAndRemovedByDartId() throws Exception {
        createMapView();
        call("circles#update", "{circlesToAdd: [{id: 'c1', position: [22.54, 114.05], radius: 300}]}");
        call("polygons#update", "{polygonsToAdd: [{id: 'p1', points: [[22.54, 114.05], [22.55, 114.06], [22.56, 114.05]],"
                + " strokeWidth: 3}]}");
        assertEquals(300, overlays(MapCircle.class).get(0).getRadius());
        assertEquals(3, overlays(MapPolygon.class).get(0).getCldWorldPoints().size());

        call("polylines#update", "{polylinesToChange: [{id: 'l1', width: 9}]}");
        assertEquals(9, overlays(MapPolyLine.class).get(0).mLineWidth);
        call("polylines#update", "{polylineIdsToRemove: ['l1']}");
        call("circles#update", "{circleIdsToRemove: ['c1']}");
        assertTrue(overlays(MapPolyLine.class).isEmpty());
        assertTrue(overlays(MapCircle.class).isEmpty());
        assertEquals(1, overlays(MapPolygon.class).size());
    }

    @Test
    public void poiSearchInCityAnswersThePlacesOfTheServerMatchingTheKeyword() throws Exception {
        OlsTestEnv.setUp();
        createMapView();
        DartSide.Reply reply = call("PoiSearch/searchInCity", "{city: '深圳', keyword: '公园', pageCapacity: 10, pageNum: 0}");
        await(() -> reply.answered);
        JSONObject answer = new JSONObject((String) reply.result);
        assertEquals(0, answer.getInt("code"));
        String poiResult = answer.getString("PoiResult");
        assertTrue(poiResult, poiResult.contains("深圳湾公园"));
        assertFalse(poiResult, poiResult.contains("深圳北站"));
    }

    @Test
    public void hyRoutePlanAnswersAtOnceAndSendsTheOutcomeToDart() throws Exception {
        createMapView();
        DartSide.Reply reply = call("hyRoutePlan", "{startLatLong: '113.95,22.54',"
                + " endLatLong: '{latitude: 22.62, longitude: 114.06, name: \"end\", description: \"\"}',"
                + " avoidTrafficJam: 0, hyRoutePlanType: 0}");
        assertEquals("success true", reply.toString());
        await(() -> lastReceived() != null && lastReceived().method.startsWith("location#"));
        DartSide.Received outcome = lastReceived();
        assertEquals("location#start_navigation", outcome.method);
        Map<?, ?> args = (Map<?, ?>) outcome.value;
        assertEquals("successRoute", args.get("type"));
        Map<?, ?> route = (Map<?, ?>) ((List<?>) args.get("dataList")).get(0);
        assertEquals("推荐路线", route.get("name"));
        // 113.95,22.54 to 114.06,22.62 is 14.4 km as the crow flies.
        assertEquals("14.4公里", route.get("distance"));
    }

    @Test
    public void startNaviOpensTheNavigatorAfterAPlannedRoute() throws Exception {
        createMapView();
        assertTrue(NaviEngineFixture.planRoute(controller.get(), 1));
        DartSide.Reply reply = call("startNavi", null);
        assertEquals("success null", reply.toString());
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(NavigatorActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void startNaviWithoutAPlannedRouteIsAnsweredAndOpensNothing() throws Exception {
        createMapView();
        CldRoutePlaner.getInstance().clearRoute();
        assertFalse(CldRoutePlaner.getInstance().hasPlannedRoute());
        DartSide.Reply reply = call("startNavi", null);
        assertEquals("success null", reply.toString());
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
    }

    private void createMapView() throws Exception {
        NaviEngineFixture.start(controller.get(), tmp.newFolder("navione"));
        DartSide.Reply reply = dart.createView(VIEW_TYPE, 1, DartSide.fromJson(new JSONObject("{options: {trafficEnabled: false},"
                + " markersToAdd: [{id: 'm1', position: [22.54, 114.05], infoWindow: {title: 'A'}},"
                + " {id: 'm2', position: [22.55, 114.06]}],"
                + " polylinesToAdd: [{id: 'l1', points: [[22.54, 114.05], [22.55, 114.06]], color: 4278190335, width: 6}]}")));
        settle(50);
        assertEquals("success 1", reply.toString());
    }

    private DartSide.Reply call(String method, String arguments) throws Exception {
        DartSide.Reply reply = dart.invokeMethod(MAP_CHANNEL, method,
                arguments == null ? null : DartSide.fromJson(new JSONObject(arguments)), false);
        settle(50);
        return reply;
    }

    private DartSide.Received lastReceived() {
        return dart.received.isEmpty() ? null : dart.received.get(dart.received.size() - 1);
    }

    private static LatLng gcj(double latitude, double longitude) {
        return CldCoordUtil.gcjToCLDEx(new LatLng(latitude, longitude));
    }

    private static <T> List<T> overlays(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Overlay overlay : CldCustomMarkManager.getInstatnce().getOverlayListCustom()) {
            if (type.isInstance(overlay)) {
                found.add(type.cast(overlay));
            }
        }
        return found;
    }

    private interface Condition {
        boolean holds();
    }

    private static void await(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds() && System.currentTimeMillis() < end) {
            settle(20);
        }
        assertTrue("no answer within 20 s", condition.holds());
    }

    private static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
