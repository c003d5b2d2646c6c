package com.belbetra.mapapi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.model.LatLngBounds;
import com.belbetra.mapapi.search.CldModelUtil;
import com.belbetra.ols.module.search.parse.ProtCommon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Coordinates: degrees against CLD units (degrees x 3600000), the search wire scale, distance,
 * polygon containment and the parcelled bounds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CoordinateRulesTest {

	@Test
	public void degreesAndCldUnitsConvertBothWaysInsideChinaOnly() {
		LatLng cld = CoordinateConverter.LatLngConvertCld(new LatLng(22.5, 114.0));
		assertEquals(81000000.0, cld.latitude, 0.5);
		assertEquals(410400000.0, cld.longitude, 0.5);
		// Converting again does not scale twice.
		assertEquals(81000000.0, CoordinateConverter.LatLngConvertCld(cld).latitude, 0.5);

		LatLng back = CoordinateConverter.CldConverLatLng(new LatLng(81000000, 410400000));
		assertEquals(22.5, back.latitude, 1e-9);
		assertEquals(114.0, back.longitude, 1e-9);

		// Outside the box (here Paris) values are copied unchanged.
		LatLng paris = CoordinateConverter.LatLngConvertCld(new LatLng(48.85, 2.35));
		assertEquals(48.85, paris.latitude, 1e-9);
		assertEquals(2.35, paris.longitude, 1e-9);
	}

	@Test
	public void searchWireScaleIsCldUnitsOverThreePointSix() {
		ProtCommon.GeoPoint p = CldModelUtil.convertLatlng2Shape(new LatLng(31.2, 121.5));
		assertEquals(31200000, p.y);
		assertEquals(121500000, p.x);
		LatLng ll = CldModelUtil.coordinate(new LatLng(p.y * 3.6, p.x * 3.6));
		assertEquals(31.2, ll.latitude, 1e-6);
		assertEquals(121.5, ll.longitude, 1e-6);
	}

	@Test
	public void distanceIsMetresBetweenDegreePointsAndZeroInsideAFence() {
		assertEquals(1027.0, DistanceUtil.getDistance(new LatLng(22.5, 114.0), new LatLng(22.5, 114.01)), 2.0);
		ArrayList<LatLng> fence = new ArrayList<LatLng>(Arrays.asList(new LatLng(22.5, 114.0),
				new LatLng(22.5, 114.02), new LatLng(22.52, 114.02), new LatLng(22.52, 114.0)));
		assertEquals(0.0, DistanceUtil.toFenceDistance(new LatLng(22.51, 114.01), fence), 0);
		// Outside, the distance to the nearest edge: here 0.01 degree of latitude south of it.
		assertEquals(1112.0, DistanceUtil.toFenceDistance(new LatLng(22.49, 114.01), fence), 2.0);
	}

	@Test
	public void polygonContainsOnlyInnerPoints() {
		List<LatLng> square = Arrays.asList(new LatLng(22.0, 113.0), new LatLng(22.0, 114.0),
				new LatLng(23.0, 114.0), new LatLng(23.0, 113.0));
		assertTrue(SpatialRelationUtil.isPolygonContainsPoint(square, new LatLng(22.5, 113.5)));
		assertFalse(SpatialRelationUtil.isPolygonContainsPoint(square, new LatLng(24.0, 113.5)));
	}

	@Test
	public void boundsKeepTheirCornersThroughAParcel() {
		LatLngBounds bounds = new LatLngBounds();
		bounds.northeast = new LatLng(23.0, 114.0);
		bounds.southwest = new LatLng(22.0, 113.0);
		Parcel parcel = Parcel.obtain();
		bounds.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		LatLngBounds copy = LatLngBounds.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		assertEquals(23.0, copy.northeast.latitude, 0);
		assertEquals(114.0, copy.northeast.longitude, 0);
		assertEquals(22.0, copy.southwest.latitude, 0);
		assertEquals(113.0, copy.southwest.longitude, 0);
	}
}
