/*
 * Keeps a fixed number of often-used destination slots held by HPOffenUsedAPI and converts between
 * its items and FavoritePoiInfo. Slots 0 and 1 are fixed positions that stay even when empty. From
 * slot 2 onward, sort() compacts the slots so filled ones form a run, and add() appends after the
 * last filled one. Reads sort first and return the fixed slots, then the rest in reverse slot
 * order. Writes go through save(), which rejects a name already held by another slot, saves the
 * store and requests a sync. A single shared instance holds the API handle, the slot count and the
 * cached last filled index, and sort() refreshes that index after each add and delete.
 */
package com.belbetra.mapapi.favorites;

import android.text.TextUtils;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.favorites.CldFavoriteUtil;
import com.belbetra.nv.favorites.CldFavorites.SynchType;
import com.belbetra.nv.favorites.CldFavoritesSync;

import hmi.packages.HPDefine.HPLPoint;
import hmi.packages.HPDefine.HPLRect;
import hmi.packages.HPDefine.HPLongResult;
import hmi.packages.HPDefine.HPWPoint;
import hmi.packages.HPOffenUsedAPI;
import hmi.packages.HPOffenUsedAPI.HPOffenUsedItem;

import java.util.ArrayList;
import java.util.List;

public class OffenUsedManager {
    /**
     * Slot store that every method reads and writes. It comes from the system environment when one
     * exists, otherwise it is a standalone instance.
     */
    private HPOffenUsedAPI mhoffenuseApi = null;
    
    /**
     * Lazily created single instance handed out by getInstance().
     */
    private static OffenUsedManager offenUsedManager;
   
    /**
     * Stays -1 until the first sort(). After that it is the highest slot from 2 upward that held
     * data in the last sort(), or 1 when none did. add() writes at indexHasData + 1.
     */
    private int indexHasData = -1;
    /**
     * Slot count, read once in the constructor; every loop and bounds check uses it.
     */
    private int maxCount = 0;
    
    private OffenUsedManager(){
        if (CldNvBaseEnv.getHpSysEnv() != null) {
            mhoffenuseApi = CldNvBaseEnv.getHpSysEnv().getOffenUsedAPI();
        } else {
            mhoffenuseApi = new HPOffenUsedAPI();
        }
        maxCount = mhoffenuseApi.getCount();
        
    }
    /**
     * The first call builds the instance, which picks the store and reads the slot count.
     */
    public static OffenUsedManager getInstance(){
        if (offenUsedManager == null){
            offenUsedManager = new OffenUsedManager();
        }
        return offenUsedManager;
    }
    
    /**
     * 获取所有的常用目的地,按保存的顺序(带空)
     * @param count 取数据的条数
     * @return list
     */
    public List<FavoritePoiInfo> getAllOffenUsedInfos(int count) {
        // Compacts slots 2 onward first, so the filled ones sit directly after the fixed slots.
        sort();
        List<FavoritePoiInfo> list = new ArrayList<FavoritePoiInfo>();
        if (count < 0) {
            return list;
        }
        for (int i = 0; i < maxCount; i++) {
            //前两个位置按原序，其余位置倒序读取
            int index = i;
            // With maxCount 10, i = 0 and 1 read slots 0 and 1, then i = 2..9 read slots 9 down to
            // 2, so each slot is read once. Since add() appends at the end, later additions come
            // first.
            if(i > 1){
                index = maxCount - i + 1;
            }
            HPOffenUsedItem info = new HPOffenUsedAPI.HPOffenUsedItem();
            mhoffenuseApi.getItem(index, info);
            // Slots 0 and 1 are passed on even when empty; other slots only when named. The count
            // check caps the list, so count 0 gives an empty list and count 1 gives only slot 0.
            if ((!TextUtils.isEmpty(info.uiName) && index > 1) 
                    || index <= 1) {
                if (list.size() <count) {
                    FavoritePoiInfo favoriteInfo = convertOffenUsed2Info(info, index);
                    if(favoriteInfo != null){
                        list.add(favoriteInfo);
                    }
                }
            }
        }
        return list;
    }
    
    /**
     * 获取所有的常用目的地的个数
     * @return 个数
     */
    public int getCount(){
        // Adds the two fixed slots to the last filled index. sort() never sets it below 1, so the
        // count is at least 2. It sorts here only before the first sort(), so the result reflects the last sort().
        if (indexHasData < 0) {
            sort();
        }
        return indexHasData + 1;
    }
    
    /**
     * Hit-tests the point against the stored items, takes up to count hits, and treats each hit's
     * data value as a slot index. It uses the environment's API rather than mhoffenuseApi.
     */
    public List<FavoritePoiInfo> getOffenUsed(long x,long y,int count){
        FavoritePoiInfo favoriteInfo;
        List<FavoritePoiInfo> list = new ArrayList<FavoritePoiInfo>();
        HPOffenUsedAPI hPOffenUsedAPI = CldNvBaseEnv.getHpSysEnv()
                .getOffenUsedAPI();
        if (hPOffenUsedAPI != null) {
            HPLPoint hpLPoint = new HPLPoint();
            hpLPoint.x = x;
            hpLPoint.y = y;
            // hittest fills objects the caller supplies, so both arrays get fresh instances before
            // the call. A negative count fails here, because it sizes the arrays.
            HPLongResult[] hpLongResult = new HPLongResult[count];
            HPLRect[] hpLrects = new HPLRect[count];
            for (int i = 0; i < count; i++) {
                hpLrects[i] = new HPLRect();
                hpLongResult[i] = new HPLongResult();
            }
            int numberOfItems = hPOffenUsedAPI.hittest(hpLPoint, hpLongResult,
                    hpLrects, count);
            for (int i = 0; i < numberOfItems; i++) {
                HPOffenUsedItem hPOffenUsedItem = new HPOffenUsedItem();
                hPOffenUsedAPI.getItem(hpLongResult[i].getData(), hPOffenUsedItem);
                // Unnamed entries past slot 1 convert to null and are dropped.
                favoriteInfo = convertOffenUsed2Info(hPOffenUsedItem, hpLongResult[i].getData());
                if(favoriteInfo != null){
                    list.add(favoriteInfo);
                }
            }
        }
        return list;
    }
    
    /**
     * 添加一条常用目的地
     * @param info
     * @return
     */
    public int add(FavoritePoiInfo info){
        // The append point must come from a sort before it is used.
        if(indexHasData < 0 ){
            sort();
        }
        // The store is full when the last filled slot is the final one; with maxCount 10 and
        // indexHasData 9 this returns 0. Since indexHasData is at least 1, add() never writes slot
        // 0 or 1; only modify() sets those.
        if(indexHasData >= (maxCount - 1)){
            return 0;
        }
        // Passes save()'s code through: 1 stored, -1 duplicate name, 0 invalid input.
        int i = save(indexHasData + 1,info);
        // Re-sorting only on success moves indexHasData onto the new slot for the next add().
        if(i == 1){
            sort();
        }
        return i;
    }
    
    /**
     * 修改一条常用目的地
     * @param index
     * @param info
     * @return
     */
    public int modify(int index,FavoritePoiInfo info){
        // Any index at or past maxCount is refused. Negative indexes are
        // refused in save().
        if(index >= maxCount){
            return 0;
        }
        // Nothing is re-sorted here, so indexHasData and the slot order stay as the last sort left
        // them.
        return save(index,info);
    }
    
    private FavoritePoiInfo convertOffenUsed2Info(HPOffenUsedItem info,int offenIndex) {
        FavoritePoiInfo favoriteInfo = new FavoritePoiInfo();
        // id is set to the slot index, the same number modify() takes.
        favoriteInfo.id = offenIndex;
        //只返回有数据的信息
        if (info == null || (TextUtils.isEmpty(info.uiName) && offenIndex > 1)) {
            return null;
        }
        favoriteInfo.displayName = info.uiName;
        favoriteInfo.name = info.uiTypeName;
        // Longitude comes from the point's x and latitude from its y. With no point the location
        // stays a default LatLng.
        favoriteInfo.location = new LatLng();
        if (info.getPoint() != null) {
            favoriteInfo.location.longitude = info.getPoint().x;
            favoriteInfo.location.latitude = info.getPoint().y;
        }
        return favoriteInfo;
    }
    
    
    /**
     * 需要传入一个确切的位置
     * @param index
     * @param info
     */
    private int  save(int index,FavoritePoiInfo info){
        // Returns 0 on a missing name, location or index, -1 when the name exists in another slot, and
        // 1 when stored. The duplicate check skips the target slot, so re-saving a slot
        // under its own name is allowed.
        if (info == null || TextUtils.isEmpty(info.displayName) || (info.location == null || index < 0)) {
            return 0;
        }
        int i = isExist(info.displayName);
        if(i == -1 || i == index){
        HPOffenUsedItem mItem = new HPOffenUsedItem();
        // Names are cut to the favorite length limit before storing. Coordinates are cast to long,
        // dropping any fraction, so 1234.9 is stored as 1234.
        mItem.uiName = CldFavoriteUtil.getFavoriteMaxLength(info.displayName);
        mItem.uiTypeName = CldFavoriteUtil.getFavoriteMaxLength(info.name);
        HPWPoint hpwpoint = new HPWPoint();
        hpwpoint.x = (long) info.location.longitude;
        hpwpoint.y = (long) info.location.latitude;
        mItem.setPoint(hpwpoint);
            // The item is written and the store saved, then sync of the often-used set is
            // requested, all before 1 is returned.
            mhoffenuseApi.setItem(index, mItem);
            mhoffenuseApi.save();
            /** 自动同步到服务器 */
            CldFavoritesSync.getInstance().autoSync(SynchType.SYNCH_OFFTENUSED,
                    true);
            return 1;
        }
        else{
            return -1;
        }
    }

    /**
     * 将有数据排到前面
     */
    private void sort() {
        // Starts at 1, so a store with nothing past the fixed slots reports the last fixed slot.
        indexHasData = 1;
        for (int empytIndex = 0; empytIndex < maxCount; empytIndex++) {
            HPOffenUsedItem mItem = new HPOffenUsedItem();
            mhoffenuseApi.getItem(empytIndex, mItem);
            // The formatted names only feed the emptiness test below; mItem is never written back.
            mItem.uiName = CldFavoriteUtil.formatName(mItem.uiName);
            mItem.uiTypeName = CldFavoriteUtil.formatName(mItem.uiTypeName);
            // Slots 0 and 1 are never moved or filled by sort().
            if (empytIndex > 1) {
                if (TextUtils.isEmpty(mItem.uiName)) {
                    // Pulls the first later filled slot into this empty one and blanks the source,
                    // so relative order is kept. Example: if slots 2 and 3 are empty and slot 4 is
                    // filled, slot 2 takes item 4. Slot 3 then finds nothing later and stays
                    // empty, so indexHasData ends at 2.
                    for (int hasDataIndex = empytIndex + 1; hasDataIndex < maxCount; hasDataIndex++) {
                        HPOffenUsedItem tempItem = new HPOffenUsedItem();
                        mhoffenuseApi.getItem(hasDataIndex, tempItem);
                        if (!TextUtils.isEmpty(tempItem.uiName)) {
                            mhoffenuseApi.setItem(empytIndex, tempItem);
                            mhoffenuseApi.setItem(hasDataIndex,
                                    new HPOffenUsedItem());
                            // The moved item makes this the last filled slot so far.
                            indexHasData = empytIndex;
                            break;
                        }
                    }
                } else {
                    indexHasData = empytIndex;
                }
            }
        }
    }
    
    /**
     * 通过POI名字获得其地标的index
     * @param poiName
     * @return
     */
    public int isExist(String poiName){
        // Returns the first slot whose stored name, cut to the length limit, equals poiName
        // exactly. An empty name returns -1 without scanning.
        if(TextUtils.isEmpty(poiName)){
            return -1;
        }
        for (int i = 0; i < maxCount; i++) {
            HPOffenUsedItem mItem = new HPOffenUsedItem();
            mhoffenuseApi.getItem(i, mItem);
            if(poiName.equals(CldFavoriteUtil.getFavoriteMaxLength(mItem.uiName))){
                return i;
            }
        }
        return -1;
    }
    /**
     * 比较FavoritePoiInfo是否相等
     * @param info
     * @return
     */
    public int isExist(FavoritePoiInfo info) {
        String poiType;
        String poiName;
        int longitude;
        int latitude;
        int result = -1;
        if(info == null || TextUtils.isEmpty(info.displayName)
                    || info.location == null){
                return -1;
        }
        // Both sides are cut to the length limit before comparing. Coordinates are truncated to
        // int, so 1234.9 and 1234.2 compare equal.
        poiType = CldFavoriteUtil.getFavoriteMaxLength(info.name);
        poiName = CldFavoriteUtil.getFavoriteMaxLength(info.displayName);
        longitude = (int)info.location.longitude;
        latitude = (int)info.location.latitude;
        
        for (int empytIndex = 0; empytIndex < maxCount; empytIndex++) {
            HPOffenUsedItem mItem = new HPOffenUsedItem();
            mhoffenuseApi.getItem(empytIndex, mItem);
            String infoType = CldFavoriteUtil.getFavoriteMaxLength(mItem.uiTypeName);
            String infoName = CldFavoriteUtil.getFavoriteMaxLength(mItem.uiName);
            int infoLongitude = (int)mItem.getPoint().x;
            int infoLalitude = (int)mItem.getPoint().y;
            // Example: a stored type "Home" at (100,200) and a query with an empty type, name
            // "Home", at (100,200). The stored type is compared with the query name, so the slot
            // matches.
            if(!TextUtils.isEmpty(infoType)){
                if(!TextUtils.isEmpty(poiType)){
                    if(infoType.equals(poiType) 
                            && longitude == infoLongitude
                            && latitude == infoLalitude){
                        return empytIndex;
                    }else{
                        if(TextUtils.isEmpty(infoName)
                                || !infoName.equals(poiName)){
                            continue;
                        }
                        // A same-name slot at another place only records -2. The scan goes on, so
                        // a later exact match still returns its index.
                        result = -2;
                    }
                }else{
                    if(TextUtils.isEmpty(poiName)){
                        continue;
                    }
                    if(infoType.equals(poiName)){
                        if(longitude == infoLongitude
                                && latitude == infoLalitude){
                            return empytIndex;
                        }
                        if(!poiName.equals(infoName)){
                            continue;
                        }
                        result = -2;
                       
                    }else{
                        if(TextUtils.isEmpty(infoName)
                                || !infoName.equals(poiName)){
                            continue;
                        }
                        result = -2;
                    }
                }
            }else{
                if(TextUtils.isEmpty(infoName)){
                    continue;
                }
                if(!TextUtils.isEmpty(poiType)){
                    if(infoName.equals(poiType)){
                        if(longitude == infoLongitude
                                && latitude == infoLalitude){
                            return empytIndex;
                        }
                        if(!infoName.equals(poiName)){
                            continue;
                        }
                        result = -2;
                       
                    }else{
                        if(!infoName.equals(poiName)){
                            continue;
                        }
                        result = -2;
                    }
                }else{
                    if(TextUtils.isEmpty(poiName)){
                        continue;
                    }
                    if(infoName.equals(poiName)){
                        if(longitude == infoLongitude
                                && latitude == infoLalitude){
                            return empytIndex;
                        }
                        result = -2;
                    }
                }
            }
           
        }
            return result;
        
    }
    
    /**
     * 删除FavoritePoiInfo相等的那条常用目的地
     * @param info
     * @return -1代表数据为空；-2未找到；否则为index值
     */
    public int delete(FavoritePoiInfo info) {
        String poiType;
        String poiName;
        int longitude;
        int latitude;
        if(info == null || TextUtils.isEmpty(info.displayName)
                    || info.location == null){
                return -1;
        }
        poiType = TextUtils.isEmpty(info.name) ? "" : info.name;
        poiName = TextUtils.isEmpty(info.displayName) ? "" : info.displayName;
        longitude = (int)info.location.longitude;
        latitude = (int)info.location.latitude;
        
        for (int empytIndex = 0; empytIndex < maxCount; empytIndex++) {
            HPOffenUsedItem mItem = new HPOffenUsedItem();
            mhoffenuseApi.getItem(empytIndex, mItem);
            String infoType = mItem.uiTypeName;
            String infoName = mItem.uiName;
            int infoLongitude = (int)mItem.getPoint().x;
            int infoLalitude = (int)mItem.getPoint().y;
            // A stored slot whose label, its type or else its name, is empty never matches,
            // because the query label is never empty.
            if(!TextUtils.isEmpty(poiType)){
                if(!TextUtils.isEmpty(infoType)){
                    if(poiType.equals(infoType) 
                            && longitude == infoLongitude
                            && latitude == infoLalitude){
                        // The slot is blanked and saved before sort() moves later slots into the
                        // gap, so the index returned is the position before compaction. Clearing
                        // slot 0 or 1 leaves it blank in place, since sort() never moves those.
                        HPOffenUsedItem itm = new HPOffenUsedItem();
                        mhoffenuseApi.setItem(empytIndex, itm);
                        mhoffenuseApi.save();
                        sort();
                        CldFavoritesSync.getInstance().autoSync(SynchType.SYNCH_OFFTENUSED,
                                true);
                        return empytIndex;
                    }
                }else{
                    if(TextUtils.isEmpty(infoName)){
                        continue;
                    }
                    if(poiType.equals(infoName)
                            && longitude == infoLongitude
                            && latitude == infoLalitude){
                        HPOffenUsedItem itm = new HPOffenUsedItem();
                        mhoffenuseApi.setItem(empytIndex, itm);
                        mhoffenuseApi.save();
                        sort();
                        CldFavoritesSync.getInstance().autoSync(SynchType.SYNCH_OFFTENUSED,
                                true);
                        return empytIndex;
                    }
                }
            }else{
                if(TextUtils.isEmpty(poiName)){
                    continue;
                }
                if(!TextUtils.isEmpty(infoType)){
                    if(poiName.equals(infoType)
                            && longitude == infoLongitude
                            && latitude == infoLalitude){
                        HPOffenUsedItem itm = new HPOffenUsedItem();
                        mhoffenuseApi.setItem(empytIndex, itm);
                        mhoffenuseApi.save();
                        sort();
                        CldFavoritesSync.getInstance().autoSync(SynchType.SYNCH_OFFTENUSED,
                                true);
                        return empytIndex;
                    }
                }else{
                    if(poiName.equals(infoName)
                            && longitude == infoLongitude
                            && latitude == infoLalitude){
                        HPOffenUsedItem itm = new HPOffenUsedItem();
                        mhoffenuseApi.setItem(empytIndex, itm);
                        mhoffenuseApi.save();
                        sort();
                        CldFavoritesSync.getInstance().autoSync(SynchType.SYNCH_OFFTENUSED,
                                true);
                        return empytIndex;
                    }
                }
            }
           
        }
        // Reached only when no slot matched.
        mhoffenuseApi.save();
            return -2;
    }
}
