package com.pellevel.golf.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pellevel.golf.R;
import com.pellevel.golf.Screens;
import com.pellevel.golf.TestUsers;
import com.pellevel.golf.activity.GolfApp;
import com.pellevel.golf.util.Util;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/** The sign-in screens as a user works them: fields typed, buttons and drawer rows tapped, dialogs read. */
final class AccountScreens {

    private AccountScreens() {
    }

    /** The login screen, opened with the intent the dashboard's Login entry uses. */
    static Activity login() {
        return Screens.start(new Intent(RuntimeEnvironment.getApplication(), GolfApp.class).putExtra("loginFragment", true));
    }

    /** Signs in on the login screen with e-mail and password; returns the screen reached. */
    static Activity signIn(Activity login, String email, String password) {
        type(login, R.id.emailET, email);
        type(login, R.id.passwordET, password);
        press(login, R.id.loginFAB);
        return Screens.follow(login);
    }

    static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    static void press(Activity screen, int view) {
        screen.findViewById(view).performClick();
        finishTasks();
    }

    /** Lets the app's requests and what follows them finish, on a slow machine too. */
    static void finishTasks() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int rounds = 0;
        do {
            Screens.settle();
        } while (pool.getActiveCount() > 0 && ++rounds < 20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the navigation drawer's row with the given title, as a finger would. */
    static void tapDrawerRow(Activity dashboard, String title) {
        RecyclerView list = (RecyclerView) dashboard.findViewById(R.id.drawerList);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.rowText)).getText().toString())) {
                float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
                long now = SystemClock.uptimeMillis();
                list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                finishTasks();
                return;
            }
        }
        throw new AssertionError("no drawer row '" + title + "' on " + Screens.describe(dashboard));
    }

    /** The message of the dialog shown last. */
    static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Registers the user and sets profile, club choice and preferences on the stand-in, as an earlier session would. */
    static void registerWithProfile(String email) {
        TestUsers.register(email);
        String token = TestUsers.call("POST", Util.LOGIN_JWT_URL, null,
                "{\"userName\":\"" + email + "\",\"password\":\"" + TestUsers.PASSWORD + "\"}");
        TestUsers.call("PUT", Util.PROFILE_URL, token, "{\"firstName\":\"Test\",\"lastName\":\"Player\","
                + "\"handType\":\"R\",\"gender\":\"M\",\"height\":\"178\",\"weight\":\"80\",\"armLength\":\"61.2\","
                + "\"metricUnits\":true,\"isProfileComplete\":true}");
        TestUsers.call("POST", Util.GET_CLUBS_URL, token, "{\"selectedClubs\":[\"W1\",\"I7\"]}");
        TestUsers.call("PUT", Util.GET_PREFERENCES_URL, token, "{\"hapticFeedbackSelected\":true,"
                + "\"scorecardFeedbackSelected\":false,\"autostartstopFeedbackSelected\":true}");
    }
}
