package com.belbetra.nv.kalmanfilter.vector;

import com.belbetra.nv.kalmanfilter.filter.KalmanFilter;

import java.util.Collections;
import java.util.List;

/**
 * Filters a series of values in place. After run() the list holds the estimates, newest first,
 * so index 0 is the estimate after the last measurement.
 */
public class VectorKalmanFilter {

    private final List<Double> values;

    public VectorKalmanFilter(List<Double> values) {
        this.values = values;
    }

    public void run() {
        List<Double> filtered = KalmanFilter.filterScalars(values);
        Collections.reverse(filtered);
        values.clear();
        values.addAll(filtered);
    }
}
