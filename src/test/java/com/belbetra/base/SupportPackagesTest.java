package com.belbetra.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belbetra.activity.CldDbTest;
import com.belbetra.db.utils.DbHelper;
import com.belbetra.device.CldPhoneNet;
import com.belbetra.file.CldFile;
import com.belbetra.file.CldIniFile;
import com.belbetra.setting.CldSetting;
import com.belbetra.utils.CldAlg;
import com.belbetra.utils.CldPackage;
import com.belbetra.utils.CldGBK2Alpha;
import com.belbetra.utils.CldSTConvert;
import com.belbetra.utils.CldTask;
import com.belbetra.utils.CldZip;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The support packages every other part rests on: CldBase's context and path, settings, the ini
 * file, file and zip helpers, digests, the serial task queue and the network state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SupportPackagesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Application app;

	@Before
	public void initBase() {
		app = RuntimeEnvironment.getApplication();
		CldBaseParam param = new CldBaseParam();
		param.ctx = app;
		CldBase.init(param);
	}

	@Test
	public void iniFileKeepsSectionsAndSkipsMalformedLines() throws Exception {
		File ini = tmp.newFile("nvconfig.ini");
		write(ini, "top=1\n[config]\naccount_domain=http://127.0.0.1:1/\nbad=a=b\nempty=\nols=1\n[hex]\nv=ff\n");
		CldIniFile file = new CldIniFile(ini);
		assertEquals("http://127.0.0.1:1/", file.getValue("config", "account_domain", ""));
		assertEquals("def", file.getValue("config", "bad", "def"));
		assertEquals("def", file.getValue("config", "empty", "def"));
		assertEquals("def", file.getValue("nosuch", "ols", "def"));
		assertEquals(255L, file.getKey("hex", "v", 16));
	}

	@Test
	public void iniFileFromAMissingPathIsCreatedOnSave() throws Exception {
		File ini = new File(tmp.getRoot(), "new.ini");
		CldIniFile file = new CldIniFile(ini.getPath());
		file.setValue("config", "ols", "1");
		file.saveCurrentFile();
		assertEquals("1", new CldIniFile(ini).getValue("config", "ols", ""));
	}

	@Test
	public void fileHelpersAndUnzip() throws Exception {
		String dir = tmp.getRoot().getAbsolutePath();
		assertTrue(CldFile.write(dir + "/a.bin", new byte[] { 1, 2, 3 }, 3));
		assertEquals(3, CldFile.getSize(dir + "/a.bin"));
		CldFile.copy(dir + "/a.bin", dir + "/b.bin", true);
		assertTrue(CldFile.isExist(dir + "/b.bin"));
		CldFile.delete(dir + "/a.bin");
		assertFalse(CldFile.isExist(dir + "/a.bin"));

		File zip = new File(dir, "map.zip");
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));
		zos.putNextEntry(new ZipEntry("data/x.dat"));
		zos.write(new byte[1000]);
		zos.closeEntry();
		zos.close();
		assertEquals(1000, CldZip.getUnZipSize(zip.getPath()));
		// Keeping the package (deleteZip false), as offline map backup needs.
		assertTrue(CldZip.unZipFile(zip.getPath(), dir + "/out", false, true));
		assertEquals(1000, new File(dir, "out/data/x.dat").length());
		assertTrue(zip.exists());
		assertTrue(CldZip.unZipFile(zip.getPath(), dir + "/out", true));
		assertFalse(zip.exists());
		assertFalse(CldZip.unZipFile(zip.getPath(), dir + "/out", true));
	}

	@Test
	public void digestsPinyinInitialsAndTraditionalChars() {
		assertEquals("900150983CD24FB0D6963F7D28E17F72", CldAlg.getStringMd5("abc"));
		assertEquals("3CD24FB0D6963F7D", CldAlg.getStringMd5_16("abc"));
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", CldAlg.getSHA1("abc"));
		assertEquals("", CldAlg.getStringMd5(""));
		assertEquals(0x352441C2L, CldAlg.getCrcValue("abc".getBytes()));
		assertEquals("bj", CldGBK2Alpha.gbk2kp("北京"));
		assertEquals("sz2", CldGBK2Alpha.gbk2kp("深圳2"));
		assertEquals("香港", CldSTConvert.simplifiedToTraditional("香港"));
		assertEquals("廣東省", CldSTConvert.simplifiedToTraditional("广东省"));
	}

	@Test
	public void taskQueueRunsInOrder() throws Exception {
		final List<Integer> order = Collections.synchronizedList(new ArrayList<Integer>());
		final CountDownLatch done = new CountDownLatch(3);
		for (int i = 1; i <= 3; i++) {
			final int n = i;
			CldTask.add(new Runnable() {
				@Override
				public void run() {
					if (n == 1) {
						CldTask.sleep(100);
					}
					order.add(n);
					done.countDown();
				}
			});
		}
		assertTrue(done.await(5, TimeUnit.SECONDS));
		assertEquals(Arrays.asList(1, 2, 3), order);
	}

	@Test
	public void phoneNetReportsWifiMobileNoneAndOffline() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(CldPhoneNet.isNetConnected());
		assertTrue(CldPhoneNet.isWifiConnected());
		assertEquals(CldPhoneNet.NET_TYPE_WIFI, CldPhoneNet.getNetworkType());

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertFalse(CldPhoneNet.isWifiConnected());
		assertEquals(CldPhoneNet.NET_TYPE_MOBILE, CldPhoneNet.getNetworkType());

		CldPhoneNet.setOffline(true);
		assertFalse(CldPhoneNet.isNetConnected());
		assertEquals(CldPhoneNet.NET_TYPE_OFFLINE, CldPhoneNet.getNetworkType());
		CldPhoneNet.setOffline(false);

		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(CldPhoneNet.isNetConnected());
		assertEquals(CldPhoneNet.NET_TYPE_NONE, CldPhoneNet.getNetworkType());
	}

	@Test
	public void dbHelperSavesAnnotatedColumnsReplacingByPrimaryKey() {
		CldDbTest.Student a = new CldDbTest.Student();
		a.setId(1);
		a.setName("li");
		a.setMan(true);
		CldDbTest.Student b = new CldDbTest.Student();
		b.setId(1);
		b.setName("wang");
		assertEquals(2, DbHelper.saveAll(Arrays.asList(a, b)));
		SQLiteDatabase db = app.openOrCreateDatabase(DbHelper.DB_NAME, 0, null);
		Cursor c = db.rawQuery("SELECT name, isMan FROM Student WHERE id = ?", new String[] { "1" });
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("wang", c.getString(0));
		assertEquals("false", c.getString(1));
		c.close();
		db.close();
	}

	private static void write(File f, String text) throws Exception {
		FileOutputStream os = new FileOutputStream(f);
		os.write(text.getBytes("UTF-8"));
		os.close();
	}
}
