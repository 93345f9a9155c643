/*
 * Drives the phone's swing intake end to end through Phone: each test signs in a golfer with a
 * swing allowance, plays the watch's start, stop and sensor messages into the Wear listener, then
 * reads back what the swing database, the shared preferences and the outgoing Wear messages hold.
 * The tests check that the three sensor lists are stored as the bundled sample keeps them, that an
 * allowance of zero blocks storage and prompts a purchase until it is raised, that a database file
 * at schema version 3 still takes swings, and that scoring writes statistics and sends one score
 * message.
 */
package com.pellevel.golf.swing;

import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.pellevel.golf.Screens;
import com.pellevel.golf.TestUsers;
import com.pellevel.golf.bean.SensorEventBean;
import com.pellevel.golf.model.UserGolfStat;
import com.pellevel.golf.model.UserSwingDataBean;
import com.pellevel.golf.util.CustomConverters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A swing the watch captured is assembled, checked against the allowance, stored, scored, and its score sent back. */
@RunWith(RobolectricTestRunner.class)
public class SwingCaptureTest {

    @Test
    public void capturedSwingIsAssembledAndStored() throws Exception {
        String golfer = "swing.stored@golf.example";
        Phone.golfer(golfer, 10);
        // Phone.golfer has already reset the process-wide assemblers; watchSendsSwing sends
        // gravity, gyroscope and then accelerometer, the reverse of the order sampleSwing returns
        // them in.
        Phone.watchSendsSwing("I7");

        // The sample is read with a null user from the bundled sample database, the same source
        // Phone serialized the events from.
        UserSwingDataBean stored = TestUsers.app().getUserSwingDataHandler().retrieveSensorData(golfer, 1);
        UserSwingDataBean sample = TestUsers.app().getSampleSWingDatabaseHandler().retrieveSensorData(null, 1);
        assertEquals("I7", stored.getClubName());
        assertEquals("D", stored.getMode());
        // first sample at its sensor time, later ones in 5 ms steps, as the bundled swing is kept
        Gson gson = new Gson();
        // Comparing Gson output checks every field of every sample without relying on equals.
        // Phone.events turned each stored step count into nanoseconds (a first t of T, then a step
        // of 1, gives T + 5,000,000), so equal JSON means the phone turned those timestamps back
        // into the same steps.
        assertEquals(gson.toJson(sample.getAccelData()), gson.toJson(stored.getAccelData()));
        assertEquals(gson.toJson(sample.getGyroData()), gson.toJson(stored.getGyroData()));
        assertEquals(gson.toJson(sample.getGravityData()), gson.toJson(stored.getGravityData()));
        // The swing counter in shared preferences counts captured swings, so one swing leaves it
        // at 1.
        assertEquals(1, TestUsers.app().getCounterSwingSP());
        // With 10 swings allowed and one used, the phone does not ask the watch to enable in-app
        // purchase.
        assertFalse(Screens.sent().contains("inApp enable"));
    }

    @Test
    public void swingIsStoredInADatabaseFileKeptFromVersion3() throws Exception {
        String golfer = "swing.old.file@golf.example";
        Phone.golfer(golfer, 10);
        // Strips the columns and tables this test treats as later additions and marks the file as
        // version 3, so the reopened handler meets an old schema.
        SQLiteDatabase db = TestUsers.app().getUserSwingDataHandler().getWritableDatabase();
        for (String column : new String[]{"swing_latitude", "swing_longitude", "mode", "game_UUID", "holeNo"}) {
            db.execSQL("ALTER TABLE user_swing_data DROP COLUMN " + column);
        }
        for (String table : new String[]{"game_info", "course_info", "user_shot_info", "holes_info", "hole_tee_info", "user_hole_played_info"}) {
            db.execSQL("DROP TABLE " + table);
        }
        db.setVersion(3);
        // Closing and recreating the handler makes its next open read the version-3 file instead
        // of reusing the connection already open.
        TestUsers.app().getUserSwingDataHandler().close();
        TestUsers.app().setUserSwingDataHandler(TestUsers.app());

        Phone.watchSendsSwing("I7");
        // A mode of "D" can only be read back if the reopened handler restored the mode column
        // before storing the swing.
        assertEquals("D", TestUsers.app().getUserSwingDataHandler().retrieveSensorData(golfer, 1).getMode());
    }

    @Test
    public void swingOverTheAllowanceIsNotStoredUntilMoreAreBought() throws Exception {
        String golfer = "swing.allowance@golf.example";
        // An allowance of 0 puts even the first swing over the limit.
        Phone.golfer(golfer, 0);
        Phone.watchSendsSwing("I7");

        // Nothing is stored under swing 1, and the purchase prompt is the only message sent.
        assertNull(TestUsers.app().getUserSwingDataHandler().retrieveSensorData(golfer, 1));
        assertEquals(Collections.singletonList("inApp enable"), Screens.sent());

        // once more swings are bought, the next one is taken
        TestUsers.app().saveMaximumAllowedSwingsSP(10);
        Phone.watchSendsSwing("I7");
        // The swing is found under number 2, so the rejected capture still advanced the swing
        // number.
        assertEquals("I7", TestUsers.app().getUserSwingDataHandler().retrieveSensorData(golfer, 2).getClubName());
    }

    @Test
    public void storedSwingIsScoredAndTheScoreSentToTheWatch() throws Exception {
        String golfer = "swing.scored@golf.example";
        Phone.golfer(golfer, 10);
        Phone.watchSendsSwing("I7");

        UserGolfStat stats = TestUsers.app().getUserSwingDataHandler().retrieveStatisticsData(golfer, 1);
        // the club face's angle at impact, about 21° on this swing, is reported and scored
        assertTrue(stats.getImpactAngle() > 20 && stats.getImpactAngle() < 22);
        // The delta of 0 pins the exact score this sample produces.
        assertEquals(14, stats.getSlamScore(), 0);
        assertTrue(stats.getSwingSpeed() > 60 && stats.getSwingSpeed() < 90);
        assertTrue(stats.getTempo() > 2 && stats.getTempo() < 4);
        // The message carries the rounded swing speed after "#" and 0 after "*"; a speed of 74.6
        // would be sent as "Score-res:#75*0".
        assertEquals(Collections.singletonList("Score-res:#" + Math.round(stats.getSwingSpeed()) + "*0"), Screens.sent());
    }

    @Test
    public void swingCutShortGetsAnErrorScore() throws Exception {
        String golfer = "swing.short@golf.example";
        Phone.golfer(golfer, 10);
        // the address only: the first half second of each list
        List<ArrayList<SensorEventBean>> swing = Phone.sampleSwing();
        // No start message is sent; the stop message with the club and the three lists still
        // complete a capture.
        Phone.watchSays("Stop-Test-Clicked\tI7\t-500\t-500", null);
        // Each list keeps its first 100 events, and the subList view is copied into a new
        // ArrayList, the same list type the full swing is serialized from.
        Phone.watchSays("sensor-gravity", CustomConverters.serialize(new ArrayList<>(swing.get(2).subList(0, 100))));
        Phone.watchSays("sensor-gyroscope", CustomConverters.serialize(new ArrayList<>(swing.get(1).subList(0, 100))));
        Phone.watchSays("sensor-accelerometer", CustomConverters.serialize(new ArrayList<>(swing.get(0).subList(0, 100))));

        // "Improper swing action detected"
        assertEquals(-1, TestUsers.app().getUserSwingDataHandler().retrieveStatisticsData(golfer, 1).getSlamScore(), 0);
        // A rejected swing is stored with a score of -1 and reported with -1 in both fields,
        // unlike the "*0" of a scored swing.
        assertEquals(Collections.singletonList("Score-res:#-1*-1"), Screens.sent());
    }
}
