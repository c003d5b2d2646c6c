/*
 * Implements a linear Kalman filter over Matrix2 values, plus two static helpers that use it to
 * smooth a list of scalars or of 2-D points. One cycle is predict (or predictWithControl) followed
 * by update. Predict projects the last corrected estimate, held in predictedState, into state and
 * builds priorCovariance. Update reads both to compute the gain, then writes the new corrected
 * estimate into predictedState and errorCovariance. The public fields carry data between the two
 * steps, so update must follow a predict. Each static helper builds its own filter, so no state
 * carries over between calls.
 */
package com.belbetra.nv.kalmanfilter.filter;

import com.belbetra.nv.kalmanfilter.core.matrix.Matrix2;

import java.util.ArrayList;
import java.util.List;

public class KalmanFilter {


    /**
     * Read only by the constructor, as the diagonal of processNoise, so changing it affects only
     * filters built afterwards.
     */
    public static double initialVariance = 1e-5;

    /**
     * Read only by the constructor, where it becomes the diagonal of measurementNoise (R).
     */
    public static double processVariance = 0.1;

    public int stateDim;
    public int measureDim;
    public int controlDim;

    /**
     * Holds the predicted estimate written by predictWithControl, which update uses as x in the
     * residual z - H*x.
     */
    public Matrix2 state;
    /**
     * Holds the corrected estimate written by update; the next predict starts from it.
     */
    public Matrix2 predictedState;
    public Matrix2 transitionMatrix;
    public Matrix2 controlMatrix;
    public Matrix2 measurementMatrix;
    public Matrix2 processNoise;
    public Matrix2 measurementNoise; 
    public Matrix2 errorCovariance;  
    public Matrix2 priorCovariance;  
    public Matrix2 kalmanGain;
    
    /**
     * Scratch results kept as fields: gainTerm is A*P, projectedCov is H*P', innovationCov is S,
     * crossCov is inv(S)*H*P' and residual is z - H*x.
     */
    public Matrix2 gainTerm;
    public Matrix2 projectedCov;
    public Matrix2 innovationCov;
    public Matrix2 crossCov;
    public Matrix2 residual;
   


    public KalmanFilter(int stateDim, int measureDim, int controlDim) 
    {
        if (stateDim <= 0 || measureDim <= 0) 
        {
            throw new IllegalArgumentException("Kalman filter: Illegal dimensions.\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02f2\ufffd:\ufffd\u01f7\ufffd\u03ac\ufffd\ufffd");
        }
        // A negative control dimension means one control input per state element, while zero
        // leaves controlMatrix null so that control input is ignored.
        if (controlDim < 0)
        {
            controlDim = stateDim;
        }
        this.stateDim = stateDim;
        this.measureDim = measureDim;
        this.controlDim = controlDim;


        state = new Matrix2(stateDim, 1);
        predictedState = new Matrix2(stateDim, 1);

        // With the default identity A, prediction leaves the estimate unchanged until
        // setTransitionMatrix supplies a model.
        transitionMatrix = Matrix2.identity(stateDim, stateDim);
        processNoise = Matrix2.scaledIdentity(stateDim, stateDim, initialVariance);

        // identity(measureDim, stateDim) makes H pick out the first measureDim state elements, for
        // example position from a position-and-velocity state.
        measurementMatrix = Matrix2.identity(measureDim, stateDim);
        measurementNoise = Matrix2.scaledIdentity(measureDim, measureDim, processVariance);

        priorCovariance = new Matrix2(stateDim, stateDim);
        errorCovariance = Matrix2.identity(stateDim, stateDim);

        kalmanGain = new Matrix2(stateDim, measureDim);

        if (controlDim > 0)
        {
            controlMatrix = new Matrix2(stateDim, controlDim);
        }
        else
        {
            controlMatrix = null;
        }

        gainTerm = new Matrix2(stateDim, stateDim);
        projectedCov = new Matrix2(measureDim, stateDim);
        innovationCov = new Matrix2(measureDim, measureDim);
        crossCov = new Matrix2(measureDim, stateDim);
        residual = new Matrix2(measureDim, 1);

    }

    public KalmanFilter(int stateDim, int measureDim) 
    {
        this(stateDim, measureDim, 0);
    }


    public Matrix2 predict() 
    {
        return predictWithControl(null);
    }

    /**
     * Needs a prior predict call, because it reads the priorCovariance and state that predict
     * writes; it returns predictedState, which the next predict projects forward.
     */
    public Matrix2 update(Matrix2 measurement) 
    {
        // H*P'
        projectedCov = measurementMatrix.times(priorCovariance);

        // S = H*P'*H^T + R
        innovationCov = projectedCov.multiplyAdd(measurementMatrix.transpose(), measurementNoise, 1.0, 1.0);

        // inv(S)*H*P', transposed it is the Kalman gain
        crossCov = innovationCov.solve(projectedCov);
        // Transposing inv(S)*H*P' gives P'*H^T*inv(S), because S and P' are symmetric, and that
        // product is K.
        kalmanGain = crossCov.transpose();

        // z - H*x
        residual = measurementMatrix.multiplyAdd(state, measurement, -1.0, 1.0);

        // do the actual update of state vector
        predictedState = kalmanGain.multiplyAdd(residual, state, 1.0, 1.0);

        // P(k) = P'(k)-K(k)*H*P'(k)
        errorCovariance = kalmanGain.multiplyAdd(projectedCov, priorCovariance, -1.0, 1.0);

        return predictedState;
    }

    /**
     * Computes x' = A*x + B*u from the last corrected estimate; the B*u term is added only when
     * control is non-null and controlDim > 0.
     */
    public Matrix2 predictWithControl(Matrix2 control) 
    {
        // project previous state another step forward
        state = transitionMatrix.times(predictedState);

        // add the control input if needed
        if (control != null && controlDim > 0)
        {
            state = controlMatrix.multiplyAdd(control, state, 1.0, 1.0);
        }

        // predict error covariance: A*P*A^T + Q
        gainTerm = transitionMatrix.times(errorCovariance);
        // Update consumes priorCovariance; without this step it would work from the zero matrix
        // set by the constructor or from a stale value.
        priorCovariance = gainTerm.multiplyAdd(transitionMatrix.transpose(), processNoise, 1.0, 1.0);

        return state;
    }

    /**
     * Runs a 2-state filter whose identity transition and H = [1 0] make the first state element
     * track the measurements. It returns that element after each update, one value per input in
     * the same order; an empty list gives an empty list.
     */
    public static List<Double> filterScalars(List<Double> yValues) {
        KalmanFilter kalmanFilter = new KalmanFilter(2, 1);
        Matrix2 measurement = new Matrix2(1, 1);

        double[][] matrix3 = {{1, 0}, {0, 1}};
        kalmanFilter.setTransitionMatrix(new Matrix2(matrix3));

        Matrix2 noiseCovariance = kalmanFilter.getErrorCovariance().copy();
        kalmanFilter.setErrorCovariance(noiseCovariance);
        List<Double> list = new ArrayList<>();

        for (Double y : yValues) {
            measurement.set(0, 0,y);
            kalmanFilter.predict();
            list.add(kalmanFilter.update(measurement).get(0, 0));
        }

        return list;
    }
    public Matrix2 getErrorCovariance() {
        return errorCovariance;
    }
    
    /**
     * Uses a constant-velocity model: the state is x, y and one velocity per axis per step, and H
     * takes x and y. Each point needs at least two elements.
     */
    public static List<double[]> filterTrajectory(List<double[]> pathPoint) {
        KalmanFilter kalmanFilter = new KalmanFilter(4, 2);
        Matrix2 measurement = new Matrix2(2, 1);

        // Each step adds velocity to position, so a state of [10, 20, 1, 2] predicts [11, 22, 1,
        // 2].
        double[][] transitionMatrixData = {
                {1, 0, 1, 0},
                {0, 1, 0, 1},
                {0, 0, 1, 0},
                {0, 0, 0, 1}
        };

        kalmanFilter.setTransitionMatrix(new Matrix2(transitionMatrixData));

        Matrix2 noiseCovariance = kalmanFilter.getErrorCovariance().copy();
        kalmanFilter.setErrorCovariance(noiseCovariance);

        List<double[]> filteredTrajectory = new ArrayList<>();

        for (double[] point : pathPoint) {
            measurement.set(0, 0, point[0]);
            measurement.set(1, 0, point[1]);

            kalmanFilter.predict();
            Matrix2 filteredPoint = kalmanFilter.update(measurement);

            // Only the filtered position is returned; the velocity estimates stay inside the
            // filter.
            double[] filteredPointData = {filteredPoint.get(0, 0), filteredPoint.get(1, 0)};
            filteredTrajectory.add(filteredPointData);
        }

        return filteredTrajectory;
    }

    

    public void setTransitionMatrix(Matrix2 transitionMatrix) {
        this.transitionMatrix = transitionMatrix;
    }

    public void setErrorCovariance(Matrix2 noiseCovariance) {
        this.errorCovariance = noiseCovariance;
    }





}
