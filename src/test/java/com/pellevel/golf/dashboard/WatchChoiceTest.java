/*
 * Checks the watch status icon, the watch-type choice screen, and how the choice and connection
 * state reach the dashboard. The first test keeps the dashboard open under the choice screen. Its
 * health service text changes after each choice, which shows the choice is broadcast to it.
 * Whether the companion app is installed decides between an install prompt and launching that app.
 * Connection state is driven through the wearable link and the Samsung accessory service, and is
 * read back as the toolbar icon's drawable resource.
 */
package com.pellevel.golf.dashboard;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.android.gms.wearable.WearableLink;
import com.pellevel.golf.R;
import com.pellevel.golf.Screens;
import com.pellevel.golf.TestUsers;
import com.pellevel.golf.activity.DeviceSelectionActivity;
import com.pellevel.golf.service.SamsungListenerService;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The watch icon, the choice of watch type and its broadcast to the dashboard, and the watch's connection state. */
@RunWith(RobolectricTestRunner.class)
public class WatchChoiceTest {

    @Test
    public void watchIconOpensTheChoiceWhichTellsTheDashboardAndOffersMissingWatchApps() {
        Dash.signIn("chooser@golf.test", 0);
        Activity dashboard = Dash.dashboard();
        shadowOf(dashboard).clickMenuItem(R.id.watchConnectivityStatus);
        // The status menu item's started intent is followed into the choice screen.
        Activity choice = Screens.follow(dashboard);
        assertTrue(Screens.describe(choice), choice instanceof DeviceSelectionActivity);

        tapWatch(choice, "Android Wear");
        assertEquals("Android Wear", TestUsers.app().getWearChoice());
        // The first row gets the tick once its type is chosen.
        assertEquals(View.VISIBLE, row(choice, 0).findViewById(R.id.tickImg).getVisibility());
        // The dashboard opened earlier updates its health service text while the choice screen is
        // on top.
        assertEquals("Connect to Google Fit", Screens.text(dashboard, R.id.conn_health_service_text));
        // The companion app is not installed, so choosing the type offers an install dialog. Its
        // OK opens the store page for that app.
        assertEquals("[Install watch app] [Install the Android Wear app to connect your watch.] [OK]", Screens.dialog());
        Screens.clickInDialog("OK");
        assertEquals("market://details?id=com.google.android.wearable.app",
                shadowOf(choice).getNextStartedActivity().getDataString());

        tapWatch(choice, "Samsung Gear Fit2");
        // The Gear Fit2 row stores the general type "Samsung Gear" as the choice and keeps the
        // row's own name as the title.
        assertEquals("Samsung Gear", TestUsers.app().getWearChoice());
        assertEquals("Samsung Gear Fit2", TestUsers.app().getWearChoiceTitle());
        assertEquals("Connect to S Health", Screens.text(dashboard, R.id.conn_health_service_text));
        assertEquals("[Install watch app] [Install the Samsung Gear app to connect your watch.] [OK]", Screens.dialog());
    }

    @Test
    public void chosenWatchAppIsLaunchedAndTheWatchJoiningIsNotified() {
        // The wearable link is reset, and the companion app is installed with a launcher activity.
        // Choosing the type then launches that app instead of prompting to install it.
        WearableLink.reset();
        installLauncher("com.google.android.wearable.app");
        Activity choice = Screens.start(new Intent(TestUsers.app(), DeviceSelectionActivity.class));
        tapWatch(choice, "Android Wear");
        assertEquals("com.google.android.wearable.app", shadowOf(choice).getNextStartedActivity().getComponent().getPackageName());

        // Connecting a node posts notification 1. It arrives asynchronously, so the test waits for
        // it.
        WearableLink.connectNode(TestUsers.WATCH, "Watch");
        NotificationManager notifications = (NotificationManager) TestUsers.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Screens.until(() -> shadowOf(notifications).getNotification(1) != null);
        Notification shown = shadowOf(notifications).getNotification(1);
        assertEquals("Android Wear watch connected", shadowOf(shown).getContentText().toString());
    }

    @Test
    public void connectedWatchShowsTheConnectedIconAndDialog() {
        // With a watch already connected, even a signed-out dashboard shows the connected icon.
        // Choosing the type then confirms the connection instead of prompting to install.
        TestUsers.withWatch();
        Activity dashboard = Dash.dashboard();
        assertEquals(R.drawable.watch_connected_icon, watchIcon(dashboard));

        Activity choice = Screens.start(new Intent(TestUsers.app(), DeviceSelectionActivity.class));
        tapWatch(choice, "Android Wear");
        assertEquals("[Watch connected] [Your watch is connected.] [OK]", Screens.dialog());
    }

    @Test
    public void gearThatGoesAwayShowsTheNotConnectedIconAgain() {
        Dash.signIn("gear.away@golf.test", 0);
        TestUsers.app().setWearChoice("Samsung Gear");
        Activity dashboard = Dash.dashboard();
        SamsungListenerService gearService = TestUsers.app().getSamsungListenerService();
        // A peer agent connects to the app's listener service, and findPeers with a settle lets
        // the dashboard icon switch to connected.
        new SAPeerAgent().connect(gearService);
        gearService.findPeers();
        Screens.settle();
        assertEquals(R.drawable.watch_connected_icon, watchIcon(dashboard));

        // Closing the connection and searching again sets the icon back to not connected.
        gearService.closeConnection();
        gearService.findPeers();
        Screens.settle();
        assertEquals(R.drawable.watch_not_connected_icon, watchIcon(dashboard));
    }

    private static int watchIcon(Activity screen) {
        Toolbar toolbar = (Toolbar) screen.findViewById(R.id.toolbar);
        // The icon is identified by the drawable resource it was created from, since two drawables
        // cannot be compared directly.
        return shadowOf(toolbar.getMenu().findItem(R.id.watchConnectivityStatus).getIcon()).getCreatedFromResId();
    }

    private static void tapWatch(Activity choice, String name) {
        Screens.tapRow((RecyclerView) choice.findViewById(R.id.device_recycler_view), name);
    }

    private static View row(Activity choice, int index) {
        // The index counts attached children, so it only reaches rows that are laid out.
        return ((RecyclerView) choice.findViewById(R.id.device_recycler_view)).getChildAt(index);
    }

    /** The phone has the app of that package, with a launcher activity. */
    private static void installLauncher(String packageName) {
        // Registers a Main activity in that package with a MAIN and LAUNCHER filter, so a launch
        // intent for the package can be resolved.
        ShadowPackageManager pm = shadowOf(TestUsers.app().getPackageManager());
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }
}
