/*
 * Prepares the base module and the search module before any search. initialize hands the context
 * to the base module, stores the search parameters (a default object when none are given) and
 * installs the app search dispatcher. CoordinateConvert turns degree coordinates into the
 * navigation form that the overlays use.
 */
package com.belbetra.mapapi.search;

import android.content.Context;

import com.belbetra.base.CldBase;
import com.belbetra.base.CldBaseParam;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.search.app.api.CldPluginsManager;
import com.belbetra.mapapi.search.app.api.SearchInitParam;
import com.belbetra.ols.module.search.CldAPPSearchDispatcher;
import com.belbetra.ols.module.search.CldDalKSearch;

/**
 * sdk 初始化工具
 * 需要在使用其他功能前先初始化
 *
 */
public class SDKInitializer {
    
    /**
     * 初始化sdk的所需模块，必须在使用搜索前先调用该方法
	 * @param ctx 上下文  
     */
    public static void initialize(Context ctx) {
    	// Same as the two-argument form with default search parameters.
    	initialize(ctx, null);
    }
    
    /**
     * 初始化sdk的所需模块，必须在使用搜索前先调用该方法
	 * @param ctx 上下文  
	 * @param initParam 初始化参数
     */
    public static void initialize(Context ctx, SearchInitParam initParam) {
        //初始化底层模块
        CldBaseParam baseParam = new CldBaseParam();
        baseParam.ctx = ctx;
        // The base module is initialised before the search parameters and dispatcher are set.
        CldBase.init(baseParam); 
        if (null == initParam) {
            initParam = new SearchInitParam();
        }
        CldPluginsManager.setSearchInitParam(initParam);
        CldDalKSearch.getInstance().setDispatcher(new CldAPPSearchDispatcher());
    }
    
    public static final class CoordinateConvert {

		/**
		 * 经纬度转换为导航内部坐标，范围 最小值： 纬度[0.8293]经度[71.0040]
		 * 最大值： 纬度[56.8271]经度[138.8347]，范围外的坐标原样返回
		 * 
		 * @param baiduLatLng 经纬度坐标数据
		 * @return 导航坐标地址
		 */
		public static LatLng latLng2Cld(LatLng baiduLatLng) {
			if (null == baiduLatLng) {
				return new LatLng();
			}
			LatLng cldPoint = new LatLng();
			// The bounds are strict. Example: latitude 39.9 and longitude 116.4 become 1.4364E8
			// and 4.1904E8. A point outside the bounds, such as latitude 60, is returned in
			// degrees, so the output can be in either form.
			if (baiduLatLng.latitude > 0.8293 && baiduLatLng.latitude < 56.8271
					&& baiduLatLng.longitude > 71.004 &&
							baiduLatLng.longitude < 138.8347) {
				cldPoint.longitude = baiduLatLng.longitude * 3.6E06;
				cldPoint.latitude = baiduLatLng.latitude * 3.6E06;
			} else {
				cldPoint.longitude = baiduLatLng.longitude;
				cldPoint.latitude = baiduLatLng.latitude;
			}
			return cldPoint;
		}
	}
}
