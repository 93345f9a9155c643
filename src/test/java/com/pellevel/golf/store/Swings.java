package com.pellevel.golf.store;

import android.content.Context;

import com.google.gson.Gson;
import com.pellevel.golf.TestUsers;
import com.pellevel.golf.application.PellevelApplication;
import com.pellevel.golf.database.SampleSwingDatabaseHandler;
import com.pellevel.golf.model.SensorDataBean;
import com.pellevel.golf.model.UserGolfStat;
import com.pellevel.golf.model.UserSwingDataBean;
import com.pellevel.golf.util.Util;

import java.util.ArrayList;

/** Swings of a signed-in user, made from the bundled sample swing: on the backend stand-in, or just captured on the phone. */
final class Swings {

    private Swings() {
    }

    /**
     * Uploads the sample swing under the given number, time and club, its arm turning `power` times as fast
     * (gyroscope scaled); at power 0 the gyroscope list is cut short, which the server finds an improper swing.
     */
    static void upload(Context context, String token, int swingNo, String time, String club, float power) {
        UserSwingDataBean swing = sample(context, swingNo, time, club);
        if (power == 0) {
            swing.setGyroData(new ArrayList<>(swing.getGyroData().subList(0, 5)));
        }
        for (SensorDataBean turn : swing.getGyroData()) {
            turn.setX(turn.getX() * power);
            turn.setY(turn.getY() * power);
            turn.setZ(turn.getZ() * power);
        }
        TestUsers.call("POST", Util.POST_SWING_DATA_URL, token, new Gson().toJson(swing));
    }

    /** Stores the sample swing and its statistics in the phone's database, as the app does with a swing the watch sent. */
    static void captured(Context context, int swingNo, String time) {
        PellevelApplication app = (PellevelApplication) context.getApplicationContext();
        UserSwingDataBean swing = sample(context, swingNo, time, "I7");
        swing.setUser(app.getEmailIdSP());
        app.getUserSwingDataHandler().saveSensorData(swing);
        UserGolfStat stats = app.getSampleSWingDatabaseHandler().retrieveStatisticsData(null, 1);
        stats.setSwingNo(swingNo);
        stats.setTimeCaptured(time);
        app.getUserSwingDataHandler().saveStatisticsData(app.getEmailIdSP(), stats);
    }

    private static UserSwingDataBean sample(Context context, int swingNo, String time, String club) {
        SampleSwingDatabaseHandler samples = ((PellevelApplication) context.getApplicationContext()).getSampleSWingDatabaseHandler();
        UserSwingDataBean swing = samples.retrieveSensorData(null, 1);
        swing.setSwingNo(swingNo);
        swing.setTimeCaptured(time);
        swing.setClubName(club);
        swing.setMode("D");
        return swing;
    }
}
