/*
 * Tests how messages from the phone change the watch's state: the values the app stores, the game
 * screen's panels, the score screen and the reply to a device-info request. Messages are delivered
 * through Watch.phoneSays. Each result is read either from the PellevelWearApplication getters or
 * from the text of the screen. One test builds WatchListenerService directly, to check that a link
 * change after the service has ended brings no connection broadcast.
 */
package com.pellevel.golf.wear;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.google.android.gms.wearable.WearableLink;
import com.pellevel.golf.R;
import com.pellevel.golf.Screens;
import com.pellevel.golf.activity.GamingActivity;
import com.pellevel.golf.activity.ScoreResponseActivity;
import com.pellevel.golf.application.PellevelWearApplication;
import com.pellevel.golf.service.WatchListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone's messages land in the watch's store and on its screens. */
@RunWith(RobolectricTestRunner.class)
public class WatchPhoneMessagesTest {

    @Test
    public void settingsAreStored() {
        // Auto start/stop on, so the stored preferences must carry it as true.
        Watch.loggedInPhone(true);
        // Replaces the "R" arm sent by loggedInPhone; the store keeps the latest value.
        Watch.phoneSays("Profile", "L");
        Watch.phoneSays("inApp", "enable");
        Watch.phoneSays("refreshYards", "231");
        PellevelWearApplication app = Watch.app();
        assertEquals("{\"selectedClubs\":[\"W1\",\"I7\",\"P\"]}", app.getClubList());
        assertEquals("L", app.getProfileArmType());
        assertTrue(app.getProfilePrefs().contains("\"autostartstopFeedbackSelected\":true"));
        assertEquals("enable", app.getInAppPrefs());
        // The yards are stored as the string the phone sent, not as a number.
        assertEquals("231", app.getyard());
    }

    @Test
    public void gameMessagesReachTheGameScreen() {
        Watch.loggedInPhone(false);
        Watch.app().setClubName("I7");
        Watch.phoneSays("Mode", "G9");
        // The game screen is opened by intent here, bypassing the launcher; "G9" was already sent,
        // so it opens in game mode.
        Activity game = Screens.start(new Intent(Watch.app(), GamingActivity.class));
        ((ViewPager) game.findViewById(R.id.viewPager)).setCurrentItem(1);
        Screens.settle();

        // These arrive after the screen is showing, so the panels must update in place.
        Watch.phoneSays("HoleInfo", "{\"holeNo\":3,\"par\":5,\"hcp\":11}");
        Watch.phoneSays("Strokes", "2");
        assertEquals("3", Screens.text(game, R.id.holeValue));
        assertEquals("5", Screens.text(game, R.id.parValue));
        assertEquals("2", Screens.text(game, R.id.strokeValue));

        Watch.phoneSays("endGame", "endGame");
        assertTrue(game.isFinishing());
    }

    @Test
    public void listenerServiceThatEndedNoLongerReportsThePhone() {
        WearableLink.reset();
        // The service is created and destroyed before the phone connects, so any listener it
        // registered must have gone when the link changes.
        Robolectric.buildService(WatchListenerService.class).create().destroy();
        WearableLink.connectNode(Watch.PHONE, "Phone");
        Screens.settle();
        assertEquals(0, shadowOf(Watch.app()).getBroadcastIntents().stream()
                .filter(sent -> "Peer-Connection-Status".equals(sent.getAction())).count());
    }

    @Test
    public void scoreIsShownAndDeviceInfoAnswered() {
        Watch.loggedInPhone(false);
        // Speed 87 travels in the path after '#', with null data.
        Watch.phoneSays("Score-res:#87*0", null);
        Intent score = shadowOf(Watch.app()).getNextStartedActivity();
        assertEquals(ScoreResponseActivity.class.getName(), score.getComponent().getClassName());
        // setup() runs the full create, start and resume lifecycle, so recreate() below has state
        // to rebuild from.
        ActivityController<ScoreResponseActivity> shown = Robolectric.buildActivity(ScoreResponseActivity.class, score).setup();
        Screens.settle();
        assertTrue(Screens.describe(shown.get()).contains("Swing Speed : 87 mph"));
        // Rebuilt by Android (a rotation), the screen shows the same score.
        assertTrue(Screens.describe(shown.recreate().get()).contains("Swing Speed : 87 mph"));

        Watch.phoneSays("Get-Device-Info", null);
        WearableLink.Sent info = WearableLink.sent().get(WearableLink.sent().size() - 1);
        assertEquals("Device-Info-Data", info.path);
        // The reply is one comma-separated string of exactly five fields.
        assertEquals(5, new String(info.data).split(",").length);
    }
}
