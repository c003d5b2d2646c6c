package com.belbetra.nv.kalmanfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belbetra.nv.kalmanfilter.filter.KalmanFilter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * GPS smoothing as CldLocator uses it: KalmanFilterWrapper between the last smoothed point and a
 * new fix, and the KalmanFilter series filters beneath it.
 */
public class KalmanFilterTest {

	@Test
	public void smoothsANewFixTowardsTheLastPoint() {
		KalmanFilterWrapper wrapper = new KalmanFilterWrapper();
		// milliarcsecond coordinates as the locator passes them; the new fix lies 1000 east
		double[] result = wrapper.filter(410507380, 81146640, 410508380, 81146640);
		assertEquals(2, result.length);
		assertTrue(result[0] > 410507380 && result[0] < 410508380);
		assertEquals(81146640, result[1], 1e-3);
		// a standing point stays where it is
		double[] still = wrapper.filter(410507380, 81146640, 410507380, 81146640);
		assertEquals(410507380, still[0], 1e-3);
		assertEquals(81146640, still[1], 1e-3);
		// only the previous and the current point (four values) are accepted
		assertNull(wrapper.filter(1, 2, 3));
		assertNull(wrapper.filter((double[]) null));
	}

	@Test
	public void seriesFilterReducesNoise() {
		List<Double> noisy = new ArrayList<Double>();
		for (int i = 0; i < 200; i++) {
			noisy.add(10.0 + ((i % 2 == 0) ? 1.0 : -1.0));
		}
		List<Double> smooth = KalmanFilter.filterScalars(noisy);
		assertEquals(noisy.size(), smooth.size());
		double lastError = Math.abs(smooth.get(smooth.size() - 1) - 10.0);
		assertTrue("error " + lastError, lastError < 0.2);

		// a track moving at constant speed is followed by the constant-velocity model
		List<double[]> track = new ArrayList<double[]>();
		for (int i = 0; i < 50; i++) {
			track.add(new double[] { 100.0 + 2 * i, 50.0 - i });
		}
		double[] last = KalmanFilter.filterTrajectory(track).get(49);
		assertEquals(198.0, last[0], 1.0);
		assertEquals(1.0, last[1], 1.0);
	}

	@Test
	public void singleValueModeReturnsTheLastSmoothedValue() {
		KalmanFilterWrapper wrapper = new KalmanFilterWrapper(1);
		double[] result = wrapper.filter(5, 5, 5, 5, 5, 5, 5, 5);
		assertEquals(1, result.length);
		assertTrue(result[0] > 4.5 && result[0] <= 5.0);
	}
}
