package com.belbetra.mapapi.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belbetra.mapapi.model.CoordinatePoint;
import com.belbetra.mapapi.model.GeoInfo;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.model.PoiInfo;
import com.belbetra.mapapi.search.busline.BusLineDetailSearchOption;
import com.belbetra.mapapi.search.busline.BusLineSearchOption;
import com.belbetra.mapapi.search.busline.BusPlan;
import com.belbetra.mapapi.search.busline.BusStationResult;
import com.belbetra.mapapi.search.busline.BusStationSearchOption;
import com.belbetra.mapapi.search.busline.Busline;
import com.belbetra.mapapi.search.busline.BuslineResult;
import com.belbetra.mapapi.search.busline.BuslineSearch;
import com.belbetra.mapapi.search.busline.BusPlanOption;
import com.belbetra.mapapi.search.busline.BusPlanResult;
import com.belbetra.mapapi.search.busline.OnBusPlanResultListener;
import com.belbetra.mapapi.search.busline.TransferSegment;
import com.belbetra.mapapi.search.geocode.DistrictOption;
import com.belbetra.mapapi.search.geocode.DistrictResult;
import com.belbetra.mapapi.search.geocode.GeoCodeOption;
import com.belbetra.mapapi.search.geocode.GeoCodeResult;
import com.belbetra.mapapi.search.geocode.GeoCoder;
import com.belbetra.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.belbetra.mapapi.search.geocode.ReverseGeoCodeOption;
import com.belbetra.mapapi.search.geocode.ReverseGeoCodeResult;
import com.belbetra.mapapi.search.journey.JourneySearch;
import com.belbetra.mapapi.search.journey.JourneySearchOption;
import com.belbetra.mapapi.search.poi.OnPoiDetailSearchResultListener;
import com.belbetra.mapapi.search.poi.OnPoiSearchResultListener;
import com.belbetra.mapapi.search.poi.PoiDetailOption;
import com.belbetra.mapapi.search.poi.PoiDetailResult;
import com.belbetra.mapapi.search.poi.PoiNearSearch;
import com.belbetra.mapapi.search.poi.PoiNearSearchOption;
import com.belbetra.mapapi.search.poi.PoiResult;
import com.belbetra.mapapi.search.poi.PoiSearch;
import com.belbetra.mapapi.search.poi.PoiSearchTest;
import com.belbetra.mapapi.search.suggest.OnSuggestSearchResultListener;
import com.belbetra.mapapi.search.suggest.SuggestSearch;
import com.belbetra.mapapi.search.suggest.SuggestSearchOption;
import com.belbetra.mapapi.search.suggest.SuggestionResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import stubs.server.OnlineServer;

/**
 * The other online searches through their SDK entries, answered by the loopback stand-in from
 * its places file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchJobsTest {

	private final Object[] got = new Object[2];

	@Before
	public void setUp() {
		OnlineServer.start();
		PoiSearchTest.pointSearchAt(OnlineServer.baseUrl());
	}

	private void answer(int code, Object result) {
		got[0] = code;
		got[1] = result;
	}

	private Object awaitAnswer() throws Exception {
		PoiSearchTest.waitFor(() -> got[0] != null);
		assertEquals(0, got[0]);
		assertNotNull(got[1]);
		return got[1];
	}

	private static List<String> names(List<PoiInfo> infos) {
		List<String> names = new ArrayList<String>();
		for (PoiInfo info : infos) {
			names.add(info.name);
		}
		return names;
	}

	@Test
	public void nearbySearchKeepsPlacesInsideTheRadius() throws Exception {
		PoiNearSearch search = PoiNearSearch.newInstance();
		search.setOnPoiSearchListner((code, result) -> answer(code, result));
		PoiNearSearchOption option = new PoiNearSearchOption();
		option.keyword = "站";
		option.location = new LatLng(22.6097, 114.0293);
		option.radius = 3000;
		search.searchNearby(option);
		assertEquals(java.util.Arrays.asList("深圳北站"), names(((PoiResult) awaitAnswer()).getPoiInfos()));
		// The one place fits the first page, so no further page is offered.
		assertFalse(search.isHaveMore());
	}

	@Test
	public void detailSearchGivesThePlaceOfTheId() throws Exception {
		PoiSearch search = PoiSearch.newInstance();
		search.setOnPoiDetailSearchListner((code, result) -> answer(code, result));
		PoiDetailOption option = new PoiDetailOption();
		option.poiId = "1002";
		search.searchPOIDetail(option);
		PoiDetailResult detail = (PoiDetailResult) awaitAnswer();
		assertEquals("深圳站", detail.name);
		assertEquals(22.532162, detail.location.latitude, 1e-5);
	}

	@Test
	public void suggestionListsPlacesStartingWithTheKeyword() throws Exception {
		SuggestSearch search = SuggestSearch.newInstance();
		search.setOnSuggestSearchResultListener((code, result) -> answer(code, result));
		SuggestSearchOption option = new SuggestSearchOption();
		option.keyword = "深圳湾";
		option.city = "深圳";
		search.requestSuggestion(option);
		assertTrue(names(((SuggestionResult) awaitAnswer()).getSuggestions()).contains("深圳湾公园"));
	}

	@Test
	public void geocodeReverseGeocodeAndDistrictAnswerFromThePlaces() throws Exception {
		GeoCoder coder = GeoCoder.newInstance();
		coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			public void onGetGeoCodeResult(GeoCodeResult result) {
				answer(result != null ? result.errorCode : -1, result);
			}

			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				answer(result != null ? result.errorCode : -1, result);
			}
		});
		GeoCodeOption geo = new GeoCodeOption();
		geo.address = "深圳市罗湖区建设路1003号";
		geo.city = "深圳";
		coder.geocode(geo);
		GeoInfo info = ((GeoCodeResult) awaitAnswer()).getGeoInfos().get(0);
		assertEquals(22.532162, info.location.latitude, 1e-4);
		assertEquals(114.117844, info.location.longitude, 1e-4);

		got[0] = null;
		ReverseGeoCodeOption reverse = new ReverseGeoCodeOption();
		reverse.location = new LatLng(22.5322, 114.1178);
		coder.reverseGeoCode(reverse);
		ReverseGeoCodeResult place = (ReverseGeoCodeResult) awaitAnswer();
		assertEquals("深圳市", place.addressDetail.city);
		assertEquals("罗湖区", place.addressDetail.district);

		got[0] = null;
		coder.setOnGetDistrictResultListener((code, result) -> answer(code, result));
		DistrictOption district = new DistrictOption();
		district.city = "深圳市";
		coder.district(district);
		DistrictResult area = (DistrictResult) awaitAnswer();
		assertEquals("深圳市", area.addressComponent.city);
		assertEquals(22.5, area.center.latitude, 0.2);
	}

	@Test
	public void aKeptReverseGeocodeKeepsItsPointAfterTheCoderIsDestroyed() throws Exception {
		GeoCoder coder = GeoCoder.newInstance();
		coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			public void onGetGeoCodeResult(GeoCodeResult result) {
			}

			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				answer(result != null ? result.errorCode : -1, result);
			}
		});
		ReverseGeoCodeOption reverse = new ReverseGeoCodeOption();
		reverse.location = new LatLng(22.5322, 114.1178);
		coder.reverseGeoCode(reverse);
		ReverseGeoCodeResult place = (ReverseGeoCodeResult) awaitAnswer();
		coder.destroy();
		assertEquals(22.5322, place.location.latitude, 1e-6);
		assertEquals(114.1178, place.location.longitude, 1e-6);
	}

	@Test
	public void twoReverseGeocodesInFlightEachReportTheirOwnPoint() throws Exception {
		GeoCoder coder = GeoCoder.newInstance();
		final List<Double> latitudes = new ArrayList<Double>();
		coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			public void onGetGeoCodeResult(GeoCodeResult result) {
			}

			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				latitudes.add(result.location.latitude);
			}
		});
		ReverseGeoCodeOption first = new ReverseGeoCodeOption();
		first.location = new LatLng(22.5322, 114.1178);
		ReverseGeoCodeOption second = new ReverseGeoCodeOption();
		second.location = new LatLng(22.6097, 114.0293);
		coder.reverseGeoCode(first);
		coder.reverseGeoCode(second);
		PoiSearchTest.waitFor(() -> latitudes.size() == 2);
		java.util.Collections.sort(latitudes);
		assertEquals(java.util.Arrays.asList(22.5322, 22.6097), latitudes);
	}

	@Test
	public void journeySearchFindsPlacesAlongTheRoute() throws Exception {
		JourneySearch search = JourneySearch.newInstance();
		search.setOnPoiSearchListner((code, result) -> answer(code, result));
		JourneySearchOption option = new JourneySearchOption();
		option.keyword = "站";
		option.radius = 2000;
		ArrayList<LatLng> route = new ArrayList<LatLng>();
		route.add(new LatLng(22.6097, 114.0293));
		route.add(new LatLng(22.5373, 114.0550));
		option.setLatLngs(route);
		search.searchJourney(option);
		List<String> names = names(((PoiResult) awaitAnswer()).getPoiInfos());
		assertTrue(names.contains("深圳北站"));
		assertTrue(names.contains("福田站"));
		assertTrue(!names.contains("深圳站"));
	}

	@Test
	public void busLineDetailAndStationSearchesAnswerFromTheLines() throws Exception {
		BuslineSearch search = BuslineSearch.newInstance();
		search.setOnBuslineSearchResultListener((code, result) -> answer(code, result));
		search.setOnBuslineDetailSearchResultListener((code, result) -> answer(code, result));
		search.setOnBusStationSearchResultListener((code, result) -> answer(code, result));
		BusLineSearchOption lines = new BusLineSearchOption();
		lines.keyword = "M39";
		lines.city = "深圳";
		search.searchBusLine(lines);
		List<String> names = new ArrayList<String>();
		for (Busline line : ((BuslineResult) awaitAnswer()).getBuslines()) {
			names.add(line.name);
		}
		assertEquals(java.util.Arrays.asList("M390路", "M391路"), names);

		got[0] = null;
		BusLineDetailSearchOption detail = new BusLineDetailSearchOption();
		detail.id = "391";
		search.searchBusLineDetail(detail);
		Busline line = ((BuslineResult) awaitAnswer()).getBuslines().get(0);
		assertEquals("M391路", line.name);
		assertEquals(3, line.getBusStations().size());

		got[0] = null;
		BusStationSearchOption stations = new BusStationSearchOption();
		stations.keyword = "福田";
		stations.city = "深圳";
		search.searchBusStation(stations);
		assertEquals("福田站", ((BusStationResult) awaitAnswer()).getBusStations().get(0).name);
	}

	/** Between two stations of lines.json: walk to the nearer, ride the line through both. */
	@Test
	public void busPlanRidesTheLineThroughBothStations() throws Exception {
		BusPlan plan = BusPlan.newInstance();
		plan.setOnBusPlanlistener((code, result) -> answer(code, result));
		BusPlanOption option = new BusPlanOption();
		option.start = new CoordinatePoint();
		option.start.name = "深圳北站";
		option.start.location = new LatLng(22.609738, 114.029283);
		option.destination = new CoordinatePoint();
		option.destination.name = "福田站";
		option.destination.location = new LatLng(22.537315, 114.055038);
		assertTrue(plan.plan(option));
		TransferSegment ride = ((BusPlanResult) awaitAnswer()).getTransferPlans().get(0).ridePlan.get(0);
		assertEquals("M390路", ride.pathLineName);
		assertEquals("福田站", ride.passStations.get(ride.passStations.size() - 1).name);
		assertTrue(ride.distance > 8000 && ride.distance < 9000);
	}
}
