package com.belbetra.nv.route;

import static org.junit.Assert.assertEquals;

import com.belbetra.nv.route.entity.RouteDetailItem;
import com.belbetra.nv.route.entity.RouteDetailItemComparator;

import hmi.packages.HPGuidanceAPI;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The order in which CldRoute picks main roads for its route summary: higher-ranked road types
 * first (type 2 ranks above 3, 4, 5, 1 and 0), and on equal rank the longer stretch (priority).
 */
public class RouteDetailItemComparatorTest {

	private static RouteDetailItem item(String name, int roadType, int priority) {
		RouteDetailItem item = new RouteDetailItem();
		item.guidanceInfo = new HPGuidanceAPI.HPGDRDInfo();
		item.guidanceInfo.eRoadType = (short) roadType;
		item.roadName = name;
		item.priority = priority;
		return item;
	}

	@Test
	public void ordersByRoadRankThenPriority() {
		List<RouteDetailItem> items = new ArrayList<RouteDetailItem>();
		items.add(item("local", 0, 900));
		items.add(item("ring-short", 3, 100));
		items.add(item("expressway", 2, 50));
		items.add(item("ring-long", 3, 800));
		items.add(item("street", 1, 300));
		items.add(item("urban", 5, 400));

		Collections.sort(items, new RouteDetailItemComparator());

		String[] order = new String[items.size()];
		for (int i = 0; i < order.length; i++) {
			order[i] = items.get(i).roadName;
		}
		assertEquals("[expressway, ring-long, ring-short, urban, street, local]",
				java.util.Arrays.toString(order));
	}
}
