/*
 * Tests whether a point lies inside a polygon by converting the point and every vertex into
 * HPWPoint values and passing them to GeometryUtils.isPointInPolygon. After conversion with
 * CoordinateConverter.LatLngConvertCld, latitude goes into x and longitude into y.
 */
package com.belbetra.mapapi.util;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.nv.geometry.GeometryUtils;
import com.belbetra.nv.location.CldCoordUtil;

import hmi.packages.HPDefine;

import java.util.ArrayList;
import java.util.List;

public class SpatialRelationUtil {

	public static boolean isPolygonContainsPoint(List<LatLng> pList,
			LatLng point) {
		HPDefine.HPWPoint wpoint = new HPDefine.HPWPoint();
		if (point != null) {
			// Only coordinates for which getCoordType returns 1 are converted; otherwise, or for a
			// null point, the HPWPoint stays as constructed.
			if (1 == CldCoordUtil.getCoordType(point.latitude, point.longitude)) {
				LatLng cldPoint = CoordinateConverter
						.LatLngConvertCld(point);
				wpoint.x = (long) cldPoint.latitude;
				wpoint.y = (long) cldPoint.longitude;
			}
		}

		ArrayList<HPDefine.HPWPoint> plist = new ArrayList<HPDefine.HPWPoint>();
		for (int i = 0; i < pList.size(); i++) {
			HPDefine.HPWPoint pt = new HPDefine.HPWPoint();
			LatLng pt1 = pList.get(i);
			if (pt1 != null) {
				if (1 == CldCoordUtil.getCoordType(pt1.latitude,
						pt1.longitude)) {
					pt1 = CoordinateConverter.LatLngConvertCld(pt1);
					pt.x = (long) pt1.latitude;
					pt.y = (long) pt1.longitude;
				}
				// Null vertices are dropped, while vertices of another coordinate type are still
				// added unconverted.
				plist.add(pt);
			}
		}
		return GeometryUtils.isPointInPolygon(wpoint, plist);
	}

}
