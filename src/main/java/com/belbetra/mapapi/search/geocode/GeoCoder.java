/*
 * Receives AbsGeoCoder callbacks and forwards them to two caller-set listeners, one for geocode
 * and reverse-geocode results and one for district results. Results of the wrong type reach the
 * listener as null. A failed reverse result that has a location goes to the registered offline
 * search plugin, if there is one, instead of the listener. destroy clears both listeners before
 * the base teardown.
 */
package com.belbetra.mapapi.search.geocode;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.search.poi.AbsSearchOfflinePlugins;
import com.belbetra.mapapi.search.poi.PluginsManager;

/**
 * <p>
 * 地理编码主类，用于处理地理编码与反地理编码检索。通过设置监听器
 * {@link OnGetGeoCoderResultListener}，可以获取返回结果，并通过
 * {@link GeoCodeResult} 和 {@link ReverseGeoCodeResult} 获取地理编码和反地理编码 检索结果。 地理编码：将地址信息转换为地理坐标；
 * 反地理编码：将地理坐标转换为地址等信息
 * </p>
 */
public class GeoCoder extends AbsGeoCoder {
    private OnGetGeoCoderResultListener geoCodeListener;
    private OnGetDistrictResultListener districtListener;

    /**
     * District results pass through unchanged, and nothing is delivered until a district listener
     * is set.
     */
    @Override
    public void onDistrictResult(int nDistId, DistrictResult districtResult) {
        if (null != districtListener) {
            districtListener.onGetDistrictResult(nDistId, districtResult);
        }
    }

    @Override
    public void destroy() {
        geoCodeListener = null;
        districtListener = null;
        super.destroy();
    }

    /**
     * <p>
     * 回调该函数获取地理编码检索结果，请以此为根据，对UI层进行更新。
     * </p>
     * <p>
     * 若传回的结果正常，包含有结果详情信息，则将结果强转为 {@link GeoCodeResult}，并在此回调中更新界面。
     * </p>
     * <p>
     * 若传回的结果显示异常，则请根据错误码确认异常，并做对应的异常处理。
     * </p>
     */
    @Override
    public void onGeoCodeResult(AbsGeoCodeResult result) {
        // Without a listener the result is dropped. A null result, or one that is not a
        // GeoCodeResult, reaches the listener as null.
        if (null != geoCodeListener) {
            if (null != result
                    && (result instanceof GeoCodeResult)) {
                geoCodeListener.onGetGeoCodeResult((GeoCodeResult) result);

            } else {
                geoCodeListener.onGetGeoCodeResult(null);
            }
        }
    }

    /**
     * <p>
     * 回调该函数获取反地理编码检索结果，请以此为根据，对UI层进行更新。
     * </p>
     * <p>
     * 若传回的结果正常，包含有结果详情信息，则将结果强转为
     * {@link ReverseGeoCodeResult}，并在此回调中更新界面。
     * </p>
     * <p>
     * 若传回的结果显示异常，则请根据错误码确认异常，并做对应的异常处理。
     * </p>
     */
    @Override
    public void onReverseGeoCodeResult(AbsReverseGeoCodeResult result) {
        if (null != geoCodeListener) {
            if (null != result
                    && (result instanceof ReverseGeoCodeResult)) {
                // When a plugin exists, a result with a non-zero error code and a location is
                // handed to it along with the listener, and this method returns without calling
                // the listener itself. A result with error code 0 always goes to the listener
                // directly.
                AbsSearchOfflinePlugins searchPlugins = PluginsManager.getSearchOfflinePlugins();
                if (null != searchPlugins) {
                    final int errorCode = result.errorCode;
                    final LatLng location = result.location;
                    if (errorCode != 0 && null != location) {
                        searchPlugins.reverseGeoCode(this.geoCodeListener, location, errorCode, result.errorMsg);
                        return;
                    }
                }

                geoCodeListener.onGetReverseGeoCodeResult((ReverseGeoCodeResult) result);

            } else {
                geoCodeListener.onGetReverseGeoCodeResult(null);
            }
        }
    }

    /**
     * 构造函数，本类无参构造函数为私有的，需要通过该方法获取地理编码主类的实例.
     */
    private GeoCoder() {
        super();
    }

    /**
     * 创建地理编码主类实例的方法.
     */
    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    /**
     * 设置行政区域地址编码回调.
     */
    public void setOnGetDistrictResultListener(OnGetDistrictResultListener listener) {
        this.districtListener = listener;
    }

    /**
     * 设置地理编码检索回调.
     */
    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.geoCodeListener = listener;
    }

}
