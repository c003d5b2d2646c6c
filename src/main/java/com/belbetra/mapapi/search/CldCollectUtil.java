/*
 * Looks up the favorite and frequently used points at a map point. dealTouchCollectPoint fills a
 * CldPoiInfo from the first favorite hit, then from the first frequently used hit. It returns null
 * when neither gives a location whose coordinates are both nonzero. isClickCollect only reports
 * whether either lookup found anything.
 */
package com.belbetra.mapapi.search;

import android.text.TextUtils;

import com.belbetra.mapapi.favorites.FavoriteManager;
import com.belbetra.mapapi.favorites.FavoritePoiInfo;
import com.belbetra.mapapi.favorites.OffenUsedManager;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.search.app.model.CldSearchSpec.CldPoiInfo;

import hmi.packages.HPDefine;
import hmi.packages.HPVector2D;

import java.util.List;

/**
 * 封装点击收藏点和常用点方法
 *
 */
public class CldCollectUtil {

    /**
     * 处理点击常用点和收藏夹点事件
     */
    public static CldPoiInfo dealTouchCollectPoint(
            HPVector2D ptAim) {
        HPDefine.HPWPoint point = new HPDefine.HPLPoint();
        point.x = (long) ptAim.x;
        point.y = (long) ptAim.y;
        CldPoiInfo poiInfo = new CldPoiInfo();
        // 收藏类
        List<FavoritePoiInfo> favPois = FavoriteManager.getInstance()
                .getFavPoi((short) ptAim.x, (short) ptAim.y, 1);
        // 常用类
        List<FavoritePoiInfo> customPois = OffenUsedManager.getInstance()
                .getOffenUsed((short) ptAim.x, (short) ptAim.y, 1);
        // Favorites are checked first, so a usable favorite wins over a frequently used point at
        // the same spot.
        if (favPois != null && favPois.size() > 0) {
            // 收藏夹点
            
            if (!TextUtils.isEmpty(favPois.get(0).displayName)) {
                // The display name is used when present; otherwise the stored name is used.
                poiInfo.name = favPois.get(0).displayName;
            } else {
                poiInfo.name = favPois.get(0).name;
            }

            poiInfo.location = favPois.get(0).location;
            poiInfo.address = favPois.get(0).address;

            LatLng location = poiInfo.location;
            // A null location, or one with a zero coordinate, is not accepted, and the frequently
            // used point is tried next.
            if (location != null && location.longitude != 0 && location.latitude != 0) {
            	return poiInfo;
            }
        }
        // A hit here overwrites the name, location and address copied from a rejected favorite.
        if (customPois != null && customPois.size() > 0) {

            if (!TextUtils.isEmpty(customPois.get(0).displayName)) {
                poiInfo.name = customPois.get(0).displayName;
            } else {
                poiInfo.name = customPois.get(0).name;
            }

            poiInfo.location = customPois.get(0).location;
            poiInfo.address = customPois.get(0).address;

            LatLng location = poiInfo.location;
            if (location != null && location.longitude != 0 && location.latitude != 0) {
            	return poiInfo;
            }
        }
        return null;
    }
	
	/**
	 * 是否点击到收藏点或常用点
	 */
	public static boolean isClickCollect(HPVector2D ptAim){
		// 收藏类
        List<FavoritePoiInfo> favPois = FavoriteManager.getInstance()
        		.getFavPoi((short) ptAim.x, (short) ptAim.y, 1);
        // 常用类
        List<FavoritePoiInfo> customPois = OffenUsedManager.getInstance()
        		.getOffenUsed((short) ptAim.x, (short) ptAim.y, 1);
        // Unlike dealTouchCollectPoint, this does not check the location, so it can return true
        // where that method returns null.
        if (favPois != null && favPois.size() > 0) {
        	return true;
        }else if (customPois != null && customPois.size() > 0) {
        	return true;
        }
		return false;
	}
}
