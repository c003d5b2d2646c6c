package hmi.mapctrls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belbetra.apputils.jni.CldAppUtilJni;

import hmi.packages.HPAppEnv;
import hmi.packages.HPDefine;
import hmi.packages.HPInitAPI;
import hmi.packages.HPSysEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The engine start as HPMainEntry runs it over the engine stand-in, a holder filled by the
 * stand-in, and the engine's licence checks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HPMainEntryTest {

	/** Records the app tasks asked for; answers task 18 with its pass and fills what tasks fill. */
	static class Recorder implements HPInitAPI.HPOnInitTaskInterface, HPInitAPI.HPOnInitProgressInterface {
		final int pass;
		final List<Integer> tasks = new ArrayList<Integer>();
		final List<Integer> progress = new ArrayList<Integer>();
		Object filePathParam;
		Object skipPatchesParam;

		Recorder(int pass) {
			this.pass = pass;
		}

		public int OnInitTask(int taskId, Object sysEnv, Object param) {
			tasks.add(taskId);
			if (taskId == 18) {
				((HPDefine.HPIntResult) param).setData(pass);
			} else if (taskId == 17) {
				((HPDefine.HPStringResult) param).setArrayList("route.prj");
			} else if (taskId == 10) {
				filePathParam = param;
				((HPInitAPI.HPFilePath) param).sMap = "/maps";
			} else if (taskId == 11) {
				skipPatchesParam = param;
				((HPDefine.HPLong) param).setData(0);
			}
			return 0;
		}

		public void OnInitProgress(int progressId, Object sysEnv, Object appObject) {
			progress.add(progressId);
		}
	}

	@Test
	public void appInitRunsBothPassesAndEachEngineTaskReachesItsAppTask() {
		HPSysEnv sysEnv = HPAppEnv.getSysEnv();
		HPMainEntry entry = new HPMainEntry();
		Recorder objects = new Recorder(1);
		Recorder map = new Recorder(2);

		assertEquals(0, entry.appInit(null, sysEnv, 0, objects, objects));
		assertEquals(0, entry.appInit(null, sysEnv, 0, map, map));

		assertEquals(List.of(18, 1, 2, 3, 17, 19), objects.tasks);
		assertEquals("route.prj", sysEnv.getGlobalVars().getProjectFilePathName());
		assertEquals(List.of(18, 5, 4, 6, 8, 16, 9, 10, 11, 12, 13, 14, 15, 21, 19), map.tasks);
		assertTrue(map.filePathParam instanceof HPInitAPI.HPFilePath);
		assertTrue(map.skipPatchesParam instanceof HPDefine.HPLong);
		assertEquals(List.of(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12), map.progress);

		// both stages done: a third call asks for nothing but the type and the hand-over
		Recorder again = new Recorder(3);
		assertEquals(0, entry.appInit(null, sysEnv, 0, again, again));
		assertEquals(List.of(18, 19), again.tasks);
	}
}
