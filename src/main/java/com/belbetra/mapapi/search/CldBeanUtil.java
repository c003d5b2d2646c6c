/*
 * Converts a POI record from the search engine into a CldPoiInfo. It builds the address from the
 * parent district name, copies the position and name, picks a uid, adds one routing point, and
 * measures the distance from a reference point. It also reads floor and road numbers from the
 * detail address suffix after its last '@'. The shorter overloads pass null for the missing detail
 * or location.
 */
package com.belbetra.mapapi.search;

import android.text.TextUtils;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.search.app.model.CldSearchSpec.CldPoiInfo;
import com.belbetra.utils.CldNumber;

import hmi.packages.HPPOISearchAPI.HPPOI;
import hmi.packages.HPPOISearchAPI.HPPOIDescription;
import hmi.packages.HPPOISearchAPI.HPPOIDetail;
import hmi.packages.HPSysEnv;

/**
 * SDK 内部转换工具
 *
 */
public class CldBeanUtil {

	/**
	 * 转换成poi数据对象
	 * 
	 * @param sysEnv
	 *            主引擎指针
	 * @param hppoi
	 *            POI 主信息对象
	 * @param poiDescription
	 *            POI 描述信息对象
	 * @return poi
	 */
	public static CldPoiInfo convertHppoi2PoiInfo(HPSysEnv sysEnv,
			HPPOI hppoi, HPPOIDescription poiDescription,
			HPPOIDetail poiDetail,
			boolean isDetailAdress,
			LatLng location) {
		CldPoiInfo poiInfo = new CldPoiInfo();
		// With no POI or environment, an empty info object is returned.
		if (hppoi == null || sysEnv == null) {
			return poiInfo;
		}
		long parentId = CldSearchUtils.getParentDistrictID(sysEnv,hppoi.DistrictID);
		String parentname = CldSearchUtils.getDistrictName(sysEnv,(int)parentId);
		StringBuilder stringBuilder = new StringBuilder();
		// When isDetailAdress is false, poiDescription is read without a null check, so those
		// callers must supply it.
		if(isDetailAdress){
			stringBuilder.append(parentname).append(CldSearchUtils.getDistrictName(sysEnv,hppoi.DistrictID));
		}else{
			stringBuilder.append(parentname).append(poiDescription.uiDistrictName);
		}
		poiInfo.address = stringBuilder.toString();
		poiInfo.city = parentname;
		poiInfo.location.latitude = hppoi.Y;
		poiInfo.location.longitude = hppoi.X;
		poiInfo.name = hppoi.Name;
		// The uid is taken from the description's lUID when positive, else from the detail's
		// UniqueID when positive, else it is "0".
		if (poiDescription != null && poiDescription.lUID > 0) {
			poiInfo.uid = poiDescription.lUID+"";
		}else{
			if(poiDetail != null && poiDetail.UniqueID > 0){
				poiInfo.uid = poiDetail.UniqueID+"";
			}else{
				poiInfo.uid = "0";
			}
		}
		// The navigation point is used only when both NaviX and NaviY are positive; otherwise the
		// POI's own point is used.
		if (hppoi.NaviX > 0 && hppoi.NaviY > 0) {
			LatLng routeLatLng = new LatLng();
			routeLatLng.latitude = hppoi.NaviY;
			routeLatLng.longitude = hppoi.NaviX;
			poiInfo.routingLatLngs.add(routeLatLng);
		} else {
			LatLng routeLatLng = new LatLng();
			routeLatLng.latitude = hppoi.Y;
			routeLatLng.longitude = hppoi.X;
			poiInfo.routingLatLngs.add(routeLatLng);
		}
		double distance = 0;
		// A null location uses the two-argument distance; otherwise the reference coordinates are
		// cast to int, dropping any fraction.
		if (location == null) {
			distance = CldSearchUtils.getDistances(hppoi.X, hppoi.Y);
		} else {
			distance = CldSearchUtils.getDistances(hppoi.X, hppoi.Y, 
					(int)location.longitude,(int)location.latitude);
		}
		poiInfo.distance = (int) distance;
		poiInfo.typeCode = hppoi.TypeCode;

		if (poiDetail != null && !TextUtils.isEmpty(poiDetail.Address)) {
			String detailAddress = poiDetail.Address;
			// Example: an address ending "@3,1,25,900" gives ground 3, underground 1, floorId 25
			// and roadId 900. An '@' as the last character, or fewer than four parts, leaves these
			// fields unset.
			int mark = detailAddress.lastIndexOf("@");
			if (mark >= 0 && (mark + 1) < detailAddress.length()) {
				// 地上层数，地下层数，楼范围ID，道路ID
				String[] extDatas = detailAddress.substring(mark + 1,detailAddress.length()).split(",");
				if (extDatas != null && extDatas.length >= 4) {
					poiInfo.groundFloorCount = CldNumber.parseInt(extDatas[0]);
					poiInfo.underGroundFloorCount = CldNumber.parseInt(extDatas[1]);
					poiInfo.floorId = CldNumber.parseInt(extDatas[2]);
					poiInfo.roadId = CldNumber.parseInt(extDatas[3]);
				}
			}
		}
		return poiInfo;
	}

	public static CldPoiInfo convertHppoi2PoiInfo(HPSysEnv hpSysEnv,HPPOI hPPOI,
			HPPOIDescription hPPOIDescription, boolean isDetailAdress, LatLng location) {
		// Passes a null detail, so the uid comes from the description or falls back to "0".
		return convertHppoi2PoiInfo(hpSysEnv, hPPOI, hPPOIDescription, null, isDetailAdress, location);
	}

	public static CldPoiInfo convertHppoi2PoiInfo(HPSysEnv hpSysEnv,HPPOI hPPOI,
			HPPOIDescription hPPOIDescription,HPPOIDetail hPPOIDetail,
			boolean isDetailAdress) {
		return convertHppoi2PoiInfo(hpSysEnv, hPPOI, hPPOIDescription, hPPOIDetail, isDetailAdress, null);
	}

	public static CldPoiInfo convertHppoi2PoiInfo(HPSysEnv hpSysEnv,HPPOI hPPOI,
			HPPOIDescription hPPOIDescription, boolean isDetailAdress) {
		// Goes through the overload above, so both detail and location are null.
		return convertHppoi2PoiInfo(hpSysEnv, hPPOI, hPPOIDescription, isDetailAdress, null);
	}

}
