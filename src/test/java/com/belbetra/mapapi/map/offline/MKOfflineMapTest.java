package com.belbetra.mapapi.map.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belbetra.navisdk.NaviEngineFixture;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Offline map download: the city catalogue of the map manager, the city search over it, and
 * starting a download task for a city.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MKOfflineMapTest {

	private static final MKOfflineMap.MKOfflineMapListener QUIET = new MKOfflineMap.MKOfflineMapListener() {
		public void onHotLoadMapData() {
		}

		public void onRestart2LoadNewMapData() {
		}

		public void onUnZipFileError(String distNo, int nErrCode) {
		}

		public void onGetOfflineMapState(String distNo, int nStatus) {
		}

		public void onDownLoadProcessUpdate(String distNo) {
		}
	};

	@Test
	public void cityIsFoundInTheCatalogueAndItsDownloadStarts() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		NaviEngineFixture.start(activity, new File(activity.getFilesDir(), "navione"));
		MKOfflineMap offlineMap = new MKOfflineMap();
		offlineMap.init(QUIET);

		List<MKOLSearchRecord> found = offlineMap.searchCity("深圳");
		assertEquals(1, found.size());
		MKOLSearchRecord city = found.get(0);
		assertEquals("深圳市", city.cityName);
		// Pinyin initials find it as well.
		assertEquals(city.cityID, offlineMap.searchCity("sz").get(0).cityID);

		assertFalse(offlineMap.start(""));
		assertTrue(offlineMap.start(city.cityID));
		assertEquals(city.cityID, offlineMap.getUpdateInfo(city.cityID).cityID);
	}
}
