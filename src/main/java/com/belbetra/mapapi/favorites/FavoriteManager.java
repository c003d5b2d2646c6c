/*
 * Wraps the native address book to add, find, rename and delete favorite points and their groups,
 * converting between HPAddressBookItem records and FavoritePoiInfo objects. One lazily created
 * instance holds a single address book handle, though add and addFavPoi2Group fetch the handle
 * from the environment on each call. Most reads first call search with a group id (-1 for every
 * item, DEFAULT_GROUP for ungrouped ones), often followed by sort, and then address items by
 * position through getItem, isSameName, setItem or delete. Item positions therefore only mean
 * something relative to the latest search. Changing methods call save, and most request an address
 * auto-sync once the native call succeeds.
 */
package com.belbetra.mapapi.favorites;

import android.text.TextUtils;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.search.CldModelUtil;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.favorites.CldFavoriteUtil;
import com.belbetra.nv.favorites.CldFavorites.SynchType;
import com.belbetra.nv.favorites.CldFavoritesSync;

import hmi.packages.HPAddressBookAPI;
import hmi.packages.HPAddressBookAPI.HPAddressBookItem;
import hmi.packages.HPDefine.HPLPoint;
import hmi.packages.HPDefine.HPLRect;
import hmi.packages.HPDefine.HPLongResult;
import hmi.packages.HPDefine.HPStringResult;
import hmi.packages.HPDefine.HPWPoint;
import hmi.packages.HPSysEnv;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName       : 收藏夹管理类 <br>
 * ClassDescription: 该类提供了 最近位置的搜索，收藏夹的添加、删除、搜索功能， <br>
 */
public class FavoriteManager {

    /**
     * Group id used with search and getGroupInfo for points that belong to no group; some methods
     * use the literal -2 for the same id.
     */
    public static final int DEFAULT_GROUP = -2;
    /**
     * Most groups a single point may belong to; addFavPoi2Group returns -1 when a point already
     * has this many and another is added.
     */
    public static final int MAX_GROUP_COUNT = 5;
    /**
     * Set once by init and not null after the constructor runs.
     */
    private HPAddressBookAPI addressBookApi = null;
    /**
     * The single instance, created on the first getInstance call.
     */
    private static FavoriteManager manager = null;

    private FavoriteManager() {
        init();
    }

    /**
     * Merges infoList into infos, skipping any entry whose displayName equals one already present,
     * e.g. infos ["Home"] plus ["Home", "Work"] adds only "Work". Each candidate is compared
     * against the growing list, so repeats inside infoList are dropped too, except when infos
     * starts empty and everything is copied at once.
     */
    private void addPoiInfos2List(List<FavoritePoiInfo> infos, List<FavoritePoiInfo> infoList) {
        boolean flag = false;
        if (infos == null) {
            infos = new ArrayList<FavoritePoiInfo>();
        }
        if (infoList != null) {
            // 添加到空集合
            if (infos.size() == 0) {
                infos.addAll(infoList);
            } else {
                // 查看是否已经添加
                for (FavoritePoiInfo info : infoList) {
                    flag = true;
                    for (FavoritePoiInfo addInfo : infos) {
                        if (info != null && addInfo != null
                                && info.displayName.equals(addInfo.displayName)) {
                            flag = false;
                            break;
                        }
                    }
                    if (flag) {
                        infos.add(info);
                    }
                }
            }
        }
    }

    /**
     * Deletes the item at uiIndex, a position in the latest search result. Negative indexes, as
     * returned when a name is not found, return false without touching the book. A negative native
     * result counts as failure. save runs either way, and sync runs only on success.
     */
    private boolean deleteFavPois(int uiIndex) {
        boolean flag = false;
        if (uiIndex < 0) {
            return false;
        }
        int deleteFavAddrResult = addressBookApi.delete(uiIndex);
        flag = deleteFavAddrResult < 0 ? false : true;
        addressBookApi.save();
        if (flag) {
            // 调用自动同步
            CldFavoritesSync.getInstance().autoSync(SynchType.SYNCH_ADDRESS, true);
        }
        return flag;
    }

    public static FavoriteManager getInstance() {
        if (manager == null) {
            manager = new FavoriteManager();
        }
        return manager;
    }

    /**
     * Reuses the address book object from the shared system environment when there is one;
     * otherwise creates a standalone one, so addressBookApi is never left null.
     */
    private void init() {
        if (addressBookApi == null) {
            HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
            if (hpSysEnv != null) {
                addressBookApi = hpSysEnv.getAddrBookAPI();
            }
        }
        if (addressBookApi == null) {
            addressBookApi = new HPAddressBookAPI();
        }
    }

    /**
     * True when isSameGroupName gives a non-negative index; an empty name is never treated as
     * existing.
     */
    private boolean isExistGroup(String uiGruopName) {
        boolean flag = false;
        if (TextUtils.isEmpty(uiGruopName)) {
            return false;
        }
        int groupIndex = addressBookApi.isSameGroupName(uiGruopName);
        if (groupIndex >= 0) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * <p>
     * Description: 添加收藏夹点，不分组<br>
     * </p>
     *
     * @param info 收藏夹点信息封装
     * @return 0:操作失败 <br>
     * 1:操作成功 <br>
     * -1:收藏夹已经存在<br>
     */
    public int add(FavoritePoiInfo info) {
        // Rejects null info, a null location or a blank display name with 0, and returns -1 when
        // isExist finds a matching point nearby.
        int result = 0;
        if (info == null) {
            return 0;
        }
        if (info.location == null) {
            return 0;
        }
        if (TextUtils.isEmpty(info.displayName))
            return 0;
        // isExist also replaces info.location with its converted value before comparing.
        if (isExist(info))
            return -1;
        // Names are cut with the same helper that isExist and deleteFavPois(String) apply, so
        // later lookups by name compare equal strings.
        info.displayName = CldFavoriteUtil.getFavoriteMaxLength(info.displayName);
        info.name = CldFavoriteUtil.getFavoriteMaxLength(info.name);
        HPAddressBookAPI addrBookAPI = CldNvBaseEnv.getHpSysEnv().getAddrBookAPI();
        HPAddressBookItem addBookItem = new HPAddressBookItem();
        HPWPoint middlePoint = new HPWPoint();
        info.location = CldModelUtil.convertLatLngInput(info.location);
        // x holds longitude and y latitude; the cast drops any fractional part of the converted
        // value. The read methods rebuild LatLng as (y, x).
        middlePoint.x = (long) info.location.longitude;
        middlePoint.y = (long) info.location.latitude;
        addBookItem.setPoint(middlePoint);
        addBookItem.uiName = info.displayName;
        // The user name falls back to the display name; uiName was already set above.
        if (TextUtils.isEmpty(info.name)) {
            info.name = info.displayName;
        }
        addBookItem.uiUserName = info.name;
        addBookItem.uiAddress = info.address;
        // New points start in no group: null index list and a count of 0.
        addBookItem.setGroupIndex(null);
        addBookItem.b10GroupNum = 0;
        int addResult = addrBookAPI.add(addBookItem);
        // The native add signals success with 0, mapped here to 1; any other value gives 0, and
        // nothing is saved or synced.
        result = addResult == 0 ? 1 : 0;
        if (result == 1) {
            addrBookAPI.save();
            // 调用自动同步
            CldFavoritesSync.getInstance().autoSync(SynchType.SYNCH_ADDRESS, true);
        }
        return result;
    }

    /**
     * 添加/移动/删除收藏点到分组
     *
     * @param toGroupIndex  添加到收藏点的组索引
     * @param fromGroupName 当前收藏点所在的组索引集合
     * @param info          收藏点对应的信息封装值
     * @return -1:分组超过指定个数 <br>
     * 1:操作成功 <br>
     */
    public int addFavPoi2Group(int toGroupIndex, List<Short> fromGroupName, FavoritePoiInfo info) {
        // Toggles the point's membership in toGroupIndex by editing the caller's fromGroupName
        // list in place. Examples: [0, 3] with 3 becomes [0]; [0, 3] with 1 becomes [0, 3, 1];
        // with five entries and a new index, -1 is returned and nothing else changes.
        HPAddressBookAPI addrBookAPI = CldNvBaseEnv.getHpSysEnv().getAddrBookAPI();
        short mGroupIndex = 0; // 新添加的组索引
        short mGroupIndexList[] = null; // 新添加的组索引集合
        mGroupIndex = (short) toGroupIndex;
        boolean isExist = fromGroupName.contains(Short.valueOf(mGroupIndex)) ? true : false;
        if (isExist) {
            fromGroupName.remove(Short.valueOf(mGroupIndex));
        } else {
            int canAdd = fromGroupName.size() >= MAX_GROUP_COUNT ? -1 : 1;
            if (canAdd >= 0) {
                // 没有添加收藏点到收藏夹组
                fromGroupName.add(Short.valueOf(mGroupIndex));
            } else {
                // 已经添加到组的数量为MAX_GROUP_COUNT
                return -1;
            }
        }
        // DEFAULT_GROUP is removed before the array is built, so only real groups are stored. For
        // example, [-2] toggled with 2 gives [-2, 2] and then [2].
        int size = fromGroupName.size();
        // 已经为分出组的点
        if (size > 0) {
            if (fromGroupName.contains(Short.valueOf((short) DEFAULT_GROUP))) {
                fromGroupName.remove(Short.valueOf((short) DEFAULT_GROUP));
            }
            mGroupIndexList = new short[fromGroupName.size()];
            for (int i = 0; i < fromGroupName.size(); i++) {
                mGroupIndexList[i] = fromGroupName.get(i);
            }
        }
        // Coordinates are taken from info.location as they are, with none of the input conversion
        // that add applies, matching points read back by getFavPoi or getGroupInfoByGroupId.
        if (info != null && info.location != null) {
            HPAddressBookItem addBookItem = new HPAddressBookItem();
            HPWPoint middlePoint = new HPWPoint();
            middlePoint.x = (long) info.location.longitude;
            middlePoint.y = (long) info.location.latitude;
            addBookItem.setPoint(middlePoint);
            addBookItem.uiName = info.displayName;
            addBookItem.uiAddress = info.address;
            addBookItem.uiUserName = info.name;
            // When no real group remains, the point is stored as ungrouped: null index list and
            // count 0.
            if (fromGroupName.size() == 0) {
                addBookItem.setGroupIndex(null);
                addBookItem.b10GroupNum = 0;
            } else {
                addBookItem.setGroupIndex(mGroupIndexList);
                addBookItem.b10GroupNum = (short) mGroupIndexList.length;
            }
            // Replaces the whole record at the position found by display name, so only point,
            // names, address and groups survive, all taken from info.
            addrBookAPI.setItem(getFavPoiIndexByName(info.displayName), addBookItem);
            // 调用自动同步
            CldFavoritesSync.getInstance().autoSync(SynchType.SYNCH_ADDRESS, true);
        }
        // save runs even when info or its location is null; in that case only the caller's list
        // has changed, and 1 is still returned.
        addrBookAPI.save();
        return 1;
    }

    /**
     * 创建分组
     *
     * @param uiGroupName 需要在收藏夹添加的组名
     * @return 0:操作失败 <br>
     * 1:操作成功 <br>
     * -1:已存在此分组列表<br>
     */
    public int createGroup(String uiGroupName) {
        // Returns 0 for an empty name, -1 when the name is already used, 0 when the group limit is
        // reached, and 1 when the native addGroup returns 0.
        int result = 0;
        if (TextUtils.isEmpty(uiGroupName)) {
            return result;
        }
        if (isExistGroup(uiGroupName)) {
            // 已存在相同的组合名称
            result = -1;
            return result;
        } else {
            // 组的数量不能超过最大量 20
            int groupCount = addressBookApi.getGroupCount();
            // Allows at most 20 groups: with groupCount 20 the check fails and 0 is returned.
            boolean canAdd = groupCount > 19 ? false : true;
            if (canAdd) {
                int addFavGroupResult = addressBookApi.addGroup(uiGroupName, null);
                // save runs whatever addGroup returned.
                addressBookApi.save();
                result = addFavGroupResult == 0 ? 1 : result;
                if (addFavGroupResult == 0) {
                    // 调用自动同步
                    CldFavoritesSync.getInstance().autoSync(SynchType.SYNCH_ADDRESS, true);
                }
            } else {
                // 已达到最大分组数量
                result = 0;
            }
        }
        return result;
    }

    /**
     * 删除收藏点
     *
     * @param uiGroupIndex 分组索引
     * @param info 收藏点对应的信息封装值
     * @return true:操作成功 <br>
     * false:操作失败 <br>
     */
    public boolean deleteFavPoiFromGroup(FavoritePoiInfo info, int uiGroupIndex) {
        // Finds the point by display name in the full sorted list. A point in exactly one group is
        // deleted outright. A point in several groups is rewritten without uiGroupIndex. An
        // ungrouped point is deleted only when uiGroupIndex is DEFAULT_GROUP.
        if (info == null) {
            return false;
        }
        // FIXME 如果有重名的收藏点，目标收藏点需要精确查找
        boolean flag = false;
        String destName = info.displayName;
        String destUserName = TextUtils.isEmpty(info.name) ? "" : info.name;
        HPWPoint lpPoint = new HPWPoint();
        if (info.location != null) {
            lpPoint.x = (long) info.location.longitude;
            lpPoint.y = (long) info.location.latitude;
        }
        // Searching all items and sorting makes the index from isSameName refer to the same order
        // that getItem, setItem and delete use.
        addressBookApi.search(-1, "", 0, null);
        addressBookApi.sort(0, true); // 排序
        int destFavIndex = addressBookApi.isSameName(destName, -1);
        if (destFavIndex < 0) {
            return false;
        }
        HPAddressBookItem destAddressBookItem = new HPAddressBookItem();
        addressBookApi.getItem(destFavIndex, destAddressBookItem);
        short groupIndex[] = destAddressBookItem.getGroupIndex();
        if (groupIndex != null && groupIndex.length > 0) {
            if (groupIndex.length == 1) {
                addressBookApi.delete(destFavIndex);
            } else {
                // The new list is one shorter and keeps every index not equal to uiGroupIndex,
                // stopping once full; e.g. [0, 2, 4] without 2 becomes [0, 4].
                short[] newGroupIndex = new short[groupIndex.length - 1];
                short tem;
                for (int i = 0, j = 0; i < groupIndex.length; i++) {
                    tem = groupIndex[i];
                    if (uiGroupIndex != tem) {
                        newGroupIndex[j++] = tem;
                        if (j >= groupIndex.length - 1) {
                            break;
                        }
                    }
                }
                // The rewritten record takes point, names and address from info; a blank user name
                // is stored as "".
                HPAddressBookItem newAddressBookItem = new HPAddressBookItem();
                newAddressBookItem.setPoint(lpPoint);
                newAddressBookItem.uiName = destName;
                newAddressBookItem.uiUserName = destUserName;
                newAddressBookItem.uiAddress = info.address;
                newAddressBookItem.setGroupIndex(newGroupIndex);
                newAddressBookItem.b10GroupNum = (short) newGroupIndex.length;
                addressBookApi.setItem(destFavIndex, newAddressBookItem);
            }
            addressBookApi.save();
            flag = true;
        } else {
            // 删除默认分组
            if (uiGroupIndex == DEFAULT_GROUP) {
                addressBookApi.delete(destFavIndex);
                addressBookApi.save();
                flag = true;
            } else {
                flag = false;
            }
        }
        if (flag) {
            // 调用自动同步
            CldFavoritesSync.getInstance().autoSync(SynchType.SYNCH_ADDRESS, true);
        }
        return flag;
    }

    /**
     * 删除收藏夹分组
     *
     * @param index 分组列表索引
     * @return true:操作成功 <br>
     * false:操作失败 <br>
     */
    public boolean deleteGroup(int index) {
        // Negative indexes return false at once; the native deleteGroup signals success with 0,
        // and save runs regardless.
        boolean result = false;
        if (index < 0) {
            return false;
        }
        int deleteFavResult = addressBookApi.deleteGroup(index);
        addressBookApi.save();
        result = deleteFavResult == 0 ? true : false;
        if (result) {
            // 调用自动同步
            CldFavoritesSync.getInstance().autoSync(SynchType.SYNCH_ADDRESS, true);
        }
        return result;
    }

    /**
     * 查询所有分组下的收藏夹点
     *
     * @return 收藏夹点封装的对象集合
     */
    public List<FavoritePoiInfo> getAllFavPois() {
        // Walks groups 0 to count-1 and then the ungrouped set, merging by display name so a point
        // in several groups appears once, in the order first met.
        List<FavoritePoiInfo> addrInfoList = new ArrayList<FavoritePoiInfo>();
        // 普通分组的组类型为0,从0 开始分组
        int groupCount = addressBookApi.getGroupCount();
        addressBookApi.sort(0, false);
        // 遍历组
        for (int i = 0; i < groupCount; i++) {
            FavoriteGroupInfo groupinfo = getGroupInfoByGroupId(i);
            if (groupinfo != null && groupinfo.infos != null && groupinfo.infos.size() > 0) {
                addPoiInfos2List(addrInfoList, groupinfo.infos);
            }
        }
        // 未分组的收藏点
        FavoriteGroupInfo groupinfo = getGroupInfoByGroupId(DEFAULT_GROUP);
        if (groupinfo != null && groupinfo.infos != null && groupinfo.infos.size() > 0) {
            addPoiInfos2List(addrInfoList, groupinfo.infos);
        }
        return addrInfoList;
    }

    /**
     * 查询分组下的收藏点集合
     *
     * @return 获取所有收藏夹分组封装的对象集合
     */
    public List<FavoriteGroupInfo> getAllFavPoisByGroup() {
        // Only groups with at least one point are returned, and the ungrouped set, if non-empty,
        // comes last.
        List<FavoriteGroupInfo> groupInfos = new ArrayList<FavoriteGroupInfo>();
        // 普通分组的组类型为0,从0 开始分组
        int groupCount = addressBookApi.getGroupCount();
        // 遍历组
        addressBookApi.sort(0, false);
        for (int i = 0; i < groupCount; i++) {
            FavoriteGroupInfo groupinfo = getGroupInfoByGroupId(i);
            if (groupinfo != null && groupinfo.childCount > 0) {
                groupInfos.add(groupinfo);
            }
        }
        FavoriteGroupInfo groupinfo = getGroupInfoByGroupId(DEFAULT_GROUP);
        if (groupinfo != null && groupinfo.childCount > 0) {
            groupInfos.add(groupinfo);
        }
        return groupInfos;
    }

    /**
     * 获取收藏夹中所有分组名
     *
     * @return 封装分组对象的集合
     */
    public List<FavoriteGroupInfo> getAllGroups() {
        // Returns one entry per real group with its name and item count, but without point lists.
        List<FavoriteGroupInfo> groupInfos = new ArrayList<FavoriteGroupInfo>();
        // 普通分组的组类型为0,从0 开始分组
        int groupCount = addressBookApi.getGroupCount();
        // 遍历组
        for (int i = 0; i < groupCount; i++) {
            FavoriteGroupInfo groupinfo = new FavoriteGroupInfo();
            // Searching the group yields its item count as a side effect.
            int item_count = addressBookApi.search(i, "", 0, null);
            groupinfo.groupId = i;
            HPStringResult groupName = new HPStringResult();
            addressBookApi.getGroupInfo(i, groupName, 31, null);
            if (i == DEFAULT_GROUP) {
                groupinfo.groupName = "未分组地点";
            } else {
                groupinfo.groupName = groupName.getArrayList();
            }
            groupinfo.childCount = item_count;
            groupInfos.add(groupinfo);
        }
        return groupInfos;
    }

    /**
     * uiIndex is a position in the full sorted list. When it is out of range, an empty
     * FavoritePoiInfo (null location, id 0) is returned instead of null.
     */
    public FavoritePoiInfo getFavPoi(int uiIndex) {
        int totalCount = addressBookApi.search(-1, "", 0, null);
        addressBookApi.sort(0, true); // 排序
        HPAddressBookItem addressBookItem = new HPAddressBookItem();
        FavoritePoiInfo addressInfo = new FavoritePoiInfo();
        if (totalCount > uiIndex) {
            addressBookApi.getItem(uiIndex, addressBookItem);
            addressInfo.address = addressBookItem.uiAddress;
            addressInfo.name = addressBookItem.uiUserName;
            addressInfo.displayName = addressBookItem.uiName;
            // y is passed first and x second, since add stores longitude in x and latitude in y.
            addressInfo.location = new LatLng(addressBookItem.getPoint().y,
                    addressBookItem.getPoint().x);
            addressInfo.id = uiIndex;
        }
        return addressInfo;
    }

    /**
     * Returns the position in the full sorted list, or a negative value when no item has that
     * name. Use it before any other search, since a new search changes what the index points to.
     */
    public int getFavPoiIndexByName(String poiName) {
        addressBookApi.search(-1, "", 0, null);
        addressBookApi.sort(0, true); // 排序
        return addressBookApi.isSameName(poiName, -1);
    }

    /**
     * 获取含有收藏点的组ID集合
     *
     * @return 含有收藏点的组ID集合
     */
    public ArrayList<Integer> getGroupIdsContainFavInfos() {
        // Collects ids of real groups holding at least one point, then -2 if any ungrouped points
        // exist.
        ArrayList<Integer> groupNames = new ArrayList<Integer>();
        int groupCount = addressBookApi.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            int item_count = addressBookApi.search(i, "", 0, null);
            if (item_count > 0) {
                groupNames.add(Integer.valueOf(i));
            }
        }
        // 未分组地点
        int default_group_count = addressBookApi.search(-2, "", 0, null);
        if (default_group_count > 0) {
            groupNames.add(Integer.valueOf(-2));
        }
        return groupNames;
    }

    /**
     * Returns the group indexes of the named point, or an empty list when the name is empty or not
     * found. The result fits the fromGroupName parameter of addFavPoi2Group, which edits it in
     * place.
     */
    public List<Short> getGroupIdsContainFavPoi(String favoriteName) {
        List<Short> list = new ArrayList<Short>();
        if (TextUtils.isEmpty(favoriteName)) {
            return list;
        }
        addressBookApi.search(-1, "", 0, null);
        addressBookApi.sort(0, true); // 排序
        int destFavIndex = addressBookApi.isSameName(favoriteName, -1);
        if (destFavIndex < 0) {
            return list;
        }
        HPAddressBookItem addressBookItem = new HPAddressBookItem();
        addressBookApi.getItem(destFavIndex, addressBookItem);
        // A point in no group, as add stores it, has no group list and yields an empty list.
        short groupIndex[] = addressBookItem.getGroupIndex();
        if (groupIndex != null) {
            for (int i = 0; i < groupIndex.length; i++) {
                list.add(Short.valueOf(groupIndex[i]));
            }
        }
        return list;
    }

    /**
     * Reads the items of one group by searching it and then fetching positions 0 to itemCount-1.
     * Names are passed through formatName before being copied.
     */
    public FavoriteGroupInfo getGroupInfoByGroupId(int groupId) {
        FavoriteGroupInfo groupinfo = new FavoriteGroupInfo();
        int itemCount = addressBookApi.search(groupId, "", 0, null);
        groupinfo.groupId = groupId;
        HPStringResult groupName = new HPStringResult();
        addressBookApi.getGroupInfo(groupId, groupName, 31, null);
        // 分组的名字
        if (groupId == -2) {
            groupinfo.groupName = "未分组地点";
        } else {
            groupinfo.groupName = groupName.getArrayList();
        }
        // With no items, childCount and infos keep their default values; callers check infos for
        // null before using it.
        if (itemCount > 0) {
            FavoritePoiInfo favoritAddressInfo;
            final List<FavoritePoiInfo> infoList = new ArrayList<FavoritePoiInfo>();
            for (int j = 0; j < itemCount; j++) {
                HPAddressBookItem addressBookItem = new HPAddressBookItem();
                addressBookApi.getItem(j, addressBookItem);
                favoritAddressInfo = new FavoritePoiInfo();
                addressBookItem.uiName = CldFavoriteUtil.formatName(addressBookItem.uiName);
                favoritAddressInfo.address = addressBookItem.uiAddress;
                favoritAddressInfo.displayName = addressBookItem.uiName;
                favoritAddressInfo.location = new LatLng(addressBookItem.getPoint().y,
                        addressBookItem.getPoint().x);
                // name and id are set only when the stored user name is non-empty; otherwise name
                // stays "" and id stays 0.
                if (!TextUtils.isEmpty(addressBookItem.uiUserName)) {
                    addressBookItem.uiUserName = CldFavoriteUtil
                            .formatName(addressBookItem.uiUserName);
                    favoritAddressInfo.name = addressBookItem.uiUserName;
                    // id is the position within this group's search, not within the full sorted
                    // list that getFavPoi(int) expects.
                    favoritAddressInfo.id = j;
                }
                infoList.add(favoritAddressInfo);
            }
            groupinfo.childCount = itemCount;
            groupinfo.infos = infoList;
        }
        return groupinfo;
    }

    /**
     * 获取当前组索引所对应的组名
     *
     * @param groupIndex 当前组对应的索引
     * @return 当前组对应的组名
     */
    public String getGroupName(int groupIndex) {
        // Copies the group name reported by getGroupInfo; nothing checks that groupIndex is valid.
        HPStringResult nameStrResult = new HPStringResult();
        addressBookApi.getGroupInfo(groupIndex, nameStrResult, 31,
                null);
        return nameStrResult.getArrayList();
    }

    /**
     * 判断当前目标收藏夹是否已经存在
     *
     * @param uiPoiName 收藏点名称
     * @return true:存在 <br>
     * false:不存在 <br>
     */
    public boolean isExist(String uiPoiName) {
        // An empty name never counts as existing; the name is cut the same way add stores it.
        boolean isExist = false;
        if (TextUtils.isEmpty(uiPoiName)) {
            return false;
        }
        uiPoiName = CldFavoriteUtil.getFavoriteMaxLength(uiPoiName);
        // isSameName looks only in the last search's result, so search all items first.
        addressBookApi.search(-1, "", 0, null);
        int isSameName = addressBookApi.isSameName(uiPoiName, -1);
        // The result is unsorted, so only the sign of the index is used.
        isExist = isSameName >= 0 ? true : false;
        return isExist;
    }

    /**
     * 重命名收藏夹点名称，此接口另外会触发同步到云
     *
     * @param oldPoiName 旧的收藏点名称
     * @param newPoiName 新的收藏点名称
     * @return 0:操作失败 <br>
     * 1:操作成功 <br>
     * -1:收藏夹已经存在<br>
     */
    public int renameFavPoi(String oldPoiName, String newPoiName) {
        // Returns 0 for empty names or an unknown old name, and -1 when the new name is already
        // taken.
        if (TextUtils.isEmpty(oldPoiName) || TextUtils.isEmpty(newPoiName)) {
            return 0;
        }
        if (isExist(newPoiName)) {
            return -1;
        }
        addressBookApi.search(-1, "", 0, null);
        addressBookApi.sort(0, true); // 排序
        int destFavIndex = addressBookApi.isSameName(oldPoiName, -1);
        if (destFavIndex < 0) {
            return 0;
        }
        HPAddressBookItem addressBookItem = new HPAddressBookItem();
        // The stored record is read and written back with only uiName changed, so user name,
        // address, point and groups are kept.
        addressBookApi.getItem(destFavIndex, addressBookItem);
        addressBookItem.uiName = newPoiName;
        addressBookApi.setItem(destFavIndex, addressBookItem);
        addressBookApi.save();
        // 调用自动同步
        CldFavoritesSync.getInstance().autoSync(SynchType.SYNCH_ADDRESS, true);
        return 1;
    }

    /**
     * 重命名收藏夹分组名称
     *
     * @param uiGroupIndex  以前的收藏夹组合索引
     * @param uiNewGroupName 收藏夹新的组名
     * @return 0:操作失败 <br>
     * 1:操作成功 <br>
     * -1 : 已存在此分组名 <br>
     */
    public int renameGroup(int uiGroupIndex, String uiNewGroupName) {
        // Returns 0 for an empty name, -1 when another group already has the name, and 1 when the
        // native rename returns 0.
        int result = 0;
        if (TextUtils.isEmpty(uiNewGroupName)) {
            return result;
        }
        boolean isExist = isExistGroup(uiNewGroupName);
        if (isExist) {
            result = -1;
            return result;
        } else {
            int renameGroupResult = addressBookApi.renameGroup(uiGroupIndex, uiNewGroupName);
            addressBookApi.save();
            // Auto-sync is requested whatever the native rename returned.
            result = renameGroupResult == 0 ? 1 : result;
            // 调用自动同步
            CldFavoritesSync.getInstance().autoSync(SynchType.SYNCH_ADDRESS, true);
        }
        return result;
    }

    /**
     * 删除收藏点(通过名字匹配)
     *
     * @param uiPoiName 收藏点名字
     * @return true:操作成功 <br>
     * false:操作失败 <br>
     */
    public boolean deleteFavPois(String uiPoiName) {
        // The name is cut the same way add stores it. An unknown name yields a negative index,
        // which the private overload turns into false.
        if (TextUtils.isEmpty(uiPoiName)) {
            return false;
        }
        String favoritePoiName = CldFavoriteUtil.getFavoriteMaxLength(uiPoiName);
        int uiIndex = getFavPoiIndexByName(favoritePoiName);
        // 删除数据库中收藏点
        return deleteFavPois(uiIndex);
    }

    /**
     * 判断此收藏点是否存在
     *
     * @param info 收藏点的信息封装值
     * @return true 存在 <br>
     * false 不存在
     */
    public boolean isExist(FavoritePoiInfo info) {
        // Checks every real group and then the ungrouped set for a stored point within 500 units
        // on both axes whose display name or user name equals the candidate's. For example, stored
        // (1000, 2000) and candidate (1300, 2400) are close enough to compare names, while (1600,
        // 2000) is not.
        if (info == null) {
            return false;
        }
        if (info.location == null) {
            return false;
        }
        String userAddr = CldFavoriteUtil.getFavoriteMaxLength(info.name);
        String displayName = CldFavoriteUtil.getFavoriteMaxLength(info.displayName);
        // Overwrites the caller's location with the converted value, so the caller sees the
        // converted coordinates afterwards.
        info.location = CldModelUtil.convertLatLngInput(info.location);
        long tarPoiLonNeedToConvert = (long) info.location.longitude;
        long tarPoiLatNeedToConvert = (long) info.location.latitude;
        int targetRange = 500;
        // 查看是否已经添加fav
        int groupCount = getGroupCount();
        boolean isExist = false;
        // Runs groupCount + 1 passes; the last one searches DEFAULT_GROUP instead of a group
        // index.
        for (int groupIndex = 0; groupIndex < groupCount + 1; groupIndex++) {
            int items = 0;
            if (groupIndex == groupCount) {
                items = addressBookApi.search(DEFAULT_GROUP, "", 0, null);
            } else {
                items = addressBookApi.search(groupIndex, "", 0, null);
            }
            for (int k = 0; k < items; k++) {
                HPAddressBookItem adbItem = new HPAddressBookItem();
                addressBookApi.getItem(k, adbItem);
                String adbUiPhoneNum = adbItem.uiUserName;
                String adbUiName = adbItem.uiName;
                int adbUiLon = (int) adbItem.getPoint().x;
                int adbUiLat = (int) adbItem.getPoint().y;
                // 需要匹配坐标一致的数据
                boolean checkDistance = Math.abs(tarPoiLonNeedToConvert - adbUiLon) <= targetRange
                        && (Math.abs(tarPoiLatNeedToConvert - (long) adbUiLat) <= targetRange);
                if (checkDistance) {
                    // Returns on the first match, so the remaining groups are not searched.
                    if (displayName.equals(adbUiName) || userAddr.equals(adbUiPhoneNum)) {
                        isExist = true;
                        return isExist;
                    }
                }
            }
        }
        return isExist;

    }

    /**
     * 查询指定坐标处的收藏点
     *
     * @param longitude 需要查询的经度坐标
     * @param latitude  需要查询的纬度坐标
     * @param range     最多返回的收藏点数量
     * @return 收藏点封装收藏点信息集合
     */
    public List<FavoritePoiInfo> getFavPoi(float longitude, float latitude, int range) {
        // Hit-tests the given point and collects up to range favorites, passing each returned
        // value to getFavPoi(int). Coordinates are cast straight to long without conversion. A
        // negative range throws when the arrays are allocated, and 0 returns an empty list.
        List<FavoritePoiInfo> favoritePoiInfos = new ArrayList<FavoritePoiInfo>();
        if (addressBookApi != null) {
            HPLPoint tmpPoint = new HPLPoint();
            tmpPoint.x = (long) longitude;
            tmpPoint.y = (long) latitude;
            int num = range;
            HPLongResult retAddrItem[] = new HPLongResult[num];
            HPLRect retAddrItemRect[] = new HPLRect[num];
            for (int i = 0; i < num; i++) {
                retAddrItemRect[i] = new HPLRect();
                retAddrItem[i] = new HPLongResult();
            }
            int result = addressBookApi.hittest(tmpPoint, retAddrItem, retAddrItemRect, num);
            if (result > 0) {
                // result有效数据返回时,做部分失败处理
                for (int i = 0; i < result && i < num; i++) {
                    FavoritePoiInfo favPoiInfo = getFavPoi(retAddrItem[i].getData());
                    favoritePoiInfos.add(favPoiInfo);
                }
            }
        }
        return favoritePoiInfos;
    }

    /**
     * 获取收藏夹点的数量
     *
     * @return 整个收藏夹点的数量
     */
    public int getAllFavPoisCount() {
        // Searches every item, which also leaves the whole book as the current search result.
        return addressBookApi.search(-1, "", 0, null);
    }

    /**
     * 获取收藏夹分组的数量
     *
     * @return 整个收藏夹分组的数量
     */
    public int getGroupCount() {
        // Counts real groups only; the ungrouped set is not included.
        return addressBookApi.getGroupCount();
    }
}
