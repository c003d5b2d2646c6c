/*
 * Geometry helpers for HPDefine.HPWPoint values: min and max over long arrays, the metre distance
 * between two points through the platform math API, and a point-in-polygon test. isPointInPolygon
 * copies the usable vertices into coordinate arrays and hands them to the ray-crossing routine.
 */
package com.belbetra.nv.geometry;

import com.belbetra.nv.env.CldNvBaseEnv;

import hmi.packages.HPDefine;

import java.util.ArrayList;

public class GeometryUtils {
	
    public static long max(long[] values) {
        // Needs at least one element, since index 0 seeds the result.
        long max = values[0];
        for (int i = 0; i < values.length; i++) {
            if (values[i] > max) max = values[i];
        }
        return max;
    }

    public static long min(long[] values) {
        long min = values[0];
        for (int i = 0; i < values.length; i++) {
            if (values[i] < min) min = values[i];
        }
        return min;
    }
    
	/**
	 * Each argument is a whole point. The method returns -1 if either is null, otherwise the
	 * absolute length in metres, with coordinates cut to int.
	 */
	public static int getDistance(HPDefine.HPWPoint getLng, HPDefine.HPWPoint getLat) {
		if (getLng == null || getLat == null) {
			return -1;
		}
		return Math.abs((int) CldNvBaseEnv.getHpSysEnv().getMathAPI()
				.getLengthByMeter((int)getLng.x, (int)getLng.y, (int)getLat.x, (int)getLat.y));
	}
	// 判断经纬度点是否在多边形线段之间
	public static boolean isPointInPolygon(HPDefine.HPWPoint point, ArrayList<HPDefine.HPWPoint> pts)
	{
		long lx = 0, ly = 0;
		long[] lonlats = new long[pts.size()];
		long[] latlats = new long[pts.size()];
		int i = 0;
		for (HPDefine.HPWPoint p : pts)
		{
			if (p == null)
			{
				continue;
			}
			// Vertices with a zero coordinate are skipped like nulls. i counts the kept vertices,
			// so only the first i array slots are passed on.
			if (p.x == 0 || p.y == 0)
			{
				continue;
			}
			lx = p.x;
			ly = p.y;
			lonlats[i] = lx;
			latlats[i] = ly;
			i++;
		}

		return GeometryUtils.rayCrossing(i, lonlats, latlats, point.x, point.y);
	}

	/**
	 * 使用射线法，返回点是否在多边形内。 (point in polygon):返回点是否在多边形内，射线法，在内返回true，否则false 参数： 多边形边数、点的x坐标序列、点的y坐标序列、参考点x坐标、参考点y坐标
	 */
	private static boolean rayCrossing(int count, long[] plon, long[] plat, float lon, float lat)
	{
		boolean flag = false;
		// j trails i and starts at the last vertex, so the closing edge is tested too.
		for (int i = 0, j = count - 1; i < count; j = i++)
		{
			// An edge counts only if it straddles the horizontal line at lat, and each crossing to
			// the right of lon flips flag. For a square from 0 to 10 and the point (5,5), the
			// edges at x=0 and x=10 straddle, only x=10 lies right of 5, so flag flips once and
			// the point is inside.
			if (plat[i] > lat != plat[j] > lat)
			{
				double tplon = (double) ((plon[j] - plon[i]) * (lat - plat[i]) / (plat[j] - plat[i]) + plon[i]);
				if (lon < tplon)
					flag = !flag;
			}
		}
		return flag;
	}
}
