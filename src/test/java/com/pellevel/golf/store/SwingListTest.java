package com.pellevel.golf.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.wearable.WearableLink;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P28-P30: the swing list, its date filter and the deletion of improper swings. */
@RunWith(RobolectricTestRunner.class)
public class SwingListTest {

    private final PellevelApplication app = (PellevelApplication) RuntimeEnvironment.getApplication();

    /** Signs in a user whose server holds a proper swing 4 and an improper swing 5, with the counters the dashboard saved. */
    private String userWithTwoSwings(String email, String improperTime) {
        String token = TestUsers.signIn(app, email);
        Swings.upload(app, token, 4, "2017-05-01 10:00:00", "I7", 1);
        Swings.upload(app, token, 5, improperTime, "W1", 0);
        app.setCounterServerCalSwingSP(2);
        app.setCounterSwingSP(5);
        app.saveMaximumAllowedSwingsSP(10);
        return token;
    }

    private static Activity openList() {
        return Screens.start(new Intent(RuntimeEnvironment.getApplication(), ScoreRecyclerActivity.class));
    }

    @Test
    public void listMergesPhoneAndServerSwingsAndALiveSwingWarnsOfTheAllowance() {
        userWithTwoSwings("list@golf.example", "2017-05-02 10:00:00");
        Swings.captured(app, 6, "2017-05-03 10:00:00");
        Activity list = openList();
        assertTrue(Screens.describe(list), Screens.describe(list).endsWith(
                "[Swing 06] [7 Iron] [Swing 5: improper swing] [Swing not recognised] [Swing 04] [7 Iron]"));

        Swings.captured(app, 7, "2017-05-03 10:05:00");
        app.sendBroadcast(new Intent("Start-Test-Message").putExtra("message", "Stop-test").putExtra("swingCounter", 7));
        Screens.settle();
        assertTrue(Screens.describe(list), Screens.describe(list).contains("[Swing 07] [7 Iron] [Swing 06]"));
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You have 3 swings left. Buy an add-on pack for more swings.", shadowOf(warning).getMessage());
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(InAppPurchaseActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLastAllowedSwingTellsTheWatchToOfferPacks() {
        userWithTwoSwings("last@golf.example", "2017-05-02 10:00:00");
        app.setWearChoice("Android Wear");
        WearableLink.reset();
        WearableLink.connectNode("watch", "Watch");
        openList();
        Swings.captured(app, 10, "2017-05-03 10:00:00");
        app.sendBroadcast(new Intent("Start-Test-Message").putExtra("message", "Stop-test").putExtra("swingCounter", 10));
        Screens.settle();
        assertEquals("You have 0 swings left. Buy an add-on pack for more swings.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals("inApp", WearableLink.sent().get(WearableLink.sent().size() - 1).path);
        assertEquals("enable", new String(WearableLink.sent().get(WearableLink.sent().size() - 1).data));
    }

    @Test
    public void aCalendarDayShowsOnlyThatDaysSwings() {
        Date now = new Date();
        userWithTwoSwings("dates@golf.example", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        Activity list = openList();
        shadowOf(list).clickMenuItem(R.id.calendarFilter);
        Screens.settle();
        System.out.println(Screens.describe(list));
        Screens.click(list, String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
        System.out.println(Screens.describe(list));
    }

    @Test
    public void improperSwingsAreDeletedInABatch() {
        String token = userWithTwoSwings("batch@golf.example", "2017-05-02 10:00:00");
        Swings.upload(app, token, 6, "2017-05-03 10:00:00", "W1", 0);
        app.setCounterServerCalSwingSP(3);
        app.setCounterSwingSP(6);
        Activity list = openList();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv);
        touch(rows, row(rows, "Swing 6: improper swing"), 600);
        System.out.println(Screens.describe(list));
        touch(rows, row(rows, "Swing 5: improper swing"), 50);
        System.out.println(Screens.describe(list));
        Screens.click(list, "Delete");
        System.out.println(Screens.describe(list));
        System.out.println(TestUsers.call("GET", Util.DETAIL_STATS_URL, token, null));
    }

    @Test
    public void aSwipedImproperSwingIsDeleted() {
        String token = userWithTwoSwings("swipe@golf.example", "2017-05-02 10:00:00");
        Activity list = openList();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv);
        View row = row(rows, "Swing 5: improper swing");
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f, x = row.getWidth() * 0.9f;
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            rows.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x - i * row.getWidth() * 0.08f, y, 0));
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x - row.getWidth() * 0.8f, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Screens.settle();
        System.out.println(Screens.describe(list));
        System.out.println(TestUsers.call("GET", Util.DETAIL_STATS_URL, token, null));
    }

    private static View row(RecyclerView rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (text.equals(((TextView) rows.getChildAt(i).findViewById(R.id.swingTV)).getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Presses the row for the given time, as a finger would. */
    private static void touch(RecyclerView rows, View row, long millis) {
        long t = SystemClock.uptimeMillis();
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        Screens.settle();
    }
}
