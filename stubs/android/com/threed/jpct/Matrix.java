// Stand-in for jPCT-AE's Matrix: a 4x4 transformation with the rotation maths the swing code uses.
package com.threed.jpct;

/**
 * Row-major, row-vector convention (v' = v * M): rows 0-2 are the X, Y and Z axes, row 3 the
 * translation. rotate* and translate compose on the right, so they act in the frame the matrix maps
 * into. A positive angle turns clockwise when looking from the axis tip toward the origin.
 */
public class Matrix {
    final float[] m = new float[16];

    public Matrix() {
        m[0] = m[5] = m[10] = m[15] = 1;
    }

    public void setDump(float[] dump) {
        System.arraycopy(dump, 0, m, 0, 16);
    }

    /** A copy of the 16 values, row by row. */
    public float[] getDump() {
        return m.clone();
    }

    public float get(int row, int col) {
        return m[row * 4 + col];
    }

    public SimpleVector getXAxis() {
        return new SimpleVector(m[0], m[1], m[2]);
    }

    public SimpleVector getYAxis() {
        return new SimpleVector(m[4], m[5], m[6]);
    }

    public SimpleVector getZAxis() {
        return new SimpleVector(m[8], m[9], m[10]);
    }

    public void translate(float x, float y, float z) {
        m[12] += x;
        m[13] += y;
        m[14] += z;
    }

    public void translate(SimpleVector v) {
        translate(v.x, v.y, v.z);
    }

    public void rotateX(float angle) {
        rotateAxis(new SimpleVector(1, 0, 0), angle);
    }

    public void rotateY(float angle) {
        rotateAxis(new SimpleVector(0, 1, 0), angle);
    }

    public void rotateZ(float angle) {
        rotateAxis(new SimpleVector(0, 0, 1), angle);
    }

    /** this = this * R, R being the rotation by angle about the (normalized) axis. */
    public void rotateAxis(SimpleVector axis, float angle) {
        float len = axis.length();
        if (len == 0) {
            return;
        }
        float x = axis.x / len, y = axis.y / len, z = axis.z / len;
        float c = (float) Math.cos(angle), s = (float) Math.sin(angle), t = 1 - c;
        Matrix r = new Matrix();
        float[] a = r.m;
        a[0] = t * x * x + c;     a[1] = t * x * y - s * z; a[2] = t * x * z + s * y;
        a[4] = t * x * y + s * z; a[5] = t * y * y + c;     a[6] = t * y * z - s * x;
        a[8] = t * x * z - s * y; a[9] = t * y * z + s * x; a[10] = t * z * z + c;
        matMul(r);
    }

    /** this = this * other. */
    private void matMul(Matrix other) {
        float[] res = new float[16];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                float sum = 0;
                for (int k = 0; k < 4; k++) {
                    sum += m[i * 4 + k] * other.m[k * 4 + j];
                }
                res[i * 4 + j] = sum;
            }
        }
        System.arraycopy(res, 0, m, 0, 16);
    }
}
