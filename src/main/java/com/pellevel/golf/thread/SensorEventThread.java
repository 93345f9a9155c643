/*
 * Turns a stream of accelerometer and gyroscope events into golf swing phases and tells the owning
 * service when to start, stop or cancel recording. Events arrive in onSensorChanged. When the
 * profile's feedback flag is set, each sample is logged to a CSV file and handed to
 * processFeedbackEvent for club "P" or to processSwingEvent otherwise; without the flag, the code
 * only seeds gravity and forwards samples. Both processors keep a gravity estimate in the static
 * AlgorithmObject. They seed it from accelerometer readings, rotate it by integrated gyroscope
 * rates, and compare its arm-signed components with thresholds to move through address, swing,
 * stop and reset states. Progress goes out as local broadcasts of the autostart intent with an
 * "autostart" extra. The state, gravity object, flags and log writer are static, so every instance
 * shares them.
 */
package com.pellevel.golf.thread;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.pellevel.golf.algorithm.AlgorithmObject;
import com.pellevel.golf.application.PellevelWearApplication;
import com.pellevel.golf.bean.SensorEventBean;
import com.pellevel.golf.service.AccelerometerService;
import com.pellevel.golf.service.GyroscopeService;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SwingState;

import static unnamed.SwingState.STATE_ADDRESSDETECTED;
import static unnamed.SwingState.STATE_BACKSWINGING;
import static unnamed.SwingState.STATE_BEFOREADDRESS;
import static unnamed.SwingState.STATE_DOWNSWING;
import static unnamed.SwingState.STATE_FOLLOWTHROUGHTOP;
import static unnamed.SwingState.STATE_INIT;
import static unnamed.SwingState.STATE_RESETDATA;
import static unnamed.SwingState.STATE_SENDINGDATA;
import static unnamed.SwingState.STATE_STOPDETECTED;
import static unnamed.SwingState.STATE_TOPPART;

/**
 * Runs on its own looper thread: getHandler exposes a Handler on that looper once onLooperPrepared
 * has run, and quitLooper closes the shared log and stops the loop.
 */
public class SensorEventThread extends HandlerThread implements SensorEventListener {

	private Handler mSensorEventHandler;
	/**
	 * Shared CSV writer; while it is null, because it was never opened or quitLooper has run,
	 * writeLogLine drops rows.
	 */
	private static FileWriter mFileWriter = null;

	/**
	 * False only between an address detection and the next accelerometer event, which then
	 * re-baselines gravity, captures leftVector and calls onCancelDetected once.
	 */
	private static boolean cancelPending = true;
	/**
	 * A still gyroscope sample before address clears this; the next non-gyroscope event then
	 * resets gravity from its values and sets it back to true.
	 */
	private static boolean gravityPending = true;
	private static AlgorithmObject ao = new AlgorithmObject();
	private final PellevelWearApplication app;
	Intent autostartIntent;
	private String logTag = "SensorEventThread";
	/**
	 * Consecutive still samples counted by detectAddress; address needs more than 600.
	 */
	private int stillCount = 0;
	/**
	 * Accelerometer samples seen in STATE_INIT; the 11th one, not an average, becomes the initial
	 * gravity.
	 */
	private int initCount = 0;
	/**
	 * Together with gyroFinished, this forms a two-sensor handshake in STATE_SENDINGDATA and
	 * STATE_RESETDATA; the state moves on only when both flags are set.
	 */
	private static boolean accelFinished = false;
	private static boolean gyroFinished = false;
	private final String armType;
	private final String clubName;
	/**
	 * Nanosecond timestamp of the previous gyroscope sample; 0 means there has been none yet.
	 */
	private long lastTimestamp = 0;
	/**
	 * Event time in ms (timestamp / 1,000,000) of the latest address detection; it is the base for
	 * both the 5000 ms settle window and the reset timeout.
	 */
	private static long addressTimeMs = 0;
	/**
	 * Any state past STATE_BEFOREADDRESS that is still running this many ms after address is
	 * forced into STATE_RESETDATA.
	 */
	private long resetTimeoutMs = 15000;
	/**
	 * Reference vector taken from ao.getZAxis() and scaled by armSign once after address; the
	 * current x-axis is compared with it to reject swings.
	 */
	private static float[] leftVector = new float[3];
	/**
	 * -1 for arm type "L", otherwise 1; it multiplies gravity x and gyroscope y so that one set of
	 * thresholds serves both arms.
	 */
	private float armSign = 1;
	/**
	 * Nanoseconds assumed before the first gyroscope sample, which gives that sample dT = 1000 /
	 * 1000 / 1e6 = 1e-6 s.
	 */
	private long initialDelta = 1000;
	private Service service;
	/**
	 * Static, so constructing a new instance resets the state seen by every other instance.
	 */
	private static SwingState state = STATE_INIT;

	public SensorEventThread(String name, Service service) {

		super(name);
		// The service must belong to PellevelWearApplication or this cast throws.
		app = (PellevelWearApplication) service.getApplication();
		autostartIntent = new Intent("com.pellevel.golf.autostart");
		armType = app.getProfileArmType();
		clubName = app.getClubName();
		if (armType.equals("L"))
			armSign = -1;

		this.service = service;
		// The state and completion flags are static, so this also ends any run shared with an
		// earlier instance; fileCreate opens the log only if none is open.
		state = STATE_INIT;
		stillCount = 0;
		initCount = 0;
		accelFinished = false;
		gyroFinished = false;
		fileCreate();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		// The feedback flag is parsed from the profile JSON on every event; without it, samples
		// are neither logged nor run through the swing state machine.
		if (isFeedbackEnabled()) {
			if (clubName.equals("P"))
				processFeedbackEvent(event);
			else
				processSwingEvent(event);
		} else {
			// Plain forwarding mode: gravity is seeded as in the processors, then accelerometer
			// events go to an AccelerometerService and gyroscope events to a GyroscopeService, so
			// the service must have the matching type for each sensor it delivers.
			if (state.equals(STATE_INIT)) {
				if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
					//take a few samples to get an accurate value of gravitational acceleration

					initCount++;
					if (initCount > 10) {
						state = STATE_BEFOREADDRESS;
						try {
							ao.setGravity(event.values); //setup values for calculation
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
						Log.v(logTag, "init gravity normal = "
								+ Arrays.toString(ao.getGravity()));
					}
				}
			} else {
				if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
					((AccelerometerService) service).onSensorDataReceived(
							event, null);
				} else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
					if (lastTimestamp == 0)
						lastTimestamp = event.timestamp - initialDelta;
					// Timestamps are in nanoseconds, and the long division by 1000 truncates to
					// whole microseconds before the float division yields seconds; for example, a
					// 5,000,000 ns gap gives 5000 / 1e6 = 0.005 s.
					float dT = (event.timestamp - lastTimestamp) / 1000 / 1000000.0f;
					lastTimestamp = event.timestamp;
					try {
						// Each axis rate times dT gives an angle increment; the increments are
						// negated before ao gets them, and ao's gravity is read back afterwards.
						ao.rotateAroundAll(-1 * event.values[0] * dT,
								-1 * event.values[1] * dT,
								-1 * event.values[2] * dT);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}

					SensorEventBean sensorObject = new SensorEventBean();
					sensorObject.setSensorCordinates(ao.getGravity());
					sensorObject.setTimestamp(event.timestamp);

					((GyroscopeService) service)
							.onSensorDataReceived(event, sensorObject);
				}
			}
		}
	}

	private void processSwingEvent(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
			// CSV row: three values, the timestamp, then 1 for gyroscope or 0 for accelerometer;
			// other sensor types are not logged.
			writeLogLine(event.values[0] + ", " + event.values[1] + ", "
					+ event.values[2] + ", " + event.timestamp + ", 1\n");
		} else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			writeLogLine(event.values[0] + ", " + event.values[1] + ", "
					+ event.values[2] + ", " + event.timestamp + ", 0\n");
		}
		// The timeout is checked before the state dispatch. For example, with address at 100,000
		// ms and an event at 115,001 ms, 15,001 > 15,000, so the swing is cancelled through
		// STATE_RESETDATA.
		if (!state.equals(STATE_INIT) && !state.equals(STATE_BEFOREADDRESS)
				&& ((event.timestamp / 1000000) - addressTimeMs) > resetTimeoutMs) {
			state = STATE_RESETDATA;
		}
		if (state.equals(STATE_INIT)) {
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				//take a few samples to get an accurate value of gravitational acceleration

				initCount++;
				if (initCount > 10) {
					state = STATE_BEFOREADDRESS;
					try {
						ao.setGravity(event.values); //setup values for calculation
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
					Log.v(logTag,
							"init gravity = "
									+ Arrays.toString(ao.getGravity()));
				}
			}
		} else if (state.equals(STATE_BEFOREADDRESS)) {
			if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {

				// A gyroscope sample under 0.2 on every axis marks the watch as still enough to
				// take the next non-gyroscope reading as gravity.
				if (Math.abs(event.values[0]) < 0.2f
						&& Math.abs(event.values[1]) < 0.2f
						&& Math.abs(event.values[2]) < 0.2f) {
					gravityPending = false;
				}

				// The first gyroscope sample has no predecessor, so initialDelta supplies a small
				// gap in place of the whole timestamp.
				if (lastTimestamp == 0)
					lastTimestamp = event.timestamp - initialDelta;
				float dT = (event.timestamp - lastTimestamp) / 1000 / 1000000.0f;
				lastTimestamp = event.timestamp;
				try {
					ao.rotateAroundAll(-1 * event.values[0] * dT, -1
							* event.values[1] * dT, -1 * event.values[2] * dT);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}

				// detectAddress sets STATE_ADDRESSDETECTED itself; only the broadcast happens
				// here.
				if (detectAddress(event, ao.getGravity())) {
					autostartIntent.putExtra("autostart", "start_swing");
					LocalBroadcastManager.getInstance(app).sendBroadcast(
							autostartIntent);
				}

			} else {
				// Any non-gyroscope event, not only an accelerometer one, consumes the pending
				// re-baseline.
				if (!gravityPending) {
					ao.setGravity(event.values);

					gravityPending = true;
				}
			}
		} else {
			// While resetting, samples are no longer forwarded to the services.
			if (!state.equals(STATE_RESETDATA)) {
				if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
					if (!cancelPending) {
						try {
							ao.setGravity(event.values);
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
						cancelPending = true;

						// Taken right after gravity is reset from the accelerometer, so leftVector
						// reflects the address posture.
						leftVector = ao.getZAxis();
						leftVector[0] *= armSign;
						leftVector[1] *= armSign;
						leftVector[2] *= armSign;
						Log.v(logTag,
								"leftVector = " + Arrays.toString(leftVector));

						((AccelerometerService) service).onCancelDetected();
					}
					((AccelerometerService) service).onSensorDataReceived(
							event, null);
				} else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
					float dT = (event.timestamp - lastTimestamp) / 1000 / 1000000.0f;
					lastTimestamp = event.timestamp;
					try {
						ao.rotateAroundAll(-1 * event.values[0] * dT, -1
								* event.values[1] * dT, -1 * event.values[2]
								* dT);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}

					SensorEventBean sensorObject = new SensorEventBean();
					sensorObject.setSensorCordinates(ao.getGravity());
					sensorObject.setTimestamp(event.timestamp);
					((GyroscopeService) service).onSensorDataReceived(event,
							sensorObject);
				}
			}
			if (state.equals(STATE_ADDRESSDETECTED)) {
				float[] gVec = ao.getGravity();
				// For 5000 ms after address, stillCount is held at 0, so a repeat detection needs
				// 601 still samples counted after that window.
				if (((event.timestamp / 1000000) - addressTimeMs) < 5000) {
					stillCount = 0;
				} else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
					detectAddress(event, gVec);
				}
				// Arm-signed gravity x inside (-10, -4) means the club is still at address;
				// leaving that band starts the backswing.
				if (gVec[0] * armSign < -4 && gVec[0] * armSign > -10) {
					// still near the address position
				} else {
					state = STATE_BACKSWINGING;
					try {
						Log.v(logTag,
								"rightAngle = "
										+ ao.calcAngle(ao.getXAxis(),
												leftVector));
						// A backswing whose x-axis lies within an angle of 1.8 of leftVector is
						// rejected; otherwise "swinging" is broadcast.
						if (ao.calcAngle(ao.getXAxis(), leftVector) < 1.8f){
							state = STATE_RESETDATA;
						}
						else {
							autostartIntent.putExtra("autostart", "swinging");
							LocalBroadcastManager.getInstance(app)
									.sendBroadcast(autostartIntent);
						}

					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}

			} else if (state.equals(STATE_BACKSWINGING)) {
				float[] gVec = ao.getGravity();

				// Stays in backswing while arm-signed gravity x is negative, or when a gyroscope
				// sample completes a new address, which puts the state back to
				// STATE_ADDRESSDETECTED.
				if ((event.sensor.getType() == Sensor.TYPE_GYROSCOPE && detectAddress(
						event, gVec)) || (gVec[0] * armSign < 0)) {

				} else {
					state = STATE_TOPPART;
				}

			} else if (state.equals(STATE_TOPPART)) {

				// At the top, arm-signed gravity x is positive, e.g. 3 for a right arm; once it
				// reaches 0 or below, the downswing has begun.
				if (ao.getGravity()[0] * armSign > 0) {
				} else {
					state = STATE_DOWNSWING;
				}

			} else if (state.equals(STATE_DOWNSWING)) {
				float[] gVec = ao.getGravity();

				// Arm-signed gravity x turning non-negative again after the downswing starts the
				// follow-through check.
				if ((event.sensor.getType() == Sensor.TYPE_GYROSCOPE && detectAddress(
						event, gVec)) || (gVec[0] * armSign < 0)) {

				} else {
					state = STATE_FOLLOWTHROUGHTOP;

					// a too large angle to the reference vector cancels the swing
					try {
						if (ao.calcAngle(ao.getXAxis(), leftVector) > 1.57f) {
							state = STATE_RESETDATA;
						}
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}

			} else if (state.equals(STATE_FOLLOWTHROUGHTOP)) {
				// A gyroscope y rate with the arm's sign marks the end of the follow-through.
				if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE
						&& event.values[1] * armSign > 0) {
					state = STATE_STOPDETECTED;
					Log.v(logTag, "stop detected...");
				}

			} else if (state.equals(STATE_STOPDETECTED)) {
				// Only the service whose sensor delivered this event gets onStopDetected; sensor
				// type 10 is handled like the accelerometer.
				if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
					((GyroscopeService) service).onStopDetected();
				} else if (event.sensor.getType() == 10
						|| event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
					((AccelerometerService) service).onStopDetected();
				}
				state = STATE_SENDINGDATA;
				stillCount = 0;
				autostartIntent.putExtra("autostart", "swing_captured");
				LocalBroadcastManager.getInstance(app).sendBroadcast(
						autostartIntent);
			}

			// This is a separate if, so the event that entered STATE_SENDINGDATA just above is
			// counted here too. Each sensor's service gets onSensorStop once, and the state
			// returns to STATE_BEFOREADDRESS only after both have reported.
			if (state.equals(STATE_SENDINGDATA)) {
				if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE
						&& !gyroFinished) {
					((GyroscopeService) service).onSensorStop();
					gyroFinished = true;
				} else if ((event.sensor.getType() == 10 || event.sensor
						.getType() == Sensor.TYPE_ACCELEROMETER)
						&& !accelFinished) {
					((AccelerometerService) service).onSensorStop();
					accelFinished = true;
				}

				if (accelFinished && gyroFinished) {
					state = STATE_BEFOREADDRESS;
					gyroFinished = false;
					accelFinished = false;
					Log.v(logTag, "all data sent!!");
				}
			} else if (state.equals(STATE_RESETDATA)) {
				// Same handshake for cancellation, except that only accelerometer and gyroscope
				// types count here, not type 10.
				if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE
						&& !gyroFinished) {
					((GyroscopeService) service).onCancelDetected();
					gyroFinished = true;
				} else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER
						&& !accelFinished) {
					((AccelerometerService) service).onCancelDetected();
					accelFinished = true;
				}
				if (accelFinished && gyroFinished) {
					state = STATE_BEFOREADDRESS;
					stillCount = 0;
					gyroFinished = false;
					accelFinished = false;
					Log.v(logTag, "all data cleared!!");
					autostartIntent.putExtra("autostart", "addressing");
					LocalBroadcastManager.getInstance(app).sendBroadcast(
							autostartIntent);
				}
			}
		}
	}

	/**
	 * Same pipeline as processSwingEvent, used for club "P". The difference is that leaving
	 * address jumps straight to STATE_FOLLOWTHROUGHTOP, with no backswing, top or downswing stages
	 * and no "swinging" broadcast.
	 */
	private void processFeedbackEvent(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
			writeLogLine(event.values[0] + ", " + event.values[1] + ", "
					+ event.values[2] + ", " + event.timestamp + ", 1\n");
		} else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			writeLogLine(event.values[0] + ", " + event.values[1] + ", "
					+ event.values[2] + ", " + event.timestamp + ", 0\n");
		}

		if (!state.equals(STATE_INIT) && !state.equals(STATE_BEFOREADDRESS)
				&& ((event.timestamp / 1000000) - addressTimeMs) > resetTimeoutMs) {
			state = STATE_RESETDATA;
		}
		if (state.equals(STATE_INIT)) {
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				//take a few samples to get an accurate value of gravitational acceleration

				initCount++;
				if (initCount > 10) {
					state = STATE_BEFOREADDRESS;
					try {
						ao.setGravity(event.values); //setup values for calculation
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
					Log.v(logTag,
							"init gravity = "
									+ Arrays.toString(ao.getGravity()));
				}
			}
		} else if (state.equals(STATE_BEFOREADDRESS)) {
			if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {

				if (Math.abs(event.values[0]) < 0.2f
						&& Math.abs(event.values[1]) < 0.2f
						&& Math.abs(event.values[2]) < 0.2f) {
					gravityPending = false;
				}

				if (lastTimestamp == 0)
					lastTimestamp = event.timestamp - initialDelta;
				float dT = (event.timestamp - lastTimestamp) / 1000 / 1000000.0f;
				lastTimestamp = event.timestamp;
				try {
					ao.rotateAroundAll(-1 * event.values[0] * dT, -1
							* event.values[1] * dT, -1 * event.values[2] * dT);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}

				if (detectAddress(event, ao.getGravity())) {
					autostartIntent.putExtra("autostart", "start_swing");
					LocalBroadcastManager.getInstance(app).sendBroadcast(
							autostartIntent);
				}

			} else {
				if (!gravityPending) {
					ao.setGravity(event.values);

					gravityPending = true;
				}
			}
		} else {
			if (!state.equals(STATE_RESETDATA)) {
				if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
					if (!cancelPending) {
						try {
							ao.setGravity(event.values);
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
						cancelPending = true;

						leftVector = ao.getZAxis();
						leftVector[0] *= armSign;
						leftVector[1] *= armSign;
						leftVector[2] *= armSign;
						Log.v(logTag,
								"leftVector = " + Arrays.toString(leftVector));

						((AccelerometerService) service).onCancelDetected();
					}
					((AccelerometerService) service).onSensorDataReceived(
							event, null);
				} else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
					float dT = (event.timestamp - lastTimestamp) / 1000 / 1000000.0f;
					lastTimestamp = event.timestamp;
					try {
						ao.rotateAroundAll(-1 * event.values[0] * dT, -1
								* event.values[1] * dT, -1 * event.values[2]
								* dT);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}

					SensorEventBean sensorObject = new SensorEventBean();
					sensorObject.setSensorCordinates(ao.getGravity());
					sensorObject.setTimestamp(event.timestamp);
					((GyroscopeService) service).onSensorDataReceived(event,
							sensorObject);
				}
			}
			if (state.equals(STATE_ADDRESSDETECTED)) {
				float[] gVec = ao.getGravity();
				if (((event.timestamp / 1000000) - addressTimeMs) < 5000) {
					stillCount = 0;
				} else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
					detectAddress(event, gVec);
				}
				// The address band is narrower here, (-10, -9) arm-signed, and a negative gravity
				// z also counts as still at address; for example, x = -8 with z = 2 leaves the
				// band and the state moves on.
				if ((gVec[0] * armSign < -9 && gVec[0] * armSign > -10)
						|| gVec[2] < 0) {
					// still near the address position
				} else {
					state = STATE_FOLLOWTHROUGHTOP;
					try {
						// As in swing mode, the angle to the arm-signed reference vector is
						// compared directly, for either arm.
						if (ao.calcAngle(ao.getXAxis(), leftVector) > 1.57f) {
							state = STATE_RESETDATA;
						}
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}

				}

			} else if (state.equals(STATE_FOLLOWTHROUGHTOP)) {
				if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE
						&& event.values[1] * armSign > 0) {
					state = STATE_STOPDETECTED;
					Log.v(logTag, "stop detected...");
				}

			} else if (state.equals(STATE_STOPDETECTED)) {
				if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
					((GyroscopeService) service).onStopDetected();
				} else if (event.sensor.getType() == 10
						|| event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
					((AccelerometerService) service).onStopDetected();
				}
				state = STATE_SENDINGDATA;
				stillCount = 0;
				autostartIntent.putExtra("autostart", "swing_captured");
				LocalBroadcastManager.getInstance(app).sendBroadcast(
						autostartIntent);
			}

			if (state.equals(STATE_SENDINGDATA)) {
				if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE
						&& !gyroFinished) {
					((GyroscopeService) service).onSensorStop();
					gyroFinished = true;
				} else if ((event.sensor.getType() == 10 || event.sensor
						.getType() == Sensor.TYPE_ACCELEROMETER)
						&& !accelFinished) {
					((AccelerometerService) service).onSensorStop();
					accelFinished = true;
				}

				if (accelFinished && gyroFinished) {
					state = STATE_BEFOREADDRESS;
					gyroFinished = false;
					accelFinished = false;
					Log.v(logTag, "all data sent!!");
				}
			} else if (state.equals(STATE_RESETDATA)) {
				if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE
						&& !gyroFinished) {
					((GyroscopeService) service).onCancelDetected();
					gyroFinished = true;
				} else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER
						&& !accelFinished) {
					((AccelerometerService) service).onCancelDetected();
					accelFinished = true;
				}
				if (accelFinished && gyroFinished) {
					state = STATE_BEFOREADDRESS;
					stillCount = 0;
					gyroFinished = false;
					accelFinished = false;
					Log.v(logTag, "all data cleared!!");
					autostartIntent.putExtra("autostart", "addressing");
					LocalBroadcastManager.getInstance(app).sendBroadcast(
							autostartIntent);
				}
			}
		}
	}

	/**
	 * Accuracy changes are ignored.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	protected void onLooperPrepared() {
		super.onLooperPrepared();
		// Created here because the looper exists only once the thread runs; before that,
		// getHandler returns null.
		mSensorEventHandler = new Handler(getLooper());
	}

	public Handler getHandler() {
		return mSensorEventHandler;
	}

	public void quitLooper() {

		// Closing flushes buffered rows, and nulling the shared writer lets a later fileCreate
		// open a fresh file.
		if (mFileWriter != null) {
			try {
				mFileWriter.close();
				mFileWriter = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Looper.quit stops the loop without handling messages still queued on it.
		if (this.isAlive()) {
			this.getLooper().quit();
		}

	}

	public void fileCreate() {
		String sdPath = Environment.getExternalStorageDirectory().getPath();
		// Opened with append false, so each new writer truncates the earlier log; a writer that is
		// already open is reused.
		File outputFile = new File(sdPath, "/pellevel_sensor_logs.csv");
		if (mFileWriter == null) {
			try {
				// On failure the writer stays null and logging is skipped without further notice.
				mFileWriter = new FileWriter(outputFile, false);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void writeLogLine(String logLine) {
		if (mFileWriter == null) {
			return;
		}
		try {
			mFileWriter.write(logLine);
		} catch (IOException e) {
			Log.d(logTag, Log.getStackTraceString(e));
		}
	}

	private boolean isFeedbackEnabled() {
		boolean feedbackFlag = false;
		try {
			// Unparsable preferences or a missing key throw JSONException, which leaves the flag
			// false.
			JSONObject json = new JSONObject(app.getProfilePrefs());
			feedbackFlag = json.getBoolean("autostartstopFeedbackSelected");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return feedbackFlag;
	}

	private boolean detectAddress(SensorEvent event, float[] gVec) {
		// Posture test: arm-signed gravity x in (-10, -6) and gravity z in (-3, 3). For example, a
		// right-arm x = -8 with z = 1 passes, while x = -5 fails and resets the count.
		if (gVec[0] * armSign < -6 && gVec[0] * armSign > -10
				&& gVec[2] < 3 && gVec[2] > -3) {
			// Each gyroscope axis under 0.5 counts as still; any faster axis restarts the run.
			if (Math.abs(event.values[0]) < 0.5f
					&& Math.abs(event.values[1]) < 0.5f
					&& Math.abs(event.values[2]) < 0.5f) {
				stillCount++;
			} else {
				stillCount = 0;
			}
			// address is detected after a long run of still samples in address posture
			if (stillCount > 600) {
				// On address, this arms the one-time re-baseline in the accelerometer path, stamps
				// the time used by the timeout and settle window, and tells the GyroscopeService
				// to start.
				cancelPending = false;
				addressTimeMs = event.timestamp / 1000000;
				Log.v(logTag, "addressing detected!!");
				((GyroscopeService) service).onStartDetected(); 
				state = STATE_ADDRESSDETECTED;
				return true;
			}
		} else {
			stillCount = 0;
		}
		return false;

	}

}
