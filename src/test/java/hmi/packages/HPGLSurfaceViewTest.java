package hmi.packages;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The GL view's surface callbacks against its GL thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HPGLSurfaceViewTest {

	@Test
	public void surfaceDestroyedWaitsForTheWorkTheGlThreadIsDoing() throws Exception {
		HPGLSurfaceView view = new HPGLSurfaceView(RuntimeEnvironment.getApplication());
		view.setRenderer(new HPGLSurfaceView.Renderer() {
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {}
			public void onSurfaceChanged(GL10 gl, int width, int height) {}
			public void onDrawFrame(GL10 gl) {}
			public void onDestroyThread(GL10 gl) {}
		});
		view.surfaceCreated(view.getHolder());
		CountDownLatch working = new CountDownLatch(1);
		CountDownLatch finish = new CountDownLatch(1);
		view.queueEvent(() -> {
			working.countDown();
			try {
				finish.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		assertTrue(working.await(5, TimeUnit.SECONDS));
		Thread destroying = new Thread(() -> view.surfaceDestroyed(view.getHolder()));
		destroying.start();
		destroying.join(300);
		assertTrue("surfaceDestroyed returned while the GL thread was at work", destroying.isAlive());
		finish.countDown();
		destroying.join(5000);
		assertFalse(destroying.isAlive());
		view.onDestroy();
	}
}
