package com.pellevel.golf.swing;

import com.google.android.gms.wearable.WearableLink;
import com.pellevel.golf.Screens;
import com.pellevel.golf.TestUsers;
import com.pellevel.golf.bean.SensorEventBean;
import com.pellevel.golf.model.ClubModel;
import com.pellevel.golf.model.ProfileModel;
import com.pellevel.golf.model.SensorDataBean;
import com.pellevel.golf.model.UserSwingDataBean;
import com.pellevel.golf.service.SamsungListenerService;
import com.pellevel.golf.service.WearListenerService;
import com.pellevel.golf.util.CustomConverters;
import com.pellevel.golf.util.WearProcessData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.pellevel.golf.TestUsers.app;

/** The phone's side of a swing: a signed-in golfer, his watch on the Wear link, the services the system starts. */
final class Phone {

    private Phone() {
    }

    /**
     * Signs the golfer in as the login and the dashboard leave him (right-handed profile, 7-iron and driver chosen,
     * the given swing allowance), with his Android Wear watch connected; returns the token.
     */
    static String golfer(String email, int allowedSwings) {
        ProfileModel profile = new ProfileModel();
        profile.setEmailId(email);
        profile.setHandType("R");
        profile.setHeight("178");
        profile.setWeight("80");
        profile.setArmLength("61.2");
        String token = TestUsers.signIn(email, profile);
        app().getUserSwingDataHandler().saveClubData(new ClubModel("Irons", "I7", true, 0.93f, 0.59f), email);
        app().getUserSwingDataHandler().saveClubData(new ClubModel("Woods", "W1", true, 1.15f, 0.17f), email);
        app().setClubList("{\"selectedClubs\":[\"I7\",\"W1\"]}");
        app().saveMaximumAllowedSwingsSP(allowedSwings);
        watch();
        return token;
    }

    /** The Android Wear watch is chosen and connected; the app's services run (a fresh link, as after a restart). */
    static void watch() {
        // the swing assemblers are process-wide, and an earlier run's belong to its application
        WearListenerService.wearProcessData = null;
        SamsungListenerService.wearProcessData = null;
        WearProcessData.swingCounter = 0;
        TestUsers.withWatch();
        Screens.startServices();
    }

    static void watchSays(String path, byte[] data) {
        WearableLink.deliverMessage(app(), WearListenerService.class, TestUsers.WATCH, path, data);
        Screens.settle();
        Screens.startServices();
    }

    /** The watch sends the bundled sample swing as its capture does: start, stop with the club, the three sensor lists. */
    static void watchSendsSwing(String club) throws Exception {
        List<ArrayList<SensorEventBean>> swing = sampleSwing();
        watchSays("Start-Test-Clicked", null);
        watchSays("Stop-Test-Clicked\t" + club + "\t-500\t-500", null);
        watchSays("sensor-gravity", CustomConverters.serialize(swing.get(2)));
        watchSays("sensor-gyroscope", CustomConverters.serialize(swing.get(1)));
        watchSays("sensor-accelerometer", CustomConverters.serialize(swing.get(0)));
    }

    /** The bundled sample swing's accelerometer, gyroscope and gravity events, as the watch's sensors gave them. */
    static List<ArrayList<SensorEventBean>> sampleSwing() {
        UserSwingDataBean sample = app().getSampleSWingDatabaseHandler().retrieveSensorData(null, 1);
        return Arrays.asList(events(sample.getAccelData()), events(sample.getGyroData()), events(sample.getGravityData()));
    }

    /** A stored list (first t in ns, later t in 5 ms steps) as the sensor events it came from. */
    private static ArrayList<SensorEventBean> events(List<SensorDataBean> stored) {
        ArrayList<SensorEventBean> events = new ArrayList<>();
        long t = 0;
        for (SensorDataBean s : stored) {
            t = events.isEmpty() ? s.getT() : t + s.getT() * 5000000L;
            SensorEventBean e = new SensorEventBean();
            e.setSensorCordinates(new float[]{s.getX(), s.getY(), s.getZ()});
            e.setTimestamp(t);
            events.add(e);
        }
        return events;
    }
}
