/*
 * Fetches the user's favorite points through CldKFavoriteAPI and regroups the flat reply into
 * FavoriteGroupInfo lists for the caller. On success the server groups are copied in reply order
 * and a default group with id 0 is appended last. Each point is placed into every known group it
 * names, or into the default group otherwise, and each group's childCount is then set from its
 * list size. The caller's IFavoriteListener receives the server error code with the groups, or -1
 * with null when no reply object arrives.
 */
package com.belbetra.mapapi.favorite;

import com.belbetra.mapapi.favorites.FavoriteGroupInfo;
import com.belbetra.mapapi.favorites.FavoritePoiInfo;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.util.CoordinateConverter;
import com.belbetra.ols.module.favorite.CldBllKFavorite;
import com.belbetra.ols.module.favorite.CldKFavoriteAPI;
import com.belbetra.ols.module.favorite.bean.CldOlsFavoriteGroupInfo;
import com.belbetra.ols.module.favorite.bean.CldOlsFavoriteInfo;
import com.belbetra.ols.module.favorite.parse.ProtFavorite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 收藏夹管理类，可以获取收藏夹数据
 */
public class CldFavoriteManager {

    private static CldFavoriteManager manager;

    public static CldFavoriteManager getInstance() {
        if (manager == null) {
            manager = new CldFavoriteManager();
        }
        return manager;
    }

    private CldFavoriteManager() {
    }

    /**
     * 获取收藏夹数据
     * @param pageSize 分页获取数据的个数
     * @param pageNum 分页参数
     * @param listener 回调
     */
    public void getFavorites(int pageSize, int pageNum, final IFavoriteListener listener) {
        CldKFavoriteAPI.getInstance().getFavorites(pageSize, pageNum, new CldBllKFavorite.IOlsFavoriteListener() {

            @Override
            public void onGetFavorites(ProtFavorite protFavorite) {
                if (null != protFavorite) {
                    List<FavoriteGroupInfo> groupInfos = new ArrayList<FavoriteGroupInfo>();
                    if (protFavorite.errcode == 0) {
                        // Maps each server group id to its index in groupInfos so a point can find
                        // its group by id. If two server groups share an id, the later index wins
                        // and the earlier group receives no points.
                        HashMap<Long, Integer> groupIds = new HashMap<Long, Integer>();
                        int groupCount = protFavorite.groupdata != null ? protFavorite.groupdata.size() : 0;
                        for (int i = 0; i < groupCount; i++) {
                            FavoriteGroupInfo groupInfo = new FavoriteGroupInfo();
                            CldOlsFavoriteGroupInfo groupData = protFavorite.groupdata.get(i);
                            groupInfo.groupName = groupData.name;
                            groupInfo.groupId   = groupData.id;
                            groupInfo.infos = new ArrayList<FavoritePoiInfo>();
                            groupInfos.add(groupInfo);
                            groupIds.put(groupData.id, i);
                        }
                        // The default group is added after the server groups, so its index equals
                        // groupCount. If a server group also has id 0, the put below replaces that
                        // entry, and points naming 0 land in the default group.
                        FavoriteGroupInfo groupInfo = new FavoriteGroupInfo();
                        groupInfo.groupName = "默认分组";
                        groupInfo.groupId = 0;
                        groupInfo.infos = new ArrayList<FavoritePoiInfo>();
                        groupInfos.add(groupInfo);
                        // The default group's index is the number of server groups. Example: groups
                        // with ids 7 and 9 give {7→0, 9→1}, and key 0 maps to 2.
                        groupIds.put(0l, groupCount);

                        int poiCount = 0;
                        poiCount = protFavorite.data != null ? protFavorite.data.size() : 0;
                        for (int j = 0; j < poiCount; j++) {
                            FavoritePoiInfo poi = new FavoritePoiInfo();
                            CldOlsFavoriteInfo data = protFavorite.data.get(j);
                            poi.id = data.id;
                            poi.address = data.addr;
                            poi.name = data.name;
                            poi.displayName = data.name;
                            // The reply's y is taken as latitude and x as longitude before the
                            // point is passed through CoordinateConverter.CldConverLatLng;
                            // swapping them would misplace every point.
                            poi.location = new LatLng().latitude(data.y).longitude(data.x);
                            poi.location = CoordinateConverter.CldConverLatLng(poi.location);
                            // A point naming several known groups is added to each of them as the
                            // same FavoritePoiInfo object, and unknown ids are ignored. Example:
                            // groupid [9, 42] with groups {7→0, 9→1} adds the point to index 1
                            // only, so hasGroup is true and the default group skips it. A point
                            // with no known id falls back to the default group.
                            boolean hasGroup = false;
                            if (null != data.groupid && data.groupid.size() > 0) {
                                for (Long groupId : data.groupid) {
                                    if (groupIds.containsKey(groupId)) {
                                        groupInfos.get(groupIds.get(groupId)).infos.add(poi);
                                        hasGroup = true;
                                    }
                                }
                            }
                             
                            if (!hasGroup) {
                                groupInfos.get(groupIds.get(0l)).infos.add(poi);
                            }
                        }
                        // childCount is filled only after all points are placed, so it matches
                        // each list's final size. A repeated id in one point's groupid list adds
                        // that point twice and counts it twice.
                        for (FavoriteGroupInfo mGroupInfo : groupInfos) {
                            mGroupInfo.childCount = mGroupInfo.infos.size();
                        }
                    }
                    // For a nonzero errcode the listener gets an empty list rather than null,
                    // because the grouping block is skipped.
                    if (null != listener) {
                        listener.onGetFavorites(protFavorite.errcode, groupInfos);
                    }
                } else {
                    if (null != listener) {
                        listener.onGetFavorites(-1, null);
                    }
                }
            }
        });
    }

    /**
     * 收藏夹获取的监听器接口
     */
    public interface IFavoriteListener {
        /**
         * 获取收藏夹回调
         * @param errcode  0表示成功 -1表示未获取到结果 其它为返回的错误码
         * @param groupInfo 封装的组信息
         */
        void onGetFavorites(int errcode, List<FavoriteGroupInfo> groupInfo);
    }
}
