package hmi.packages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.view.MotionEvent;

import hmi.mapctrls.HPGlobalVars;
import hmi.mapctrls.HPMapEvent;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The map's gesture recognizer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HPGestureRecognizerTest {

	@Test
	public void recognizerBuiltFromAContextStartsAPanOnTheFirstFingerDown() {
		HPGestureRecognizer recognizer = new HPGestureRecognizer(RuntimeEnvironment.getApplication());
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0);
		recognizer.onTouchEvent(down);
		// 1 is the detector's pan action
		assertEquals(1, recognizer.getCustomGestureDetector().GetModeAction());
	}

	@Test
	public void longPressOnARecognizerBuiltFromAContextAloneDoesNotCrash() throws Exception {
		Field runable = HPGestureRecognizer.class.getDeclaredField("mEventRunable");
		runable.setAccessible(true);
		Object started = runable.get(null);
		// as before any recognizer built from map globals has started the event thread
		runable.set(null, null);
		try {
			HPGestureRecognizer recognizer = new HPGestureRecognizer(RuntimeEnvironment.getApplication());
			recognizer.onTouchEvent(touch(1000, MotionEvent.ACTION_DOWN, 1));
			ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
			assertEquals(0, recognizer.getCustomGestureDetector().GetModeAction());
		} finally {
			runable.set(null, started);
		}
	}

	@Test
	public void twoFingersHeldStillAndLiftedEndNoPinch() throws Exception {
		HPGestureRecognizer recognizer = new HPGestureRecognizer(new HPGlobalVars(HPAppEnv.getSysEnv()));
		AtomicBoolean pinchEnded = new AtomicBoolean();
		recognizer.setOnGestureRecognizeListener(new HPGestureRecognizer.HPOnGestureRecognizeListener() {
			@Override
			public boolean onPinchEventEnd() {
				pinchEnded.set(true);
				return true;
			}
		});
		Handler events = eventThread();
		recognizer.onTouchEvent(touch(1000, MotionEvent.ACTION_DOWN, 1));
		recognizer.onTouchEvent(touch(1010, MotionEvent.ACTION_POINTER_DOWN, 2));
		recognizer.onTouchEvent(touch(1300, MotionEvent.ACTION_POINTER_UP, 2));
		CountDownLatch handled = new CountDownLatch(1);
		events.post(handled::countDown);
		assertTrue(handled.await(5, TimeUnit.SECONDS));
		assertFalse(pinchEnded.get());
	}

	@Test
	public void aSecondRecognizersTwoFingerTapZoomsItsOwnMap() throws Exception {
		AtomicInteger scaledMap = new AtomicInteger();
		new HPGestureRecognizer(globals(scaledMap, 1));
		HPGestureRecognizer second = new HPGestureRecognizer(globals(scaledMap, 2));
		Handler events = eventThread();
		second.onTouchEvent(touch(1000, MotionEvent.ACTION_DOWN, 1));
		second.onTouchEvent(touch(1010, MotionEvent.ACTION_POINTER_DOWN, 2));
		second.onTouchEvent(touch(1050, MotionEvent.ACTION_POINTER_UP, 2));
		second.onTouchEvent(touch(1060, MotionEvent.ACTION_UP, 1));
		CountDownLatch handled = new CountDownLatch(1);
		events.post(handled::countDown);
		assertTrue(handled.await(5, TimeUnit.SECONDS));
		assertEquals(2, scaledMap.get());
	}

	/** Map globals whose scale listener records the given number as the map that scaled. */
	private static HPGlobalVars globals(AtomicInteger scaledMap, int number) {
		HPGlobalVars gvp = new HPGlobalVars(HPAppEnv.getSysEnv());
		HPMapEvent event = new HPMapEvent();
		event.setOnScaleChangedListener(() -> {
			scaledMap.set(number);
			return true;
		});
		gvp.setMapEvent(event);
		return gvp;
	}

	/** The recognizers' event thread's handler, once the thread has made it. */
	private static Handler eventThread() throws Exception {
		Field field = HPGestureRecognizer.class.getDeclaredField("mEventRunable");
		field.setAccessible(true);
		HPGestureRecognizer.EventRunable runable = (HPGestureRecognizer.EventRunable) field.get(null);
		while (runable.getHandler() == null) {
			Thread.sleep(10);
		}
		return runable.getHandler();
	}

	/** Fingers 100 px apart, the last one going down or up when it is a pointer action. */
	private static MotionEvent touch(long time, int action, int fingers) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
		for (int i = 0; i < fingers; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = 100 + 100 * i;
			coords[i].y = 200;
		}
		return MotionEvent.obtain(1000, time, action | (fingers - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
				fingers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
