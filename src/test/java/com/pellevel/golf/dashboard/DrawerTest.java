/*
 * Checks the navigation drawer's rows and the screen each one starts, signed in and signed out.
 * The rows are read from the drawer list's laid-out children, so the test runs with the h720dp
 * qualifier. A shorter screen could leave rows unattached, and they would drop out of the list.
 * Most rows are checked by the class name of the started activity. Report Issue and Logout are
 * checked through the extras of their intents.
 */
package com.pellevel.golf.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pellevel.golf.R;
import com.pellevel.golf.Screens;
import com.pellevel.golf.activity.ClubListActivity;
import com.pellevel.golf.activity.DashboardActivity;
import com.pellevel.golf.activity.DetailedStatisticsActivity;
import com.pellevel.golf.activity.GolfApp;
import com.pellevel.golf.activity.InAppPurchaseActivity;
import com.pellevel.golf.activity.PelleVelWebViewActivity;
import com.pellevel.golf.util.SettingsActivity;
import com.pellevel.golf.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The navigation drawer's rows, signed in and out, and the screen each row opens (on a phone tall enough for all rows). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h720dp")
public class DrawerTest {

    @Test
    public void signedInDrawerShowsTheUserAndOpensEachDestination() {
        Dash.signIn("drawer@golf.test", 0);
        Activity screen = Dash.dashboard();
        // The drawer header shows the signed-in user's email.
        assertEquals("drawer@golf.test", Screens.text(screen, R.id.drawer_profileTV));
        // Signed in, there are exactly nine rows in this order. A row that is added or moved
        // breaks this assertion.
        assertEquals(Arrays.asList("Dashboard", "Club Selection", "Edit Profile", "Detailed Statistics", "Add On Packs",
                "Report Issue", "Settings", "About Us", "Logout"), rows(screen));

        // Each pair holds a row title and the activity class it must start. The title doubles as
        // the failure message, so a wrong destination names its row.
        Object[][] destinations = {{"Club Selection", ClubListActivity.class}, {"Edit Profile", GolfApp.class},
                {"Detailed Statistics", DetailedStatisticsActivity.class}, {"Add On Packs", InAppPurchaseActivity.class},
                {"Settings", SettingsActivity.class}, {"About Us", PelleVelWebViewActivity.class}};
        for (Object[] row : destinations) {
            Screens.tapDrawerRow(screen, (String) row[0]);
            assertEquals((String) row[0], ((Class<?>) row[1]).getName(), Dash.started(screen));
        }

        // Report Issue starts a chooser whose wrapped intent is a send action. That intent has one
        // recipient and attaches the phone log file under the app's folder below SDCARD_PATH.
        Screens.tapDrawerRow(screen, "Report Issue");
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@golf.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(new File(Util.SDCARD_PATH + "/.Pellevel_Golf", "pellevel_phone_logs.txt").getPath(),
                ((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

        // Logout restarts the dashboard with isLoggedOut set, rather than opening the login
        // screen.
        Screens.tapDrawerRow(screen, "Logout");
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("isLoggedOut", false));
    }

    @Test
    public void signedOutDrawerOffersLoginDashboardAndAboutUs() {
        Activity screen = Dash.dashboard();
        // Signed out, the drawer has only three rows.
        assertEquals(Arrays.asList("Login", "Dashboard", "About Us"), rows(screen));

        Screens.tapDrawerRow(screen, "Login");
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(GolfApp.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("loginFragment", false));
        // Tapping Dashboard while already on the dashboard starts nothing.
        Screens.tapDrawerRow(screen, "Dashboard");
        assertNull(Dash.started(screen));
    }

    /**
     * Collects the rowText of each attached child in order. Only laid-out rows are included, which
     * is why the class sets a tall screen.
     */
    private static List<String> rows(Activity screen) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.drawerList);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.rowText)).getText().toString());
        }
        return titles;
    }
}
