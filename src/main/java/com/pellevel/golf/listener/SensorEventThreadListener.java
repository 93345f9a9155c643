/*
 * Callbacks a sensor event thread raises to its owner: start and stop detection, sensor shutdown,
 * and each received event paired with a bean.
 */
package com.pellevel.golf.listener;

import android.hardware.SensorEvent;

import com.pellevel.golf.bean.SensorEventBean;

public abstract interface SensorEventThreadListener
{
  public abstract void onStartDetected();

  public abstract void onStopDetected();

  public abstract void onSensorStop();

  public abstract void onSensorDataReceived(SensorEvent paramSensorEvent, SensorEventBean paramSensorEventBean);
}
