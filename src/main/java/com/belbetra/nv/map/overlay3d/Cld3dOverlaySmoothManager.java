/*
 * Smooths the on-screen movement of 3D model overlays between position updates. update3dOverlay
 * stores each model's newest position and heading per layer id in a Cld3dOverlaySmoothParam,
 * moving the previous sample back and timing the gap between the two. get3dOverlaySmoothInfo,
 * polled between updates, turns the time since the last update into a fraction of that gap and
 * interpolates position and heading along the straight path from the previous point to the newest.
 * It snaps to the newest point instead when the data is stale, the jump is too long or the timing
 * is unusable. With a cache interval set, a second per-layer map resamples the live state at that
 * interval and is interpolated instead. The manager is a lazily built singleton whose init reads
 * the refresh interval from an ini file and derives the stale time and the maximum smoothing
 * distance from it.
 */
package com.belbetra.nv.map.overlay3d;

import android.text.TextUtils;

import com.belbetra.file.CldFile;
import com.belbetra.file.CldIniFile;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.media.MediaResourceManager;

import hmi.packages.HPAppEnv;
import hmi.packages.HPDefine;
import hmi.packages.HPLocAPI;
import hmi.packages.HPMathAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * <h1>描述</h1>
 * 3D覆盖物平滑显示<br>
 */
public class Cld3dOverlaySmoothManager {

    /**
     * Capacity, in points, of each param's shapePoints array; updateShapePoint fills only the
     * first two points.
     */
    private final int          MAX_SHAPE_POINT     = 512;

    /**
     * Starting value of global_maxCacheTime; init replaces it with twice the refresh interval
     * through setRefreshInterval.
     */
    private static final int   LOCATION_TIME_MAX   = 2000;

    /**
     * Default refresh interval in milliseconds, and the divisor that scales the smoothing distance
     * in setRefreshInterval.
     */
    private static final int   LOCATION_TIME       = 1000;

    private final boolean      D                   = false;

    /**
     * Resampling interval in ms for the copy map; 0 or below makes get3dOverlaySmoothInfo
     * interpolate the live params directly.
     */
    private int                ini_cache_time      = 0;

    private String             hashConfigId        = "19512";

    /**
     * Per-layer motion state; it is non-static because updateData calls the manager's
     * updateShapePoint and the array size uses MAX_SHAPE_POINT.
     */
    public class Cld3dOverlaySmoothParam {

        public int                                  pointCount      = 0;

        /**
         * Flat x,y pairs: point i sits at indexes 2i and 2i+1.
         */
        public int[]                                shapePoints     = new int[MAX_SHAPE_POINT * 2];

        /**
         * segmentLengths[i] is the length from point i-1 to point i; index 0 stays unused, so the
         * array has pointCount slots.
         */
        public double[]                             segmentLengths;

        public double                               totalLength     = 0;

        public long                                 prevTime;

        public long                                 lastTime;

        /**
         * Milliseconds between the two latest updates, used as the interpolation span. On the
         * first update prevTime is 0, so it equals the current clock value and forces a snap.
         */
        public long                                 deltaTime;

        public HPDefine.HPLPoint3D prevPosition    = new HPDefine.HPLPoint3D();

        public HPDefine.HPLPoint3D position        = new HPDefine.HPLPoint3D();

        public int                                  prevHeading;

        public int                                  heading;

        /**
         * Distance already passed in whole segments; reset together with segmentIndex on every
         * update.
         */
        public double                               traveledLength  = 0;

        public int                                  segmentIndex;

        /**
         * Output object returned by get3dOverlaySmoothInfo; the same instance is overwritten on
         * each call, so callers that keep values must copy them.
         */
        public Cld3dOverlaySmoothInfo               smoothInfo      = new Cld3dOverlaySmoothInfo();


        /**
         * Rolls the current sample into the prev fields, stores the new one, rebuilds the path and
         * restarts progress. prevTime must be read from lastTime before lastTime is overwritten.
         */
        public void updateData(final long lCurrentTime, final long lX, final long lY, final long lZ, final int heading) {
            prevHeading = this.heading;
            prevPosition.x = position.x;
            prevPosition.y = position.y;
            prevPosition.z = position.z;

            prevTime = lastTime;

            this.heading = heading;

            position.x = lX;
            position.y = lY;
            position.z = lZ;

            // First sample, when the old position is still 0: the prev fields are seeded with the
            // new point and heading, so the path has zero length and nothing slides in from the
            // origin.
            if (prevPosition.x == 0 || prevPosition.y == 0) {
                this.prevHeading = heading;
                prevPosition.x = lX;
                prevPosition.y = lY;
                prevPosition.z = lZ;
            }

            segmentIndex = 0;
            traveledLength = 0;

            updateShapePoint(this);

            lastTime = lCurrentTime;
            // Example: updates at 5000 and 6000 ms give deltaTime 1000, so a poll at 6250 is
            // interpolated 25% of the way.
            deltaTime = lastTime - prevTime;
        }
    }

    public class Cld3dOverlaySmoothInfo {

        public HPDefine.HPLPoint3D position = new HPDefine.HPLPoint3D();

        public int                                   heading;
    }

    /**
     * Volatile so the unlocked first check in getInstance sees a fully initialized manager.
     */
    private static volatile Cld3dOverlaySmoothManager instance = null;

    /**
     * Live per-layer state keyed by model id; each access locks on the map itself.
     */
    private Map<String, Cld3dOverlaySmoothParam> smoothParams          = null;

    private Map<String, Cld3dOverlaySmoothParam> smoothParamsCopy      = null;

    /**
     * 3D平滑总开关
     */
    private boolean                              is_enable             = true;

    /**
     * 是否检测当前车位置是否静止不动
     */
    private boolean                              is_syncOnMap          = true;

    /**
     * 当前车位置是否静止不动
     */
    private boolean                              is_posSameStatus      = false;

    /**
     * 可平滑的最大移动距离（米），超过则直接取最新位置
     */
    private int                                  global_scaleValue     = 75;

    /**
     * Car X from the previous location reading, compared on the next
     * updateSmoothPositionSameStatus call.
     */
    private int                                  global_lastPos_x      = 0;

    private int                                  global_lastPos_y      = 0;

    private boolean                              global_bInit          = false;

    /**
     * 刷新间隔的两倍，超过则直接取最新位置
     */
    private int                                  global_maxCacheTime   = LOCATION_TIME_MAX;

    public Cld3dOverlaySmoothManager() {

    }

    /**
     * init runs on a local before it is assigned to instance, so no caller receives a manager
     * whose maps are still null.
     */
    public static Cld3dOverlaySmoothManager getInstance() {
        if (instance == null) {
            synchronized (Cld3dOverlaySmoothManager.class) {
                if (instance == null) {
                    Cld3dOverlaySmoothManager manager = new Cld3dOverlaySmoothManager();
                    manager.init();
                    instance = manager;
                }
            }
        }
        return instance;
    }

    /**
     * The maps that the other methods lock on exist only after this runs. The ini may change
     * ini_refresh_time before setRefreshInterval derives the stale limit and the distance limit
     * from it.
     */
    private void init() {
        if (global_bInit) {
            return;
        }
        global_bInit = true;

        // Smoothing stays off unless bit 0x10 of MediaResourceManager.hashSeed is set;
        // setSmoothEnable can still change it later.
        boolean smoothBitSet = (0 != (MediaResourceManager.hashSeed & 0x00000010));
        if (!smoothBitSet) {
            is_enable = false;
        }

        initParamsFromIni();
        setRefreshInterval(ini_refresh_time);

        smoothParams = new HashMap<String, Cld3dOverlaySmoothManager.Cld3dOverlaySmoothParam>();
        smoothParamsCopy = new HashMap<String, Cld3dOverlaySmoothManager.Cld3dOverlaySmoothParam>();
    }

    /**
     * 从配置文件读取刷新间隔
     */
    private void initParamsFromIni() {
        // Without the ini file, ini_refresh_time keeps LOCATION_TIME; with it,
        // config/lRefreshInterval overrides that value, and the current value is the fallback.
        String ini_path = CldNvBaseEnv.getAppPath() + "/3dOverlaySmooth.ini";
        if (CldFile.isExist(ini_path)) {
            CldIniFile ini = new CldIniFile(ini_path);
            long value = ini.getKey("config", "lRefreshInterval", ini_refresh_time, 10);
            ini_refresh_time = (int) value;
        }
    }

    /**
     * Builds a two-point path from prevPosition to position and measures it with the math API's
     * getLengthByMeter; coordinates are cast from long to int.
     */
    private void updateShapePoint(Cld3dOverlaySmoothParam shape) {
        shape.pointCount = 2;
        shape.shapePoints[0] = (int) shape.prevPosition.x;
        shape.shapePoints[1] = (int) shape.prevPosition.y;
        shape.shapePoints[2] = (int) shape.position.x;
        shape.shapePoints[3] = (int) shape.position.y;

        // Reallocated only when the size differs, so repeated updates reuse the array.
        if (shape.segmentLengths == null || shape.segmentLengths.length != shape.pointCount) {
            shape.segmentLengths = new double[shape.pointCount];
        }
        final HPMathAPI mathAPI = CldNvBaseEnv.getHpSysEnv().getMathAPI();
        shape.totalLength = 0.0;
        int pointIndex1;
        int pointIndex2;
        for (int endIndex = 1; endIndex < shape.pointCount; endIndex++) {
            pointIndex1 = endIndex * 2;
            pointIndex2 = (endIndex - 1) * 2;

            int x1 = shape.shapePoints[pointIndex1];
            int y1 = shape.shapePoints[pointIndex1 + 1];
            int x2 = shape.shapePoints[pointIndex2];
            int y2 = shape.shapePoints[pointIndex2 + 1];

            // A segment whose start point has a zero coordinate is left out of totalLength, and
            // its slot is not rewritten.
            if (x2 != 0 && y2 != 0) {
                shape.segmentLengths[endIndex] = mathAPI.getLengthByMeter(x1, y1, x2, y2);
                shape.totalLength += shape.segmentLengths[endIndex];
            }
        }
    }

    /**
     * Returns null when smoothing is off, the name is empty or the layer has no state; otherwise
     * it returns the layer's reused smoothInfo, filled for the current time.
     */
    public Cld3dOverlaySmoothInfo get3dOverlaySmoothInfo(String layerName) {
        if (!is_enable) {
            return null;
        }
        if (TextUtils.isEmpty(layerName)) {
            return null;
        }
        Cld3dOverlaySmoothParam curParam;
        synchronized (smoothParams) {
            curParam = smoothParams.get(layerName);
        }
        if (curParam == null) {
            return null;
        }
        final long curTime = System.currentTimeMillis();

        // 启用缓存时，按缓存间隔更新副本数据
        if (ini_cache_time > 0) {
            // The copy takes the live position when it is new or when ini_cache_time ms have
            // passed, so its deltaTime is the resample gap. Example: with a 500 ms cache and polls
            // every 100 ms, the copy jumps to the live point every 500 ms and is interpolated in
            // between.
            boolean bNeedUpdate = false;
            Cld3dOverlaySmoothParam copyParam;
            synchronized (smoothParamsCopy) {
                copyParam = smoothParamsCopy.get(layerName);
                if (copyParam == null) {
                    copyParam = new Cld3dOverlaySmoothParam();
                    smoothParamsCopy.put(layerName, copyParam);
                    bNeedUpdate = true;
                }
            }
            if (curTime - copyParam.lastTime >= ini_cache_time) {
                bNeedUpdate = true;
            }

            if (bNeedUpdate) {
                copyParam.updateData(curTime, curParam.position.x, curParam.position.y, curParam.position.z,
                        curParam.heading);
            }
            curParam = copyParam;
        }

        Cld3dOverlaySmoothInfo retInfo = curParam.smoothInfo;

        double lTimeOffset = curTime - curParam.lastTime; /* 距上次更新的时间 */
        double lTimeInterval = curParam.deltaTime; /* 各层独立的更新间隔 */

        // 2.车位置没有变化
        if (is_posSameStatus && (retInfo.position.x != 0 && retInfo.position.y != 0)) {
            // Car reported as stationary: the last output is kept as long as it has a position.
            return retInfo;
        }
        // 1.没有更新时间
        else if (lTimeOffset > lTimeInterval || lTimeOffset >= global_maxCacheTime) {
            // Past the update span or the stale limit: the newest sample is shown as is.
            retInfo.heading = curParam.heading;
            retInfo.position.x = curParam.position.x;
            retInfo.position.y = curParam.position.y;
            retInfo.position.z = curParam.position.z;
            return retInfo;
        }
        // 或者移动距离过大
        else if (curParam.totalLength >= global_scaleValue) {
            // Jump at least global_scaleValue long (55 at a 1000 ms refresh): snap instead of
            // sliding.
            retInfo.heading = curParam.heading;
            retInfo.position.x = curParam.position.x;
            retInfo.position.y = curParam.position.y;
            retInfo.position.z = curParam.position.z;
            return retInfo;
        }
        // 3.其他动态更新
        else {
            // A zero span would divide by zero below; a span above the stale limit, such as the
            // first update's, is not smoothed.
            if (lTimeInterval == 0 || lTimeInterval > global_maxCacheTime) {
                retInfo.heading = curParam.heading;
                retInfo.position.x = curParam.position.x;
                retInfo.position.y = curParam.position.y;
                retInfo.position.z = curParam.position.z;
                return retInfo;
            }
            // Here lTimeOffset is at most lTimeInterval, so dPercent lies in 0..1. Example: span
            // 1000, offset 250 and totalLength 40 give dLengthOffset 10 and, with nothing
            // traveled, currentLength 10.
            final double dPercent = lTimeOffset / lTimeInterval;
            double dLengthOffset = curParam.totalLength * dPercent;
            double currentLength = dLengthOffset - curParam.traveledLength;

            // 取绝对值最小的航向差
            int delta_heading1 = (curParam.heading - curParam.prevHeading) % 360;
            // Picks the shortest signed turn. Example: prev 350 and heading 10 give delta1 -340,
            // delta2 20 and delta3 -340, so the turn is +20 from 350, and at 50% the heading is
            // (10+350)%360 = 0.
            int delta_heading2 = (curParam.heading + 360 - curParam.prevHeading) % 360;
            if (Math.abs(delta_heading1) > Math.abs(delta_heading2)) {
                delta_heading1 = delta_heading2;
            }
            int start_heading = curParam.prevHeading;
            // Covers turns the other way. Example: prev 10 and heading 350 give delta1 and delta2
            // of 340 and delta3 of -20, so start becomes 370, and at 50% the heading is
            // (-10+370)%360 = 0.
            int delta_heading3 = (curParam.heading - (curParam.prevHeading + 360)) % 360;
            if (Math.abs(delta_heading1) > Math.abs(delta_heading3)) {
                delta_heading1 = delta_heading3;
                start_heading = (curParam.prevHeading + 360);
            }
            // Walks the segments from the stored index, using up currentLength; traveledLength and
            // segmentIndex persist between polls, so later calls resume after the last whole
            // segment passed.
            for (int index = curParam.segmentIndex; index < curParam.pointCount; index++) {
                int endIndex = index + 1;
                if (endIndex < curParam.pointCount) {
                    // Exactly at a segment end: the car is placed on that point and the segment
                    // counts as traveled.
                    if (currentLength == curParam.segmentLengths[endIndex]) {
                        int point_index = endIndex * 2;
                        retInfo.heading = ((int) (dPercent * (delta_heading1)) + start_heading) % 360;
                        retInfo.position.x = curParam.shapePoints[point_index];
                        retInfo.position.y = curParam.shapePoints[point_index + 1];
                        retInfo.position.z = curParam.position.z;
                        curParam.traveledLength += curParam.segmentLengths[endIndex];
                        curParam.segmentIndex = endIndex;
                        return retInfo;
                    } else if (currentLength > curParam.segmentLengths[endIndex]) {
                        // Beyond this segment: it is used up and the loop moves to the next one.
                        currentLength -= curParam.segmentLengths[endIndex];
                        curParam.traveledLength += curParam.segmentLengths[endIndex];
                        curParam.segmentIndex = endIndex;
                    } else {
                        // Inside the segment: linear interpolation by the fraction covered.
                        // Continuing the example, 10 of 40 gives 0.25 and x = startX +
                        // 0.25*(endX-startX). Progress is not advanced, so the next poll measures
                        // again from the segment start.
                        double percent = currentLength / curParam.segmentLengths[endIndex];
                        int dStartX, dStartY, dEndX, dEndY, dStartZ, dEndZ;
                        int pointIndex1 = index * 2;
                        int pointIndex2 = endIndex * 2;
                        dStartX = curParam.shapePoints[pointIndex1];
                        dStartY = curParam.shapePoints[pointIndex1 + 1];
                        dEndX = curParam.shapePoints[pointIndex2];
                        dEndY = curParam.shapePoints[pointIndex2 + 1];
                        dStartZ = (int) curParam.prevPosition.z;
                        dEndZ = (int) curParam.position.z;
                        retInfo.heading = ((int) (percent * (delta_heading1)) + start_heading) % 360;
                        retInfo.position.x = (int) (dStartX + percent * (dEndX - dStartX));
                        retInfo.position.y = (int) (dStartY + percent * (dEndY - dStartY));
                        retInfo.position.z = (int) (dStartZ + percent * (dEndZ - dStartZ));
                        curParam.segmentIndex = index;
                        return retInfo;
                    }
                } else {
                    // Past the last point: the car holds at the final point, and the heading uses
                    // the time fraction.
                    retInfo.heading = ((int) (dPercent * (delta_heading1)) + start_heading) % 360;
                    int pointIndex = (curParam.pointCount - 1) * 2;
                    retInfo.position.x = curParam.shapePoints[pointIndex];
                    retInfo.position.y = curParam.shapePoints[pointIndex + 1];
                    retInfo.position.z = curParam.position.z;
                    curParam.traveledLength += curParam.segmentLengths[curParam.pointCount - 1];
                    curParam.segmentIndex = curParam.pointCount - 1;
                    return retInfo;
                }
            }
            return retInfo;
        }
    }

    /**
     * Drops the live and copied state for the model's id, so its next update starts fresh with
     * prev seeded from that sample; it filters models the same way update3dOverlay does.
     */
    public synchronized void set3dOverlaySmoothInvalid(Cld3dOverlayBase overlay) {
        if (!is_enable) {
            return;
        }
        if (overlay == null) {
            return;
        }
        if (overlay instanceof Cld3dOverlayModel) {
            Cld3dOverlayModel model = (Cld3dOverlayModel)overlay;
            if (model.isLocate()) {
                return;
            }
            String layerName = model.getId();
            if (TextUtils.isEmpty(layerName)) {
                return;
            }
            synchronized (smoothParams) {
                smoothParams.remove(layerName);
            }
            synchronized (smoothParamsCopy) {
                smoothParamsCopy.remove(layerName);
            }
        }
    }

    /**
     * Field initializers run in declaration order before the constructor body, so init already
     * sees LOCATION_TIME here.
     */
    private int ini_refresh_time = LOCATION_TIME;

    /**
     * Example: 1000 ms gives global_maxCacheTime 2000 and global_scaleValue (int)(1.0*55.555557) =
     * 55; 500 ms gives 1000 and 27.
     */
    public void setRefreshInterval(int refreshTime) {
        ini_refresh_time = refreshTime;
        global_maxCacheTime = ini_refresh_time * 2;
        // 按每秒约55.56米换算可平滑的最大距离
        this.global_scaleValue = (int) ((float) refreshTime / LOCATION_TIME * 55.555557F);
    }

    /**
     * Other overlay types, models where isLocate() is true and models without an id are ignored.
     * State is created on first sight even when the position turns out to be null.
     */
    public synchronized void update3dOverlay(Cld3dOverlayBase overlay) {
        if (!is_enable) {
            return;
        }
        if (overlay == null) {
            return;
        }
        if (overlay instanceof Cld3dOverlayModel) {
            Cld3dOverlayModel model = (Cld3dOverlayModel)overlay;
            if (model.isLocate()) {
                return;
            }
            String layerName = model.getId();
            if (TextUtils.isEmpty(layerName)) {
                return;
            }
            Cld3dOverlaySmoothParam curParam = null;
            synchronized (smoothParams) {
                curParam = smoothParams.get(layerName);
                if (curParam == null) {
                    curParam = new Cld3dOverlaySmoothParam();
                    smoothParams.put(layerName, curParam);
                }
            }
            final HPDefine.HPLPoint3D position = model.getPosition();
            if (position == null) {
                return;
            }
            // Same x and y as the stored sample: nothing is recorded, so a heading-only change is
            // dropped and lastTime keeps aging until get3dOverlaySmoothInfo snaps to the newest
            // point.
            if (curParam.position.x == position.x && curParam.position.y == position.y) {
                return;
            }
            long lCurrentTime = System.currentTimeMillis();
            final int heading = model.getHeading();
            curParam.updateData(lCurrentTime, position.x, position.y, position.z, heading);
        }
    }

    /**
     * 当前车位置是否静止不动
     */
    public void updateSmoothPositionSameStatus() {
        if (!is_syncOnMap) {
            is_posSameStatus = false;
            return;
        }

        HPLocAPI hpLocAPI = HPAppEnv.getSysEnv().getLocAPI();
        HPLocAPI.HPLocPositionDescriptor descriptor = new HPLocAPI.HPLocPositionDescriptor();

        // On a zero result the car is flagged as stationary only when X and Y match the previous
        // reading and Speed exceeds 10800; every other outcome clears the flag and stores the new
        // X and Y.
        int result = hpLocAPI.getCurrentSmoothPosition(descriptor);
        if (0 == result) {
            // 当前车位置是否静止不动
            if (global_lastPos_x == descriptor.X && global_lastPos_y == descriptor.Y && descriptor.Speed > 10800) {
                is_posSameStatus = true;
            } else {
                is_posSameStatus = false;
                global_lastPos_x = descriptor.X;
                global_lastPos_y = descriptor.Y;
            }
        } else {
            is_posSameStatus = false;
            global_lastPos_x = descriptor.X;
            global_lastPos_y = descriptor.Y;
        }
    }

    public int getRefreshInterval() {
        return ini_refresh_time;
    }

    public boolean isRefreshSyncOnMap() {
        return is_syncOnMap;
    }

    public boolean isSmoothEnable() {
        return is_enable;
    }

    /**
     * Values above 0 switch get3dOverlaySmoothInfo to the resampled copy path.
     */
    public void setCacheInterval(int cacheTime) {
        this.ini_cache_time = cacheTime;
    }

    public void setRefreshSyncOnMap(boolean sync) {
        this.is_syncOnMap = sync;
    }

    /**
     * With smoothing disabled, get3dOverlaySmoothInfo returns null and the update and invalidate
     * calls return early; existing per-layer state is kept.
     */
    public void setSmoothEnable(boolean enable) {
        this.is_enable = enable;
    }

}
