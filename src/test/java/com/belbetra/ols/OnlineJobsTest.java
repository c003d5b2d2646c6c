package com.belbetra.ols;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belbetra.net.CldFileDownloader;
import com.belbetra.net.CldHttpClient;
import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.env.base.bean.CldOlsBaseParam;
import com.belbetra.ols.env.decoup.CldKDecoupAPI;
import com.belbetra.ols.env.config.CldDalKConfig;
import com.belbetra.ols.env.config.CldConfigVal;
import com.belbetra.ols.env.config.bean.CldDomainConfig;
import com.belbetra.ols.env.config.bean.CldThirdOpenConfig;
import com.belbetra.ols.env.config.parse.ProtGetConfig;
import com.belbetra.setting.CldSetting;
import com.belbetra.ols.init.CldOlsBase;
import com.belbetra.ols.module.account.CldKAccountAPI;
import com.belbetra.ols.module.account.bean.AboardPointInfo;
import com.belbetra.ols.module.delivery.CldKDeliveryAPI;
import com.belbetra.ols.module.delivery.CldSapKDeliveryParam;
import com.belbetra.ols.module.favorite.CldBllKFavorite;
import com.belbetra.ols.module.favorite.CldKFavoriteAPI;
import com.belbetra.ols.module.favorite.parse.ProtFavorite;
import com.belbetra.ols.module.hy.CldHyAPI;
import com.belbetra.ols.module.hy.bean.CldTruckParam;
import com.belbetra.ols.module.position.CldKPositionAPI;
import com.belbetra.ols.module.position.bean.CldKFellow;
import com.belbetra.ols.module.pub.CldKCommonAPI;
import com.belbetra.ols.module.route.CldKRouteApi;
import com.belbetra.ols.module.route.OlsRoutePlanParam;
import com.belbetra.ols.module.rti.CldKRtiAPI;
import com.belbetra.ols.module.rti.bean.CldRtiAnswerBean;
import com.belbetra.ols.module.scat.CldKScatAPI;
import com.belbetra.ols.module.scat.bean.CldEventReportInfor;
import com.belbetra.ols.tools.model.CldErrCode;
import com.belbetra.ols.tools.model.ICldOlsResultListener;
import com.belbetra.ols.tools.model.ICldResultListener;
import com.belbetra.olsbase.CldShapeCoords;
import com.belbetra.ols.env.config.CldBllKConfig;
import com.belbetra.ols.env.config.CldKConfigAPI;
import com.belbetra.ols.env.device.CldBllKDevice;
import com.belbetra.ols.env.device.CldDalDevice;
import com.belbetra.ols.env.device.CldKDeviceAPI;
import com.belbetra.ols.env.device.CldSapKDevice;
import com.belbetra.ols.module.search.CldKSearchAPI;
import com.belbetra.ols.module.search.parse.ProtGeo;
import com.belbetra.ols.module.search.parse.ProtSearch;
import com.belbetra.ols.module.search.parse.ProtSpec;
import com.belbetra.olsbase.CldKReturn;
import com.belbetra.olsbase.CldSapParser;
import com.belbetra.olsbase.parse.ProtKeyCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import stubs.server.OnlineServer;

/**
 * One test per job of the online layer, each through its facade against the loopback stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnlineJobsTest {

	@Before
	public void setUp() {
		OlsTestEnv.setUp();
	}

	/** a) bootstrap: the modules take the parameters and say so. */
	@Test
	public void bootstrapRegistersModules() {
		final boolean[] init = { false };
		CldOlsBaseParam param = OlsTestEnv.param();
		param.listener = new CldOlsEnv.ICldOlsBaseInitListener() {
			@Override
			public void onModuleInit() {
				init[0] = true;
			}

			@Override
			public void onInitDuid() {
			}

			@Override
			public void onUpdateConfig() {
			}
		};
		CldOlsBase.getInstance().initBaseEnv(param);
		assertTrue(init[0]);
	}

	/** b) a config fetch fills the domains the client lacks, the web urls and the rates. */
	@Test
	public void configFetchFillsDomainsAndWebConfig() {
		assertEquals(OnlineServer.baseUrl() + "svr-kaccount/", CldKConfigAPI.getInstance().getSvrDomain(1));
		CldDalKConfig.getInstance().getDomainConfig().version = 0;
		CldDalKConfig.getInstance().getDomainConfig().configitem.svr_pos = "";
		CldKReturn ret = CldBllKConfig.getInstance().readConfigFromWeb();
		assertEquals(OnlineServer.baseUrl() + "svr-pos/", CldKConfigAPI.getInstance().getSvrDomain(5));
		assertTrue(ret.errCode == 0 || ret.errCode == 110);
		assertEquals(OnlineServer.baseUrl() + "applist.html", CldKConfigAPI.getInstance().getWebUrl(10));
		assertEquals(60, CldKConfigAPI.getInstance().getSvrRate(2));
	}

	/** c) the duid loop ends once the server registered the device; the server time is taken over. */
	@Test
	public void deviceRegistrationGivesDuid() {
		CldDalDevice.getInstance().setDuid(0);
		CldBllKDevice.getInstance().initDuid(null);
		assertTrue(CldKDeviceAPI.getDuid() > 0);
		CldBllKDevice.getInstance().initSvrTime();
		assertTrue(Math.abs(CldKDeviceAPI.getSvrTime() - System.currentTimeMillis() / 1000) < 5);
	}

	/** g) a POI search for a keyword returns the places of the data file that match in the city. */
	@Test
	public void searchInCityAndGeocode() throws Exception {
		final List<String> names = new ArrayList<String>();
		final CountDownLatch done = new CountDownLatch(2);
		CldKSearchAPI.CldOlsSearchParam param = new CldKSearchAPI.CldOlsSearchParam();
		param.keyword = "站";
		param.city = "深圳";
		CldKSearchAPI.searchInCity(param, new CldKSearchAPI.ICldSearchResultListener() {
			@Override
			public void onResult(int errCode, ProtSearch.SearchResult result) {
				assertEquals(0, errCode);
				for (ProtSpec.PoiSpec poi : result.pois) {
					names.add(poi.name);
				}
				done.countDown();
			}
		});
		final ProtGeo.GeoResult[] geo = new ProtGeo.GeoResult[1];
		CldKSearchAPI.CldOlsGeoParam geoParam = new CldKSearchAPI.CldOlsGeoParam();
		geoParam.address = "深圳市罗湖区建设路1003号";
		CldKSearchAPI.geoCode(geoParam, new CldKSearchAPI.ICldGeoCodeListener() {
			@Override
			public void onGetCodeResult(int errCode, ProtGeo.GeoResult result) {
				geo[0] = result;
				done.countDown();
			}
		});
		OlsTestEnv.await(done);
		assertEquals(3, names.size());
		assertTrue(names.contains("深圳北站") && names.contains("福田站"));
		assertNotNull(geo[0].results);
		assertEquals(114117844, geo[0].results.get(0).p.x);
	}

	/** d) login with the stand-in's account, after the device has its duid and key. */
	@Test
	public void accountLogin() throws Exception {
		registerWithKey();
		final int[] code = { -1 };
		final CountDownLatch done = new CountDownLatch(1);
		CldKAccountAPI.getInstance().setCldKAccountListener(new CldKAccountAPI.ICldKAccountListener() {
			@Override
			public void onLoginResult(int errcode, String desc) {
				code[0] = errcode;
				done.countDown();
			}
		});
		CldKAccountAPI.getInstance().login(OnlineServer.USER, OnlineServer.PASSWORD);
		OlsTestEnv.await(done);
		assertEquals(0, code[0]);
		assertTrue(CldKAccountAPI.getInstance().isLogined());
		assertEquals(OnlineServer.USER, CldKAccountAPI.getInstance().getLoginName());
	}

	/** d) a login that the account server does not answer ends as not logged in, not logging in. */
	@Test
	public void accountLoginWithoutAnswer() throws Exception {
		registerWithKey();
		ServerSocket gone = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		gone.close();
		CldDomainConfig.ProtItem domains = CldDalKConfig.getInstance().getDomainConfig().configitem;
		String openPlatform = domains.svr_kopenplatform;
		domains.svr_kopenplatform = "http://127.0.0.1:" + gone.getLocalPort() + "/";
		final CountDownLatch done = new CountDownLatch(1);
		CldKAccountAPI.getInstance().setCldKAccountListener(new CldKAccountAPI.ICldKAccountListener() {
			@Override
			public void onLoginResult(int errcode, String desc) {
				done.countDown();
			}
		});
		try {
			CldKAccountAPI.getInstance().login(OnlineServer.USER, OnlineServer.PASSWORD);
			OlsTestEnv.await(done);
		} finally {
			domains.svr_kopenplatform = openPlatform;
		}
		assertEquals(CldKDecoupAPI.CldLoginStatus.LOGIN_NONE, CldKAccountAPI.getInstance().getLoginStatus());
	}

	/** The duid, and the device key as one pass of CldBllKDevice.initKey fetches it. */
	private static void registerWithKey() {
		CldBllKDevice.getInstance().deviceRegister();
		CldKReturn request = CldSapKDevice.initKeyCode();
		ProtKeyCode key = CldSapParser.parseJson(CldHttpClient.get(request.url), ProtKeyCode.class, request);
		CldSapKDevice.setKeyCode(key.code);
	}

	/** f) favourites: the groups and one page of places. */
	@Test
	public void favorites() throws Exception {
		CldBllKDevice.getInstance().deviceRegister();
		final ProtFavorite[] fav = new ProtFavorite[1];
		final CountDownLatch done = new CountDownLatch(1);
		CldKFavoriteAPI.getInstance().getFavorites(4, 1, new CldBllKFavorite.IOlsFavoriteListener() {
			@Override
			public void onGetFavorites(ProtFavorite account) {
				fav[0] = account;
				done.countDown();
			}
		});
		OlsTestEnv.await(done);
		assertEquals(0, fav[0].errcode);
		assertEquals(4, fav[0].data.size());
		assertEquals("常去", fav[0].groupdata.get(0).name);
	}

	/** h) the third-party search stays switched off by the config. */
	@Test
	public void txSearchSwitchedOff() {
		assertEquals(0, CldKConfigAPI.getInstance().getSvrSwitch(1));
	}

	/** j) ETA distance and time between two points. */
	@Test
	public void etaDistanceAndTime() throws Exception {
		final String[] dis = new String[1];
		final CountDownLatch done = new CountDownLatch(1);
		OlsRoutePlanParam param = new OlsRoutePlanParam();
		param.mStarted = new CldShapeCoords(114029283, 22609738);
		param.mDes = new CldShapeCoords(114117844, 22532162);
		CldKRouteApi.getInstance().getETADisAndTime(param, new CldKRouteApi.ICldGetTimeAndDisListener() {
			@Override
			public void onGetResult(int errCode, String distance, String time) {
				assertEquals(0, errCode);
				dis[0] = distance;
				done.countDown();
			}
		});
		OlsTestEnv.await(done);
		int m = Integer.parseInt(dis[0]);
		assertTrue(m > 11000 && m < 13000);
	}

	/** k) traffic by name: description, picture, position and road segment (binary UMSA reply). */
	@Test
	public void rtiByName() throws Exception {
		final CldRtiAnswerBean[] answer = new CldRtiAnswerBean[1];
		final CountDownLatch done = new CountDownLatch(1);
		CldKRtiAPI.getInstance().getRtiByName("滨海大道", 113951497, 22509424, 2,
				new CldKRtiAPI.ICldGetRtiByNameListener() {
					@Override
					public void onGetRtiByName(CldErrCode err, CldRtiAnswerBean a) {
						assertEquals(0, err.errCode);
						answer[0] = a;
						done.countDown();
					}
				});
		OlsTestEnv.await(done);
		assertTrue(answer[0].desc.get(0).startsWith("滨海大道"));
		assertEquals(113951497, answer[0].x);
		assertEquals(22509424, answer[0].y);
		assertEquals(1, answer[0].tmcImgData.size());
	}

	/** k) traffic by area: each city's roads with their states; a city without any has none. */
	@Test
	public void rtiAreaRoadsByCity() throws Exception {
		assertEquals(Arrays.asList("深南大道 畅通"), areaRoads(440304, 440300));
		assertEquals(Arrays.asList("南站北路 缓行"), areaRoads(440113, 440100));
		assertEquals(null, areaRoads(110106, 110100));
	}

	private static List<String> areaRoads(int area, int city) throws Exception {
		final List<List<String>> got = new ArrayList<List<String>>();
		final CountDownLatch done = new CountDownLatch(1);
		CldKRtiAPI.getInstance().getSpicAreaInfo(area, city, new CldKRtiAPI.ICldGetSpicAreaInfoListener() {
			@Override
			public void onGetSpicAreaInfo(CldErrCode err, List<String> info) {
				got.add(info);
				done.countDown();
			}
		});
		OlsTestEnv.await(done);
		return got.get(0);
	}

	/** l) the online map version is fetched and kept. */
	@Test
	public void mapVersion() throws Exception {
		CldKCommonAPI.getInstance().getMapVerInfo().setOnlinever("");
		final int[] code = { -1 };
		final CountDownLatch done = new CountDownLatch(1);
		CldKCommonAPI.getInstance().checkOnlineMapVersion(new CldKCommonAPI.ICldKCheckMapVerListener() {
			@Override
			public void onGetVersionResult(int nErr) {
				code[0] = nErr;
				done.countDown();
			}
		});
		OlsTestEnv.await(done);
		assertEquals(0, code[0]);
		assertTrue(CldKCommonAPI.getInstance().getMapVerInfo().getOnlinever().matches("[0-9]{8}"));
	}

	/** m) users on the roads of a route, at most the number asked a road; none in an empty view. */
	@Test
	public void roadAndViewFellows() throws Exception {
		final List<String> names = new ArrayList<String>();
		final CountDownLatch done = new CountDownLatch(2);
		CldKPositionAPI.getInstance().getRoadKFellows(1, "11-12", new CldKPositionAPI.ICldRoadKFellowListener() {
			@Override
			public void onGetRoadKFellowsResult(int errCode, List<CldKFellow> list) {
				for (CldKFellow f : list) {
					names.add(f.getKuName() + "@" + f.getRoaduid());
				}
				done.countDown();
			}
		});
		// a view over the sea south of Shenzhen (CLD units)
		CldKPositionAPI.getInstance().getViewKFellows(411120000, 80640000, 411480000, 80820000, 0, 0, 0,
				new CldKPositionAPI.ICldViewKFellowListener() {
					@Override
					public void onGetViewKFellowsResult(int errCode, List<CldKFellow> list) {
						names.add("view:" + list.size());
						done.countDown();
					}
				});
		OlsTestEnv.await(done);
		assertTrue(names.toString(), names.containsAll(Arrays.asList("user1@11", "user3@12", "view:0")));
		assertEquals(3, names.size());
	}

	/** d) the boarding points suggested are the places nearest the point given. */
	@Test
	public void aboardPointsNearAPoint() throws Exception {
		final List<AboardPointInfo> points = new ArrayList<AboardPointInfo>();
		final CountDownLatch done = new CountDownLatch(1);
		CldKAccountAPI.getInstance().getAboardPoints(22540000, 114056000, new CldKAccountAPI.ICldKAboardPointsListener() {
			@Override
			public void onGetAboardPoints(int errcode, List<AboardPointInfo> suggest) {
				points.addAll(suggest);
				done.countDown();
			}
		});
		OlsTestEnv.await(done);
		assertEquals("福田站", points.get(0).name);
	}

	/** n) a truck added is listed. */
	@Test
	public void truckInfo() throws Exception {
		final CountDownLatch added = new CountDownLatch(1);
		CldTruckParam truck = new CldTruckParam();
		truck.vehno = "粤B12345";
		truck.height = 4.2f;
		CldHyAPI.getInstance().addTruckInfo(truck, new ICldOlsResultListener() {
			@Override
			public void onGetResult(CldErrCode errCode) {
				assertEquals(0, errCode.errCode);
				added.countDown();
			}
		});
		OlsTestEnv.await(added);
		final List<CldTruckParam> trucks = new ArrayList<CldTruckParam>();
		final CountDownLatch listed = new CountDownLatch(1);
		CldHyAPI.getInstance().getTruckInfos(0, new CldHyAPI.ICldOlsHyTruckInfosListener() {
			@Override
			public void onGetTruckInfos(CldErrCode result, List<CldTruckParam> list) {
				trucks.addAll(list);
				listed.countDown();
			}
		});
		OlsTestEnv.await(listed);
		assertEquals("粤B12345", trucks.get(trucks.size() - 1).vehno);
		assertEquals(4.2f, trucks.get(trucks.size() - 1).height, 0.001f);
	}

	/** o) a traffic event report reaches the server as the binary record. */
	@Test
	public void reportKtmcEvent() throws Exception {
		final int[] code = { -1 };
		final CountDownLatch done = new CountDownLatch(1);
		CldEventReportInfor ev = new CldEventReportInfor();
		ev.iEventType = 3;
		ev.sEventContent = "事故";
		CldKScatAPI.getInstance().reportKtmcEvent(ev, new ICldResultListener() {
			@Override
			public void onGetResult(int errCode) {
				code[0] = errCode;
				done.countDown();
			}
		});
		OlsTestEnv.await(done);
		assertEquals(0, code[0]);
		assertTrue(OnlineServer.lastBody("ktmc_reportevent.php").endsWith("事故"));
	}

	/** p) an enterprise route plan: its package's distance follows the points, each plan its ids. */
	@Test
	public void corpRoutePlan() {
		// from 深圳北站 to 深圳站, then to 广州南站 (CLD units)
		CldSapKDeliveryParam.CldDeliCorpRoutePlanResult near = CldKDeliveryAPI.getInstance()
				.requestCorpRoutePlan(1, "corp1", "task1", 0, 0, 0, "ds=410505419+81395057&de=410824238+81115783");
		CldSapKDeliveryParam.CldDeliCorpRoutePlanResult far = CldKDeliveryAPI.getInstance()
				.requestCorpRoutePlan(1, "corp1", "task1", 0, 0, 0, "ds=410505419+81395057&de=407769685+82758290");
		assertEquals(1, near.isRoute);
		int m = ByteBuffer.wrap(near.rpData).order(ByteOrder.LITTLE_ENDIAN).getInt(80);
		assertTrue(String.valueOf(m), m > 11000 && m < 13000);
		assertTrue(ByteBuffer.wrap(far.rpData).order(ByteOrder.LITTLE_ENDIAN).getInt(80) > 5 * m);
		assertNotEquals(near.routeInfo.routeid, far.routeInfo.routeid);
	}

	/** q) blocking requests: a GET answers the text, a gzipped POST body arrives unzipped. */
	@Test
	public void httpClientBlockingRequests() {
		String text = CldHttpClient.get(CldDalKConfig.getNaviSvrKA() + "kaccount_get_config.php?x=1");
		assertTrue(text.contains("server_time"));
		CldHttpClient.post(OnlineServer.baseUrl() + "ktmc_reportevent.php", "zipped body".getBytes(), true, true);
		assertEquals("zipped body", OnlineServer.lastBody("ktmc_reportevent.php"));
	}

	/** r) a file download over ranges ends with the whole file. */
	@Test
	public void fileDownload() throws Exception {
		File target = new File(OlsTestEnv.appPath, "dl/map-5000.bin");
		target.delete();
		assertTrue(new CldFileDownloader().download(OnlineServer.baseUrl() + "download/map-5000.bin",
				target.getPath(), false, null));
		assertArrayEquals(OnlineServer.fileBytes("map-5000.bin"), Files.readAllBytes(target.toPath()));
	}

	/** s) a download whose connection drops midway reconnects from where it stopped and ends whole. */
	@Test
	public void fileDownloadReconnectsAfterDrop() throws Exception {
		final byte[] all = OnlineServer.fileBytes("map-5000.bin");
		final ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		new Thread(new Runnable() {
			@Override
			public void run() {
				// connection 0 reads the length, 1 drops after 2000 bytes, later ones honour the range
				for (int n = 0; !server.isClosed(); n++) {
					try (Socket s = server.accept()) {
						BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
						int from = 0;
						for (String line; (line = in.readLine()) != null && !line.isEmpty();) {
							if (line.toLowerCase().startsWith("range: bytes=")) {
								from = Integer.parseInt(line.substring(13, line.indexOf('-')));
							}
						}
						OutputStream out = s.getOutputStream();
						out.write(((from > 0 ? "HTTP/1.1 206 Partial Content" : "HTTP/1.1 200 OK") + "\r\nContent-Length: "
								+ (all.length - from) + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
						out.write(all, from, n == 1 ? 2000 : all.length - from);
						out.flush();
					} catch (IOException e) {
					}
				}
			}
		}).start();
		File target = new File(OlsTestEnv.appPath, "dl/drop-5000.bin");
		target.delete();
		try {
			new CldFileDownloader().download("http://127.0.0.1:" + server.getLocalPort() + "/drop-5000.bin",
					target.getPath(), false, null);
		} finally {
			server.close();
		}
		assertArrayEquals(all, Files.readAllBytes(target.toPath()));
	}

	/** t) a talkback switch the server turned off stays off when the stored config is read back. */
	@Test
	public void storedThirdOpenConfigKeepsTalkbackSwitch() {
		CldThirdOpenConfig stored = new CldThirdOpenConfig();
		stored.configitem.ronglianTalkback.open = 0;
		CldSetting.put(CldConfigVal.CONFIG_THIRDOPEN + "", CldSapParser.objectToJson(stored));
		try {
			CldBllKConfig.getInstance().readConfigFromLocal();
			assertEquals(0, CldKConfigAPI.getInstance().getSvrSwitch(2));
		} finally {
			CldSetting.remove(CldConfigVal.CONFIG_THIRDOPEN + "");
		}
	}

	/** u) a domain list item without the rates takes its domains and keeps the rates. */
	@Test
	public void domainItemWithoutRatesKeepsRates() {
		ProtGetConfig.ProtConfigItem item = CldSapParser.fromJson(
				"{\"classtype\":" + CldConfigVal.CONFIG_DOMAIN + ",\"configitem\":{\"svr_pos\":\"http://pos/\"}}",
				ProtGetConfig.ProtConfigItem.class);
		CldDomainConfig domain = new CldDomainConfig();
		domain.protParse(item);
		assertEquals("http://pos/", domain.configitem.svr_pos);
		assertEquals(10, domain.configitem.record_rate);
		assertEquals(30, domain.configitem.up_rate);
	}
}
