// Stand-in for jPCT-AE's SimpleVector: a 3D float vector with the vector maths the swing algorithms use.
package com.threed.jpct;

public class SimpleVector {
    public float x;
    public float y;
    public float z;

    public SimpleVector() {
    }

    public SimpleVector(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void set(SimpleVector v) {
        set(v.x, v.y, v.z);
    }

    public float length() {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    /** Scales this vector to length 1 in place (a zero vector stays zero) and returns it. */
    public SimpleVector normalize() {
        float len = length();
        if (len != 0) {
            scalarMul(1f / len);
        }
        return this;
    }

    public void scalarMul(float f) {
        x *= f;
        y *= f;
        z *= f;
    }

    /** this - v as a new vector. */
    public SimpleVector calcSub(SimpleVector v) {
        return new SimpleVector(x - v.x, y - v.y, z - v.z);
    }

    /** this x v (right-handed cross product) as a new vector. */
    public SimpleVector calcCross(SimpleVector v) {
        return new SimpleVector(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
    }

    /** The unsigned angle between this and v in radians (0 when either has length 0). */
    public float calcAngle(SimpleVector v) {
        double d = (double) length() * v.length();
        if (d == 0) {
            return 0;
        }
        double cos = ((double) x * v.x + (double) y * v.y + (double) z * v.z) / d;
        return (float) Math.acos(Math.max(-1, Math.min(1, cos)));
    }

    /** this * m in the row-vector convention (rotation and translation of m). */
    SimpleVector transform(Matrix m) {
        float[] a = m.m;
        return new SimpleVector(x * a[0] + y * a[4] + z * a[8] + a[12], x * a[1] + y * a[5] + z * a[9] + a[13],
                x * a[2] + y * a[6] + z * a[10] + a[14]);
    }

    @Override
    public String toString() {
        return "(" + x + "," + y + "," + z + ")";
    }
}
