/*
 * Launches an external navigation app through ACTION_VIEW intents built from the caller's points,
 * names and vehicle data. The route and location calls convert coordinates with
 * CoordinateConverter and write them as whole numbers into a URI. The vehicle route call instead
 * serializes a ProtHYNavi object with Gson and targets its own package. Each launcher catches
 * ActivityNotFoundException and shows a toast instead of throwing, so a true result means the
 * intent was built, not that an app opened.
 */
package com.belbetra.mapapi.navi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.util.CoordinateConverter;
import com.belbetra.nv.location.CldCoordUtil;
import com.belbetra.utils.CldPackage;
import com.belbetra.view.CldToast;

/**
 * 唤醒导航
 *
 */
public class CldMapNavigation {

	/**
	 * 唤醒导航
	 * @param option 导航参数
	 * @param context 上下文
	 * @return 终点为空时返回false，否则返回true
	 */
	public static boolean openCldMapNavi(NaviParaOption option, Context context) {
		LatLng startPoint = option.getStartPoint();
		LatLng endPoint = option.getEndPoint();
		String startName = option.getStartName();
		String endName = option.getEndName();
		// The start point is optional: it is converted only when present, and a null start selects
		// the URI form without saddr.
		if (startPoint != null) {
			startPoint = CoordinateConverter.LatLngConvertCld(startPoint);
		}
		if (endPoint != null) {
			endPoint = CoordinateConverter.LatLngConvertCld(endPoint);
			Uri uri;
			if (startPoint != null) {
				// Coordinates are cast to int, so any fractional part left after conversion is
				// dropped; the end name is URI-encoded into n.
				uri = Uri.parse("navione://www.kldlk.com/?f=d&saddr="
						+ (int)startPoint.longitude + "," + (int)startPoint.latitude
						+ "&daddr=" + (int)endPoint.longitude + "," + (int)endPoint.latitude
						+ "&type=careland&n=" + Uri.encode(endName) + "&c=16&hl=zh-cn&logo=1");			
			} else {
				uri = Uri.parse("navione://www.kldlk.com/?f=d&daddr="
						+ (int)endPoint.longitude + "," + (int)endPoint.latitude
						+ "&type=careland&n=" + Uri.encode(endName) + "&c=16&hl=zh-cn&logo=1");
			}
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				CldToast.makeText(context, "\u672a\u5b89\u88c5\u5e94\u7528\u7a0b\u5e8f\uff01", Toast.LENGTH_LONG).show();
			}			
			// True is returned once an end point exists, whether or not an activity was found for
			// the intent.
			return true;			
		}
		return false;
	}

	/**
	 * 唤醒搜索
	 * @param queryStr 搜索关键字
	 * @param context 上下文
	 * @return 始终返回true
	 */
	public static boolean openCldMapSearch(String queryStr, Context context) {
		// queryStr is appended encoded. The 0,0 location is fixed, so the search relies only on the
		// q value.
		Uri uri = Uri.parse("geo:0,0?q=" + Uri.encode(queryStr));
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setPackage("cld.navi.mainframe");
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			CldToast.makeText(context, "\u672a\u5b89\u88c5\u5e94\u7528\u7a0b\u5e8f\uff01", Toast.LENGTH_LONG).show();
		}
		return true;
	}

	/**
	 * 唤醒定位点
	 * @param latLng 定位点
	 * @param name 地点名称
	 * @param context 上下文
	 * @return 坐标类型无效时返回false，否则返回true
	 */
	public static boolean openCldMapLocation(LatLng latLng, String name, Context context) {
		// latLng must be non-null. A coordinate type of 0 ends the call with false, type 1 is
		// converted, and any other type is used unchanged.
		int coordType = CldCoordUtil.getCoordType(latLng.latitude, latLng.longitude);
		if (coordType == 0) {
			return false;
		}
		if (1 == coordType) {
			latLng = CoordinateConverter.LatLngConvertCld(latLng);			
		}
		// Longitude comes before latitude, both truncated to int, and name is appended as given.
		Uri uri = Uri.parse("geo:" + (int)latLng.longitude + "," + (int)latLng.latitude + "," + name + 
				"?z=15,type=careland,logo=2");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// Unlike openCldMapNavi, the intent is bound to a fixed package, so only that app can
		// receive it.
		intent.setPackage("cld.navi.mainframe");
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			CldToast.makeText(context, "\u672a\u5b89\u88c5\u5e94\u7528\u7a0b\u5e8f\uff01", Toast.LENGTH_LONG).show();
		}
		return true;
	}

	/**
	 * 唤醒导航并按车辆参数规划路线
	 * @param option 导航参数
	 * @param context 上下文
	 * @return 终点为空时返回false，否则返回true
	 */
    public static boolean openCldHYMapNavi(NaviHYParaOption option, Context context) {
        LatLng startPoint = option.getStartPoint();
        LatLng endPoint = option.getEndPoint();
        String startName = option.getStartName();
        String endName = option.getEndName();
        // An end point is required; without it nothing is built or launched.
        if (endPoint == null) {
        	return false;
        }
        ProtHYNavi hyNavi = new ProtHYNavi();
        hyNavi.pkgname = CldPackage.getPackageName();
        hyNavi.apptag = "";
        hyNavi.jump = "routeres";
        ProtHYNaviParm hyparam = new ProtHYNaviParm();
        // Empty or null names and a missing start point become empty strings, so every key stays
        // in the JSON, since Gson leaves out null fields by default.
        if (TextUtils.isEmpty(startName)) {
        	hyparam.stname = "";        	
        } else {
        	hyparam.stname = startName;
        }
        if (startPoint == null) {
        	hyparam.stlat = "";        	        	
        	hyparam.stlon = "";
        } else {
        	// Unlike the other launchers, these coordinates are not converted and are sent as full
        	// decimal strings.
        	hyparam.stlat = startPoint.latitude + "";        	
        	hyparam.stlon = startPoint.longitude + "";
        }
        if (TextUtils.isEmpty(endName)) {
        	hyparam.etname = "";        	
        } else {
        	hyparam.etname = endName;
        }
        hyparam.etlat = endPoint.latitude + "";        	        	
        hyparam.etlon = endPoint.longitude + "";
        // 车辆尺寸与重量保留一位小数，未设置时传空串
        hyparam.length = (option.length <= 0) ? "" : (Math.round(option.length * 10) / 10.0F) + "";
        // For example, a width of 2.46 gives Math.round(24.6f) = 25 and 25 / 10.0F = 2.5, which is
        // sent as "2.5"; a width of 0 or less is sent as "".
        hyparam.width = (option.width <= 0) ? "" : (Math.round(option.width * 10) / 10.0F) + "";
        hyparam.height = (option.height <= 0) ? "" : (Math.round(option.height * 10) / 10.0F) + "";
        hyparam.weight = (option.weight <= 0) ? "" : (Math.round(option.weight * 10) / 10.0F) + "";
        if (TextUtils.isEmpty(option.no)) {
        	hyparam.no = "";        	
        } else {
        	hyparam.no = option.no;        	
        }        
        hyNavi.param = hyparam;
        // The whole ProtHYNavi object, including its param, is written as JSON after param=.
        Uri uri = Uri.parse("navione://stdcall=rp&param=" + new Gson().toJson(hyNavi));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.belbetra.nv.h");
        try {
        	context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        	CldToast.makeText(context, "\u672a\u5b89\u88c5\u5e94\u7528\u7a0b\u5e8f\uff01", Toast.LENGTH_LONG).show();
        }
        return true;
    }
}
