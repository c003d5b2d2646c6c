package com.belbetra.nv.kalmanfilter.core.matrix;

/**
 * Dense matrix of doubles for the Kalman filters. Operations return new matrices and leave their
 * operands unchanged.
 */
public class Matrix2 {

    private final double[][] data;
    private final int rows;
    private final int cols;

    /**
     * A rows x cols matrix of zeros.
     */
    public Matrix2(int rows, int cols) {
        this.rows = rows;
        this.cols = cols;
        this.data = new double[rows][cols];
    }

    /**
     * A copy of the given rectangular array.
     */
    public Matrix2(double[][] values) {
        this(values.length, values.length == 0 ? 0 : values[0].length);
        for (int i = 0; i < rows; i++) {
            if (values[i].length != cols) {
                throw new IllegalArgumentException("All rows must have the same length.");
            }
            System.arraycopy(values[i], 0, data[i], 0, cols);
        }
    }

    /**
     * Ones on the diagonal, zeros elsewhere.
     */
    public static Matrix2 identity(int rows, int cols) {
        return scaledIdentity(rows, cols, 1.0);
    }

    /**
     * value on the diagonal, zeros elsewhere.
     */
    public static Matrix2 scaledIdentity(int rows, int cols, double value) {
        Matrix2 m = new Matrix2(rows, cols);
        for (int i = 0; i < Math.min(rows, cols); i++) {
            m.data[i][i] = value;
        }
        return m;
    }

    public double get(int row, int col) {
        return data[row][col];
    }

    public void set(int row, int col, double value) {
        data[row][col] = value;
    }

    public Matrix2 copy() {
        return new Matrix2(data);
    }

    public Matrix2 transpose() {
        Matrix2 t = new Matrix2(cols, rows);
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                t.data[j][i] = data[i][j];
            }
        }
        return t;
    }

    /**
     * this * b.
     */
    public Matrix2 times(Matrix2 b) {
        if (b.rows != cols) {
            throw new IllegalArgumentException("Matrix inner dimensions must agree.");
        }
        Matrix2 c = new Matrix2(rows, b.cols);
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < b.cols; j++) {
                double s = 0;
                for (int k = 0; k < cols; k++) {
                    s += data[i][k] * b.data[k][j];
                }
                c.data[i][j] = s;
            }
        }
        return c;
    }

    /**
     * alpha * this * b + beta * c.
     */
    public Matrix2 multiplyAdd(Matrix2 b, Matrix2 c, double alpha, double beta) {
        Matrix2 p = times(b);
        if (c.rows != p.rows || c.cols != p.cols) {
            throw new IllegalArgumentException("Matrix dimensions must agree.");
        }
        for (int i = 0; i < p.rows; i++) {
            for (int j = 0; j < p.cols; j++) {
                p.data[i][j] = alpha * p.data[i][j] + beta * c.data[i][j];
            }
        }
        return p;
    }

    /**
     * X with this * X = b, for a square non-singular matrix (LU decomposition with partial
     * pivoting).
     */
    public Matrix2 solve(Matrix2 b) {
        if (rows != cols) {
            throw new IllegalArgumentException("Matrix must be square.");
        }
        if (b.rows != rows) {
            throw new IllegalArgumentException("Matrix row dimensions must agree.");
        }
        int n = rows;
        double[][] lu = copy().data;
        int[] piv = new int[n];
        for (int i = 0; i < n; i++) {
            piv[i] = i;
        }
        for (int k = 0; k < n; k++) {
            int p = k;
            for (int i = k + 1; i < n; i++) {
                if (Math.abs(lu[i][k]) > Math.abs(lu[p][k])) {
                    p = i;
                }
            }
            if (lu[p][k] == 0) {
                throw new RuntimeException("Matrix is singular.");
            }
            if (p != k) {
                double[] tmp = lu[p];
                lu[p] = lu[k];
                lu[k] = tmp;
                int t = piv[p];
                piv[p] = piv[k];
                piv[k] = t;
            }
            for (int i = k + 1; i < n; i++) {
                lu[i][k] /= lu[k][k];
                for (int j = k + 1; j < n; j++) {
                    lu[i][j] -= lu[i][k] * lu[k][j];
                }
            }
        }
        Matrix2 x = new Matrix2(n, b.cols);
        for (int i = 0; i < n; i++) {
            System.arraycopy(b.data[piv[i]], 0, x.data[i], 0, b.cols);
        }
        for (int j = 0; j < b.cols; j++) {
            for (int k = 0; k < n; k++) {
                for (int i = k + 1; i < n; i++) {
                    x.data[i][j] -= x.data[k][j] * lu[i][k];
                }
            }
            for (int k = n - 1; k >= 0; k--) {
                x.data[k][j] /= lu[k][k];
                for (int i = 0; i < k; i++) {
                    x.data[i][j] -= x.data[k][j] * lu[i][k];
                }
            }
        }
        return x;
    }
}
