/*
 * Plays single watch messages into WearListenerService through Phone.watchSays and WearableLink,
 * then checks what the phone sent back in Screens.sent(), together with broadcasts, started
 * activities, notifications and stored counters. The tests cover the login handshake and its
 * one-time device-info request, a signed-out phone that drops a swing, the game messages (yards to
 * the green, hole change, the mode and purchase screens), and the watch's log files turned into a
 * mail. The golfer set up by Phone.golfer, right-handed with clubs I7 and W1 and 10 swings
 * allowed, is what the handshake replies carry.
 */
package com.pellevel.golf.swing;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.WearableLink;
import com.google.gson.Gson;
import com.pellevel.golf.Screens;
import com.pellevel.golf.TestUsers;
import com.pellevel.golf.activity.GameModeActivity;
import com.pellevel.golf.activity.InAppPurchaseActivity;
import com.pellevel.golf.model.HoleDataModel;
import com.pellevel.golf.service.WearListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The watch's messages on the phone (Android Wear) and what the phone does and sends back. */
@RunWith(RobolectricTestRunner.class)
public class WearMessagesTest {

    @Test
    public void loginHandshakeSendsTheGolfersSettingsAndDeviceInfoIsStoredOnce() {
        Phone.golfer("swing.wear1@golf.example", 10);
        Phone.watchSays("Get-Login-Status", null);
        // Comparing sets ignores the order of the six replies: the club list saved by
        // Phone.golfer, the right hand, the preferences, the login state, the device-info request
        // and "inApp disable" because swings remain.
        assertEquals(new HashSet<>(Arrays.asList("Club-list {\"selectedClubs\":[\"I7\",\"W1\"]}", "Profile R",
                "Prefes {\"hapticFeedbackSelected\":true,\"scorecardFeedbackSelected\":true,\"autostartstopFeedbackSelected\":false}",
                "Logged-In", "Get-Device-Info", "inApp disable")), new HashSet<>(Screens.sent()));

        // the server takes the watch's model, so the phone stops asking for it
        Phone.watchSays("Device-Info-Data", "motorola,7.1.1,android,Moto 360,2.0".getBytes());
        // Resetting the link clears what was sent and reconnecting the watch starts a fresh
        // handshake, so the next asserts see only its replies.
        WearableLink.reset();
        WearableLink.connectNode(TestUsers.WATCH, "Watch");
        Phone.watchSays("Get-Login-Status", null);
        assertTrue(Screens.sent().contains("Logged-In"));
        // Once the device info has been stored, the handshake no longer asks the watch for it.
        assertFalse(Screens.sent().contains("Get-Device-Info"));
    }

    @Test
    public void signedOutPhoneAnswersNotLoggedInAndDropsTheSwing() throws Exception {
        // Phone.watch connects a watch but signs nobody in.
        Phone.watch();
        Phone.watchSays("Get-Login-Status", null);
        assertEquals(Arrays.asList("Not-Logged-In"), Screens.sent());

        Phone.watchSendsSwing("I7");
        NotificationManager notifications = (NotificationManager) TestUsers.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The phone posts its logged-out notification with id 5.
        Notification login = shadowOf(notifications).getNotification(5);
        assertEquals("Logged out. Log in on the phone.", shadowOf(login).getContentText());
        // The counter reads -1, so the dropped swing was not counted.
        assertEquals(-1, TestUsers.app().getCounterSwingSP());
        // The dropped swing sent nothing to the watch beyond the earlier reply.
        assertEquals(Arrays.asList("Not-Logged-In"), Screens.sent());
    }

    @Test
    public void gameMessagesAnswerYardsChangeTheHoleAndOpenScreens() {
        Phone.golfer("swing.wear3@golf.example", 10);
        TestUsers.app().getUserSwingDataHandler().saveHoleInfoData(new Gson().fromJson(
                "{\"id\":701,\"hole_num\":3,\"green_location\":{\"lat\":51.5,\"lng\":-0.1}}", HoleDataModel.class), "c1");
        // Selecting hole 701 makes the stored green location the target the yards are measured to.
        TestUsers.app().setHoleID(701);

        // 0.001 degree of latitude from the green: 111.2 m
        String here = "refreshYardsToGreen\t51.501\t-0.1";
        // The position is tab-separated after the path and is sent as the data as well.
        Phone.watchSays(here, here.getBytes());
        List<String> sent = Screens.sent();
        // 111.2 m divided by 0.9144 m per yard is 121.6 yards, checked within 0.5.
        assertEquals(121.6, Double.parseDouble(sent.get(sent.size() - 1).replace("refreshYards ", "")), 0.5);

        // The hole number arrives as text and is broadcast again as an int extra of a Change-Hole
        // intent.
        Phone.watchSays("HoleChange", "4".getBytes());
        List<Intent> broadcasts = shadowOf(TestUsers.app()).getBroadcastIntents();
        Intent hole = broadcasts.get(broadcasts.size() - 1);
        assertEquals("Change-Hole", hole.getAction());
        assertEquals(4, hole.getIntExtra("HoleChange", 0));

        Phone.watchSays("Mode", null);
        // The mode message opens GameModeActivity, and the inApp message opens
        // InAppPurchaseActivity.
        assertEquals(GameModeActivity.class.getName(), shadowOf(TestUsers.app()).getNextStartedActivity().getComponent().getClassName());
        Phone.watchSays("inApp", null);
        assertEquals(InAppPurchaseActivity.class.getName(), shadowOf(TestUsers.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void watchLogsAreSavedAndMailedAsAReport() {
        Phone.golfer("swing.wear4@golf.example", 10);
        DataMap logs = new DataMap();
        logs.putAsset("SensorLogFiles", Asset.createFromBytes("1.0, 2.0, 9.8, 123, 1\n".getBytes()));
        logs.putAsset("WearLogFiles", Asset.createFromBytes("capture started\n".getBytes()));
        // The logs arrive as data items on "/SensorLogs", a DataMap with one asset for the sensor
        // log and one for the wear log.
        WearableLink.deliverData(TestUsers.app(), WearListenerService.class, TestUsers.WATCH, "/SensorLogs", logs);

        // The started activity is a chooser, which carries the mail intent in EXTRA_INTENT.
        Intent mail = shadowOf(TestUsers.app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("support@golf.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        List<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, files.size());
        // Both assets were written to files, the second one being the wear log in the app's
        // folder.
        assertTrue(files.get(1).getPath().endsWith(".Pellevel_Golf/pellevel_wear_logs.txt"));
    }
}
