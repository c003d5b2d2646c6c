package hmi.packages;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The map's GL view: made once per context, bound to the map view, running its queued work on
 * its own GL thread, and unbound when that thread ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HPMapWarperGLTest {

	@Test
	public void glViewBindsTheMapViewRunsEventsOnItsThreadAndUnbindsWhenDestroyed() throws Exception {
		// views made by earlier tests of this JVM would keep the map view bound
		HPMapWarperFactory.mapViewList.clear();
		Context context = RuntimeEnvironment.getApplication();
		View view = HPMapWarperFactory.getInstance(context);
		assertTrue(view instanceof HPMapWarperGL);
		assertSame(view, HPMapWarperFactory.getInstance(context));
		HPMapWarperGL warper = (HPMapWarperGL) view;
		assertSame(warper, HPAppEnv.getSysEnv().getMapView().getMapWarper());
		assertTrue(warper.isCanMoving());

		final Thread[] ranOn = new Thread[1];
		final CountDownLatch ran = new CountDownLatch(1);
		warper.queueEvent(new Runnable() {
			public void run() {
				ranOn[0] = Thread.currentThread();
				ran.countDown();
			}
		});
		assertTrue(ran.await(5, TimeUnit.SECONDS));
		assertSame(warper.getGLThread(), ranOn[0]);

		warper.destroyThread();
		assertFalse(warper.getGLThread().isAlive());
		assertFalse(HPMapWarperFactory.mapViewList.contains(view));
		assertNull(HPAppEnv.getSysEnv().getMapView().getMapWarper());
	}

	@Test
	public void drawingModeZeroRegistersNoViewAndLaterLookupsStillWork() {
		HPMapWarperFactory.mapViewList.clear();
		Context context = RuntimeEnvironment.getApplication();
		HPAppEnv.getSysEnv().setDrawingMode(0);
		try {
			assertNull(HPMapWarperFactory.getInstance(context));
			assertNull(HPMapWarperFactory.findInstance(context));
		} finally {
			HPAppEnv.getSysEnv().setDrawingMode(1);
		}
	}
}
