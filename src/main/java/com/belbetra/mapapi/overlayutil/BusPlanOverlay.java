/*
 * Builds map overlays for one public-transit transfer plan. setData stores the plan, clears the
 * previous results and calls drawBusLine once. drawBusLine turns the walk and ride segments into
 * polylines through drawLine, and it creates station markers, boarding and alighting bubbles, and
 * start and end markers. Each bubble image is a LinearLayout built by makeBubbleLayOut. These
 * steps only fill in-memory lists; addToMap later gathers them into one hot-spot group under
 * getKey(), so setData has to run first.
 */
package com.belbetra.mapapi.overlayutil;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbetra.mapapi.map.Marker;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.search.SDKInitializer;
import com.belbetra.mapapi.search.busline.BusStation;
import com.belbetra.mapapi.search.busline.TransferPlan;
import com.belbetra.mapapi.search.busline.TransferSegment;
import com.belbetra.mapapi.search.busline.WalkSegment;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.location.CldCoordUtil;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.map.CldMapController;
import com.belbetra.nv.map.overlay.Overlay;
import com.belbetra.nv.map.overlay.impl.CldCustomMarkManager;
import com.belbetra.nv.map.overlay.impl.CldHotSpotManager;
import com.belbetra.nv.map.overlay.impl.MapMarker;
import com.belbetra.nv.map.overlay.impl.MapPolyLine;
import com.belbetra.nv.map.overlay.impl.MarkImageDesc;
import com.belbetra.nv.map.overlay.listener.IOverlayOnClickListener;
import com.belbetra.nv.util.AppEnvUtil;

import hmi.packages.HPDefine;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses can override onMarkerClick and onBusStationClick to handle taps; both return false
 * here.
 */
public class BusPlanOverlay extends OverlayManager {

    /**
     * Polylines for walk and ride segments, appended by drawLine and cleared at the start of each
     * setData.
     */
    private List<MapPolyLine> lines;
    /**
     * Boarding icons, intermediate stops and alighting icons. This list stays null until the first
     * setData, and getMarkers returns it as is.
     */
    private List<Marker>      stationMarkers;
    /**
     * Text bubbles for boarding and alighting, plus the extra marker placed at the start of a
     * non-empty first walk.
     */
    private List<MapMarker>   bubbleMarkers;
    /**
     * The plan last passed to setData; drawBusLine reads the walk and ride lists from here rather
     * than from its argument.
     */
    private TransferPlan      transferPlan;

    // 折线zindex，Marker zindex，气泡zindex
    private int               lineZIndex = 10, markerZIndex = 11, bubbleZIndex = 12;
    // 显示下车气泡、途经站点的缩放级别阈值
    private int               zoomThreshold = 6, stationZoomLevel = 5;

    /**
     * One reusable bubble for a tapped intermediate station; each click moves it, rebuilds its
     * image and adds it to the custom mark manager again.
     */
    private MapMarker         popMarker = new MapMarker();
    /**
     * startMarker and endMarker are set by drawBusLine only when the plan has both a start and a
     * destination; addToMap adds whichever of the three are non-null.
     */
    private Marker            startMarker, extraMarker, endMarker;

    /**
     * Group key used by addToMap when registering the hot-spot group.
     */
    private String            busLineKey = "CldBusLine_key_busline";
    private List<Marker>      markers;
    /**
     * When true, intermediate stops, alighting bubbles and popMarker are shown at every zoom level
     * instead of only at zoom levels 5 and below.
     */
    private boolean           forceVisible = false;

    /**
     * Creates lines and bubbleMarkers here, but leaves stationMarkers null until setData runs.
     */
    public BusPlanOverlay() {
        lines = new ArrayList<>();

        bubbleMarkers = new ArrayList<>();

        // Any appMode with bit 0x4 set gives a positive result, e.g. appMode 5 gives 5 & 4 = 4,
        // which enables forceVisible.
        if ((CldEngine.getInstance().appMode & 0x4) > 0) {
            forceVisible = true;
        }
    }

    /**
     * Same setup as the no-argument constructor.
     */
    public BusPlanOverlay(Context context) {
        lines = new ArrayList<>();

        bubbleMarkers = new ArrayList<>();

        if ((CldEngine.getInstance().appMode & 0x4) > 0) {
            forceVisible = true;
        }
    }
    

    @Override
    public String getKey() {
        return busLineKey;
    }

    @Override
    public List<Marker> getMarkers() {
        // Returns null if setData has not been called yet.
        return stationMarkers;
    }

    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    /**
     * Called by the intermediate-station click listener with the tapped station and its position
     * in stationMarkers. Returning true stops popMarker from being shown.
     */
    public boolean onBusStationClick(BusStation busStation, int index) {
        return false;
    }

    /**
     * Takes the shared bubble off the map and asks for a redraw; the marker object itself is kept
     * for later clicks.
     */
    public void removePopOverlay() {
        if (popMarker != null) {
            CldCustomMarkManager.getInstatnce().remove(popMarker);
            CldMapController.getInstatnce().updateMap(true);
        }
    }

    public void setPopOverlayVisible(boolean visible) {
        popMarker.setVisible(visible);
    }

    /**
     * Apart from the null check, the segment argument is not used: every walk and ride segment of
     * transferPlan is drawn in a single pass.
     */
    private void drawBusLine(TransferSegment segment) {
        if (segment == null) {
            return;
        }

        int zoomLevel = CldMapApi.getZoomLevel();
        // With zoomThreshold 6 and stationZoomLevel 5, zoom 4 shows the pop bubble and zoom 6
        // hides it, unless forceVisible is set.
        popMarker.setVisible(forceVisible || (zoomLevel <= stationZoomLevel));

        TransferPlan result = transferPlan;
        List<WalkSegment> walkList = result.walkPlan;
        List<TransferSegment> busList = result.ridePlan;

        // If either list is null, the method stops before drawing anything, including the start
        // and end markers.
        if (walkList == null || busList == null) {
            return;
        }

        // 绘制步行路线
        for (WalkSegment walkSegment : walkList) {
            // Walk segments are drawn with type 2, which gives the walk texture in drawLine.
            if (walkSegment == null || walkSegment.shapeCoords == null) {
                continue;
            }
            drawLine(walkSegment.shapeCoords, 2);
        }

        // Holds the last non-null ride segment, whose pathLineName labels the "from" line in a
        // transfer bubble.
        TransferSegment preSeg = null;
        for (int i = 0; i < busList.size(); i++) {
            TransferSegment subSegment = busList.get(i);
            if (subSegment == null) {
                continue;
            }
            List<LatLng> shapeCoords = subSegment.shapeCoords;
            // A ride line is drawn only with at least two points and a positive distance.
            if (shapeCoords != null && shapeCoords.size() >= 2 && subSegment.distance > 0) {
                drawLine(shapeCoords, 1);
            }

            // 站点
            List<BusStation> stationList = subSegment.passStations;

            if (stationList != null) {
                for (int j = 0; j < stationList.size(); j++) {
                    BusStation station = stationList.get(j);
                    if (station == null) {
                        continue;
                    }

                    // The first station of each ride gets a boarding icon, whose texture depends
                    // on segment type 2, and a boarding bubble.
                    if (j == 0) { // 起点上车站点标识
                        int texture = (2 == subSegment.type) ? 1085000 : 1084000;
                        Marker busStation = new Marker();
                        busStation.setImageDesc(new MarkImageDesc(texture));

                        HPDefine.HPWPoint point = new HPDefine.HPWPoint();
                        // Each marker converts the station location to Cld coordinates and
                        // truncates longitude to x and latitude to y as longs.
                        LatLng cldPoint = SDKInitializer.CoordinateConvert.latLng2Cld(station.location);
                        point.x = (long) cldPoint.longitude;
                        point.y = (long) cldPoint.latitude;
                        busStation.setPosition(point);
                        busStation.setzIndex(markerZIndex);
                        stationMarkers.add(busStation);
                        // Bubble direction comes from the ride's first and last shape points in
                        // screen coordinates: the axis with the larger difference decides, and
                        // start minus end > 0 on that axis gives 2. Example: start (100,50), end
                        // (40,70) gives dx=60, dy=-20, so max=dx>0 and alignType 2.
                        int alignType = 1;
                        if (shapeCoords != null && shapeCoords.size() > 1) {
                            HPDefine.HPPoint start = CldCoordUtil.world2Screen(
                                    (long) shapeCoords.get(0).longitude,
                                    (long) shapeCoords.get(0).latitude);
                            HPDefine.HPPoint end = CldCoordUtil.world2Screen(
                                    (long) shapeCoords.get(shapeCoords.size() - 1).longitude,
                                    (long) shapeCoords.get(shapeCoords.size() - 1).latitude);
                            if (start != null && end != null) {
                                int dx = start.x - end.x;
                                int dy = start.y - end.y;
                                int max = Math.abs(dx) > Math.abs(dy) ? dx : dy;
                                if ((max == dx && dx > 0) || (max == dy && dy > 0)) {
                                    alignType = 2;
                                } else {
                                    alignType = 1;
                                }
                            }
                        }

                        int type = 1; // 1.普通 3.换乘
                        // The transfer style (3) is chosen when the walk entry at this ride's
                        // index has zero distance. Example: walk distances [120, 0, 300] make ride
                        // 1 a transfer bubble.
                        if (i > 0 && walkList.size() > i) {
                            // Example with preLine "1路" and line "2路": the bubble's second line
                            // reads "1路  换 2路".
                            WalkSegment residualWalkSegment = walkList.get(i);// 换乘过程中的 步行详情
                            if (residualWalkSegment.distance == 0) {
                                type = 3;
                            }
                        }

                        Marker startBubbleMarker = new Marker();
                        String transferLineOrStation = null;
                        if (preSeg != null) {
                            transferLineOrStation = preSeg.pathLineName;
                        }
                        startBubbleMarker.setImageDesc(new MarkImageDesc(makeBubbleLayOut(
                                station.name, subSegment.pathLineName, transferLineOrStation, alignType,
                                type)));
                        startBubbleMarker.setzIndex(bubbleZIndex);
                        startBubbleMarker.setPosition(point);
                        // Bubble alignment is 1024 when alignType is 1, otherwise 1.
                        startBubbleMarker.setAlignType((alignType == 1) ? 1024 : 1);
                        bubbleMarkers.add(startBubbleMarker);
                    } else if (stationList.size() - 1 != j
                            && (this.forceVisible || (zoomLevel <= stationZoomLevel))) {// 除去首末站点的途经站点
                        Marker busStation = new Marker();
                        HPDefine.HPWPoint point = new HPDefine.HPWPoint();
                        LatLng cldPoint = SDKInitializer.CoordinateConvert.latLng2Cld(station.location);
                        point.x = (long) cldPoint.longitude;
                        point.y = (long) cldPoint.latitude;
                        busStation.setAlignType(32);
                        busStation.setPosition(point);
                        busStation.setzIndex(markerZIndex);
                        Bundle bStation = new Bundle();
                        bStation.putParcelable("busStation", station);
                        // The index equals the size before this marker is added, so it is the
                        // marker's own position in stationMarkers. Example: with 3 markers already
                        // present, this stop gets index 3.
                        bStation.putInt("index", stationMarkers.size());
                        bStation.putString("busStationName", station.name);
                        busStation.setBundle(bStation);
                        busStation.setImageDesc(new MarkImageDesc(1848000));
                        // If the subclass does not handle the tap, popMarker is shown with a
                        // name-only (type 4) bubble, and the map is centered on it and redrawn.
                        // The click is reported as consumed in both cases.
                        busStation.setOnClickListener(new IOverlayOnClickListener() {
                            @Override
                            public boolean onClick(Overlay overlay, int tag) {
                                boolean flag = false;
                                Bundle bundle = overlay.getBundle();
                                if (bundle != null) {
                                    BusStation busStation = (BusStation) bundle.getParcelable("busStation");
                                    if (busStation != null) {
                                        flag = onBusStationClick(busStation, bundle.getInt("index"));
                                    }
                                }
                                if (!flag) {
                                    popMarker.setPosition(overlay.getPosition());
                                    popMarker.setAlignType(1024);
                                    popMarker.setCanClick(false);
                                    popMarker.setVisible(true);
                                    String name = bundle.getString("busStationName");
                                    popMarker.setImageDesc(new MarkImageDesc(makeBubbleLayOut(name, null,
                                            null, 1, 4)));
                                    CldCustomMarkManager.getInstatnce().addOverlay(popMarker);
                                    CldMapApi.setBMapCenter(popMarker.getPosition());
                                    CldMapController.getInstatnce().updateMap(true);
                                }
                                return true;
                            }
                        });
                        stationMarkers.add(busStation);
                    }
                }
            }

            // 下车站点
            if (i == busList.size() - 1 || (walkList.size() > i + 1 && walkList.get(i + 1).distance > 0)) {
                if (stationList != null && stationList.size() > 0) {
                    Marker preBusStation = new Marker();
                    preBusStation.setImageDesc(new MarkImageDesc(1086000));
                    HPDefine.HPWPoint point = new HPDefine.HPWPoint();
                    BusStation lastStation = stationList.get(stationList.size() - 1);
                    LatLng cldPoint = SDKInitializer.CoordinateConvert.latLng2Cld(lastStation.location);
                    point.x = (long) cldPoint.longitude;
                    point.y = (long) cldPoint.latitude;
                    preBusStation.setPosition(point);
                    preBusStation.setzIndex(markerZIndex);
                    stationMarkers.add(preBusStation);
                    // For integer zoom levels, < zoomThreshold (6) is the same cutoff as <=
                    // stationZoomLevel (5).
                    if (this.forceVisible || zoomLevel < zoomThreshold) {
                        int alignType = 1;
                        if (shapeCoords != null && shapeCoords.size() > 1) {
                            HPDefine.HPPoint start = CldCoordUtil.world2Screen(
                                    (long) shapeCoords.get(0).longitude,
                                    (long) shapeCoords.get(0).latitude);
                            HPDefine.HPPoint end = CldCoordUtil.world2Screen((long) shapeCoords
                                    .get(shapeCoords.size() - 1).longitude, (long) shapeCoords
                                    .get(shapeCoords.size() - 1).latitude);
                            if (start != null && end != null) {
                                int dx = start.x - end.x;
                                int dy = start.y - end.y;
                                int max = Math.abs(dx) > Math.abs(dy) ? dx : dy;
                                if ((max == dx && dx > 0) || (max == dy && dy > 0)) {
                                    alignType = 2;
                                } else {
                                    alignType = 1;
                                }
                            }
                        }
                        Marker preBubbleMarker = new Marker();
                        preBubbleMarker.setImageDesc(new MarkImageDesc(makeBubbleLayOut(
                                lastStation.name, subSegment.pathLineName, null, alignType, 2)));
                        preBubbleMarker
                                .setAlignType((alignType == 1) ? 1024
                                        : 1);
                        preBubbleMarker.setzIndex(bubbleZIndex);
                        preBubbleMarker.setPosition(point);
                        bubbleMarkers.add(preBubbleMarker);
                    }
                }
            }
            // Null rides skip this line through the earlier continue, so preSeg always refers to a
            // drawn ride.
            preSeg = subSegment;
        }


        // 起终点
        if (transferPlan.startLocation != null && transferPlan.destLocation != null) {
            LatLng startPoint = SDKInitializer.CoordinateConvert.latLng2Cld(transferPlan.startLocation);
            LatLng endPoint = SDKInitializer.CoordinateConvert.latLng2Cld(transferPlan.destLocation);
            HPDefine.HPWPoint point = new HPDefine.HPWPoint();
            point.x = (long) startPoint.longitude;
            point.y = (long) startPoint.latitude;

            // A first walk with positive distance gets a marker at its first shape point; it is
            // stored in bubbleMarkers, so addToMap includes it with the bubbles.
            if (walkList.size() > 0) {
                WalkSegment firstWalk = walkList.get(0);
                if (firstWalk != null && firstWalk.distance > 0) {
                    List<LatLng> shapeCoords = firstWalk.shapeCoords;
                    if (shapeCoords != null && shapeCoords.size() > 0) {
                        LatLng addTip = SDKInitializer.CoordinateConvert.latLng2Cld(shapeCoords.get(0));
                        if (addTip != null) {
                            Marker startExtraMarker = new Marker();
                            startExtraMarker.setImageDesc(new MarkImageDesc(1086000));
                            startExtraMarker.setAlignType(32);
                            HPDefine.HPWPoint extraPoint = new HPDefine.HPWPoint();
                            extraPoint.x = (long) addTip.longitude;
                            extraPoint.y = (long) addTip.latitude;
                            startExtraMarker.setPosition(extraPoint);
                            startExtraMarker.setzIndex(markerZIndex);
                            bubbleMarkers.add(startExtraMarker);
                        }
                    }
                }
            }
            startMarker = new Marker();
            startMarker.setImageDesc(new MarkImageDesc(1066000));
            startMarker.setAlignType(512);
            startMarker.setPosition(point);
            startMarker.setzIndex(markerZIndex);

            endMarker = new Marker();
            HPDefine.HPWPoint endHPWpoint = new HPDefine.HPWPoint();
            endHPWpoint.x = (long) endPoint.longitude;
            endHPWpoint.y = (long) endPoint.latitude;
            endMarker.setImageDesc(new MarkImageDesc(1070000));
            endMarker.setAlignType(512);
            endMarker.setzIndex(markerZIndex);
            endMarker.setPosition(endHPWpoint);
        }
    }

    /**
     * Type 1 uses the bus texture and any other value uses the walk texture. Each point is
     * converted to Cld coordinates and truncated to long; an empty list adds no polyline.
     */
    private void drawLine(List<LatLng> shapeCoords, int type) {
        if (shapeCoords == null) {
            return;
        }
        if (shapeCoords.size() > 0) {
            MapPolyLine lineOverLay = new MapPolyLine();
            if (type == 1) {// 公交
                lineOverLay.mTexture = 1841000;
            } else {
                lineOverLay.mTexture = 1089000;// walk
            }
            ArrayList<HPDefine.HPWPoint> cldWorldPoints = new ArrayList<>();
            for (LatLng src : shapeCoords) {
                LatLng cldPoint = SDKInitializer.CoordinateConvert.latLng2Cld(src);
                HPDefine.HPWPoint point = new HPDefine.HPWPoint();
                point.x = (long) cldPoint.longitude;
                point.y = (long) cldPoint.latitude;
                cldWorldPoints.add(point);
            }
            lineOverLay.setCldWorldPoints(cldWorldPoints);
            lineOverLay.setzIndex(lineZIndex);
            lines.add(lineOverLay);
        }
    }

    /**
     *
     * @param mainStr 站点名称 地点名字
     * @param lineOrEnterStation 路线名称
     * @param preLine 换乘前路线名称
     * @param direction 气泡的方向
     * @param type 1.上车 2.下车 3.换乘 4.站点名称
     */
    private LinearLayout makeBubbleLayOut(String mainStr, String lineOrEnterStation, String preLine, int direction,  int type) {
        // The background image depends on direction: 1 selects one drawable and any other value
        // selects the other.
        LinearLayout bbLayout = new LinearLayout(CldNvBaseEnv.getAppContext());
        bbLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bbLayout.setBackgroundDrawable(CldMapApi.getPicDrawable(direction == 1 ? 1081000 : 1083000));
        bbLayout.setOrientation(LinearLayout.VERTICAL);
        if (4 == type) {// 只显示站点名称的气泡
            TextView enterTextView = new TextView(CldNvBaseEnv.getAppContext());
            enterTextView.setTextColor(Color.parseColor("#212121"));
            enterTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
            enterTextView.setBackgroundColor(Color.TRANSPARENT);
            enterTextView.setGravity(Gravity.CENTER);
            // An empty or null name shows the fixed placeholder "未知站点".
            String infolStr = TextUtils.isEmpty(mainStr) ? "未知站点" : mainStr;
            enterTextView.setText(infolStr);
            if (1 == direction) {
                enterTextView.setPadding(20, 5, 20, 20);
            } else {
                enterTextView.setPadding(20, 20, 20, 0);
            }
            bbLayout.addView(enterTextView);
            return bbLayout;
        }

        // Only the first matching suffix in array order is stripped, e.g. a name ending in "地铁站"
        // loses just that suffix.
        String specailSubStr = null;
        String[] specialStrs = { "地铁站", "公交站(东)", "公交站(南)", "公交站(西)", "公交站(北)" };
        for (int i = 0; i < specialStrs.length; i++) {
            String subStr = specialStrs[i];
            if (mainStr != null && mainStr.endsWith(subStr)) {
                specailSubStr = subStr;
                break;
            }
        }
        if (specailSubStr != null) {
            mainStr = mainStr.substring(0, mainStr.length() - specailSubStr.length());
        }

        TextView busLineView = new TextView(CldNvBaseEnv.getAppContext());
        busLineView.setTextColor(Color.parseColor("#212121"));
        busLineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppEnvUtil.dpToPx(12));
        busLineView.setBackgroundColor(Color.TRANSPARENT);
        busLineView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Sets the boarding label by default. Type 2 switches it to alighting, and type 3 switches
        // it to transfer only when preLine is set.
        busLineView.setText(mainStr + "  上车");
        if (type == 2) {
            busLineView.setText(mainStr + "  下车");
        } else if (type == 3) {
            if (preLine != null) {
                busLineView.setText(mainStr + "  换乘");
            }
        }

        busLineView.setGravity(Gravity.CENTER);
        if (1 == direction) {
            busLineView.setPadding(AppEnvUtil.dpToPx(10), AppEnvUtil.dpToPx(3), AppEnvUtil.dpToPx(10),
                    0);
        } else {
            busLineView.setPadding(AppEnvUtil.dpToPx(10), AppEnvUtil.dpToPx(10), AppEnvUtil.dpToPx(10), 0);
        }
        bbLayout.addView(busLineView);

        // A 1dp divider with 10dp side margins separates the station line from the route line.
        View spaceView = new View(CldNvBaseEnv.getAppContext());
        spaceView.setBackgroundColor(Color.parseColor("#757575"));
        LinearLayout.LayoutParams buslineViewparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppEnvUtil.dpToPxWithContext(CldNvBaseEnv.getAppContext(),1));
        buslineViewparams.leftMargin = AppEnvUtil.dpToPx(10);
        buslineViewparams.rightMargin = AppEnvUtil.dpToPx(10);
        spaceView.setLayoutParams(buslineViewparams);
        bbLayout.addView(spaceView);

        TextView enterTextView = new TextView(CldNvBaseEnv.getAppContext());
        enterTextView.setTextColor(Color.parseColor("#757575"));
        enterTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppEnvUtil.dpToPx(10));
        enterTextView.setBackgroundColor(Color.TRANSPARENT);
        enterTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        enterTextView.setText(lineOrEnterStation);

        // In "1路  换 2路", indexOf returns 2 and the span covers 2 to 6, so only the "  换 "
        // connector is colored.
        if (type == 3 && (preLine != null)) {
            String enterstr = preLine + "  换 " + lineOrEnterStation;
            SpannableStringBuilder builder = new SpannableStringBuilder(enterstr);
            int index = enterstr.indexOf("  换 ");

            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#2962ff")), index,
                    index + "  换 ".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            enterTextView.setText(builder);
        }

        enterTextView.setGravity(Gravity.CENTER);
        if (1 == direction) {
            enterTextView.setPadding(AppEnvUtil.dpToPx(10), AppEnvUtil.dpToPx(2), AppEnvUtil.dpToPx(10),
                    AppEnvUtil.dpToPx(10));
        } else {
            enterTextView.setPadding(AppEnvUtil.dpToPx(10), AppEnvUtil.dpToPx(2), AppEnvUtil.dpToPx(10),
                    AppEnvUtil.dpToPx(3));
        }
        bbLayout.addView(enterTextView);
        return bbLayout;
    }

    @Override
    public void addToMap() {
        // The raw list collects polylines and markers in this order: lines, markers,
        // stationMarkers, bubbleMarkers, then start, extra and end. All are registered as one
        // group.
        ArrayList tempList = new ArrayList<>();
        if (lines != null) {
            tempList.addAll(lines);
        }
        if (markers != null) {
            tempList.addAll(markers);
        }
        if (stationMarkers != null) {
            tempList.addAll(stationMarkers);
        }
        if (bubbleMarkers != null) {
            tempList.addAll(bubbleMarkers);
        }
        if (startMarker != null) {
            tempList.add(startMarker);
        }
        if (extraMarker != null) {
            tempList.add(extraMarker);
        }
        if (endMarker != null) {
            tempList.add(endMarker);
        }
        String key = getKey();
        // An empty key falls back to "OverLay".
        if (TextUtils.isEmpty(key)) {
            key = "OverLay";
        }
        CldHotSpotManager.getInstatnce().addHotSpotGroup(key, 10, tempList, true);
    }

    /**
     * Clears every list before the new plan is drawn, so results from an earlier plan are not
     * mixed in. removeFromMap is called before the clears, while the old contents are still in the
     * lists.
     */
    public void setData(TransferPlan plan) {
        transferPlan = plan;
        if (stationMarkers == null) {
            stationMarkers = new ArrayList<>();
        }
        // 如果之前已经添加过了layer需要先移除
        removeFromMap();
        if (stationMarkers != null) {
            stationMarkers.clear();
        }
        if (lines != null) {
            lines.clear();
        }
        if( bubbleMarkers !=null  ) {
            bubbleMarkers.clear();
        }
        if (markers != null) {
            markers.clear();
        }
        TransferPlan result = transferPlan;
        if (result != null && result != null) {
            // drawBusLine draws the whole plan, walk lines included, so it runs once for the
            // first non-null ride segment.
            List<TransferSegment> busList = transferPlan.ridePlan;
            boolean planDrawn = false;
            if (busList != null) {
                for (TransferSegment subSegment : busList) {
                    if (subSegment != null) {
                        drawBusLine(subSegment);
                        planDrawn = true;
                        break;
                    }
                }
            }

            // 绘制步行路线
            List<WalkSegment> walkList = result.walkPlan;
            // This walk-only fallback runs when ridePlan is null or has only null entries. It
            // draws walk lines but no station, bubble, start or end markers.
            if (walkList != null && !planDrawn) {
                for (WalkSegment walkSegment : walkList) {
                    if (walkSegment == null) {
                        continue;
                    }
                    drawLine(walkSegment.shapeCoords, 2);
                }
            }
        }
    }

} // end of class
