/*
 * Holds the string names shared between native Android code and Flutter: channel names, platform
 * view type ids and the method names carried over those channels. Nothing here runs, and every
 * value is a compile-time constant, so Java inlines it into each class that reads it and a change
 * needs those classes rebuilt. Flutter matches channels, views and methods by exact string, so
 * editing a value breaks whichever side still uses the old text.
 */
package com.synenix.flutter_lele.utils;

public class Constants {

    /**
     * Ends with an underscore and is not a full channel name on its own; any suffix joins directly
     * after the underscore.
     */
    public static final String CHANNEL_PREFIX = "flutter_cldmap/map_";
    /**
     * The stream and method channels for location differ only by the stream segment, so they must
     * not be swapped.
     */
    public static final String CHANNEL_STREAM_LOCATION = "flutter_cldmap/stream/location";
    public static final String CHANNEL_METHOD_LOCATION = "flutter_cldmap/location";
    public static final String CHANNEL_METHOD_MAP = "flutter_cldmap/map";

    /**
     * The name is used as it stands, and its value does not share the flutter_cldmap prefix.
     */
    public static final String MESSAGE_CHANNE_LOCATION= "flutter_lele_messageEvent_channel";


    /**
     * Also ends with an underscore, so it works as a prefix rather than as a complete channel
     * name.
     */
    public static final String MESSAGE_CHANNEL_UNIONPAY_KEYBOARD = "flutter_lele_messageEvent_unionPay_";

    /**
     * The base address has no trailing slash, so anything appended must begin with its own slash.
     */
    public static final String PICTURE_URL_LELE = "http://img.example/pics";

    public static final String CURRENT_LOCATION = "current_location";

    /**
     * A second map channel name that is distinct from CHANNEL_METHOD_MAP; the two strings are not
     * interchangeable.
     */
    public static final String METHOD_CHANNEL_MAP = "app.synenix.com/map";

    /**
     * Platform views are registered under these ids, and Flutter looks a view up by the exact
     * string.
     */
    public static class ViewType {
        public static final String mapView = "flutter_cldmap/baseMapview";
        public static final String unionPayView = "flutter_unionpay";
    }

    /**
     * Method names carried on the channels above; only the value travels, never the field name.
     */
    public static class MethodProtocol {

        public static final String startLocation = "startLocation";
        public static final String stopLocation = "stopLocation";
        public static final String getCurrentPosition = "getCurrentPosition";



        /**
         * The slash is part of the method name here, not a channel path.
         */
        public static final String PoiSearch_SearchInCity = "PoiSearch/searchInCity";
        public static final String PoiSearch_SearchInBound = "PoiSearch/searchInBound";
        public static final String onPoiSearchListner = "flutter/OnPoiSearchListner";

        public static final String startNavi = "startNavi";
        public static final String stopNavi = "stopNavi"; //停止导航
        public static final String toFenceDistance = "toFenceDistance"; //地理围栏距离
        public static final String switchMapSymbol = "switchMapSymbol"; //切换国外标注

        /**
         * In this group the field names end in ToFlutter but the values do not; the shorter value
         * is what gets sent.
         */
        public static final String planRouteStartToFlutter = "planRouteStart";//路径规划开始
        public static final String naviStartErrorToFlutter = "naviStartError";//导航错误事件
        public static final String updateToFlutter = "update"; //路径多点规划结果状态
        public static final String successRouteToFlutter = "successRoute";//规划路径结果回调成功
        public static final String planRouteFailedToFlutter = "planRouteFailed";//规划路径失败回调
        public static final String cancelRouteToFlutter = "cancelRoute";//取消路径规划


        /**
         * These two values are lowercase snake_case, unlike the camelCase method names around
         * them.
         */
        public static final String ALLOW_CLICK_LOCATION = "allow_click_location";
        public static final String PROHIBIT_CLICK_LOCATION = "prohibit_click_location";

        public static final String addMapText = "Overlay/MapText";
        public static final String removeOverlayText = "Overlay/removeOverlayText";

        public static final String addMapPolygon = "Overlay/MapPolygon";
        public static final String addMapCircle = "Overlay/MapCircle";
        public static final String addMapPolyLine = "Overlay/MapPolyLine";
        public static final String addHeatmap = "Overlay/Heatmap";
        public static final String removeOverlayPolygon = "Overlay/removeOverlayPolygon";
        public static final String removeOverlayCircle = "Overlay/removeOverlayCircle";
        public static final String removeOverlayLine = "Overlay/removeOverlayLine";


        public static final String setZoomIn = "setZoomIn";//地图放大

        public static final String setZoomOut = "setZoomOut";//地图缩小

        public static final String getZoomLevel = "getZoomLevel";//获取当前地图比例尺

        public static final String setZoomLevel = "setZoomLevel";//设置当前地图比例尺

        public static final String getMaxZoomLevel = "getMaxZoomLevel";//获取地图最大比例尺

        public static final String getMinZoomLevel = "getMinZoomLevel";//获取地图最小比例尺

        public static final String setMapViewMode = "setMapViewMode";//地图模式

        public static final String setTrafficEnabled = "setTrafficEnabled";//设置实时路况图

        public static final String setMapDisplayMode = "setMapDisplayMode";//切换到2D或3D显示模式

        public static final String setMapOverlookAngle = "setMapOverlookAngle";//设置地图俯视角度

        public static final String setMapCenter = "setMapCenter";//设置地图中心点

        public static final String getNMapCenter = "getNMapCenter";//获取当前中心点

        public static final String addOverlay = "Overlay/addMarker"; //添加标注点

        public static final String removeOverlay = "Overlay/removeMarker"; //删除标注点

        public static final String setOnGuideListener = "setOnGuideListener"; //监听导航信息 回调到Flutter

        public static final String hyRoutePlan = "hyRoutePlan"; //开始路径规划

        public static final String cancelHyRoutePlan = "cancelHyRoutePlan"; //取消路经规划

        public static final String getMulRouteDestDisAndTime = "getMulRouteDestDisAndTime"; //获取多路径的目的地距离和完成时间

        public static final String getMulRouteDisAndTime = "getMulRouteDisAndTime"; //获取多路径的距离和时间 根据关键点

        public static final String getDistanceByLoc = "getDistanceByLoc"; //两个定位点距离

        public static final String isLocationValid = "isLocationValid"; //定位是否有效

        public static final String mapViewWillAppear = "mapViewWillAppear"; //地图界面走 生命周期

        /**
         * This value is distinct from setLocationIcon, even though both carry the same note.
         */
        public static final String setCurrentLocation = "setCurrentLocation"; //  地图界面 设置当前定位图标

        public static final String setLocationIcon = "setLocationIcon"; //  地图界面 设置当前定位图标

        public static final String setCustomPopu = "setCustomPopu"; //  地图界面 自定义类似气泡点

        public static final String setCustomOverlay = "setCustomOverlay"; //  地图界面 自定义覆盖物

        public static final String removeCldMapView = "removeCldMapView"; //  移除地图界面


        public static final String zoomToSpan = "zoomToSpan"; //  设置显示范围
        public static class MapStateProtocol {
            /**
             * Starts with flutter_bmfmap, unlike the flutter_cldmap entry below, and keeps the
             * spelling Faied, so it must be matched exactly.
             */
            public static final String onRoutePlanFaied = "flutter_bmfmap/map/onRoutePlanFaied";
            public static final String sMapOnDoubleClickCallback = "flutter_cldmap/map/mapViewOnDoubleClick";
        }
    }
}
