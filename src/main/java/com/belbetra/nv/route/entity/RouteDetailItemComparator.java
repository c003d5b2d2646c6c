package com.belbetra.nv.route.entity;

import java.util.Comparator;

/**
 * Orders route detail items by RouteDetailItem.compareTo: higher-ranked road types first, and on
 * equal rank the higher priority first.
 */
public class RouteDetailItemComparator implements Comparator<RouteDetailItem> {

	@Override
	public int compare(RouteDetailItem lhs, RouteDetailItem rhs) {
		return lhs.compareTo(rhs);
	}
}
