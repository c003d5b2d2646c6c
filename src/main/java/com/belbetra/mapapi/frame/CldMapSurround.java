/*
 * Draws route and location decorations onto numbered map layers: start, destination and pass-point
 * markers with shadows, camera and safety icons, a narrow-road warning, the car icon, the accuracy
 * circle, the direction clip, a car-to-destination line, and a scale bar for ScaleView. All state
 * is static, so setters here change flags that the next draw call reads. Most draw methods set a
 * per-layer transform with sameMapToDraw, draw one or more images, then reset the transform.
 * calScalLen fills ScaleView's per-zoom pixels-per-metre cache, and both the accuracy circle and
 * the scale bar read that cache.
 */
package com.belbetra.mapapi.frame;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;

import com.belbetra.mapapi.view.ScaleView;
import com.belbetra.navisdk.utils.CldDataFromat;
import com.belbetra.navisdk.utils.CldGuideRecord;
import com.belbetra.navisdk.utils.CldGuideUtil;
import com.belbetra.navisdk.utils.CldModeUtils;
import com.belbetra.navisdk.utils.CldNaviSdkUtils;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.location.CldCoordUtil;
import com.belbetra.nv.location.CldLocator;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.map.overlay.impl.CldCustomMarkManager;
import com.belbetra.nv.map.overlay.impl.MapMarker;
import com.belbetra.nv.map.overlay.impl.MarkImageDesc;
import com.belbetra.nv.media.MediaResourceManager;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.route.util.RouteUtil;
import com.belbetra.nv.util.AppEnvUtil;

import hmi.mapctrls.HPMapAPI;
import hmi.mapctrls.HPMapControl;
import hmi.packages.HPCommonAPI.HPCamera;
import hmi.packages.HPDefine.HPIRect;
import hmi.packages.HPDefine.HPLPoint;
import hmi.packages.HPDefine.HPPoint;
import hmi.packages.HPDefine.HPWPoint;
import hmi.packages.HPGraphicAPI;
import hmi.packages.HPGuidanceAPI;
import hmi.packages.HPMathAPI;
import hmi.packages.HPRestrictAPI;
import hmi.packages.HPRoutePlanAPI.HPRPPosition;
import hmi.packages.HPSysEnv;

import java.util.ArrayList;
import java.util.List;

public class CldMapSurround {
    /**
     * Created on first use and then reused. Only its position is refreshed on later draws;
     * clearRouteMarker unregisters it but keeps the object.
     */
    private static MapMarker startMarker;
    private static MapMarker destMarker;
    /**
     * Indexed like CldRoute's pass points. drawRouteSymbol grows it to match the pass count but
     * never shrinks it. clearRouteMarker empties it.
     */
    private static final List<MapMarker> passMarkers = new ArrayList<MapMarker>();
    private static boolean enableSpecialMark = true;
    /**
     * Shared icon scale for camera, safety and narrow-road icons. A value below 0.000001 means not
     * yet set, and the next draw copies MediaResourceManager's scale into it. It is public, so
     * other code can set it first.
     */
    public static float cameraIconScal = 0.0f;
    /**
     * Receives message 1000 from drawScale. Without a handler, drawScale does nothing.
     */
    private static Handler updateHandler;
    private static boolean locationIconEnabled = true;
    private static boolean showPrecisionCircle = false; // 是否显示定位精度圈
    private static boolean showDirectionPic = false; // 是否显示方向夹

    private static HPRPPosition startPosition;
    
    private static boolean showPassNodePic = true;
    private static boolean carToDestLineEnabled = true;//显示当前位置至目的地点连线
    private static boolean dualMapLineEnabled = false;

    /**
     * Positioning accuracy, set from outside. The default of -1 is below the threshold of 10 in
     * drawLocCircle, so no circle is drawn until a real value arrives. drawLocCircle also writes
     * back a clamped value of at most 600.
     */
    public static int locAccuracy = -1;
    /**
     * Zero means not yet computed. drawCarIcon, drawLocCircle and drawCarCircle each fill it
     * lazily from tiltFactor.
     */
    private static float perspectiveScale = 0.0f;
    /**
     * With 0.4, perspectiveScale becomes 1/sqrt(1 - 0.16) = 1/sqrt(0.84), about 1.091.
     */
    private static float tiltFactor = 0.4f; //车标倾斜因子

    /**
     * Lets a client take over drawing of route camera icons in drawRouteCamra. If
     * onDrawRouteCamraBefore returns true, the built-in icons and the After callback are both
     * skipped. If it returns false, the built-in icons are drawn and then onDrawRouteCamraAfter is
     * called.
     */
    public interface IDrawRouteCamraListener{
        boolean onDrawRouteCamraBefore(HPCamera camera, HPPoint cameraPoint,int layer);
        boolean onDrawRouteCamraAfter(HPCamera camera, HPPoint cameraPoint,int layer);
    }


    /**
     * Zero means use the built-in car icon resource. Any other value is an Android drawable id,
     * loaded in drawCarIcon.
     */
    private static int locationIconId = 0;//默认
    private static IDrawRouteCamraListener routeCamraListener = null;
    private static BitmapDrawable carBitmap;

    /**
     * Fills ScaleView's pixels-per-metre ratio for the current zoom level when the cached value is
     * near zero. It measures how many metres a 400-pixel horizontal span through the screen centre
     * covers. The result goes into the cache; the return value is 0 on every path.
     */
    public static int calScalLen() {

        int zoomLevel = CldMapApi.getZoomLevel();

        float scaleLen = 1;

        double len = Math.abs(ScaleView.getScaleRatioValue(zoomLevel));
        // Only an empty (near-zero) cache entry triggers a measurement, so each zoom level is
        // measured once until something resets it.
        if (len < 0.00001) {
            HPWPoint mapCenter = CldMapApi.getMapCenter();

            HPPoint screenPoint = CldCoordUtil.world2Screen(mapCenter.x, mapCenter.y);
            if (screenPoint == null) {
                return 0;
            }

            // The span is 200 pixels each side of the centre, 400 in all, which is why the ratio
            // below divides 400.
            int screenHalfWith = 200;

            HPWPoint startPoint = CldCoordUtil.screen2World(screenPoint.x - screenHalfWith, screenPoint.y);
            HPPoint endScreenPoint = new HPPoint();
            endScreenPoint.setXY(screenPoint.x + screenHalfWith, screenPoint.y);
            HPWPoint endPoint = CldCoordUtil.screen2World(endScreenPoint.x, endScreenPoint.y);

            if (endPoint == null) {
                return 0;
            }


            // For example, if the 400-pixel span covers 2000 m, the cached ratio is 400 / 2000 =
            // 0.2 pixels per metre.
            scaleLen = (float) CldNvBaseEnv.getHpSysEnv().getMathAPI()
                    .getLengthByMeter((int) startPoint.x, (int) startPoint.y, (int) endPoint.x, (int) endPoint.y);

            // The array is indexed by zoom level, so zoomLevel must be within the bounds of
            // ScaleView.scaleRatios.
            ScaleView.scaleRatios[zoomLevel] = 400.0 / scaleLen;

        }

        return 0;
    }

    /**
     * 计算定位半径，半径的单位是像素
     *
     * @param iAccuracy 定位精度
     * @param zoomLevel 缩放级别
     * @return 半径
     */
    private static float calCarIconRadius(int iAccuracy, int zoomLevel) {


        // Ensures the zoom level's ratio is cached before it is read. The radius is the ratio
        // times the accuracy in metres: at 0.2 px/m and 50 m accuracy, r = 10 px.
        calScalLen();

        double r = ScaleView.getScaleRatioValue(zoomLevel) * iAccuracy;

        return (float) r;
    }

    
    /**
     * Draws a shadow image at a world point. Points that map off screen, with either coordinate 0
     * or below, are skipped. Map angle views 2 and 3 use offset (-2, -2); other views use (0, -1).
     * Both use the media scale. The transform is reset to identity scale afterwards, so later
     * draws on the same layer are not affected.
     */
    private static void drawMarkShadow(HPSysEnv hpSysEnv, int layer, int scalePicId, HPWPoint wp){
        HPMapAPI hpMapAPI = hpSysEnv.getMapView();
        float scale = MediaResourceManager.getInstance().scale;
        HPPoint pt = CldCoordUtil.world2Screen(wp.x, wp.y);
        if (pt == null || pt.x <= 0 || pt.y <= 0) {
            return;
        }
        if (CldMapApi.getMapAngleView() == 3
                || CldMapApi.getMapAngleView() == 2) {
            hpMapAPI.sameMapToDraw(-2, -2, scale, scale, layer);
        } else {
            hpMapAPI.sameMapToDraw(0, -1.0f, scale, scale, layer);
        }
        // draw marker shadow
        CldMapApi.drawPng(hpSysEnv, scalePicId, pt.x, pt.y, 512, layer, 0, 0);
        hpMapAPI.sameMapToDraw(0, 0, 1, 1, layer);
    }
    
    /**
     * Draws the narrow-road warning icon pair at the current narrow item's world position. It
     * draws only when the restrict API reports success (0), a picture is flagged to show, and
     * guidance is guiding or paused.
     */
    public static void drawSafeNaRoad(HPSysEnv hpSysEnv, int layer) {
        HPRestrictAPI restrictAPI = CldNvBaseEnv.getHpSysEnv().getRestrictAPI();
        HPGuidanceAPI.HPCurrentNarrowInfo hpCurrentNarrowInfo = new HPGuidanceAPI.HPCurrentNarrowInfo();
        int iRet = restrictAPI.getCurNarrowInfo(hpCurrentNarrowInfo);
        if (iRet == 0) {
            if (hpCurrentNarrowInfo.lShowNarrowPic == 0) {
                return;
            }
            HPGuidanceAPI.HPNarrowRoadInfo hpNarrowRoadInfo = new HPGuidanceAPI.HPNarrowRoadInfo();
            restrictAPI.getNarrowItem(hpCurrentNarrowInfo.lLimitIndex, hpNarrowRoadInfo);
            HPWPoint hpwPoint = hpNarrowRoadInfo.wpoint;
            HPPoint ptScreen = CldCoordUtil.world2Screen(hpwPoint.x, hpwPoint.y);
            // The shared icon scale is initialised here even when the method then returns without
            // drawing.
            if (CldMapSurround.cameraIconScal < 0.000001) {
                CldMapSurround.cameraIconScal = MediaResourceManager.getInstance().scale;
            }
            if (!CldGuide.isPaused() && !CldGuide.isGuiding()) {
                return;
            }

            HPMapAPI graphicAPI = hpSysEnv.getMapView();
            graphicAPI.sameMapToDraw(-2, -2, CldMapSurround.cameraIconScal, CldMapSurround.cameraIconScal, layer);
            short iX = ptScreen.x;
            short iY = ptScreen.y;
            // The second image is offset right and up in proportion to the icon scale. At scale
            // 1.5 the offset is (48, -34).
            CldMapApi.drawPng(hpSysEnv, 835000, iX, iY, 256, layer, CldMapSurround.cameraIconScal);
            CldMapApi.drawPng(hpSysEnv, 798000, (int) (iX + 32 * CldMapSurround.cameraIconScal), iY - (int) (23 * CldMapSurround.cameraIconScal),
                    256, layer, CldMapSurround.cameraIconScal);
            graphicAPI.sameMapToDraw(0, 0, 1, 1, layer);
        }
    }

    /**
     * Keeps the route overlay markers in step with the planned route on every call. Each marker is
     * registered with CldCustomMarkManager only if it is not already there, so repeated calls
     * never add duplicates. Its position is updated to the current route point, and a shadow is
     * drawn beneath it. Without a planned route, all route markers are removed.
     */
    public static void drawRouteSymbol(HPSysEnv hsSysEnv, int layer) {
       if (CldRoute.isPlannedRoute()) {
            // 绘制起终点
            if (CldRoute.getStart() != null) {
                // The marker is created and configured once. The position set here is overwritten
                // below on each call anyway.
                if (startMarker == null) {
                    startMarker = new MapMarker();
                    MarkImageDesc imageDesc = new MarkImageDesc();
                    imageDesc.setImageData(new Integer(1066000));
                    startMarker.setImageDesc(imageDesc);
                    startMarker.setAlignType(512);
                    startMarker.setPosition(CldRoute.getStart().getPoint());
                }
                if (!CldCustomMarkManager.getInstatnce().contains(startMarker)) {
                    CldCustomMarkManager.getInstatnce().addOverlay(startMarker);
                }
                HPWPoint point = CldRoute.getStart().getPoint();
                startMarker.setPosition(point);
                drawMarkShadow(hsSysEnv, layer, 1065000, point);
            }
            
            if (CldRoute.getDestination() != null) {
                if (destMarker == null) {
                    destMarker = new MapMarker();
                    MarkImageDesc imageDesc = new MarkImageDesc();
                    imageDesc.setImageData(new Integer(1070000));
                    destMarker.setImageDesc(imageDesc);
                    destMarker.setAlignType(512);

                    destMarker.setPosition(CldRoute.getDestination().getPoint());
                }
                
                if (!CldCustomMarkManager.getInstatnce().contains(destMarker)) {
                    CldCustomMarkManager.getInstatnce().addOverlay(destMarker);
                }
                HPWPoint point = CldRoute.getDestination().getPoint();
                destMarker.setPosition(point);
                drawMarkShadow(hsSysEnv, layer, 1065000, point);
                
            }

            //途径点
           if(showPassNodePic ){
               // Resizes the marker list against the pass count before positioning. With count 3
               // and 1 marker held, two new markers are appended. With count 1 and 3 held, markers
               // 1 and 2 are unregistered but stay in the list for reuse.
               int count = CldRoute.getNumOfPass();
               if (count > 0) {
                   int size = passMarkers.size();
                   if (count > size) {
                       for (int i = size; i < count; i++) {
                           MapMarker passMarker = new MapMarker();
                           MarkImageDesc imageDesc = new MarkImageDesc();
                           imageDesc.setImageData(new Integer(1067000));
                           passMarker.setAlignType(512);
                           passMarker.setImageDesc(imageDesc);
                           passMarkers.add(passMarker);
                       }
                   } else if (count < size) {
                       for (int i = count; i < size; i++) {
                           if (CldCustomMarkManager.getInstatnce().contains(passMarkers.get(i))) {
                               CldCustomMarkManager.getInstatnce().remove(passMarkers.get(i));
                           }
                       }
                   }
                   for (int i = 0; i < count; i++) {
                       HPRPPosition pass = CldRoute.getPass(i);
                       // Invalid pass positions get no marker registered or repositioned in this
                       // call, and no shadow.
                       if (RouteUtil.isValidPosition(pass)) {
                           if (!CldCustomMarkManager.getInstatnce().contains(passMarkers.get(i))) {
                               CldCustomMarkManager.getInstatnce().addOverlay(passMarkers.get(i));
                           }
                           HPWPoint point = CldRoute.getPass(i).getPoint();
                           passMarkers.get(i).setPosition(point);
                           drawMarkShadow(hsSysEnv, layer, 1065000, point);
                       }
                   }
               } else if (passMarkers.size() > 0) {
                   // No pass points are left, so every held marker is unregistered. The list keeps
                   // the objects so they can be reused if pass points return.
                   for (MapMarker passMarker2 : passMarkers) {
                       CldCustomMarkManager.getInstatnce().remove(passMarker2);
                   }
               }
           }
             
        } else {
            clearRouteMarker();
        }
    }

    /**
     * Unregisters start, destination and all pass markers. It empties the pass list so
     * drawRouteSymbol rebuilds it. The start and destination marker objects are kept and
     * registered again on the next planned-route draw.
     */
    public static void clearRouteMarker() {
        CldCustomMarkManager.getInstatnce().remove(startMarker);
        CldCustomMarkManager.getInstatnce().remove(destMarker);

        if (passMarkers.size() > 0) {
            for (MapMarker passMarker : passMarkers) {
                CldCustomMarkManager.getInstatnce().remove(passMarker);
            }
            passMarkers.clear();
        }
    }

    public static boolean isEnableDrawSpecielMark() {
        return enableSpecialMark;
    }
    
    /**
     * Draws one of two lines, and returns early if the car-to-destination line is turned off. The
     * first branch draws a 1 dp line between the N and B map centres, labelled with their
     * distance. It needs the dual-map line flag, a formal build and a planned route. Otherwise,
     * while navigating or emulating with a planned route and outside the whole-route view, it
     * draws a 2 dp line from the car to the destination.
     */
    public static void drawToDestLine(HPSysEnv hsSysEnv, int layer) {
        if (!carToDestLineEnabled) {
            return;
        }
        if (dualMapLineEnabled && AppEnvUtil.isFormalVersion() && CldRoute.isPlannedRoute()) {
            final HPGraphicAPI hpGraphicAPI = hsSysEnv.getGraphicAPI();
            HPWPoint ptNGpCenter =  CldMapApi.getNMapCenter();
            HPWPoint ptBMapCenter = CldMapApi.getBMapCenter();

            int iResult = 0;

            HPWPoint[] pts = new HPWPoint[2];
            HPWPoint pt0 = new HPWPoint();
            pt0.x = ptNGpCenter.x;
            pt0.y = ptNGpCenter.y;
            pts[0] = pt0;

            HPWPoint pt1 = new HPWPoint();
            pt1.x = ptBMapCenter.x;
            pt1.y = ptBMapCenter.y;
            pts[1] = pt1;

            // The map control converts the two world points to screen points and passes them as an
            // HPLPoint array in the callback's second argument. The line is drawn only if exactly
            // two points come back.
            CldNvBaseEnv.getHpSysEnv().getGlobalVars().getMapControl()
                    .drawWorldPolyline(pts, 2, new HPMapControl.HPDrawWorldPolylineInterface() {
                                @Override
                                public int OnDrawWorldPolyline(Object o, Object o1, int i) {
                                    HPLPoint[] pts = (HPLPoint[]) o1;
                                    if (pts.length == 2) {
                                        hpGraphicAPI.drawLine(pts[0], pts[1],0xff0000ff, 0, CldModeUtils.dip2px(1.0f), 0, i);
                                    }
                                    return iResult;
                                }
                            }
                            ,
                            null, layer);
            HPMathAPI hpMathAPI = new HPMathAPI();
            // The distance between the two centres, in metres, is formatted for display as the
            // label text.
            String distance = CldDataFromat.formateDis((int) hpMathAPI.getLengthByMeter((int) ptBMapCenter.x, (int) ptBMapCenter.y, (int) ptNGpCenter.x, (int) ptNGpCenter.y));

            final HPIRect rect = new HPIRect();
            float density = CldNaviSdkUtils.getDisplayScale();
            float density2 = CldNaviSdkUtils.getDisplayScale();
            if (density > density2) {
                density = density2;
            }
            HPPoint point = CldCoordUtil.world2Screen(ptBMapCenter.x, ptBMapCenter.y);
            if (point != null) {
                rect.left = point.x;
                rect.top = point.y;
                // The label box is 150 by 30 pixels with its top-left corner at the B map centre's
                // screen point. The text size is 28 times the display scale, so a scale of 2 gives
                // 56.
                rect.right = (short) (rect.left + 150);
                rect.bottom = (short) (rect.top + 30);
                hpGraphicAPI.drawTextW(layer, distance, rect, 524428, 0, (int) (density * 28), 0);
                }
            // Returning here means the car-to-destination line is never drawn in the same call as
            // the dual-map line.
            return;
        }
        // 仅在引导或模拟中绘制
        if (!CldMapApi.isWholeRoute()
                && (CldGuideRecord.getInStance().isNaviStatu() || CldGuideRecord.getInStance().isNaviEmulate())
                && CldRoute.isPlannedRoute()) {
            final HPGraphicAPI hpGraphicAPI = hsSysEnv.getGraphicAPI();
            HPMapAPI hpMapAPI = hsSysEnv.getMapView();
            HPMapAPI.HPMapCarIconInfo scIconInfo = new HPMapAPI.HPMapCarIconInfo();
            hpMapAPI.getCarIconInfo(true, false, scIconInfo);
            HPWPoint ptWorld;
            HPPoint ptScreen = scIconInfo.getCarPoint();
            // The car's screen point is used only when both coordinates are positive. Otherwise
            // the N map centre stands in as the line's start.
            if (ptScreen.x > 0 && ptScreen.y > 0) {
                ptWorld = CldCoordUtil.screen2World(ptScreen.x, ptScreen.y);
            } else {
                ptWorld = CldMapApi.getNMapCenter();
            }
            HPWPoint ptToDest = CldRoute.getDestination().getPoint();
            int iResult = 0;

            HPWPoint[] pts = new HPWPoint[2];
            HPWPoint pt0 = new HPWPoint();
            pt0.x = ptWorld.x;
            pt0.y = ptWorld.y;
            pts[0] = pt0;

            HPWPoint pt1 = new HPWPoint();
            pt1.x = ptToDest.x;
            pt1.y = ptToDest.y;
            pts[1] = pt1;

            CldNvBaseEnv.getHpSysEnv().getGlobalVars().getMapControl()
                    .drawWorldPolyline(pts, 2, new HPMapControl.HPDrawWorldPolylineInterface() {
                                @Override
                                public int OnDrawWorldPolyline(Object o, Object o1, int i) {
                                    HPLPoint[] pts = (HPLPoint[]) o1;
                                    if (pts.length == 2) {
                                        hpGraphicAPI.drawLine(pts[0], pts[1],0xff0000ff, 0, CldModeUtils.dip2px(2.0f), 0, i);
                                    }
                                    return iResult;
                                }
                            }
                            ,
                            null, layer);
        }
    }
    
    /**
     * Surround类设置起点
     *
     * @param startPoint 起点
     */
    public static void setStart(HPRPPosition startPoint) {
        CldMapSurround.startPosition = startPoint;
    }

    /**
     * Only posts message 1000 to the registered handler. What is redrawn depends on that handler.
     */
    public static void drawScale() {
        if (updateHandler != null) {
            updateHandler.sendEmptyMessage(1000);
        }
    }

    /**
     * Draws a camera icon and its speed-limit image at a screen point during navigation or
     * emulation. Camera types that map to image id 0 are skipped. The speed image resource id is
     * the camera image id times 100.
     */
    public static void drawRouteCamra(HPCamera pCamera, HPPoint ptLocation, int nLayerId) {
        float scale = MediaResourceManager.getInstance().scale;
        if (CldMapSurround.cameraIconScal < 0.000001) {
            CldMapSurround.cameraIconScal = scale;
        }

        if (!CldGuideRecord.getInStance().isNaviStatu()
                && !CldGuideRecord.getInStance().isNaviEmulate()) {
            return;
        }

        int iId = CldGuideUtil.getCameraImageID(pCamera);
        if (iId == 0) {
            return;
        }

        HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
        HPMapAPI hpMapAPI = hpSysEnv.getMapView();

        // The shared icon scale sets the drawing transform, and the image offsets below use the
        // media scale.
        hpMapAPI.sameMapToDraw(-2, -2, CldMapSurround.cameraIconScal, CldMapSurround.cameraIconScal, nLayerId);

        short iX = ptLocation.x;
        short iY = ptLocation.y;

        // 监听返回true时表示已由外部处理绘制
        if (null == routeCamraListener
                || !routeCamraListener.onDrawRouteCamraBefore(pCamera, ptLocation, nLayerId)) {
            //绘制路线上的电子眼的icon
            CldMapApi.drawPng(hpSysEnv, 835000, iX, iY, 256, nLayerId, 0, 0);
            //绘制路线上的电子眼的速度拦
            CldMapApi.drawPng(hpSysEnv, iId * 100, iX + (int) (32 * scale), iY - (int) (25 * scale),
                    256, nLayerId, 0, 0);

            if(null != routeCamraListener){
                routeCamraListener.onDrawRouteCamraAfter(pCamera,ptLocation,nLayerId);
            }
        }

        hpMapAPI.sameMapToDraw(0, 0, -1, -1, nLayerId);
    }

    /**
     * Works like drawRouteCamra but takes its image id from the safety type, with no listener
     * hook. Ids inside the listed ranges use offset (30, 32) instead of (32, 25). For example, id
     * 7800 at scale 1.5 places the second image 45 px right and 48 px up.
     */
    public static void drawRouteSafety(Object eCameraType, HPPoint ptLocation, int nLayerId) {
        float scale = MediaResourceManager.getInstance().scale;
        if (CldMapSurround.cameraIconScal < 0.000001) {
            CldMapSurround.cameraIconScal = MediaResourceManager.getInstance().scale;
        }

        if (!CldGuideRecord.getInStance().isNaviStatu()
                && !CldGuideRecord.getInStance().isNaviEmulate()) {
            return;
        }

        int iId = CldGuideUtil.getSafetyImageID(eCameraType);
        if (iId == 0) {
            return;
        }

        HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
        HPMapAPI hpMapAPI = hpSysEnv.getMapView();

        hpMapAPI.sameMapToDraw(-2, -2, CldMapSurround.cameraIconScal, CldMapSurround.cameraIconScal, nLayerId);

        short iX = ptLocation.x;
        short iY = ptLocation.y;

        int offsetX = 32;
        int offsetY = 25;
        // 疲劳驾驶等icon特殊处理
        if ((iId >= 7780 && iId <= 8030)
                || iId == 8090
                || (iId >= 8130 && iId <= 8160)
                || (iId >= 8190 && iId <= 8230)) {
            offsetX = 30;
            offsetY = 32;
        }

        //绘制路线上的电子眼的icon
        CldMapApi.drawPng(hpSysEnv, 835000, iX, iY, 256, nLayerId, 0, 0);
        //绘制路线上的电子眼的速度拦
        CldMapApi.drawPng(hpSysEnv, iId * 100, iX + (int) (offsetX * scale), iY - (int) (offsetY * scale),
                256, nLayerId, 0, 0);

        hpMapAPI.sameMapToDraw(0, 0, -1, -1, nLayerId);
    }

    /**
     * Draws the car icon at the car's screen position, rotated to its heading, while cursor mode
     * is 0 or 1. A custom drawable from setLocationIcon replaces the built-in image. Otherwise the
     * image is chosen from map angle view and navigation state: views 0 and 1 use 1490000, views 2
     * and 3 use 1562000, and navigation switches both to 1493000.
     */
    public static void drawCarIcon(HPSysEnv hpSysEnv, int nLayerId) {
        if (!locationIconEnabled) {
            return;
        }
        
        HPMapAPI.HPMapCarIconInfo scIconInfo = new HPMapAPI.HPMapCarIconInfo();
        HPMapAPI hpMapAPI = hpSysEnv.getMapView();
        
        // The car info is filled only when the map view exists or media is playing. Otherwise the
        // default HPMapCarIconInfo is tested below.
        if (CldMapApi.isMapViewCreated || MediaResourceManager.getInstance().playing) {
            hpMapAPI.getCarIconInfo(true, false, scIconInfo);
        }
        
        // The early return needs both coordinates to be 0 or below. A point with one positive
        // coordinate is still drawn.
        if (scIconInfo.getCarPoint().x <= 0
                && scIconInfo.getCarPoint().y <= 0) {
            return; // 车标不可见
        }
        float scale = MediaResourceManager.getInstance().scale;
        
        int iIconResId = 1490000;
        CldLocator.isLocationValid();
        int mapAngle = CldMapApi.getMapAngleView();
        if (mapAngle == 0 || mapAngle == 1) {
            if (CldGuideRecord.getInStance().isNaviStatu()) {
                iIconResId = 1493000;
            }
        } else if(mapAngle == 2 || mapAngle == 3){
            iIconResId = 1562000;
            if (CldGuideRecord.getInStance().isNaviStatu()) {
                //导航态
            	iIconResId = 1493000;
            }
        }
        
        // 仅在车标显示模式 0 或 1 下绘制
        int cursorType = hpMapAPI.getCursorMode();
        if (cursorType == 0 || cursorType == 1) {
            if (CldMapApi.getMapAngleView() != 3) {
                CldMapApi.getMapAngleView();
            }
            // 倾斜因子矫正,1/sqrt(1 - tiltFactor^2)
            if (Math.abs(perspectiveScale) <= 0.000001) {
                perspectiveScale = (float) (1 / Math.sqrt(1 - tiltFactor * tiltFactor));
            }
            // Converts the heading to the transform's angle as (90 - dir + 360) % 360. A heading
            // of 30 gives 60, and 120 gives 330.
            hpMapAPI.sameMapToDraw((90 - scIconInfo.iCarDir + 360) % 360, -1, scale, scale, nLayerId);
            // A resource set through setLocationIcon replaces the built-in icon. While a bitmap is
            // held and an id is set, it is loaded again from locationIconId on every draw.
            if (locationIconId != 0 && carBitmap == null)
                carBitmap = (BitmapDrawable) CldNvBaseEnv.getAppContext().getResources().getDrawable(
                        locationIconId);
            if (carBitmap != null && locationIconId != 0) {
                carBitmap = (BitmapDrawable) CldNvBaseEnv.getAppContext().getResources().getDrawable(
                        locationIconId);
                CldMapApi.drawBitmap(CldNvBaseEnv.getHpSysEnv(), carBitmap.getBitmap(), scIconInfo
                        .getCarPoint().x, scIconInfo.getCarPoint().y,
                        32, nLayerId);
                
            } else {
                CldMapApi.drawPng(hpSysEnv, iIconResId, scIconInfo.getCarPoint().x,
                        scIconInfo.getCarPoint().y, 32, nLayerId, 0, 0);
            }
            hpMapAPI.sameMapToDraw(0, 0, 1, 1, nLayerId);
        }
    }

    
    /**
     * Draws the positioning accuracy circle around the car icon when it is enabled and no route is
     * planned. Accuracy is clamped to 600 m, converted to pixels through the cached scale ratio,
     * and divided by the 320-pixel icon size to get a draw scale. For example, 0.2 px/m times 50 m
     * gives 10 px, and 10 / 320 = 0.03125.
     */
    public static void drawLocCircle(HPSysEnv hpSysEnv, int nLayerId) {
        if (!locationIconEnabled || !showPrecisionCircle) {
            return;
        }
        // 如果显示了规划的路径，则不绘制精度圈
        if (CldRoute.isPlannedRoute()) {
            return;
        }

        HPMapAPI hpMapAPI = hpSysEnv.getMapView();
        
        HPMapAPI.HPMapCarIconInfo scIconInfo = new HPMapAPI.HPMapCarIconInfo();
        if (CldMapApi.isMapViewCreated || MediaResourceManager.getInstance().playing) {
            hpMapAPI.getCarIconInfo(true, false, scIconInfo);
        }
        if (scIconInfo.getCarPoint().x <= 0
                && scIconInfo.getCarPoint().y <= 0) {
            return; // 车标不可见
        }
        
        int zoomLevel = CldMapApi.getZoomLevel();
        
        int accuracy = locAccuracy;
        // The clamp is written back to the shared field, so later readers also see at most 600.
        if (accuracy > 600) {
            accuracy = 600;
        }
        locAccuracy = accuracy;
        
        float radius = calCarIconRadius(locAccuracy, zoomLevel);
        
        // Zero accuracy draws the icon at full scale 1 instead of a zero-size circle.
        if (locAccuracy == 0) {
            radius = 1;
        } else {
            radius = radius / (320);
        }
        
        if (CldMapApi.getMapAngleView() != 3) {
            CldMapApi.getMapAngleView();
        }
        // In map angle views 1 and 2 during navigation, an extra heading image is drawn, rotated
        // like the car icon. This comes before the accuracy check, so it appears even when the
        // circle itself is skipped.
        if ((CldMapApi.getMapAngleView() == 1 || CldMapApi.getMapAngleView() == 2)
                && CldGuideRecord.getInStance().isNaviStatu()) {
            float scale2 = MediaResourceManager.getInstance().scale;
            hpMapAPI.sameMapToDraw((90 - scIconInfo.iCarDir + 360) % 360, -1, scale2, scale2, nLayerId);
            
            CldMapApi.drawPng(hpSysEnv, 1561000, scIconInfo.getCarPoint().x, scIconInfo.getCarPoint().y,
                    32, nLayerId, 0, 0);
            
            hpMapAPI.sameMapToDraw(0, 0, 1, 1, nLayerId);
        }
        
        // Accuracies under 10 m, including the default -1, draw no circle.
        if (locAccuracy < 10) {
            return;
        }
        
        if (Math.abs(perspectiveScale) <= 0.000001) {
            perspectiveScale = (float) (1 / Math.sqrt(1 - tiltFactor * tiltFactor));
        }
        if (CldMapApi.getMapAngleView() != 3) {
            CldMapApi.getMapAngleView();
        }
        // The radius scales the 320-pixel circle image, with no rotation.
        hpMapAPI.sameMapToDraw(0, -1, radius, radius, nLayerId);
        
        // 精度圈图标是320*320的
        CldMapApi.drawPng(hpSysEnv, 1492000, scIconInfo.getCarPoint().x,
                scIconInfo.getCarPoint().y, 32, nLayerId, 0, 0);
        hpMapAPI.sameMapToDraw(0, 0, 1, 1, nLayerId);
    }

    /**
     * 绘制方向夹
     */
    public static void drawCarCircle(HPSysEnv hpSysEnv, int nLayerId) {
        // Draws the direction clip image only in map angle views 1 and 2, and only when it and the
        // car icon are enabled and the car is visible. In those views it is rotated by (720 - map
        // rotation) % 360, so a map rotation of 90 gives 270.
        if (!showDirectionPic) {
            return;
        }

        HPMapAPI hpMapAPI = hpSysEnv.getMapView();
        int iMapAngle = CldMapApi.getMapAngleView();
        if (iMapAngle == 3 || iMapAngle == 0) {
            return;
        }
        if (!locationIconEnabled) {
            return; // 不显示车标时不绘制方向夹
        }
        HPMapAPI.HPMapCarIconInfo scIconInfo = new HPMapAPI.HPMapCarIconInfo();
        if (CldMapApi.isMapViewCreated || MediaResourceManager.getInstance().playing) {
            hpMapAPI.getCarIconInfo(true, false, scIconInfo);
        }
        if (scIconInfo.getCarPoint().x <= 0
                && scIconInfo.getCarPoint().y <= 0) {
            return; // 车标不可见
        }
        float scale = MediaResourceManager.getInstance().scale;
        
        if (CldMapApi.getMapAngleView() != 3) {
            CldMapApi.getMapAngleView();
        }
        if (Math.abs(perspectiveScale) <= 0.000001) {
            perspectiveScale = (float) (1 / Math.sqrt(1 - tiltFactor * tiltFactor));
        }
        if (CldMapApi.getMapAngleView() != 3) {
            CldMapApi.getMapAngleView();
        }
    	hpMapAPI.sameMapToDraw((CldMapApi.getMapAngleView() == 1 || CldMapApi.getMapAngleView() == 2)
    	        ? (720 - hpMapAPI.getRotationAngle()) % 360
           : 0.0f, -1, scale, scale, nLayerId);
    	CldMapApi.drawPng(
                 hpSysEnv,
                 1489000,
                 scIconInfo.getCarPoint().x,
                 scIconInfo.getCarPoint().y,
                 32,
                 nLayerId,
                 0, 0);
        hpMapAPI.sameMapToDraw(0, 0, 1, 1, nLayerId);
    }
    
    /**
     * 设置路线电子眼绘制监听
     */
    public static void setDrawRouteCamraListener(IDrawRouteCamraListener routeCamraListener){
        // Passing null restores the built-in camera drawing with no callbacks.
        CldMapSurround.routeCamraListener = routeCamraListener;
    }
    /**
     * 设置是否绘制特殊地标
     * 
     * @param enable 是否绘制
     */
    public static void setEnableDrawSpecielMark(boolean enable) {
        // This flag is only stored here and returned by isEnableDrawSpecielMark; no drawing in
        // this class reads it.
        enableSpecialMark = enable;
    }
    
    public static void setLocationIcon(int resId) {
        // Takes effect on the next drawCarIcon. Zero switches back to the built-in icon only if no
        // bitmap is held, because once loaded the bitmap is kept.
        locationIconId = resId;
    }
    
    /**
     * 定位时，是否显示定位图标
     * 
     * @param enable 是否显示
     */
    public static void setLocationIconEnable(boolean enable) {
        locationIconEnabled = enable;
    }
    
    /**
     * 设置是否显示定位精度圈
     * 
     * @param enable 是否显示
     */
    public static void setShowPrecisionCircle(boolean enable) {
        showPrecisionCircle = enable;
    }
    
    /**
     * 设置是否显示方向夹
     * 
     * @param enable 是否显示
     */
    public static void setShowDirectionPic(boolean enable) {
        showDirectionPic = enable;
    }
    
    /**
     * 设置是否显示途径点
     * 
     * @param enable 是否显示
     */
    public static void setShowPassNodePic(boolean enable) {
        showPassNodePic = enable;
    }

    /***
     * 设置车和目的地点直接绘制
     * @param enable 是否绘制
     */
    public static void setCarToDestLineEnable(boolean enable) {
        carToDestLineEnabled = enable;
    }
    public static void setUpdateHandler(Handler handler) {
        updateHandler = handler;
    }

    /**
     * Scale-bar renderer for ScaleView. It draws a white outline, then black end ticks and a
     * bottom bar whose length in pixels is the cached pixels-per-metre ratio times the zoom
     * level's scale value. The label text is centred above the bar. It returns true after drawing.
     */
    public static class ScalDrawner implements ScaleView.DrawInterface{

        private double lastLength = 0;

        @Override
        public boolean onDraw(View view,Canvas cv) {
            int zoomLevel = CldMapApi.getZoomLevel();
            
            // The ratio cache is filled before it is read. If the product is still near zero, the
            // last good length is reused so the bar does not collapse.
            CldMapSurround.calScalLen();
            double sl = ScaleView.getScaleRatioValue(zoomLevel)
                    * ScaleView.getScaleValue(zoomLevel);
            if (Math.abs(sl) < 0.00001) {
                // 获取上一次计算的数值
                sl = lastLength;
            } else {
                lastLength = sl;
            }

            float scale = 1.0f;
            // Centres the bar horizontally. The width is halved with integer division, so for
            // width 300 and length 120 the bar spans x = 90 to 210.
            double sx = (view.getWidth() / 2 - sl / 2.0);
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(3);

            // Each white outline rectangle is 2 px larger on each side than the black bar drawn
            // over it later, which leaves a white border.
            RectF outlineRect = new RectF();
            outlineRect.left = (float) sx - 2;
            outlineRect.right = (float) sx + 2 + 2;
            outlineRect.top = view.getHeight() * 2.0f / 3 - 4 - 2+5;
            outlineRect.bottom = view.getHeight() - 4 + 2;
            cv.drawRect(outlineRect, paint);

            outlineRect = new RectF();
            outlineRect.left = (float) (sx + sl - 2) - 2;
            outlineRect.right = (float) (sx + sl) + 2;
            outlineRect.top = view.getHeight() * 2.0f / 3 - 4 - 2+5;
            outlineRect.bottom = view.getHeight() - 4 + 2;
            cv.drawRect(outlineRect, paint);

            outlineRect = new RectF();

            outlineRect.left = (float) sx + 2 - 2;
            outlineRect.right = (float) (sx + sl) - 2 + 2;
            outlineRect.top = view.getHeight() - 2 - 4 - 2;
            outlineRect.bottom = view.getHeight() - 4 + 2;

            cv.drawRect(outlineRect, paint);

            paint.setColor(Color.BLACK);

            RectF barRect = new RectF();

            barRect.left = (float) sx;
            barRect.right = (float) sx + 2;
            // The end ticks run from two thirds of the view height, plus a 1 px net offset, down
            // to 4 px above the bottom edge.
            barRect.top = view.getHeight() * 2.0f / 3 - 4+5;
            barRect.bottom = view.getHeight() - 4;
            cv.drawRect(barRect, paint);

            barRect = new RectF();

            barRect.left = (float) (sx + sl - 2);
            barRect.right = (float) (sx + sl);
            barRect.top = view.getHeight() * 2.0f / 3 - 4+5;
            barRect.bottom = view.getHeight() - 4;
            cv.drawRect(barRect, paint);

            barRect = new RectF();
            barRect.left = (float) sx + 2;
            barRect.right = (float) (sx + sl - 2);
            barRect.top = view.getHeight() - 2 - 4;
            barRect.bottom = view.getHeight() - 4;
            cv.drawRect(barRect, paint);

            // The text box starts 10 px above the view's top, so the centred baseline sits 5 px
            // higher than it would in the view's own bounds.
            Rect textRect = new Rect(0, -10, view.getWidth(), view.getHeight());

            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setStrokeWidth(3);
            textPaint.setTextSize(25 * scale);

            String title = ScaleView.getScaleText(zoomLevel);
            
            
            // Fills the text box with a transparent colour, so nothing visible is drawn.
            textPaint.setColor(Color.TRANSPARENT);
            cv.drawRect(textRect, textPaint);

            textPaint.setColor(Color.BLACK);

            Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
            // Centres the text vertically in textRect. The font's top metric is negative, so
            // subtracting it moves the baseline down by the ascent.
            int baseline = textRect.top + (textRect.bottom - textRect.top - fontMetrics.bottom + fontMetrics.top) / 2
                    - fontMetrics.top;
            textPaint.setTextAlign(Paint.Align.CENTER);
            
            cv.drawText(title, textRect.centerX(), baseline, textPaint);

            return true;
        }

    }

}
