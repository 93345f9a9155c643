package com.pellevel.golf.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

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
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A new user completes the profile after signing in and goes on to club selection; a signed-in user edits it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpinnerAsOnDevice.class)
public class ProfileTest {

    @Test
    public void newUserCompletesProfileThenChoosesClubs() {
        TestUsers.register("cat@golf.test");
        Activity screen = TestUsers.signIn(TestUsers.loginScreen(), "cat@golf.test", TestUsers.PASSWORD);
        assertTrue(Screens.describe(screen), screen instanceof GolfApp);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.feetsLayout).getVisibility());

        Screens.click(screen, "Left handed");
        // Saving without a height must keep the form open and show the height error instead of
        // moving on.
        Screens.tap(screen, R.id.profileFAB);  // no feet picked
        assertEquals(View.VISIBLE, screen.findViewById(R.id.error_msg).getVisibility());
        assertEquals("Please enter a correct height.", Screens.text(screen, R.id.error_msg));
        ((Spinner) screen.findViewById(R.id.feetSpinner)).setSelection(4);  // 6 ft
        ((Spinner) screen.findViewById(R.id.inchSpinner)).setSelection(1);  // 0 in
        // Settle so the spinner selections reach the app before the weight is typed and the form
        // is saved.
        Screens.settle();
        Screens.type(screen, R.id.weightET, "176");
        Screens.tap(screen, R.id.profileFAB);
        screen = Screens.follow(screen);
        assertTrue(Screens.describe(screen), screen instanceof ClubListActivity);

        String profile = TestUsers.call("GET", Util.PROFILE_VALIDATE_URL, new TokenHelper(screen).getTokenFromSP(), null);
        assertEquals("true", TestUsers.field(profile, "isProfileComplete"));
        assertEquals("L", TestUsers.field(profile, "handType"));
        // Worked example: 6 ft 0 in is 72 in, and 72 × 2.54 = 182.88 cm, which is stored rounded
        // as 183.
        assertEquals("183", TestUsers.field(profile, "height"));
        assertEquals("62.9", TestUsers.field(profile, "armLength"));
    }

    @Test
    public void signedInUserEditsProfile() {
        TestUsers.registerWithProfile("dan@golf.test");
        TestUsers.signIn(TestUsers.loginScreen(), "dan@golf.test", TestUsers.PASSWORD);
        // The drawer's Edit Profile opens GolfApp without the loginFragment extra.
        Activity screen = Screens.start(new Intent(TestUsers.app(), GolfApp.class));
        assertEquals("178", Screens.text(screen, R.id.cpHeightET));

        Screens.type(screen, R.id.cpLastNameET, "Putter");
        Screens.type(screen, R.id.weightET, "82");
        Screens.tap(screen, R.id.profileFAB);
        // A successful edit finishes GolfApp instead of following on to another screen.
        assertTrue(screen.isFinishing());

        String profile = TestUsers.call("GET", Util.PROFILE_VALIDATE_URL, new TokenHelper(screen).getTokenFromSP(), null);
        assertEquals("Putter", TestUsers.field(profile, "lastName"));
        assertEquals("82", TestUsers.field(profile, "weight"));
        // Height was not touched, so the server keeps 178; only the typed fields change.
        assertEquals("178", TestUsers.field(profile, "height"));
    }

    @Test
    public void fieldsStayEditableAfterASaveRefusedForAnotherField() {
        TestUsers.registerWithProfile("ivy@golf.test");
        TestUsers.signIn(TestUsers.loginScreen(), "ivy@golf.test", TestUsers.PASSWORD);
        Activity screen = Screens.start(new Intent(TestUsers.app(), GolfApp.class));
        Screens.type(screen, R.id.cpLastNameET, "Putter1");
        // With "Putter1" as the last name the save is refused and the screen stays open; the
        // checks then require that the other fields were not left disabled.
        Screens.tap(screen, R.id.profileFAB);
        assertFalse(screen.isFinishing());
        assertTrue(screen.findViewById(R.id.weightET).isEnabled());
        assertTrue(screen.findViewById(R.id.cpHeightET).isEnabled());
    }
}
