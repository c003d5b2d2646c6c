/*
 * Holds the string keys that the native map code and the Flutter side must agree on: names of
 * calls Flutter makes, names of callbacks and events sent back, and arrays that group call names
 * by the object that handles them. Every member is a public static final value, so the class keeps
 * no state and needs no instance. Matching is by exact string, so a changed value must be changed
 * together with the string the other side sends or checks.
 */
package com.synenix.cldmap_flutter_map.utils;

/**
 * 常量
 */
public class Const {

    /**
     * The same literal is repeated inside METHOD_ID_LIST_FOR_MAP, so editing the value here leaves
     * the array entry as it was.
     */
    public static final String MTHOD_MAP_START_LOCATION = "startLocation"; //flutter开始定位，android返回结果
    /**
     * Also repeated as a literal in METHOD_ID_LIST_FOR_MAP, so both places must be kept equal by
     * hand.
     */
    public static final String METHOD_MAP_SET_CURRENT_LOCATION = "setCurrentLocation"; //flutter定位成功，android通知地图

    public static final String METHOD_MAP_INIT_SDK = "initSDK";   //初始化sdk
    /**
     * Unlike most call names here, this value carries a plugin prefix before the '#', so it must
     * be sent with that whole prefix to match.
     */
    public static final String METHOD_GetCldMapEngineState = "cldmap_flutter_map#services_inited"; //初始化成功后的回调
    /**
     * Failure and success below share the "location#" prefix and differ only after the '#'.
     */
    public static final String METHOD_MAP_ROUTE_PLANNING_FAIL = "location#route_planning_fail";  //路径规划失败
    public static final String METHOD_MAP_ROUTE_PLANNING_SUCCESS = "location#route_planning_success";  //路径规划成功
    public static final String METHOD_MAP_START_NAVIGATION = "location#start_navigation";  //开始导航
    /**
     * Paired with PROHIBIT_CLICK_LOCATION; the two values differ only in their first word.
     */
    public static final String ALLOW_CLICK_LOCATION = "allow_click_location";  // 用户可以点击“立即定位”按钮
    public static final String PROHIBIT_CLICK_LOCATION = "prohibit_click_location";  // 禁止用户点击“立即定位”按钮

    /**
     * Each of these four update names is also written again as the single entry of its matching
     * METHOD_ID_LIST_FOR_* array below.
     */
    public static final String METHOD_CIRCLE_UPDATE = "circles#update";
    public static final String METHOD_MARKER_UPDATE = "markers#update";
    public static final String METHOD_POLYGON_UPDATE = "polygons#update";
    public static final String METHOD_POLYLINE_UPDATE = "polylines#update";

    /**
     * Each array holds a copy of the literal rather than a reference to the constant above, so a
     * new value for METHOD_CIRCLE_UPDATE does not reach this array.
     */
    public static final String[] METHOD_ID_LIST_FOR_CIRCLE = {"circles#update"};
    public static final String[] METHOD_ID_LIST_FOR_MARKER = {"markers#update"};
    public static final String[] METHOD_ID_LIST_FOR_POLYGON = {"polygons#update"};
    public static final String[] METHOD_ID_LIST_FOR_POLYLINE = {"polylines#update"};
    /**
     * Map-level call names written as literals, not as references to the constants below, so
     * renaming any constant's value leaves its entry here unchanged.
     */
    public static final String[] METHOD_ID_LIST_FOR_MAP = {
            "map#contentApprovalNumber",
            "map#satelliteImageApprovalNumber",
            "map#waitForMap","map#update",
            "camera#move",
            "map#setRenderFps",
            "map#takeSnapshot",
            "startLocation",
            "setCurrentLocation",
            "zoomToSpan",
            "Overlay/MapCircle","Overlay/removeMarker",
            "Overlay/removeOverlayPolygon","Overlay/Heatmap",
            "Overlay/addMarker","map#clearDisk","hyRoutePlan",
            "startNavi","getDistanceByLoc","getMulRouteDisAndTime",
            "getMulRouteDestDisAndTime","getNMapCenter","isLocationValid",
            "toFenceDistance","getCurrentPosition","setCustomPopu",
            "setZoomIn","setMapViewMode","setTrafficEnabled",
            "setMapDisplayMode","setMapOverlookAngle","setMapCenter",
            "PoiSearch/searchInCity","PoiSearch/searchInBound","setOnGuideListener",
            "Overlay/MapPolygon",
            "Overlay/MapText",
            "Overlay/MapPolyLine",
            "Overlay/removeOverlayCircle",
            "Overlay/removeOverlayLine",
            "Overlay/removeOverlayText",
            "Overlay/removeOverlayPolygon",
            "zoomToSpan",
            "cancelHyRoutePlan",
            "removeCldMapView"
    };

    /**
     * The values from here to METHOD_MAP_hyRoutePlan repeat literals that also sit in
     * METHOD_ID_LIST_FOR_MAP.
     */
    public static final String METHOD_MAP_TAKE_SNAPSHOT = "map#takeSnapshot";
    public static final String METHOD_MAP_MOVE_CAMERA = "camera#move";
    public static final String METHOD_MAP_ZOOM_TO_SPAN = "zoomToSpan";
    public static final String METHOD_MAP_CONTENT_APPROVAL_NUMBER = "map#contentApprovalNumber";
    public static final String METHOD_MAP_SATELLITE_IMAGE_APPROVAL_NUMBER = "map#satelliteImageApprovalNumber";
    public static final String METHOD_MAP_UPDATE = "map#update";
    public static final String METHOD_MAP_WAIT_FOR_MAP = "map#waitForMap"; //等待地图瓦片是否加载完成给flutter的回调
    public static final String METHOD_MAP_SET_RENDER_FPS = "map#setRenderFps";
    public static final String METHOD_MAP_ADD_MAP_CIRCLE = "Overlay/MapCircle";
    /**
     * Despite its name, this holds the marker-removal call "Overlay/removeMarker".
     */
    public static final String METHOD_MAP_REMOVE_OVERLAY = "Overlay/removeMarker";
    /**
     * Holds the same string as removeOverlayPolygon below, so code testing either name matches the
     * same incoming call.
     */
    public static final String METHOD_MAP_REMOVE_OVERLAY_POLYGON = "Overlay/removeOverlayPolygon";
    public static final String METHOD_MAP_ADD_HEATMAP = "Overlay/Heatmap";
    public static final String METHOD_MAP_ADD_MARKER = "Overlay/addMarker";
    public static final String METHOD_MAP_CLEAR_DISK = "map#clearDisk";
    public static final String METHOD_MAP_hyRoutePlan = "hyRoutePlan";

    // 添加绘制图形相关的method
    public static final String addMapPolygon = "Overlay/MapPolygon";
    /**
     * Text and polyline overlays follow the same "Overlay/" prefix scheme as the circle, heatmap
     * and marker names above.
     */
    public static final String addMapText = "Overlay/MapText";
    public static final String addMapPolyLine = "Overlay/MapPolyLine";

    // 移除绘制图形
    public static final String removeOverlayCircle = "Overlay/removeOverlayCircle";
    public static final String removeOverlayLine = "Overlay/removeOverlayLine";
    public static final String removeOverlayText = "Overlay/removeOverlayText";
    /**
     * Equal in value to METHOD_MAP_REMOVE_OVERLAY_POLYGON.
     */
    public static final String removeOverlayPolygon = "Overlay/removeOverlayPolygon";

    // 获取当前定位点的经纬度
    public static final String getCurrentPosition = "getCurrentPosition";
    /**
     * Equal in value to METHOD_MAP_ZOOM_TO_SPAN, so either name can be used.
     */
    public static final String zoomToSpan = "zoomToSpan";

    // 开始导航及停止导航
    public static final String startNavi = "startNavi";
    /**
     * Paired with startNavi; both use bare names with no prefix.
     */
    public static final String stopNavi = "stopNavi";

    // flutter通知原生停止定位方法
    public static final String stopLocation = "stopLocation";

    // flutter获取两点之间的距离
    public static final String getDistanceByLoc = "getDistanceByLoc";
    // flutter获取多个Marker点到起点的距离和总距离
    public static final String getMulRouteDisAndTime = "getMulRouteDisAndTime";
    // flutter获取多个Marker点到终点的距离和总距离
    public static final String getMulRouteDestDisAndTime = "getMulRouteDestDisAndTime";
    // flutter获取地图中心点
    public static final String getNMapCenter = "getNMapCenter";
    // 设置地图中心点
    public static final String setMapCenter = "setMapCenter";
    // flutter判断某点是否在某区域内
    public static final String isLocationValid = "isLocationValid";
    // flutter获取某点离栅栏距离
    public static final String toFenceDistance = "toFenceDistance";

    // flutter设置自定义气泡属性
    public static final String setCustomPopu = "setCustomPopu";
    // flutter设置自定义图标
    public static final String setLocationIcon = "setLocationIcon";
    // flutter设置地图放大等级
    public static final String setZoomIn = "setZoomIn";
    // flutter设置地图缩小等级
    public static final String setZoomOut = "setZoomOut";
    // flutter获取当前地图的缩放级别
    public static final String getZoomLevel = "getZoomLevel";
    // flutter获取最大的缩放级别
    public static final String getMaxZoomLevel = "getMaxZoomLevel";
    // flutter获取最小的缩放级别
    public static final String getMinZoomLevel = "getMinZoomLevel";
    // flutter设置地图缩放级别
    public static final String setZoomLevel = "setZoomLevel";
    // flutter设置地图模式
    public static final String setMapViewMode = "setMapViewMode";

    // 设置地图是否显示实时交通图
    public static final String setTrafficEnabled = "setTrafficEnabled";
    // flutter导航设置地图模式为有North UP，模式（俯视），车头朝上
    public static final String setMapDisplayMode = "setMapDisplayMode";

    // flutter导航设置3D模式下地图俯仰角
    public static final String setMapOverlookAngle = "setMapOverlookAngle";

    // 切换移动/脱离地图模式
    public static final String switchMapSymbol = "switchMapSymbol";

    // 根据城市名查询获取到poi周边信息
    public static final String PoiSearch_SearchInCity = "PoiSearch/searchInCity";

    // 根据经纬度范围显示poi信息
    public static final String PoiSearch_SearchInBound = "PoiSearch/searchInBound";

    //传递给flutter端的event key
    public static final String onPoiSearchListner = "flutter/OnPoiSearchListner";

    /**
     * 初始化完成界面刷新
     */

    public static final String mapViewWillAppear = "mapViewWillAppear";//地图完成刷新
    /**
     * The values from here down are bare names with no "#" or "/" separator, unlike the call names
     * above.
     */
    public static final String successRouteToFlutter = "successRoute";//路线规划成功
    public static final String planRouteFailedToFlutter = "planRouteFailed";//路线规划失败
    public static final String planRouteStartToFlutter = "planRouteStart";//开始规划路线
    public static final String cancelRouteToFlutter = "cancelRoute";//取消规划路线
    /**
     * The value is the plain word "update", which is distinct from the "map#update" and "*#update"
     * call names only by the missing prefix.
     */
    public static final String updateToFlutter = "update";//规划路线错误
    public static final String naviStartErrorToFlutter = "naviStartError";//导航失败
    public static final String setOnGuideListener = "setOnGuideListener";
    /**
     * Also listed in METHOD_ID_LIST_FOR_MAP as a literal.
     */
    public static final String removeCldMapView = "removeCldMapView"; // 销毁当前 地图

    //******************************地图移动协议 ↓↓↓↓↓↓↓
    public static class MapStateProtocol {

        //地图双击回调
        public static final String sMapOnDoubleClickCallback = "flutter_cldmap/map/mapViewOnDoubleClick";

        //导航规划路线失败回调
        public static final String onRoutePlanFaied = "flutter_bmfmap/map/onRoutePlanFaied";

    }

// 定义图片地http
public final static String PICTURE_URL_LELE = "http://pictures.example/app";

/**
 * Like hyRoutePlan, this value also appears as a literal in METHOD_ID_LIST_FOR_MAP.
 */
public final static String cancelHyRoutePlan = "cancelHyRoutePlan";// 取消路线规划

}
