package com.belbetra.nv.kalmanfilter.scalar;

import com.belbetra.nv.kalmanfilter.filter.KalmanFilter;

/**
 * One-dimensional Kalman filter. Each call takes the last estimate and a new measurement and
 * returns the new estimate; the error variance carries over between calls.
 */
public class ScalarKalmanFilter {

    private double errorVariance;
    private double processNoise;
    private double measurementNoise;

    public void init() {
        errorVariance = 1.0;
        processNoise = KalmanFilter.initialVariance;
        measurementNoise = KalmanFilter.processVariance;
    }

    public Double filter(int lastValue, int measurement) {
        double prior = errorVariance + processNoise;
        double gain = prior / (prior + measurementNoise);
        errorVariance = (1 - gain) * prior;
        return lastValue + gain * (measurement - lastValue);
    }
}
