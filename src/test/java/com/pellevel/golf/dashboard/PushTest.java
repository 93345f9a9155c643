/*
 * Checks how push messages turn into notifications, and how the push token reaches the server.
 * Messages are built as GCM delivers them and passed straight to a created listener service. The
 * posted notification is then read back under the service's notifyID, along with its saved content
 * intent. The registration test captures the service start that the dashboard requests and runs it
 * synchronously. It then polls the server profile until it holds the instance id's token.
 */
package com.pellevel.golf.dashboard;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.google.android.gms.iid.InstanceID;
import com.google.gson.Gson;
import com.pellevel.golf.R;
import com.pellevel.golf.Screens;
import com.pellevel.golf.TestUsers;
import com.pellevel.golf.model.ProfileModel;
import com.pellevel.golf.service.GcmRegistrationIntentService;
import com.pellevel.golf.service.PellevelGcmListenerService;
import com.pellevel.golf.service.PellevelInstanceIDListenerService;
import com.pellevel.golf.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Push messages shown as notifications (coach feedback marks the drawer), and the push token registered with the server. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void coachFeedbackPushOpensTheFeedbackAndTurnsTheDrawerButtonRed() {
        Dash.signIn("coached@golf.test", 0);
        Bundle data = push("com.pellevel.golf.activity.CoachFeedbackActivity");
        data.putString("orderId", "ORDER-7");
        // Sender "coach" together with a click action that names the feedback screen marks the
        // message as coach feedback.
        Robolectric.buildService(PellevelGcmListenerService.class).create().get().onMessageReceived("coach", data);

        Notification shown = notification();
        assertEquals("New message", shadowOf(shown).getContentTitle().toString());
        // The notification's pending intent targets the class named in click_action and copies
        // orderId from the message data.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("com.pellevel.golf.activity.CoachFeedbackActivity", open.getComponent().getClassName());
        assertEquals("ORDER-7", open.getStringExtra("orderId"));

        // A dashboard opened after the coach push shows the red menu icon in the toolbar.
        Activity dashboard = Dash.dashboard();
        Toolbar toolbar = (Toolbar) dashboard.findViewById(R.id.toolbar);
        assertEquals(R.drawable.menu_red, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());
    }

    @Test
    public void newVersionPushOpensTheStorePage() {
        Robolectric.buildService(PellevelGcmListenerService.class).create().get().onMessageReceived("server", push("NEW_VERSION"));
        // The NEW_VERSION click action opens the app's store page instead of a screen.
        assertEquals("market://details?id=com.pellevel.golf", shadowOf(notification().contentIntent).getSavedIntent().getDataString());
    }

    @Test
    public void pushesWithoutAClickActionOrANotificationPostNothing() {
        // push(null) carries a notification bundle without a click action, and an empty Bundle has
        // no notification at all. Neither must post anything under notifyID.
        PellevelGcmListenerService service = Robolectric.buildService(PellevelGcmListenerService.class).create().get();
        service.onMessageReceived("server", push(null));
        service.onMessageReceived("server", new Bundle());
        assertNull(notification());
    }

    @Test
    public void signedInDashboardAndTokenRefreshRegisterThePushTokenWithTheServer() throws Exception {
        String token = Dash.signIn("pushable@golf.test", 0);
        // The server profile is saved to shared preferences before the dashboard opens.
        Util.saveProfileDataInSP(TestUsers.app(), new Gson().fromJson(TestUsers.call("GET", Util.PROFILE_URL, token, null), ProfileModel.class));
        Dash.dashboard();
        Intent registration = startedService(GcmRegistrationIntentService.class);
        // The captured start intent is run on this thread. The token to expect is then read from
        // InstanceID with the same sender id and scope.
        Robolectric.buildIntentService(GcmRegistrationIntentService.class, registration).create().handleIntent();
        String pushToken = InstanceID.getInstance(TestUsers.app()).getToken("YOUR_GCM_SENDER_ID", "GCM", null);
        // The upload is asynchronous, so the test waits until the profile's gcmToken equals the
        // token.
        Screens.until(() -> pushToken.equals(gcmTokenOnServer(token)));
        assertEquals(pushToken, gcmTokenOnServer(token));

        // A token refresh must request the registration service again. startedService throws if it
        // does not.
        Robolectric.buildService(PellevelInstanceIDListenerService.class).create().get().onTokenRefresh();
        startedService(GcmRegistrationIntentService.class);
    }

    /** The next start of the service among those the app asked for. */
    private static Intent startedService(Class<?> service) {
        Intent started;
        // Each call takes intents off the app's queue of started services and skips other
        // services. An intent that is matched or skipped is gone for later calls.
        while ((started = shadowOf(TestUsers.app()).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(service.getName())) {
                return started;
            }
        }
        throw new AssertionError(service.getSimpleName() + " not started");
    }

    /** A push message's data as GCM hands it over: the notification bundle and a collapse key. */
    private static Bundle push(String clickAction) {
        Bundle notification = new Bundle();
        notification.putString("title", "New message");
        notification.putString("body", "Open to read it");
        // A null clickAction stays null under the click_action key.
        notification.putString("click_action", clickAction);
        Bundle data = new Bundle();
        data.putBundle("notification", notification);
        data.putString("collapse_key", "do_not_collapse");
        return data;
    }

    /**
     * Returns null when nothing was posted under the listener's notifyID.
     */
    private static Notification notification() {
        NotificationManager manager = (NotificationManager) TestUsers.app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(PellevelGcmListenerService.notifyID);
    }

    private static String gcmTokenOnServer(String token) {
        // Reads the gcmToken field of the token's user profile from the server.
        return TestUsers.field(TestUsers.call("GET", Util.PROFILE_URL, token, null), "gcmToken");
    }
}
