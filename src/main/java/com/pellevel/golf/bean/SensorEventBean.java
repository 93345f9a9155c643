/*
 * Serializable holder pairing one sensor reading's float coordinates with the timestamp at which
 * it was taken, exposed through plain getters and setters.
 */
package com.pellevel.golf.bean;

import java.io.Serializable;

public class SensorEventBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private float[] sensorCordinates;
	private long timestamp;
	
	public float[] getSensorCordinates() {
		return sensorCordinates;
	}
	public void setSensorCordinates(float[] sensorCordinates) {
		this.sensorCordinates = sensorCordinates;
	}
	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	
}
