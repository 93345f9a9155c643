package com.pellevel.golf.model;

/**
 * One sensor sample: the three axis values and its time (raw timestamp or step count). Gson
 * stores lists of these in the database and exchanges them with the server.
 */
public class SensorDataBean {

    private float x;
    private float y;
    private float z;
    private long t;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getZ() {
        return z;
    }

    public void setZ(float z) {
        this.z = z;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }
}
