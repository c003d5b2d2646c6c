package com.belbetra.net;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;

import com.belbetra.ols.OlsTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import stubs.server.OnlineServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CldFileDownloaderTest {

	/** The runnable downloads the URL it was given into the path it was given. */
	@Test
	public void runnableDownloadsItsUrlToItsPath() throws Exception {
		OlsTestEnv.setUp();
		File target = new File(OlsTestEnv.appPath, "dl/runnable-5000.bin");
		target.delete();
		new CldFileDownloader.DownloadRunnable(new CldFileDownloader(),
				OnlineServer.baseUrl() + "download/map-5000.bin", target.getPath(), false, null).run();
		assertArrayEquals(OnlineServer.fileBytes("map-5000.bin"), Files.readAllBytes(target.toPath()));
	}
}
