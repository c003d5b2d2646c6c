/*
 * Attribute data gathered for one calculated route. It holds totals such as distance, time and
 * toll; lists of restrictions, narrow roads, check points, toll points, polygon limits and limit
 * shape points; and per-route-point maps. A status slot for each list kind is written by
 * setTypeStatus and read by isDataReady under this object's monitor, and a slot holding 2 means
 * that list is ready. Both constructors run initFields, so every list and map starts empty rather
 * than null. Filtering, counting and image queries on limits are delegated to one AttAssistor that
 * is created lazily and bound to this instance.
 */
package com.belbetra.nv.hy.base;

import android.util.SparseArray;

import com.belbetra.nv.hy.company.EnterpriseRouteWarning;
import com.belbetra.nv.hy.listener.ItfSets;
import com.belbetra.nv.hy.main.AttAssistor;

import hmi.packages.HPDefine;
import hmi.packages.HPGuidanceAPI;
import hmi.packages.HPRoutePlanAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RouteAttInfo {
    public HashMap<Integer, Integer> rpNoLmts;
    public HashMap<Integer, Integer> rpNoChps;
    public HashMap<Integer, Integer> rpNoNarrs;
    public CalRParam cpara;
    public int totaldis;
    public int totaltime;
    public int toll;
    public int traffic;
    public int hwdis;
    public int hwtime;
    public int avnums;
    public int lastDisPassed;

    public boolean isdetour;
    public boolean startlimit;
    public boolean startnarrow;
    public boolean destnarrow;
    public boolean destlimit;

    public List<EnterpriseRouteWarning> companyWarning;

    public List<HPGuidanceAPI.HPCustomRestrict> companyLimit;
    public List<RouLimitObject> lstLimit;
    public List<NarrowRoad> lstNarrRoad;
    public List<RLimitExt> lstPolyLimit;
    public ArrayList<ArrayList<HPDefine.HPWPoint>> mLimitShapePoints;
    public List<CheckPoint> lstCheckPoint;
    public List<TollPoint> lstToll;

    /**
     * Indexed by the AttListType constants and sized to Maxs.
     */
    public int[] status;

    public int rpCounts;
    public int[] arrSegment;
    public int[] arrRpDis;
    public SparseArray<List<HPRoutePlanAPI.HPRoadUID>> rRpUids;

    public HPDefine.HPPointer rdbuffer;
    public int hpRstCounts;
    public boolean bRouteCancled = false;

    public String szHpRouteTag;

    private AttAssistor assistant;

    /**
     * The constants are positions in status, and Maxs is their count and the exclusive upper bound
     * that both status accessors check.
     */
    public static class AttListType {
        public static final int oem = 0;
        public static final int filldist = 1;
        public static final int narrow = 2;
        public static final int checkpoint = 3;
        public static final int tollpoint = 4;
        public static final int shapepoint = 5;
        public static final int rpdistance = 6;
        public static final int polylimit = 7;
        public static final int Maxs = 8;
    }

    /**
     * Resets every status slot to 0, creates empty collections, and sets lastDisPassed and
     * rpCounts to -1.
     */
    private void initFields() {
        status = new int[AttListType.Maxs];
        for (int i = 0; i < AttListType.Maxs; i++) {
            status[i] = 0;
        }

        lstLimit = new ArrayList<RouLimitObject>();
        companyWarning = new ArrayList<EnterpriseRouteWarning>();
        companyLimit = new ArrayList<HPGuidanceAPI.HPCustomRestrict>();
        lstNarrRoad = new ArrayList<NarrowRoad>();
        lstCheckPoint = new ArrayList<CheckPoint>();
        lstToll = new ArrayList<TollPoint>();
        lstPolyLimit = new ArrayList<RLimitExt>();
        mLimitShapePoints = new ArrayList<ArrayList<HPDefine.HPWPoint>>();

        rRpUids = new SparseArray<List<HPRoutePlanAPI.HPRoadUID>>();
        this.lastDisPassed = -1;
        rpNoLmts = new HashMap<Integer, Integer>();
        rpNoChps = new HashMap<Integer, Integer>();
        rpNoNarrs = new HashMap<Integer, Integer>();
        rpCounts = -1;
    }


    public RouteAttInfo() {
        this.cpara = null;
        initFields();
    }

    public int getCheckPointNums() {
        return this.lstCheckPoint != null ? this.lstCheckPoint.size() : 0;
    }

    public int getLimitNums() {
        return this.lstLimit != null ? this.lstLimit.size() : 0;
    }

    /**
     * Returns null instead of throwing for a negative or too-large index, or when the list is
     * null.
     */
    public RouLimitObject getLimitObj(int index) {
        if (this.lstLimit != null) {
            if (index >= 0 && index < this.lstLimit.size()) {
                return this.lstLimit.get(index);
            }
        }
        return null;
    }

    public int getNarrowNums() {
        return this.lstNarrRoad != null ? this.lstNarrRoad.size() : 0;
    }

    public int getTollNums() {
        return this.lstToll != null ? this.lstToll.size() : 0;
    }

    /**
     * An out-of-range index gives false, e.g. isDataReady(8) is false because Maxs is 8.
     */
    public boolean isDataReady(int index) {
        boolean ready = false;
        synchronized (this) {
            if (index >= 0 && index < AttListType.Maxs) {
                ready = status[index] == 2;
            }
        }
        return ready;
    }

    /**
     * Searches linearly for the first limit whose hpIndex equals hpIdx and, if result is given,
     * stores that limit's list position in it. For example, with hpIndex values [5, 9, 9] and
     * hpIdx 9, it returns true and stores 1.
     */
    public boolean isHpLimitIdxValid(int hpIdx, HPDefine.HPIntResult result) {
        boolean found = false;
        int size = getLimitNums();
        for (int i = 0; i < size; i++) {
            if (lstLimit.get(i).hpIndex == hpIdx) {
                found = true;
                if (result != null) {
                    result.setData(i);
                }
                break;
            }
        }
        return found;
    }

    public boolean isLimitIdxValid(int index) {
        return this.lstLimit != null && index >= 0 && index < this.lstLimit.size();
    }

    public boolean isNarrowIdxValid(int index) {
        return this.lstNarrRoad != null && index >= 0 && index < this.lstNarrRoad.size();
    }

    /**
     * An index of -1 applies the flag to every narrow road. Any other invalid index is ignored.
     */
    public void setNarrowShowPic(int index, boolean isShowPic) {
        if (isNarrowIdxValid(index)) {
            this.lstNarrRoad.get(index).bShowPic = isShowPic;
        } else if (index == -1) {
            for (int i = 0; i < this.lstNarrRoad.size(); i++) {
                this.lstNarrRoad.get(i).bShowPic = isShowPic;
            }
        }
    }

    /**
     * An index outside 0..Maxs-1 is ignored silently.
     */
    public void setTypeStatus(int index, int sta) {
        synchronized (this) {
            if (index >= 0 && index < AttListType.Maxs) {
                status[index] = sta;
            }
        }
    }

    @Override
    public String toString() {
        // The output starts with a comma, because the first field is appended with one.
        StringBuilder builder = new StringBuilder(128);
        builder.append(",totaldis=").append(this.totaldis).append(",totaltime=").append(this.totaltime);
        if (cpara != null) {
            builder.append(",cpara:");
            builder.append(cpara.toString());
        } else {
            builder.append(",cpara=null");
        }
        return builder.toString();
    }

    public RouteAttInfo(CalRParam para) {
        this.cpara = para;
        initFields();
    }

    /**
     * Builds the helper once. The second null check inside the lock keeps two racing threads from
     * each constructing one.
     */
    public AttAssistor assistor() {
        if (assistant == null) {
            synchronized (this) {
                if (assistant == null) {
                    assistant = new AttAssistor(this);
                }
            }
        }
        return assistant;
    }

    public int getFirstIdxRouLimitType(int... filters) {
        return assistor().findLimitIndexOfType(filters);
    }

    public int getImgage4RouLimitObject(RouLimitObject obj, boolean isFlash) {
        return assistor().getLimitType(obj, isFlash);
    }

    /**
     * One bit per type, e.g. type 3 gives 8. Java masks the shift distance to 5 bits, so type 32
     * gives 1 again.
     */
    public int getLimitTypeMask(int limitType) {
        return 1 << limitType;
    }

    public List<Integer> getRDImgageIdList(int fontsize, int bitmaptype, int minwidth,
                                            int maxwidth, boolean bSurplus, ItfSets.IRefreshAfter ra, int... filters) {
        return assistor().getRdImageIds(fontsize, bitmaptype, minwidth, maxwidth, bSurplus, ra,
                filters);
    }

    public int getRemLimit() {
        return assistor().getLimitSize();
    }

    public List<RouLimitObject> getRouLimitList(boolean isFlash) {
        return assistor().filterLimits(isFlash);
    }

    /**
     * Counts the assistor's filtered list, unlike getLimitNums(), which counts the raw lstLimit.
     */
    public int getLimitNums(boolean isFlash) {
        List<RouLimitObject> lstLimit = getRouLimitList(isFlash);
        return lstLimit != null ? lstLimit.size() : 0;
    }

    public int getTypeNums(int type) {
        return assistor().countAllLimitsOfType(type);
    }

    /**
     * A route counts as valid only with a positive total distance and while it is not cancelled.
     */
    public boolean valid() {
        return totaldis > 0 && !bRouteCancled;
    }

}
