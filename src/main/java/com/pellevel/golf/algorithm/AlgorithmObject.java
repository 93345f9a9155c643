package com.pellevel.golf.algorithm;

/**
 * Orientation tracking of the watch between accelerometer fixes. It keeps the gravity vector in the
 * watch's frame and the watch's axes in the reference frame, which is the watch's own frame at the
 * last setGravity. Each gyroscope step turns both: callers pass the step's angles, minus the rate
 * times the time step, about the watch's x, y and z axes.
 */
public class AlgorithmObject {

    private double[] gravity = new double[3];
    /**
     * Column i is the watch's axis i in the reference frame.
     */
    private double[][] frame = identity();

    public AlgorithmObject() {
    }

    /**
     * Takes an accelerometer reading as the gravity vector and makes the present frame the
     * reference frame.
     */
    public void setGravity(float[] v) {
        if (v == null || v.length < 3) {
            throw new IllegalArgumentException("gravity needs three values");
        }
        gravity = new double[]{v[0], v[1], v[2]};
        frame = identity();
    }

    /**
     * A new array each call.
     */
    public float[] getGravity() {
        return new float[]{(float) gravity[0], (float) gravity[1], (float) gravity[2]};
    }

    /**
     * Turns the gravity vector by the rotation whose axis and angle (radians) are the vector
     * (ax, ay, az), and the watch's axes by its inverse.
     */
    public void rotateAroundAll(float ax, float ay, float az) {
        double angle = Math.sqrt((double) ax * ax + (double) ay * ay + (double) az * az);
        if (Double.isNaN(angle) || Double.isInfinite(angle)) {
            throw new IllegalArgumentException("rotation angle is not a number");
        }
        if (angle == 0) {
            return;
        }
        double[][] q = rotation(ax / angle, ay / angle, az / angle, angle);
        double[] g = new double[3];
        double[][] f = new double[3][3];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                g[i] += q[i][j] * gravity[j];
                // frame times the transpose of q
                for (int k = 0; k < 3; k++) {
                    f[i][j] += frame[i][k] * q[j][k];
                }
            }
        }
        gravity = g;
        frame = f;
    }

    public float[] getXAxis() {
        return axis(0);
    }

    public float[] getZAxis() {
        return axis(2);
    }

    /**
     * The angle between two vectors, in radians.
     */
    public float calcAngle(float[] a, float[] b) {
        if (a == null || b == null || a.length < 3 || b.length < 3) {
            throw new IllegalArgumentException("vectors need three values");
        }
        double dot = 0, la = 0, lb = 0;
        for (int i = 0; i < 3; i++) {
            dot += a[i] * b[i];
            la += a[i] * a[i];
            lb += b[i] * b[i];
        }
        if (la == 0 || lb == 0) {
            throw new IllegalArgumentException("no angle to a zero vector");
        }
        double cos = dot / Math.sqrt(la * lb);
        return (float) Math.acos(Math.max(-1, Math.min(1, cos)));
    }

    private float[] axis(int column) {
        return new float[]{(float) frame[0][column], (float) frame[1][column], (float) frame[2][column]};
    }

    private static double[][] identity() {
        return new double[][]{{1, 0, 0}, {0, 1, 0}, {0, 0, 1}};
    }

    /**
     * Rodrigues' rotation matrix about the unit axis (x, y, z).
     */
    private static double[][] rotation(double x, double y, double z, double angle) {
        double c = Math.cos(angle), s = Math.sin(angle), t = 1 - c;
        return new double[][]{
                {t * x * x + c, t * x * y - s * z, t * x * z + s * y},
                {t * x * y + s * z, t * y * y + c, t * y * z - s * x},
                {t * x * z - s * y, t * y * z + s * x, t * z * z + c}};
    }
}
