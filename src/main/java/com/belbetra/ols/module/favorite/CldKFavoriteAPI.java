package com.belbetra.ols.module.favorite;

/**
 * Facade over CldBllKFavorite. Each method delegates to the shared instance.
 */
public class CldKFavoriteAPI {
    
    private static CldKFavoriteAPI cldKFavoriteAPI;
    
    public static CldKFavoriteAPI getInstance() {
        if (cldKFavoriteAPI == null) {
            cldKFavoriteAPI = new CldKFavoriteAPI();
        }
        return cldKFavoriteAPI;
    }

    private CldKFavoriteAPI() {}

    /**
     * 释放
     */
    public void uninit() {
        CldBllKFavorite.getInstance().uninit();
    }

    /**
     * 获取我的目的地
     * @param num 数据量
     * @param sourceType 回传数据来源，为空则不传
     * @param listener  回调结果监听
     */
    public synchronized void getCldDestinations(int num, String sourceType, final CldBllKFavorite.IOlsDestinationListener listener) {
        CldBllKFavorite.getInstance().getCldDestinations(num, sourceType, listener);
    }
    
    /**
     * 获取我的收藏
     * @param num 数据量
     * @param page 当前页数
     * @param listener  回调结果监听
     */
    public synchronized void getFavorites(int num, int page, final CldBllKFavorite.IOlsFavoriteListener listener) {
        // Favorites are always requested with datatype 1. Destinations use datatype 3, which is
        // set in CldSapKFavorite.
        CldBllKFavorite.getInstance().getFavorites(num, page, 1, listener);
    }
    
}
