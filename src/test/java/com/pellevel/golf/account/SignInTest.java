/*
 * Drives e-mail and password sign-in through Robolectric and checks the screens and stored values
 * it leaves behind. Each test first creates its user with TestUsers. It then moves through
 * activities with the Screens helpers and asserts on the screen it ends on. The first test reaches
 * the login screen from the dashboard drawer, while the other two start directly on it.
 */
package com.pellevel.golf.account;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputLayout;

import com.pellevel.golf.R;
import com.pellevel.golf.Screens;
import com.pellevel.golf.TestUsers;
import com.pellevel.golf.activity.DashboardActivity;
import com.pellevel.golf.activity.GolfApp;
import com.pellevel.golf.application.PellevelApplication;
import com.pellevel.golf.helper.TokenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** E-mail and password sign-in from the dashboard's Login entry, the post-login chain, and its error messages. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * The application whose stored values, such as the club list and today's start time, are read
     * after sign-in.
     */
    private final PellevelApplication app = TestUsers.app();

    @Test
    public void signInFromDashboardRunsPostLoginChainAndShowsUser() throws Exception {
        TestUsers.registerWithProfile("ann@golf.test");
        // Each follow replaces screen with the activity the previous step led to, and the
        // instanceof checks confirm where the flow ended.
        Activity screen = Screens.follow(Screens.launch(app));
        Screens.click(screen, "SKIP");
        screen = Screens.follow(screen);
        Screens.tapDrawerRow(screen, "Login");
        screen = Screens.follow(screen);
        assertTrue(Screens.describe(screen), screen instanceof GolfApp);

        // signIn returns the screen the login leads to, so a successful sign-in is shown by
        // landing back on the dashboard.
        screen = TestUsers.signIn(screen, "ann@golf.test", TestUsers.PASSWORD);
        assertTrue(Screens.describe(screen), screen instanceof DashboardActivity);
        assertEquals("ann@golf.test", Screens.text(screen, R.id.drawer_profileTV));
        // The club list and the autoStart preference are checked as stored values, not on screen.
        assertEquals("{\"selectedClubs\":[\"W1\",\"I7\"]}", app.getClubList());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("autoStart", false));
        // The expected start time is local midnight of today in milliseconds: the date is
        // formatted, then parsed back with 00:00:00 in the default time zone.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(today + " 00:00:00").getTime(), app.getStartTimeForToday());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        TestUsers.register("bob@golf.test");
        Activity screen = TestUsers.signIn(TestUsers.loginScreen(), "bob@golf.test", "wrong1");
        assertTrue(screen instanceof GolfApp);
        // The dialog reads as title, message and button, each in brackets, and no token may be
        // kept after the failure.
        assertEquals("[Error] [Wrong e-mail or password.] [OK]", Screens.dialog());
        assertFalse(new TokenHelper(app).isTokenAvailable());
    }

    @Test
    public void emptyFieldsShowFieldMessages() {
        // Empty fields are rejected on the phone, and each TextInputLayout carries its own error
        // text.
        Activity screen = TestUsers.signIn(TestUsers.loginScreen(), "", "");
        assertEquals("Invalid Email Address", ((TextInputLayout) screen.findViewById(R.id.emailTIL)).getError());
        assertEquals("Enter Alphabets and Number Only.", ((TextInputLayout) screen.findViewById(R.id.passwordTIL)).getError());
    }
}
