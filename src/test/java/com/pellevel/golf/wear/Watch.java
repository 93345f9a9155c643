package com.pellevel.golf.wear;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.wearable.view.WearableListView;

import com.google.android.gms.wearable.WearableLink;
import com.pellevel.golf.R;
import com.pellevel.golf.Screens;
import com.pellevel.golf.application.PellevelWearApplication;
import com.pellevel.golf.bean.SensorEventBean;
import com.pellevel.golf.service.WatchListenerService;
import com.pellevel.golf.util.CustomConverters;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import static org.robolectric.Shadows.shadowOf;

/** The watch's surroundings in a run: the phone on the Wear link, the wearer's taps, the sensors. */
final class Watch {
    static final String PHONE = "phone";

    private Watch() {
    }

    static PellevelWearApplication app() {
        return (PellevelWearApplication) RuntimeEnvironment.getApplication();
    }

    /** A logged-in phone is connected and has sent its clubs, the right arm and its settings. */
    static void loggedInPhone(boolean autoStartStop) {
        WearableLink.reset();
        WearableLink.connectNode(PHONE, "Phone");
        phoneSays("Club-list", "{\"selectedClubs\":[\"W1\",\"I7\",\"P\"]}");
        phoneSays("Profile", "R");
        phoneSays("Prefes", "{\"hapticFeedbackSelected\":false,\"scorecardFeedbackSelected\":true,"
                + "\"autostartstopFeedbackSelected\":" + autoStartStop + "}");
    }

    static void phoneSays(String path, String data) {
        WearableLink.deliverMessage(app(), WatchListenerService.class, PHONE, path, data == null ? null : data.getBytes());
        Screens.settle();
    }

    /** Taps row `position` of the screen's list and returns the screen reached. */
    static Activity tapRow(Activity activity, int position) {
        Screens.tapRow((WearableListView) activity.findViewById(R.id.club_selection_list), position);
        return Screens.follow(activity);
    }

    /** A sensor list the watch sent on `path`, read as the phone's WearListenerService reads it. */
    @SuppressWarnings("unchecked")
    static ArrayList<SensorEventBean> sentList(String path) throws Exception {
        for (WearableLink.Sent sent : WearableLink.sent()) {
            if (sent.path.equals(path)) {
                return (ArrayList<SensorEventBean>) CustomConverters.deserialize(sent.data);
            }
        }
        throw new AssertionError("nothing sent on " + path + ": " + Screens.sent());
    }

    /** The watch has an accelerometer and a gyroscope. */
    static void addSensors() {
        ShadowSensorManager sensors = shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
    }

    /**
     * Plays the recorded swing (src/test/resources/com/pellevel/golf/wear/swing_7iron.csv.gz: lines
     * x,y,z,sensor with sensor 0 accelerometer, 1 gyroscope; each 5 ms step an accelerometer line,
     * then a gyroscope line 1 ms later) through the SensorManager, up to `steps` steps.
     */
    static void playSwing(int steps) throws Exception {
        SensorManager manager = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(manager);
        long start = 86400123456789L;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new GZIPInputStream(
                Watch.class.getResourceAsStream("swing_7iron.csv.gz"))))) {
            String line;
            for (int n = 0; (line = in.readLine()) != null && n / 2 < steps; n++) {
                String[] f = line.split(",");
                Sensor sensor = manager.getDefaultSensor(f[3].equals("0") ? Sensor.TYPE_ACCELEROMETER : Sensor.TYPE_GYROSCOPE);
                long timestamp = start + (n / 2) * 5000000L + (n % 2) * 1000000L;
                float[] values = {Float.parseFloat(f[0]), Float.parseFloat(f[1]), Float.parseFloat(f[2])};
                sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                        .setSensor(sensor).setValues(values).setTimestamp(timestamp).build(), sensor);
            }
        }
        Screens.settle();
    }
}
