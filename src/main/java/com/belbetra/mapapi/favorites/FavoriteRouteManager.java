/*
 * Stores, finds, lists, renames and deletes saved routes in an itinerary store (HPItineraryAPI),
 * converting between FavoriteRouteInfo objects and itinerary items. Coordinates are written as
 * LatLng doubles cast to long x/y, and read back as LatLng(y, x). getRouteIndex builds positions
 * from a FavoriteRouteInfo, and getIndex scans the stored items for a name prefix, equal endpoints
 * and a matching first pass point. Route type is encoded in eCondition: 33 means bus, 32 means
 * walk, and any other value means drive. Every delete and rename calls save() and then starts a
 * route sync; addRoute always saves but syncs only when the add succeeded.
 */
package com.belbetra.mapapi.favorites;

import android.text.TextUtils;

import com.belbetra.mapapi.model.CoordinatePoint;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.favorites.CldFavoriteUtil;
import com.belbetra.nv.favorites.CldFavorites.SynchType;
import com.belbetra.nv.favorites.CldFavoritesSync;

import hmi.packages.HPDefine.HPWPoint;
import hmi.packages.HPItineraryAPI;
import hmi.packages.HPItineraryAPI.HPItineraryItem;
import hmi.packages.HPItineraryAPI.HPItineraryPosition;
import hmi.packages.HPRoutePlanAPI.HPRPPosition;
import hmi.packages.HPSysEnv;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 *路线收藏管理器，获取路线收藏信息。<p>
 *注意：在添加路线收藏的时候，会校验该路线收藏实例对象FavoriteRouteInfo的路线名属性，
 *若该属性为空，则不会添加该路线
 */
public class FavoriteRouteManager {
    /** 驾车路线收藏 */
    public final static int ROUTE_FAVORITES_TYPE_DRIVE=0;
    /** 公交路线收藏 */
    public final static int ROUTE_FAVORITES_TYPE_BUS=1;
    /** 步行路线收藏 */
    public final static int ROUTE_FAVORITES_TYPE_WALK=2;

    /**
     * Store used by all members except getIndex, which fetches the environment's itinerary API
     * itself.
     */
    private HPItineraryAPI mItineraryAPI;
    /**
     * addRoute refuses a new route only when the count equals this value exactly.
     */
    private static int ROUTE_MAX=100;
    /**
     * Shared instance, created on the first getInstance call.
     */
    private  static FavoriteRouteManager routeManager;
    
    /**
     * Takes the itinerary API from the system environment when one exists; otherwise it creates a
     * standalone HPItineraryAPI.
     */
    public FavoriteRouteManager(){
        HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
        if (hpSysEnv != null) {
            mItineraryAPI = hpSysEnv.getItineraryAPI();
        } else {
            mItineraryAPI = new HPItineraryAPI(); 
        }
    }

    /**
     * 将索引升序排列，并按已删除的个数依次前移，便于逐条删除
     */
    private List<Integer> dataRank(List<Integer> imageNumberList) {
        // Sorts the caller's list in place, then subtracts each index's sorted position from it.
        // Deleting one item shifts every later item up by one, so the adjusted indices stay
        // correct when deleted one after another in order. For example, [5, 2, 7] sorts to [2, 5,
        // 7] and becomes [2, 4, 5].
        List<Integer> resultList = new ArrayList<Integer>();
        Collections.sort(imageNumberList,new Comparator<Integer>() {
            public int compare(Integer index1, Integer index2) {
                int intIndex1 = index1;
                int intIndex2 = index2;
                if (intIndex1 > intIndex2) {
                    return 1;
                } else if (intIndex1 < intIndex2) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        // The i-th deletion has already removed i earlier items, so the index is reduced by i.
        for (int i = 0; i < imageNumberList.size(); i++) {
            resultList.add(imageNumberList.get(i)-i);
        }

        return resultList;
    }
    
    /**
     * 根据路线名称和起终点，查询出路线在路线收藏列表中的位置
     * @param routeName   路线名称
     * @param start       起点
     * @param dest        路线终点
     * @param passPoint    途经点（可为null）
     * @return            路线所处的位置，若返回值小于0，那么可以认为路线不存在
     */
    private int getIndex(String routeName, HPRPPosition start, HPRPPosition dest, HPRPPosition passPoint) {
        String subStr;
        // Requires CldNvBaseEnv.getHpSysEnv() to be non-null at this point, unlike the
        // constructor, which allows for null.
        final HPItineraryAPI itineraryAPI = CldNvBaseEnv.getHpSysEnv().getItineraryAPI();
        // isSameName serves as a quick gate: a negative result skips the scan and returns -1.
        if (itineraryAPI.isSameName(routeName) >= 0) {
            int size = itineraryAPI.getCount();
            for (int i = 0; i < size; i++) {
                HPItineraryItem itinerary = new HPItineraryItem();
                itineraryAPI.getItem((short) i, itinerary);
                String name = itinerary.uiName;
                HPItineraryPosition itinStart = itinerary.gettStart();
                HPItineraryPosition itinDest = itinerary.gettDest();
                HPItineraryPosition[] pPoint = itinerary.getPtPass();
                // A stored name matches when it is non-empty and is a prefix of routeName. For
                // example, a stored "Home" matches a query "Home2".
                if (name!=null && name.length() > 0 && name.length() <= routeName.length() ) {
                    subStr = (String) routeName.subSequence(0, name.length());
                    if(name.equals(subStr)){
                        // Start and destination must match exactly on the long x/y values, so
                        // coordinates must be cast the same way as in addRoute.
                        if(itinStart.gettWPoint().x == start.getPoint().x && itinStart.gettWPoint().y == start.getPoint().y 
                                && itinDest.gettWPoint().x == dest.getPoint().x && itinDest.gettWPoint().y == dest.getPoint().y){
                            // The query has a usable pass point (non-empty name and positive x and
                            // y). The stored first pass point must then have the same name and
                            // coordinates, or the scan moves on to the next item.
                            if(passPoint!=null && !TextUtils.isEmpty(passPoint.uiName) && (passPoint.getPoint().x>0) && (passPoint.getPoint().y>0)){
                                if(pPoint!=null  && pPoint[0]!=null && (passPoint.uiName.equals(pPoint[0].uiName)) 
                                        && (passPoint.getPoint().x==pPoint[0].gettWPoint().x) 
                                        && (passPoint.getPoint().y==pPoint[0].gettWPoint().y)){
                                    return i;
                                }else{
                                    continue;
                                }
                            }else{
                                // The query has no usable pass point. Stored routes that do have
                                // one (non-empty name, nonzero x and y) are skipped, so a route
                                // without a pass point never matches a route that has one.
                                if(pPoint != null && pPoint[0]!=null && !TextUtils.isEmpty(pPoint[0].uiName)
                                        && (pPoint[0].gettWPoint().x !=0) && (pPoint[0].gettWPoint().y!=0)){
                                    continue;
                                }else{
                                    return i;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Returned when the name gate fails or no item passes every check.
        return -1;
    }
    
    /**
     *  获取路线收藏管理器实例对象
     * @return route收藏管理器对象
     */
    public static FavoriteRouteManager getInstance(){
        if(routeManager==null){
            routeManager = new FavoriteRouteManager();
        }
        return routeManager;
    }
    
    /**
     *  添加路线收藏
     * @param routeInfo  具体路线实例对象
     * @return  -1：添加失败。<br>
     *          -2：添加路线超出最大条数。<br>
     *          0:表示添加成功。<br>
     */
    public int addRoute(FavoriteRouteInfo routeInfo) {
        // Stays -1 for null info, a missing start or destination, or an empty route name.
        int result=-1;
        if(routeInfo != null){
            if(routeInfo.start != null && routeInfo.destination != null){
                if (!TextUtils.isEmpty(routeInfo.routeName)) {
                    int routeCount=getRouteCount();
                    // The full-list check comes before any item is built, so -2 is returned
                    // without touching the store.
                    if(routeCount==ROUTE_MAX){
                        return -2;
                    }
                    HPItineraryItem itinerary =new HPItineraryItem();
                    HPItineraryPosition start=new HPItineraryPosition();
                    HPItineraryPosition dest=new HPItineraryPosition();
    
                    HPWPoint t_start=new HPWPoint();
                    // The cast to long drops the fractional part. For example, 116.39 is stored as
                    // 116.
                    t_start.x = (long)routeInfo.start.location.longitude;
                    t_start.y = (long)routeInfo.start.location.latitude;
                    start.settWPoint(t_start);
                    start.uiName = routeInfo.start.name;
                    itinerary.settStart(start);
    
                    HPWPoint t_dest=new HPWPoint();
                    t_dest.x = (long)routeInfo.destination.location.longitude;
                    t_dest.y = (long)routeInfo.destination.location.latitude;
                    dest.settWPoint(t_dest);
                    dest.uiName = routeInfo.destination.name;
                    itinerary.settDest(dest);
                    List<CoordinatePoint> passPoints=routeInfo.passPoints;
                    // Only the first pass point is stored, and uiNumOfPass is set to 1 regardless
                    // of how many the list holds.
                    if(passPoints!=null && passPoints.size()>0){
                        HPItineraryPosition[] mPassPoints=new HPItineraryPosition[1];
                        HPWPoint point =new HPWPoint();
                        point.x = (long)passPoints.get(0).location.longitude;
                        point.y = (long)passPoints.get(0).location.latitude;
                        mPassPoints[0] = new HPItineraryPosition();
                        mPassPoints[0].settWPoint(point);
                        mPassPoints[0].uiName = passPoints.get(0).name;
                        itinerary.setPtPass(mPassPoints);
                        itinerary.uiNumOfPass = 1;
                    }
                    itinerary.uiName=routeInfo.routeName;
                    // Drive stores planMode in eCondition. Bus stores planMode in eType and marks
                    // eCondition 33. Walk marks eCondition 32. An unknown type leaves the item's
                    // default fields. getRouteList reverses this mapping.
                    switch (routeInfo.type) {
                    case ROUTE_FAVORITES_TYPE_DRIVE:
                        itinerary.eCondition=(byte)routeInfo.planMode;
                        break;
                    case ROUTE_FAVORITES_TYPE_BUS:
                        itinerary.eType=(byte)routeInfo.planMode;
                        itinerary.eCondition=33;
                        break;
                    case ROUTE_FAVORITES_TYPE_WALK:
                        itinerary.eCondition=(byte) 32;
                        break;
                    default:
                        break;
                    }
                    // save() runs even when add fails. Any nonzero add result is reported as -1,
                    // and only a result of 0 triggers sync.
                    int add = mItineraryAPI.add(itinerary);
                    mItineraryAPI.save();
                    if(add==0){
                        CldFavoritesSync.getInstance().autoSync(SynchType.SYNCH_ROUTE, true);
                        result= add;
                    }else{
                        result= -1;
                    }
                }
            }
        }
        return result;
    }
    
    /**
     *  根据路线收藏实例对象删除指定路线
     * @param routeInfo  具体路线实例对象
     * @return true-表示删除成功；false-表示删除失败
     */
    public boolean delete(FavoriteRouteInfo routeInfo){
        // Looks up the index by name, endpoints and pass point, then deletes by position. It
        // returns false when no match is found.
        int routeIndex = getRouteIndex(routeInfo);
        if(routeIndex>=0){
            return deleteRoute(routeIndex);
        }else{
            return false;
        }
    }
    
    /**
     *  根据索引位置删除指定路线
     * @param position  具体路线在路线收藏列表中的索引值
     * @return true-表示删除成功；false-表示删除失败
     */
    public boolean deleteRoute(int position){
        if(position<0){
            return false;
        }
        // Success means the store's delete returned 0. save() and sync run whatever that result
        // was.
        boolean ret = (mItineraryAPI.delete((short) position) == 0);
        mItineraryAPI.save();
        CldFavoritesSync.getInstance().autoSync(SynchType.SYNCH_ROUTE, true);
        return ret;
    }
    
    /**
     * 批量删除路线
     * @param deleteList 待删除的路线在列表中的索引值的集合
     */
    public void deleteRouteSeletedList(List<Integer> deleteList){
        List<Integer> positionDeles=new ArrayList<Integer>();
        // The indices are adjusted by dataRank so that sequential deletes hit the intended items.
        positionDeles.addAll(dataRank(deleteList));
        for(int i=0;i<positionDeles.size();i++){
            // Individual delete results are ignored. The method reports nothing about failures.
            mItineraryAPI.delete((short) (int) positionDeles.get(i));
        }
        mItineraryAPI.save();
        positionDeles.clear();
        // Empties the caller's list, which dataRank has also sorted in place.
        deleteList.clear();
        CldFavoritesSync.getInstance().autoSync(SynchType.SYNCH_ROUTE, true);
    }
    
    /**
     * 获取路线在列表中的索引值
     * @param routeInfo 具体路线实例对象
     * @return 索引值。 -1表示不存在此路线收藏
     */
    public int getRouteIndex(FavoriteRouteInfo routeInfo){
        // Returns -1 unless info, route name, start and destination are all present.
        if(routeInfo!=null && !TextUtils.isEmpty(routeInfo.routeName) && routeInfo.start !=null && routeInfo.destination !=null){
            HPRPPosition hpStartPPosition =new HPRPPosition();
            HPRPPosition hpDestPPosition =new HPRPPosition();
            // When there are no pass points, this position stays with an empty name, so getIndex
            // treats it as no pass point.
            HPRPPosition hpPestPPosition=new HPRPPosition();
            hpStartPPosition.uiName=routeInfo.start.name;
            HPWPoint hPoint1=new HPWPoint();
            hPoint1.x = (long)routeInfo.start.location.longitude;
            hPoint1.y = (long)routeInfo.start.location.latitude;
            hpStartPPosition.setPoint(hPoint1);
            hpDestPPosition.uiName=routeInfo.destination.name;
            HPWPoint hPoint2=new HPWPoint();
            hPoint2.x = (long)routeInfo.destination.location.longitude;
            hPoint2.y = (long)routeInfo.destination.location.latitude;
            hpDestPPosition.setPoint(hPoint2);
            List<CoordinatePoint> passPoints =routeInfo.passPoints;
            if(passPoints!=null && passPoints.size()>0){
                CoordinatePoint firstPassPoint=passPoints.get(0);
                hpPestPPosition.uiName=firstPassPoint.name;
                HPWPoint hPoint3=new HPWPoint();
                hPoint3.x = (long)firstPassPoint.location.longitude;
                hPoint3.y = (long)firstPassPoint.location.latitude;
                hpPestPPosition.setPoint(hPoint3);
            }
            // The raw route name is passed without formatName, unlike isExist.
            return getIndex(routeInfo.routeName, hpStartPPosition, hpDestPPosition, hpPestPPosition);
        }else{
            return -1;
        }
    }
    
    /**
     * 获取路线收藏列表
     * @return 路线收藏列表
     */
    public List<FavoriteRouteInfo> getRouteList(){
        List<FavoriteRouteInfo> routes = new ArrayList<FavoriteRouteInfo>();
        int count = getRouteCount();
        for (int i = 0; i < count; i++) {
            HPItineraryItem item = new HPItineraryItem();
            mItineraryAPI.getItem((short) i, item);
            HPItineraryPosition start = item.gettStart();
            HPItineraryPosition dest = item.gettDest();
            HPItineraryPosition[] pestPoints = item.getPtPass();
            // Every name is passed through formatName before being copied into the
            // FavoriteRouteInfo.
            item.uiName = CldFavoriteUtil.formatName(item.uiName);
            start.uiName = CldFavoriteUtil.formatName(start.uiName);
            item.settStart(start);
            dest.uiName = CldFavoriteUtil.formatName(dest.uiName);
            item.settDest(dest);
            if (pestPoints != null && pestPoints.length > 0) {
                if (pestPoints[0] != null) {
                    pestPoints[0].uiName = CldFavoriteUtil.formatName(pestPoints[0].uiName);
                    item.setPtPass(pestPoints);
                }
            }

            FavoriteRouteInfo routeInfo = new FavoriteRouteInfo();
            routeInfo.start.name = start.uiName;
            // The stored y becomes latitude and x becomes longitude, mirroring how addRoute wrote
            // them.
            routeInfo.start.location = new LatLng(start.gettWPoint().y, start.gettWPoint().x);
            routeInfo.destination.name = dest.uiName;
            routeInfo.destination.location = new LatLng(dest.gettWPoint().y, dest.gettWPoint().x);
            // Only the first stored pass point is copied into passPoints.
            if (pestPoints != null && pestPoints.length > 0) {
                CoordinatePoint pestPoint = new CoordinatePoint();
                pestPoint.name = pestPoints[0].uiName;
                pestPoint.location = new LatLng(pestPoints[0].gettWPoint().y, pestPoints[0].gettWPoint().x);
                routeInfo.passPoints.add(pestPoint);
            }
            // Decodes the type marker written by addRoute. Any eCondition other than 33 or 32 is
            // read as a drive route, with eCondition as its planMode.
            if (item.eCondition == 33) {
                routeInfo.type = ROUTE_FAVORITES_TYPE_BUS;
                routeInfo.planMode = item.eType;
             } else if (item.eCondition == 32) {
                 routeInfo.type = ROUTE_FAVORITES_TYPE_WALK;
             } else {
                 routeInfo.type = ROUTE_FAVORITES_TYPE_DRIVE;
                 routeInfo.planMode = item.eCondition;
             }
            // Uses the formatted item name.
            routeInfo.routeName = item.uiName;
            routes.add(routeInfo);
        }
        return routes;
    }
    
    /**
     * 根据路线名称判断路线是否存在
     * @param routeName 路线名称
     * @return true-存在。
     */
    public boolean isExist(String routeName){
        // The name is formatted before the store's isSameName lookup. A non-negative result means
        // it exists.
        String formatName=CldFavoriteUtil.formatName(routeName);
        return (mItineraryAPI.isSameName(formatName) >= 0);
    }
    
    /**
     * 为路线重命名
     * @param position 具体路线在路线收藏列表中的索引值
     * @param newName 新的路线名称
     * @return true-重命名成功；false-重命名失败
     */
    public boolean rename(int position,String newName){
        // Negative positions are rejected before touching the store. The item is read, renamed and
        // written back at the same position.
        if (position<0) {
            return false;
        }
        HPItineraryItem itineraryItem = new HPItineraryItem();
        mItineraryAPI.getItem((short) position, itineraryItem);
        itineraryItem.uiName = newName;
        // save() and sync follow regardless of the setItem result. True is returned only when
        // setItem returned 0.
        int ret = mItineraryAPI.setItem((short) position, itineraryItem);
        mItineraryAPI.save();
        CldFavoritesSync.getInstance().autoSync(SynchType.SYNCH_ROUTE, true);
        return (ret == 0);
    }
    
    /**
     * 获取路线收藏总数量
     * @return 路线总个数
     */
    public int getRouteCount() {
        // Also used by addRoute's size limit and getRouteList's loop bound.
        return mItineraryAPI.getCount();
    }
    
    /**
     *  判断该路线,是否已经在收藏列表中存在
     * @param routeInfo 具体路线实例对象
     * @return true-表示路线已经存在；false-路线不存在
     */
    public boolean isExsitRoute(FavoriteRouteInfo routeInfo){
        // Uses the same matching rules as getRouteIndex: name prefix, exact endpoints and the
        // first pass point.
        return getRouteIndex(routeInfo)>=0;
    }
        
}
