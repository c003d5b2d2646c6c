package hmi.packages;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The map's gesture recognizer, as built from a context.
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
}
