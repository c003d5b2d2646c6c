/*
 * Wraps the route-plan, guidance, restriction, map and POI-search interfaces, reached through
 * members it gets from HyObject, so callers can look up road UIDs, distances, road names and
 * restriction checks for the current route. UID lookups all write into one static buffer of
 * maxUidCount entries and copy each entry out while holding stateLock, because the next lookup
 * overwrites the buffer. Route walks start at a segment/link index pair and move link by link,
 * moving on to the next segment after its last link, until a length budget is used up or the route
 * ends. Text helpers pick a "$" legend from flag bits and cut the matching parts out of marked-up
 * restriction text.
 */
package com.belbetra.nv.hy.main;

import android.text.TextUtils;

import com.belbetra.nv.hy.base.CalRParam;
import com.belbetra.nv.hy.base.CheckPoint;
import com.belbetra.nv.hy.base.DisLimitObject;
import com.belbetra.nv.hy.base.HyObject;
import com.belbetra.nv.hy.base.NarrowRoad;
import com.belbetra.nv.hy.base.RouLimitObject;
import com.belbetra.nv.hy.base.RouteAttInfo;
import com.belbetra.nv.hy.base.TollPoint;
import com.belbetra.nv.hy.impl.IconResolver;
import com.belbetra.nv.hy.impl.RouteDetourRule;
import com.belbetra.nv.hy.impl.TranLimitTypeResolver;
import com.belbetra.nv.hy.listener.ItfSets;
import com.belbetra.nv.hy.utils.HyEnvUtil;
import com.belbetra.nv.hy.utils.HyLogUtil;
import com.belbetra.nv.hy.utils.HyMiscUtil;
import com.belbetra.nv.route.CldRoute;

import hmi.packages.HPAppEnv;
import hmi.packages.HPDefine.HPIntResult;
import hmi.packages.HPDefine.HPLongResult;
import hmi.packages.HPDefine.HPWPoint;
import hmi.packages.HPGuidanceAPI.HPGDRDInfo;
import hmi.packages.HPPOISearchAPI.HPPSGetNearestInfoInterface;
import hmi.packages.HPRestrictAPI;
import hmi.packages.HPRestrictAPI.HPRestrictDriveCondition;
import hmi.packages.HPRoutePlanAPI.HPRPLink;
import hmi.packages.HPRoutePlanAPI.HPRPSegment;
import hmi.packages.HPRoutePlanAPI.HPRoadUID;
import hmi.packages.HPSysEnv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述: 道路限行操作的帮助类
 */
public class RouteLimitHelper extends HyObject {

    public final int mainType = 1;

    public final int uidCountLimit = 6;
    
    public final int impactLevel = 6;
    
    public final int scanLevel = 5;
    
    /**
     * Sets the size of the shared UID buffer, which is only read the first time the buffer is
     * built, and the iteration cap of collectUidsAlongRoute.
     */
    public short maxUidCount = 400;

    /**
     * Static, so every instance shares it; it must only be filled and read while holding
     * stateLock.
     */
    public static HPRoadUID[] uidBuffer;
    
    public static HashMap<String, DisLimitObject> disLimitCache;

    public static HashMap<String, DisLimitObject> disLimitIndex;

    public HPSysEnv sysEnv2;

    public ItfSets.IGetIconListener iconListener = new IconResolver();

    public ItfSets.ITranLimitType limitTypeHelper = new TranLimitTypeResolver();

    public ItfSets.IRuleRouteDetour ruleDetour = new RouteDetourRule();

    public HPRestrictAPI restrictApi2;

    
    public int setRestrictParams(int paramType, Object params) {
        return restrictApi2.setParams(paramType, params);
    }

    public int getRestrictParams(int paramType, Object params) {
        return restrictApi2.getParams(paramType, params);
    }

    /**
     * Both APIs are fetched once here, and setRestrictParams, getRestrictParams and
     * getDistanceToCenter depend on them being non-null.
     */
    public RouteLimitHelper() {
        sysEnv2 = HPAppEnv.getSysEnv();
        restrictApi2 = sysEnv2.getRestrictAPI();
    }
    
    /* 类型转换为Hy类型 */
    public int getHyType2(int type) {
        return limitTypeHelper.getHyType(type, 0);
    }

    /**
     * Picks the lowest set bit and converts only that bit, so for example type 12 (binary 1100) is
     * converted as 4. If no bit from 0 to 30 passes the positive test (type 0, or only the sign
     * bit set), the loop ends with ruleTest equal to 1 << 31.
     */
    public int getHyTypeByBit(int type) {
        int ruleTest = 1;
        for (int i = 0; i < 32; i++) {
            ruleTest = 1 << i;
            if ((type & ruleTest) > 0) {
                break;
            }
        }
        return getHyType2(ruleTest);
    }

    /* Hy类型转换为HP类型 */
    public int getHpType(int hytype) {
        return limitTypeHelper.getHpType(hytype, 0);
    }
    
    /* 类型转描述 */
    public String getTypeText(int type) {
        return limitTypeHelper.getTypeText(type, 0);
    }

    /**
     * 根据类型获取相应的道路uid
     * 
     * @param type
     *            类型
     * @return 道路uid
     */
    public List<HPRoadUID> getRoadUidsByType(int type) {
        // The lock is needed because the shared static buffer is filled by the native call and
        // then copied.
        synchronized (stateLock) {
            List<HPRoadUID> list = new ArrayList<HPRoadUID>();
            if (guidanceApi != null) {
                HPRoadUID[] uids = getUidBuffer();
                HPLongResult getUidCount = new HPLongResult();
                // The result holder goes in with the buffer capacity and comes back holding the
                // number of UIDs actually written.
                getUidCount.setData(uids.length);
                guidanceApi.getRDUIDs(type, uids, getUidCount);
                int count = getUidCount.getData();
                // Entries are only copied when the call reports error code 0, so a failure yields
                // an empty list rather than stale buffer contents.
                if (getUidCount.getErrorCode() == 0 && count > 0) {
                    for (int i = 0; i < count; i++) {
                        // A fresh object is made for each entry because the buffer entries are
                        // reused by the next lookup.
                        HPRoadUID mUid = new HPRoadUID();
                        mUid.UID = uids[i].UID;
                        mUid.DistrictOrder = uids[i].DistrictOrder;
                        mUid.CellID = uids[i].CellID;
                        list.add(mUid);
                    }
                }
            }
            return list;
        }
    }

    /**
     * 检查时间限行
     */
    public int checkTimeRestrict(int type, int disLevel, int start) {
        // The impact type is 2 when disLevel is below half of maxDisScaned and 1 otherwise; with
        // maxDisScaned 10, a disLevel of 4 gives 2 and a disLevel of 5 gives 1. The minute value
        // is the same in both cases.
        int impactType = 2;
        int impactMins = rtEnv.settings.minsForImpact;
        if (disLevel < rtEnv.settings.maxDisScaned / 2) {
            impactType = 2;
            impactMins = rtEnv.settings.minsForImpact;
        } else {
            impactType = 1;
            impactMins = rtEnv.settings.minsForImpact;
        }
        return restrictApi.checkTimeRestrict(type, impactType, impactMins);
    }

    /**
     * 设置时间参数
     */
    public void setTimeParam(int minute) {
        // The minute value is wrapped in a result holder because setParams takes an object, and it
        // is sent as parameter type 3.
        HPIntResult lParam = new HPLongResult();
        lParam.setData(minute);
        restrictApi.setParams(3,
                lParam);
    }

    /**
     * Starts from the restriction API's current parameter set (type 1), so callers only need to
     * overwrite the fields they change.
     */
    public HPRestrictDriveCondition newDriveCondition() {
        HPRestrictDriveCondition cond = new HPRestrictDriveCondition();
        getRestrictParams(1, cond);
        return cond;
    }

    public int getSearchLevel() {
        return getBaseSearchLevel(null);
    }

    /**
     * The planning parameters in rtEnv take precedence; CldRoute's global mode is used only when
     * no parameters have been stored.
     */
    public int getRoutePlanCondition() {
        int condition;
        CalRParam calPara = rtEnv.calpara;
        if (calPara != null) {
            condition = calPara.condition;
        } else {
            condition = CldRoute.getRoutePlanMode();
        }
        return condition;
    }

    /**
     * 获取起点至规划点的距离
     */
    public int getStartDistance(HPWPoint pos) {
        // Stays 0 when the route-plan call returns nonzero, so a failure cannot be told apart from
        // a point at the start.
        int distance = 0;
        HPLongResult len = new HPLongResult();
        HPLongResult times = new HPLongResult();
        if (0 == routePlanApi.getPointToStartDistance(pos,
                5, len, times)) {
            distance = len.getData();
        }
        return distance;
    }

    // 获取剩余距离
    public int getRemainDistance() {
        int remainDistance = 0;
        if (guidanceApi != null) {
            HPLongResult remainTime = null;
            int totalDis = getTotalDistance(null);
            int remainDis = getRemDistanceAndTime(remainTime);
            // This is the total route length minus what getRemDistanceAndTime reports, clamped at
            // 0, and it is 0 when guidance is unavailable.
            remainDistance = totalDis - remainDis;
            if (remainDistance < 0) {
                remainDistance = 0;
            }
        }
        return remainDistance;
    }
    
    /**
     * 获取节点到地图中心的距离
     */
    public int getDistanceToCenter(HPWPoint pos) {

        // Coordinates are truncated to int before the math API measures the meter distance between
        // the point and the current map center.
        HPWPoint center = new HPWPoint();
        sysEnv2.getMapView().getCenter(0, center);
        return (int) sysEnv2.getMathAPI().getLengthByMeter((int) pos.x,
                (int) pos.y, (int) center.x, (int) center.y);

    }

    /**
     * 判断uid1与uid2是否存在重合的uid
     */
    public boolean hasCommonUid(List<HPRoadUID> uids1, List<HPRoadUID> uids2) {
        // UIDs of 0 or below in the first list are never matched; the search stops at the first
        // shared UID, and a null or empty list gives false.
        boolean bContains = false;
        int count1 = uids1 != null ? uids1.size() : 0;
        int count2 = uids2 != null ? uids2.size() : 0;
        if (count1 > 0 && count2 > 0) {
            for (int i = 0; i < count1 && !bContains; i++) {
                int uid = uids1.get(i).UID;
                if (uid > 0) {
                    for (int j = 0; j < uids2.size(); j++) {
                        if (uid == uids2.get(j).UID) {
                            bContains = true;
                            break;
                        }
                    }
                }
            }
        }
        return bContains;
    }

    /**
     * 计算途径点到起点的距离
     */
    public void fetchRpItemDist(RouteAttInfo rAttInfo) {
        // status[6] is 1 while distances are being filled and 2 when done, so other code can tell
        // an in-progress fill from a finished one.
        rAttInfo.status[6] = 1;
        long time = System.currentTimeMillis();
        HPGDRDInfo rdInfo = new HPGDRDInfo();
        int[] arrRpDis = null;
        int count = guidanceApi.getRDCount();
        if (count > 0) {
            arrRpDis = rAttInfo.arrRpDis;
            // The existing array is reused when it is large enough; a slot whose item lookup fails
            // keeps its earlier value, or 0 in a new array.
            if (arrRpDis == null || arrRpDis.length < count) {
                arrRpDis = new int[count];
            }
            for (int i = 0; i < count; i++) {
                if (0 == guidanceApi.getRDItem(i, rdInfo)) {
                    arrRpDis[i] = rdInfo.lLength;
                }
            }
            rAttInfo.arrRpDis = arrRpDis;
        }
        time = System.currentTimeMillis() - time;
        HyLogUtil.log("hy268_performance", "fetchRpItemDist:kill=" + time);
        rAttInfo.status[6] = 2;
    }

    /**
     * Starts at segment stIdx and link endIdx and collects the road UIDs of each link until the
     * summed link length reaches maxLen, the last link of the last segment is passed, a segment
     * lookup fails, or 401 links have been visited. The segment and link where it stopped are
     * written to the optional result holders, so a caller can continue from there.
     */
    public List<HPRoadUID> collectUidsAlongRoute(short stIdx, short endIdx, int maxLen, HPIntResult edSegResult,
            HPIntResult edLinkResult) {
        short maxLoop = maxUidCount;
        List<HPRoadUID> uidList = new ArrayList<HPRoadUID>();
        HPRPLink meLink = new HPRPLink();
        HPLongResult meItemCount = new HPLongResult();
        HPLongResult meSegCount = new HPLongResult();
        routePlanApi.getNumOfItems(meItemCount, meSegCount);
        HPRPSegment meSegment = new HPRPSegment();
        routePlanApi.getSegmentByIndex(stIdx, meSegment);
        int dis = 0;
        short linkIdx = endIdx;
        short segIdx = stIdx;
        while (0 == routePlanApi.getLinkByIndex(segIdx, linkIdx, meLink)) {
            List<HPRoadUID> tmpUidList = getRoadUidsByLink(meLink.DistrictOrder, meLink.CellID, meLink.LinkID);
            // 过滤掉UID重复的uid
            if (uidList.size() > 0 && tmpUidList.size() > 0) {
                for (int i = 0; i < tmpUidList.size(); i++) {
                    for (int j = 0; j < uidList.size(); j++) {
                        if (tmpUidList.get(i).UID == uidList.get(j).UID) {
                            tmpUidList.remove(i);
                            i--;
                            break;
                        }
                    }
                }
            }
            if (tmpUidList.size() > 0) {
                uidList.addAll(tmpUidList);
            }
            dis += meLink.Length;
            // The link that crosses maxLen is still included, so the collected stretch can be a
            // little longer than maxLen.
            if (dis >= maxLen) {
                break;
            }
            // After the segment's last link, the walk moves to link 0 of the next segment; if that
            // segment cannot be read, it stops with linkIdx reset to 0.
            if (linkIdx == meSegment.NumOfLinks - 1) {
                if (segIdx + 1 < meSegCount.getData()) {
                    segIdx++;
                    if (0 == routePlanApi.getSegmentByIndex(segIdx, meSegment)) {
                        linkIdx = 0;
                    } else {
                        linkIdx = 0;
                        break;
                    }
                } else {
                    break;
                }
            } else {
                linkIdx++;
            }
            // maxLoop starts at maxUidCount (400) and is checked after decrementing, so the break
            // comes on the 401st link.
            if (--maxLoop < 0) {
                break;
            }
        }
        if (edSegResult != null) {
            edSegResult.setData(segIdx);
        }
        if (edLinkResult != null) {
            edLinkResult.setData(linkIdx);
        }
        return uidList;
    }

    /**
     * Lazily builds the shared buffer with every slot pre-allocated, since the native calls fill
     * existing objects. The check is not under a lock of its own; the UID methods call it inside
     * stateLock.
     */
    public HPRoadUID[] getUidBuffer() {
        if (uidBuffer == null) {
            uidBuffer = new HPRoadUID[maxUidCount];
            for (int i = 0; i < maxUidCount; i++) {
                uidBuffer[i] = new HPRoadUID();
            }
        }
        return uidBuffer;
    }

    /**
     * 根据标志位获取对应的限行类型集合
     */
    public int[] getRestrictTypes(int flag, boolean option) {
        List<Integer> types = new ArrayList<Integer>();
        boolean hasBit1 = (flag & 1) > 0;
        boolean hasBit2 = (flag & 2) > 0;
        boolean hasBit4 = (flag & 4) > 0;
        if (hasBit1) {
            types.add(128);
            types.add(256);
            types.add(64);
            types.add(536870912);
        }
        if (hasBit2 || hasBit4) {
            types.add(8);
            types.add(32);
            types.add(16);
            types.add(1024);
            types.add(2);
            types.add(512);
        }
        int[] arrTypes = new int[types.size()];
        for (int i = 0; i < types.size(); i++) {
            arrTypes[i] = types.get(i);
        }
        return arrTypes;
    }

    public List<HPRoadUID> getRoadUidsByLink(int districtOrder, int cellId, int linkId) {
        synchronized (stateLock) {
            List<HPRoadUID> list = new ArrayList<HPRoadUID>();
            HPRoadUID[] uids = getUidBuffer();
            // The native call returns how many buffer entries it wrote, capped by the buffer
            // length passed in. Those entries are then copied out under the lock, as in
            // getRoadUidsByType.
            int count = routePlanApi.getRoadUIDByLinkID(cellId, (short) districtOrder, (short) linkId,
                    (short) uids.length, uids);
            for (int i = 0; i < count; i++) {
                HPRoadUID mUid = new HPRoadUID();
                mUid.CellID = uids[i].CellID;
                mUid.DistrictOrder = uids[i].DistrictOrder;
                mUid.UID = uids[i].UID;
                list.add(mUid);
            }
            return list;
        }
    }

    /**
     * 获取路线属性中指定类型的道路uid，未缓存时按需获取并缓存
     */
    public List<HPRoadUID> getRouteUids(RouteAttInfo rAttInfo, int type, boolean cacheOnly) {
        // rRpUids caches one list per type. With cacheOnly a missing type returns null without a
        // query, and an empty query result is cached too, so that type is not looked up again.
        List<HPRoadUID> uids = rAttInfo.rRpUids.get(type);
        if (uids == null && !cacheOnly) {
            uids = getRoadUidsByType(type);
            rAttInfo.rRpUids.put(type, uids);
        }
        return uids;
    }

    /**
     * Each supported object keeps its UID list after the first call, so the route walk or link
     * lookup runs once per object. Toll points use their single link, the others walk from their
     * segment and link index over their length, and any other type gives a new empty list.
     */
    public List<HPRoadUID> getRoadUids(Object data) {
        List<HPRoadUID> uids = new ArrayList<HPRoadUID>();
        if (data != null) {
            if (data instanceof RouLimitObject) {
                if (((RouLimitObject) data).uids == null) {
                    ((RouLimitObject) data).uids = collectUidsAlongRoute(((RouLimitObject) data).segIndex,
                            ((RouLimitObject) data).linkIndex, ((RouLimitObject) data).length, null, null);
                }
                uids = ((RouLimitObject) data).uids;
            } else if (data instanceof NarrowRoad) {
                if (((NarrowRoad) data).uids == null) {
                    ((NarrowRoad) data).uids = collectUidsAlongRoute(((NarrowRoad) data).SegIndex,
                            ((NarrowRoad) data).LinkIndex, ((NarrowRoad) data).length, null, null);
                }
                uids = ((NarrowRoad) data).uids;
            } else if (data instanceof CheckPoint) {
                if (((CheckPoint) data).uids == null) {
                    ((CheckPoint) data).uids = collectUidsAlongRoute(((CheckPoint) data).segIndex,
                            ((CheckPoint) data).linkIndex, ((CheckPoint) data).length, null, null);
                }
                uids = ((CheckPoint) data).uids;
            } else if (data instanceof TollPoint) {
                if (((TollPoint) data).uids == null) {
                    ((TollPoint) data).uids = getRoadUidsByLink(((TollPoint) data).districtOrder,
                            ((TollPoint) data).cellID, ((TollPoint) data).linkID);
                }
                uids = ((TollPoint) data).uids;
            }
        }
        return uids;
    }

    public static boolean hasRoutes() {
        return routePlanApi != null && routePlanApi.getNumOfRoutes() > 0;
    }


    /**
     * Turns "&&" into "<<", splits the text into parts, cuts each part at the area marker, keeps
     * only parts beginning with legend and merges them through addRoadName. The kept names are
     * then joined with newlines, the legend is removed from every name after the first, and the
     * result goes through extractMarkedText. For example, legend "$2" and "$2A<<$1B<<$2C" give
     * "$2A\nC", which comes back as "A\nC".
     */
    private String extractRoadNames(String legend, String text) {
        String info = "";
        if (!TextUtils.isEmpty(text)) {
            if (text.contains("&&")) {
                text = text.replaceAll("&&", "<<");
            }
            if (text.contains("<<")) {
                String[] arrTmp = text.split("<<");
                List<String> roadList = new ArrayList<String>();
                for (int i = 0; i < arrTmp.length; i++) {
                    String road = arrTmp[i].trim();
                    if (road.contains("@\u533a\u57df")) {
                        int idx = road.indexOf("@\u533a\u57df");
                        road = road.substring(0, idx);
                    }
                    if (road.startsWith(legend)) {
                        addRoadName(roadList, road);
                    }
                }
                if (roadList.size() > 0) {
                    int count = roadList.size();
                    StringBuilder sb = new StringBuilder(128);
                    for (int i = 0; i < count; i++) {
                        String road = roadList.get(i);
                        if (i != 0) {
                            road = road.substring(legend.length());
                        }
                        if (road.contains("<") || road.contains("@\u533a\u57df")) {
                            road = road.replaceAll("<", " ").replaceAll("\n", "")
                                    .replaceAll("@\u533a\u57df\uff1a", "").replaceAll("@\u533a\u57df", "");
                        }
                        sb.append(road);
                        if (i != count - 1) {
                            sb.append("\n");
                        }
                    }
                    text = sb.toString();
                }
            }
            info = extractMarkedText(legend, text);
        }
        return info;
    }

    /**
     * 描述：提取legend标记的文本并删除legend前缀
     */
    private String extractMarkedText(String legend, String text) {
        // Walks each legend occurrence up to the next "<<", keeping one '<' as a separator and
        // skipping chunks already taken, then removes every legend. For example, legend "$1" and
        // "x$1A<<y$1B" give "$1A<$1B" and then "A<B"; null text or text without the legend returns
        // an empty string.
        text = text != null ? new String(text) : text;
        String info = "";
        int idxTmp = text != null ? text.indexOf(legend) : -1;
        while (idxTmp >= 0) {
            text = text.substring(idxTmp);
            int start = text.indexOf(legend);
            int ed = text.indexOf("<<");
            if (ed >= 0) {
                String roadToAd = text.substring(start, ed + 1);
                if (!info.contains(roadToAd)) {
                    info += roadToAd;
                }
                text = text.substring(ed + 1);
                idxTmp = text.indexOf(legend);
            } else {
                info += text.substring(start);
                break;
            }
        }
        if (!TextUtils.isEmpty(info)) {
            info = info.replace(legend, "");
        }
        return info;
    }

    /**
     * 将道路名称加到集合中
     */
    private void addRoadName(List<String> roadList, String road) {
        // An equal name is dropped. A longer name that starts with an existing one and has no area
        // marker replaces it. A name that an existing entry already starts with is dropped. Empty
        // names are ignored.
        boolean isNewRoad = true;
        if (!TextUtils.isEmpty(road)) {
            for (int i = 0; i < roadList.size(); i++) {
                if (TextUtils.equals(road, roadList.get(i))) {
                    isNewRoad = false;
                    break;
                }
                // road包含roadList
                else if (road.startsWith(roadList.get(i)) && !road.contains("@\u533a\u57df")) {
                    roadList.set(i, road);
                    isNewRoad = false;
                    break;
                }
                // roadList包含road
                else if (roadList.get(i).startsWith(road)) {
                    isNewRoad = false;
                    break;
                }
            }
            if (isNewRoad) {
                roadList.add(road);
            }
        }
    }

    public int getTotalDistance(HPLongResult totalRemainTime) {
        int routePlanCondition = getRoutePlanCondition();
        HPLongResult totalRemainDis = new HPLongResult();
        // A throwaway holder is used when the caller passes null, so the guidance call always gets
        // somewhere to write the time.
        if (totalRemainTime == null) {
            totalRemainTime = new HPLongResult();
        }
        guidanceApi.getTotalDistanceAndTime(routePlanCondition, totalRemainDis, totalRemainTime);
        return totalRemainDis.getData();
    }

    public int getRemDistanceAndTime(HPLongResult remainTime) {
        int routePlanCondition = getRoutePlanCondition();
        HPLongResult totalRemainDis = new HPLongResult();
        if (remainTime == null) {
            remainTime = new HPLongResult();
        }
        // The first argument is fixed at -1 and the time goes into remainTime, or into a throwaway
        // holder when the caller passes null.
        guidanceApi.getRemDistanceAndTime(-1, routePlanCondition, totalRemainDis, remainTime);
        return totalRemainDis.getData();
    }

    /**
     * The legend is chosen by the first flag test that passes, in this order: 0x8 gives "$2", 0x20
     * or 0x10 gives "$1", 0x40 gives "$3" on a path and "$4" otherwise, 0x20000000 gives "$4", and
     * any other flag keeps "$". Flag 0x48 therefore gives "$2". Text that is empty or has no "$"
     * is returned unchanged.
     */
    public String formatRoadText(int flag, String text, boolean isPath, boolean needRoadName) {
        boolean isHighway = (flag & 0x8) > 0;
        boolean isCustomFlagA = (flag & 0x20) > 0;
        boolean isParallel = (flag & 0x10) > 0;
        boolean isMainRoad = (flag & 0x40) > 0;
        boolean isSideRoad = (flag & 0x20000000) > 0;
        
        if (!TextUtils.isEmpty(text) && text.contains("$")) {
            String legend = "$";
            if (isHighway) {
                legend = "$2";
            } else if (isCustomFlagA || isParallel) {
                legend = "$1";
            } else if (isMainRoad) {
                if(isPath){
                    legend = "$3";
                }else{
                    legend = "$4";
                }
            } else if (isSideRoad) {
                legend = "$4";
            }
            if (text.contains("&&")) {
                text = text.replace("&&", "<<");
            }
            if (needRoadName) {
                return extractRoadNames(legend, text);
            } else {
                return extractMarkedText(legend, text);
            }
        }
        return text;
    }

    public String formatRoadTextDefault(int flag, String text, boolean isPath) {
        return formatRoadText(flag, text, isPath, false);
    }

    public int getIcon(int tollType, int tollPass) {
        return this.iconListener.getIcon(tollType, tollPass, "", 0);
    }

    /**
     * 根据点获取道路名称
     */
    public String getNearestRoadName(final DisLimitObject obj, HPWPoint pos, boolean async) {
        // Offline, the name is looked up at once within radius 20. Online, this returns an empty
        // string, and with async and the feature enabled the name later reaches obj through the
        // callback.
        String roadName = "";
        boolean isOffline = HyEnvUtil.isOffline();
        if (isOffline) {
            String sName = HyMiscUtil.getRoadName(pos, 20);
            if (sName != null) {
                roadName = sName;
            }
        } else {
            if (async) {
                if (HyEnvUtil.isAsyncRoadNameEnabled()) {
                    if (HyObject.poiSearchApi != null && pos != null && pos.x > 0 && pos.y > 0) {
                        // The current time, truncated to int, serves as the task id; the callback
                        // only writes the name when its task id equals the one sent.
                        final int start = (int) System.currentTimeMillis();
                        int ret = HyObject.poiSearchApi.asyncGetNearestRoadName(pos, 20,
                                new HPPSGetNearestInfoInterface() {
                                    @Override
                                    public void OnGetNearestInfo(int apiCode, int taskId, String desc, int errorCode) {
                                        if (taskId == start) {
                                            obj.setRoadName(desc);
                                        }
                                    }
                                }, start);
                        HyLogUtil.log("hy268_log", "asyncGetNearestRoadName:ret=" + ret);
                    }
                }
            }
        }
        return roadName;
    }

    /**
     * 定位途径点的终点位置对象
     */
    public void locateSegmentEnd(short segIdx, short linkIdx, int distance, HPIntResult edSegResult, HPIntResult edLinkResult) {
        List<HPRoadUID> tmpUidList = new ArrayList<HPRoadUID>();
        HPRPLink meLink = new HPRPLink();
        HPLongResult meItemCount = new HPLongResult();
        HPLongResult meSegCount = new HPLongResult();
        routePlanApi.getNumOfItems(meItemCount, meSegCount);
        HPRPSegment meSegment = new HPRPSegment();
        routePlanApi.getSegmentByIndex(segIdx, meSegment);
        int dis = 0;
        short linkIdx2 = linkIdx;
        while (0 == routePlanApi.getLinkByIndex(segIdx, linkIdx2, meLink)) {
            dis += meLink.Length;
            if (dis >= distance) {
                break;
            }
            if (linkIdx2 == meSegment.NumOfLinks - 1) {
                if (segIdx + 1 < meSegCount.getData()) {
                    segIdx++;
                    if (0 == routePlanApi.getSegmentByIndex(segIdx, meSegment)) {
                        linkIdx2 = 0;
                    } else {
                        // 获取下一段失败时终点link记为0
                        linkIdx2 = 0;
                        break;
                    }
                } else {
                    break;
                }
            } else {
                linkIdx2++;
            }
            if (segIdx >= meSegCount.getData()) {
                break;
            }
        }
        if (edSegResult != null) {
            edSegResult.setData(segIdx);
        }
        if (edLinkResult != null) {
            edLinkResult.setData(linkIdx2);
        }
    }
    
    /**
     * Always returns 2; the position is not used.
     */
    public int getBaseSearchLevel(HPWPoint pos) {
        int searchLevel = 2;
        return searchLevel;
    }

    /**
     * 判断是否为有效的link
     */
    public boolean containsLink(int cellId, int linkId, int districtOrder) {
        HPLongResult segIdx = new HPLongResult();
        HPLongResult linkIdx = new HPLongResult();
        HPLongResult segNum = new HPLongResult();
        HPLongResult linkNum = new HPLongResult();
        routePlanApi.getCurSegIdxAndLinkIdx(segIdx, linkIdx, segNum, linkNum);
        HPLongResult itemCount = new HPLongResult();
        HPLongResult segCount = new HPLongResult();
        routePlanApi.getNumOfItems(itemCount, segCount);
        short begSegIdx = 0;
        int endSegIdx = segCount.getData();
        for (short i = begSegIdx; i < endSegIdx; i++) {
            HPRPSegment meRPSegment = new HPRPSegment();
            if (0 == routePlanApi.getSegmentByIndex(i, meRPSegment)) {
                HPRPLink meRPLink = new HPRPLink();
                for (short j = 0; j < meRPSegment.NumOfLinks; j++) {
                    if (0 == routePlanApi.getLinkByIndex(i, j, meRPLink)) {
                        if (meRPLink.CellID == cellId && meRPLink.LinkID == linkId
                                && meRPLink.DistrictOrder == districtOrder) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * @param fromTimeFlag
     *            小于0时不设置FromTime
     */
    public int checkLimitRuleMode2(int districtOrder, int cellId, int linkId, HPLongResult rl, int fromTimeFlag) {
        return checkLimitRuleWithTime(districtOrder, cellId, linkId,
                2, rl, fromTimeFlag);
    }

    /**
     * @param fromTimeFlag
     *            小于0时不设置FromTime
     */
    public int checkLimitRuleMode1(int districtOrder, int cellId, int linkId, HPLongResult rl, int fromTimeFlag) {
        return checkLimitRuleWithTime(districtOrder, cellId, linkId, 1, rl,
                fromTimeFlag);
    }

    /**
     * @param fromTimeFlag
     *            小于0时不设置FromTime
     */
    public int checkLimitRuleWithTime(int districtOrder, int cellId, int linkId, int addType, HPLongResult rl,
            int fromTimeFlag) {
        // Starts from the current restriction parameters, so a negative fromTimeFlag keeps their
        // FromTime. Any other value is cast to short and replaces it.
        HPRestrictDriveCondition driveCondition = newDriveCondition();
        if (fromTimeFlag >= 0) {
            driveCondition.FromTime = (short) fromTimeFlag;
        }
        return checkLimitRuleByUid(districtOrder, cellId, linkId, addType, driveCondition, rl);
    }

    public int checkLimitRuleByUid(int districtOrder, int cellId, int linkId, int addType,
            HPRestrictDriveCondition pDriveCondition, HPLongResult rl) {
        return restrictApi.checkLimitRuleByUID(districtOrder, cellId, linkId, addType, pDriveCondition, rl);
    }

}
