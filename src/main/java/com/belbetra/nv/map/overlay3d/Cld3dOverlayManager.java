/*
 * Keeps a registry of 3D map overlays and draws them each frame from the map engine's notify hook.
 * getInstance builds the single manager, and its init reads debug settings, sets the map refresh
 * interval and wraps the engine's before-update, notify and master-after-update listeners so the
 * earlier handlers still run. Callers add overlays to overlaySet, and refreshOverlay copies them
 * into the z-sorted drawnOverlays list. On notification 22, update() rebuilds a draw order, culls
 * off-screen and colliding models and draws the rest with rising polygon offsets. Click lookups
 * read drawnOverlays, and an optional track history interpolates past model positions and
 * headings.
 */
package com.belbetra.nv.map.overlay3d;

import android.os.Debug;
import android.util.Log;
import android.util.SparseArray;

import com.belbetra.file.CldFile;
import com.belbetra.file.CldIniFile;
import com.belbetra.nv.media.MediaResourceManager;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.map.CldMapController;
import com.belbetra.nv.map.overlay.impl.OverlayUtils;
import com.belbetra.nv.util.AppEnvUtil;

import hmi.mapctrls.HPGlobalVars;
import hmi.mapctrls.HPMapAPI;
import hmi.mapctrls.HPMapListener;
import hmi.packages.HPAppEnv;
import hmi.packages.HPDefine;
import hmi.packages.HPGLAPI;
import hmi.packages.HPMathAPI;
import hmi.packages.HPOSALDefine;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Process-wide manager reached through getInstance; the overlay lists are shared between
 * map-engine callbacks and callers, so each list is guarded by synchronizing on the list object
 * itself.
 */
public class Cld3dOverlayManager {
    /**
     * Volatile so the double-checked locking in getInstance never publishes a manager whose init
     * has not finished.
     */
    private static volatile Cld3dOverlayManager sInstance = null;

    public static Thread refreshThread = null;

    /**
     * Latest screen settings handed to the before-update hook, overwritten on every map update so
     * readers see the most recent frame's values.
     */
    public static HPMapAPI.HPMapScreenSettings mMapScreenSetting = null;

    private boolean initialized;

    /** 定义更新间隔 */
    private int refreshInterval = -1;

    /**
     * The engine's listeners as they were before this manager replaced them; the wrappers call
     * them first so existing behaviour is chained rather than lost.
     */
    private HPMapListener.HPOnBeforeUpdateInterface previousBeforeUpdate = null;

    private HPMapListener.HPOnNotifyInterface previousNotify = null;

    private HPMapListener.HPOnMasterAfterUpdateInterface previousMasterAfterUpdate = null;

    /**
     * Listener maps are created lazily as LinkedHashMaps keyed by owner, so each owner holds at
     * most one listener and callbacks run in first-registration order.
     */
    private HashMap<String, HPMapListener.HPOnBeforeUpdateInterface> beforeUpdateListeners = null;

    private HashMap<String, I3dOverlayOnUpdateListener> updateListeners = null;

    private HashMap<String, HPMapListener.HPOnNotifyInterface> customNotifyListeners = null;

    /**
     * Gates every test-polygon method; when false, adding, removing and drawing test polygons all
     * return at once.
     */
    private boolean testPolygonEnabled = true;

    /**
     * Updated by notification 20, either from the HPLong it carries or by asking the map view when
     * it carries nothing.
     */
    private int multiWindowNo = 2;

    /**
     * Debug polygons keyed by layer; created on the first addDrawTestPolygon call, so it stays
     * null until then.
     */
    private SparseArray<DrawTestPolygonInfo> testPolygons = null;

    private boolean methodTracing = false;
    private int tracingCount = 0;
    /**
     * Cap on how many trace files switchMethodTracing may start; once tracingCount reaches it,
     * further start requests are ignored.
     */
    private int maxTracingCount = Integer.MAX_VALUE;
    private String traceName = "";

    private Lock overlayLock = new ReentrantLock();
    private Condition overlayCondition = overlayLock.newCondition();
    public ArrayList<Cld3dOverlayModel> overlayModels = null;

    public Cld3dOverlayManager() {
    }

    public static Cld3dOverlayManager getInstance() {
        if (sInstance == null) {
            synchronized (Cld3dOverlayManager.class) {
                if (sInstance == null) {
                    // The instance is fully initialised before it is assigned to sInstance, so
                    // other threads that skip the lock never see a half-built manager.
                    Cld3dOverlayManager instance = new Cld3dOverlayManager();
                    instance.init();
                    sInstance = instance;
                }
            }
        }
        return sInstance;
    }

    /**
     * Order matters: initV2XDebugParams must run before initOverlayTrack because it sets
     * rectificationTime, which decides whether track state is created at all; the lists are
     * created before the hooks are installed, since the notify hook draws from them.
     */
    private void init() {
        if (initialized)
            return;
        initialized = true;
        initV2XDebugParams();
        overlaySet = new LinkedHashSet<Object>();
        drawnOverlays = new ArrayList<Object>();
        sortedOverlays = new ArrayList<Object>();
        collisionBoxes = new ArrayList<HPDefine.HPWPoint[]>();
        deferredOverlays = new ArrayList<Object>();
        setRefreshInterval(20);
        initHookOnDrawMapNotify();
        initOverlayTrack();
    }

    /**
     * Blocks forever on overlayCondition; each wake-up or interrupt releases the lock and waits
     * again, so the thread that runs it never ends on its own.
     */
    public Runnable idleWaiter = new Runnable() {
        public void run() {
            while (true) {
                try {
                    overlayLock.lockInterruptibly();
                    overlayCondition.await();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    overlayLock.unlock();
                }
            }
        }
    };

    public void doAsyncMethod() {
    }

    /**
     * Replaces the engine's three map callbacks with wrappers that first call the saved previous
     * handler and then this manager's logic; the listener object is written back to the global
     * vars at the end.
     */
    private void initHookOnDrawMapNotify() {
        HPGlobalVars globalVars = CldNvBaseEnv.getHpSysEnv().getGlobalVars();
        HPMapListener mapListener = globalVars.getMapListener();
        previousBeforeUpdate = mapListener.getOnBeforeUpdate();
        previousNotify = mapListener.getOnNotify();
        previousMasterAfterUpdate = mapListener.getOnMasterAfterUpdate();
        mapListener.setOnBeforeUpdate(new HPMapListener.HPOnBeforeUpdateInterface() {

            @Override
            public int OnBeforeUpdate(Object arg0, Object arg1, Object arg2, Object arg3) {
                HPMapAPI.HPMapScreenSettings mapScreenSetting = (HPMapAPI.HPMapScreenSettings) arg1;
                HPMapAPI.HPMapCurrentSettings mapCurrentSetting = (HPMapAPI.HPMapCurrentSettings) arg0;
                mMapScreenSetting = mapScreenSetting;
                if (previousBeforeUpdate != null)
                    previousBeforeUpdate.OnBeforeUpdate(arg0, arg1, arg2, arg3);

                notifyOnBeforeUpdate(arg0, arg1, arg2, arg3);
                return 0;
            }

        });

        // Only forwards to the previous handler; with none saved it reports 0.
        mapListener.setOnMasterAfterUpdate(new HPMapListener.HPOnMasterAfterUpdateInterface() {
            @Override
            public int OnMasterAfterUpdate(Object user, int obj) {
                if (previousMasterAfterUpdate != null)
                    return previousMasterAfterUpdate.OnMasterAfterUpdate(user, obj);

                return 0;
            }
        });
        mapListener.setOnNotify(new HPMapListener.HPOnNotifyInterface() {
            @Override
            public int OnNotify(int id, Object obj) {
                int result = 0;
                if (previousNotify != null)
                    result = previousNotify.OnNotify(id, obj);

                if (id == 22) {
                    update();
                    drawTestPolygon(-1023);
                    result = 0;
                } else if (id == 20) {
                    if (obj != null) {
                        // The payload is cast to HPLong, so notification 20 must carry that type
                        // or nothing at all.
                        HPDefine.HPIntResult pLong = (HPDefine.HPLong) obj;
                        multiWindowNo = pLong.getData();
                    } else {
                        multiWindowNo = CldNvBaseEnv.getHpSysEnv().getMapView().getMultiWindowNo(null);
                    }

                }
                notifyCustomOnNotify(id,obj);
                return result;
            }
        });
        globalVars.setMapListener(mapListener);
    }

    private void initTestPolygon() {
        if (testPolygons != null)
            return;
        testPolygons = new SparseArray<DrawTestPolygonInfo>();
    }

    /**
     * dwUpdateFlag is 1 just before overlays are drawn and 2 just after (see update), so listeners
     * can tell the two phases apart.
     */
    private void notifyOnUpdate(int dwUpdateFlag) {
        if (updateListeners == null)
            return;
        synchronized (updateListeners) {
            for (I3dOverlayOnUpdateListener listener : updateListeners.values()) {
                if (listener == null)
                    continue;
                listener.OnUpdate(dwUpdateFlag);
            }
        }
    }

    private void notifyOnBeforeUpdate(Object arg0, Object arg1, Object arg2,
                                      Object arg3) {
        if (beforeUpdateListeners == null)
            return;
        synchronized (beforeUpdateListeners) {
            for (HPMapListener.HPOnBeforeUpdateInterface listener: beforeUpdateListeners
                    .values()) {
                if (listener == null)
                    continue;
                listener.OnBeforeUpdate(arg0, arg1, arg2, arg3);
            }
        }

    }

    private void notifyCustomOnNotify(int id, Object arg1) {
        if (customNotifyListeners == null)
            return;
        synchronized (customNotifyListeners) {
            for (HPMapListener.HPOnNotifyInterface listener: customNotifyListeners
                    .values()) {
                if (listener == null)
                    continue;
                listener.OnNotify(id, arg1);
            }
        }
    }

    /**
     * A null listener means "unregister this owner". Putting an existing owner again replaces its
     * listener but keeps its original place in the LinkedHashMap iteration order.
     */
    public synchronized void addOnUpdateInterface(String owner, I3dOverlayOnUpdateListener listener) {
        if (updateListeners == null)
            updateListeners = new LinkedHashMap<String, I3dOverlayOnUpdateListener>();

        if (listener == null) {
            removeOnUpdateInterface(owner);
            return;
        }
        synchronized (updateListeners) {
            updateListeners.put(owner, listener);
        }
    }

    /**
     * Safe to call before anything was registered; the map is then still null and nothing happens.
     */
    public void removeOnUpdateInterface(String owner) {
        if (updateListeners == null)
            return;
        synchronized (updateListeners) {
            updateListeners.remove(owner);
        }
    }

    /**
     * Same rules as addOnUpdateInterface: lazy map, null removes, same owner replaces in place.
     */
    public synchronized void addOnBeforeUpdateInterface(String owner, HPMapListener.HPOnBeforeUpdateInterface listener) {
        if (beforeUpdateListeners == null)
            beforeUpdateListeners = new LinkedHashMap<String, HPMapListener.HPOnBeforeUpdateInterface>();

        if (listener == null) {
            removeOnBeforeUpdateInterface(owner);
            return;
        }
        synchronized (beforeUpdateListeners) {
            beforeUpdateListeners.put(owner, listener);
        }
    }

    public void removeOnBeforeUpdateInterface(String owner) {
        if (beforeUpdateListeners == null)
            return;
        synchronized (beforeUpdateListeners) {
            beforeUpdateListeners.remove(owner);
        }
    }

    /**
     * Listeners added here receive every engine notification id after the manager's own handling
     * of ids 20 and 22.
     */
    public synchronized void addCustomOnNotifyInterface(String owner, HPMapListener.HPOnNotifyInterface listener) {
        if (customNotifyListeners == null)
            customNotifyListeners = new LinkedHashMap<String, HPMapListener.HPOnNotifyInterface>();

        if (listener == null) {
            removeCustomOnNotifyInterface(owner);
            return;
        }
        synchronized (customNotifyListeners) {
            customNotifyListeners.put(owner, listener);
        }
    }

    public void removeCustomOnNotifyInterface(String owner) {
        if (customNotifyListeners == null)
            return;
        synchronized (customNotifyListeners) {
            customNotifyListeners.remove(owner);
        }
    }

    /** 显示所有3D叠加物 */
    private LinkedHashSet<Object> overlaySet;

    /** 已屏幕显示3D叠加物 */
    private ArrayList<Object> drawnOverlays;

    /**
     * Per-frame draw order built from drawnOverlays whenever layoutDirty is set; entries that lose
     * a collision test are removed from it until the next rebuild.
     */
    private ArrayList<Object> sortedOverlays;

    /**
     * Set whenever drawnOverlays changes or a model is dropped for collision; drawOverlay clears
     * it when it rebuilds sortedOverlays.
     */
    private boolean layoutDirty;

    /**
     * Screen footprints, the first four box corners, of models kept this frame; cleared at the
     * start of each drawOverlay pass.
     */
    private ArrayList<HPDefine.HPWPoint[]> collisionBoxes;

    /**
     * Models held back to draw after the main pass: locate models are inserted at index 0 and
     * other non-hiding models are appended.
     */
    private ArrayList<Object> deferredOverlays;

    /**
     * Five-point visible area read from the map view each frame; screenQuad is the same points
     * flattened into x,y integer pairs for the point-in-polygon test.
     */
    public HPDefine.HPWPoint[] worldQuad = null;

    public int[] screenQuad = null;

    /** 有效显示距离，默认150m */
    public double validDistance = 150;

    /**
     * Both values are computed once at construction from the starting validDistance: 150 * 100 =
     * 15000 and 15000 * 15000 = 225,000,000. Changing validDistance later does not update them.
     */
    public double distanceScale = validDistance * 100;
    public double distanceScaleSquared = distanceScale * distanceScale;

    public Cld3dOverlayModel trackModel;

    public HPDefine.HPLPoint3D trackPosition;

    //1=地图重叠消除管理;0=不进行地图重叠消除管理
    private int removeDuplicatesMode = 1;

    /**
     * Zero turns the track history off: initOverlayTrack then creates nothing and addOverlayTrack
     * returns at once.
     */
    private int rectificationTime = 0;

    /**
     * Reads overrides from V2XDebugParams.ini in the app path when that file exists; a key missing
     * from the file falls back to the field's current value.
     */
    private void initV2XDebugParams() {

        String configPath = CldNvBaseEnv.getAppPath() + "/V2XDebugParams.ini";
        if (CldFile.isExist(configPath)) {
            CldIniFile iniFile = new CldIniFile(configPath);
            rectificationTime = (int) iniFile.getKey("config", "lRectificationLocationTime", rectificationTime, 10);
            removeDuplicatesMode = (int) iniFile.getKey("config", "lRemoveDuplicatesMode", removeDuplicatesMode, 10);
        }

    }

    //追踪信息
    public class OverlayTrack {
        public long x;
        public long y;
        public long z;
        public int heading;
        public long time;

        private OverlayTrack() {
        }
    }

    /**
     * Newest entry at index 0 and older entries after it, so times decrease along the list.
     */
    public ArrayList<OverlayTrack> overlayTracks = null;

    public int trackMinInterval;

    //点间隔为50ms(50毫秒)，需要的Track最大数为追踪时间除以点间隔
    public int trackMaxCount;

    /**
     * Builds the reusable trackModel and trackPosition used by getOverlayTrackModelScreenRect.
     * With the 50 ms interval, trackMaxCount comes to 5000 / 50 = 100 entries, about five seconds
     * of history.
     */
    public void initOverlayTrack() {
        if (rectificationTime == 0)
            return;

        trackModel = new Cld3dOverlayModel();
        trackPosition = new HPDefine.HPLPoint3D();
        overlayTracks = new ArrayList<OverlayTrack>();
        trackMinInterval = 50;
        trackMaxCount = (5 * 1000) / trackMinInterval;
    }

    /**
     * Pushes the model's current state to the front of the history. When the two newest entries
     * are less than 50 ms apart, the newest is overwritten instead of adding another, so bursts of
     * calls do not crowd the list. Once 100 entries exist, the oldest object is reused, so the
     * size never goes past trackMaxCount.
     */
    public void addOverlayTrack(Cld3dOverlayModel model) {
        if (rectificationTime == 0)
            return;

        long currTime = System.currentTimeMillis();
        OverlayTrack track;
        OverlayTrack trackTop = null;
        OverlayTrack trackNext = null;

        //Track列表中的元素数量
        int trackCount = overlayTracks.size();
        if (trackCount > 0) {
            trackTop = overlayTracks.get(0);
        }

        if (trackCount > 1) {
            trackNext = overlayTracks.get(1);
        }

        boolean isAddTrackTop = true;

        if (trackTop != null && trackNext != null) {
            //时间间隔
            long distance = trackTop.time - trackNext.time;

            //时间间隔小于最小间隔时，复用最新的记录
            if (distance < trackMinInterval)
                isAddTrackTop = false;
        }

        // The reused or recycled object is taken out first and re-inserted at index 0 below, so it
        // is never in the list twice.
        if (isAddTrackTop == false) {
            track = trackTop;
            overlayTracks.remove(track);
        } else {
            if (trackCount < trackMaxCount) {
                track = new OverlayTrack();
            } else {
                track = overlayTracks.get(trackCount - 1);
                overlayTracks.remove(track);
            }
        }

        HPDefine.HPLPoint3D position = model.getPosition();
        track.time = currTime;
        track.x = position.x;
        track.y = position.y;
        track.z = position.z;
        track.heading = model.getHeading();

        overlayTracks.add(0, track);

    }

    /**
     * Returns the state context milliseconds before the newest entry by walking back through the
     * intervals between neighbours. Example: times 1000, 950, 900 and context 70: the first gap of
     * 50 leaves 20, the next gap of 50 goes to -30, so the wanted point lies 20 ms into the 950 to
     * 900 segment.
     */
    public OverlayTrack getOverlayTrack4Time(long context) {
        if (overlayTracks == null || overlayTracks.size() == 0)
            return null;

        OverlayTrack track = null;
        OverlayTrack trackRight, trackLeft = null;
        //this save array count
        int trackCount = overlayTracks.size();
        //set track local
        trackRight = overlayTracks.get(0);
        //remaining time, interval time
        long distance, timeInterval, remain;
        distance = context;
        boolean found = false;
        //find track
        for (int i = 1; i < trackCount; i++) {
            trackLeft = overlayTracks.get(i);
            timeInterval = trackRight.time - trackLeft.time;
            remain = distance - timeInterval;
            // remain <= 0 means the wanted time falls inside the segment between trackRight and
            // trackLeft; distance still holds the offset back from trackRight.
            if (remain <= 0) {
                found = true;
                break;
            }
            trackRight = trackLeft;
            distance = remain;
        }

        //has find interval
        if (found) {
            track = new OverlayTrack();

            // In the example, 20 / (950 - 900) = 0.4, so the result gets time 930 and a position
            // 40% of the way from the 950 entry to the 900 entry.
            double distanceRate = (double) distance / (trackRight.time - trackLeft.time);

            track.time = trackRight.time - distance;

            track.x = (long) (trackRight.x + (trackLeft.x - trackRight.x) * distanceRate);
            track.y = (long) (trackRight.y + (trackLeft.y - trackRight.y) * distanceRate);
            track.z = (long) (trackRight.z + (trackLeft.z - trackRight.z) * distanceRate);

            // Heading is interpolated the short way round the circle. Example: from 10 to 350, the
            // plain difference of 340 loses to -20 once fromAngle is taken as 370; half-way then
            // gives (370 - 10) % 360 = 0 rather than 180.
            int fromAngle = trackRight.heading;
            int toAngle = trackLeft.heading;
            int a = (toAngle - fromAngle) % 360;
            int b = (toAngle + 360 - fromAngle) % 360;

            int res = Math.abs(a) > Math.abs(b) ? b : a;
            a = (toAngle - (fromAngle + 360)) % 360;
            if (Math.abs(res) > Math.abs(a)) {
                res = a;
                fromAngle += 360;
            }

            res = (int) (res * distanceRate);

            track.heading = ((fromAngle + res) % 360);
        } else {
            // When the request reaches past the oldest entry, or only one entry exists, the last
            // visited stored entry itself is returned, not a copy, so changing it changes the
            // history.
            track = trackRight;
        }

        return track;
    }

    /**
     * Reuses the single trackModel and trackPosition, so each call overwrites the previous call's
     * state; these exist only after initOverlayTrack ran with a nonzero rectificationTime.
     */
    public HPOSALDefine.MATH_RECT getOverlayTrackModelScreenRect(Cld3dOverlayModel base, OverlayTrack track) {
        if (base == null || track == null)
            return null;

        // Rectification is turned off on the probe model so its screen rect comes from the track
        // values set here.
        trackModel.setRectification(false);
        trackModel.setModel(base.getModel());
        trackModel.setLocate(base.isLocate());

        trackPosition.x = track.x;
        trackPosition.y = track.y;
        trackPosition.z = track.z;

        trackModel.setPosition(trackPosition);
        trackModel.setHeading(track.heading);

        return trackModel.getModelScreenRect(true);
    }

    /**
     * Colour and world points of one debug polygon, drawn as a polyline on each notification 22.
     */
    public class DrawTestPolygonInfo {
        public int color;

        public HPDefine.HPWPoint[] points;

        private DrawTestPolygonInfo() {
        }
    }

    /**
     * Each call toggles Android method tracing: a start writes Trace_001.trace, Trace_002.trace
     * and so on into the MethodTracing folder, replacing any older file of that name. The buffer
     * size 2 << 28 is 536,870,912 bytes.
     */
    public void switchMethodTracing() {
        if (methodTracing == true) {
            Debug.stopMethodTracing();
            methodTracing = false;
        } else {
            if (tracingCount >= maxTracingCount)
                return;

            if (!methodTracing) {
                String dir = getTraceintDir();
                File fileDir = new File(dir);
                if (!fileDir.exists() && !fileDir.isDirectory()) {
                    fileDir.mkdirs();
                }

                String fileName = String.format("Trace_%03d.trace", tracingCount + 1);
                String strFile = dir + File.separator + fileName;
                CldFile.delete(strFile);
                Debug.startMethodTracing(strFile, (2 << 28), 0);
                methodTracing = true;
                Log.d("Performance", String.format("startMethodTracing: %s", fileName));
                ++tracingCount;
                traceName = fileName;
            }
        }
    }

    public String getTraceingName() {
        return traceName;
    }

    public String getTraceintDir() {
        return CldNvBaseEnv.getAppPath() + File.separator + "MethodTracing";
    }

    public void setMaxMethodTracingCounts(final int pMaxTracingCount) {
        maxTracingCount = pMaxTracingCount;
    }

    /**
     * Pushes the interval to the map view as parameter 18 only when it differs from the stored
     * value, so repeated calls with the same interval cost nothing.
     */
    private void setRefreshInterval(final int interval) {
        if (interval == refreshInterval)
            return;
        refreshInterval = interval;
        HPDefine.HPIntResult param = new HPDefine.HPLongResult();
        param.setData(refreshInterval);
        HPAppEnv.getSysEnv().getMapView().setParams(18, param);
    }

    /** 刷新单个叠加物 */
    private void updateOverlay(Object obj) {
        if (null == obj) {
            return;
        }

        if (obj instanceof Cld3dOverlayBase) {
            Cld3dOverlayBase base = (Cld3dOverlayBase) obj;
        }

        CldMapController.getInstatnce().updateMap(true);
    }

    /** 添加叠加物 */
    public void add3dOverlay(Object overlay) {
        if (overlay == null || overlaySet == null)
            return;

        synchronized (overlaySet) {
            if (!overlaySet.contains(overlay))
                overlaySet.add((Cld3dOverlayBase) overlay);
        }

    }

    /** 删除单个叠加物 */
    public void delOverlay(Object overlay) {
        // 在数据集删除叠加物
        if (overlaySet != null) {
            synchronized (overlaySet) {
                overlaySet.remove(overlay);
            }
        }

        // 叠加层并未全部更新，暂时置为无效
        if (drawnOverlays == null)
            return;
        synchronized (drawnOverlays) {
            layoutDirty = true; 
            drawnOverlays.remove(overlay);
        }
    }

    /**
     * Removes positions startIndex up to startIndex + overlayCount - 1, counted separately in each
     * list's own order: insertion order for overlaySet and z order for drawnOverlays.
     */
    public void delOverlay(int startIndex, int overlayCount) {
        // 在数据集删除叠加物
        if (overlaySet != null) {
            synchronized (overlaySet) {
                int index = 0;
                for (Iterator<Object> it = overlaySet.iterator(); it.hasNext(); ) {
                    Object overlay = it.next();
                    if ((index >= startIndex) && (index < startIndex + overlayCount)) {
                        it.remove();
                    } else if (index >= startIndex + overlayCount)
                        break;
                    index++;
                }
            }
        }

        // 叠加层并未全部更新，暂时置为无效
        if (drawnOverlays == null)
            return;
        synchronized (drawnOverlays) {
            // Long arithmetic keeps startIndex + overlayCount from overflowing int. Removal runs
            // from the highest index down so earlier removals do not shift the ones still to come:
            // start 2, count 3, size 4 clamps the end to 3 and removes 3 then 2.
            long endIndex = startIndex + (long) overlayCount - 1;
            int count = drawnOverlays.size();
            endIndex = Math.min(endIndex, count - 1);
            for (long i = endIndex; i >= startIndex; i--) {
                if (i < 0)
                    break;
                drawnOverlays.remove((int) i);
            }
            layoutDirty = true;
        }
    }

    /** 移除所有的叠加物 */
    public void delAllOverlay() {
        if (null == overlaySet) {
            return;
        }
        synchronized (overlaySet) {
            overlaySet.clear();
        }
    }

    /** 返回点击位置上的可点击叠加物，没有则返回null */
    public synchronized Cld3dOverlayBase isClick3dOverlay(float screenX, float screenY) {
        int intScreenX = Math.round(screenX);
        int intScreenY = Math.round(screenY);
        if (drawnOverlays != null) {
            Object[] overlays;
            synchronized (drawnOverlays) {
                overlays = drawnOverlays.toArray();
            }
            for (int i = overlays.length - 1; i >= 0; i--) {
                Object overlay = overlays[i];
                if (overlay instanceof Cld3dOverlayBase) {
                    Cld3dOverlayBase base = (Cld3dOverlayBase) overlay;
                    if (base.isCanClick()) {
                        HPDefine.HPIRect rect = base.getRect();

                        if (OverlayUtils.inRect(intScreenX, intScreenY, rect))
                            return base;
                    }
                }
            }
        }
        return null;
    }

    /** 通知被点击的叠加物，有监听处理了点击则返回true */
    public synchronized boolean notifyClick3dOverlayList(float screenX, float screenY) {

        int intScreenX = Math.round(screenX);
        int intScreenY = Math.round(screenY);


        Object[] overlays;
        synchronized (drawnOverlays) {
            overlays = drawnOverlays.toArray();
        }
        for (int i = overlays.length - 1; i >= 0; i--) {
            Object overlay = overlays[i];
            if (overlay instanceof Cld3dOverlayBase) {
                Cld3dOverlayBase base = (Cld3dOverlayBase) overlay;

                HPDefine.HPIRect rect = base.getRect();

                if (base.isCanClick() && OverlayUtils.inRect(intScreenX, intScreenY, rect)) {
                    I3dOverlayOnClickListener listener = base.getOnClickListener();
                    if (listener != null) {
                        boolean res = false;
                        res = listener.onClick(base);
                        if (res)
                            return true;
                        else
                            continue;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Called from the notify hook on id 22: phase-1 listeners run, overlays are drawn, then
     * phase-2 listeners run.
     */
    public void update() {
        notifyOnUpdate(1);
        drawOverlay();
        notifyOnUpdate(2);
    }

    public void delDrawTestPolygon(int layer) {
        if (!testPolygonEnabled)
            return;

        if (testPolygons == null)
            return;

        synchronized (testPolygons) {
            testPolygons.remove(layer);
        }
    }

    public void clearDrawTestPolygon() {
        if (!testPolygonEnabled)
            return;
        if (testPolygons == null)
            return;

        synchronized (testPolygons) {
            testPolygons.clear();
        }
    }

    /**
     * A null points array removes that layer's polygon instead of storing it; the same layer key
     * replaces an earlier polygon.
     */
    public void addDrawTestPolygon(int layer, int color, HPDefine.HPWPoint[] points) {
        if (!testPolygonEnabled)
            return;

        if (points == null) {
            delDrawTestPolygon(layer);
            return;
        }
        initTestPolygon();
        DrawTestPolygonInfo draw = new DrawTestPolygonInfo();
        draw.color = color;
        draw.points = points;
        if (testPolygons == null)
            return;
        synchronized (testPolygons) {
            testPolygons.put(layer, draw);
        }
    }

    /**
     * Every stored polygon is drawn with the layer passed in here, -1023 from the notify hook, not
     * with its own key.
     */
    private void drawTestPolygon(int layer) {
        if (!testPolygonEnabled)
            return;

        if (testPolygons == null || testPolygons.size() == 0)
            return;

        CldNvBaseEnv.getHpSysEnv().getGraphicAPI();
        synchronized (testPolygons) {
            final int size = testPolygons.size();
            for (int i = 0; i < size; i++) {
                DrawTestPolygonInfo draw = testPolygons.valueAt(i);
                if (draw == null)
                    continue;

                drawTestPolygon(draw.points, draw.points.length, draw.color, layer);
            }
        }
    }

    /**
     * Sets the GL polygon offset so later overlays win depth ties: zIndex 3 gives factor -0.3 and
     * units -1. zIndex 0 instead uses -1 for both, which drawOverlay applies after the last
     * overlay.
     */
    private void set3dOverlayLayer(int zIndex) {
        HPGLAPI glApi = CldNvBaseEnv.getHpSysEnv().getGLAPI();

        HPGLAPI.HPGLControlParams params = new HPGLAPI.HPGLControlParams();

        final float step = -0.1f;

        float[] depthOffset = {step * (zIndex - 0), -1f};
        if (zIndex == 0)
            depthOffset[0] = depthOffset[1] = -1;
        params.setPolygonOffset(depthOffset);
        glApi.setContrlParam(params, 1073741824);
    }

    /**
     * Draws nothing until the map view exists, MediaResourceManager reports playing and the
     * display list has been created.
     */
    private void drawOverlay() {
        if (!CldMapApi.isMapViewCreated) {
            return;
        }

        if (!MediaResourceManager.getInstance().playing)
            return;

        if (drawnOverlays == null )
            return;

        // The five-point arrays are created once and reused every frame to avoid new allocations.
        if (worldQuad == null) {
            worldQuad = new HPDefine.HPWPoint[5];
            for (int i = 0; i < worldQuad.length; i++) {
                worldQuad[i] = new HPDefine.HPWPoint();
            }
        }

        if (screenQuad == null) {
            screenQuad = new int[worldQuad.length * 2];
        }

        HPMathAPI mathAPI = CldNvBaseEnv.getHpSysEnv().getMathAPI();
        HPMapAPI mapAPI = CldNvBaseEnv.getHpSysEnv().getMapView();

        mapAPI.getWorldQuadrilateral(worldQuad);

        // The world x,y pairs are flattened into ints because isPointInPolygon below takes a count
        // and a flat coordinate array.
        for (int i = 0; i < worldQuad.length; i++) {
            screenQuad[i * 2 + 0] = (int) worldQuad[i].x;
            screenQuad[i * 2 + 1] = (int) worldQuad[i].y;
        }

        Cld3dOverlaySmoothManager.getInstance().updateSmoothPositionSameStatus();

        Cld3dOverlayModel locateOverlay = null;
        boolean removeDuplicates = false;
        synchronized (drawnOverlays) {

            // Rebuilding order: locate models go to the front, each new one at index 0;
            // hide-on-collision models and non-model overlays are appended; other models are
            // inserted just after the models placed so far. Example: A locate, B plain, C hide, D
            // locate, E plain gives D, A, B, E, C.
            if (layoutDirty) {
                layoutDirty = false;
                sortedOverlays.clear();

                int locateFromIndex = 0;

                for (Object overlay : drawnOverlays) {
                    if (overlay instanceof Cld3dOverlayModel) {
                        Cld3dOverlayModel currentOverlay = (Cld3dOverlayModel) overlay;
                        if (currentOverlay.isLocate()) {
                            if (locateOverlay == null) {
                                locateOverlay = currentOverlay;
                            }
                            sortedOverlays.add(0, overlay);
                        } else if (currentOverlay.isCollisionToHide()) {
                            sortedOverlays.add(overlay);
                            continue;
                        } else {
                            sortedOverlays.add(locateFromIndex, overlay);
                        }
                        locateFromIndex++;
                    } else {
                        sortedOverlays.add(overlay);
                    }
                }
                // Collision tests are also run on any frame whose order was just rebuilt, which
                // matters when removeDuplicatesMode is neither 0 nor 1.
                removeDuplicates = true;
            }
        }

        if (collisionBoxes != null)
            collisionBoxes.clear();
        if (deferredOverlays != null)
            deferredOverlays.clear();

        if (sortedOverlays.size() > 0) {
            if (locateOverlay == null) {
                for (int index = 0; index < sortedOverlays.size(); index++) {
                    Object objOverlay = sortedOverlays.get(index);
                    if (objOverlay instanceof Cld3dOverlayModel) {
                        Cld3dOverlayModel overlay = (Cld3dOverlayModel) objOverlay;
                        overlay.isLocate();
                    }
                }
            }

            // The pass starts at layer 1 and each drawn overlay takes the next layer, so draw
            // order and depth offset rise together.
            int zIndex = 1;
            set3dOverlayLayer(zIndex);

            for (Iterator<Object> it = sortedOverlays.iterator(); it.hasNext(); ) {
                Object overlay = it.next();

                if (overlay instanceof Cld3dOverlayBase) {
                    Cld3dOverlayBase base = (Cld3dOverlayBase) overlay;

                    if (overlay instanceof Cld3dOverlayModel) {
                        Cld3dOverlayModel modelBase = (Cld3dOverlayModel) overlay;

                        HPDefine.HPWPoint position = modelBase.getPositionInput();

                        // 不在可视区域内的叠加物不绘制
                        if (!modelBase.isLocate()) {
                            // worldQuad and screenQuad describe the visible area. A result of 0 or
                            // less counts as outside, and the model is skipped this frame and
                            // its smoothing invalidated.
                            int wRet = mathAPI.isPointInPolygon((int) position.x, (int) position.y, worldQuad.length, screenQuad);
                            if (wRet <= 0) {
                                Cld3dOverlaySmoothManager.getInstance().set3dOverlaySmoothInvalid(modelBase);
                                continue;
                            }
                        }

                        // test if two object crashed to display.
                        boolean crashed = false;

                        // Mode 0 turns collision removal off and mode 1 turns it on for every
                        // frame; any other value leaves the per-rebuild flag set above.
                        if (removeDuplicatesMode == 0)
                            removeDuplicates = false;
                        else if (removeDuplicatesMode == 1)
                            removeDuplicates = true;

                        if (removeDuplicates) {
                            HPDefine.HPLPoint3D[] modelBox = modelBase.getModelBox(true);
                            // A clickable model's hit rectangle is refreshed from its current
                            // screen rectangle, cut to short, so click tests match what is on
                            // screen.
                            if (modelBase.isCanClick()) {
                                HPDefine.HPIRect rect = modelBase.getRect();
                                HPDefine.HPLRect modelRect = modelBase.getModelScreenRect();

                                if (rect != null && modelRect != null) {
                                    rect.left = (short) modelRect.left;
                                    rect.top = (short) modelRect.top;
                                    rect.right = (short) modelRect.right;
                                    rect.bottom = (short) modelRect.bottom;
                                }
                            }

                            if (modelBox == null)
                                continue;

                            // Only the first four box corners are kept as the footprint compared
                            // against earlier models.
                            HPDefine.HPLPoint3D[] vertex = Arrays.copyOf(modelBox, 4);
                            // Only non-locate hide-on-collision models can be dropped, and only
                            // against footprints of models kept earlier in this frame, so earlier
                            // entries in sortedOverlays take priority.
                            if (!modelBase.isLocate() && modelBase.isCollisionToHide()) {
                                for (HPDefine.HPWPoint[] collision : collisionBoxes) {
                                    if (CldPolygonUtils.intersectionJudgment(collision, vertex)) {
                                        crashed = true;//后绘制的相撞则不绘制
                                        break;
                                    }
                                }
                            }

                            if (crashed) {
                                // Removing from sortedOverlays keeps the model hidden on following
                                // frames until the layout is rebuilt; layoutDirty forces that
                                // rebuild next frame.
                                it.remove();
                                layoutDirty = true;
                                continue;
                            }
                            //没有相撞，则放入collisionBoxes，即绘制的集合
                            collisionBoxes.add(vertex);
                        }

                        // Locate models and models that never hide are not drawn here; they are
                        // held back so they end up above the hide-on-collision models.
                        if (modelBase.isLocate()) {
                            deferredOverlays.add(0, modelBase);
                            continue;
                        }
                        if (!modelBase.isCollisionToHide()) {
                            deferredOverlays.add(modelBase);
                            continue;
                        }
                    }

                    set3dOverlayLayer(++zIndex);
                    base.draw();
                }
            }


            // Deferred entries from index 1 onward are drawn in order; index 0, a locate model
            // when one exists, is drawn last below so it sits on top.
            for (int i = 1; i < deferredOverlays.size(); i++) {
                Cld3dOverlayBase base = (Cld3dOverlayBase) deferredOverlays.get(i);
                set3dOverlayLayer(++zIndex);
                base.draw();
            }

            // 定位叠加物最后绘制，位于最上层
            if (deferredOverlays.size() > 0) {
                Cld3dOverlayBase base = (Cld3dOverlayBase) deferredOverlays.get(0);
                set3dOverlayLayer(++zIndex);
                base.draw();
            }


            deferredOverlays.clear();

            // Layer 0 restores the default offset so later map drawing is not shifted.
            set3dOverlayLayer(0);
        }
    }

    /**
     * Renders a car image at the model position, with an optional halo image that grows from scale
     * 1.0 to 2.0 in steps of 0.02, that is 50 steps at the set animation interval.
     */
    private void drawOverlayLocalCar(Cld3dOverlayModel model) {
        // 光圈动画
        if (model.isAureoleVisibility()) {
            Cld3dOverlayImage aureoleOverlay = new Cld3dOverlayImage();
            Cld3dImage aureoleImage = model.getAureoleImage();
            aureoleOverlay.setID(aureoleImage.getImageID());
            aureoleOverlay.setScalBitmapPowerOfTow(false);
            aureoleOverlay.setImage(aureoleImage);
            aureoleOverlay.setPosition(model.getPosition());
            aureoleOverlay.setAlign(5);
            aureoleOverlay.setZoomScalStart(1.0f);
            aureoleOverlay.setZoomScalEnd(2.0f);
            aureoleOverlay.setZoomScalStep(0.02f);
            aureoleOverlay.setAnimationInterval(10);
            aureoleOverlay.setNotMapLookdown(2);
            aureoleOverlay.setNotMapRotation(1);
            aureoleOverlay.setIsNotDepth(true);
            aureoleOverlay.render();
        }

        Cld3dImage carImage = new Cld3dImage(70010, 130);
        Cld3dOverlayImage carOverlay = new Cld3dOverlayImage();
        carOverlay.setID(carImage.getImageID());
        carOverlay.setScalBitmapPowerOfTow(false);
        carOverlay.setImage(carImage);
        carOverlay.setPosition(model.getPosition());
        carOverlay.setAlign(5);
        carOverlay.setNotMapLookdown(2);
        // Orientation is applied only when the model supplies exactly three angle values.
        float[] angle = model.getAngle();
        if (angle != null && angle.length == 3) {
            carOverlay.setAngle(angle[0], angle[1], angle[2]);
        }
        carOverlay.setIsNotDepth(true);
        carOverlay.render();
    }

    /**
     * Picks one of two car images by model type, with the three listed type values getting the
     * second, and tints it with the model's overlay colour.
     */
    private void drawOverlayRemoteCar(Cld3dOverlayModel model) {
        HPDefine.HPLPoint3D position = model.getPosition();
        int type = model.getModel().getType();
        int imageId = 70020;
        if (type == 64201031 || type == 64201033 || type == 64201035)
            imageId = 70030;

        Cld3dImage carImage = new Cld3dImage(imageId, 130);
        Cld3dOverlayImage carOverlay = new Cld3dOverlayImage();
        carOverlay.setID(carImage.getImageID());
        carOverlay.setScalBitmapPowerOfTow(false);
        carOverlay.setImage(carImage);
        carOverlay.setlOverlayColor(model.getOverlayColor());
        carOverlay.setPosition(position);
        carOverlay.setAlign(5);
        carOverlay.setNotMapLookdown(2);
        carOverlay.setNotMapRotation(1);
        carOverlay.setIsNotDepth(true);
        carOverlay.render();
    }

    /** 按层级重新整理全部叠加物 */
    public void refreshOverlay() {
        if (drawnOverlays == null || overlaySet == null)
            return;

        synchronized (drawnOverlays) {
            layoutDirty = true;
            drawnOverlays.clear();
            synchronized (overlaySet) {

                drawnOverlays.addAll(overlaySet);

                Collections.sort(drawnOverlays, new Comparator<Object>() {

                    @Override
                    public int compare(Object base1, Object base2) {
                        return ((Cld3dOverlayBase) base1).getZLevel() - ((Cld3dOverlayBase) base2).getZLevel();
                    }
                });
            }
        }
    }

    /** 刷新单个叠加物，尚未显示时加入显示列表 */
    public void refreshOverlay(Object overlay) {
        if (overlay == null || drawnOverlays == null)
            return;

        add3dOverlay(overlay);
        synchronized (drawnOverlays) {

            if (overlay instanceof Cld3dOverlayBase) {
                Cld3dOverlayBase base = (Cld3dOverlayBase) overlay;
            }
            if (!drawnOverlays.contains(overlay)) {
                layoutDirty = true;
                drawnOverlays.add(overlay);
            }
        }
    }

    /**
     * Swaps red and blue to turn ARGB into ABGR: 0xFF112233 becomes 0xFF332211. The alpha shift
     * sign-extends for alpha of 0x80 or more, but shifting it back by 24 drops those extra bits.
     */
    public void drawTestPolygon(HPDefine.HPWPoint[] point, int nCnt, int color, int layer) {

        int addOpacity = (0xff000000 & color) >> 24;
        int addRed = (0x00ff0000 & color) >> 16;
        int addGreen = (0x0000ff00 & color) >> 8;
        int addBlue = (0x000000ff & color);

        // ARGB 转为 ABGR
        int rgbaColor = addBlue << 16 | addOpacity << 24 | addGreen << 8 | addRed;

        CldNvBaseEnv.getHpSysEnv().getGraphicAPI().drawWorldPolyLineOfRgbaColor(point, nCnt,
                rgbaColor, 0,
                AppEnvUtil.dpToPx(2.0f),
                0, (byte) 1, (byte) 1, (short) layer);
    }

    /**
     * Strict comparisons, so rectangles that only share an edge do not count as intersecting.
     */
    private boolean intersects(
            HPOSALDefine.MATH_RECT current,
            HPOSALDefine.MATH_RECT another) {
        return current.left < another.right && another.left < current.right && current.top < another.bottom && another.top < current.bottom;
    }

    /**
     * Either point being null counts as out of range.
     */
    public boolean isOverlayDisValid(HPDefine.HPLPoint3D point1, HPDefine.HPLPoint3D point2) {

        if (point1 == null || point2 == null)
            return false;
        return isOverlayDisValid(point1.x, point1.y, point2.x, point2.y);
    }

    /**
     * Asks the math API for the metre distance between the two points, cast to int, and accepts it
     * when it is at most validDistance, inclusive.
     */
    public boolean isOverlayDisValid(long x1, long y1, long x2, long y2) {
        return CldNvBaseEnv.getHpSysEnv().getMathAPI().getLengthByMeterEx((int) x1, (int) y1, (int) x2, (int) y2) <= validDistance;
    }
}
