package com.belbetra.mapapi.search.poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belbetra.base.CldBase;
import com.belbetra.base.CldBaseParam;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.model.LatLngBounds;
import com.belbetra.mapapi.model.PoiInfo;
import com.belbetra.mapapi.model.SearchPattern;
import com.belbetra.mapapi.search.app.api.CldPluginsManager;
import com.belbetra.mapapi.search.app.api.CldPoiSearchOption;
import com.belbetra.mapapi.search.app.api.SearchInitParam;
import com.belbetra.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.belbetra.net.CldHttpClient;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.OnlineServer;

/**
 * POI search through the SDK entry PoiSearch, with the search domain pointed at loopback, and the
 * online to offline routing by SearchPattern.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PoiSearchTest {

	/** Offline plugin of the test: records the POI searches routed to it. */
	private static class RecordingPlugin extends AbsSearchOfflinePlugins {
		CldPoiSearchOption option;
		int errorCode = -99;

		@Override
		public boolean isEnable() {
			return true;
		}

		@Override
		public void searchPoi(OnPoiSearchResultListener listener, CldPoiSearchOption searchOption, int errorCode, String errorMsg) {
			this.option = searchOption;
			this.errorCode = errorCode;
		}

		@Override
		public void searchNearBy(OnPoiSearchResultListener listener, PoiNearSearchOption searchOption, int errorCode, String errorMsg) {
		}

		@Override
		public void reverseGeoCode(OnGetGeoCoderResultListener listener, LatLng location, int errorCode, String errorMsg) {
		}

		@Override
		public void setPoiSearch(PoiSearch poiSearch) {
		}

		@Override
		public void setPoiNearSearch(PoiNearSearch poiNearSearch) {
		}
	}

	private RecordingPlugin plugin = new RecordingPlugin();
	private PoiResult result;
	private int resultCode = -99;

	public static void pointSearchAt(final String domain) {
		SearchInitParam param = new SearchInitParam();
		param.dynamicParamListener = new SearchInitParam.IDynamicParamListener() {
			public String getSearchDomain() {
				return domain;
			}

			public String getBusPlanDomain() {
				return domain;
			}

			public long getDuid() {
				return 0;
			}

			public long getKuid() {
				return 0;
			}

			public long getSvrTime() {
				return 0;
			}
		};
		CldPluginsManager.setSearchInitParam(param);
		CldBaseParam baseParam = new CldBaseParam();
		baseParam.ctx = RuntimeEnvironment.getApplication();
		CldBase.init(baseParam);
		CldHttpClient.init(RuntimeEnvironment.getApplication());
	}

	/** Idles the main looper until the condition holds; network replies come from other threads. */
	public static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
	}

	private PoiSearch newSearch() {
		PoiSearch poiSearch = PoiSearch.newInstance();
		poiSearch.setOnPoiSearchListner(new OnPoiSearchResultListener() {
			@Override
			public void onGetPoiSearchResult(int errorCode, PoiResult poiResult) {
				resultCode = errorCode;
				result = poiResult;
			}
		});
		return poiSearch;
	}

	@After
	public void tearDown() {
		PluginsManager.unRegist();
	}

	private static List<String> names(PoiResult poiResult) {
		List<String> names = new ArrayList<String>();
		for (PoiInfo info : poiResult.getPoiInfos()) {
			names.add(info.name);
		}
		return names;
	}

	@Test
	public void cityAndBoundSearchesDeliverTheMatchingPlaces() throws Exception {
		OnlineServer.start();
		pointSearchAt(OnlineServer.baseUrl());
		PoiCitySearchOption option = new PoiCitySearchOption();
		option.keyword = "站";
		option.city = "深圳";
		option.searchPattern = SearchPattern.SEARCH_ONLINE;
		newSearch().searchInCity(option);
		waitFor(() -> result != null);
		assertEquals(0, resultCode);
		List<String> names = names(result);
		assertEquals(3, names.size());
		// Three places with a page capacity of 10 make one page.
		assertEquals(1, result.getTotalPageNum());
		assertTrue(names.containsAll(java.util.Arrays.asList("深圳北站", "深圳站", "福田站")));
		PoiInfo north = result.getPoiInfos().get(names.indexOf("深圳北站"));
		assertEquals(22.609738, north.location.latitude, 1e-5);
		assertEquals(114.029283, north.location.longitude, 1e-5);

		result = null;
		PoiBoundSearchOption bound = new PoiBoundSearchOption();
		bound.keyword = "公园";
		bound.latLngBounds = new LatLngBounds();
		bound.latLngBounds.southwest = new LatLng(22.4, 113.8);
		bound.latLngBounds.northeast = new LatLng(22.7, 114.2);
		newSearch().searchInBound(bound);
		waitFor(() -> result != null);
		assertEquals(0, resultCode);
		assertEquals(java.util.Arrays.asList("深圳湾公园"), names(result));
	}

	@Test
	public void patternRoutesTheSearchOnlineOrOffline() throws Exception {
		// Nothing listens on this loopback port, so an online search fails.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		pointSearchAt("http://127.0.0.1:" + port + "/");
		PluginsManager.regist(plugin);

		PoiCitySearchOption option = new PoiCitySearchOption();
		option.keyword = "站";
		option.city = "深圳市";
		option.searchPattern = SearchPattern.SEARCH_OFFLINE;
		newSearch().searchInCity(option);
		assertNotNull(plugin.option);
		assertEquals("站", plugin.option.keyword);
		assertEquals(0, plugin.errorCode);

		// Online first: the failed request is handed to the plugin with its error code.
		plugin.option = null;
		option.searchPattern = SearchPattern.SEARCH_ONLINE_TO_OFFLINE;
		newSearch().searchInCity(option);
		waitFor(() -> plugin.option != null);
		assertNotNull(plugin.option);
		assertTrue(plugin.errorCode != 0);
		assertNull(result);

		// Online only: the failure reaches the listener and the plugin is not asked.
		plugin.option = null;
		option.searchPattern = SearchPattern.SEARCH_ONLINE;
		newSearch().searchInCity(option);
		waitFor(() -> result != null);
		assertNull(plugin.option);
		assertTrue(resultCode != 0);
		assertEquals(0, result.getPoiInfos().size());
	}
}
