/*
 * Builds a user whose server holds one proper and one improper swing, adds swings captured on the
 * phone where needed, and checks the swing list built from both. Live swings are simulated by
 * storing a captured swing and broadcasting the test messages the app listens for. These
 * broadcasts also drive the swings-left warning and the watch's pack offer. Other tests cover
 * reopening the list, filtering by calendar day and deleting improper swings by swipe and by
 * selection.
 */
package com.pellevel.golf.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.pellevel.golf.R;
import com.pellevel.golf.Screens;
import com.pellevel.golf.TestUsers;
import com.pellevel.golf.activity.InAppPurchaseActivity;
import com.pellevel.golf.activity.ScoreRecyclerActivity;
import com.pellevel.golf.application.PellevelApplication;
import com.pellevel.golf.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The swing list, its date filter and the deletion of improper swings. */
@RunWith(RobolectricTestRunner.class)
public class SwingListTest {

    private final PellevelApplication app = TestUsers.app();

    /** Signs in a user whose server holds a proper swing 4 and an improper swing 5, with the counters the dashboard saved. */
    private String userWithTwoSwings(String email, String improperTime) {
        String token = TestUsers.signIn(email);
        Swings.upload(app, token, 4, "2017-05-01 10:00:00", "I7", 1);
        Swings.upload(app, token, 5, improperTime, "W1", 0);
        // The counters match the two uploaded swings, with swing 5 the latest. Together with the
        // limit of 10, they set the swings-left numbers in the warnings below.
        app.setCounterServerCalSwingSP(2);
        app.setCounterSwingSP(5);
        app.saveMaximumAllowedSwingsSP(10);
        return token;
    }

    private Activity openList() {
        return Screens.start(new Intent(app, ScoreRecyclerActivity.class));
    }

    /** The watch's swing has been stored and its statistics computed: the phone says so. */
    private void swingArrives(int swingNo) {
        // The swing is stored before the Stop-test broadcast that carries its number is sent.
        Swings.captured(app, swingNo, "2017-05-03 10:00:00");
        app.sendBroadcast(new Intent("Start-Test-Message").putExtra("message", "Stop-test").putExtra("swingCounter", swingNo));
        Screens.settle();
    }

    @Test
    public void listMergesPhoneAndServerSwingsAndALiveSwingWarnsOfTheAllowance() {
        userWithTwoSwings("list@golf.example", "2017-05-02 10:00:00");
        Swings.captured(app, 6, "2017-05-03 09:00:00");
        Activity list = openList();
        // Newest first: phone swing 6 comes before the server's swings 5 and 4, and the improper
        // swing shows as not recognised.
        assertTrue(Screens.describe(list), Screens.describe(list).endsWith(
                "[Swing 06] [7 Iron] [Swing 5: improper swing] [Swing not recognised] [Swing 04] [7 Iron]"));

        // Start-test puts the capture animation on the watch status item; the Stop-test sent by
        // swingArrives removes it.
        app.sendBroadcast(new Intent("Start-Test-Message").putExtra("message", "Start-test"));
        Screens.settle();
        MenuItem watch = ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().findItem(R.id.watchConnectivityStatus);
        assertNotNull("capture animation", watch.getActionView());
        swingArrives(7);
        assertNull(watch.getActionView());
        assertTrue(Screens.describe(list), Screens.describe(list).contains("[Swing 07] [7 Iron] [Swing 06]"));
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        // The limit of 10 minus swing number 7 leaves 3.
        assertEquals("You have 3 swings left. Buy an add-on pack for more swings.", shadowOf(warning).getMessage());
        Screens.clickInDialog("OK");
        // OK on the warning opens the store.
        assertEquals(InAppPurchaseActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reopeningTheListShowsEachSwingOnce() {
        userWithTwoSwings("again@golf.example", "2017-05-02 10:00:00");
        Swings.captured(app, 6, "2017-05-03 09:00:00");
        openList();
        // The second opening must not add the server swings again next to whatever the first
        // opening stored.
        Activity again = openList();
        assertTrue(Screens.describe(again), Screens.describe(again).endsWith(
                "[Swing 06] [7 Iron] [Swing 5: improper swing] [Swing not recognised] [Swing 04] [7 Iron]"));
    }

    @Test
    public void theLastAllowedSwingTellsTheWatchToOfferPacks() {
        userWithTwoSwings("last@golf.example", "2017-05-02 10:00:00");
        TestUsers.withWatch();
        openList();
        // Swing 10 reaches the limit of 10, so 10 - 10 leaves 0, and the last message sent to the
        // watch enables its pack offer.
        swingArrives(10);
        assertEquals("You have 0 swings left. Buy an add-on pack for more swings.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        List<String> told = Screens.sent();
        assertEquals("inApp enable", told.get(told.size() - 1));
    }

    @Test
    public void aCalendarDayShowsOnlyThatDaysSwings() {
        Date today = new Date();
        // Only the improper swing is dated today; swing 4 keeps its fixed earlier date, so it must
        // drop out of the filtered list.
        userWithTwoSwings("dates@golf.example", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(today));
        Activity list = openList();
        shadowOf(list).clickMenuItem(R.id.calendarFilter);
        Screens.settle();
        // The calendar's day cell is clicked by its number.
        Screens.click(list, String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
        assertTrue(Screens.describe(list), Screens.describe(list).endsWith("[" + new SimpleDateFormat("MMM dd, yyyy").format(today)
                + "] [Pellevel Golf] [Swing 5: improper swing] [Swing not recognised]"));
    }

    @Test
    public void improperSwingsAreDeletedBySwipeAndInABatch() {
        String token = userWithTwoSwings("delete@golf.example", "2017-05-02 10:00:00");
        // Adds two more improper swings, 6 and 7, and raises the counters to four server swings
        // with 7 the latest.
        Swings.upload(app, token, 6, "2017-05-03 10:00:00", "W1", 0);
        Swings.upload(app, token, 7, "2017-05-04 10:00:00", "W1", 0);
        app.setCounterServerCalSwingSP(4);
        app.setCounterSwingSP(7);
        Activity list = openList();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv);
        // A leftward drag across 80% of the list's width removes swing 7 by swipe. The next press,
        // on swing 6, has no movement and starts a selection, which the tap on swing 5 then
        // extends.
        Screens.press(rows, Screens.row(rows, "Swing 7: improper swing"), 100, -rows.getWidth() * 0.8f);
        Screens.press(rows, Screens.row(rows, "Swing 6: improper swing"), 600, 0);
        Screens.tapRow(rows, "Swing 5: improper swing");
        // Delete removes the selected swings 6 and 5 together.
        Screens.click(list, "Delete");

        assertTrue(Screens.describe(list), Screens.describe(list).endsWith("[Your swings] [Pellevel Golf] [Swing 04] [7 Iron]"));
        // Each JSON object holding a swingNo is replaced by its number, so a server list with only
        // swing 4 reads "[4]".
        assertEquals("[4]", TestUsers.call("GET", Util.DETAIL_STATS_URL, token, null).replaceAll("\\{[^}]*\"swingNo\":(\\d+)[^}]*}", "$1"));
        // The phone database keeps one swing for the user: the proper swing 4.
        assertEquals(1, app.getUserSwingDataHandler().retrieveActualSwingCountInDb("delete@golf.example"));
    }
}
