package channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.belbetra.mapapi.search.poi.PoiSearchTest;
import com.belbetra.navisdk.NaviEngineFixture;
import com.belbetra.navisdk.guide.CldNavigatorView;
import com.belbetra.navisdk.routeguide.CldNavigator;
import com.belbetra.navisdk.utils.CldGuideRecord;
import com.belbetra.nv.map.overlay.impl.CldCustomMarkManager;
import com.synenix.flutter_lele.MainActivity;
import com.synenix.flutter_lele.R;
import com.synenix.flutter_lele.activitys.NavigatorActivity;
import com.synenix.flutter_lele.mapview.FlutterMapView;

import cn.passguard.PassGuardEdit;
import hmi.packages.HPAppEnv;
import hmi.packages.HPGLSurfaceView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewsController;
import stubs.dart.DartSide;
import stubs.server.OnlineServer;

/**
 * The platform views ChannelHandlerB registers, created from the Dart side in MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelHandlerBTest {
    private static final String MAP = "flutter_cldmap/location";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private MainActivity activity;
    private DartSide dart;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = new DartSide(activity.getFlutterEngine());
    }

    private List<Object> messages(String channel) {
        List<Object> list = new ArrayList<>();
        for (DartSide.Received r : dart.received) {
            if (r.channel.equals(channel)) {
                list.add(r.value);
            }
        }
        return list;
    }

    private PlatformView create(String viewType, int id, Object args) {
        assertEquals(id, dart.createView(viewType, id, args).result);
        return activity.getFlutterEngine().getPlatformViewsController().getPlatformViewById(id);
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** The map view, with the engine as the map plugin's initSDK leaves it once the key check passes. */
    private void mapView() throws Exception {
        NaviEngineFixture.start(activity, tmp.newFolder("navione"));
        create("flutter_cldmap/baseMapview", 2, null);
    }

    /** Calls the map channel; replies that come from other threads (searches) are waited for. */
    private DartSide.Reply call(String method, Object args) throws Exception {
        DartSide.Reply reply = dart.invokeMethod(MAP, method, args, false);
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    private Object reply(String method, Object args) throws Exception {
        DartSide.Reply reply = call(method, args);
        for (int i = 0; i < 200 && !reply.answered; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return reply.result;
    }

    /** The map view, with the location permission granted, GPS on and the location stream listened to. */
    private LocationManager mapViewListeningToGps() throws Exception {
        mapView();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        dart.invokeMethod("flutter_cldmap/stream/location", "listen", null, false);
        return lm;
    }

    @Test
    public void mapViewFollowsGpsFixesUntilLocationStops() throws Exception {
        LocationManager lm = mapViewListeningToGps();
        FlutterMapView view = (FlutterMapView) activity.getFlutterEngine().getPlatformViewsController().getPlatformViewById(2);
        call("startLocation", map("locationMode", 1, "spanMs", 1000));
        shadowOf(lm).simulateLocation(fix(22.5409, 114.0298));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(22.5409, view.curLat, 1e-6);
        assertEquals(114.0298, view.curLon, 1e-6);
        // The fix centres the map, and distances are measured from there (6.2 km east). The centre
        // reaches the map at the frame the fix asked for, on the map's GL thread.
        awaitMapFrames();
        assertEquals("6.2公里", call("getDistanceByLoc", map("lat", 22.5409, "lon", 114.0897, "isEn", false)).result);
        call("stopLocation", null);
        shadowOf(lm).simulateLocation(fix(22.6, 114.1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(22.5409, view.curLat, 1e-6);
        // Each fix also went to the location stream, as getCurrentPosition answers.
        assertEquals(Arrays.asList("{\"latitude\":22.5409,\"longitude\":114.0298}"), messages("flutter_cldmap/stream/location"));
    }

    @Test
    public void mapViewSendsEachFixOnceWhenLocationStartsAgain() throws Exception {
        LocationManager lm = mapViewListeningToGps();
        call("startLocation", map("locationMode", 1, "spanMs", 1000));
        call("startLocation", map("locationMode", 1, "spanMs", 2000));
        shadowOf(lm).simulateLocation(fix(22.5409, 114.0298));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, messages("flutter_cldmap/stream/location").size());
    }

    @Test
    public void mapViewRemovedStopsFollowingFixes() throws Exception {
        LocationManager lm = mapViewListeningToGps();
        call("startLocation", map("locationMode", 1, "spanMs", 1000));
        call("removeCldMapView", null);
        // Then the framework disposes the view, as the Dart side does when it leaves the tree.
        assertEquals(null, dart.invokeMethod(PlatformViewsController.CHANNEL, "dispose", map("id", 2), false).errorCode);
        shadowOf(lm).simulateLocation(fix(22.5409, 114.0298));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(messages("flutter_cldmap/stream/location").isEmpty());
    }

    /**
     * Waits until the map's GL thread has run the frames asked for so far: the engine applies a
     * centre set (HPMapAPI.setCenter queues it) only when a frame runs, after the view's own.
     */
    private static void awaitMapFrames() throws InterruptedException {
        CountDownLatch drawn = new CountDownLatch(1);
        ((HPGLSurfaceView) HPAppEnv.getSysEnv().getMapView().getMapWarper()).queueEvent(drawn::countDown);
        assertTrue("the map's frames run", drawn.await(5, TimeUnit.SECONDS));
    }

    private static Location fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(5f);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    @Test
    public void mapViewMeasuresDistancesAndFences() throws Exception {
        mapView();
        List<String> square = Arrays.asList("114.0,22.5", "114.1,22.5", "114.1,22.6", "114.0,22.6");
        assertEquals(0.0, call("toFenceDistance", map("pointLatLong", "114.05,22.55", "polygonPoints", square)).result);
        assertTrue((Double) call("toFenceDistance", map("pointLatLong", "114.2,22.55", "polygonPoints", square)).result > 9000);
        assertEquals(0, call("toFenceDistance", map("pointLatLong", "114.2,22.55")).result);
    }

    @Test
    public void mapViewSearchesPlacesInCityAndBounds() throws Exception {
        OnlineServer.start();
        PoiSearchTest.pointSearchAt(OnlineServer.baseUrl());
        mapView();
        JSONObject city = new JSONObject((String) reply("PoiSearch/searchInCity",
                map("city", "深圳", "keyword", "站", "pageCapacity", 5, "pageNum", 0)));
        assertEquals(0, city.getInt("code"));
        assertEquals(3, new JSONObject(city.getString("PoiResult")).getJSONArray("poiInfos").length());
        JSONObject bound = new JSONObject((String) reply("PoiSearch/searchInBound", map("keyword", "公园",
                "latLngBounds", Arrays.asList("114.2,22.7", "113.8,22.4"), "pageCapacity", 5, "pageNum", 0)));
        assertEquals("深圳湾公园", new JSONObject(bound.getString("PoiResult")).getJSONArray("poiInfos").getJSONObject(0).getString("name"));
    }

    @Test
    public void mapViewPlansARouteAndNavigatesOnlyWithOne() throws Exception {
        mapView();
        call("startNavi", null);
        assertEquals("请先规划路径！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        Map<?, ?> planned = planRoute();
        assertEquals("successRoute", planned.get("type"));
        assertEquals("推荐路线", ((Map<?, ?>) ((List<?>) planned.get("dataList")).get(0)).get("name"));
        call("startNavi", null);
        Intent navi = shadowOf(activity).getNextStartedActivity();
        assertEquals(NavigatorActivity.class.getName(), navi.getComponent().getClassName());
        // Leaving guidance posts LeLeEventBus: the map view clears the route and tells Dart.
        Robolectric.buildActivity(NavigatorActivity.class, navi).setup().get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(map("type", "cancelRoute"), messages("flutter_lele_messageEvent_channel").get(1));
        // Back leaves the guidance on; it is stopped as a confirmed stop does (later tests share the engine).
        ((CldNavigatorView) CldNavigator.getInstance().getNaviView()).stopNavi();
        call("cancelHyRoutePlan", null);
        call("startNavi", null);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    private Map<?, ?> planRoute() throws Exception {
        call("hyRoutePlan", map("endLatLong", "{\"latitude\":22.62,\"longitude\":114.06,\"name\":\"end\",\"description\":\"\"}",
                "avoidTrafficJam", 0, "hyRoutePlanType", 1, "hyRpParm", "{\"truckNumber\":\"A12345\",\"carHeight\":3.5}"));
        for (int i = 0; i < 200 && messages("flutter_lele_messageEvent_channel").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return (Map<?, ?>) messages("flutter_lele_messageEvent_channel").get(0);
    }

    @Test
    public void mapViewReportsTheRemainingDistanceOfGuidanceUntilStopNavi() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        mapView();
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        call("startLocation", map("locationMode", 1, "spanMs", 1000));
        // The SDK's locator places itself at a fix when the next one comes.
        shadowOf(lm).simulateLocation(fix(22.5431, 114.0579));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(lm).simulateLocation(fix(22.5432, 114.0579));
        shadowOf(Looper.getMainLooper()).idle();
        planRoute();
        call("startNavi", null);
        Robolectric.buildActivity(NavigatorActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        DartSide.Reply guide = call("setOnGuideListener", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(lm).simulateLocation(fix(22.58, 114.059));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(lm).simulateLocation(fix(22.5801, 114.059));
        for (int i = 0; i < 200 && !guide.answered; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue((Integer) ((Map<?, ?>) guide.result).get("destRemainDistance") > 0);
        assertTrue(CldGuideRecord.getInStance().isNaviStatu());
        call("stopNavi", null);
        assertFalse(CldGuideRecord.getInStance().isNaviStatu());
        // The route stays planned; the engine is shared by later tests.
        call("cancelHyRoutePlan", null);
    }

    @Test
    public void mapViewAddsAndRemovesOverlays() throws Exception {
        mapView();
        int before = CldCustomMarkManager.getInstatnce().getOverlayListCustom().size();
        call("Overlay/addMarker", map("latitude", "22.5431", "longitude", "114.0579", "title", "car", "type", 1));
        call("Overlay/MapPolygon", map("polygonPoints", Arrays.asList("114.0,22.5", "114.1,22.5", "114.1,22.6")));
        call("Overlay/MapCircle", map("latLong", "114.05,22.55", "radius", 500));
        call("Overlay/Heatmap", map("latLong", "114.05,22.55", "radius", 40, "gradient", Arrays.asList("#d9001b", "#ec808d"), "title", "hot"));
        // A marker comes with its hidden title; a heat point is a HotPowerView with its title.
        assertEquals(before + 6, CldCustomMarkManager.getInstatnce().getOverlayListCustom().size());
        call("Overlay/removeOverlayPolygon", null);
        assertEquals(before + 5, CldCustomMarkManager.getInstatnce().getOverlayListCustom().size());
        call("Overlay/removeMarker", null);
        assertEquals(before, CldCustomMarkManager.getInstatnce().getOverlayListCustom().size());
    }

    @Test
    public void mapViewPicksTheClickedPlace() throws Exception {
        mapView();
        call("allow_click_location", map("latLng", "114.05,22.55"));
        JSONObject picked = new JSONObject((String) dart.received.stream()
                .filter(r -> "current_location".equals(r.method)).findFirst().get().value);
        assertEquals(22.55, picked.getDouble("latitude"), 1e-4);
        assertEquals(114.05, picked.getDouble("longitude"), 1e-4);
        // A tap left of and below the centre picks that spot.
        call("setMapCenter", map("latLong", "114.05,22.55"));
        View view = activity.getFlutterEngine().getPlatformViewsController().getPlatformViewById(2).getView();
        DartSide.tap(view, view.getWidth() / 4, view.getHeight() * 3 / 4);
        JSONObject tapped = new JSONObject((String) dart.received.get(dart.received.size() - 1).value);
        assertTrue(tapped.toString(), tapped.getDouble("latitude") < 22.55 && tapped.getDouble("longitude") < 114.05);
    }

    @Test
    public void mapViewAnswersTheClickPickSwitches() throws Exception {
        mapView();
        DartSide.Reply allow = call("allow_click_location", null);
        DartSide.Reply prohibit = call("prohibit_click_location", null);
        assertTrue(allow.answered && !allow.notImplemented);
        assertTrue(prohibit.answered && !prohibit.notImplemented);
    }

    @Test
    public void unionPayViewSendsTheDigestOnEachDigitAndTheCipherOnRequest() throws Exception {
        Map<String, Object> args = new HashMap<>();
        args.put("channelId", "7");
        View view = create("flutter_unionpay", 1, args).getView();
        PassGuardEdit edit = view.findViewById(R.id.passguardedit1);
        String channel = "flutter_lele_messageEvent_unionPay_7";

        edit.append("1234567");
        List<Object> sent = messages(channel);
        Map<?, ?> last = (Map<?, ?>) sent.get(sent.size() - 1);
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("123456".getBytes())));
        assertEquals("", last.get("password"));
        assertEquals(md5, last.get("md5password"));
        assertEquals("6", last.get("passwordLength"));

        Map<String, Object> factor = new HashMap<>();
        factor.put("randomFactor", "f1");
        dart.sendMessage(channel, factor, false);
        String cipher1 = (String) ((Map<?, ?>) messages(channel).get(messages(channel).size() - 1)).get("password");
        factor.put("randomFactor", "f2");
        dart.sendMessage(channel, factor, false);
        String cipher2 = (String) ((Map<?, ?>) messages(channel).get(messages(channel).size() - 1)).get("password");
        assertTrue(cipher1.length() > 0);
        assertNotEquals(cipher1, cipher2);
    }
}
