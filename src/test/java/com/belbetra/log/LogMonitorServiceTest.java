package com.belbetra.log;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belbetra.base.CldBase;
import com.belbetra.base.CldBaseParam;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The trace service as CldCrashHandler.start() starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogMonitorServiceTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Started with a plain intent, the service opens the trace file set by the crash handler. */
	@Test
	public void startedServiceWritesTheTraceHeader() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		CldBaseParam param = new CldBaseParam();
		param.ctx = app;
		CldBase.init(param);
		File trace = new File(tmp.getRoot(), "logtrace.cr");
		CldCrashHandler.getInstance().init(app, trace.getAbsolutePath());

		ServiceController<LogMonitorService> service = Robolectric.buildService(LogMonitorService.class)
				.create().startCommand(0, 1);
		try {
			for (int i = 0; i < 50 && trace.length() == 0; i++) {
				Thread.sleep(100);
			}
			assertTrue(trace.exists());
			String text = new String(Files.readAllBytes(trace.toPath()), StandardCharsets.UTF_8);
			assertTrue(text, text.contains("trace info for"));
		} finally {
			service.destroy();
		}
	}
}
