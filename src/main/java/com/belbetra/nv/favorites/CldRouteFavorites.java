/*
 * Keeps saved route favorites in the native itinerary store, reached each time through
 * CldNvBaseEnv.getHpSysEnv().getItineraryAPI(). A route is built from the current route plan, or
 * from the bus line's start and destination, and is added if the store is not full. Lookups match
 * a stored name that is a prefix of the query, plus equal start, destination and first pass point.
 * Deletes, renames and clears work by index, and each calls save() after changing the store.
 * deleteRoute, renameRoute and a successful addRoute then ask CldFavoritesSync to auto-sync
 * routes, clearRoute does so only on request, and the read methods strip the first "[=...]"
 * segment from displayed names.
 */
package com.belbetra.nv.favorites;

import android.text.TextUtils;

import com.belbetra.mapapi.favorites.FavoriteRouteInfo;
import com.belbetra.mapapi.model.CoordinatePoint;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.route.CldBusLine;
import com.belbetra.nv.util.AppEnvUtil;

import hmi.packages.HPDefine;
import hmi.packages.HPItineraryAPI;
import hmi.packages.HPRoutePlanAPI;
import hmi.packages.HPSysEnv;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CldRouteFavorites {

    /**
     * Upper bound on stored routes, checked by addRoute before each add. Once the store's count
     * reaches it, addRoute returns -2 and adds nothing.
     */
    private static int routeMax = 100;

    /**
     * Type codes passed to addRoute and getRouteIndex. BUS takes its endpoints from CldBusLine,
     * while every other value reads them from the route planner. In addRoute the type also decides
     * which eCondition is stored.
     */
    public static final int ROUTE_FAVORITES_TYPE_DRIVE = 0;
    public static final int ROUTE_FAVORITES_TYPE_BUS = 1;
    public static final int ROUTE_FAVORITES_TYPE_WALK = 2;

    /**
     * 是否已经存在指定的路线
     * 
     * @param routeName
     * @param type
     *            0:已有起点和终点，1：使用公交线路
     * @return
     */
    public static boolean isExsitRoute(String routeName, int type) {
        // A match needs more than the name: getRouteIndex also compares the endpoints of the
        // current plan or bus line with each stored route.
        int index = getRouteIndex(routeName, type);
        if (index >= 0) {
            return true;
        }
        return false;
    }

    /**
     * 删除一条路线
     * 
     * @param routeName
     * @param type
     *            0:已有起点和终点，1：使用公交线路
     * @return
     */
    public static boolean deleteCurrentRoute(String routeName, int type) {
        // The index is found by comparing stored routes against the current plan or bus line, so
        // the route removed is the one matching those endpoints and the name prefix.
        int index = getRouteIndex(routeName, type);
        if (index >= 0) {
            return deleteRoute(index);
        }
        return false;
    }

    /**
     * 删除一条路线
     * 
     * @param index
     *            路线索引
     * @return
     */
    public static boolean deleteRoute(int index) {
        boolean isSuccess = false;
        HPItineraryAPI iApi = CldNvBaseEnv.getHpSysEnv().getItineraryAPI();
        // A return of 0 from delete is treated as success; any other value leaves isSuccess false.
        if (0 == iApi.delete((short) index)) {
            isSuccess = true;
        }
        // save and the auto-sync run even when the delete failed.
        iApi.save();
        // 删除路线之后自动同步
        CldFavoritesSync.getInstance().autoSync(CldFavorites.SynchType.SYNCH_ROUTE);
        return isSuccess;
    }

    /**
     * 获取路线条数
     * 
     * @return
     */
    public static int getRouteCount() {
        HPItineraryAPI iApi = CldNvBaseEnv.getHpSysEnv().getItineraryAPI();
        return iApi.getCount();
    }

    /**
     * 收藏当前路线
     * 
     * @param routname
     * @param type
     * @param pathType
     * @return
     */
    public static int addRoute(String routname, int type, int pathType) {
        HPSysEnv sysEnv = CldNvBaseEnv.getHpSysEnv();
        HPRoutePlanAPI rpApi = sysEnv.getRoutePlanAPI();
        HPItineraryAPI iApi = sysEnv.getItineraryAPI();
        HPRoutePlanAPI.HPRPPosition rpPosOfStart;
        HPRoutePlanAPI.HPRPPosition rpPosOfEnd;
        HPRoutePlanAPI.HPRPPosition rpPosOfPass;
        int result = -1;
        // The planner's selected condition is read up front and used only for the drive type and
        // for unknown type values.
        int eCondition = rpApi.getCurSelectedCondition();

        HPItineraryAPI.HPItineraryItem itineraryItem = new HPItineraryAPI.HPItineraryItem();
        // 开始点
        HPItineraryAPI.HPItineraryPosition startPos = new HPItineraryAPI.HPItineraryPosition();
        // 结束点
        HPItineraryAPI.HPItineraryPosition destPos = new HPItineraryAPI.HPItineraryPosition();
        // 经过点
        HPItineraryAPI.HPItineraryPosition[] pPoint = new HPItineraryAPI.HPItineraryPosition[1];
        // This single-slot pass array is attached to the item only when a pass point with positive
        // coordinates is found.
        pPoint[0] = new HPItineraryAPI.HPItineraryPosition();

        if (type == CldRouteFavorites.ROUTE_FAVORITES_TYPE_BUS) {
            // A null start or destination from the bus line is replaced by a freshly constructed
            // position, so the item is still built rather than failing on getPoint.
            rpPosOfStart = CldBusLine.getInstance().getStart();
            if (null == rpPosOfStart) {
                rpPosOfStart = new HPRoutePlanAPI.HPRPPosition();
            }
            startPos.settWPoint(rpPosOfStart.getPoint());
            startPos.uiName = rpPosOfStart.uiName;

            rpPosOfEnd = CldBusLine.getInstance().getDestination();
            if (null == rpPosOfEnd) {
                rpPosOfEnd = new HPRoutePlanAPI.HPRPPosition();
            }
            destPos.settWPoint(rpPosOfEnd.getPoint());
            destPos.uiName = rpPosOfEnd.uiName;
            itineraryItem.settStart(startPos);
            itineraryItem.settDest(destPos);
            itineraryItem.uiName = AppEnvUtil.getPointNameOrDefault(routname);

        } else {

            rpPosOfStart = new HPRoutePlanAPI.HPRPPosition();
            rpPosOfEnd = new HPRoutePlanAPI.HPRPPosition();
            rpPosOfPass = new HPRoutePlanAPI.HPRPPosition();
            // getStarted, getDestination and getPassed fill the position objects passed in. Only
            // pass index 0 is requested.
            rpApi.getStarted(rpPosOfStart);
            rpApi.getDestination(rpPosOfEnd);
            // 经过点只取第一个作为历史记录
            rpApi.getPassed(0, rpPosOfPass);
            startPos.uiName = rpPosOfStart.uiName;
            startPos.settWPoint(rpPosOfStart.getPoint());
            destPos.uiName = rpPosOfEnd.uiName;
            destPos.settWPoint(rpPosOfEnd.getPoint());
            itineraryItem.settStart(startPos);
            itineraryItem.settDest(destPos);
            itineraryItem.uiName = AppEnvUtil.getPointNameOrDefault(routname);
            // Both coordinates must be positive to store the pass point. Otherwise no pass array
            // is attached and uiNumOfPass is not set.
            if (rpPosOfPass.getPoint().x > 0 && rpPosOfPass.getPoint().y > 0) {
                pPoint[0].uiName = AppEnvUtil.getPointNameOrDefault(rpPosOfPass.uiName);
                pPoint[0].settWPoint(rpPosOfPass.getPoint());
                itineraryItem.setPtPass(pPoint);
                itineraryItem.uiNumOfPass = 1;// 经过点数量
            }
        }
        // Drive and unknown types store the planner condition. Bus stores pathType in eType and
        // the fixed condition 0x21. Walk stores the fixed condition 0x20.
        if (type == CldRouteFavorites.ROUTE_FAVORITES_TYPE_DRIVE) {
            itineraryItem.eCondition = (byte) eCondition;
        } else if (type == CldRouteFavorites.ROUTE_FAVORITES_TYPE_BUS) {
            itineraryItem.eType = (byte) pathType; // 导航类型
            itineraryItem.eCondition = 0x21; // 交通方式
        } else if (type == CldRouteFavorites.ROUTE_FAVORITES_TYPE_WALK) {
            itineraryItem.eCondition = 0x20; // 交通方式
        } else {
            itineraryItem.eCondition = (byte) eCondition;
        }

        // 判断路线数是否超过上限
        if (iApi.getCount() >= routeMax) {
            result = -2;// 路线数量超过上限
            return result;
        }

        result = iApi.add(itineraryItem);
        // save runs whatever add returned, but the sync runs only when add returned 0.
        iApi.save();
        if (result == 0) {
            // 路线新增之后需要自动同步
            CldFavoritesSync.getInstance().autoSync(CldFavorites.SynchType.SYNCH_ROUTE);
        }
        return result;
    }

    /**
     * 清空记录
     */
    public static void clearRoute(boolean isSync) {
        HPSysEnv sysEnv = CldNvBaseEnv.getHpSysEnv();
        HPItineraryAPI iApi = sysEnv.getItineraryAPI();
        // The count is taken once, and index 0 is deleted that many times. This relies on later
        // entries moving down after each delete, which dataRank also assumes.
        int num = getRouteCount();
        // 删除老路线
        for (int i = 0; i < num; i++) {
            iApi.delete((short) 0);
        }
        iApi.save();
        if (isSync) {
            CldFavoritesSync.getInstance().autoSync(CldFavorites.SynchType.SYNCH_ROUTE);
        }
    }

    /**
     * 得到路线索引
     * 
     * @param name
     * @param pathType
     *            0:已有起点和终点，1：使用公交线路
     * @return
     */
    public static int getRouteIndex(String name, int pathType) {
        HPSysEnv sysEnv = CldNvBaseEnv.getHpSysEnv();
        HPRoutePlanAPI rpApi = sysEnv.getRoutePlanAPI();
        HPRoutePlanAPI.HPRPPosition rpPosOfStart = new HPRoutePlanAPI.HPRPPosition();
        HPRoutePlanAPI.HPRPPosition rpPosOfEnd = new HPRoutePlanAPI.HPRPPosition();
        HPRoutePlanAPI.HPRPPosition rpPosOfPass = new HPRoutePlanAPI.HPRPPosition();

        int index = -1;

        // In bus mode the endpoints come from CldBusLine, with null replaced by a fresh position.
        // The pass position is never filled here.
        if (pathType == CldRouteFavorites.ROUTE_FAVORITES_TYPE_BUS) {
            rpPosOfStart = CldBusLine.getInstance().getStart();
            if (null == rpPosOfStart) {
                rpPosOfStart = new HPRoutePlanAPI.HPRPPosition();
            }
            rpPosOfEnd = CldBusLine.getInstance().getDestination();
            if (null == rpPosOfEnd) {
                rpPosOfEnd = new HPRoutePlanAPI.HPRPPosition();
            }
        } else {
            rpApi.getStarted(rpPosOfStart);
            rpApi.getDestination(rpPosOfEnd);
            // 经过点只取第一个
            rpApi.getPassed(0, rpPosOfPass);
        }

        // getIndex returns the first matching stored index, or -1.
        index = getIndex(name, rpPosOfStart, rpPosOfEnd, rpPosOfPass);

        return index;
    }

    /**
     * 根据路线名、起终点和经过点查找路线索引
     * 
     * @param name
     * @param rpPosOfStart
     * @param rpPosOfEnd
     * @param rpPosOfPass
     * @return
     */
    private static int getIndex(String name, HPRoutePlanAPI.HPRPPosition rpPosOfStart,
            HPRoutePlanAPI.HPRPPosition rpPosOfEnd, HPRoutePlanAPI.HPRPPosition rpPosOfPass) {
        int index = -1;
        HPSysEnv sysEnv = CldNvBaseEnv.getHpSysEnv();
        HPItineraryAPI iApi = sysEnv.getItineraryAPI();
        // 判断名称重复;
        index = iApi.isSameName(name);
        if (index < 0) {
            return -1;
        }
        int rid = 0;

        index = -1;
        int cnt = iApi.getCount();
        for (rid = 0; rid < cnt; rid++) {
            HPItineraryAPI.HPItineraryItem itineraryItem = new HPItineraryAPI.HPItineraryItem();
            iApi.getItem((short) rid, itineraryItem);

            String sName = itineraryItem.uiName;
            HPItineraryAPI.HPItineraryPosition startPos = itineraryItem.gettStart();
            HPItineraryAPI.HPItineraryPosition desPos = itineraryItem.gettDest();
            HPItineraryAPI.HPItineraryPosition[] passPos = itineraryItem.getPtPass();

            // Empty stored names are skipped, and so are names longer than the query. That also
            // keeps the subSequence call below within the query's length.
            if (sName == null || sName.length() <= 0 || sName.length() > name.length()) {
                continue;
            }

            // 路线名称 必须从名称[= 开始 ；起始点必须一致；经过点位置和名称默认第一个
            if (sName.equals(name.subSequence(0, sName.length()))) {
                // Start and destination coordinates must be exactly equal; there is no tolerance.
                if (startPos.gettWPoint().x == rpPosOfStart.getPoint().x
                        && startPos.gettWPoint().y == rpPosOfStart.getPoint().y) {
                    if (desPos.gettWPoint().x == rpPosOfEnd.getPoint().x
                            && desPos.gettWPoint().y == rpPosOfEnd.getPoint().y) {
                        // The query counts as having a pass point only when it has a name and both
                        // coordinates are positive. The stored first pass point must then match
                        // that name and both coordinates, or the scan continues.
                        if (null != rpPosOfPass && !TextUtils.isEmpty(rpPosOfPass.uiName)
                                && rpPosOfPass.getPoint().x > 0 && rpPosOfPass.getPoint().y > 0) {
                            if (passPos != null && passPos[0] != null
                                    && rpPosOfPass.uiName.equals(passPos[0].uiName)
                                    && rpPosOfPass.getPoint().x == passPos[0].gettWPoint().x
                                    && rpPosOfPass.getPoint().y == passPos[0].gettWPoint().y) {
                                return rid;
                            }
                            // 经过点不一致，继续查找
                            continue;
                        } else {
                            // The query has no pass point. A stored route that has a named,
                            // non-zero first pass point is not a match, and the scan moves on
                            // to later routes.
                            if (passPos != null && passPos[0] != null
                                    && !TextUtils.isEmpty(passPos[0].uiName)
                                    && passPos[0].gettWPoint().x != 0
                                    && passPos[0].gettWPoint().y != 0) {
                                continue;
                            }
                            return rid;
                        }
                    }
                }
            }
        }
        // Reached only when no entry matched, so this is -1.
        return index;
    }

    /**
     * 获取所有的路线
     * 
     * @return
     */
    public static List<HPItineraryAPI.HPItineraryItem> getRouteList() {
        // Returns every stored route with its display names cleaned up. The first "[=" through the
        // next "]" is removed from the route name and from the start, destination and first pass
        // point names. For example, "Home[=abc]Office" becomes "HomeOffice". Only the first such
        // segment is removed.
        List<HPItineraryAPI.HPItineraryItem> list = new ArrayList<HPItineraryAPI.HPItineraryItem>();
        HPItineraryAPI iApi = CldNvBaseEnv.getHpSysEnv().getItineraryAPI();
        // Entries are read by position 0 through count-1, each into a new item object.
        int cnt = getRouteCount();
        for (int rid = 0; rid < cnt; rid++) {
            HPItineraryAPI.HPItineraryItem itineraryItem = new HPItineraryAPI.HPItineraryItem();
            iApi.getItem((short) rid, itineraryItem);

            String sname = itineraryItem.uiName;
            HPItineraryAPI.HPItineraryPosition st_pt = itineraryItem.gettStart();
            HPItineraryAPI.HPItineraryPosition dt_pt = itineraryItem.gettDest();
            HPItineraryAPI.HPItineraryPosition[] pt_pt = itineraryItem.getPtPass();

            if (!TextUtils.isEmpty(sname) && sname.contains("[=") && sname.contains("]")) {
                int start = sname.indexOf("[=");
                // "]" is searched only from the "[=" onward. "a]b[=c" passes both contains checks,
                // but end is -1, so the name is left unchanged.
                int end = sname.indexOf("]", start);
                if (start >= 0 && end >= 0) {
                    sname = sname.substring(0, start) + sname.substring(end + 1);
                    itineraryItem.uiName = sname;
                }
            }

            if (!TextUtils.isEmpty(st_pt.uiName) && st_pt.uiName.contains("[=")
                    && st_pt.uiName.contains("]")) {
                int start = st_pt.uiName.indexOf("[=");
                int end = st_pt.uiName.indexOf("]", start);
                if (start >= 0 && end >= 0) {
                    st_pt.uiName = st_pt.uiName.substring(0, start) + st_pt.uiName.substring(end + 1);
                    // The cleaned name is written into the position object, which is then set back
                    // on the item.
                    itineraryItem.settStart(st_pt);
                }
            }

            if (!TextUtils.isEmpty(dt_pt.uiName) && dt_pt.uiName.contains("[=")
                    && dt_pt.uiName.contains("]")) {
                int start = dt_pt.uiName.indexOf("[=");
                int end = dt_pt.uiName.indexOf("]", start);
                if (start >= 0 && end >= 0) {
                    dt_pt.uiName = dt_pt.uiName.substring(0, start) + dt_pt.uiName.substring(end + 1);
                    itineraryItem.settDest(dt_pt);
                }
            }

            // Only the first pass point is cleaned; any further pass points keep their names.
            if (pt_pt != null && pt_pt.length > 0 && pt_pt[0] != null
                    && !TextUtils.isEmpty(pt_pt[0].uiName) && pt_pt[0].uiName.contains("[=")
                    && pt_pt[0].uiName.contains("]")) {
                int start = pt_pt[0].uiName.indexOf("[=");
                int end = pt_pt[0].uiName.indexOf("]", start);
                if (start >= 0 && end >= 0) {
                    pt_pt[0].uiName = pt_pt[0].uiName.substring(0, start) + pt_pt[0].uiName.substring(end + 1);
                    itineraryItem.setPtPass(pt_pt);
                }
            }

            // Only the returned items carry the cleaned names. Nothing is written back to the
            // store, and save is not called.
            list.add(itineraryItem);
        }
        return list;
    }

    /**
     * 获取指定索引位置的路线
     * 
     * @param index
     * @return
     */
    public static HPItineraryAPI.HPItineraryItem getRouteItem(int index) {
        HPItineraryAPI iApi = CldNvBaseEnv.getHpSysEnv().getItineraryAPI();
        HPItineraryAPI.HPItineraryItem itineraryItem = new HPItineraryAPI.HPItineraryItem();
        // Applies the same "[=...]" cleanup as getRouteList to one entry. The store itself is not
        // changed.
        iApi.getItem((short) index, itineraryItem);

        String sname = itineraryItem.uiName;
        HPItineraryAPI.HPItineraryPosition st_pt = itineraryItem.gettStart();
        HPItineraryAPI.HPItineraryPosition dt_pt = itineraryItem.gettDest();
        HPItineraryAPI.HPItineraryPosition[] pt_pt = itineraryItem.getPtPass();

        if (!TextUtils.isEmpty(sname) && sname.contains("[=") && sname.contains("]")) {
            int start = sname.indexOf("[=");
            int end = sname.indexOf("]", start);
            if (start >= 0 && end >= 0) {
                sname = sname.substring(0, start) + sname.substring(end + 1);
                itineraryItem.uiName = sname;
            }
        }

        if (!TextUtils.isEmpty(st_pt.uiName) && st_pt.uiName.contains("[=")
                && st_pt.uiName.contains("]")) {
            int start = st_pt.uiName.indexOf("[=");
            int end = st_pt.uiName.indexOf("]", start);
            if (start >= 0 && end >= 0) {
                st_pt.uiName = st_pt.uiName.substring(0, start) + st_pt.uiName.substring(end + 1);
                itineraryItem.settStart(st_pt);
            }
        }

        if (!TextUtils.isEmpty(dt_pt.uiName) && dt_pt.uiName.contains("[=")
                && dt_pt.uiName.contains("]")) {
            int start = dt_pt.uiName.indexOf("[=");
            int end = dt_pt.uiName.indexOf("]", start);
            if (start >= 0 && end >= 0) {
                dt_pt.uiName = dt_pt.uiName.substring(0, start) + dt_pt.uiName.substring(end + 1);
                itineraryItem.settDest(dt_pt);
            }
        }

        if (pt_pt != null && pt_pt.length > 0 && pt_pt[0] != null
                && !TextUtils.isEmpty(pt_pt[0].uiName) && pt_pt[0].uiName.contains("[=")
                && pt_pt[0].uiName.contains("]")) {
            int start = pt_pt[0].uiName.indexOf("[=");
            int end = pt_pt[0].uiName.indexOf("]", start);
            if (start >= 0 && end >= 0) {
                pt_pt[0].uiName = pt_pt[0].uiName.substring(0, start) + pt_pt[0].uiName.substring(end + 1);
                itineraryItem.setPtPass(pt_pt);
            }
        }

        return itineraryItem;
    }

    /**
     * 路线名称是否已存在（忽略名称中的[=...]部分）
     * 
     * @param routeName
     * @return
     */
    public static boolean isRouteNameExist(String routeName) {
        HPItineraryAPI iApi = CldNvBaseEnv.getHpSysEnv().getItineraryAPI();
        // Only the query is stripped before isSameName is called. For example, "Home[=abc]" is
        // checked as "Home", and stored names are compared however isSameName compares them.
        if (!TextUtils.isEmpty(routeName) && routeName.contains("[=") && routeName.contains("]")) {
            int start = routeName.indexOf("[=");
            int end = routeName.indexOf("]", start);
            if (start >= 0 && end >= 0) {
                routeName = routeName.substring(0, start) + routeName.substring(end + 1);
            }
        }
        return iApi.isSameName(routeName) >= 0;
    }

    /**
     * 重命名路线收藏
     * 
     * @param index
     * @param name
     */
    public static void renameRoute(int index, String name) {
        HPItineraryAPI iApi = CldNvBaseEnv.getHpSysEnv().getItineraryAPI();
        HPItineraryAPI.HPItineraryItem itineraryItem = new HPItineraryAPI.HPItineraryItem();

        iApi.getItem((short) index, itineraryItem);
        // The name is stored exactly as given, without stripping, and is then saved and synced.
        itineraryItem.uiName = name;
        iApi.setItem((short) index, itineraryItem);
        iApi.save();
        // 重命名路线后自动同步
        CldFavoritesSync.getInstance().autoSync(CldFavorites.SynchType.SYNCH_ROUTE);
    }

    /**
     * 排序
     * 
     * @param lista
     * @return
     */
    public static List<Integer> dataRank(List<Integer> lista) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        // Sorts the caller's list in place in ascending order. A null element throws when unboxed.
        Collections.sort(lista, new Comparator<Integer>() {
            @Override
            public int compare(Integer lhs, Integer rhs) {
                int info1 = lhs;
                int info2 = rhs;
                if (info1 > info2) {
                    return 1;
                } else if (info1 < info2) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        // 依次删除时，后面记录的索引会前移
        for (int i = 0; i < lista.size(); i++) {
            // Subtracts each position so that deleting one index at a time still hits the intended
            // entries. For example, [5,2,7] sorts to [2,5,7] and becomes [2,4,5]. Duplicates turn
            // into different indexes: [3,3] becomes [3,2].
            list.add(lista.get(i) - i);
        }
        return list;
    }

	/**
	 * 删除对应路线信息
	 * 
	 * @param listIndex
	 */
	public static void deleteRouteSeletedList(List<Integer> listIndex) {
		// Deletes in the adjusted ascending order and saves once. Unlike deleteRoute, it does not
		// trigger an auto-sync.
		List<Integer> list = new ArrayList<Integer>();
		list.addAll(dataRank(listIndex));
		HPItineraryAPI iApi = CldNvBaseEnv.getHpSysEnv().getItineraryAPI();
		for (int i = 0; i < list.size(); i++) {
			// The Integer is unboxed first and then narrowed to short for the store call.
			iApi.delete((short) (int) list.get(i));
		}
		iApi.save();
		list.clear();
		// The caller's list is emptied as well, after dataRank has sorted it.
		listIndex.clear();
	}
	/**
	 * 是否已经存在指定的路线
	 * 
	 * @param info
	 * @return
	 */
	public static boolean isExsitRoute(FavoriteRouteInfo info) {
		// This variant matches against the points carried in info rather than against the current
		// plan.
		int index = getRouteIndex(info);
		if (index >= 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * 删除一条路线
	 * 
	 * @param info
	 * @return
	 */
	public static boolean deleteCurrentRoute(FavoriteRouteInfo info) {
		int index = getRouteIndex(info);
		if (index >= 0) {
			return deleteRoute(index);
		}
		return false;
	}
	/**
	 * 删除一条路线
	 * 
	 * @param routeName
	 * @return
	 */
	public static boolean deleteCurrentRoute(String routeName) {
		// Uses type 0, so the endpoints for matching come from the route planner.
		int index = getRouteIndex(routeName, 0);
		if (index >= 0) {
			return deleteRoute(index);
		}
		return false;
	}
	
    /**
     * 通过路线对象 FavoriteRouteInfo 获取对应在本地中的索引
     * 根据路线名、起终点、经过点判断
     * @param info
     * @return 返回对应路线在本地的索引 
     */
    public static int getRouteIndex(FavoriteRouteInfo info) {
        // Returns -1 for a null info, an empty route name, or a missing start or destination.
        if (info == null) {
			return -1;
		}
    	if (TextUtils.isEmpty(info.routeName)) {
    		return -1;
		}
    	
    	if (info.start == null || info.destination == null) {
			return -1;
		}
   
    	HPRoutePlanAPI.HPRPPosition rpPosOfStart = new HPRoutePlanAPI.HPRPPosition();
        HPRoutePlanAPI.HPRPPosition rpPosOfEnd = new HPRoutePlanAPI.HPRPPosition();
        HPRoutePlanAPI.HPRPPosition rpPosOfPass = new HPRoutePlanAPI.HPRPPosition();
        
        rpPosOfStart.uiName = info.start.name;
        HPDefine.HPWPoint p1 = new HPDefine.HPWPoint();
        // The cast truncates toward zero, so 123.9 becomes 123. getIndex compares those truncated
        // values exactly against the stored points.
        p1.x = (long) info.start.location.longitude;
        p1.y = (long) info.start.location.latitude;
        rpPosOfStart.setPoint(p1);
        
        rpPosOfEnd.uiName = info.destination.name;
        HPDefine.HPWPoint p2 = new HPDefine.HPWPoint();
        p2.x = (long) info.destination.location.longitude;
        p2.y = (long) info.destination.location.latitude;
        rpPosOfEnd.setPoint(p2);
        
        // Only the first pass point is used. With no pass points, rpPosOfPass stays freshly
        // constructed.
        if (info.passPoints != null && info.passPoints.size() > 0) {
        	CoordinatePoint point = info.passPoints.get(0);
        	rpPosOfPass.uiName = point.name;
    		HPDefine.HPWPoint p = new HPDefine.HPWPoint();
    		p.x = (long) point.location.longitude;
    		p.y = (long) point.location.latitude;
    		rpPosOfPass.setPoint(p);
		}
        // The route name is passed as given, without removing any "[=...]" segment.
        return getIndex(info.routeName, rpPosOfStart, rpPosOfEnd, rpPosOfPass);
    }
}
