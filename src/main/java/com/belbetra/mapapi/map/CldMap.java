/*
 * Wraps the navigation map engine behind one facade. Callers get an instance through getInstance,
 * then add and remove overlays, convert between latitude/longitude and engine or screen
 * coordinates, and change center, zoom, tilt, rotation and display mode. Almost all state is
 * static, so every instance shares the listeners, the ui settings, the context and the listener
 * backup. The activity lifecycle drives that state: getInstance and onResume install a
 * ListenerBackUp whose listeners are copied into the static fields, the listener setters write
 * both the field and the backup, and onPause drops the context, backup and settings but keeps the
 * listeners. Most view changes end with update(), which forces the map controller to redraw.
 */
package com.belbetra.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.belbetra.kclan.ktmc.CldEventDetail;
import com.belbetra.mapapi.frame.CldMapSurround;
import com.belbetra.mapapi.hotspots.CldSpot;
import com.belbetra.mapapi.kclan.CldKclanUtil;
import com.belbetra.mapapi.listener.CldKclanDetailListener;
import com.belbetra.mapapi.listener.CldKclanListener;
import com.belbetra.mapapi.map.MapView.ListenerBackUp;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.model.LatLngBounds;
import com.belbetra.mapapi.search.CldSearchUtils;
import com.belbetra.mapapi.util.CldMapSdkUtils;
import com.belbetra.mapapi.util.CoordinateConverter;
import com.belbetra.navisdk.CldNaviEngineManager;
import com.belbetra.navisdk.utils.CldModeUtils;
import com.belbetra.nv.media.MediaResourceManager;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.kclan.CldKNvTmc;
import com.belbetra.nv.location.CldCoordUtil;
import com.belbetra.nv.location.CldLocator;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.map.CldMapController;
import com.belbetra.nv.map.overlay.Overlay;
import com.belbetra.nv.map.overlay.impl.CldCustomMarkManager;
import com.belbetra.nv.map.overlay.impl.CldHotSpotManager;
import com.belbetra.nv.map.overlay.impl.MapCircle;
import com.belbetra.nv.map.overlay.impl.MapPolyLine;
import com.belbetra.nv.map.overlay.impl.MapPolygon;
import com.belbetra.nv.map.overlay.impl.MapText;
import com.belbetra.nv.setting.CldKclanSetting;
import com.belbetra.nv.setting.CldMapSetting;
import com.belbetra.nv.setting.CldNvSetting;
import com.belbetra.nv.setting.ICldMapSettingListener;
import com.belbetra.ols.tools.CldToolKit;
import com.belbetra.setting.CldSetting;

import hmi.mapctrls.HPMapAPI;
import hmi.packages.HPDefine;
import hmi.packages.HPDefine.HPPoint;
import hmi.packages.HPDefine.HPWPoint;
import hmi.packages.HPGestureRecognizer;

import java.util.ArrayList;
import java.util.List;

public class CldMap {

    /**
     * The shared instance. getInstance replaces it whenever a different context is passed, so
     * references held elsewhere can point to an older instance.
     */
    private static CldMap instance;
    /**
     * This is an instance field, not a static one. A new instance built by getInstance starts with
     * false, so its onPause goes back to calling setMinWindowShow(false, false) until
     * setForbidAutoSetMinWindowShow is called on that instance.
     */
    private boolean forbidAutoSetMinWindowShow = false;
    /**
     * The context is used only as an identity. getInstance compares it by reference to decide
     * whether to build a new instance, and destroy treats null, which onPause sets, as the signal
     * that the backup may be torn down.
     */
    private static Context context;

    /**
     * Holds the listeners so onResume can restore them. The setters below mirror into it while it
     * is non-null.
     */
    private static ListenerBackUp listenerBackUp;
    private static UiSetting uiSetting;

    /**
     * The listener fields are static and read through the static getters. They are shared by all
     * instances and survive onPause, which clears only the backup.
     */
    private static OnMapClickListener mapClickListener;
    private static OnMapLongClickListener mapLongClickListener;
    private static OnMapDoubleClickListener mapDoubleClickListener;
    private static OnMapDoubleFingerZoomListener mapDoubleFingerZoomListener;
    private static OnMapDoubleFingerRotateListener mapDoubleFingerRotateListener;
    private static OnMapDoubleFingerOverlookAngleChangeListener mapDoubleFingerOverlookAngleChangeListener;
    private static OnMapDoubleFingerMapStatusTypeChangeListener mapDoubleFingerMapStatusTypeChangeListener;
    private static OnMarkerClickListener markerClickListener;
    private static OnMapMovingListener mapMovingListener;
    private static CldKclanListener kclanListener;
    private static OnMapRouteSelectListener mapRouteSelectListener;
    private static OnMapHotSpotClickListener mapHotSpotClickListener;

    /**
     * Chooses the source in getCurrentPosition: true reads the locator's position, false reads the
     * engine's N map center.
     */
    public static boolean useLocator = true;

    /**
     * 销毁旧的地图手势事件备份并新建一个
     */
    private CldMap() {
        // Runs each time getInstance builds an instance. The previous static backup is destroyed
        // before a fresh one is made, but getInstance then overwrites this fresh backup with the
        // caller's.
        if (listenerBackUp != null) {
            listenerBackUp.destroy();
            listenerBackUp = null;
        }
        listenerBackUp = new ListenerBackUp();
    }

    /**
     * 获取地图实例
     *
     * @param listenerBackUp 地图手势事件的备份
     * @param uiSetting ui设置参数
     */
    public static CldMap getInstance(Context context1, ListenerBackUp listenerBackUp, UiSetting uiSetting) {
        // This is a reference comparison. Passing another context, or null after a non-null one,
        // yields a new instance, and the constructor destroys the previous backup. Passing the
        // same context reuses the instance.
        if (context1 != context) {
            instance = new CldMap();
        }

        // Covers the first call when both the stored and the passed context are null, because the
        // comparison above does not fire in that case.
        if (instance == null) {
            instance = new CldMap();
        }
        // These assignments run on every call, so the caller's backup and settings replace the
        // stored ones even when the instance is reused.
        context = context1;
        CldMap.listenerBackUp = listenerBackUp;
        CldMap.uiSetting = uiSetting;
        return instance;
    }

    /**
     * 是否显示卫星影像
     */
    public static void setDisplaySatelliteImagery(boolean display) {
        // When the environment has no map view yet, the call does nothing and the flag is not kept
        // here for later.
        HPMapAPI mapAPI = CldNvBaseEnv.getHpSysEnv().getMapView();
        if (mapAPI != null) {
            mapAPI.setDisplaySatelliteImagery(display);
        }
    }

    /**
     * 设置最小级别
     *
     * @param minScaleIndex 最小级别
     */
    public static void setMinScaleIndex(int minScaleIndex) {
        // Silently ignored when no map view exists.
        HPMapAPI mapAPI = CldNvBaseEnv.getHpSysEnv().getMapView();
        if (mapAPI != null) {
            mapAPI.setMinScaleIndex(minScaleIndex);
        }
    }

    /**
     * 向地图添加覆盖物<br/>
     *
     * @param option 覆盖物的样式类
     */
    public Overlay addOverlay(OverlayOptions option) {
        // Null options return null without touching the map. Each supported options subtype
        // becomes the matching engine overlay and is registered with the custom mark manager. The
        // returned object is that registered overlay, which removeOverlay accepts later.
        if (option != null) {
            Overlay customOverlay;
            if (option instanceof CircleOptions) {
                CircleOptions ops = (CircleOptions) option;
                MapCircle circle = new MapCircle();
                circle.setPosition(CldMapSdkUtils.convertLatLng2Point(ops.getPosition()));
                circle.setBorderColor(ops.getBorderColor());
                circle.setBorderWidth(ops.getBorderWidth());
                circle.setRadius(ops.getRadius());
                // The smoothing level is fixed at 2 rather than taken from the options.
                circle.setSmoothLevel(2);
                circle.setFillColor(ops.getFillColor());
                circle.setBundle(ops.getExtraInfo());
                CldCustomMarkManager.getInstatnce().addOverlayCustom(circle);
                customOverlay = circle;
            } else if (option instanceof PolyLineOptions) {
                PolyLineOptions ops = (PolyLineOptions) option;
                MapPolyLine mapPolyLine = new MapPolyLine();
                mapPolyLine.mFillColor = ops.getColor();
                mapPolyLine.mLineWidth = ops.getWidth();
                // A dotted line is drawn with a repeating texture. It joins a segment of length 20
                // in the line color to a segment of length 10 made with color 0, both as thick as
                // the line. If either texture cannot be created, the line gets no texture.
                if (ops.isDottedLine()) {
                    Bitmap textureImage = (Bitmap) ops.createTexture(ops.getColor(), 20, ops.getWidth());
                    Bitmap textureImage_2 = (Bitmap) ops.createTexture(0, 10, ops.getWidth());
                    if (textureImage != null && textureImage_2 != null) {
                        Bitmap combineBitmap = ops.combineBitmap(textureImage, textureImage_2);
                        mapPolyLine.mTexture = combineBitmap;
                    }
                }
                // World points converted from LatLng and raw engine points are handled separately.
                // When the options supply both, both setters are applied to the same line.
                List<LatLng> list = ops.getPoints();
                if (list != null) {
                    ArrayList<HPWPoint> arrayList = new ArrayList<HPWPoint>();
                    for (LatLng latLng : list) {
                        arrayList.add(CldMapSdkUtils.convertLatLng2Point(latLng));
                    }
                    mapPolyLine.setCldWorldPoints(arrayList);
                }
                int[] points = ops.getCldPoints();
                if (points != null) {
                    mapPolyLine.setCldPoints(points);
                }
                mapPolyLine.setBundle(ops.getExtraInfo());
                CldCustomMarkManager.getInstatnce().addOverlayCustom(mapPolyLine);
                customOverlay = mapPolyLine;
            } else if (option instanceof TextOptions) {
                TextOptions ops = (TextOptions) option;
                MapText mapText = new MapText();
                mapText.setAlignType(ops.getAlignType());
                mapText.setBgColor(ops.getBgColor());
                mapText.setContent(ops.getContent());
                mapText.setFontsize(ops.getFontsize());
                mapText.setTextColor(ops.getTextColor());
                mapText.setzIndex(ops.getZIndex());
                mapText.setxScreenOffset(ops.getXOffset());
                mapText.setyScreenOffset(ops.getYOffset());
                mapText.setPosition(CldMapSdkUtils.convertLatLng2Point(ops.getPosition()));
                mapText.setBundle(ops.getExtraInfo());
                mapText.setRotationAngel(ops.getRotationAngel());
                CldCustomMarkManager.getInstatnce().addOverlayCustom(mapText);
                customOverlay = mapText;
            } else if (option instanceof MarkerOptions) {
                MarkerOptions ops = ((MarkerOptions) option);
                Marker mMarker = new Marker();
                mMarker.setImageDesc(ops.getImageDesc());
                mMarker.setInitImage(ops.getImageDesc());
                // The alignment is fixed at 512 whatever the options say.
                mMarker.setAlignType(512);
                mMarker.setzIndex(ops.getZIndex());

                // Markers convert their position with CoordinateConverter.LatLngConvertCld, while
                // the other overlay kinds use CldMapSdkUtils.convertLatLng2Point.
                mMarker.setPosition(CoordinateConverter.LatLngConvertCld(ops.getPosition()));
                mMarker.setxScreenOffset(ops.getXOffset());
                mMarker.setyScreenOffset(ops.getYOffset());
                mMarker.setRotate(ops.getRotate());
                mMarker.setAlpha(ops.getAlpha());
                mMarker.setBundle(ops.getExtraInfo());
                mMarker.setPositive(ops.positive);
                mMarker.setPositiveX(ops.positiveX);
                mMarker.setPositiveY(ops.positiveY);
                // Only Integer, Bitmap and BitmapDrawable image data are kept as given. Any other
                // type, including null data, switches the marker to a built-in resource id.
                Object imageData = mMarker.getImageDesc().getImageData();
                if (!(imageData instanceof Integer)) {
                    if (!(imageData instanceof Bitmap)) {
                        if (!(imageData instanceof BitmapDrawable)) {
                            // 图片数据类型不支持时使用默认图标
                            mMarker.setImageNdzResouceId(1494000);
                        }
                    }
                }
                CldCustomMarkManager.getInstatnce().addOverlayCustom(mMarker);
                customOverlay = mMarker;
            } else if (option instanceof PolygonOptions) {
                PolygonOptions ops = (PolygonOptions) option;
                MapPolygon polygon = new MapPolygon();
                polygon.setBorderColor(ops.getBorderColor());
                polygon.setBorderWidth(ops.getBorderWidth());
                // Unlike the polyline branch, this point list is iterated without a null check, so
                // polygon options must carry a list. An empty list yields a polygon with no
                // vertices.
                ArrayList<HPWPoint> arrayList = new ArrayList<HPWPoint>();
                List<LatLng> latLngs = ops.getPoints();
                for (LatLng latLng : latLngs) {
                    arrayList.add(CldMapSdkUtils.convertLatLng2Point(latLng));
                }
                polygon.setCldWorldPoints(arrayList);
                polygon.setFillColor(ops.getFillColor());
                polygon.setPosition(CldMapSdkUtils.convertLatLng2Point(ops.getPosition()));
                polygon.setzIndex(ops.getZIndex());
                polygon.setBundle(ops.getExtraInfo());
                CldCustomMarkManager.getInstatnce().addOverlayCustom(polygon);
                customOverlay = polygon;
            } else {
                // Unsupported option subtypes are not added and are reported as null.
                customOverlay = null;
            }
            return customOverlay;
        } else {
            return null;
        }
    }

    /**
     * 向地图添加覆盖物的集合<br/>
     *
     * @param option 覆盖物的样式类集合
     */
    public List<Overlay> addOverlay(List<OverlayOptions> option) {
        // Always returns a new list, which is empty for null or empty input. Null or unsupported
        // entries are dropped, so the result can be shorter than the input and its positions need
        // not line up with the input's.
        List<Overlay> overlays = new ArrayList<Overlay>();
        if (option == null || option.size() < 1) {
            return overlays;
        }
        for (OverlayOptions overlayOptions : option) {
            Overlay overlay = addOverlay(overlayOptions);
            if (overlay != null) {
                overlays.add(overlay);
            }
        }
        return overlays;
    }

    /**
     * 经纬度坐标转成screen坐标<br/>
     */
    public LatLng convertLatlng2ScreenPosition(LatLng posi) {
        // The result reuses LatLng to carry pixels: longitude holds screen x and latitude holds
        // screen y. If the engine cannot map the point, the engine world coordinates stay in those
        // fields instead. Null input gives a freshly constructed LatLng.
        LatLng latLng;
        if (posi != null) {
            latLng = CoordinateConverter.LatLngConvertCld(posi);
            HPPoint documentPoint = CldCoordUtil.world2Screen((int) latLng.longitude, (int) latLng.latitude);
            if (documentPoint != null) {
                latLng.latitude = documentPoint.y;
                latLng.longitude = documentPoint.x;
            }
        } else {
            latLng = new LatLng();
        }
        return latLng;
    }

    /**
     * screen坐标转成经纬度坐标<br/>
     */
    public LatLng convertScreenPosition2Latlng(long x, long y) {
        LatLng latLng = new LatLng();
        // The long arguments are narrowed to int, so values outside the int range lose their high
        // bits before reaching the engine. When the engine returns no point, a fresh LatLng is
        // returned without conversion.
        HPWPoint latLong = CldCoordUtil.screen2World((int) x, (int) y);
        if (latLong != null) {
            latLng.latitude = latLong.y;
            latLng.longitude = latLong.x;

            latLng = CoordinateConverter.CldConverLatLng(latLng);
        }
        return latLng;
    }

    /**
     * 销毁地图
     */
    public void destroy() {
        // Only acts after onPause has cleared the context. While a context is held, the backup
        // stays in place. The listener fields themselves are not cleared here.
        if (listenerBackUp != null && context == null) {
            listenerBackUp.destroy();
            listenerBackUp = null;
        }
    }

    /**
     * 显示全程路径
     */
    public void enableRouteOverview(boolean enable) {
        // The overview is cancelled first in every case, so false just removes it and true shows
        // it again after the cancel.
        CldMapApi.cancelWholeRoute();
        if (enable) {
            CldMapApi.showWholeRoute();
        }
    }

    /**
     * 获取当前地图中心点位置
     *
     */
    public LatLng getCenterPosition() {
        // Engine points keep x as longitude and y as latitude. They are converted to
        // latitude/longitude only when the engine returned a center.
        HPWPoint point = CldMapApi.getMapCenter();

        LatLng latLng = new LatLng();
        if (point != null) {
            latLng.latitude = point.y;
            latLng.longitude = point.x;
            latLng = CoordinateConverter.CldConverLatLng(latLng);
        }
        return latLng;
    }

    /**
     * 获取当前定位点位置
     */
    public LatLng getCurrentPosition() {
        HPWPoint point;
        if (useLocator) {
            point = CldLocator.getLocationPosition();
        } else {
            point = CldMapApi.getNMapCenter();
        }
        LatLng latLng = new LatLng();
        if (point != null) {
            latLng.latitude = point.y;
            latLng.longitude = point.x;
            latLng = CoordinateConverter.CldConverLatLng(latLng);
        }

        // A converted position of exactly 0,0 is treated as unknown. It is replaced by the values
        // stored under regmsg_x and regmsg_y, or their built-in defaults, and these are converted
        // the same way.
        if (latLng.latitude == 0 && latLng.longitude == 0) {
            long defX = CldSetting.getLong("regmsg_x", 419364588L);
            long defY = CldSetting.getLong("regmsg_y", 143908600L);
            latLng.longitude = defX;
            latLng.latitude = defY;
            latLng = CoordinateConverter.CldConverLatLng(latLng);
        }
        return latLng;
    }

    /**
     * 得到当前视图的地理范围
     *
     * @return 视图的地理范围
     */
    public LatLngBounds getMapViewBounds() {
        LatLngBounds latLngBounds = new LatLngBounds();
        // The screen rectangle comes from the media resource manager. Right and bottom are pulled
        // in by 10 pixels when larger than 10: a 1080 by 1920 rectangle queries up to 1070 by
        // 1910, while a width of 8 stays 8.
        HPDefine.HPLRect rect = MediaResourceManager.getInstance().rect;
        long right = rect.right > 10 ? rect.right - 10 : rect.right;
        long bottom = rect.bottom > 10 ? rect.bottom - 10 : rect.bottom;
        // The engine is asked for the rotated window rectangle from the top-left origin. If it
        // does not return exactly two corners, the bounds stay as constructed. Corner 1 becomes
        // northeast and corner 0 southwest, each converted from engine coordinates.
        HPWPoint[] boundsWorld = CldMapApi.getWinWorldRectRotate(0L, 0L, right, bottom);
        if (boundsWorld != null && boundsWorld.length == 2) {
            LatLng northeast = new LatLng(boundsWorld[1].y, boundsWorld[1].x);
            northeast = CoordinateConverter.CldConverLatLng(northeast);
            latLngBounds.northeast = northeast;

            LatLng southwest = new LatLng(boundsWorld[0].y, boundsWorld[0].x);
            southwest = CoordinateConverter.CldConverLatLng(southwest);
            latLngBounds.southwest = southwest;
        }
        return latLngBounds;
    }

    /**
     * 获取最大缩放级别
     *
     * @return 地图缩放的最大级别
     */
    public int getMaxZoomLevel() {
        HPMapAPI mapAPI = CldNvBaseEnv.getHpSysEnv().getMapView();
        if (mapAPI != null) {
            return mapAPI.getMinScaleIndex();
        }
        // Returns 0 when no map view exists.
        return 0;
    }

    /**
     * 获取最小缩放级别
     *
     * @return 地图缩放的最小级别
     */
    public int getMinZoomLevel() {
        HPMapAPI mapAPI = CldNvBaseEnv.getHpSysEnv().getMapView();
        if (mapAPI != null) {
            return mapAPI.getMaxScaleIndex();
        }
        // Returns 18 when no map view exists.
        return 18;
    }

    /**
     * 当activity onPause时调用
     */
    public void onPause() {
        // Clears the context, backup and settings but leaves the listener fields set, so the
        // static getters keep returning them while paused. Clearing the context is what lets a
        // later destroy act.
        context = null;
        listenerBackUp = null;
        uiSetting = null;
        // Unless setForbidAutoSetMinWindowShow was called on this instance, pausing calls
        // setMinWindowShow(false, false).
        if (!forbidAutoSetMinWindowShow) {
            CldEngine.getInstance().setMinWindowShow(false, false);
        }
    }

    /**
     * 对地图反馈事件的恢复
     *
     */
    public void onResume(ListenerBackUp listenerBackUp1, UiSetting uiSetting1) {
        // Both arguments are stored as given, even if null. Only a non-null backup overwrites the
        // listener fields. It copies every one of them, including null entries, so a listener set
        // while paused with no backup installed is replaced by the backup's value.
        listenerBackUp = listenerBackUp1;
        uiSetting = uiSetting1;
        if (listenerBackUp != null) {
            mapClickListener = listenerBackUp.onMapClickListener;
            mapLongClickListener = listenerBackUp.onMapLongClickListener;
            mapDoubleClickListener = listenerBackUp.onMapDoubleClickListener;
            mapDoubleFingerZoomListener = listenerBackUp.onMapDoubleFingerZoomListener;
            mapDoubleFingerRotateListener = listenerBackUp.onMapDoubleFingerRotateListener;
            mapDoubleFingerOverlookAngleChangeListener = listenerBackUp.onMapDoubleFingerOverlookAngleChangeListener;
            mapDoubleFingerMapStatusTypeChangeListener = listenerBackUp.onMapDoubleFingerMapStatusTypeChangeListener;
            markerClickListener = listenerBackUp.onMarkerClickListener;
            mapMovingListener = listenerBackUp.onMapMovingListener;
            mapRouteSelectListener = listenerBackUp.onMapRouteSelectListener;
            mapHotSpotClickListener = listenerBackUp.onMapHotSpotClickListener;
            kclanListener = listenerBackUp.kclanListener;
        }
    }

    /**
     * 刷新地图上的所有覆盖物及热点
     *
     */
    public void refreshOverlay() {
        // Refreshes both custom overlays and hot spots, whereas refreshOverlays touches only the
        // custom overlay manager.
        CldCustomMarkManager.getInstatnce().refresh();
        CldHotSpotManager.getInstatnce().refresh();
    }

    /**
     * 清空地图上所有的覆盖物及热点
     */
    public void removeAllOverlay() {
        // Clears both managers but, unlike removeOverlay, does not call update().
        CldCustomMarkManager.getInstatnce().clear();
        CldHotSpotManager.getInstatnce().clearHotSpot();
    }

    /**
     * 将传入的Overlay从地图上移除
     */
    public void removeOverlay(Overlay overlay) {
        // A null overlay is ignored, but update() runs either way.
        if (overlay != null) {
            CldCustomMarkManager.getInstatnce().removeCustom(overlay);
        }
        update();
    }

    /**
     * Like the listener setters below, this stores the listener in the shared field and mirrors it
     * into the backup when one is installed, so a later onResume with that backup restores it.
     * Without a backup, the value lasts only until the next onResume that brings one.
     */
    public void setKclanListener(CldKclanListener kclanListener1) {
        kclanListener = kclanListener1;
        if (listenerBackUp != null) {
            listenerBackUp.kclanListener = kclanListener1;
        }
    }

    /**
     * 设置当前地图位置图标是否显示
     */
    public void setLocationIconEnabled(boolean isEnable) {
        // The flag is recorded in the ui settings when they are present, then applied to the map
        // surroundings regardless.
        if (uiSetting != null) {
            uiSetting.locationIcon = isEnable;
        }
        CldMapSurround.setLocationIconEnable(isEnable);
    }

    /**
     * 设置地图中心点位置
     *
     * @param center 地图中心点
     */
    public void setMapCenter(LatLng center) {
        // Nothing happens when either converted coordinate is exactly 0. The converted values are
        // cast to long, which drops fractions. Only the B map center is set, whereas setNMapCenter
        // also sets the N center.
        LatLng cld = CoordinateConverter.LatLngConvertCld(center);
        if (cld.latitude != 0 && cld.longitude != 0) {
            HPWPoint point = new HPWPoint();
            point.x = (long) cld.longitude;
            point.y = (long) cld.latitude;
            CldMapApi.setBMapCenter(point);
        }
    }

    /**
     * 设置地图显示模式
     *
     * @param mode 地图显示模式
     *
     */
    public void setMapDisplayMode(int mode) {
        // The default branch is listed first, but Java still sends 1 and 2 to their own cases, and
        // any other value takes the default path.
        switch (mode) {
        default:
            // On the default path, day/night is checked, the navigation day/night mode is set to
            // 0, and the building color follows the resulting display mode: 1 sets it true, 2 sets
            // it false, and other values leave it unchanged. The render mode is not set on this
            // path.
            CldModeUtils.checkDayNight(true);
            CldNvSetting.setNaviDayNightMode(0);

            int displayMode = CldModeUtils.getMapDisplayMode();
            if (displayMode == 1) {
                CldNaviEngineManager.getInstance().setBuildingColor(true);
            } else if (displayMode == 2) {
                CldNaviEngineManager.getInstance().setBuildingColor(false);
            }
            break;
        case 1:
            // Modes 1 and 2 set the render mode to the same number but the navigation day/night
            // mode to the other one, 2 and 1 respectively, each with a fixed building color.
            CldMapSetting.setRenderMode(1);
            CldNvSetting.setNaviDayNightMode(2);
            CldNaviEngineManager.getInstance().setBuildingColor(true);
            break;
        case 2:
            CldMapSetting.setRenderMode(2);
            CldNvSetting.setNaviDayNightMode(1);
            CldNaviEngineManager.getInstance().setBuildingColor(false);
            break;
        }
        // Every path, including unknown modes, ends with a forced map update.
        CldMapController.getInstatnce().updateMap(true);
    }

    /**
     * 设置地图的俯视角度
     *
     * @param angle 地图俯视角度，范围[0,70]
     *
     */
    public void setMapOverlookAngle(int angle) {
        // Angle 0 moves modes 2 and 3 to 1 and 0, and angles 1 to 70 move modes 0 and 1 to 3 and
        // 2, so the tilted pair 2 and 3 is used exactly while the angle is nonzero. Other values,
        // such as -5 or 80, are ignored entirely. Only the nonzero branch calls update().
        if (angle == 0) {
            int mapViewMode = getMapViewMode();
            switch (mapViewMode) {
            case 2:
                setMapViewMode(1);
                break;
            case 3:
                setMapViewMode(0);
                break;
            }
            CldMapApi.setMapLookDownAngle(angle);
        } else if (angle > 0 && angle <= 70) {
            int mapViewMode = getMapViewMode();
            switch (mapViewMode) {
            case 0:
                setMapViewMode(3);
                break;
            case 1:
                setMapViewMode(2);
                break;
            }
            CldMapApi.setMapLookDownAngle(angle);
            update();
        }

    }

    /**
     * 地图旋转地图时，设置此值
     *
     * @param rotate 地图旋转角度
     */
    public void setMapRotateAngle(int rotate) {
        // Rotating moves mode 0 to 1 and mode 3 to 2. Whether the mode belongs to the tilted pair
        // 2 and 3 is kept.
        int mapViewMode = getMapViewMode();
        switch (mapViewMode) {
        case 0:
            setMapViewMode(1);
            break;
        case 3:
            setMapViewMode(2);
            break;
        }
        // Converts the angle to the engine car direction. Java's remainder keeps the sign, so
        // adding 360 before the last modulo keeps the result between 0 and 359. For 30 it gives
        // (90 - 30 + 360) % 360 = 60, for -90 it gives (90 + 90 + 360) % 360 = 180, and for 450 it
        // gives (90 - 90 + 360) % 360 = 0.
        CldMapApi.setCarDir((90 - rotate % 360 + 360) % 360);
    }

    /**
     * 设置地图视图模式
     */
    public void setMapViewMode(int viewMode) {
        // The previous mode is read with getMapAngleView before it is overwritten, so listeners
        // fire and the tilt is reset only on a real change. update() runs either way.
        int oldViewMode = CldMapApi.getMapAngleView();
        CldMapApi.setMapAngleView(viewMode);
        if (oldViewMode != viewMode) {
            // Entering mode 2 or 3 sets the tilt to the engine maximum through
            // setMapOverlookAngle, which ignores the request if that maximum is above 70.
            if (viewMode == 3
                    || viewMode == 2) {
                setMapOverlookAngle(getMaxOverLookAngle());
            }

            if (mapDoubleFingerRotateListener != null) {
                // The rotate listener is called later on the main thread with the engine's
                // rotation angle at that moment. The field is read again inside run because it may
                // have been cleared in between.
                CldToolKit.runOnMainThreadAsync(new Runnable() {
                    @Override
                    public void run() {
                        OnMapDoubleFingerRotateListener listener = mapDoubleFingerRotateListener;
                        if (listener != null) {
                            listener.onMapDoubleFingerRotateAngle(CldMapApi.getMapRotationAngle());
                        }
                    }
                });
            }

            // The status-type listener, by contrast, is called synchronously on the current thread
            // with the new mode.
            if (mapDoubleFingerMapStatusTypeChangeListener != null) {
                mapDoubleFingerMapStatusTypeChangeListener.onMapDoubleFingerMapStatusTypeChange(viewMode);
            }
        }
        update();
    }

    /**
     * 设置当前地图中心点位置
     *
     * @param center 地图中心点
     */
    public void setNMapCenter(LatLng center) {
        // Same rules as setMapCenter(LatLng), but both the B and N centers move to the point.
        LatLng cld = CoordinateConverter.LatLngConvertCld(center);
        if (cld.latitude != 0 && cld.longitude != 0) {
            HPWPoint point = new HPWPoint();
            point.x = (long) cld.longitude;
            point.y = (long) cld.latitude;
            CldMapApi.setBMapCenter(point);
            CldMapApi.setNMapCenter(point);
        }
    }

    /**
     * 单击地图回调接口,返回经纬度
     *
     */
    public final void setOnMapClickListener(OnMapClickListener mapClickListener) {
        CldMap.mapClickListener = mapClickListener;
        if (listenerBackUp != null) {
            listenerBackUp.onMapClickListener = mapClickListener;
        }
    }

    /**
     * 双击地图回调接口,返回经纬度
     *
     */
    public final void setOnMapDoubleClickListener(OnMapDoubleClickListener mapDoubleClickListener) {
        CldMap.mapDoubleClickListener = mapDoubleClickListener;
        if (listenerBackUp != null) {
            listenerBackUp.onMapDoubleClickListener = mapDoubleClickListener;
        }
    }

    /**
     * 双指操作地图，视图模式发生改变触发时回调
     *
     */
    public final void setOnMapDoubleFingerMapStatusTypeChangeListener(
            OnMapDoubleFingerMapStatusTypeChangeListener mapDoubleFingerMapStatusTypeChangeListener) {
        CldMap.mapDoubleFingerMapStatusTypeChangeListener = mapDoubleFingerMapStatusTypeChangeListener;
        if (listenerBackUp != null) {
            listenerBackUp.onMapDoubleFingerMapStatusTypeChangeListener = mapDoubleFingerMapStatusTypeChangeListener;
        }
    }

    /**
     * 双指操作地图改变俯视角度回调
     */
    public final void setOnMapDoubleFingerOverlookAngleListener(
            OnMapDoubleFingerOverlookAngleChangeListener mapDoubleFingerOverlookAngleChangeListener) {
        CldMap.mapDoubleFingerOverlookAngleChangeListener = mapDoubleFingerOverlookAngleChangeListener;
        if (listenerBackUp != null) {
            listenerBackUp.onMapDoubleFingerOverlookAngleChangeListener = mapDoubleFingerOverlookAngleChangeListener;
        }
    }

    /**
     * 双指操作地图改变角度回调
     */
    public final void setOnMapDoubleFingerRotateListener(OnMapDoubleFingerRotateListener mapDoubleFingerRotateListener) {
        CldMap.mapDoubleFingerRotateListener = mapDoubleFingerRotateListener;
        if (listenerBackUp != null) {
            listenerBackUp.onMapDoubleFingerRotateListener = mapDoubleFingerRotateListener;
        }
    }

    /**
     * 双指操作地图改变级别回调
     */
    public final void setOnMapDoubleFingerZoomListener(OnMapDoubleFingerZoomListener mapDoubleFingerZoomListener) {
        CldMap.mapDoubleFingerZoomListener = mapDoubleFingerZoomListener;
        if (listenerBackUp != null) {
            listenerBackUp.onMapDoubleFingerZoomListener = mapDoubleFingerZoomListener;
        }
    }

    public void setOnMapHotSpotClick(final OnMapHotSpotClickListener mapHotSpotClickListener) {
        CldMap.mapHotSpotClickListener = mapHotSpotClickListener;
        if (listenerBackUp != null) {
            listenerBackUp.onMapHotSpotClickListener = mapHotSpotClickListener;
        }
    }

    /**
     * 长按地图时会回调此方法
     *
     */
    public final void setOnMapLongClickListener(OnMapLongClickListener mapLongClickListener) {
        CldMap.mapLongClickListener = mapLongClickListener;
        if (listenerBackUp != null) {
            listenerBackUp.onMapLongClickListener = mapLongClickListener;
        }
    }

    /**
     * 地图移动监听
     *
     */
    public void setOnMapMovingListener(OnMapMovingListener mapMovingListener) {
        CldMap.mapMovingListener = mapMovingListener;
        if (listenerBackUp != null) {
            listenerBackUp.onMapMovingListener = mapMovingListener;
        }
    }

    public void setOnMapRouteSelectListener(OnMapRouteSelectListener mapRouteSelectListener) {
        CldMap.mapRouteSelectListener = mapRouteSelectListener;
        if (listenerBackUp != null) {
            listenerBackUp.onMapRouteSelectListener = mapRouteSelectListener;
        }
    }

    /**
     * 点击marker时回调此方法
     *
     */
    public void setOnMarkerClickListener(OnMarkerClickListener markerClickListener) {
        CldMap.markerClickListener = markerClickListener;
        if (listenerBackUp != null) {
            listenerBackUp.onMarkerClickListener = markerClickListener;
        }
    }

    /**
     * 设置地图是否显示实时路况
     */
    public final void setTrafficEnabled(boolean enable) {
        // Only the setting is stored here. The forced update then makes the map redraw with or
        // without traffic.
        CldKclanSetting.setViewTmcOpen(enable);
        CldMapController.getInstatnce().updateMap(true);
    }

    /**
     * 设置地图缩放级别
     */
    public void setZoomLevel(int zoom) {
        // The level is passed to the engine unchecked, then the map is redrawn.
        CldMapApi.setZoomLevel(zoom);
        update();
    }

    /**
     * 显示/隐藏初始化时加载的自定义热点
     */
    public void showCustomizedLayer(boolean show) {
        CldHotSpotManager.getInstatnce().showCustomizedLayer(show);
        update();
    }

    /**
     * 将传入的Overlay集合从地图上移除
     */
    public void removeOverlay(List<Overlay> overlays) {
        // Null or empty lists skip the removal loop but still trigger update(). Null entries
        // inside the list are passed to the manager as they are.
        if (overlays != null && overlays.size() > 0) {
            for (Overlay overlay : overlays) {
                CldCustomMarkManager.getInstatnce().removeCustom(overlay);
            }
        }
        update();
    }

    /**
     * 地图中心点设置为指定kcode的位置
     *
     * @param kcode
     */
    public void setMapCenter(String kcode) {
        // Only strings accepted as a kcode are converted, and the point is used only when both
        // engine coordinates are positive. Otherwise the center stays where it was.
        if (CldSearchUtils.isKcode(kcode)) {
            HPWPoint point = CldCoordUtil.kcodeToCLD(kcode);
            if (point != null && point.x > 0 && point.y > 0) {
                CldMapApi.setBMapCenter(point);
            }
        }
    }

    /**
     * The getters are static and return the shared fields. They reflect the last setter or
     * onResume call across all instances and keep their values through onPause.
     */
    public static OnMapClickListener getMapClickListener() {
        return mapClickListener;
    }

    public static OnMapLongClickListener getMapLongClickListener() {
        return mapLongClickListener;
    }

    public static OnMapDoubleClickListener getMapDoubleClickListener() {
        return mapDoubleClickListener;
    }

    public static OnMapDoubleFingerZoomListener getMapDoubleFingerZoomListener() {
        return mapDoubleFingerZoomListener;
    }

    public static OnMapDoubleFingerRotateListener getMapDoubleFingerRotateListener() {
        return mapDoubleFingerRotateListener;
    }

    public static OnMapDoubleFingerOverlookAngleChangeListener getMapDoubleFingerOverlookAngleChangeListener() {
        return mapDoubleFingerOverlookAngleChangeListener;
    }

    public static OnMapDoubleFingerMapStatusTypeChangeListener getMapDoubleFingerMapStatusTypeChangeListener() {
        return mapDoubleFingerMapStatusTypeChangeListener;
    }

    public static OnMarkerClickListener getMarkerClickListener() {
        return markerClickListener;
    }

    public static OnMapMovingListener getMapMovingListener() {
        return mapMovingListener;
    }

    public static OnMapRouteSelectListener getMapRouteSelectListener() {
        return mapRouteSelectListener;
    }

    public static OnMapHotSpotClickListener getMapHotSpotClickListener() {
        return mapHotSpotClickListener;
    }

    /**
     * 获取kclan监听
     */
    public static CldKclanListener getKclanListener() {
        return kclanListener;
    }

    /**
     * 注册地图配置接口
     *
     */
    public static void setMapSettingListener(ICldMapSettingListener listener) {
        // Registers directly with the map settings; nothing is kept in this class.
        CldMapSetting.setSettingListener(listener);
    }

    /**
     * 获取所有手势功能是否启用
     */
    public boolean getGestureEnabled() {
        return HPGestureRecognizer.getGestureEnabled();
    }

    /**
     * 获取指定id的kclan事件的详细信息
     */
    public void getKclanEventDetail(long eventId, final CldKclanDetailListener detailListener) {
        // A non-positive id or a null listener is ignored, and no callback is made.
        if (eventId <= 0 || detailListener == null) {
            return;
        }
        // The engine's result is forwarded unchanged, error code and detail together. This class
        // does not switch threads before calling the listener.
        CldKNvTmc.getInstance().getEventDetail(eventId, new CldKNvTmc.IKtmcEvDetailListener() {

            @Override
            public void onGetResult(int error, CldEventDetail detail) {
                if (detailListener != null) {
                    detailListener.onGetEventDetail(error, detail);
                }
            }
        });
    }

    /**
     * 获取当前地图显示模式
     */
    public int getMapDisplayMode() {
        // setMapDisplayMode writes this render mode only for the explicit modes 1 and 2, so after
        // the default path it still holds the earlier value.
        return CldMapSetting.getRenderMode();
    }

    /**
     * 获取当前地图俯视角度
     *
     */
    public int getMapOverlookAngle() {
        return CldMapApi.getMapLookDownAngle();
    }

    /**
     * 获取当前地图旋转角度
     *
     */
    public int getMapRotateAngle() {
        return CldMapApi.getMapRotationAngle();
    }

    /**
     * 获取当前地图视图模式
     */
    public int getMapViewMode() {
        // Reads getMapViewMode, while setMapViewMode compares against getMapAngleView.
        return CldMapApi.getMapViewMode();
    }

    /**
     * 获取当前地图最大俯视角度
     *
     */
    public int getMaxOverLookAngle() {
        // setMapViewMode uses this value as the tilt when entering modes 2 or 3.
        return CldMapApi.getMaxLookdownAngle();
    }

    /**
     * Null after onPause until getInstance or onResume supplies settings.
     */
    public UiSetting getUiSetting() {
        return uiSetting;
    }

    /**
     * 获取当前地图缩放级别
     */
    public int getZoomLevel() {
        return CldMapApi.getZoomLevel();
    }

    /**
     * 获取特定背景定制热点的显示状态
     */
    public boolean isCustomizedLayerVisible() {
        return CldHotSpotManager.getInstatnce().isCustomizedLayerVisible();
    }

    /**
     * 获得kclan事件是否已经打开了的标志.
     */
    public final boolean isKclanEventVisible() {
        return CldKclanUtil.isRcEventOpen();
    }

    /**
     * 是否显示实时路况
     */
    public final boolean isTrafficEnabled() {
        return CldKclanSetting.isViewTmcOpen();
    }

    /**
     * 刷新所有的覆盖物
     */
    public void refreshOverlays() {
        // Touches only the custom overlay manager, whereas refreshOverlay also refreshes hot
        // spots.
        CldCustomMarkManager.getInstatnce().refreshOverlays();
    }

    /**
     * 标注车标到目的地的直线
     */
    public void setCarToDestLineEnabled(boolean enable) {
        CldMapSurround.setCarToDestLineEnable(enable);
    }

    public void setForbidAutoSetMinWindowShow(boolean forbidAutoSetMinWindowShow) {
        this.forbidAutoSetMinWindowShow = forbidAutoSetMinWindowShow;
    }

    /**
     * 设置所有手势功能的启用状态
     */
    public void setGestureEnabled(boolean enable) {
        HPGestureRecognizer.setGestureEnabled(enable);
    }

    /**
     * 设置kclan事件是否打开的标志.
     */
    public void setKclanEventVisible(boolean visibel) {
        CldKclanUtil.setRcEventSwitch(visibel);
    }

    public void setLocationIcon(int icon) {
        CldMapSurround.setLocationIcon(icon);
    }

    /**
     * 更新地图图层
     */
    public void update() {
        // Forces a redraw through the map controller. Many setters above call it so their changes
        // become visible.
        CldMapController.getInstatnce().updateMap(true);
    }

    /**
     * 地图放大
     *
     */
    public void zoomIn() {
        CldMapSdkUtils.animaZoomIn(null);
    }

    /**
     * 地图缩小
     */
    public void zoomOut() {
        CldMapSdkUtils.animaZoomOut(null);
    }

    /**
     * 缩放地图，使所有点都在合适的视野内
     *
     */
    public void zoomToSpan(List<LatLng> points) {
        // The span calculation is left to the SDK helper, and the point list is passed on as
        // given.
        CldMapSdkUtils.zoomToSpan(points);
    }

    public interface NaviInitListener {

        void initFailed(String msg);

        /**
         * 开始初始化
         */
        void initStart();

        void initSuccess();

        /**
         * 鉴权结果回调 err: 错误码 errDescription: 错误描述
         */
        void onAuthResult(int err, String errDescription);

    }

    /**
     * 地图热点点击事件
     */
    public interface OnMapHotSpotClickListener {

        public void onClickHotSpot(List<CldSpot> spotList);

    }

    public interface OnMapRouteSelectListener {

        /**
         * 切换路线的监听
         *
         * @param index
         */
        void onSelect(int index);

    }

    /**
     * 地图手势移动监听
     *
     */
    public interface OnMapMovingListener {

        /**
         * 地图开始滑动
         *
         */
        void onMapMoving();

        /**
         * 地图滑动结束
         *
         */
        void onMapMoveStoped();

    }

    /**
     * 对marker覆盖物的点击事件进行监听
     *
     */
    public interface OnMarkerClickListener {

        /**
         * 当marker被点击时回调
         *
         * @param marker
         */
        boolean onMarkerClick(Marker marker);

    }

    /**
     * 双指操作地图，视图模式发生改变触发时回调
     */
    public interface OnMapDoubleFingerMapStatusTypeChangeListener {

        /**
         * @param mapStatusType 地图视图模式
         */
        void onMapDoubleFingerMapStatusTypeChange(int mapStatusType);

    }

    /**
     * 双指操作地图改变俯视角度回调
     */
    public interface OnMapDoubleFingerOverlookAngleChangeListener {

        void onMapDoubleFingerOverlookAngleChange(int overlookAngle);

    }

    public interface OnMapDoubleFingerRotateListener {

        /**
         * Called from setMapViewMode on the main thread with the engine rotation angle after a
         * view mode change.
         */
        void onMapDoubleFingerRotateAngle(int rotateAngle);

    }

    /**
     * 双指操作地图改变级别回调
     */
    public interface OnMapDoubleFingerZoomListener {

        void onMapDoubleFingerZoom();

    }

    /**
     * 地图双击事件回调接口
     */
    public interface OnMapDoubleClickListener {

        public void onMapDoubleClick(LatLng latLng);

    }

    /**
     * 地图单击事件回调接口
     */
    public interface OnMapClickListener {

        public void OnMapClick(LatLng point);

        boolean OnMapPoiClick(MapPoi onMapPoiClickPoiInfo);

    }

    /**
     * 地图长按事件监听回调接口
     */
    public interface OnMapLongClickListener {

        public void onMapLongClick(LatLng point);

    }
}
