/*
 * Connects a Flutter method channel to a native map view. doMethodCall switches on the method
 * name, reads the arguments and acts on the map: it draws or removes overlays, moves the camera,
 * runs POI searches and route planning, and answers through the Result. Coordinates parsed by this
 * class's own helpers pass through gcjToCLDEx before they reach the map, and points sent back to
 * Dart (taps, current position, map centre) are converted with cldToGCJ. Markers, title bubbles,
 * circles and heat-map pieces are kept in lists so one call can remove them together, while the
 * latest polyline, polygon and text are kept in single fields. Events go to Dart through
 * methodChannel.invokeMethod, and a waitForMap call made before onMapLoaded is held until loading
 * finishes.
 */
package com.synenix.cldmap_flutter_map.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.belbetra.base.CldBase;
import com.google.gson.Gson;
import com.belbetra.mapapi.map.CircleOptions;
import com.belbetra.mapapi.map.CldMap;
import com.belbetra.mapapi.map.MapPoi;
import com.belbetra.mapapi.map.MapView;
import com.belbetra.mapapi.map.Marker;
import com.belbetra.mapapi.map.MarkerOptions;
import com.belbetra.mapapi.map.OverlayOptions;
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
import com.belbetra.navisdk.hy.routeplan.CldHYRoutePlaner;
import com.belbetra.navisdk.hy.routeplan.HYRoutePlanParm;
import com.belbetra.navisdk.routeplan.CldRoutePlaner;
import com.belbetra.navisdk.routeplan.RoutePlanNode;
import com.belbetra.navisdk.util.view.CldProgress;
import com.belbetra.navisdk.utils.CldModeUtils;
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
import com.synenix.cldmap_flutter_map.MyMethodCallHandler;
import com.synenix.cldmap_flutter_map.R;
import com.synenix.cldmap_flutter_map.activity.NavigatorActivity;
import com.synenix.cldmap_flutter_map.model.BitmapDescriptor;
import com.synenix.cldmap_flutter_map.overlays.heatmap.HotPowerView;
import com.synenix.cldmap_flutter_map.utils.Const;
import com.synenix.cldmap_flutter_map.utils.ConvertUtil;
import com.synenix.cldmap_flutter_map.utils.LogUtil;

import hmi.packages.HPDefine;

import io.flutter.Log;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the channel handler, as the CldMapOptionsSink handed to
 * ConvertUtil.interpretCldMapOptions in map#update, and as a click and long-click listener. cldMap
 * is read from the view once in the constructor, and doMethodCall does nothing when it was null.
 */
public class MapController implements MyMethodCallHandler, CldMapOptionsSink, CldMap.OnMapClickListener, CldMap.OnMapLongClickListener {
    private static final String CLASS_NAME = "MapController";
    private static final String TAG = "FlutterMapViewPlugin";
    /**
     * Pushes events to Dart: map#onTap, map#onLongPress and the route-planning outcomes. Every use
     * checks it for null first, so a controller built with a null channel stays silent.
     */
    private final MethodChannel methodChannel;
    /**
     * Fixed at construction. Many cases call mapView.getMap() again instead, while the
     * options-sink setters and the null guard in doMethodCall use this field.
     */
    private final CldMap cldMap;
    private final MapView mapView;
    public int[] myArray = new int[0];
    /**
     * A titled marker's bundle holds the index of its title bubble in titleMarkerList, and an
     * untitled marker holds -1. The other lists only serve bulk removal in
     * Overlay/removeMarker.
     */
    private List<Overlay> markerList = new ArrayList<>();
    private List<Overlay> titleMarkerList = new ArrayList<>();
    /**
     * circleList is also emptied by Overlay/removeOverlayCircle, which removes every tracked
     * circle in one call.
     */
    private List<Overlay> circleList = new ArrayList<>();
    /**
     * hotPowerList holds the marker that carries each HotPowerView, and hotPowerTitleList holds
     * the text drawn with it. Each addHeatMap call that draws appends one entry to each list.
     */
    private List<Overlay> hotPowerList = new ArrayList<>();
    private List<Overlay> hotPowerTitleList = new ArrayList<>();
    /**
     * Set only by onMapLoaded and never reset, so every waitForMap that arrives after loading is
     * answered at once.
     */
    private boolean mapLoaded = false;
    /**
     * Holds at most one waitForMap result that arrived while the map was still loading.
     * onMapLoaded answers it and sets the field back to null.
     */
    private MethodChannel.Result mapReadyResult;
    /**
     * Each of these three fields keeps only the overlay from the last add call of its kind. The
     * matching remove case therefore acts on that one overlay only.
     */
    private MapPolygon polygen;
    private MapPolyLine line;
    private MapText text;
    /**
     * Static, so it is shared by every controller in the process. Only onMapLoaded sets it, on the
     * first load in debug mode.
     */
    private static boolean hasStarted = false;

    /**
     * The map is taken from the view here and kept in the final cldMap field, so the view must
     * already hold its map when the controller is built.
     */
    public MapController(MethodChannel methodChannel, MapView mapView) {
        this.methodChannel = methodChannel;
        this.mapView = mapView;
        cldMap = mapView.getMap();
    }

    /**
     * Builds the title bubble for a marker: a padded TextView with the rectangle_white_7dp
     * background, used as the marker's layout, with yOffset -100, and added hidden. The padding
     * comes from dp2px, so it scales with screen density. The click listener set in
     * Overlay/addMarker shows and hides the returned marker.
     */
    private Marker showMapMarker(LatLng location, final String title) {
        final Context ctx = mapView.getContext();
        //自定义点标注样式
        TextView textview = new TextView(ctx);
        int horizontalPadding = dp2px(ctx, 8);
        int verticalPadding = dp2px(ctx, 2);
        textview.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        textview.setBackgroundResource(R.drawable.rectangle_white_7dp);
        // A null or empty title gives an empty bubble, since setText gets an empty string rather
        // than null.
        textview.setText(TextUtils.isEmpty(title) ? "" : title);
        OverlayOptions overlayOptions = new MarkerOptions()
                .position(location)//设置位置
                .layout(textview)
                .xOffset(0)
                .yOffset(-100);
        Marker locationMarker = (Marker) mapView.getMap().addOverlay(overlayOptions);
        // Added hidden; in this class only the owning marker's click listener changes its
        // visibility.
        locationMarker.setVisible(false);
        return locationMarker;
    }

    /**
     * Draws one heat point as two overlays. The first is a marker whose layout is a HotPowerView
     * sized by radius and coloured from gradient and the border settings; the second is a text
     * title. Both go into their lists, so Overlay/removeMarker clears them. Nothing is drawn when
     * latLong is absent. The Overlay/Heatmap case sends the reply after this returns.
     */
    public void addHeatMap(MethodCall call, MethodChannel.Result result) {
        Context context = mapView.getContext();
        if (call.argument("latLong") != null) {
            CldMap cldMap = mapView.getMap();
            //设置数据
            Log.d("addMapCircle", call.arguments.toString());
            HotPowerView hotPowerView = new HotPowerView(context);
            // radius and borderWidth default to 0 when absent. Both are cast straight to int, so
            // they must arrive from Dart as whole numbers.
            int radius = 0;
            if (call.argument("radius") != null) {
                radius = (int) call.argument("radius");
            }
            List<String> gradient = (List<String>) call.argument("gradient");
            String borderColor = (String) call.argument("borderColor");
            int borderWidth = 0;
            if (call.argument("borderWidth") != null) {
                borderWidth = (int) call.argument("borderWidth");
            }
            String title = (String) call.argument("title");
            hotPowerView.setHotPowerViewSize(radius);
            //设置颜色值
            if (gradient != null && gradient.size() >= 2) {
                hotPowerView.setPrimaryColor(gradient.get(0) != null ? Color.parseColor(gradient.get(0)) : HotPowerView.RED_131, gradient.get(1) != null ? Color.parseColor(gradient.get(1)) : HotPowerView.RED_131);
            }

            //设置描边颜色，描边宽度
            int borderCol = borderColor != null ? Color.parseColor(borderColor) : HotPowerView.YELLOW;
            hotPowerView.setBorder(borderCol, borderWidth);
            // The position comes from ConvertUtil.splitStrToArray, not from this class's parser of
            // the same name. The title below parses the same string again, so both overlays use
            // the same point.
            OverlayOptions hpOp = new MarkerOptions().position(ConvertUtil.splitStrToArray((String) call.argument("latLong"))).layout(hotPowerView).xOffset(0).yOffset(-50);
            Overlay marker = cldMap.addOverlay(hpOp);
            hotPowerList.add(marker);

            //创建热力点标题
            OverlayOptions wtOp = new TextOptions().textColor(0xFF000000).position(ConvertUtil.splitStrToArray((String) call.argument("latLong"))).fontsize(28)//字号
                    .content(TextUtils.isEmpty(title) ? "" : title).xOffset(0).yOffset(-180);//y轴偏移量
            MapText aPoiText = (MapText) cldMap.addOverlay(wtOp);
            hotPowerTitleList.add(aPoiText);
            mapView.update();
        }
    }

    /**
     * Dispatches every channel call by method name. Each case reads its own arguments, acts on the
     * map and, in most cases, replies on result before breaking. The two POI search cases instead
     * reply from their search listener. Arguments are cast straight to the expected Java types, so
     * a value of another type from Dart throws ClassCastException.
     */
    @Override
    public void doMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        LogUtil.i(CLASS_NAME, "doMethodCall===>" + methodCall.method);
        LogUtil.i(CLASS_NAME, "doMethodCall===>" + methodCall.method);
        // cldMap is final and fixed in the constructor, so when it is null no case can run.
        if (cldMap == null) {
            LogUtil.w(CLASS_NAME, "onMethodCall amap is null!!!");
            return;
        }
        // Installed again on every call. Plain taps and POI taps both go to onMapClick, which
        // reports them to Dart as map#onTap; a POI tap sends the POI's position.
        mapView.getMap().setOnMapClickListener(new CldMap.OnMapClickListener() {
            @Override
            public void OnMapClick(LatLng latLng) {
                onMapClick(latLng);
            }

            @Override
            public boolean OnMapPoiClick(MapPoi mapPoi) {
                onMapClick(mapPoi.position);
                return false;
            }
        });
        // These are fresh for each call. setCustomPopu falls back to subtitle, which in that case
        // still holds the empty string set here.
        String title = "";
        CharSequence subtitle = "";
        switch (methodCall.method) {
            case "map#update":
                // options goes to ConvertUtil.interpretCldMapOptions with this controller as the
                // CldMapOptionsSink, whose setters appear at the end of the class.
                Object options = methodCall.argument("options");
                if (cldMap != null) {
                    ConvertUtil.interpretCldMapOptions(options, this);
                    result.success(null);
                }
                break;
            case "map#waitForMap":
                // Answered at once after onMapLoaded has run. Otherwise the result is parked in
                // mapReadyResult, and onMapLoaded answers it.
                if (mapLoaded) {
                    result.success(null);
                } else {
                    mapReadyResult = result;
                }
                break;
            case "map#clearDisk":
                result.success(null);
                break;
            case "map#setRenderFps":
                if (cldMap != null) {
                    result.success(null);
                }
                break;
            case "Overlay/addMarker":
                // Unlike the latLong cases, latitude and longitude arrive as two separate strings,
                // latitude first. Both must be non-empty, or nothing is drawn. Double.valueOf
                // throws NumberFormatException on malformed text.
                if (!TextUtils.isEmpty((String) methodCall.argument("latitude")) && !TextUtils.isEmpty((String) methodCall.argument("longitude"))) {
                    LatLng gcjLatLng = new LatLng(Double.valueOf(((String) methodCall.argument("latitude"))), Double.valueOf(((String) methodCall.argument("longitude"))));
                    LatLng cldLatLng = CldCoordUtil.gcjToCLDEx(gcjLatLng);
                    // A non-null, non-empty title decides two things: whether a title bubble is
                    // created and which index the bundle below stores.
                    if (methodCall.argument("title") != null) {
                        title = (String) methodCall.argument("title");
                        subtitle = title;
                    }
                    if (methodCall.argument("subtitle") != null) {
                        String subtitle2 = (String) methodCall.argument("subtitle");

                    }
                    if (methodCall.argument("type") != null) {
                        int type2 = (int) methodCall.argument("type");

                    }
                    Object iconObj = methodCall.argument("icon");
                    BitmapDrawable drawable = null;
                    // Without an icon argument, or when ConvertUtil cannot build a descriptor,
                    // drawable stays null and the marker is added with a null icon.
                    if (iconObj != null) {
                        // 将图标转化为bitmap用于输入
                        BitmapDescriptor bitmapDes = ConvertUtil.toBitmapDescriptor(iconObj);
                        if (bitmapDes != null) {
                            Bitmap bitmap = bitmapDes.getBitmap();
                            drawable = new BitmapDrawable(CldBase.getAppContext().getResources(), bitmap);
                        } else {
                            LogUtil.d("MarkerUtil", "无法找到icon");
                        }
                    }
                    CldMap cldMap = mapView.getMap();
                    Bundle bundle = new Bundle();
                    // The index stored in the bundle is the title bubble's position in
                    // titleMarkerList, taken before the add, or -1 without a title. The click
                    // handler reads it back to find the matching title bubble.
                    bundle.putInt("index", (title != null && !title.isEmpty()) ? titleMarkerList.size() : -1);
                    OverlayOptions overlayOptions = new MarkerOptions().extraInfo(bundle).position(cldLatLng).icon(drawable);

                    Marker marker = (Marker) cldMap.addOverlay(overlayOptions);
                    marker.setAlignType(1 << 9);
                    marker.setCanClick(true);
                    marker.setOnClickListener(new IOverlayOnClickListener() {
                        @Override
                        public boolean onClick(Overlay overlay, int index) {
                            Bundle overlayBundle = overlay.getBundle();
                            if (overlayBundle != null && overlayBundle.getInt("index", -1) >= 0) {
                                // The second read uses 0 as its default, but the check above
                                // already proved the key exists. Each click flips the bubble's
                                // visibility, so clicks alternate between show and hide. The
                                // listener returns false in every case.
                                int titleIndex = overlayBundle.getInt("index", 0);

                                // This reads titleMarkerList at the index of this marker's own
                                // title bubble; markers without a title are skipped above.
                                if (titleMarkerList.get(titleIndex).isVisible()) {
                                    titleMarkerList.get(titleIndex).setVisible(false);
                                } else {
                                    titleMarkerList.get(titleIndex).setVisible(true);
                                }
                            }
                            return false;
                        }
                    });
                    markerList.add(marker);
                    // This is the same test used for the bundle index, so the marker whose bundle
                    // holds n always has its bubble at position n of titleMarkerList.
                    if (title != null && !title.isEmpty()) {
                        Marker titleMarker = showMapMarker(cldLatLng, title);
                        titleMarkerList.add(titleMarker);
                    }
                    mapView.update();
                    result.success(null);
                }
                break;

            case "Overlay/removeMarker":
                // Overlays are removed from the map while the lists still hold them; clearing the
                // lists first would leave the overlays on screen. Clearing restarts the title
                // index kept in new markers' bundles at 0, together with titleMarkerList.
                mapView.getMap().removeOverlay(markerList);
                mapView.getMap().removeOverlay(titleMarkerList);
                // The same call also removes circles and heat maps, not only markers. The
                // polyline, polygon, text and custom popups are not in these lists and stay on the
                // map.
                mapView.getMap().removeOverlay(circleList);
                mapView.getMap().removeOverlay(hotPowerList);
                mapView.getMap().removeOverlay(hotPowerTitleList);
                markerList.clear();
                titleMarkerList.clear();
                circleList.clear();
                hotPowerList.clear();
                hotPowerTitleList.clear();
                mapView.update();
                result.success(null);
                break;
            case "Overlay/MapPolyLine":
                // pointsArray is a list of "longitude,latitude" strings parsed by parseToList;
                // width defaults to 10. Without pointsArray nothing is drawn, but the call still
                // replies.
                if (methodCall.argument("pointsArray") != null) {
                    CldMap cldMap1 = mapView.getMap();
                    List<LatLng> listone = parseToList((List<String>) methodCall.argument("pointsArray"));
                    // Color.parseColor reads eight hex digits as AARRGGBB; the default is opaque.
                    // Any malformed colour string throws IllegalArgumentException.
                    String color = "#FF50A1FF";
                    if (methodCall.argument("color") != null) {
                        color = (String) methodCall.argument("color");
                    }
                    int width = 10;
                    if (methodCall.argument("width") != null) {
                        width = (int) methodCall.argument("width");
                    }
                    OverlayOptions lineOptions = new PolyLineOptions().color(Color.parseColor(color)).points(listone).width(width);
                    line = (MapPolyLine) cldMap1.addOverlay(lineOptions);
                    // The map is centred on the first point. An empty list still adds the line but
                    // leaves the centre where it was.
                    if (listone != null && listone.size() > 0) {
                        cldMap1.setMapCenter(listone.get(0));

                    }
                    mapView.update();
                }
                result.success(null);
                break;
            case "Overlay/removeOverlayLine":
                if (line != null) {
                    mapView.getMap().removeOverlay(line);
                    mapView.update();
                }
                result.success(null);
                break;
            case "Overlay/MapPolygon": {
                // Without polygonPoints the polygon gets an empty point list. The defaults are
                // border colour #FF50A1FF, border width 4 and zIndex 10. The fill default is
                // already an int, while a fillColor string from Dart goes through
                // Color.parseColor.
                List<LatLng> listone = new ArrayList<>();
                if (methodCall.argument("polygonPoints") != null) {
                    listone = parseToList((List<String>) methodCall.argument("polygonPoints"));
                }
                CldMap cldMap1 = mapView.getMap();
                String color = "#FF50A1FF";
                if (methodCall.argument("borderColor") != null) {
                    color = (String) methodCall.argument("borderColor");
                }
                int width = 4;
                if (methodCall.argument("borderWidth") != null) {
                    width = (int) methodCall.argument("borderWidth");
                }
                int fillColor = 0x1A50A1FF;
                if (methodCall.argument("fillColor") != null) {
                    fillColor = Color.parseColor((String) methodCall.argument("fillColor"));
                }
                int zIndex = 10;
                if (methodCall.argument("zIndex") != null) {
                    zIndex = (int) methodCall.argument("zIndex");
                }
                // position defaults to an empty LatLng. It becomes the map centre only when
                // latLong is given. Otherwise the first polygon point is the centre, and with no
                // points the centre is left unchanged.
                LatLng position = new LatLng();
                if (methodCall.argument("latLong") != null) {
                    position = splitStrToArray((String) methodCall.argument("latLong"));
                }
                OverlayOptions polygonOptions = new PolygonOptions().borderColor(Color.parseColor(color)).borderWidth(width).fillColor(fillColor).zIndex(zIndex)
                        .points(listone).position(position);
                polygen = (MapPolygon) cldMap1.addOverlay(polygonOptions);
                if (methodCall.argument("latLong") != null) {
                    mapView.getMap().setMapCenter(position);
                } else {
                    if (listone != null && listone.size() > 0) {
                        mapView.getMap().setMapCenter(listone.get(0));
                    }
                }
                mapView.getMap().update();
                result.success(null);
                break;
            }
            case "Overlay/removeOverlayPolygon":
                if (polygen != null) {
                    mapView.getMap().removeOverlay(polygen);
                    mapView.update();
                }
                result.success(null);
                break;
            case "Overlay/MapText":
                // Requires latLong. The defaults are text colour #FF50A1FF, font size 10, xOffset
                // 0 and yOffset -80. When content is given it becomes the text; otherwise title is
                // still the empty string set at the top of doMethodCall.
                if (methodCall.argument("latLong") != null) {
                    CldMap cldMap2 = mapView.getMap();
                    int textColor = Color.parseColor("#FF50A1FF");
                    if (methodCall.argument("textColor") != null) {
                        textColor = Color.parseColor((String) methodCall.argument("textColor"));
                    }
                    int fontSize = 10;
                    if (methodCall.argument("fontsize") != null) {
                        fontSize = (int) methodCall.argument("fontsize");
                    }
                    // The value is read as ARGB, so alpha is 0x1A.
                    int bgcolor = 0x1A50A1FF;
                    if (methodCall.argument("bgColor") != null) {
                        bgcolor = Color.parseColor((String) methodCall.argument("bgColor"));
                    }
                    TextOptions textOptions = new TextOptions().textColor(textColor)
                            .position(splitStrToArray((String) methodCall.argument("latLong")))
                            .fontsize(fontSize);
                    if (methodCall.argument("content") != null) {
                        title = (String) methodCall.argument("content");
                        subtitle = title;
                    }
                    int xOffset = 0;
                    if (methodCall.argument("xOffset") != null) {
                        xOffset = (int) methodCall.argument("xOffset");
                    }
                    int yOffset = -80;
                    if (methodCall.argument("yOffset") != null) {
                        yOffset = (int) methodCall.argument("yOffset");
                    }
                    textOptions = textOptions.content(title).bgColor(bgcolor).xOffset(xOffset).yOffset(yOffset)
                            .alignType(2);
                    text = (MapText) cldMap2.addOverlay(textOptions);
                    // latLong is parsed a second time for the centre. Both parses give the same
                    // converted point, because splitStrToArray keeps no state.
                    cldMap2.setMapCenter(splitStrToArray((String) methodCall.argument("latLong")));
                    mapView.update();
                    result.success(null);
                }
                break;
            case "Overlay/removeOverlayText":
                if (text != null) {
                    mapView.getMap().removeOverlay(text);
                    mapView.update();
                }
                result.success(null);
                break;
            case "Overlay/MapCircle":
                // The defaults are fill #2650A1FF, radius 300, border #FF50A1FF and border width
                // 4. Both colours are strings parsed here by Color.parseColor.
                if (methodCall.argument("latLong") != null) {
                    CldMap cldMap1 = mapView.getMap();
                    //设置数据
                    Log.d("addMapCircle", methodCall.arguments.toString());
                    String col = "#2650A1FF";
                    if (methodCall.argument("fillColor") != null) {
                        col = (String) methodCall.argument("fillColor");
                    }
                    //创建圆形覆盖物
                    int radius = 300;
                    if (methodCall.argument("radius") != null) {
                        radius = (int) methodCall.argument("radius");
                    }
                    String borderC = "#FF50A1FF";
                    if (methodCall.argument("borderColor") != null) {
                        borderC = (String) methodCall.argument("borderColor");
                    }
                    int borderW = 4;
                    if (methodCall.argument("borderWidth") != null) {
                        borderW = (int) methodCall.argument("borderWidth");
                    }
                    OverlayOptions circleop
                            = new CircleOptions().position(ConvertUtil.splitStrToArray((String) methodCall.argument("latLong")))//设置位置
                            .radius(radius)//设置半径
                            .fillColor(Color.parseColor(col))
                            .borderColor(Color.parseColor(borderC))
                            .borderWidth(borderW);
                    MapCircle circleOverlay = (MapCircle) cldMap1.addOverlay(circleop);
                    // Tracked in circleList, so both Overlay/removeOverlayCircle and
                    // Overlay/removeMarker can take it off the map.
                    circleList.add(circleOverlay);
                    mapView.update();
                }
                result.success(null);
                break;
            case "Overlay/removeOverlayCircle":
                // Removes every tracked circle at once and empties the list. With no circles
                // tracked, it only replies.
                if (!circleList.isEmpty()) {
                    mapView.getMap().removeOverlay(circleList);
                    circleList.clear();
                    mapView.update();
                }
                result.success(null);
                break;
            case "setCustomPopu":
                // Inflates pop_poi and fills its name and address views from title and subtitle.
                // Glide loads imgUrl into the image view asynchronously and shows icon_pic_def
                // meanwhile; with no URL the default image is set directly. The overlay is not
                // stored in any list or field of this class, so the list-based and field-based
                // remove cases do not reach it.
                if (methodCall.argument("latLong") != null) {
                    View view = LayoutInflater.from(mapView.getContext()
                    ).inflate(R.layout.pop_poi, null);
                    TextView nameView = (TextView) view.findViewById(R.id.txt_name);
                    nameView.setText(methodCall.argument("title") != null ? (CharSequence) methodCall.argument("title") : "");
                    TextView addressView = (TextView) view.findViewById(R.id.txt_address);
                    addressView.setText(methodCall.argument("subtitle") != null ? (CharSequence) methodCall.argument("subtitle") : subtitle);
                    ImageView imageView = view.findViewById(R.id.img_icon);
                    String imgUrl = (String) methodCall.argument("imgUrl");
                    if (!TextUtils.isEmpty(imgUrl)) {
                        Glide.with(mapView.getContext()).load(imgUrl).placeholder(R.drawable.icon_pic_def).into(imageView);
                    } else {
                        imageView.setImageResource(R.drawable.icon_pic_def);
                    }
                    LatLng location = splitStrToArray((String) methodCall.argument("latLong"));
                    OverlayOptions overlayOptions = new MarkerOptions()
                            .position(location)//设置位置
                            .layout(view)
                            .xOffset(methodCall.argument("xOffset") != null ? (int) methodCall.argument("xOffset") : 0)
                            .yOffset(methodCall.argument("yOffset") != null ? (int) methodCall.argument("yOffset") : -80);
                    mapView.getMap().addOverlay(overlayOptions);
                    mapView.getMap().setMapCenter(location);
                    mapView.update();
                }
                result.success(null);
                break;
            // addHeatMap does not reply, so this case answers after it returns, including when
            // latLong was missing and nothing was drawn.
            case "Overlay/Heatmap":
                addHeatMap(methodCall, result);
                result.success(null);
                break;
            case "getCurrentPosition": {
                // The position is converted with cldToGCJ before Gson serialises the LatLng's
                // fields into the JSON string sent to Dart.
                LatLng currentPosition = mapView.getMap().getCurrentPosition();
                currentPosition = CldCoordUtil.cldToGCJ(currentPosition);
                result.success(new Gson().toJson(currentPosition));
                break;
            }
            case "setCurrentLocation":
                if (methodCall.argument("latLong") != null) {
                    // The point comes from ConvertUtil's parser and is applied with setNMapCenter,
                    // not with the setMapCenter call used by the setMapCenter case.
                    LatLng latLng = ConvertUtil.splitStrToArray((String) methodCall.argument("latLong"));
                    mapView.getMap().setNMapCenter(latLng);
                    mapView.update();
                }
                result.success(null);
                break;
            case "getNMapCenter":
                // Reads the centre through the static CldMapApi rather than this view's map. It
                // converts the HPWPoint with cldToGCJ and replies with the resulting LatLng as
                // JSON.
                HPDefine.HPWPoint center = CldMapApi.getNMapCenter();
                LatLng latLng = CldCoordUtil.cldToGCJ(center);
                result.success(new Gson().toJson(latLng));
                break;
            case "PoiSearch/searchInCity":
                // A new PoiSearch is created for each call. The reply comes from the listener, not
                // from the case: a JSON object holding code, the listener's int, and PoiResult,
                // the result serialised as its own JSON string. Dart must therefore decode that
                // inner string separately.
                PoiSearch poiSearch = PoiSearch.newInstance();
                poiSearch.setOnPoiSearchListner(new OnPoiSearchResultListener() {

                    @Override
                    public void onGetPoiSearchResult(int i, PoiResult poiResult) {
                        android.util.Log.d(TAG, "PoiSearch_SearchInCity onGetPoiSearchResult: i=" + i);
                        Map<String, Object> map = new HashMap<>();
                        map.put("code", i);
                        map.put("PoiResult", new Gson().toJson(poiResult));
                        result.success(new Gson().toJson(map));
                    }
                });
                PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption();
                poiCitySearchOption.city = (String) methodCall.argument("city");//查询的城市
                poiCitySearchOption.keyword = (String) methodCall.argument("keyword");//查询的关键字
                // pageCapacity and pageNum are cast to Integer. sortType starts at
                // SORT_BY_DEFAULT, each recognised name overrides it, and any other value keeps
                // the default.
                poiCitySearchOption.pageCapacity = (Integer) methodCall.argument("pageCapacity");//每页展示数量
                poiCitySearchOption.pageNum = (Integer) methodCall.argument("pageNum");//第几页
                poiCitySearchOption.sortType = ProtCommon.SortType.SORT_BY_DEFAULT;//默认排序

                if ("SORT_BY_DISTANCE".equals(methodCall.argument("sortType"))) {
                    poiCitySearchOption.sortType = ProtCommon.SortType.SORT_BY_DISTANCE;
                }
                if ("SORT_BY_FIELD".equals(methodCall.argument("sortType"))) {
                    poiCitySearchOption.sortType = ProtCommon.SortType.SORT_BY_FIELD;
                }
                if ("SORT_BY_MIXED".equals(methodCall.argument("sortType"))) {
                    poiCitySearchOption.sortType = ProtCommon.SortType.SORT_BY_MIXED;
                }
                poiSearch.searchInCity(poiCitySearchOption);
                break;
            case "PoiSearch/searchInBound":
                android.util.Log.d(TAG, "onMethodCall: PoiSearch_SearchInBound");
                // The reply has the same shape as searchInCity's and is sent from the listener.
                PoiSearch boundSearch = PoiSearch.newInstance();
                boundSearch.setOnPoiSearchListner(new OnPoiSearchResultListener() {

                    @Override
                    public void onGetPoiSearchResult(int i, PoiResult poiResult) {
                        android.util.Log.d(TAG, "PoiSearch_SearchInBound onGetPoiSearchResult: i=" + i);
                        Map<String, Object> map = new HashMap<>();
                        map.put("code", i);
                        map.put("PoiResult", new Gson().toJson(poiResult));
                        result.success(new Gson().toJson(map));
                    }
                });
                PoiBoundSearchOption poiBoundSearchOption = new PoiBoundSearchOption();
                List<LatLng> list = new ArrayList<>();
                // latLngBounds must hold at least two "longitude,latitude" strings. The first
                // becomes northeast and the second southwest; later entries are ignored. A missing
                // list parses to an empty one, so it fails like a short list, with get throwing
                // IndexOutOfBoundsException.
                list = parseToList((List<String>) methodCall.argument("latLngBounds"));
                LatLngBounds latLngBounds = new LatLngBounds();
                latLngBounds.northeast = list.get(0);
                latLngBounds.southwest = list.get(1);
                poiBoundSearchOption.latLngBounds = latLngBounds;//东北角和西南角坐标
                poiBoundSearchOption.keyword = (String) methodCall.argument("keyword");//查询的关键字
                poiBoundSearchOption.pageCapacity = (Integer) methodCall.argument("pageCapacity");//每页展示数量
                poiBoundSearchOption.pageNum = (Integer) methodCall.argument("pageNum");//第几页
                // Unlike searchInCity, no default is set first, so an unrecognised sortType leaves
                // whatever value the option object starts with.
                if ("SORT_BY_DEFAULT".equals(methodCall.argument("sortType"))) {
                    poiBoundSearchOption.sortType = ProtCommon.SortType.SORT_BY_DEFAULT;
                }
                if ("SORT_BY_DISTANCE".equals(methodCall.argument("sortType"))) {
                    poiBoundSearchOption.sortType = ProtCommon.SortType.SORT_BY_DISTANCE;
                }
                if ("SORT_BY_FIELD".equals(methodCall.argument("sortType"))) {
                    poiBoundSearchOption.sortType = ProtCommon.SortType.SORT_BY_FIELD;
                }
                if ("SORT_BY_MIXED".equals(methodCall.argument("sortType"))) {
                    poiBoundSearchOption.sortType = ProtCommon.SortType.SORT_BY_MIXED;
                }
                // A rejected set of arguments is answered here with null. When the search starts,
                // the listener sends the reply instead.
                try {
                    boundSearch.searchInBound(poiBoundSearchOption);
                } catch (IllegalSearchArgumentException e) {
                    e.printStackTrace();
                    result.success(null);
                }
                break;
            // setMapDisplayMode, setMapCenter, setMapOverlookAngle, setMapViewMode and
            // setTrafficEnabled share one shape: apply the argument only when it is present,
            // refresh the view, and reply null either way.
            case "setMapDisplayMode": {
                if (methodCall.argument("mapDisplayMode") != null) {
                    int mapDisplayMode = (int) methodCall.argument("mapDisplayMode");
                    mapView.getMap().setMapDisplayMode(mapDisplayMode);
                    mapView.update();
                }
                result.success(null);
                break;
            }
            case "setMapCenter": {
                if (methodCall.argument("latLong") != null) {
                    // Uses this class's parser, so latLong is "longitude,latitude" and is
                    // converted with gcjToCLDEx before centring.
                    LatLng mapCenter = splitStrToArray((String) methodCall.argument("latLong"));
                    mapView.getMap().setMapCenter(mapCenter);
                    mapView.update();
                }
                result.success(null);
                break;
            }
            case "setMapOverlookAngle": {
                if (methodCall.argument("mapOverlookAngle") != null) {
                    int mapOverlookAngle = (int) methodCall.argument("mapOverlookAngle");
                    mapView.getMap().setMapOverlookAngle(mapOverlookAngle);
                    mapView.update();
                }
                result.success(null);
                break;
            }
            case "startNavi": {
                // Navigation needs a route from an earlier plan; without one a toast is shown
                // and the call is answered without opening the navigator.
                if (!CldRoutePlaner.getInstance().hasPlannedRoute()) {
                    Toast.makeText(mapView.getContext(), "请先规划路径！", Toast.LENGTH_LONG).show();
                    result.success(null);
                    return;
                }
                // FLAG_ACTIVITY_NEW_TASK is needed because the view's context need not be an
                // Activity, and Android refuses to start an activity from a non-Activity context
                // without it.
                Intent intent = new Intent(mapView.getContext(), NavigatorActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mapView.getContext().startActivity(intent);
                result.success(null);
                break;
            }
            case "hyRoutePlan": {
                // routePlanAndNav starts the planning, and this case replies true right after. The
                // planning outcome reaches Dart through the location# channel calls made by its
                // listener, not through this reply.
                routePlanAndNav(methodCall, result);
                result.success(true);
                break;
            }
            case "isLocationValid": {
                boolean valid = CldLocator.isLocationValid();
                result.success(valid);
                break;
            }
            case "getDistanceByLoc": {
                String distance = "";
                // lat and lon are read through toString, so they may arrive as numbers or strings.
                // The point is converted with gcjToCLD, and the HPWPoint's x and y go to
                // CldModeUtils; isEn defaults to false. Any exception during parsing or lookup
                // replies with the empty string.
                if (methodCall.argument("lat") != null && methodCall.argument("lon") != null) {
                    try {
                        LatLng gcjLatLng = new LatLng(new Double(methodCall.argument("lat").toString()), new Double(methodCall.argument("lon").toString()));
                        HPDefine.HPWPoint hpwPoint = CldCoordUtil.gcjToCLD(gcjLatLng);
                        boolean isEn = (methodCall.argument("isEn") != null) ? (boolean) methodCall.argument("isEn") : false;
                        distance = CldModeUtils.getDistanceByLoc(hpwPoint.x, hpwPoint.y, isEn);
                        result.success(distance);

                    } catch (Exception e) {
                        result.success(distance);

                    }

                }


                break;
            }
            case "toFenceDistance": {
                // pointLatLong is one "longitude,latitude" string and polygonPoints is a list of
                // them; this class's parsers convert both. When either is missing, the reply is 0.
                if (methodCall.argument("pointLatLong") != null && methodCall.argument("polygonPoints") != null) {
                    LatLng point = splitStrToArray((String) methodCall.argument("pointLatLong"));
                    ArrayList<LatLng> fencePoints = parseToList((List<String>) methodCall.argument("polygonPoints"));
                    result.success(DistanceUtil.toFenceDistance(point, fencePoints));
                } else {
                    result.success(0);
                }
                break;
            }
            case "cancelHyRoutePlan": {
                CldMapApi.cancelWholeRoute();
                CldRoute.clearRoute();
                mapView.getMap().removeAllOverlay();
                mapView.update();
                result.success(null);
                break;
            }
            case "setOnGuideListener": {
                result.success(null);
                break;
            }
            case "setMapViewMode": {
                if (methodCall.argument("mapViewMode") != null) {
                    int mapViewMode = (int) methodCall.argument("mapViewMode");
                    mapView.getMap().setMapViewMode(mapViewMode);
                    mapView.update();
                }
                result.success(null);
                break;
            }
            case "setTrafficEnabled": {
                if (methodCall.argument("trafficEnabled") != null) {
                    boolean trafficEnabled = (boolean) methodCall.argument("trafficEnabled");
                    mapView.getMap().setTrafficEnabled(trafficEnabled);
                    mapView.update();
                }
                result.success(null);
                break;
            }
            // Each out argument, when present, is a JSON string that Gson parses into an
            // HPLongResult; absent ones stay null. index defaults to 0. Only the int returned by
            // CldRoute is sent back to Dart.
            case "getMulRouteDisAndTime": {
                Gson gson = new Gson();

                HPDefine.HPLongResult outTotalDistance = null;
                if (methodCall.argument("out_totalDistance") != null) {
                    outTotalDistance = gson.fromJson(methodCall.argument("out_totalDistance").toString(), HPDefine.HPLongResult.class);

                }
                HPDefine.HPLongResult outTotalTime = null;
                if (methodCall.argument("out_totalTime") != null) {
                    outTotalTime = gson.fromJson(methodCall.argument("out_totalTime").toString(), HPDefine.HPLongResult.class);

                }
                int index = 0;
                if (methodCall.argument("index") != null) {
                    index = (int) methodCall.argument("index");
                }
                int num = CldRoute.getMulRouteDisAndTime(index, outTotalDistance, outTotalTime);


                result.success(num);
                break;

            }
            // Handles its arguments the same way as getMulRouteDisAndTime but calls the
            // destination variant. Again only the returned int is sent back.
            case "getMulRouteDestDisAndTime": {
                Gson gson = new Gson();

                HPDefine.HPLongResult outTotalDistance = null;
                if (methodCall.argument("out_totalDistance") != null) {
                    outTotalDistance = gson.fromJson(methodCall.argument("out_totalDistance").toString(), HPDefine.HPLongResult.class);

                }
                HPDefine.HPLongResult outTotalTime = null;
                if (methodCall.argument("out_totalTime") != null) {
                    outTotalTime = gson.fromJson(methodCall.argument("out_totalTime").toString(), HPDefine.HPLongResult.class);

                }
                int index = 0;
                if (methodCall.argument("index") != null) {
                    index = (int) methodCall.argument("index");
                }
                int num = CldRoute.getMulRouteDestDisAndTime(index, outTotalDistance, outTotalTime);
                result.success(num);
                break;

            }
            case "zoomToSpan": {
                // Uses ConvertUtil.parseToList rather than this class's parseToList. Without
                // pointsArray the view is not changed, and the reply is still null.
                if (methodCall.argument("pointsArray") != null) {
                    ArrayList<LatLng> latLngS = new ArrayList<>();
                    latLngS = ConvertUtil.parseToList((List<String>) methodCall.argument("pointsArray"));
                    if (mapView.getMap() != null) {
                        mapView.getMap().zoomToSpan(latLngS);
                    }
                }
                result.success(null);
                break;
            }
            case "setZoomIn": {
                mapView.getMap().zoomIn();
                mapView.update();
                result.success(null);
                break;
            }
            case "removeCldMapView": {
                // Planned routes are cleared only when at least one exists; then the view is
                // destroyed.
                if (CldRoutePlaner.getInstance().getNumOfMulRoute() > 0) {
                    CldRoutePlaner.getInstance().clearRoute();
                }
                mapView.destroy();
                result.success(null);
                break;
            }
            default:
                // Unknown method names are logged and still answered with null, so the Dart
                // caller's future completes.
                LogUtil.w(CLASS_NAME, "onMethodCall not find methodId:" + methodCall.method);
                result.success(null);
                break;
        }
    }


    //点击空白处的地理坐标
    public void onMapClick(LatLng point) {
        // Both plain and POI taps reach here through the listener installed in doMethodCall. The
        // point is converted with cldToGCJ and sent as map#onTap, with latLng built by
        // ConvertUtil.latLngToList. Nothing is sent when methodChannel is null.
        if (methodChannel != null) {
            Map<String, Object> args = new HashMap<>(2);
            point = CldCoordUtil.cldToGCJ(point);
            args.put("latLng", ConvertUtil.latLngToList(point));
            methodChannel.invokeMethod("map#onTap", args);
            LogUtil.i(CLASS_NAME, "onMapClick===>" + args);
        }
    }

    /**
     * Sets mapLoaded before answering the parked result, so a waitForMap that arrives later is
     * answered at once. The pending result is cleared after its single reply. Any Throwable from
     * the reply is logged rather than passed on to the caller.
     */
    public void onMapLoaded() {
        LogUtil.i(CLASS_NAME, "onMapLoaded==>");
        try {
            mapLoaded = true;
            if (mapReadyResult != null) {
                mapReadyResult.success(null);
                mapReadyResult = null;
            }
        } catch (Throwable e) {
            LogUtil.e(CLASS_NAME, "onMapLoaded", e);
        }
        //只初始化一次
        if (LogUtil.isDebugMode && !hasStarted) {
            hasStarted = true;
        }
    }


    //长按的地理坐标
    @Override
    public void onMapLongClick(LatLng target) {
        // Works like onMapClick but sends map#onLongPress with the converted point.
        if (methodChannel != null) {
            Map<String, Object> args = new HashMap<>(2);
            target = CldCoordUtil.cldToGCJ(target);
            args.put("latLng", ConvertUtil.latLngToList(target));
            methodChannel.invokeMethod("map#onLongPress", args);
            LogUtil.i(CLASS_NAME, "onMapLongClick===>" + args);
        }
    }

    /**
     * Turns a list of "longitude,latitude" strings into converted points through splitStrToArray,
     * keeping their order. A null list gives an empty list, and an empty string yields a default
     * LatLng.
     */
    public ArrayList<LatLng> parseToList(List<String> list) {
        ArrayList<LatLng> latlngs = new ArrayList();
        if (list == null) {
            return latlngs;
        }
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                LatLng latLng = splitStrToArray(list.get(i));
                latlngs.add(latLng);
            }
        }
        return latlngs;
    }

    //路线规划
    public void routePlanAndNav(MethodCall call, MethodChannel.Result result) {
        // Builds a route request from the channel arguments and starts route planning with vehicle
        // parameters; planListener reports the outcome to Dart. startLatLong, endLatLong,
        // avoidTrafficJam and hyRoutePlanType must be present, since they are used without null
        // checks. A progress dialog opens first, and every listener callback closes it; its own
        // cancel callback does nothing.
        final Context context = mapView.getContext();
        CldProgress.showProgress(context, "正在规划路线...", new CldProgress.CldProgressListener() {
            @Override
            public void onCancel() {

            }
        });
        //起点设置
        Gson gson = new Gson();
        // The start point comes from ConvertUtil.splitStrToArray and gets no further gcjToCLDEx
        // here. The pass, avoid and end points are converted below.
        LatLng startPoint = ConvertUtil.splitStrToArray((String) call.argument("startLatLong"));
        Log.i(CLASS_NAME, startPoint.latitude + "," + startPoint.longitude);
        final RoutePlanNode startNode = new RoutePlanNode(startPoint.latitude, startPoint.longitude, "起点", "");
        //途经点设置
        List<RoutePlanNode> tempPassNodeList = new ArrayList<>();
        // passLatLong is a JSON list of RoutePlanNode parsed by ConvertUtil.getObjectList. Each
        // entry is replaced in place by a new node with converted coordinates and the same name
        // and description.
        if (call.argument("passLatLong") != null) {
            tempPassNodeList = ConvertUtil.getObjectList(call.argument("passLatLong").toString(), RoutePlanNode.class);
        }
        final List<RoutePlanNode> passNodeList = tempPassNodeList;
        if (passNodeList != null && passNodeList.size() > 0) {
            for (int i = 0; i < passNodeList.size(); i++) {
                RoutePlanNode passRoutePlanNode = passNodeList.get(i);
                LatLng passPoint = new LatLng(passRoutePlanNode.getLatitude(), passRoutePlanNode.getLongitude());
                passPoint = CldCoordUtil.gcjToCLDEx(passPoint);
                passNodeList.set(i, new RoutePlanNode(passPoint.latitude, passPoint.longitude, passRoutePlanNode.getName(), passRoutePlanNode.getDescription()));
            }
        }
        //回避点设置
        List<RoutePlanNode> tempAvoidNodeList = new ArrayList<>();
        // The avoid points go through the same parse-and-convert steps as the pass points.
        if (call.argument("avoidLatLong") != null) {
            tempAvoidNodeList = ConvertUtil.getObjectList(call.argument("avoidLatLong").toString(), RoutePlanNode.class);
        }
        final List<RoutePlanNode> avoidNodeList = tempAvoidNodeList;
        if (avoidNodeList != null && avoidNodeList.size() > 0) {
            for (int i = 0; i < avoidNodeList.size(); i++) {
                RoutePlanNode avoidRoutePlanNode = avoidNodeList.get(i);
                LatLng avoidPoint = new LatLng(avoidRoutePlanNode.getLatitude(), avoidRoutePlanNode.getLongitude());
                avoidPoint = CldCoordUtil.gcjToCLDEx(avoidPoint);
                avoidNodeList.set(i, new RoutePlanNode(avoidPoint.latitude, avoidPoint.longitude, avoidRoutePlanNode.getName(), avoidRoutePlanNode.getDescription()));
            }
        }
        //终点设置
        final RoutePlanNode endNode = gson.fromJson(call.argument("endLatLong").toString(), RoutePlanNode.class);
        LatLng endPoint = new LatLng(endNode.getLatitude(), endNode.getLongitude());
        endPoint = CldCoordUtil.gcjToCLDEx(endPoint);
        RoutePlanNode endRoutePlanNode = new RoutePlanNode(endPoint.latitude, endPoint.longitude, endNode.getName(), endNode.getDescription());
        //重货车设置
        HYRoutePlanParm carParam = new HYRoutePlanParm();
        if (call.argument("hyRpParm") != null) {
            // hyRpParm is parsed with fastjson into a map, and every key is optional. The integer
            // fields are cast directly, so they need whole numbers. The float fields go through
            // toString and Float.valueOf, so 12, 12.5 and "12.5" all work.
            Map<String, Object> hyRpParmMap = JSON.parseObject(call.argument("hyRpParm").toString());
            if (hyRpParmMap.get("truckNumber") != null) {
                carParam.carLicense = (String) hyRpParmMap.get("truckNumber");
            }
            if (hyRpParmMap.get("weightJoinRoute") != null) {
                carParam.weightFlag = (int) hyRpParmMap.get("weightJoinRoute");
            }
            if (hyRpParmMap.get("truckNumAxles") != null) {
                carParam.axleCount = (int) hyRpParmMap.get("truckNumAxles");
            }
            if (hyRpParmMap.get("truckVehicleType") != null) {
                carParam.truckType = (int) hyRpParmMap.get("truckVehicleType");
            }
            if (hyRpParmMap.get("truckAWeight") != null) {
                carParam.aweight = (float) Float.valueOf(hyRpParmMap.get("truckAWeight").toString());
            }
            if (hyRpParmMap.get("truckVWeight") != null) {
                carParam.vweight = (float) Float.valueOf(hyRpParmMap.get("truckVWeight").toString());
            }
            if (hyRpParmMap.get("carWidth") != null) {
                carParam.width = (float) Float.valueOf(hyRpParmMap.get("carWidth").toString());
            }
            if (hyRpParmMap.get("carHeight") != null) {
                carParam.height = (float) Float.valueOf(hyRpParmMap.get("carHeight").toString());
            }
            if (hyRpParmMap.get("carLength") != null) {
                carParam.length = (float) Float.valueOf(hyRpParmMap.get("carLength").toString());
            }
            if (hyRpParmMap.get("carWeight") != null) {
                carParam.weight = (float) Float.valueOf(hyRpParmMap.get("carWeight").toString());
            }
        }
        //规划回调函数
        CldRoutePlaner.RoutePlanListener planListener = new CldRoutePlaner.RoutePlanListener() {
            @Override
            public void onRoutePlanCanceled() {
                CldProgress.cancelProgress();
                CldRoute.clearRoute();
                mapView.update();
                Map<String, Object> args = new HashMap<>();
                args.put("type", "cancelRoute");
                args.put("msg", "取消路线规划");
                if (methodChannel != null) {
                    methodChannel.invokeMethod("location#route_planning_fail", args);
                }
            }

            @Override
            public void onRoutePlanFaied(int errCode, String errMsg) {
                // errCode is sent as a string next to the planner's message, under type
                // planRouteFailed. The route is not cleared on this path.
                CldProgress.cancelProgress();
                Map<String, Object> args = new HashMap<>();
                args.put("type", "planRouteFailed");
                args.put("msg", errMsg);
                args.put("errCode", String.valueOf(errCode));
                if (methodChannel != null) {
                    methodChannel.invokeMethod("location#route_planning_fail", args);
                }

            }

            @Override
            public void onRoutePlanSuccessed() {
                CldProgress.cancelProgress();
                DecimalFormat df = new DecimalFormat("0.0");

                List<Map<String, String>> dataList = new ArrayList<>();

                // Route numbers start at 1, and route 1 is always read. Routes 2 and 3 are read
                // only when getNumOfMulRoute reports more than one or more than two. Each extra
                // read sits in its own try block, so a failure drops only that entry.
                int planNumber = 1;
                int repNum = CldHYRoutePlaner.getInstance().getNumOfMulRoute();
                /**
                 *  获取路线信息
                 */
                long[] repSumParam1 = CldHYRoutePlaner.getInstance().getRouteDistanceAndTime(planNumber);
                Map<String, String> mapOne = new HashMap<>();
                mapOne.put("name", "推荐路线");
                mapOne.put("time", ConvertUtil.timeFormatted(repSumParam1[1]));
                // Element 0 is divided by 1000 before the km suffix; element 1 is the time. With
                // "0.0", 12340 gives "12.3" and 800 gives "0.8".
                mapOne.put("distance", df.format(repSumParam1[0] / 1000.0) + "公里");
                dataList.add(mapOne);

                if (repNum > 1) {
                    try {
                        long[] repSumParam2 = CldHYRoutePlaner.getInstance().getRouteDistanceAndTime(planNumber + 1);
                        Map<String, String> mapTwo = new HashMap<>();
                        mapTwo.put("name", "方案二");
                        mapTwo.put("time", ConvertUtil.timeFormatted(repSumParam2[1]));
                        mapTwo.put("distance", df.format(repSumParam2[0] / 1000.0) + "公里");
                        dataList.add(mapTwo);
                    } catch (Exception e) {
                    }
                }
                if (repNum > 2) {
                    try {
                        long[] repSumParam3 = CldHYRoutePlaner.getInstance().getRouteDistanceAndTime(planNumber + 2);
                        Map<String, String> mapThree = new HashMap<>();
                        mapThree.put("name", "方案三");
                        mapThree.put("time", ConvertUtil.timeFormatted(repSumParam3[1]));
                        mapThree.put("distance", df.format(repSumParam3[0] / 1000.0) + "公里");
                        dataList.add(mapThree);
                    } catch (Exception e) {
                    }
                }
                // Dart receives location#start_navigation with type successRoute and a dataList of
                // one to three maps, each holding name, time and distance strings.
                Map<String, Object> args = new HashMap<>();
                args.put("type", "successRoute");
                args.put("dataList", dataList);

                if (methodChannel != null) {
                    methodChannel.invokeMethod("location#start_navigation", args);
                }
            }
        };
        String constructionId = "";
        if (call.argument("constructionId") != null) {
            constructionId = (String) call.argument("constructionId");
        }
        // 根据是否躲避拥堵与路线类型选择规划模式
        int strategy = (int) call.argument("avoidTrafficJam");
        int corridorStrategy = (int) call.argument("hyRoutePlanType");
        int plantype;

        if (strategy == 0) {
            if (corridorStrategy == 1) {
                plantype = 2;
            } else if (corridorStrategy == 2) {
                plantype = 16;
            } else {
                plantype = 1;
            }
        } else {
            if (corridorStrategy == 0) {
                plantype = 64;
            } else if (corridorStrategy == 1) {
                plantype = 66;
            } else if (corridorStrategy == 2) {
                plantype = 80;
            } else {
                plantype = 1;
            }
        }
        int number = 1;
        CldHYRoutePlaner.getInstance().setPicUrlHead("http://pic-server.example/route");
        // Passes the converted nodes, the vehicle parameters and the chosen plantype. This method
        // reports back only through the listener built above.
        CldHYRoutePlaner.getInstance().hyRoutePlan(context, startNode, passNodeList, avoidNodeList, endRoutePlanNode, carParam, plantype, planListener, constructionId, number);

    }


    /**
     * Parses "longitude,latitude": the first number becomes longitude and the second latitude,
     * then gcjToCLDEx converts the point. For "120.5,30.25" the point before conversion is
     * longitude 120.5, latitude 30.25. Null or empty input returns a default LatLng without
     * conversion. Text after a second comma is ignored. A numeric string without a comma throws
     * ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
     */
    public LatLng splitStrToArray(String latLngStr) {
        if (TextUtils.isEmpty(latLngStr)) {
            return new LatLng();
        }
        LatLng latLng = new LatLng();
        String[] split = latLngStr.split(",");
        double[] doubleArray = {Double.valueOf(split[0]), Double.valueOf(split[1])};
        latLng.longitude = doubleArray[0];
        latLng.latitude = doubleArray[1];
        latLng = CldCoordUtil.gcjToCLDEx(latLng);
        return latLng;
    }

    /**
     * Multiplies by the screen density and adds 0.5 before the cast truncates, which rounds
     * positive results to the nearest pixel. For example, 2 dp at density 2.75 gives 5.5 + 0.5 =
     * 6, and 8 dp at density 2.75 gives 22 + 0.5, truncated to 22.
     */
    private int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    //================================================================================
    // Properties
    //================================================================================

    @Override
    public String[] getRegisterMethodIdArray() {
        // The ids come from Const.METHOD_ID_LIST_FOR_MAP.
        return Const.METHOD_ID_LIST_FOR_MAP;
    }

    /**
     * The interface's own click callbacks are left empty; taps are handled by the anonymous
     * listener that doMethodCall installs.
     */
    @Override
    public void OnMapClick(LatLng location) {

    }

    // 点击地图上的POI点
    @Override
    public boolean OnMapPoiClick(MapPoi mapPoi) {

        return false;
    }

    /**
     * Options with an empty body here are accepted from map#update and change nothing on the map.
     */
    @Override
    public void setMapType(int mapType) {

    }

    @Override
    public void setTrafficEnabled(boolean trafficEnabled) {
        // Applies straight to the map without calling mapView.update(), unlike the
        // setTrafficEnabled channel case.
        cldMap.setTrafficEnabled(trafficEnabled);
    }

    @Override
    public void setMaxZoomLevel(float maxZoomLevel) {

    }

    @Override
    public void setMinZoomLevel(float minZoomLevel) {

    }

    @Override
    public void setScreenAnchor(float anchorX, float anchorY) {
    }

    @Override
    public void setInitialMarkers(Object initialMarkers) {

    }

    @Override
    public void setInitialPolygons(Object initialPolygons) {

    }

    @Override
    public void setInitialPolylines(Object initialPolylines) {

    }

    @Override
    public void setInitialCircles(Object initialCircles) {

    }

    @Override
    public void showZoomControls(boolean value) {
        // These three control setters forward straight to the MapView's own methods.
        mapView.showZoomControls(value);
    }

    @Override
    public void setCompassEnabled(boolean compassEnabled) {
        mapView.showCompassControls(compassEnabled);
    }

    @Override
    public void showScaleControl(boolean value) {
        mapView.showScaleControl(value);
    }
}
