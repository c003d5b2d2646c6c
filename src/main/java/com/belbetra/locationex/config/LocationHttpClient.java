/*
 * Sends location requests over HTTP and turns the encrypted replies into LocationInfo. encode
 * encrypts with AesZlibCipher and maps each byte to one ISO-8859-1 character. requestLocation
 * turns the string back into the same bytes, posts it, and decrypts the reply with the same
 * cipher. A status-1 reply becomes a LocationInfo, which is returned only if LocationService
 * accepts it. The static base URL and override flag are shared by every instance and by
 * getReportUrl.
 */
package com.belbetra.locationex.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.belbetra.location.CldLocationManager;
import com.belbetra.locationex.LocationInfo;
import com.belbetra.locationex.LocationService;
import com.belbetra.locationex.LocationSettings;
import com.belbetra.locationex.util.AesZlibCipher;
import com.belbetra.locationex.util.LocationUtils;
import com.belbetra.locationex.protocol.LocationRequest;
import com.belbetra.locationex.protocol.LocationResponse;
import com.belbetra.locationex.protocol.LocationResult;
import com.belbetra.log.CldLog;
import com.belbetra.net.CldHttpClient;

import java.io.UnsupportedEncodingException;

public class LocationHttpClient implements LocationApi {

	/**
	 * After an override, the request URL is baseUrl unchanged and the report URL is baseUrl plus
	 * "u", both without the ak parameter. setBaseUrl changes the base but leaves the flag alone.
	 */
	public static void setBaseUrlOverride(String baseUrlOverride) {
		LocationHttpClient.baseUrl = baseUrlOverride;
		urlOverridden = true;
	}

	private static String baseUrl = "http://api.location.example/api/v1/";
	private static boolean urlOverridden = false;
	private Context context;// 上下文
	private LocationService locationService;

	public LocationHttpClient(LocationService locationService,
			Context context, ConnectivityManager connManager) {
		this.locationService = locationService;
		this.context = context;
		// Field initializers run before the constructor body, so apiSecret already holds its value
		// when the cipher is built.
		this.crypto = new AesZlibCipher(apiSecret);
	}

	@Override
	public String toJson(LocationRequest request) {
		return new Gson().toJson(request);
	}

	private String getUrl() {
		if (urlOverridden) {
			return baseUrl;
		} else {
			return baseUrl + "locinfo/transparent?ak=" + LocationSettings.tag;
		}
	}

	public static String getReportUrl() {
		if (urlOverridden) {
			return baseUrl + "u";
		} else {
			return baseUrl + "locinforeport/transparent?ak="
					+ LocationSettings.tag;
		}

	}

	public static void setBaseUrl(String url) {
		LocationHttpClient.baseUrl = url;
	}

	private String apiSecret = "YOUR_API_SECRET_"; // AES needs a 16-byte key
	private AesZlibCipher crypto;

	// 通用的请求定位方法
	@Override
	public LocationInfo requestLocation(String jsonParam) throws UnsupportedEncodingException {
		// 参数检查
		if (context == null)
			return null;
		long beginTime = LocationUtils.now();
		// The attempt time is recorded before posting, so it is set even when the request then
		// fails.
		locationService.setLastLocationTime(LocationUtils.now());
		String url = getUrl();
		byte[] respBytes = CldHttpClient
				.postb(url, jsonParam.getBytes("iso8859-1"), false, true);
		CldLog.d("request loc url: " + url);
		if(CldLocationManager.isGpsLogEnable()){
			CldLocationManager.log("[nlpreqtime]"
					+ (LocationUtils.now() - beginTime) + "\r\n", true);
		}else{
			CldLog.d("[nlpreqtime]"
					+ (LocationUtils.now() - beginTime) );
		}

		// A null body, or one shorter than five bytes, counts as no reply.
		if (respBytes != null &&respBytes.length>=5) {
			// A body starting with {"err is an error reply and is not encrypted
			if (123==respBytes[0]&&34==respBytes[1]&&101==respBytes[2]&&114==respBytes[3]&&114==respBytes[4]) {
				Log.e("CLDLOC", new String(respBytes));
				return null;
			}
			respBytes = crypto.decrypt(respBytes);
		} else {
			if(CldLocationManager.isGpsLogEnable()){
				CldLocationManager.log("[nlpreqres] null !!!\r\n", true);
			}else{
				CldLog.d("[nlpreqres] null !!!");
			}
			return null;
		}
		// decrypt can give null, which ends the request here.
		if (respBytes == null) {
			Log.e("CLDLOC", "[nlpreqres] strResp!!!");
			return null;
		}
		LocationUtils.logDebug(new Object[]{"default locationService resp:", respBytes});
		if(CldLocationManager.isGpsLogEnable()){
			CldLocationManager.log("[nlpreqres]" + new String(respBytes) + "\r\n", true);
		}else{
			CldLog.d("[nlpreqres]" + new String(respBytes));
		}

		LocationInfo bean = new LocationInfo();
		LocationResponse response = new Gson().fromJson(new String(respBytes),
				LocationResponse.class);
		int status = response.getStatus();
		CldLog.d("status: " + status);
		// Any status other than 1 falls through and returns null.
		if (status == 1) {
			// 定位成功
			LocationResult result = response.getResult();

			bean.setLon(result.getLng());
			bean.setLat(result.getLat());
			bean.setAccuracy(result.getRadius());
			bean.setType(String.valueOf(result.getType()));
			bean.setAdcode(result.getAddress().getAdcode());
			bean.setProvince(result.getAddress().getProvince());
			bean.setCity(result.getAddress().getCity());
			bean.setDistrict(result.getAddress().getDistrict());
			String address = "";
			String city = result.getAddress().getCity();
			if(city == null){
				city = "";
			}
            // A null city became "", and contains("") is true, so any non-empty full address is
            // used. Otherwise the first POI address is tried, and "" is left if there are no POIs.
            boolean addressHasCity = (!TextUtils.isEmpty(result.getAddress().getAddress()) && result.getAddress().getAddress().contains(city));
			if(!addressHasCity){
				try {
					address = result.getAddress().getPois().get(0).getAddress();
				} catch (Exception e) {
				}
			}else{
				address = result.getAddress().getAddress();
			}
			// An address that mentions the city is cut after its last "号", so "A市B路12号C大厦" becomes
			// "A市B路12号". Otherwise the address is rebuilt from province, city, district and road
			// name.
			if(!TextUtils.isEmpty(address) && address.contains(city)){
				int i = address.lastIndexOf("号");
				if(i > 0){
					address = address.substring(0, i + 1);
				}
			}else{
				if (TextUtils.isEmpty(result.getAddress().getProvince())) {
					address = city;
				} else {
					address = result.getAddress().getProvince()
							+ city;
				}

				address += result.getAddress().getDistrict();
				try {
					String road = result.getAddress().getRoad().getName();
					if (!TextUtils.isEmpty(road)) {
						address += road;
					}
				} catch (Exception e) {
				}
			}

            bean.setAddress(address);
			bean.setTime(LocationUtils.now());
			// The bean is returned only if LocationService accepts it. A rejected bean yields
			// null.
			if(locationService.isValidLocation(bean)){
				return bean;
			}
		} 
		return null;
	}

	@Override
	public String encode(String data) {
		try {
			return new String(crypto.encrypt(data.getBytes("iso8859-1")),
					"iso8859-1");
		} catch (Exception e) {
			LocationUtils.logException(e);
		}
		return null;
	}
}
