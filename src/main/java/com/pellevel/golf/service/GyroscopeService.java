/*
 * Binds the shared sensor service to the gyroscope, which also turns on the gravity buffer and its
 * separate message.
 */
package com.pellevel.golf.service;

import android.hardware.Sensor;

public class GyroscopeService extends DataSensorService {

    protected int getSensorType() {
        return Sensor.TYPE_GYROSCOPE;
    }

    public String getTag() {
        return "sensor-gyroscope";
    }
}
