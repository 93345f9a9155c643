/*
 * Checks the dashboard's calorie figure under Robolectric, with the fitness sources filled in by
 * the test. In the first test, swings posted for today give a server total, which is read back and
 * added to one Google Fit data point. In the second, Samsung Health first has no data and then
 * supplies a step record. After each test, forgetHealthData clears both static sources so that no
 * data carries over.
 */
package com.pellevel.golf.dashboard;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;

import com.google.android.gms.fitness.HistoryApi;
import com.google.android.gms.fitness.data.DataType;
import com.google.gson.Gson;
import com.pellevel.golf.R;
import com.pellevel.golf.Screens;
import com.pellevel.golf.TestUsers;
import com.pellevel.golf.activity.DashboardActivity;
import com.pellevel.golf.model.UserSwingDataBean;
import com.pellevel.golf.util.Util;
import com.samsung.android.sdk.healthdata.HealthDataStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard's calories: the server's total for today plus Google Fit's or Samsung Health's. */
@RunWith(RobolectricTestRunner.class)
public class CaloriesTest {

    /**
     * Today's date as text, fixed when the class loads; at and swingOnServer build their times
     * from it.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @After
    public void forgetHealthData() {
        // Both sources are static, so they are cleared after every test.
        HistoryApi.clearDataPoints();
        HealthDataStore.suppliedData = null;
    }

    @Test
    public void serverAndGoogleFitCaloriesAddUp() throws Exception {
        String token = TestUsers.registerWithProfile("fit@golf.test");
        swingOnServer(token, 1, "10:00:00");
        swingOnServer(token, 2, "11:00:00");
        // The total endpoint takes today's date as dd-MM-yyyy in its path, and the value read here
        // is the server's share of the expected figure.
        float server = Float.parseFloat(TestUsers.field(TestUsers.call("GET", Util.GET_TOTAL_CALORIE_URL + "/"
                + new SimpleDateFormat("dd-MM-yyyy").format(new Date()), token, null), "totalCalories"));
        assertTrue(server > 0);
        // Only the point at 10:30, between the two swings, is counted; if the server reports 100,
        // the screen must show 140.5.
        HistoryApi.addDataPoint(DataType.TYPE_CALORIES_EXPENDED, at("10:30:00"), 40.5f);
        HistoryApi.addDataPoint(DataType.TYPE_CALORIES_EXPENDED, at("12:30:00"), 99f);  // after today's last swing
        // Location permission and the Android Wear choice are set before sign-in for the Google
        // Fit case.
        shadowOf(TestUsers.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TestUsers.app().setWearChoice("Android Wear");

        Activity screen = signInThroughLogin("fit@golf.test");
        assertEquals(String.valueOf(Util.round(server + 40.5f, 2)), calories(screen));
    }

    @Test
    public void samsungHealthCaloriesAreShownAndItsAbsenceExplainedOnTap() throws Exception {
        TestUsers.registerWithProfile("gear@golf.test");
        TestUsers.app().setWearChoice("Samsung Gear");
        Activity screen = signInThroughLogin("gear@golf.test");
        // With no Samsung data supplied, tapping the card explains the missing connection.
        Screens.tap(screen, R.id.calorie_card_view);
        assertEquals("[Connection with S Health is not available] [OK]", Screens.dialog());

        ContentValues walk = new ContentValues();
        walk.put("start_time", at("09:00:00"));
        walk.put("calorie", 12.25f);
        // A step_count record at 09:00 with 12.25 calories is supplied, and 12.25 alone is
        // expected because no swings were posted for this user.
        HealthDataStore.suppliedData = Collections.singletonMap("com.samsung.health.step_count", Collections.singletonList(walk));
        screen = Dash.dashboard();
        assertEquals("12.25", calories(screen));
    }

    /** Uploads the bundled sample swing as the user's swing of today at the time. */
    private static void swingOnServer(String token, int swingNo, String time) {
        // The bundled sample swing is used, with only its number and capture time changed before
        // upload.
        UserSwingDataBean swing = TestUsers.app().getSampleSWingDatabaseHandler().retrieveSensorData("", 1);
        swing.setSwingNo(swingNo);
        swing.setTimeCaptured(TODAY + " " + time);
        TestUsers.call("POST", Util.POST_SWING_DATA_URL, token, new Gson().toJson(swing));
    }

    private static long at(String time) throws Exception {
        // Milliseconds for the given time today in the default zone; for example, at("10:30:00")
        // is half past ten today.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(TODAY + " " + time).getTime();
    }

    /** Signs in on the login screen, which also fetches today's calories; returns the dashboard it leads to. */
    private static Activity signInThroughLogin(String email) {
        Activity screen = TestUsers.signIn(TestUsers.loginScreen(), email, TestUsers.PASSWORD);
        assertTrue(Screens.describe(screen), screen instanceof DashboardActivity);
        return screen;
    }

    private static String calories(Activity screen) {
        // The figure as the dashboard's calorie card shows it.
        return Screens.text(screen, R.id.calorie_tv_value);
    }
}
