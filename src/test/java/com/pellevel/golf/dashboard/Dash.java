package com.pellevel.golf.dashboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.wearable.WearableLink;
import com.pellevel.golf.R;
import com.pellevel.golf.Screens;
import com.pellevel.golf.TestUsers;
import com.pellevel.golf.activity.DashboardActivity;
import com.pellevel.golf.application.PellevelApplication;
import com.pellevel.golf.service.SamsungListenerService;
import com.pellevel.golf.util.Util;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Set-up and moves shared by the dashboard tests: the user, the dashboard, its dialogs and the watch. */
final class Dash {
    static final String WATCH = "watch";

    private Dash() {
    }

    static PellevelApplication app() {
        return (PellevelApplication) RuntimeEnvironment.getApplication();
    }

    /** A signed-in user whose last swing on the server is number lastSwing (0: no swings yet); returns the token. */
    static String signIn(String email, int lastSwing) {
        String token = TestUsers.signIn(app(), email);
        if (lastSwing > 0) {
            TestUsers.call("POST", Util.POST_SWING_DATA_URL, token,
                    "{\"swingNo\":" + lastSwing + ",\"timeCaptured\":\"2017-05-01 10:00:00\",\"clubName\":\"I7\"}");
        }
        return token;
    }

    /** The dashboard, as the splash screen opens it. */
    static Activity dashboard() {
        return Screens.start(new Intent(app(), DashboardActivity.class));
    }

    static void tap(Activity screen, int view) {
        screen.findViewById(view).performClick();
        Screens.settle();
    }

    /** The component of the activity the screen started last (null: none). */
    static String started(Activity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    /** Taps the row of the list that shows the title in its textId view, as a finger would. */
    static void tapRow(Activity screen, int listId, int textId, String title) {
        RecyclerView list = (RecyclerView) screen.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(textId)).getText().toString())) {
                float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
                long now = SystemClock.uptimeMillis();
                list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                Screens.settle();
                return;
            }
        }
        throw new AssertionError("no row '" + title + "' on " + Screens.describe(screen));
    }

    static void tapDrawerRow(Activity dashboard, String title) {
        tapRow(dashboard, R.id.drawerList, R.id.rowText, title);
    }

    /** Title and message of the alert dialog on screen. */
    static String dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null
                : shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage();
    }

    /** Presses a button (DialogInterface.BUTTON_*) of the dialog on screen. */
    static void answer(int which) {
        Button button = ShadowAlertDialog.getLatestAlertDialog().getButton(which);
        button.performClick();
        Screens.settle();
    }

    /** An Android Wear watch is chosen and connected. */
    static void withWatch() {
        WearableLink.reset();
        app().setWearChoice("Android Wear");
        WearableLink.connectNode(WATCH, "Watch");
    }

    /** Binding the Gear service gives its binder, as Android's service host would. */
    static void gearServiceBindable() {
        SamsungListenerService gear = Robolectric.buildService(SamsungListenerService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), SamsungListenerService.class), gear.onBind(null));
    }

    /** What the phone sent to the watch on the path, in order. */
    static List<String> sent(String path) {
        List<String> out = new ArrayList<>();
        for (WearableLink.Sent sent : WearableLink.sent()) {
            if (path.equals(sent.path)) {
                out.add(sent.data == null ? null : new String(sent.data, StandardCharsets.UTF_8));
            }
        }
        return out;
    }
}
