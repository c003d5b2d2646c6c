package com.belbetra.nv.kalmanfilter;

import com.belbetra.nv.kalmanfilter.filter.KalmanFilter;

import com.belbetra.nv.kalmanfilter.core.matrix.Matrix2;

import java.util.List;

/**
 * Kalman filters over four states: position and velocity in two dimensions.
 */
public class KalmanFilter4 {

    /**
     * Smooths a GPS track of longitude (JD) and latitude (WD) points with a constant-velocity
     * model.
     */
    public static class KalmanGpsFilter4 {

        /**
         * The filter starts at the first point, at rest; every later point, in order, is
         * replaced by its filtered estimate. The first point is left as it is.
         */
        public void smooth(List<ShipTrajectory> data) {
            if (data == null || data.size() < 2) {
                return;
            }
            KalmanFilter kalmanFilter = new KalmanFilter(4, 2);
            // Rows 0-1 are the position, rows 2-3 the velocity per step.
            double[][] transition = {
                    {1, 0, 1, 0},
                    {0, 1, 0, 1},
                    {0, 0, 1, 0},
                    {0, 0, 0, 1}
            };
            kalmanFilter.setTransitionMatrix(new Matrix2(transition));
            kalmanFilter.predictedState.set(0, 0, data.get(0).getJD());
            kalmanFilter.predictedState.set(1, 0, data.get(0).getWD());
            Matrix2 measurement = new Matrix2(2, 1);
            for (int i = 1; i < data.size(); i++) {
                ShipTrajectory point = data.get(i);
                measurement.set(0, 0, point.getJD());
                measurement.set(1, 0, point.getWD());
                kalmanFilter.predict();
                Matrix2 estimate = kalmanFilter.update(measurement);
                point.setJD(estimate.get(0, 0));
                point.setWD(estimate.get(1, 0));
            }
        }

        /**
         * One track point: longitude (经度, JD) and latitude (纬度, WD).
         */
        public static class ShipTrajectory {
            private double jd;
            private double wd;

            public ShipTrajectory(double jd, double wd) {
                this.jd = jd;
                this.wd = wd;
            }

            public double getJD() {
                return jd;
            }

            public double getWD() {
                return wd;
            }

            public void setJD(double jd) {
                this.jd = jd;
            }

            public void setWD(double wd) {
                this.wd = wd;
            }
        }
    }
}
