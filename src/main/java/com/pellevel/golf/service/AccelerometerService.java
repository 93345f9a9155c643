/*
 * Binds the shared sensor service to the accelerometer; its tag also serves as the message path
 * for sent data.
 */
package com.pellevel.golf.service;

import android.hardware.Sensor;

public class AccelerometerService extends DataSensorService{

    protected int getSensorType() {
        return Sensor.TYPE_ACCELEROMETER;
    }

    public String getTag() {
        return "sensor-accelerometer";
    }
}
