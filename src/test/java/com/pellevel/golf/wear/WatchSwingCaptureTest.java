/*
 * Tests that a swing captured on the data capture screen reaches the phone. Watch.addSensors gives
 * the watch its sensors before capture starts. Watch.playSwing feeds the recorded swing through
 * the SensorManager, one accelerometer sample and then one gyroscope sample per 5 ms step. The
 * test then checks that the start and stop messages were sent, and the sizes of the three sensor
 * lists read back with Watch.sentList.
 */
package com.pellevel.golf.wear;

import android.app.Activity;
import android.app.Service;

import com.pellevel.golf.R;
import com.pellevel.golf.Screens;
import com.pellevel.golf.bean.SensorEventBean;
import com.pellevel.golf.service.GyroscopeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A swing captured in data capture leaves the watch as the stop message and the three sensor lists the
 * phone's WearListenerService reads.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchSwingCaptureTest {

    @Test
    public void autoStartStopSendsTheDetectedSwing() throws Exception {
        // Auto start/stop on: no second tap is made, so the watch must find the swing's end
        // itself.
        Watch.loggedInPhone(true);
        Watch.app().setClubName("I7");
        // Sensors must exist before capture starts, or getDefaultSensor finds nothing to listen
        // to.
        Watch.addSensors();
        // A club is already stored, so row 0 opens data capture directly instead of the club
        // picker.
        Activity capture = Watch.tapRow(Screens.launch(Watch.app()), 0);
        Screens.tap(capture, R.id.capture_main_button_layout);
        // Called after the tap and before any sensor data is played.
        Screens.startServices();

        Watch.playSwing(Integer.MAX_VALUE);

        assertFalse(Screens.sent("Start-Test-Clicked").isEmpty());
        assertFalse(Screens.sent("Stop-Test-Clicked\tI7\t-500\t-500").isEmpty());
        ArrayList<SensorEventBean> accel = Watch.sentList("sensor-accelerometer");
        ArrayList<SensorEventBean> gyro = Watch.sentList("sensor-gyroscope");
        ArrayList<SensorEventBean> gravity = Watch.sentList("sensor-gravity");
        // from the address to the end of the follow-through, at 200 Hz
        assertTrue(accel.size() > 300 && accel.size() < 400);
        assertEquals(gyro.size(), gravity.size());
        // Each step sends an accelerometer sample and then a gyroscope sample 1 ms later, so a
        // capture that ends between the two leaves the lists one apart.
        assertTrue(Math.abs(accel.size() - gyro.size()) <= 1);
    }

    @Test
    public void aSensorServiceRestartedByTheSystemWithoutAnIntentRunsOn() {
        Watch.loggedInPhone(false);
        Watch.addSensors();
        ServiceController<GyroscopeService> restarted = Robolectric.buildService(GyroscopeService.class).create();
        // A null intent with START_FLAG_RETRY is how the system restarts a sticky service; it must
        // not throw and must stay sticky.
        assertEquals(Service.START_STICKY, restarted.get().onStartCommand(null, Service.START_FLAG_RETRY, 2));
        restarted.destroy();
    }

    @Test
    public void manualStartAndStopSendWhatWasCaptured() throws Exception {
        Watch.loggedInPhone(false);
        Watch.app().setClubName("I7");
        Watch.addSensors();
        Activity capture = Watch.tapRow(Screens.launch(Watch.app()), 0);
        Screens.tap(capture, R.id.capture_main_button_layout);
        Screens.startServices();
        assertFalse(Screens.sent("Start-Test-Clicked").isEmpty());

        // 100 steps are 100 accelerometer and 100 gyroscope samples, about 0.5 s of the swing.
        Watch.playSwing(100);
        // The second tap on the same button ends the capture by hand.
        Screens.tap(capture, R.id.capture_main_button_layout);

        assertFalse(Screens.sent("Stop-Test-Clicked\tI7\t-500\t-500").isEmpty());
        // 100 steps: the 11th accelerometer sample sets gravity, every later sample is sent
        assertEquals(89, Watch.sentList("sensor-accelerometer").size());
        // The gyroscope and gravity lists both hold 90 samples, one more than the accelerometer
        // list.
        assertEquals(90, Watch.sentList("sensor-gyroscope").size());
        assertEquals(90, Watch.sentList("sensor-gravity").size());
    }
}
