/*
 * Measures straight-line distance between two points through the geometry engine, and the distance
 * from a point to a polygon fence. A ray-casting pass decides inside or outside while each edge's
 * nearest point gives the minimum. Edge math treats raw latitude and longitude as flat
 * coordinates.
 */
package com.belbetra.mapapi.util;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.nv.geometry.GeometryUtils;

import hmi.packages.HPDefine;

import java.util.ArrayList;

public class DistanceUtil {

    
    
    /**
     * 获取两点间直线距离
     * 
     * @param latLng1
     * @param latLng2
     * @return 
     *     若方法调用失败，返回-1，单位米
     */
	public static double getDistance(LatLng latLng1, LatLng latLng2){
		HPDefine.HPWPoint pt1 = new HPDefine.HPWPoint();
		HPDefine.HPWPoint pt2 = new HPDefine.HPWPoint();
		// A null point stays at the default HPWPoint, and a negative engine result is returned as
		// -1.
		if (latLng1 != null) {
			LatLng latlng1 =  CoordinateConverter.LatLngConvertCld(latLng1);
			pt1.x = (long) latlng1.longitude;
			pt1.y = (long) latlng1.latitude;
		}
		if (latLng2 != null) {
			LatLng latlng2 =  CoordinateConverter.LatLngConvertCld(latLng2);
			pt2.x = (long) latlng2.longitude;
			pt2.y = (long) latlng2.latitude;
		}
		int distance = GeometryUtils.getDistance(pt1, pt2);
		double disValue = -1;
		if(distance>=0){
			disValue = distance;
		}
		return disValue;
		
	}
	
   private static double pointToSegmentDist(LatLng p, LatLng s, LatLng e)
    {

       // This is the dot product of s→e and s→p. At or below 0 the projection falls before s; at
       // or above the squared length it falls past e; otherwise r is the fraction along the
       // segment. For example, s=(0,0), e=(0,10) and p=(3,5) in (lat, lng) give 50/100, so r = 0.5
       // and the foot is (0,5).
       double cross = (e.longitude - s.longitude) * (p.longitude - s.longitude) + (e.latitude - s.latitude) * (p.latitude - s.latitude);

        if (cross <= 0)
        {
            return getDistance(s, p);
        }

        // Squared segment length. When s equals e, both cross and segmentLengthSquared are 0, so
        // the earlier branch returns before any division.
        double segmentLengthSquared = (e.longitude - s.longitude) * (e.longitude - s.longitude) + (e.latitude - s.latitude) * (e.latitude - s.latitude);
        if (cross >= segmentLengthSquared)
        {
            return getDistance(e, p);
        }
        //投影点落在线段上

        double r = cross / segmentLengthSquared;
        double px,py;
        px = s.longitude + (e.longitude - s.longitude) * r;
        py = s.latitude + (e.latitude - s.latitude) * r;


        return getDistance(new LatLng(py, px), p);
    }

    //计算点到围栏的距离，若返回0则说明目标点在多边形内部，若有值则说明在外部
    public static double toFenceDistance(LatLng src, ArrayList<LatLng> amap) {
        double minDistance = Double.MAX_VALUE;
        int point_num = amap.size();
        int i, j;
        boolean oddNodes = false;

        // j trails i, so every edge, including the closing one from the last vertex back to the
        // first, is visited once. An empty fence returns Double.MAX_VALUE.
        for (i = 0, j = point_num - 1; i < point_num; j = i++) {
            LatLng point_i = amap.get(i);
            LatLng point_j = amap.get(j);

            // The straddle test runs first, so the division happens only when the two latitudes
            // differ. Each edge crossed east of src flips oddNodes, and an odd count means inside,
            // which is returned as 0.
            if (((point_i.latitude > src.latitude) != (point_j.latitude > src.latitude)) && (
                    src.longitude < (point_j.longitude - point_i.longitude) * (src.latitude - point_i.latitude) / (point_j.latitude - point_i.latitude) + point_i.longitude)) {
                oddNodes = !oddNodes;
            }

            double res = pointToSegmentDist(src,point_i, point_j);
            if (res < minDistance)
            {
                minDistance = res;
            }
        }

        if (oddNodes)
        {
            return 0;
        }

        return minDistance;
    }
}
