package com.belbetra.mapapi.search.poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.model.SearchPattern;
import com.belbetra.mapapi.search.CldModelUtil;
import com.belbetra.mapapi.search.app.api.CldPoiCitySearchOption;
import com.belbetra.mapapi.search.app.model.CldSearchResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import stubs.server.OnlineServer;

/**
 * The app's POI search, answered by the loopback stand-in from its places file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CldPoiSearchTest {

	private CldSearchResult result;

	@Test
	public void aCitySearchWithAnIndexRangeGetsOnlyThatRange() throws Exception {
		OnlineServer.start();
		PoiSearchTest.pointSearchAt(OnlineServer.baseUrl());
		CldModelUtil.SEARCH_FOR_SDK = false;
		try {
			CldPoiSearch search = CldPoiSearch.newInstance();
			search.setOnPoiSearchListner((code, found) -> result = found);
			CldPoiCitySearchOption option = new CldPoiCitySearchOption();
			option.keyword = "站";
			option.city = "深圳";
			option.location = new LatLng(22.5, 114.0);
			option.searchPattern = SearchPattern.SEARCH_ONLINE;
			// Three places match; the range from index 1 up to, not including, 2 holds one.
			search.searchInCity(option, 1, 2);
			PoiSearchTest.waitFor(() -> result != null);
			assertNotNull(result);
			assertEquals(1, result.pois.size());
		} finally {
			CldModelUtil.SEARCH_FOR_SDK = true;
		}
	}
}
