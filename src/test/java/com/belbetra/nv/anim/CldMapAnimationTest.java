package com.belbetra.nv.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.animation.LinearInterpolator;

import hmi.packages.HPDefine;
import hmi.packages.HPGestureRecognizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Frame values of map animations: interpolation between start and target over the duration, an
 * exact target on the finishing frame, the end of the run, and the shorter way round for
 * rotation. The presenter's clock is fed by hand; the animation started at time 0.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CldMapAnimationTest {

	private static HPDefine.HPWPoint point(long x, long y) {
		HPDefine.HPWPoint p = new HPDefine.HPWPoint();
		p.x = x;
		p.y = y;
		return p;
	}

	@Test
	public void moveFramesFollowTheInterpolatorAndEndOnTheTarget() {
		final int[] ends = new int[1];
		CldMapMoveAnimation move = new CldMapMoveAnimation(point(100, 1000), point(301, 0));
		move.mListener = new CldMapAnimation.ICldMapAnimationListener() {
			public void onAnimationStart(CldMapAnimation animation) {
			}

			public void onAnimationEnd(CldMapAnimation animation) {
				ends[0]++;
			}

			public void onAnimationRepeat(CldMapAnimation animation) {
			}
		};
		CldAnimationFrame frame = move.getAnimationFrame();

		// default accelerate-decelerate curve: at a quarter of the time 14.6 % of the way
		assertTrue(move.getNextFrame(250, frame));
		assertEquals(129, frame.data.getLong("curPoint_x"));
		assertEquals(853, frame.data.getLong("curPoint_y"));
		// gestures are off while the animation runs
		assertFalse(HPGestureRecognizer.getGestureEnabled());

		move.mInterpolator = new LinearInterpolator();
		assertTrue(move.getNextFrame(500, frame));
		assertEquals(200, frame.data.getLong("curPoint_x"));
		assertEquals(500, frame.data.getLong("curPoint_y"));

		// the first frame at or past the duration is drawn on the exact target
		assertTrue(move.getNextFrame(1000, frame));
		assertEquals(301, frame.data.getLong("curPoint_x"));
		assertEquals(0, frame.data.getLong("curPoint_y"));
		// the next tick ends the run
		assertFalse(move.getNextFrame(1030, frame));
		assertEquals(1, ends[0]);
		assertTrue(HPGestureRecognizer.getGestureEnabled());
	}

	@Test
	public void rotationTakesTheShorterWayRound() {
		CldMapRotateAnimation rotate = new CldMapRotateAnimation(350, 10);
		rotate.mInterpolator = new LinearInterpolator();
		CldAnimationFrame frame = rotate.getAnimationFrame();
		int total = 0;
		for (long t = 100; t <= 1000; t += 100) {
			assertTrue(rotate.getNextFrame(t, frame));
			int step = frame.data.getInt("rotateAngle");
			// every step turns forwards by about 2 degrees, never back by 340
			assertTrue("step " + step, step >= 1 && step <= 3);
			total += step;
		}
		assertEquals(20, total);
		assertFalse(rotate.getNextFrame(1100, frame));
	}

	@Test
	public void rotationThroughZeroTurnsByTheRequestedAngleOnly() {
		// 10 to 350 is 20 degrees backwards; one frame lands on angle 0 on the way
		CldMapRotateAnimation rotate = new CldMapRotateAnimation(10, 350);
		rotate.mInterpolator = new LinearInterpolator();
		CldAnimationFrame frame = rotate.getAnimationFrame();
		int total = 0;
		for (long t = 100; t <= 1000; t += 100) {
			assertTrue(rotate.getNextFrame(t, frame));
			int step = frame.data.getInt("rotateAngle");
			assertTrue("step " + step, step >= -3 && step <= -1);
			total += step;
		}
		assertEquals(-20, total);
		assertFalse(rotate.getNextFrame(1100, frame));
	}
}
