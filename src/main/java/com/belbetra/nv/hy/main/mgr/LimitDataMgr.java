/*
 * Keeps per-route limit data (RouteAttInfo) in a SparseArray and tracks a current key for readers
 * that pass no key. It runs queued callbacks on its own HandlerThread. createLimit builds and
 * stores a route's info. putRouteInfo moves any entry already at that key up by 5, so the previous
 * info stays reachable, and swapRouteInfo brings it back. Locks shared through HyObject separate
 * the work: cacheLock guards the map and key, listLock the analyzer calls and cancel time, and
 * stateLock the cancel flag.
 */
package com.belbetra.nv.hy.main.mgr;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.belbetra.nv.hy.base.CalRParam;
import com.belbetra.nv.hy.base.DisLimitObject;
import com.belbetra.nv.hy.base.HyDefineT;
import com.belbetra.nv.hy.base.HyObject;
import com.belbetra.nv.hy.base.RouLimitObject;
import com.belbetra.nv.hy.base.RouteAttInfo;
import com.belbetra.nv.hy.main.RouteLimitAnalyzer;
import com.belbetra.nv.hy.utils.HyLogUtil;

import java.util.List;

public class LimitDataMgr extends HyObject {

    /**
     * Starts at 6, the key createLimit selects in cal_mode 1; getRouteInfo treats a negative key
     * as this value.
     */
    private int currentKey = 6;
    private int createCount = 0;
    private int reparseCount = 0;
    private long lastCreateTime = 0;
    private long lastCancelTime = 0;
    private SparseArray<RouteAttInfo> routeInfos = new SparseArray<RouteAttInfo>();
    private RouteLimitAnalyzer disLimitChecker = new RouteLimitAnalyzer();
    private RouteAttInfo defaultRouteInfo = new RouteAttInfo();
    private HandlerThread attThread = new HandlerThread("att_thread_handler");
    private MsgHandler handler = null;

    /**
     * The thread must be started before getLooper, which otherwise has no looper to hand to
     * MsgHandler.
     */
    public LimitDataMgr() {
        attThread.start();
        handler = new MsgHandler(attThread.getLooper());
    }

    /**
     * Returns -3 when there is no handler, the param is null, or the current route's task id
     * differs from param.uid, so requests for another route are dropped. Returns 0 once the
     * message is posted.
     */
    public int sendDelayed(int cid, HyDefineT.MsgUParam param, int delayMillis) {
        if (handler == null || param == null) {
            return -3;
        }
        RouteAttInfo routeinfo = getRouteInfo(currentKey);
        if (routeinfo == null || routeinfo.cpara.taskid != param.uid) {
            return -3;
        }
        Message msg = handler.obtainMessage();
        msg.what = cid;
        msg.obj = param;
        handler.sendMessageDelayed(msg, delayMillis);
        
        return 0;
    }

    public void setCurrentKey(int key) {
        synchronized (cacheLock) {
            currentKey = key;
        }
    }

    /**
     * A missing key yields the shared defaultRouteInfo rather than null. Its cpara is whatever
     * createLimit last assigned when it fell back to the default.
     */
    public RouteAttInfo getRouteInfo(int key) {
        synchronized (HyObject.cacheLock) {
            if (key < 0) {
                key = currentKey;
            }
            return routeInfos.indexOfKey(key) >= 0 ? routeInfos.get(key) : defaultRouteInfo;
        }
    }

    public int getAssistorFlag() {
        RouteAttInfo routeinfo = getRouteInfo(currentKey);
        return routeinfo != null ? routeinfo.assistor().refreshLimits() : 0;
    }

    /**
     * Drops every queued message whose what equals cid; a callback that is already running is not
     * affected.
     */
    public void removePending(int cid) {
        if (handler != null) handler.removeMessages(cid);
    }

    /**
     * Flags the current route as cancelled under stateLock and stamps the cancel time under
     * listLock.
     */
    public void cancelRoute() {
        RouteAttInfo routeinfo = getRouteInfo(currentKey);
        if (routeinfo != null) {
            synchronized (HyObject.stateLock) {
                routeinfo.bRouteCancled = true;
            }
            synchronized (HyObject.listLock) {
                lastCancelTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * An entry already at the key is kept at key + 5 before being replaced. For example, with A at
     * 0, putRouteInfo(0, B) leaves B at 0 and A at 5, and any entry that was at 5 is overwritten.
     */
    private void putRouteInfo(int key, RouteAttInfo info) {
        synchronized (cacheLock) {
            if (routeInfos.indexOfKey(key) >= 0) {
                int nextkey = nextKey(key);
                routeInfos.put(nextkey, routeInfos.get(key));
            }
            routeInfos.put(key, info);
        }
    }

    /**
     * Takes the entry at currentKey + 5, clears its cancel flag and stores it at currentKey. The
     * put moves the old current entry to +5, so repeated calls alternate the two. For example, A
     * at 0 and B at 5 become B at 0 and A at 5. With nothing at +5 the default info is used.
     */
    public RouteAttInfo swapRouteInfo() {
        RouteAttInfo info = getRouteInfo(nextKey(currentKey));
        info.bRouteCancled = false;
        putRouteInfo(currentKey, info);
        return info;
    }

    /**
     * In cal_mode 1 the key becomes 6 and the analyzer builds the info under listLock, falling
     * back to the default when it returns null. Any other mode uses key 0 and the default info.
     * Either way the result is stored under calpara.idx.
     */
    public RouteAttInfo createLimit(CalRParam calpara) {
        int idx = calpara.idx;
        long start = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder(1 << 7);
        sb.append("createLmt start:r_idx=").append(idx);
        HyLogUtil.log("hy268_performance", sb.toString());
        RouteAttInfo newInfo;
        // Published on the shared runtime env before any info is built.
        rtEnv.calpara = calpara;
        if (rtEnv.cal_mode == 1) {
            setCurrentKey(6);
            synchronized (listLock) {
                newInfo = RouteLimitAnalyzer.createRouteAttInfo(calpara);
                if (newInfo == null) {
                    newInfo = defaultRouteInfo;
                    newInfo.cpara = calpara;
                }
            }
        } else {
            setCurrentKey(0);
            newInfo = defaultRouteInfo;
            newInfo.cpara = calpara;
        }
        putRouteInfo(idx, newInfo);
        createCount++;
        lastCreateTime = System.currentTimeMillis();
        sb.setLength(0);
        // Elapsed milliseconds for the whole create, logged as "kill".
        long kill = System.currentTimeMillis() - start;
        sb.append("createLmt end:valid=").append(newInfo.valid()).append(",kill=").append(kill).append(" ms");
        HyLogUtil.log("hy268_performance", sb.toString());
        return newInfo;
    }

    /**
     * Holds listLock, as createLimit does around its analyzer call, so the two never build at the
     * same time. reparseCount counts only non-null results.
     */
    public List<RouLimitObject> reparseRouteLimit(RouteAttInfo info) {
        synchronized (listLock) {
            long start = System.currentTimeMillis();
            HyLogUtil.log("hy268_performance", "reparseRouteLimit start");
            List<RouLimitObject> cur = RouteLimitAnalyzer.buildRouteLimits(info);
            if (cur != null) reparseCount++;
            long kill = System.currentTimeMillis() - start;
            HyLogUtil.log("hy268_performance", "reparseRouteLimit end: kill=" + kill);
            return cur;
        }
    }

    public boolean checkDisLimit(DisLimitObject obj) {
        return disLimitChecker.applyLimitObject(obj);
    }

    /**
     * An offset of zero or less counts as 1. Key = roadid + 5 * offset, so (6, 1) gives 11.
     */
    private int calcKey(int roadid, int offset) {
        if (offset <= 0) offset = 1;
        return roadid + 5 * offset;
    }

    private int nextKey(int key) {
        return calcKey(key, 1);
    }

    public static final class MSG {
        public static final int HID_GETUIDS = 1;
        public static final int HID_GETRPDIS = 2;
    }

    public class MsgHandler extends Handler {
        public MsgHandler(Looper looper) {
            super(looper);
        }

        /**
         * Runs on att_thread and executes the MsgUParam's func; msg.what serves only to select
         * messages for removePending.
         */
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj != null && msg.obj instanceof HyDefineT.MsgUParam) {
                Runnable func = ((HyDefineT.MsgUParam) msg.obj).func;
                if (func != null) func.run();
            }
            super.handleMessage(msg);
        }
    }
}
