package com.pellevel.golf.account;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputLayout;
import android.widget.TextView;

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
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** P2: e-mail and password sign-in from the dashboard's Login entry, the post-login chain, and its error messages. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private final PellevelApplication app = (PellevelApplication) RuntimeEnvironment.getApplication();

    @Test
    public void signInFromDashboardRunsPostLoginChainAndShowsUser() throws Exception {
        AccountScreens.registerWithProfile("ann@golf.test");
        Activity screen = Screens.follow(Screens.launch(app));
        Screens.click(screen, "SKIP");
        screen = Screens.follow(screen);
        AccountScreens.tapDrawerRow(screen, "Login");
        screen = Screens.follow(screen);
        assertTrue(Screens.describe(screen), screen instanceof GolfApp);

        screen = AccountScreens.signIn(screen, "ann@golf.test", TestUsers.PASSWORD);
        assertTrue(Screens.describe(screen), screen instanceof DashboardActivity);
        assertEquals("ann@golf.test", ((TextView) screen.findViewById(R.id.drawer_profileTV)).getText().toString());
        assertEquals("{\"selectedClubs\":[\"W1\",\"I7\"]}", app.getClubList());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("autoStart", false));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(today + " 00:00:00").getTime(), app.getStartTimeForToday());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        TestUsers.register("bob@golf.test");
        Activity screen = AccountScreens.signIn(AccountScreens.login(), "bob@golf.test", "wrong1");
        assertTrue(screen instanceof GolfApp);
        assertEquals("Wrong e-mail or password.", AccountScreens.dialogMessage());
        assertFalse(new TokenHelper(app).isTokenAvailable());
    }

    @Test
    public void emptyFieldsShowFieldMessages() {
        Activity screen = AccountScreens.signIn(AccountScreens.login(), "", "");
        assertEquals("Invalid Email Address", ((TextInputLayout) screen.findViewById(R.id.emailTIL)).getError());
        assertEquals("Enter Alphabets and Number Only.", ((TextInputLayout) screen.findViewById(R.id.passwordTIL)).getError());
    }
}
