/*
 * Fetches destination-ranking data by turning a public type constant into the type string that
 * CldKFavoriteAPI.getCldDestinations expects, then wraps the asynchronous reply. The reply is
 * copied into a CldDestinationResult and handed to the caller's IDestinationListener together with
 * the server error code. When no reply object arrives, the listener gets -1 and a null result
 * instead. The singleton keeps no state besides its own instance.
 */
package com.belbetra.mapapi.favorite;

import com.belbetra.ols.module.favorite.CldBllKFavorite;
import com.belbetra.ols.module.favorite.CldKFavoriteAPI;
import com.belbetra.ols.module.favorite.bean.CldOlsDestinationInfo;
import com.belbetra.ols.module.favorite.parse.ProtDestination;

import java.util.ArrayList;
import java.util.List;

/**
 * 道排榜管理类，可以获取道排榜数据
 */
public class CldDestinationManager {
    /** K友 */
    public static final int TYPE_KFRIENDS           = 1;
    /** 车机 */
    public static final int TYPE_CAR                = 2;
    /** K友和车机并集 */
    public static final int TYPE_KFRIENDS_AND_CAR   = 3;

    private static CldDestinationManager manager;

    public static CldDestinationManager getInstance() {
        if (manager == null) {
            manager = new CldDestinationManager();
        }
        return manager;
    }

    private CldDestinationManager() {
    }

    /**
     * 获取道排榜数据
     * @param pageSize 每页获取数据的个数
     * @param validTags 道排榜类型
     * @param destinationListener 回调
     */
    public void getDestinations(int pageSize, int validTags, final IDestinationListener destinationListener) {

        String types;
        // The switch maps TYPE_KFRIENDS to "3" and TYPE_CAR to "6". TYPE_KFRIENDS_AND_CAR and any
        // unknown value, for example 0 or 7, fall back to the combined "3,6".
        switch (validTags) {
            case TYPE_KFRIENDS:
                types = "3";
                break;
            case TYPE_CAR:
                types = "6";
                break;
            case TYPE_KFRIENDS_AND_CAR:
                types = "3,6";
                break;
            default:
                types = "3,6";

        }
        CldKFavoriteAPI.getInstance().getCldDestinations(pageSize,types, new CldBllKFavorite.IOlsDestinationListener() {

            @Override
            public void onGetCludDestinations(ProtDestination protDestination) {
                if (null != protDestination) {
                    CldDestinationResult destinationResult = new CldDestinationResult();
                    List<CldOlsDestinationInfo> destinationInfos = new ArrayList<CldOlsDestinationInfo>();
                    // The list is filled only on errcode 0 with non-null data. On any other code
                    // the listener still gets a result holding an empty list and the reply's
                    // totalnum.
                    if (protDestination.errcode == 0) {
                        if (null != protDestination.data) {
                            destinationInfos.addAll(protDestination.data);
                        }
                        
                    }
                    destinationResult.destinationInfos = destinationInfos;
                    destinationResult.total = protDestination.totalnum;
                    // A null listener is allowed; the reply is then dropped.
                    if (null != destinationListener) {
                        destinationListener.onGetDestinations(protDestination.errcode, destinationResult);
                    }
                } else {
                    if (null != destinationListener) {
                        destinationListener.onGetDestinations(-1, null);
                    }
                }
            }

        });

    }

    /**
     * 道排榜获取的监听器接口
     */
    public interface IDestinationListener {
        /**
         * 获取道排榜数据后回调
         * @param errcode 0表示成功 -1表示未获取到结果 其它为返回的错误码
         * @param destinationResult 道排榜结果
         */
        void onGetDestinations(int errcode, CldDestinationResult destinationResult);
    }

}
