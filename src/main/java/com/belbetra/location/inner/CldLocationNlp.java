package com.belbetra.location.inner;

import android.content.Context;

import com.belbetra.location.CldLocation;
import com.belbetra.location.CldLocationClient;
import com.belbetra.location.CldLocationOption;
import com.belbetra.location.ICldLocationChangeListener;
import com.belbetra.location.ICldLocationListener;

public class CldLocationNlp {

	/**
	* 内部定位变量
	*/
	private CldLocationClient client = null; 
	/**
	 * Static. When set before construction, every method delegates to it and the internal client
	 * is only created, never started.
	 */
	private static ICldLocationNetwork nlpInterface;
	private ICldLocationChangeListener changeListener = null;
	private String province = null;
	private String city = null;
	private long lastLocationTime = 0;
	
	public CldLocationNlp(Context context, ICldLocationChangeListener listener) {
		client = new CldLocationClient(context);
		if (nlpInterface != null) {
			nlpInterface.init(context, listener);
		} else {
			// Fallback path: location mode 2 with a 30000 ms network scan span, and results go to
			// the registered listener below.
			CldLocationOption locOption = new CldLocationOption();
			locOption.setLocationMode(CldLocationOption.LOCATION_MODE_NETWORK);
			locOption.setNetworkScanSpan(30000);
			client.setLocOption(locOption);
			client.registerLocationListener(new CldLocationListener());
			changeListener = listener;
		} 
	}
	
	public void start() {
		if (nlpInterface != null) {
			nlpInterface.start();
		} else {
			if (client != null) {
				client.start();
			}
		}
	}
	
	public void stop() {
		if (nlpInterface != null) {
			nlpInterface.stop();
		} else {
			if (client != null) {
				client.stop();
			}
		}
	}
	
	public String getCity() {
		if (nlpInterface != null) {
			return nlpInterface.getCity();
		} else {
			return city;
		}
	}
	
	public String getProvince() {
		if (nlpInterface != null) {
			return nlpInterface.getProvince();
		} else {
			return province;
		}
	}
	
	/**
	 * 判断网据是否有效
	 */
    public boolean isValid() {
    	if (nlpInterface != null) {
    		return nlpInterface.isValid();
    	} else {
	    	//有效期为1分钟
	    	return (System.currentTimeMillis() - lastLocationTime <= 60000);
    	} 	
    }
    
    /**
     * Only changes the internal client's option object, and never touches nlpInterface.
     */
    public void setLocationMode(int mode) {
    	if (client != null) {
			CldLocationOption locOption = client.getLocOption();
			if (locOption != null) {
				locOption.setLocationMode(mode);
			}
		}
    }
    
	public class CldLocationListener implements ICldLocationListener {

		private CldLocationListener() {}
		
		@Override
		public void onReceiveLocation(CldLocation location) {
			
			// Only results with error code 0 update city, province and timestamp and notify the
			// listener.
			if (location != null && location.getErrCode() == 0) {
				double lat = location.getLatitude();
				double lng = location.getLongitude();
				float accuracy = location.getAccuracy();
				String city = location.getCity();
				String province = location.getProvince();
				setProvince(CldLocationNlp.this, province);
				setCity(CldLocationNlp.this, city);
				setLastLocationTime(CldLocationNlp.this, System.currentTimeMillis());
				
				if (getChangeListener(CldLocationNlp.this) != null) {
					// Type 2 with the remaining arguments zeroed.
					getChangeListener(CldLocationNlp.this).onLocationChange(2,
							lat, lng, (int)accuracy, 0.0d, 0.0f, 0, 0.0f);
				}
			}
		}
	}

	/**
	 * Static accessors let the inner listener write the outer instance's fields.
	 */
	public static ICldLocationChangeListener getChangeListener(CldLocationNlp locationNlp) {
		return locationNlp.changeListener;
	}

	public static void setCity(CldLocationNlp locationNlp, String city) {
		locationNlp.city = city;
	}

	public static void setProvince(CldLocationNlp locationNlp, String province) {
		locationNlp.province = province;
	}

	public static void setLastLocationTime(CldLocationNlp locationNlp, long lastLocationTime) {
		locationNlp.lastLocationTime = lastLocationTime;
	}

	public static void setNlpInterface(ICldLocationNetwork nlpInterface) {
		CldLocationNlp.nlpInterface = nlpInterface;
	}
}
