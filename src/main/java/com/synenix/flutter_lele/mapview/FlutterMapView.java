/*
 * Embeds the navigation SDK's map view in Flutter and drives it from Dart over three channels. A
 * method channel's calls are dispatched by name in onMethodCall. An event channel streams location
 * fixes once onListen has stored its sink. A message channel pushes route events tagged by a
 * "type" key. Positions from Dart, mostly "lon,lat" strings, pass through gcjToCLDEx before
 * reaching the map, and positions sent back pass through cldToGCJ. Overlays are kept in fields or
 * lists so later calls can remove them, and dispose() unregisters from the event bus, stops
 * location, clears routes and then destroys the view.
 */
package com.synenix.flutter_lele.mapview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.belbetra.location.CldLocation;
import com.belbetra.location.CldLocationClient;
import com.belbetra.location.CldLocationOption;
import com.belbetra.location.ICldLocationListener;
import com.belbetra.mapapi.map.CircleOptions;
import com.belbetra.mapapi.map.CldMap;
import com.belbetra.mapapi.map.MapPoi;
import com.belbetra.mapapi.map.MapView;
import com.belbetra.mapapi.map.Marker;
import com.belbetra.mapapi.map.MarkerOptions;
import com.belbetra.mapapi.map.PolyLineOptions;
import com.belbetra.mapapi.map.PolygonOptions;
import com.belbetra.mapapi.map.TextOptions;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.model.LatLngBounds;
import com.belbetra.mapapi.search.exception.IllegalSearchArgumentException;
import com.belbetra.mapapi.search.poi.OnPoiSearchResultListener;
import com.belbetra.mapapi.search.poi.PoiBoundSearchOption;
import com.belbetra.mapapi.search.poi.PoiCitySearchOption;
import com.belbetra.mapapi.search.poi.PoiResult;
import com.belbetra.mapapi.search.poi.PoiSearch;
import com.belbetra.mapapi.util.DistanceUtil;
import com.belbetra.navisdk.CldNaviManager;
import com.belbetra.navisdk.guide.CldNavigatorView;
import com.belbetra.navisdk.guide.IOnGuideListener;
import com.belbetra.navisdk.hy.routeplan.CldHYRoutePlaner;
import com.belbetra.navisdk.hy.routeplan.HYRoutePlanParm;
import com.belbetra.navisdk.routeguide.CldNavigator;
import com.belbetra.navisdk.routeplan.CldRoutePlaner;
import com.belbetra.navisdk.routeplan.RoutePlanNode;
import com.belbetra.navisdk.util.view.CldProgress;
import com.belbetra.navisdk.utils.CldModeUtils;
import com.belbetra.nv.guide.CldHudInfo;
import com.belbetra.nv.location.CldCoordUtil;
import com.belbetra.nv.location.CldLocator;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.map.overlay.Overlay;
import com.belbetra.nv.map.overlay.impl.MapCircle;
import com.belbetra.nv.map.overlay.impl.MapPolyLine;
import com.belbetra.nv.map.overlay.impl.MapPolygon;
import com.belbetra.nv.map.overlay.impl.MapText;
import com.belbetra.nv.map.overlay.listener.IOverlayOnClickListener;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.ols.module.search.parse.ProtCommon;
import com.synenix.flutter_lele.R;
import com.synenix.flutter_lele.activitys.NavigatorActivity;
import com.synenix.flutter_lele.utils.LeLeEventBus;

import hmi.packages.HPDefine;

import io.flutter.Log;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FlutterMapView implements PlatformView, FlutterPlugin, MethodChannel.MethodCallHandler, EventChannel.StreamHandler {

    private static final String TAG = "FlutterMapViewPlugin";

    private int viewId;
    /**
     * Created in the constructor and set to null by dispose(). Nearly every method-call case
     * dereferences it directly, so those cases assume the view is still alive.
     */
    private MapView mapView;
    /**
     * Set by setOnGuideListener. stopNavi stops its guidance; dispose() checks it to decide whether
     * the map view must first be removed from the navigator view before it is destroyed.
     */
    private CldNavigatorView mNavigatorView;
    /**
     * Used for resources, layout inflation, Glide, Toast, the location client and starting the
     * navigator activity.
     */
    private Context mContext;
    private BinaryMessenger messenger;
    /**
     * Host activity, used for the route-planning progress dialog, navigator initialisation and the
     * navigator intent.
     */
    public Activity mActivity;
    /**
     * Stored by onListen. The location listener sends a fix to Dart only while this is non-null.
     */
    private EventChannel.EventSink mEventSink;
    //保持最新的定位信息
    public double  curLat = 0;
    /**
     * Both coordinates start at 0 and are written only by the location listener in startLocation,
     * with the fix's values as received.
     */
    public double  curLon = 0;
    /**
     * Created on the first startLocation and reused after that. stopLocation and dispose() stop it
     * but keep the instance.
     */
    private CldLocationClient locationClient;

    /**
     * Besides receiving calls, this channel carries the "current_location" call that
     * setClickLocation makes to Dart.
     */
    private MethodChannel methodChannel;

    /**
     * Holds only the most recently added polygon, so removeOverlayPolygon removes that one and
     * leaves earlier polygons on the map.
     */
    private MapPolygon polygen;

    /**
     * Latest MapText overlay, which is the one removeOverlayText targets; earlier texts are no
     * longer referenced.
     */
    private MapText text;
    /**
     * Latest polyline overlay, which is the one removeOverlayLine targets.
     */
    private MapPolyLine line;
    /**
     * Latest circle. Each circle is also appended to circleList, so removeMarker clears all
     * circles while removeOverlayCircle removes just this one.
     */
    private MapCircle circle;
    private HashMap<Integer, Marker> markerHashMap;
    /**
     * The single marker placed by setClickLocation. It is replaced on each click and removed by
     * removeMarker.
     */
    private Marker clickCurrentCircle;
    /**
     * Sends maps whose "type" is cancelRoute, planRouteFailed or successRoute, from the route
     * listener and from onEventMain.
     */
    private BasicMessageChannel mMessageChannel;

    /**
     * Parallel to titleMarkerList: a marker's bundle holds its list index, and the same index in
     * titleMarkerList is its hidden label. Both lists grow together in addMarker and are cleared
     * together in removeMarker.
     */
    private List<Overlay> markerList;
    private List<Overlay> titleMarkerList;
    /**
     * Every circle added by Overlay/MapCircle, kept so removeMarker can take them all off the map.
     */
    private List<Overlay> circleList;
    /**
     * Heatmap marker overlays and their title texts, added in pairs by Overlay/Heatmap and cleared
     * by removeMarker.
     */
    private List<Overlay> hotPowerList = new ArrayList<>();
    private List<Overlay> hotPowerTitleList = new ArrayList<>();

    /**
     * Guarded because mapView is null after dispose(). The constructor calls this last so the map
     * starts drawing.
     */
    protected void onResume() {
        if (mapView != null) {
            mapView.onResume();
            mapView.update();
        }
    }

    /**
     * Any LeLeEventBus post reaches here on the main thread while this view is registered, that
     * is, between the constructor and dispose(). The message's content is not read. The route is
     * cleared and Dart gets the same cancelRoute event as onRoutePlanCanceled sends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(LeLeEventBus msg) {
        CldRoute.clearRoute();
        Map<String, Object> event = new HashMap<>();
        event.put("type", "cancelRoute");
        mMessageChannel.send(event);
    }

    /**
     * The overlay lists are built before anything can add to them. Registration with EventBus here
     * is paired with the unregister in dispose(). Because a channel name has one handler per
     * messenger, a second instance created on the same messenger takes over both named channels.
     */
    public FlutterMapView(Context context, BinaryMessenger messenger, int id, Activity activity) {
        Log.i("lll", "实例化mapView");
        markerList = new ArrayList<>();
        titleMarkerList = new ArrayList<>();
        circleList = new ArrayList<>();
        EventBus.getDefault().register(this);
        this.mContext = context;
        this.messenger = messenger;
        viewId = id;
        // The map view comes from the navigation manager rather than a constructor. Gestures are
        // turned on and traffic off before the controls are hidden and the view is drawn.
        mapView =  CldNaviManager.getInstance().createNMapView(context);
        mapView.getMap().setGestureEnabled(true);
        // Created before the method channel, because route listeners started by later calls send
        // through it.
        mMessageChannel = new BasicMessageChannel<>(messenger, "flutter_lele_messageEvent_channel", StandardMessageCodec.INSTANCE);
        mapView.getMap().setTrafficEnabled(false);
        // A failure to switch the map symbol set is only logged, and setup carries on with
        // whatever symbols are active.
        try {
            CldMapApi.switchMapSymbol (1);
        } catch (CldMapApi.MapSymbolChangeException e) {
            e.printStackTrace();
        }
        mapView.showZoomControls(false);
        mapView.showCompassControls(false);
        mapView.showScaleControl(false);
        CldMapApi.setMapMTRSerfaceShowType(2);
        mapView.getMap().update();
        mActivity = activity;

        // Method calls from Dart on this name are handled by onMethodCall below.
        methodChannel = new MethodChannel(messenger, "flutter_cldmap/location");
        methodChannel.setMethodCallHandler(this);

        // Dart listening on this stream triggers onListen, which lets location fixes be pushed as
        // JSON strings.
        EventChannel eventChannel = new EventChannel(messenger, "flutter_cldmap/stream/location");
        eventChannel.setStreamHandler(this);
        onResume();

    }

    @Override
    public View getView() {
        // The returned view is made non-clickable. It is null once dispose() has run.
        if (mapView != null) mapView.setClickable(false);
        return mapView;
    }

    /**
     * The order matters: the event bus is left first so no cancelRoute event arrives mid-teardown,
     * then location and planned routes are stopped. When setOnGuideListener has moved the map into
     * the navigator view, it is removed from that view before being destroyed. Leaving mapView
     * null makes getView and onResume skip their work. The removeCldMapView call also runs this.
     */
    @Override
    public void dispose() {
        EventBus.getDefault().unregister(this);
        stopLocation();
        // The route planner's routes are cleared only when at least one planned route exists.
        if (CldRoutePlaner.getInstance().getNumOfMulRoute() > 0) {
            CldRoutePlaner.getInstance().clearRoute();
        }
        if (mNavigatorView != null) {
            mNavigatorView.stopNavi();
            if (mapView != null) {
                mNavigatorView.removeView(mapView);
                mapView.destroy();
                mapView = null;
            }
        } else if (mapView != null) {
            mapView.destroy();
            mapView = null;
        }



    }

    /**
     * Channels are set up in the constructor instead, so attaching to the engine does nothing
     * here.
     */
    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {

    }

    /**
     * Nothing is released on detach; teardown happens in dispose().
     */
    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {

    }

    /**
     * Dispatches on call.method. Getters reply synchronously, POI searches and setOnGuideListener
     * reply later from SDK callbacks, and most setters return without replying. The two
     * click-location names get an immediate null reply in the switch, and their work runs in the
     * block after it.
     */
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Log.i("lll",call.method);
        switch (call.method) {

            // When the arguments are absent, locationMode defaults to 4 and spanMs defaults to
            // 5000 milliseconds. Both are passed unchanged to startLocation.
            case "startLocation": {
                int locationMode=4;
                if (call.argument("locationMode") != null) {
                    locationMode = (Integer) call.argument("locationMode");
                }
                int spanMs=5000;
                if (call.argument("spanMs") != null) {
                    spanMs = (Integer) call.argument("spanMs");
                }
                startLocation(locationMode,spanMs);
            }
            break;

            case "mapViewWillAppear":
                break;

            case "stopLocation": {
                stopLocation();
            }
            break;

            // Both coordinates go through toString and then Double, so Integer or Double arguments
            // both work; for example, lat 30 becomes "30" and then 30.0. The point is converted by
            // gcjToCLD into an HPWPoint, and its x and y, with the isEn flag, give the SDK's
            // distance string as the reply.
            case "getDistanceByLoc": {
                if(null==call.argument("lat")||null==call.argument("lon")){
                    result.error("INVALID_ARGUMENT", "lat and lon are required", null);
                    break;
                }

                LatLng latLng = new LatLng(new Double(call.argument("lat").toString()), new Double(call.argument("lon").toString()));
                HPDefine.HPWPoint wPoint = CldCoordUtil.gcjToCLD(latLng);

                boolean isEn=false;
                if (call.argument("isEn") != null) {
                    isEn = (boolean) call.argument("isEn");
                }
                String distance=CldModeUtils.getDistanceByLoc(wPoint.x,wPoint.y,isEn);
                result.success(distance);
            }
            break;

            // Shows a progress dialog, builds start, via, avoid and end nodes and the truck
            // parameters, then starts an asynchronous plan. The outcome reaches Dart through
            // mMessageChannel, not through this call's result.
            case "hyRoutePlan": {

                // Each of the three listener callbacks below cancels this dialog. Its own onCancel
                // does nothing.
                CldProgress.showProgress(mActivity, "正在规划路线...", new CldProgress.CldProgressListener() {
                    @Override
                    public void onCancel() {
                    }
                });

                Gson gson = new Gson();
                // The start node is the map's current position, taken in the map's own
                // coordinates, so it is not converted like the other nodes.
                LatLng currentPosition = mapView.getMap().getCurrentPosition();
                Log.i(TAG,currentPosition.latitude+","+currentPosition.longitude);
                RoutePlanNode startNode = new RoutePlanNode(currentPosition.latitude, currentPosition.longitude, "起点", "");
                // 途经点
                List<RoutePlanNode> pNodes = new ArrayList<RoutePlanNode>();
                // passLatLong is a JSON array of RoutePlanNode objects. getObjectList returns an
                // empty or partial list on a parse error, so planning goes ahead with the via
                // points it could read.
                if (call.argument("passLatLong") != null) {
                    pNodes = getObjectList(call.argument("passLatLong").toString(), RoutePlanNode.class);
                }
                if (pNodes != null && pNodes.size() > 0) {
                    for (int i = 0; i < pNodes.size(); i++) {
                        RoutePlanNode passNode= pNodes.get(i);
                        // Each via node is replaced in place by a converted copy that keeps its
                        // name and description.
                        com.belbetra.mapapi.model.LatLng gcjPassNode = CldCoordUtil.gcjToCLDEx(new com.belbetra.mapapi.model.LatLng(passNode.getLatitude(), passNode.getLongitude()));
                        RoutePlanNode cldPassNode = new RoutePlanNode(gcjPassNode.latitude,gcjPassNode.longitude,passNode.getName(),passNode.getDescription());
                        pNodes.set(i,cldPassNode);
                    }
                }

                //前方拥挤点
                List<RoutePlanNode> avoidNodes =new ArrayList<RoutePlanNode>();
                // avoidLatLong is read and converted the same way as the via points.
                if (call.argument("avoidLatLong") != null) {
                    avoidNodes = getObjectList(call.argument("avoidLatLong").toString(), RoutePlanNode.class);
                }
                if (avoidNodes != null && avoidNodes.size() > 0) {
                    for (int i = 0; i < avoidNodes.size(); i++) {
                        RoutePlanNode avoidNode= avoidNodes.get(i);
                        com.belbetra.mapapi.model.LatLng gcjAvoidNode = CldCoordUtil.gcjToCLDEx(new com.belbetra.mapapi.model.LatLng(avoidNode.getLatitude(), avoidNode.getLongitude()));
                        RoutePlanNode cldAvoidNode = new RoutePlanNode(gcjAvoidNode.latitude,gcjAvoidNode.longitude,avoidNode.getName(),avoidNode.getDescription());
                        avoidNodes.set(i,cldAvoidNode);
                    }
                }

                //终点
                RoutePlanNode endNode = gson.fromJson(call.argument("endLatLong").toString(), RoutePlanNode.class);
                // endLatLong is read without a null check, so it must be present. Only the
                // converted copy, which keeps the name and description, is passed to the planner.
                com.belbetra.mapapi.model.LatLng gcjEndNode = CldCoordUtil.gcjToCLDEx(new com.belbetra.mapapi.model.LatLng(endNode.getLatitude(), endNode.getLongitude()));
                RoutePlanNode cldEndNode = new RoutePlanNode(gcjEndNode.latitude,gcjEndNode.longitude,endNode.getName(),endNode.getDescription());

                //规划参数
                HYRoutePlanParm routePlanParam = new HYRoutePlanParm(); //货运车辆参数
                // hyRpParm is parsed by fastjson into a map, and each key is optional, so absent
                // keys keep HYRoutePlanParm's defaults. The float fields go through toString and
                // Float.valueOf, so an integer, a decimal or a numeric string all work; for
                // example, 4.2 becomes "4.2" and then 4.2f.
                if (call.argument("hyRpParm") != null) {
                    Map<String,Object> truckType = JSON.parseObject(call.argument("hyRpParm").toString());
                    if(truckType.get("truckNumber")!=null) {
                        //车牌号
                        routePlanParam. carLicense = (String)truckType.get("truckNumber");
                    }

                    // The (int) casts here and for the axle and vehicle-type keys need fastjson to
                    // have produced an Integer, so these keys must hold whole numbers.
                    if(truckType.get("weightJoinRoute")!=null) {
                        //是否包含限重
                        routePlanParam.weightFlag = (int)truckType.get("weightJoinRoute");
                    }

                    if(truckType.get("truckNumAxles")!=null) {
                        //轴数
                        routePlanParam.axleCount = (int)truckType.get("truckNumAxles");
                    }

                    if(truckType.get("truckVehicleType")!=null) {
                        //车型
                        routePlanParam.truckType = (int)truckType.get("truckVehicleType");
                    }

                    if(truckType.get("truckAWeight")!=null) {
                        //轴重
                        routePlanParam.aweight = Float.valueOf(truckType.get("truckAWeight").toString());
                    }

                    if(truckType.get("truckVWeight")!=null) {
                        //整车重量
                        routePlanParam.vweight = Float.valueOf(truckType.get("truckVWeight").toString());
                    }

                    if(truckType.get("carWidth")!=null) {
                        //宽
                        routePlanParam.width = Float.valueOf(truckType.get("carWidth").toString());
                    }

                    if(truckType.get("carHeight")!=null) {
                        //高
                        routePlanParam.height = Float.valueOf(truckType.get("carHeight").toString());
                    }

                    if(truckType.get("carLength")!=null) {
                        //长
                        routePlanParam.length = Float.valueOf(truckType.get("carLength").toString());
                    }

                    if(truckType.get("carWeight")!=null) {
                        //总重
                        routePlanParam.weight = Float.valueOf(truckType.get("carWeight").toString());
                    }

                }

                //回调
                CldRoutePlaner.RoutePlanListener routePlanListener = new CldRoutePlaner.RoutePlanListener() {

                    /**
                     * 路线规划失败
                     */
                    @Override
                    public void onRoutePlanFaied(int code, String message) {
                        // The SDK's message goes to Dart, but the code argument is not forwarded.
                        CldProgress.cancelProgress();
                        Map<String, Object> event = new HashMap<>();
                        event.put("type", "planRouteFailed");
                        event.put("msg" , message);
                        mMessageChannel.send(event);
                        return;
                    }

                    /**
                     * 路线规划成功
                     */
                    @Override
                    public void onRoutePlanSuccessed() {
                        CldProgress.cancelProgress();
                        // Distances arrive in metres and are shown in kilometres with one decimal.
                        // 12345 gives "12.3公里", and 500 gives "0.5公里".
                        DecimalFormat formatter = new DecimalFormat("0.0");
                        // Each entry is a map with name, time and distance. Route 1 is always
                        // read, and routes 2 and 3 are read only when the planner reports that
                        // many.
                        List<Map<String,Object>> dataList = new ArrayList<>();
                        // 获取路线条数
                        int mulNum = CldHYRoutePlaner.getInstance().getNumOfMulRoute();
                        long[] disAndTime;
                        // Route indices start at 1 here. Element 0 is formatted as metres and
                        // element 1 as seconds; for example, {12345, 3725} gives "12.3公里" and
                        // "1小时3分钟".
                        disAndTime = CldHYRoutePlaner.getInstance().getRouteDistanceAndTime(1);
                        Map<String,Object> planItem  = new HashMap<>();
                        planItem.put("name","推荐路线");
                        planItem.put("time",timeFormatted(disAndTime[1]));
                        planItem.put("distance",formatter.format((double) disAndTime[0] / 1000)+"公里");
                        dataList.add(planItem);
                        // A failure while reading route 2 or 3 is swallowed, so the event still
                        // goes out with the entries read before it.
                        if (mulNum > 1) {
                            try {
                                disAndTime = CldHYRoutePlaner.getInstance().getRouteDistanceAndTime(2);
                                planItem  = new HashMap<>();
                                planItem.put("name","方案二");
                                planItem.put("time",timeFormatted(disAndTime[1]));
                                planItem.put("distance",formatter.format((double) disAndTime[0] / 1000)+"公里");
                                dataList.add(planItem);
                            } catch (Exception e) {
                            }
                        }
                        if (mulNum > 2) {
                            try {
                                disAndTime = CldHYRoutePlaner.getInstance().getRouteDistanceAndTime(3);
                                planItem  = new HashMap<>();
                                planItem.put("name","方案三");
                                planItem.put("time",timeFormatted(disAndTime[1]));
                                planItem.put("distance",formatter.format((double) disAndTime[0] / 1000)+"公里");
                                dataList.add(planItem);
                            } catch (Exception e) {
                            }
                        }
                        // Only this event carries the route list; the listener has no other way to
                        // return data to Dart.
                        Map<String, Object> event = new HashMap<>();
                        event.put("type", "successRoute");
                        event.put("dataList", dataList);
                        mMessageChannel.send(event);
                    }

                    /**
                     * 取消路线规划
                     */
                    @Override
                    public void onRoutePlanCanceled() {
                        // Cancelling also clears the drawn route and redraws the map before Dart
                        // is told.
                        CldProgress.cancelProgress();
                        CldRoute.clearRoute();
                        mapView.update();
                        Map<String, Object> event = new HashMap<>();
                        event.put("type", "cancelRoute");
                        mMessageChannel.send(event);
                    }
                };
                //规划
                String constrPos = "";
                // constructionId is optional, and an empty string is passed when it is absent.
                if (call.argument("constructionId") != null) {
                    constrPos =  (String)call.argument("constructionId");
                }

                // route plan mode flags derived from avoidTrafficJam and hyRoutePlanType
                int routePlanType = 1;
                // avoidTrafficJam and hyRoutePlanType are both cast without a null check, so the
                // caller must supply them. Any nonzero avoidTrafficJam counts as true.
                boolean avoidCongestionRoad = (int)call.argument("avoidTrafficJam") == 0 ? false : true;
                int hyRoutePlanType = (int)call.argument("hyRoutePlanType") ;

                // Without avoidance, type 1 gives 2, type 2 gives 16 and anything else gives 1.
                // With avoidance, type 0 gives 64, type 1 gives 66, type 2 gives 80 and anything
                // else gives 1. For example, avoidTrafficJam 1 with hyRoutePlanType 2 gives 80.
                if(!avoidCongestionRoad){
                    if(hyRoutePlanType==1){
                        routePlanType = 2;
                    }else if(hyRoutePlanType==2){
                        routePlanType = 16;
                    }else{
                        routePlanType = 1;
                    }
                }else{
                    if(hyRoutePlanType == 0){
                        routePlanType = 64;
                    }else if(hyRoutePlanType==1){
                        routePlanType = 66;
                    }else if(hyRoutePlanType==2) {
                        routePlanType = 80;
                    }else{
                        routePlanType = 1;
                    }
                }

                // The picture URL prefix is set again before every plan request.
                CldHYRoutePlaner.getInstance().setPicUrlHead("http://pj.careland.com.cn/lele");
                // The call returns at once, and the result arrives later in routePlanListener. The
                // last argument, 1, is passed as it stands.
                CldHYRoutePlaner.getInstance().hyRoutePlan(mContext,startNode,pNodes,avoidNodes,cldEndNode, routePlanParam, routePlanType ,routePlanListener,constrPos,  1);
            }
            break;


            // index defaults to 0. The two output holders are built from JSON when given and are
            // null otherwise. The reply is only whether the SDK call returned 0; the holders'
            // contents are not sent back.
            case "getMulRouteDisAndTime": {
                Gson gson = new Gson();
                int index = 0;
                if (call.argument("index") != null) {
                    index = (int) call.argument("index");
                }
                HPDefine.HPLongResult hpLongResult_out_totalDistance = null;
                if (call.argument("out_totalDistance") != null) {
                    hpLongResult_out_totalDistance = gson.fromJson(call.argument("out_totalDistance").toString(), HPDefine.HPLongResult.class);
                }
                HPDefine.HPLongResult hpLongResult_out_totalTime = null ;
                if (call.argument("out_totalTime") != null) {
                    hpLongResult_out_totalTime = gson.fromJson(call.argument("out_totalTime").toString(), HPDefine.HPLongResult.class);
                }
                boolean succeeded = CldRoute.getMulRouteDisAndTime(index, hpLongResult_out_totalDistance, hpLongResult_out_totalTime) == 0;

                result.success(succeeded);
            }
            break;

            // Same argument handling as getMulRouteDisAndTime, but it asks for the figures to the
            // destination; the reply is again only whether the SDK returned 0.
            case "getMulRouteDestDisAndTime": {
                Gson gson = new Gson();
                int index = 0;
                if (call.argument("index") != null) {
                    index = (int) call.argument("index");
                }
                HPDefine.HPLongResult hpLongResult_out_totalDistance = null;
                if (call.argument("out_totalDistance") != null) {
                    hpLongResult_out_totalDistance = gson.fromJson(call.argument("out_totalDistance").toString(), HPDefine.HPLongResult.class);
                }

                HPDefine.HPLongResult hpLongResult_out_totalTime = null;
                if (call.argument("out_totalTime") != null) {
                    hpLongResult_out_totalTime = gson.fromJson(call.argument("out_totalTime").toString(), HPDefine.HPLongResult.class);
                }
                boolean succeeded = CldRoute.getMulRouteDestDisAndTime(index, hpLongResult_out_totalDistance, hpLongResult_out_totalTime) == 0;

                result.success(succeeded);
            }
            break;

            // The map centre is converted with cldToGCJ and replied as a Gson JSON string of the
            // LatLng fields.
            case "getNMapCenter": {
                HPDefine.HPWPoint latlng = CldMapApi.getNMapCenter();
                LatLng gcjLatlng = CldCoordUtil.cldToGCJ(latlng);
                Gson gson = new Gson();
                result.success(gson.toJson(gcjLatlng));
            }
            break;

            // The mode value is passed to the map unchecked. An absent argument leaves the mode
            // unchanged.
            case "setMapViewMode": {
                //2D视图、3D视图、2D指北视图
                if (call.argument("mapViewMode") != null) {
                    int mapViewMode = (int) call.argument("mapViewMode");
                    mapView.getMap().setMapViewMode(mapViewMode);
                    mapView.update();
                }
            }
            break;

            case "isLocationValid": {
                result.success(CldLocator.isLocationValid());
            }
            break;

            // Either argument being absent gives a reply of 0. Otherwise the point is a "lon,lat"
            // string and the polygon a list of such strings, and both are converted before the
            // distance is computed.
            case "toFenceDistance": {
                if(call.argument("pointLatLong") == null || call.argument("polygonPoints") == null){
                    result.success(0);
                }else{
                    result.success(DistanceUtil.toFenceDistance(splitStrToArray((String)call.argument("pointLatLong")),parseToList((List<String>)call.argument("polygonPoints"))));
                }

            }
            break;

            // Same conversion as getNMapCenter, applied to the map's current position instead of
            // its centre.
            case "getCurrentPosition": {
                LatLng latlng = mapView.getMap().getCurrentPosition();
                LatLng gcjLatlng = CldCoordUtil.cldToGCJ(latlng);
                result.success(new Gson().toJson(gcjLatlng));
            }
            break;

            // latLong is a "lon,lat" string. This case sets the centre through setNMapCenter,
            // while setMapCenter below goes through setMapCenter.
            case "setCurrentLocation": {
                if (call.argument("latLong") != null) {
                    LatLng latLng = splitStrToArray((String)call.argument("latLong"));
                    mapView.getMap().setNMapCenter(latLng);
                    mapView.update();
                }
            }
            break;

            case "setMapDisplayMode": {
                if (call.argument("mapDisplayMode") != null) {
                    int mapDisplayMode = (int) call.argument("mapDisplayMode");
                    mapView.getMap().setMapDisplayMode(mapDisplayMode);
                    mapView.update();
                }
            }
            break;

            case "setMapOverlookAngle": {
                if (call.argument("mapOverlookAngle") != null) {
                    int mapOverlookAngle =  (int)call.argument("mapOverlookAngle");
                    mapView.getMap().setMapOverlookAngle(mapOverlookAngle);
                    mapView.update();
                }
            }
            break;

            case "setMapCenter": {
                if (call.argument("latLong") != null) {
                    LatLng latLng = splitStrToArray((String)call.argument("latLong"));
                    mapView.getMap().setMapCenter(latLng);
                    mapView.update();
                }
            }
            break;

            // An absent zoomLevel resets the zoom to 18 instead of leaving it unchanged.
            case "setZoomLevel": {
                int zoomLevel = 18;
                if (call.argument("zoomLevel") != null) {
                     zoomLevel = ((int) call.argument("zoomLevel"));
                }
                mapView.getMap().setZoomLevel(zoomLevel);
                mapView.update();
            }
            break;

            // The three zoom getters reply synchronously with the map's values.
            case "getZoomLevel": {

                result.success(mapView.getMap().getZoomLevel());
            }
            break;

            case "getMaxZoomLevel": {

                result.success(mapView.getMap().getMaxZoomLevel());
            }
            break;

            case "getMinZoomLevel": {

                result.success(mapView.getMap().getMinZoomLevel());
            }
            break;

            // Each zoom step is followed by update() so the change is drawn at once.
            case "setZoomOut": {
                mapView.getMap().zoomOut();
                mapView.update();
            }
            break;

            case "setZoomIn": {
                mapView.getMap().zoomIn();
                mapView.update();
            }
            break;

            case "setTrafficEnabled": {
                if (call.argument("trafficEnabled") != null) {
                    boolean trafficEnabled = ((boolean) call.argument("trafficEnabled"));
                    mapView.getMap().setTrafficEnabled(trafficEnabled);
                    mapView.update();
                }
            }
            break;

            // Builds a popup from the pop_poi layout with the title, subtitle and image, adds it
            // as a marker and centres the map on it. The marker is kept in no field or list, so
            // only removeAllOverlay in cancelHyRoutePlan takes it away.
            case "setCustomPopu": {
                if (call.argument("latLong") != null) {
                    View popuView = LayoutInflater.from(mContext).inflate(R.layout.pop_poi, null);
                    ((TextView) popuView.findViewById(R.id.txt_name)).setText(call.argument("title") != null ? ((String) call.argument("title")) : "");
                    ((TextView) popuView.findViewById(R.id.txt_address)).setText(call.argument("subtitle") != null ? ((String) call.argument("subtitle")) : "");

                    ImageView imageView = popuView.findViewById(R.id.img_icon);
                    String img_url = (String) call.argument("imgUrl");
                    // Glide loads the image asynchronously and shows the placeholder until it
                    // arrives. A null or empty URL sets the placeholder directly.
                    if (!TextUtils.isEmpty(img_url))
                        Glide.with(mContext).load(img_url).placeholder(R.drawable.icon_pic_def).into(imageView);
                    else
                        imageView.setImageResource(R.drawable.icon_pic_def);

                    LatLng latLng = splitStrToArray((String)call.argument("latLong"));
                    // The offsets default to 0 horizontally and -80 vertically when not given.
                    Marker marker = (Marker) mapView.getMap().addOverlay(new MarkerOptions()
                            .position(latLng)
                            .layout(popuView)
                            .xOffset(call.argument("xOffset") != null ? (int) call.argument("xOffset") : 0)
                            .yOffset(call.argument("yOffset") != null ? (int) call.argument("yOffset") : -80));
                    mapView.getMap().setMapCenter(latLng);
                    mapView.update();
                }
            }
            break;

            // A new PoiSearch is made for each call, and its listener sends the reply when results
            // come back.
            case "PoiSearch/searchInCity": {
                // PoiSearch/searchInCity 实现
                PoiSearch poiSearch = PoiSearch.newInstance();
                poiSearch.setOnPoiSearchListner(new OnPoiSearchResultListener() {
                    @Override
                    public void onGetPoiSearchResult(int i, PoiResult poiResult) {
                        android.util.Log.d(TAG, "PoiSearch_SearchInCity onGetPoiSearchResult: i=" + i);
                        Map resultMap = new HashMap();
                        resultMap.put("code", i);
                        Gson gson = new Gson();
                        resultMap.put("PoiResult", gson.toJson(poiResult));
                        result.success(gson.toJson(resultMap));
                    }
                });

                PoiCitySearchOption option = new PoiCitySearchOption();
                option.city = (String) call.argument("city");
                option.keyword = (String) call.argument("keyword");
                // pageCapacity and pageNum are unboxed from Integer, so both arguments must be
                // supplied.
                option.pageCapacity = (Integer) call.argument("pageCapacity");
                option.pageNum = (Integer) call.argument("pageNum");
                option.sortType = ProtCommon.SortType.SORT_BY_DEFAULT;
                // The default sort is set first, and only an exact name match replaces it; an
                // unknown or absent sortType keeps the default.
                if ("SORT_BY_DISTANCE".equals(call.argument("sortType"))) {
                    option.sortType = ProtCommon.SortType.SORT_BY_DISTANCE;
                }
                if ("SORT_BY_FIELD".equals(call.argument("sortType"))) {
                    option.sortType = ProtCommon.SortType.SORT_BY_FIELD;
                }
                if ("SORT_BY_MIXED".equals(call.argument("sortType"))) {
                    option.sortType = ProtCommon.SortType.SORT_BY_MIXED;
                }
                poiSearch.searchInCity(option);
            }
            break;

            // Follows the same reply path as searchInCity, but limits the search to a box.
            case "PoiSearch/searchInBound": {
                // PoiSearch/searchInBound 实现
                android.util.Log.d(TAG, "onMethodCall: PoiSearch_SearchInBound");
                PoiSearch poiSearch = PoiSearch.newInstance();
                poiSearch.setOnPoiSearchListner(new OnPoiSearchResultListener() {
                    @Override
                    public void onGetPoiSearchResult(int i, PoiResult poiResult) {
                        android.util.Log.d(TAG, "PoiSearch_SearchInBound onGetPoiSearchResult: i=" + i);
                        Map resultMap = new HashMap();
                        resultMap.put("code", i);
                        Gson gson = new Gson();
                        resultMap.put("PoiResult", gson.toJson(poiResult));
                        result.success(gson.toJson(resultMap));
                    }
                });

                PoiBoundSearchOption option = new PoiBoundSearchOption();
                // latLngBounds holds "lon,lat" strings. The first becomes the northeast corner and
                // the second the southwest corner, so fewer than two entries makes get(1) throw.
                List<String> latLngBounds = (List<String>) call.argument("latLngBounds");
                List<LatLng> pointArray = parseToList(latLngBounds);
                LatLngBounds bounds = new LatLngBounds();
                bounds.northeast = pointArray.get(0);
                bounds.southwest = pointArray.get(1);
                option.latLngBounds = bounds;
                option.keyword = (String) call.argument("keyword");
                option.pageCapacity = (Integer) call.argument("pageCapacity");
                option.pageNum = (Integer) call.argument("pageNum");

                // Unlike searchInCity, no default is assigned here, so when nothing matches the
                // option keeps its own initial sort type.
                if ("SORT_BY_DEFAULT".equals(call.argument("sortType"))) {
                    option.sortType = ProtCommon.SortType.SORT_BY_DEFAULT;
                }
                if ("SORT_BY_DISTANCE".equals(call.argument("sortType"))) {
                    option.sortType = ProtCommon.SortType.SORT_BY_DISTANCE;
                }
                if ("SORT_BY_FIELD".equals(call.argument("sortType"))) {
                    option.sortType = ProtCommon.SortType.SORT_BY_FIELD;
                }
                if ("SORT_BY_MIXED".equals(call.argument("sortType"))) {
                    option.sortType = ProtCommon.SortType.SORT_BY_MIXED;
                }
                // An invalid bound search is logged and answered with an error. The listener is
                // then never called.
                try {
                    poiSearch.searchInBound(option);
                } catch (IllegalSearchArgumentException e) {
                    e.printStackTrace();
                    result.error("INVALID_ARGUMENT", e.getMessage(), null);
                }
            }
            break;

            // Without a planned route, a toast is shown and the call returns with no reply.
            // Otherwise NavigatorActivity is started.
            case "startNavi": {
                if(!CldRoutePlaner.getInstance().hasPlannedRoute()) {
                    Toast.makeText(mContext, "请先规划路径！", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent(mActivity, NavigatorActivity.class);
                // Starting an activity from a context that may not be an Activity needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
            break;

            // Does something only after setOnGuideListener has created the navigator view. It also
            // clears the locator's listener.
            case "stopNavi": {
                if (mNavigatorView != null) {
                    mNavigatorView.stopNavi();
                    CldLocator.setLocationListener(null);
                }
            }
            break;

            case "setOnGuideListener": {
                // The navigator is initialised on this map view. Its reference is kept for
                // dispose(). It takes the map out of the view that shows it, and shows in its place.
                ViewGroup mapParent = (ViewGroup) mapView.getParent();
                if (mapParent != null) mapParent.removeView(mapView);
                mNavigatorView = CldNavigator.getInstance().init(mActivity, mapView);
                if (mapParent != null) mapParent.addView(mNavigatorView);
                // A one-element array lets the anonymous listener flip the flag. Only the first
                // HUD update that has guide data answers the call, because a Flutter result can be
                // replied to only once.
                final boolean[] hudReplied = {false};
                mNavigatorView.setOnGuideListener(new IOnGuideListener() {
                    // Arrival, speed, city-change and re-planning callbacks are all left empty, so
                    // only HUD updates reach Dart.
                    @Override
                    public void onArrivePass(Object o) {

                    }

                    @Override
                    public void onArriveDest() {

                    }

                    @Override
                    public void onArriveDestNear() {

                    }

                    @Override
                    public void onOverSpeed(int i) {

                    }

                    @Override
                    public void onCityChange(String s, String s1) {

                    }

                    @Override
                    public void onYaWingPlanStart() {

                    }

                    @Override
                    public void onYaWingPlanSuccess() {

                    }

                    @Override
                    public void onYaWingPlanFail(int i) {

                    }

                    @Override
                    public void onHudUpdate(CldHudInfo cldHudInfo) {
                        if (cldHudInfo != null && cldHudInfo != null) {
                            if (cldHudInfo.getHudGuide() == null) {
                                return;
                            }
                            if (cldHudInfo.getHudGuide() == null) {
                                return;
                            }

                            // Remaining distance and time are read from the navigator view rather
                            // than from cldHudInfo.
                            final int distance = mNavigatorView.getDestRemainDistance();
                            final int time = mNavigatorView.getDestRemainTime();
                            Log.i(TAG, "distance:" + distance + "," + "time:" + time);
                            Map map = new HashMap();
                            map.put("destRemainDistance", distance);
                            map.put("destRemainTime", time);
                            if (!hudReplied[0]) {
                                hudReplied[0] = true;
                                result.success(map);
                            }
                        }
                    }
                });
            }
            break;

            case "Overlay/MapPolygon": {
                //添加多边形 latLong 为填充颜色中心点 polygonPoints 为 填充点
                List<LatLng> polygonPointList = new ArrayList<>();
                if (call.argument("polygonPoints") != null) {
                    polygonPointList = parseToList((List<String>) call.argument("polygonPoints"));
                }
                CldMap map = mapView.getMap();
                LatLng centerLatLng ;

                // Colours are Color.parseColor strings in "#AARRGGBB" form, so the fill default is
                // the border colour with alpha 1A. borderWidth defaults to 4 and zIndex to 10.
                String borderColor = call.argument("borderColor") != null ? (String) call.argument("borderColor") : "#FF50A1FF";
                int borderWidth = call.argument("borderWidth") != null ? ((int) call.argument("borderWidth")) : 4;
                String fillColor = call.argument("fillColor") != null ? (String) call.argument("fillColor") : "#1A50A1FF";
                int zIndex = call.argument("zIndex") != null ? ((int) call.argument("zIndex")) : 10;

                // Without latLong, the polygon is given a default-constructed LatLng as its
                // position.
                if (call.argument("latLong") != null) {
                    centerLatLng = splitStrToArray((String)call.argument("latLong"));
                } else {
                    centerLatLng = new LatLng();
                }
                // Replaces the polygen reference, so only this polygon can be removed later by
                // removeOverlayPolygon.
                polygen =  (MapPolygon) map.addOverlay(
                        new PolygonOptions()
                                .borderColor(Color.parseColor(borderColor))
                                .borderWidth(borderWidth)
                                .fillColor(Color.parseColor(fillColor))
                                .zIndex(zIndex)
                                .points(polygonPointList)
                                .position(centerLatLng));

                // The map centres on latLong if it was given, otherwise on the first polygon
                // point. With neither, the centre is left unchanged.
                if (call.argument("latLong") != null) {
                    mapView.getMap().setMapCenter(centerLatLng);
                } else {
                    if (polygonPointList != null && polygonPointList.size() > 0) {
                        mapView.getMap().setMapCenter(polygonPointList.get(0));
                    }
                }
                mapView.getMap().update();
            }
            break;

            // Removes only the polygon held in polygen and does nothing before any polygon has
            // been added.
            case "Overlay/removeOverlayPolygon": {
                if (polygen != null) {
                    mapView.getMap().removeOverlay(polygen);
                    mapView.update();
                }
            }
            break;

            // Nothing is added without latLong. The defaults are text colour "#FF50A1FF", font
            // size 10, empty content, background "#1A50A1FF" and offsets 0 and -80. The map then
            // centres on the text's position.
            case "Overlay/MapText": {
                if (call.argument("latLong") != null) {
                    CldMap map = mapView.getMap();
                    text = (MapText) map.addOverlay(new TextOptions()
                            .textColor(Color.parseColor((call.argument("textColor") != null ? (String) call.argument("textColor") : "#FF50A1FF")))
                            .position(splitStrToArray((String)call.argument("latLong")))
                            .fontsize(call.argument("fontsize") != null ? (int) call.argument("fontsize") : 10)
                            .content(call.argument("content") != null ? (String) call.argument("content") : "")
                            .bgColor(Color.parseColor((call.argument("bgColor") != null ? (String) call.argument("bgColor") : "#1A50A1FF")))
                            .xOffset(call.argument("xOffset") != null ? (int) call.argument("xOffset") : 0)
                            .yOffset(call.argument("yOffset") != null ? ((int) call.argument("yOffset")) : -80)
                            .alignType(2));

                    map.setMapCenter(splitStrToArray((String)call.argument("latLong")));
                    mapView.update();
                }
            }
            break;

            // Removes only the text held in the text field.
            case "Overlay/removeOverlayText": {
                if (text != null) {
                    mapView.getMap().removeOverlay(text);
                    mapView.update();
                }
            }
            break;

            // pointsArray is a list of "lon,lat" strings. The colour defaults to "#FF50A1FF" and
            // the width to 10, and the map centres on the first point.
            case "Overlay/MapPolyLine": {
                //显示polyLine
                if (call.argument("pointsArray") != null) {
                    CldMap map = mapView.getMap();
                    List<LatLng> pointArray = parseToList((List<String>)call.argument("pointsArray"));
                    line = (MapPolyLine) map.addOverlay(new PolyLineOptions()
                            .color(Color.parseColor((call.argument("color") != null ? (String) call.argument("color") : "#FF50A1FF")))
                            .points(pointArray)
                            .width(call.argument("width") != null ? (int) call.argument("width") : 10));
                    if (pointArray != null && pointArray.size() > 0) {
                        map.setMapCenter(pointArray.get(0));
                    }
                    mapView.update();
                }
            }
            break;

            // Removes only the polyline held in the line field.
            case "Overlay/removeOverlayLine": {
                if (line != null) {
                    mapView.getMap().removeOverlay(line);
                    mapView.update();
                }
            }
            break;

            // Nothing is added without latLong. The defaults are radius 300, fill "#2650A1FF",
            // border "#FF50A1FF" and border width 4. Unlike the other shapes, the map is not
            // recentred.
            case "Overlay/MapCircle": {
                //添加圆形
                if (call.argument("latLong") != null) {
                    CldMap map = mapView.getMap();
                    Log.d("addMapCircle", call.arguments.toString());
                    circle = (MapCircle) map.addOverlay(new CircleOptions()
                            .position(splitStrToArray((String)call.argument("latLong")))
                            .radius(call.argument("radius") != null ? (int) call.argument("radius") : 300)
                            .fillColor(Color.parseColor((call.argument("fillColor") != null ? (String) call.argument("fillColor") : "#2650A1FF")))
                            .borderColor(Color.parseColor((call.argument("borderColor") != null ? (String) call.argument("borderColor") : "#FF50A1FF")))
                            .borderWidth(call.argument("borderWidth") != null ? (int) call.argument("borderWidth") : 4));
                    circleList.add(circle);
                    mapView.update();
                }
            }
            break;

            // Each heatmap spot is two overlays at the same point: a marker whose layout is a
            // HotPowerView sized by radius (default 0) and shifted by -50, and a black title text
            // at font size 28 shifted by -180. Both go into their lists so removeMarker clears
            // them.
            case "Overlay/Heatmap": {
                //添加热力图
                if (call.argument("latLong") != null) {
                    CldMap map = mapView.getMap();
                    Log.d("addMapCircle", call.arguments.toString());

                    HotPowerView hotPowerView= new HotPowerView(mContext);
                    int radius = call.argument("radius") != null ? (int) call.argument("radius") : 0;
                    List gradient = (List) call.argument("gradient");
                    String borderColor = (String)call.argument("borderColor");
                    int borderWidth = call.argument("borderWidth") != null ? (int) call.argument("borderWidth") : 0;
                    String title = (String)call.argument("title");

                    hotPowerView.setHotPowerViewSize(radius);

                    // With fewer than two gradient entries, the view keeps its own colours. A null
                    // entry among the first two falls back to HotPowerView.RED_131.
                    if(gradient != null && gradient.size() >= 2) {
                        int startColor = gradient.get(0) != null ? Color.parseColor((String)gradient.get(0)) : HotPowerView.RED_131;
                        int endColor = gradient.get(1) != null ? Color.parseColor((String)gradient.get(1)) : HotPowerView.RED_131;
                        hotPowerView.setPrimaryColor(startColor, endColor);
                    }

                    // An absent borderColor uses HotPowerView.YELLOW, and the border width
                    // defaults to 0.
                    hotPowerView.setBorder(borderColor != null ? Color.parseColor(borderColor) : HotPowerView.YELLOW, borderWidth);

                    Overlay overlay = map.addOverlay(new MarkerOptions()
                            .position(splitStrToArray((String)call.argument("latLong")))
                            .layout(hotPowerView)
                            .xOffset(0)
                            .yOffset(-50));
                    hotPowerList.add(overlay);
                    MapText mapTextOverlay = (MapText) map.addOverlay(new TextOptions()
                            .textColor(Color.parseColor("#000000"))
                            .position(splitStrToArray((String)call.argument("latLong")))
                            .fontsize(7*4)
                            .content(TextUtils.isEmpty(title) ? "" : title)
                            .xOffset(0)
                            .yOffset(-180));
                    hotPowerTitleList.add(mapTextOverlay);
                    mapView.update();
                }
            }
            break;


            case "Overlay/addMarker": {

                // latitude and longitude must be non-empty strings; otherwise the call returns
                // with no reply. They are parsed with Double.valueOf and passed through
                // gcjToCLDEx.
                if (call == null || TextUtils.isEmpty((CharSequence) call.argument("latitude")) || TextUtils.isEmpty((CharSequence) call.argument("longitude"))) {
                    return;
                }
                LatLng wgsLatLng = new LatLng(Double.valueOf((String) call.argument("latitude")), Double.valueOf((String) call.argument("longitude")));
                LatLng latLng = CldCoordUtil.gcjToCLDEx(wgsLatLng);

                String title = "";
                if (call.argument("title") != null) {
                    title = (String) call.argument("title");
                }

                String subTitle = "";
                if (call.argument("subtitle") != null) {
                    subTitle = (String) call.argument("subtitle");
                }
                int type = 0;
                if (call.argument("type") != null) {
                    type = (int)call.argument("type");
                }
                Drawable icon = null;
                // Types 0 to 10 each pick an icon, and any other value falls back to the type 0
                // driver icon.
                if(type ==0){
                    icon = mContext.getResources().getDrawable(R.mipmap.transport_marker_driver);
                }else if(type ==1){
                    icon = mContext.getResources().getDrawable(R.mipmap.transport_marker_car);
                }else if(type ==2){
                    icon = mContext.getResources().getDrawable(R.mipmap.transport_marker_park);
                }else if(type ==3){
                    icon = mContext.getResources().getDrawable(R.mipmap.transport_marker_set);
                }else if(type ==4){
                    icon = mContext.getResources().getDrawable(R.mipmap.transport_marker_site);
                }else if(type ==5){
                    icon = mContext.getResources().getDrawable(R.mipmap.transport_marker_station);
                }else if(type ==6){
                    icon = mContext.getResources().getDrawable(R.mipmap.transport_marker_substation);
                }else if(type ==7){
                    icon = mContext.getResources().getDrawable(R.mipmap.transport_marker_load);
                }else if(type ==8){
                    icon = mContext.getResources().getDrawable(R.mipmap.transport_marker_unload);
                }else if(type ==9){
                    icon = mContext.getResources().getDrawable(R.mipmap.transport_marker_ship);
                }else if(type ==10){
                    icon = mContext.getResources().getDrawable(R.mipmap.transport_marker_robot);
                }else{
                    icon = mContext.getResources().getDrawable(R.mipmap.transport_marker_driver);
                }
                // The marker is made clickable so its click listener can toggle the label.
                Marker curentMarker = (Marker) mapView.getMap().addOverlay(new MarkerOptions().position(latLng).icon(icon));
                curentMarker.setAlignType(512);
                curentMarker.setCanClick(true);
                // A click toggles the visibility of the label stored at the marker's bundle index.
                // Returning false is the value passed back to the SDK.
                curentMarker.setOnClickListener(new IOverlayOnClickListener() {
                    @Override
                    public boolean onClick(Overlay overlay, int i) {
                        Bundle bundle = overlay.getBundle();
                        if (bundle != null) {
                            int index = bundle.getInt("index", 0);
                            if (titleMarkerList.get(index).isVisible()) {
                                titleMarkerList.get(index).setVisible(false);
                            } else {
                                titleMarkerList.get(index).setVisible(true);
                            }
                        }
                        return false;
                    }
                });
                // The index is markerList's size before the add. For example, the third marker
                // gets 2, which is also its label's position because both lists are appended
                // together below.
                Bundle bundle = new Bundle();
                bundle.putInt("index", markerList.size());
                curentMarker.setBundle(bundle);
                markerList.add(curentMarker);
                // The label starts hidden, as showMapMarker creates it invisible.
                titleMarkerList.add(showMapMarker(latLng, title));
                mapView.update();
            }
            break;

            // Removes every listed marker, label, circle and heatmap overlay, plus the
            // click-location marker. Clearing the lists restarts marker indices at 0. Overlays
            // held only in polygen, text or line stay on the map.
            case "Overlay/removeMarker": {
                mapView.getMap().removeOverlay(markerList);
                mapView.getMap().removeOverlay(titleMarkerList);
                mapView.getMap().removeOverlay(circleList);
                mapView.getMap().removeOverlay(hotPowerList);
                mapView.getMap().removeOverlay(hotPowerTitleList);
                if (clickCurrentCircle  != null) {
                    mapView.getMap().removeOverlay(clickCurrentCircle);
                    clickCurrentCircle = null;
                }
                markerList.clear();
                titleMarkerList.clear();
                circleList.clear();
                hotPowerList.clear();
                hotPowerTitleList.clear();
                mapView.update();
            }
            break;

            case "Overlay/removeOverlayCircle": {
                if (circle != null) {
                    mapView.getMap().removeOverlay(circle);
                    mapView.update();
                }
            }
            break;

            // The points are converted like other "lon,lat" lists. No update() call follows here.
            case "zoomToSpan": {
                if (call.argument("pointsArray") != null) {
                    ArrayList<LatLng> points = parseToList((List<String>)call.argument("pointsArray"));
                    if (mapView.getMap() != null) {
                        mapView.getMap().zoomToSpan(points);
                    }
                }
            }
            break;

            // Cancels and clears the route, then removes every overlay on the map, including ones
            // held in the fields and lists.
            case "cancelHyRoutePlan": {
                //清除路线规划
                CldMapApi.cancelWholeRoute();
                //清路线
                CldRoute.clearRoute();
                //移除覆盖物
                mapView.getMap().removeAllOverlay();
                mapView.update();
            }
            break;

            // Runs the same teardown as the platform's dispose(). The Flutter reply is not sent.
            case "removeCldMapView":{
                dispose();
            }
            break;

            // Both names are answered at once with null, and the listener change runs after the
            // switch.
            case "allow_click_location":
            case "prohibit_click_location":
                result.success(null);
                break;

            default:
                result.notImplemented();
                break;
        }
        // These two names are answered by their case above; the action itself runs in this
        // block.
        if ("allow_click_location".equals(call.method)) {
            // An optional initial latLng places the click marker straight away. The location icon
            // is hidden while click selection is on.
            if (call.argument("latLng") != null) {
                setClickLocation(splitStrToArray((String)call.argument("latLng")));
            }
            mapView.getMap().setLocationIconEnabled(false);
            CldMap.OnMapClickListener listener = new CldMap.OnMapClickListener() {
                @Override
                public void OnMapClick(com.belbetra.mapapi.model.LatLng latLng) {
                    // A plain map click places the marker at the tapped position.
                    setClickLocation(latLng);
                }

                @Override
                public boolean OnMapPoiClick(MapPoi mapPoi) {
                    // A POI tap uses the POI's position. Returning false is the value passed back
                    // to the SDK.
                    setClickLocation(mapPoi.position);
                    return false;
                }
            };
            mapView.getMap().setOnMapClickListener(listener);
        } else if ("prohibit_click_location".equals(call.method)) {
            // Shows the location icon again and replaces the click listener with one that does
            // nothing. The last click marker stays until removeMarker.
            mapView.getMap().setLocationIconEnabled(true);
            CldMap.OnMapClickListener listener = new CldMap.OnMapClickListener() {
                @Override
                public void OnMapClick(com.belbetra.mapapi.model.LatLng latLng) {
                }

                @Override
                public boolean OnMapPoiClick(MapPoi mapPoi) {
                    return false;
                }
            };
            mapView.getMap().setOnMapClickListener(listener);
        }
    }

    /**
     * Gives an empty string for null instead of Gson's "null".
     */
    public String toJson(Object o) {
        if (o == null) {
            return "";
        }
        Gson gson = new Gson();
       return gson.toJson(o);
    }

    /**
     * Keeps at most one click marker: the old one is removed first. Dart receives
     * "current_location" with the position converted by cldToGCJ, as JSON. Without a method
     * channel, only the marker is placed.
     */
    private void setClickLocation(LatLng latLng) {
        if (clickCurrentCircle != null) {
            mapView.getMap().removeOverlay(clickCurrentCircle);
            clickCurrentCircle = null;
        }
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_current_location);
        clickCurrentCircle  = (Marker)mapView.getMap().addOverlay(new MarkerOptions().position(latLng).icon(drawable));
        if(methodChannel!=null){
            String location = toJson(CldCoordUtil.cldToGCJ(latLng));
            methodChannel.invokeMethod("current_location", location);
        }
        mapView.update();
    }


    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. At density 1.5, 8 dp gives
     * 12.5, which becomes 12, and 2 dp gives 3.5, which becomes 3.
     */
    private int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Builds a padded TextView with a rounded white background and adds it as a marker shifted by
     * -100. The marker is returned invisible for addMarker's click listener to toggle.
     */
    private Marker showMapMarker(LatLng geoPoint, String text) {
        TextView textView = new TextView(mContext);
        textView.setPadding(dp2px(mContext, 8), dp2px(mContext, 2), dp2px(mContext, 8), dp2px(mContext, 2));
        textView.setBackgroundResource(R.drawable.rectangle_white_7dp);
        textView.setText(TextUtils.isEmpty(text) ? "" : text);

        Marker marker = (Marker) mapView.getMap().addOverlay(new MarkerOptions()
                .position(geoPoint)
                .layout(textView)
                .xOffset(0)
                .yOffset(-100));
        marker.setVisible(false);
        return marker;
    }

    /**
     * Parses a JSON array and maps each element to cls with Gson. Any error is logged, and the
     * elements parsed before it are returned, so input that is not an array gives an empty list.
     */
    public static <T> List<T> getObjectList(String json, Class<T> cls) {
        List<T> list = new ArrayList<T>();
        try {
            Gson gson = new Gson();
            for (final JsonElement elem : new JsonParser().parse(json).getAsJsonArray()) {
                list.add(gson.fromJson(elem, cls));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The string is "lon,lat": the first part is longitude. For example, "116.40,39.90" gives
     * longitude 116.40 and latitude 39.90 before gcjToCLDEx. Fewer than two parts throws on
     * split[1], extra parts are ignored and non-numeric parts throw NumberFormatException.
     */
    public LatLng splitStrToArray(String strData) {
        LatLng latLng = new LatLng();
        String[] split = strData.split(",");
        double[] pointDataArray = {Double.valueOf(split[0]), Double.valueOf(split[1])};
        latLng.longitude = pointDataArray[0];
        latLng.latitude = pointDataArray[1];
        return CldCoordUtil.gcjToCLDEx(latLng);
    }

    /**
     * Parses a fastjson array whose elements, as strings, are "lon,lat" points. A null or empty
     * array gives an empty list.
     */
    public ArrayList<LatLng> lanlonJsonToList(String dataStr) {
        JSONArray array = JSONArray.parseArray(dataStr);
        ArrayList list = new ArrayList();
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                String pointStr = array.get(i).toString();
                LatLng latLng = splitStrToArray(pointStr);
                list.add(latLng);
            }
        }
        return list;
    }

    /**
     * A null or empty list gives an empty result. Otherwise each "lon,lat" string is converted in
     * order, as the polygon, polyline, fence, bound-search and zoomToSpan cases expect.
     */
    public ArrayList<LatLng> parseToList(List<String> strArray) {
        ArrayList list = new ArrayList();
        if (strArray != null && strArray.size() > 0) {
            for (int i = 0; i < strArray.size(); i++) {
                String pointStr = strArray.get(i);
                LatLng latLng = splitStrToArray(pointStr);
                list.add(latLng);
            }
        }
        return list;
    }

    private void startLocation(int locationMode,int spanMs) {
        // Whether the client is new is noted first, because only a new client gets the listener
        // registered below.
        boolean isNewClient = locationClient == null;
        if (isNewClient) {
            locationClient = new CldLocationClient(mContext);
        }
        // A running client is stopped so the new options take effect when it restarts below.
        if (locationClient.isStarted()) {
            locationClient.stop();
        }
        CldLocationOption locationOption = new CldLocationOption();
        locationOption.setLocationMode(locationMode);
        locationOption.setNetworkScanSpan(spanMs);
        locationClient.setLocOption(locationOption);
        ICldLocationListener locationListener = new ICldLocationListener() {
            @Override
            public void onReceiveLocation(CldLocation cldLocation) {
                // Each fix is stored, re-centers the map and goes to a listening location
                // stream. The SDK coordinates are used as received, without conversion.
                curLat = cldLocation.getLatitude();
                curLon  = cldLocation.getLongitude();
                Log.i(TAG,"curLat:"+curLat+",curLon:"+curLon);
                mapView.getMap().setNMapCenter(new LatLng(curLat,curLon));
                mapView.update();
                if (mEventSink != null) mEventSink.success(new Gson().toJson(new LatLng(curLat,curLon)));
            }
        };
        // The listener is registered once per client, so repeated calls do not stack listeners.
        // Later listener objects are not registered.
        if (isNewClient) {
            locationClient.registerLocationListener(locationListener);
        }
        locationClient.start(); // 开始定位
    }

    private void stopLocation() {
        // Does nothing before the first startLocation. The client is kept so a later start reuses
        // it.
        if (locationClient != null) {
            locationClient.stop(); // 停止定位
        }
    }

    /**
     * Minutes are rounded up. 3725 s gives "1小时3分钟" and 59 s gives "1分钟".
     */
    private String timeFormatted(long timeTotalSecond) {
        // The hour uses long division. For example, 3600 s gives hour 1 and 0 remaining seconds,
        // so "1小时0分钟", and 0 s gives "0分钟".
        String timeFormat = "";
        long hour = 0;
        long minute = 0;
        if (timeTotalSecond >= 3600) {
            hour = Math.round(Math.floor(timeTotalSecond / 3600));
            minute = Math.round(Math.ceil((timeTotalSecond % 3600) / 60.0));
            timeFormat = hour + "小时" + minute + "分钟";
        } else {
            minute = Math.round(Math.ceil((timeTotalSecond) / 60.0));
            timeFormat = minute + "分钟";
        }
        return timeFormat;
    }



    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        // Location fixes reach Dart only after this sink is stored.
        mEventSink = events;
    }

    @Override
    public void onCancel(Object arguments) {
        // Cancelling the stream stops location updates, but mEventSink stays set.
        stopLocation();
    }

}
