package com.pellevel.golf.account;

import android.app.Activity;
import android.content.Intent;

import com.pellevel.golf.Screens;
import com.pellevel.golf.TestUsers;
import com.pellevel.golf.activity.DashboardActivity;
import com.pellevel.golf.activity.GolfApp;
import com.pellevel.golf.helper.TokenHelper;
import com.pellevel.golf.util.Util;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard drawer's Logout ends the session on the server and in the app, tells the Gear, and shows the signed-out dashboard. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h720dp")  // a phone tall enough for every drawer row
public class LogoutTest {

    @Test
    public void drawerLogoutEndsSessionAndShowsSignedOutDashboard() {
        String token = TestUsers.signIn("hal@golf.test");
        TestUsers.app().setWearChoice("Samsung Gear");
        Activity dashboard = Screens.start(new Intent(TestUsers.app(), DashboardActivity.class));
        SAPeerAgent gear = new SAPeerAgent();
        // The agent must be connected before Logout is tapped; gear.received collects what the
        // service sends it.
        gear.connect(TestUsers.app().getSamsungListenerService());
        Screens.tapDrawerRow(dashboard, "Logout");
        assertTrue(gear.received.toString(), gear.received.contains("Logged-Out"));

        assertTrue(dashboard.isFinishing());
        // peek rather than get leaves the intent queued, so Screens.follow below can still start
        // the signed-out dashboard.
        Intent next = shadowOf(dashboard).peekNextStartedActivity();
        assertTrue(next.getBooleanExtra("isLoggedOut", false));
        assertFalse(new TokenHelper(dashboard).isTokenAvailable());
        assertEquals("ERROR_UNAUTHORIZED", TestUsers.field(TestUsers.call("GET", Util.PROFILE_VALIDATE_URL, token, null), "code"));

        Activity signedOut = Screens.follow(dashboard);
        Screens.tapDrawerRow(signedOut, "Login");
        assertEquals(GolfApp.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());
    }
}
