// Stand-in for the face SDK. The grid warp is real; the face detector is not rebuilt: it finds a
// face wherever the image is not one flat colour, and lays its 81 landmarks out as a 9 x 9 lattice
// over the middle of the image.
package com.aplus.stasm;

import android.content.Context;

public final class StasmSDKHelper {
    private static final int PADDING = 4;
    private static final int SIDE = 9;

    private StasmSDKHelper() {
    }

    public static void init(Context context) {
    }

    /**
     * One face as 4 padding floats then 81 x,y pairs, or null when the image is one flat colour.
     */
    public static float[] searchLandmarks(int width, int height, byte[] rgb) {
        boolean flat = true;
        for (int i = 3; i < rgb.length && flat; i++) {
            flat = rgb[i] == rgb[i % 3];
        }
        if (flat) {
            return null;
        }
        float[] face = new float[PADDING + SIDE * SIDE * 2];
        float left = width * 0.25f;
        float top = height * 0.25f;
        for (int row = 0; row < SIDE; row++) {
            for (int col = 0; col < SIDE; col++) {
                int at = PADDING + (row * SIDE + col) * 2;
                face[at] = left + col * (width * 0.5f) / (SIDE - 1);
                face[at + 1] = top + row * (height * 0.5f) / (SIDE - 1);
            }
        }
        return face;
    }

    /**
     * Moves the grid's x,y points by the affine warp that best takes the from points onto the to
     * points (least squares).
     */
    public static float[] warpGridPoints(float[] grid, float[] from, float[] to, boolean flag) {
        // Normal equations: [sum xx, xy, x; xy, yy, y; x, y, n] * coefficients = sums with targets.
        double[][] m = new double[3][3];
        double[] bx = new double[3];
        double[] by = new double[3];
        int count = Math.min(from.length, to.length) / 2;
        for (int i = 0; i < count; i++) {
            double[] v = {from[i * 2], from[i * 2 + 1], 1};
            for (int r = 0; r < 3; r++) {
                for (int c = 0; c < 3; c++) {
                    m[r][c] += v[r] * v[c];
                }
                bx[r] += v[r] * to[i * 2];
                by[r] += v[r] * to[i * 2 + 1];
            }
        }
        double[] ax = solve(m, bx);
        double[] ay = solve(m, by);
        float[] warped = new float[grid.length];
        for (int i = 0; i + 1 < grid.length; i += 2) {
            warped[i] = (float) (ax[0] * grid[i] + ax[1] * grid[i + 1] + ax[2]);
            warped[i + 1] = (float) (ay[0] * grid[i] + ay[1] * grid[i + 1] + ay[2]);
        }
        return warped;
    }

    /** Cramer's rule for the 3 x 3 system. */
    private static double[] solve(double[][] m, double[] b) {
        double det = det(m[0], m[1], m[2]);
        double[] x = new double[3];
        for (int k = 0; k < 3; k++) {
            double[][] mk = new double[3][];
            for (int r = 0; r < 3; r++) {
                mk[r] = m[r].clone();
                mk[r][k] = b[r];
            }
            x[k] = det(mk[0], mk[1], mk[2]) / det;
        }
        return x;
    }

    private static double det(double[] a, double[] b, double[] c) {
        return a[0] * (b[1] * c[2] - b[2] * c[1]) - a[1] * (b[0] * c[2] - b[2] * c[0]) + a[2] * (b[0] * c[1] - b[1] * c[0]);
    }
}
