/*
 * Checks that settings changes are sent when the settings screen is closed with back. Each change
 * goes to the watch as one "Prefes" message and to the server's preferences. A change made offline
 * is held back and uploaded the next time the screen closes online. The helpers open the screen,
 * tap rows by their title, press back and settle, so the asynchronous sends are done before the
 * asserts run.
 */
package com.pellevel.golf.dashboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.pellevel.golf.Screens;
import com.pellevel.golf.TestUsers;
import com.pellevel.golf.util.SettingsActivity;
import com.pellevel.golf.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Changed settings go to the watch and the server when the settings screen closes. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The preference set expected after tapping haptic feedback and auto start/stop. It is
     * compared as exact text with the watch message, and as parsed JSON with the server reply, so
     * key order and spacing only matter for the watch.
     */
    private static final String CHANGED = "{\"hapticFeedbackSelected\":false,\"scorecardFeedbackSelected\":true,"
            + "\"autostartstopFeedbackSelected\":true}";

    @Test
    public void changesGoToWatchAndServerOnBackAndAutoStartShowsItsIntro() {
        TestUsers.withWatch();
        String token = Dash.signIn("settings@golf.test", 0);
        Activity settings = changeHapticAndAutoStart();

        // Exactly one preferences message reaches the watch for the two changes, so they are sent
        // together on exit and not one per tap.
        assertEquals(Collections.singletonList(CHANGED), Screens.sent("Prefes"));
        assertEquals(JsonParser.parseString(CHANGED), JsonParser.parseString(preferencesOnServer(token)));
        Intent intro = shadowOf(settings).getNextStartedActivity();
        // Switching auto start/stop launches its intro, and the settings screen finishes.
        assertEquals("watchAutoStartStop", intro.getStringExtra("introType"));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void changeMadeOfflineReachesTheServerAtTheNextExit() {
        String token = Dash.signIn("offline.settings@golf.test", 0);
        // The server's preferences before the change, used to show that the offline exit uploaded
        // nothing.
        String before = preferencesOnServer(token);
        ConnectivityManager network = (ConnectivityManager) TestUsers.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        changeHapticAndAutoStart();
        assertEquals(before, preferencesOnServer(token));

        shadowOf(network).setActiveNetworkInfo(online);
        // The second visit makes no taps. Going back while online is enough to upload the change
        // kept from the offline exit.
        Screens.start(new Intent(TestUsers.app(), SettingsActivity.class)).onBackPressed();
        Screens.settle();
        assertEquals(JsonParser.parseString(CHANGED), JsonParser.parseString(preferencesOnServer(token)));
    }

    /** Opens the settings, taps two of them and goes back; returns the closed screen. */
    private static Activity changeHapticAndAutoStart() {
        Activity settings = Screens.start(new Intent(TestUsers.app(), SettingsActivity.class));
        tapSetting(settings, "Haptic feedback");
        tapSetting(settings, "Auto start/stop");
        // The back press triggers the sends, so it has to come after both taps.
        settings.onBackPressed();
        Screens.settle();
        return settings;
    }

    private static void tapSetting(Activity settings, String title) {
        // Rows are matched by the framework title view among the list's attached children, and
        // clicked with their own position and item id.
        ListView list = (ListView) settings.findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.contentEquals(((TextView) row.findViewById(android.R.id.title)).getText())) {
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                // Settling after each click lets the change be applied before the next tap or the
                // back press.
                Screens.settle();
                return;
            }
        }
        // Throws when no row has that title, naming the screen's contents.
        throw new AssertionError("no setting '" + title + "' on " + Screens.describe(settings));
    }

    private static String preferencesOnServer(String token) {
        // Fetches the token user's stored preferences JSON from the server.
        return TestUsers.call("GET", Util.GET_PREFERENCES_URL, token, null);
    }
}
