/*
 * Adapts the abstract geocoder callbacks to two app-level listeners: forward and reverse geocode
 * results go to one listener, and district results go to another. Each callback does nothing when
 * its listener is unset. A result that is null or not the app's own result subclass reaches the
 * listener as null, so the listener must treat null as the failure case. destroy clears both
 * listeners before the superclass teardown.
 */
package com.belbetra.mapapi.search.app.api;

import com.belbetra.mapapi.search.app.model.CldGeoCodeResult;
import com.belbetra.mapapi.search.app.model.CldReverseGeoCodeResult;
import com.belbetra.mapapi.search.geocode.AbsGeoCodeResult;
import com.belbetra.mapapi.search.geocode.AbsGeoCoder;
import com.belbetra.mapapi.search.geocode.AbsReverseGeoCodeResult;
import com.belbetra.mapapi.search.geocode.DistrictResult;
import com.belbetra.mapapi.search.geocode.OnGetDistrictResultListener;

public class CldGeoCoderAPI extends AbsGeoCoder {
	private CldOnGetGeoCoderResultListener geoCoderListener; //地理编码监听事件
	private OnGetDistrictResultListener districtListener; //行政区域监听事件
    
	private CldGeoCoderAPI(){
    }
	
	public static CldGeoCoderAPI newInstance() {
		return new CldGeoCoderAPI();
    }
	
	
	/**
	 * 设置需要的地址精度
	 */
    public void setAddrLevel(int level){
    	// Writes the inherited detailLevel field directly, with no range check on the level.
    	detailLevel = level;
    }
	
	/**
	 * Set a Listener for GeoOrig event
	 */
	public void setOnGetDistrictResultListener( OnGetDistrictResultListener listener ) {
		districtListener = listener;
	}
	
	/**
	 * Set a Listener for GeoOrig event
	 */
	public void setOnGetGeoCodeResultListener( CldOnGetGeoCoderResultListener listener ) {
		geoCoderListener = listener;
	}


	@Override
	public void onGeoCodeResult(AbsGeoCodeResult result) {
		// No caching here, unlike the bus-line adapter: the result is only forwarded.
		if (geoCoderListener != null) {
			CldGeoCodeResult geoCodeResult = null;
			if (result != null && result instanceof CldGeoCodeResult) {
				geoCodeResult = (CldGeoCodeResult)result;
				geoCoderListener.onGetGeoCodeResult(geoCodeResult);
			} else {
				// A result of the wrong type is reported as null rather than dropped, so the
				// listener is still called once for each result.
				geoCoderListener.onGetGeoCodeResult(null);
			}
		}
	}

	@Override
	public void onReverseGeoCodeResult(AbsReverseGeoCodeResult result) {
		if (geoCoderListener != null) {
			CldReverseGeoCodeResult reverseGeoCodeResult = null;
			if (result != null && result instanceof CldReverseGeoCodeResult) {
				reverseGeoCodeResult = (CldReverseGeoCodeResult)result;
				geoCoderListener.onGetReverseGeoCodeResult(reverseGeoCodeResult);
			} else {
				// Reverse results follow the same rule, with null standing for a missing or
				// wrong-typed result.
				geoCoderListener.onGetReverseGeoCodeResult(null);
			}
		}
	}
	
	@Override
	public void onDistrictResult(int errCode, DistrictResult result) {
		if (districtListener != null) {
			// The error code and district result are forwarded unchanged, with no type check.
			districtListener.onGetDistrictResult(errCode, result);
		}
	}
	
	
	@Override
	public void destroy() {
		geoCoderListener = null;
		districtListener = null;
		super.destroy();
	}
}
