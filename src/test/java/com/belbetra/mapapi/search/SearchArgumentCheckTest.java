package com.belbetra.mapapi.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.model.LatLngBounds;
import com.belbetra.mapapi.search.exception.IllegalSearchArgumentException;
import com.belbetra.mapapi.search.geocode.GeoCodeOption;
import com.belbetra.mapapi.search.geocode.GeoCoder;
import com.belbetra.mapapi.search.geocode.ReverseGeoCodeOption;
import com.belbetra.mapapi.search.poi.PoiBoundSearchOption;
import com.belbetra.mapapi.search.poi.PoiSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Searches refuse unusable arguments with IllegalSearchArgumentException before any request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchArgumentCheckTest {

	private interface Search {
		void run() throws IllegalSearchArgumentException;
	}

	private static void assertRefused(String message, Search search) {
		try {
			search.run();
			fail("no IllegalSearchArgumentException");
		} catch (IllegalSearchArgumentException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void boundSearchNeedsBothCorners() {
		final PoiSearch poiSearch = PoiSearch.newInstance();
		final PoiBoundSearchOption option = new PoiBoundSearchOption();
		option.keyword = "park";
		assertRefused("Illegal option,lstOfLatLng is not available", () -> poiSearch.searchInBound(option));
		option.latLngBounds = new LatLngBounds();
		option.latLngBounds.southwest = null;
		assertRefused("Illegal option,lstOfLatLng is not available", () -> poiSearch.searchInBound(option, 0, 10));
	}

	@Test
	public void geocoderNeedsAddressCityAndNonZeroPoint() {
		final GeoCoder geoCoder = GeoCoder.newInstance();
		assertRefused("geo address is null", () -> geoCoder.geocode(new GeoCodeOption()));
		assertRefused("district city is null", () -> geoCoder.district(null));
		final ReverseGeoCodeOption reverse = new ReverseGeoCodeOption();
		reverse.location = new LatLng(22.5, 0);
		assertRefused("Point is null,please input a point to seach.", () -> geoCoder.reverseGeoCode(reverse));
	}
}
