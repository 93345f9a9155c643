package com.pellevel.golf.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.pellevel.golf.R;
import com.pellevel.golf.Screens;
import com.pellevel.golf.TestUsers;
import com.pellevel.golf.activity.ClubListActivity;
import com.pellevel.golf.activity.GolfApp;
import com.pellevel.golf.helper.TokenHelper;
import com.pellevel.golf.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** P8: a new user completes the profile after signing in and goes on to club selection; a signed-in user edits it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpinnerAsOnDevice.class)
public class ProfileTest {

    @Test
    public void newUserCompletesProfileThenChoosesClubs() {
        TestUsers.register("cat@golf.test");
        Activity screen = AccountScreens.signIn(AccountScreens.login(), "cat@golf.test", TestUsers.PASSWORD);
        assertTrue(Screens.describe(screen), screen instanceof GolfApp);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.feetsLayout).getVisibility());

        Screens.click(screen, "Left handed");
        ((Spinner) screen.findViewById(R.id.feetSpinner)).setSelection(4);  // 6 ft
        ((Spinner) screen.findViewById(R.id.inchSpinner)).setSelection(1);  // 0 in
        Screens.settle();
        AccountScreens.type(screen, R.id.weightET, "176");
        AccountScreens.press(screen, R.id.profileFAB);
        screen = Screens.follow(screen);
        assertTrue(Screens.describe(screen), screen instanceof ClubListActivity);

        String profile = TestUsers.call("GET", Util.PROFILE_VALIDATE_URL, new TokenHelper(screen).getTokenFromSP(), null);
        assertEquals("true", TestUsers.field(profile, "isProfileComplete"));
        assertEquals("L", TestUsers.field(profile, "handType"));
        assertEquals("183", TestUsers.field(profile, "height"));
        assertEquals("62.9", TestUsers.field(profile, "armLength"));
    }

    @Test
    public void signedInUserEditsProfile() {
        AccountScreens.registerWithProfile("dan@golf.test");
        AccountScreens.signIn(AccountScreens.login(), "dan@golf.test", TestUsers.PASSWORD);
        // The drawer's Edit Profile opens GolfApp without the loginFragment extra.
        Activity screen = Screens.start(new Intent(RuntimeEnvironment.getApplication(), GolfApp.class));
        assertEquals("178", ((TextView) screen.findViewById(R.id.cpHeightET)).getText().toString());

        AccountScreens.type(screen, R.id.cpLastNameET, "Putter");
        AccountScreens.type(screen, R.id.weightET, "82");
        AccountScreens.press(screen, R.id.profileFAB);
        assertTrue(screen.isFinishing());

        String profile = TestUsers.call("GET", Util.PROFILE_VALIDATE_URL, new TokenHelper(screen).getTokenFromSP(), null);
        assertEquals("Putter", TestUsers.field(profile, "lastName"));
        assertEquals("82", TestUsers.field(profile, "weight"));
        assertEquals("178", TestUsers.field(profile, "height"));
    }
}
