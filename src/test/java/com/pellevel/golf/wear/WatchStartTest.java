/*
 * Tests the launcher's path into a mode. Whether a club is already stored decides if row 0 opens
 * the club picker or data capture. Whether the phone has started a game decides if row 1 opens
 * game setup or the game itself.
 */
package com.pellevel.golf.wear;

import android.app.Activity;

import com.google.android.gms.wearable.WearableLink;
import com.pellevel.golf.Screens;
import com.pellevel.golf.activity.ClubSelectionActivity;
import com.pellevel.golf.activity.DataCaptureActivity;
import com.pellevel.golf.activity.GameSetupActivity;
import com.pellevel.golf.activity.GamingActivity;
import com.pellevel.golf.activity.ModeSelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The launcher opens mode selection; a mode leads to the club picker, data capture, game setup or the game. */
@RunWith(RobolectricTestRunner.class)
public class WatchStartTest {

    @Test
    public void withoutClubTheClubPickerComesFirstAndListsThePhonesClubs() {
        // No loggedInPhone and no club set, so the app starts with no club and no club list.
        WearableLink.reset();
        WearableLink.connectNode(Watch.PHONE, "Phone");
        Activity modes = Screens.launch(Watch.app());
        assertTrue(modes instanceof ModeSelectionActivity);

        Activity clubs = Watch.tapRow(modes, 0);
        assertTrue(clubs instanceof ClubSelectionActivity);
        // The picker asks the phone for its login status; only after that does the phone send the
        // club list.
        assertFalse(Screens.sent("Get-Login-Status").isEmpty());
        Watch.loggedInPhone(false);
        // The phone's clubs are W1, I7, P, so zero-based row 1 picks I7, as asserted below.
        Activity capture = Watch.tapRow(clubs, 1);
        assertTrue(capture instanceof DataCaptureActivity);
        assertEquals("I7", Watch.app().getClubName());
    }

    @Test
    public void withClubGamingOpensGameSetupUntilThePhoneStartsAGame() {
        Watch.loggedInPhone(false);
        Watch.app().setClubName("I7");
        Activity setup = Watch.tapRow(Screens.launch(Watch.app()), 1);
        assertTrue(setup instanceof GameSetupActivity);

        // Choosing a game type only sends "Mode" to the phone; the watch waits for the phone's
        // reply before leaving setup.
        Watch.tapRow(setup, 0);
        assertFalse(Screens.sent("Mode").isEmpty());
        Watch.phoneSays("Mode", "G18");
        assertTrue(Screens.follow(setup) instanceof GamingActivity);

        // Once the phone has started a game, row 1 from a fresh launcher goes straight to the
        // game.
        assertTrue(Watch.tapRow(Screens.launch(Watch.app()), 1) instanceof GamingActivity);
    }
}
