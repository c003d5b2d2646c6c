package com.belbetra.navisdk.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belbetra.base.CldBase;
import com.belbetra.base.CldBaseParam;
import com.belbetra.mapapi.frame.CldSdkCxt;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * History track files live in the trackers folder of the app path; deleting all tracks empties
 * it, deleting one keeps the other files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CldHistoryTrackTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void deleteAllEmptiesTheTrackersFolderAndDeleteOneKeepsIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		CldBaseParam baseParam = new CldBaseParam();
		baseParam.ctx = app;
		CldBase.init(baseParam);
		CldSdkCxt.setAppContext(app);
		CldSdkCxt.setAppPath(tmp.getRoot().getAbsolutePath());
		CldHistoryTrack track = CldHistoryTrack.getIntance();
		File trackers = new File(tmp.getRoot(), "trackers");
		assertTrue(trackers.isDirectory());
		File saved = new File(trackers, "1.trk");
		assertTrue(saved.createNewFile());

		track.delete(0);
		assertTrue(saved.exists());
		track.delete(-2);
		assertTrue(saved.exists());
		track.clearAll();
		assertFalse(saved.exists());
		assertTrue(trackers.isDirectory());

		// The item is handed to the engine as its own track item type.
		CldHistoryTrackItem item = new CldHistoryTrackItem();
		assertEquals(0, track.getItem(0, item));
	}
}
