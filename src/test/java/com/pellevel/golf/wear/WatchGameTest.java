/*
 * Tests the in-game watch screens, the swing result card and the log report, all under
 * Robolectric. Each test first sets the Wear link to a known state, either with
 * Watch.loggedInPhone or with WearableLink.reset and connectNode, so messages from earlier tests
 * don't count. Phone messages go in through Watch.phoneSays and screens are driven with Screens.
 * What the watch sends back is checked in WearableLink.sent(). The report tests also put files
 * under Util.SDCARD_PATH before opening the report screen.
 */
package com.pellevel.golf.wear;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.support.wearable.view.WearableListView;

import com.google.android.gms.wearable.WearableLink;
import com.pellevel.golf.R;
import com.pellevel.golf.Screens;
import com.pellevel.golf.activity.GamingActivity;
import com.pellevel.golf.activity.Reporting;
import com.pellevel.golf.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game screen and hole picker, the swing result card, and the log report to the phone. */
@RunWith(RobolectricTestRunner.class)
public class WatchGameTest {

    @Test
    public void gameScreenShowsThePanelsAndSendsHoleAndYardsRequests() {
        // Auto start/stop is off; this call also resets the link, so WearableLink.sent() below
        // holds only this test's traffic.
        Watch.loggedInPhone(false);
        Watch.app().setClubName("I7");
        // "G9" is sent before the launcher opens, so row 1 goes straight to the game rather than
        // to game setup (see WatchStartTest); the hole picker below then lists 9 holes.
        Watch.phoneSays("Mode", "G9");
        Watch.phoneSays("HoleInfo", "{\"holeNo\":3,\"par\":5,\"hcp\":11}");
        Watch.phoneSays("Strokes", "4");
        // The yards sent as 152.8 are shown as "152", so the fraction is dropped rather than
        // rounded up to 153.
        Watch.phoneSays("refreshYards", "152.8");
        Activity game = Watch.tapRow(Screens.launch(Watch.app()), 1);
        assertTrue(game instanceof GamingActivity);
        ((ViewPager) game.findViewById(R.id.viewPager)).setCurrentItem(1);
        // The hole panel is page 1 of the pager; settle lets the page change finish before its
        // views are read.
        Screens.settle();
        assertEquals("3 5 11 152 4", Screens.text(game, R.id.holeValue) + " " + Screens.text(game, R.id.parValue) + " "
                + Screens.text(game, R.id.handicapValue) + " " + Screens.text(game, R.id.yardsValue) + " "
                + Screens.text(game, R.id.strokeValue));

        // no GPS on this watch: the phone is asked for the yards from its own location
        Screens.tap(game, R.id.yardsValue);
        // The assertion only needs the request to be among the sent messages, not to be the last
        // one.
        assertFalse(Screens.sent("refreshYardsToGreen\t-500\t-500").isEmpty());

        Screens.tap(game, R.id.holeLayout);
        // The picker is started for a result, and Robolectric doesn't run it, so the test starts
        // it itself and hands its result back to the game screen below.
        ShadowActivity.IntentForResult pick = shadowOf(game).getNextStartedActivityForResult();
        Activity picker = Screens.start(pick.intent);
        assertEquals(9, ((WearableListView) picker.findViewById(R.id.club_selection_list)).getAdapter().getItemCount());
        // Rows are zero-based: row 4 is hole 5, which is why "5" is expected in the HoleChange
        // message.
        Watch.tapRow(picker, 4);
        shadowOf(game).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Screens.settle();
        List<WearableLink.Sent> sent = WearableLink.sent();
        // Only the last message is checked, so HoleChange must be the final send after the
        // picker's result arrives.
        WearableLink.Sent holeChange = sent.get(sent.size() - 1);
        assertEquals("HoleChange", holeChange.path);
        assertEquals("5", new String(holeChange.data));
    }

    @Test
    public void improperSwingCardVibratesWhenHapticFeedbackIsOn() {
        Watch.loggedInPhone(false);
        // This second "Prefes" replaces the one from loggedInPhone, turning haptic feedback on.
        Watch.phoneSays("Prefes", "{\"hapticFeedbackSelected\":true,\"scorecardFeedbackSelected\":true,"
                + "\"autostartstopFeedbackSelected\":false}");
        // The score travels in the path itself, with null data; a speed of -1, unlike "#87*0" in
        // WatchPhoneMessagesTest, brings the improper-swing card.
        Watch.phoneSays("Score-res:#-1*-1", null);
        Activity card = Screens.start(shadowOf(Watch.app()).getNextStartedActivity());
        assertTrue(Screens.describe(card).contains("Improper swing action detected"));
        Vibrator vibrator = (Vibrator) Watch.app().getSystemService(Context.VIBRATOR_SERVICE);
        // A single 500 ms vibration is expected for the improper swing.
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void reportSendsBothLogsFromAColdStart() throws Exception {
        // No loggedInPhone here, so the app has no clubs or settings stored: the report must work
        // from this cold state.
        WearableLink.reset();
        WearableLink.connectNode(Watch.PHONE, "Phone");
        write("pellevel_sensor_logs.csv", "0.1,9.8,0.2,0\n");
        write("pellevel_wear_logs.txt", "swing detected\n");
        Activity report = Screens.start(new Intent(Watch.app(), Reporting.class));
        Screens.tap(report, R.id.reporting_button);

        assertEquals("Logs sent", Screens.text(report, R.id.reporting_status_text));
        // Index 0 is the only expected send since the reset; both logs travel as assets of this
        // one data map.
        WearableLink.Sent item = WearableLink.sent().get(0);
        assertEquals("/SensorLogs", item.path);
        assertArrayEquals("0.1,9.8,0.2,0\n".getBytes(), item.dataMap.getAsset("SensorLogFiles").getData());
        assertArrayEquals("swing detected\n".getBytes(), item.dataMap.getAsset("WearLogFiles").getData());
    }

    @Test
    public void reportSendsTheWearLogWhenThereIsNoSensorLog() throws Exception {
        WearableLink.reset();
        WearableLink.connectNode(Watch.PHONE, "Phone");
        // The sensor log is removed so only the wear log exists; File.delete returns false without
        // error if it was already absent.
        new File(Util.SDCARD_PATH, "pellevel_sensor_logs.csv").delete();
        write("pellevel_wear_logs.txt", "swing detected\n");
        Activity report = Screens.start(new Intent(Watch.app(), Reporting.class));
        Screens.tap(report, R.id.reporting_button);

        assertArrayEquals("swing detected\n".getBytes(), WearableLink.sent().get(0).dataMap.getAsset("WearLogFiles").getData());
    }

    private static void write(String name, String content) throws Exception {
        // mkdirs makes the folder if needed; FileWriter then truncates any earlier file of that
        // name.
        new File(Util.SDCARD_PATH).mkdirs();
        try (FileWriter out = new FileWriter(new File(Util.SDCARD_PATH, name))) {
            out.write(content);
        }
    }
}
