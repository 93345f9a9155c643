package com.pellevel.golf.wear;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.google.android.gms.wearable.WearableLink;
import com.pellevel.golf.Screens;
import com.pellevel.golf.service.WatchListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

/**
 * The watch app's start (not a test: run it with the README's start command). A logged-in phone is
 * connected and answers as the phone app would; the watch is launched from its launcher, each
 * screen is printed, the texts given in -Dclicks (comma-separated, default "Data Capture,7 Iron")
 * are clicked, and every activity the app starts is followed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartWatch {
    private static final String PHONE = "phone";
    private int answered;

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== watch app " + app.getClass().getName());
        WearableLink.reset();
        WearableLink.connectNode(PHONE, "Phone");
        // what the phone sent when it logged in
        loginAnswer(app);
        Activity screen = show(Screens.launch(app));
        for (String text : System.getProperty("clicks", "Data Capture,7 Iron").split(",")) {
            if (!text.isEmpty()) {
                System.out.println("-> click " + text);
                click(screen, text);
                screen = show(screen);
            }
        }
        for (WearableLink.Sent sent : WearableLink.sent()) {
            System.out.println("watch sent " + sent.path + (sent.data == null ? "" : ": " + new String(sent.data)));
        }
    }

    /** Prints the screen, lets the phone answer, and follows the activities started meanwhile. */
    private Activity show(Activity activity) {
        while (true) {
            phoneAnswers(activity);
            if (!activity.isFinishing()) {
                System.out.println(Screens.describe(activity));
            }
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                return activity;
            }
            activity = Screens.start(next);
        }
    }

    /**
     * The phone's part: a login-status request gets the clubs, arm, settings and "Logged-In"; a game
     * request ("Mode") gets a started 18-hole game.
     */
    private void phoneAnswers(Activity activity) {
        List<WearableLink.Sent> sent = WearableLink.sent();
        for (; answered < sent.size(); answered++) {
            String path = sent.get(answered).path;
            if (path.equals("Get-Login-Status")) {
                loginAnswer(activity);
            } else if (path.equals("Mode")) {
                deliver(activity, "Mode", "G18");
                deliver(activity, "HoleInfo", "{\"holeNo\":1,\"par\":4,\"hcp\":7}");
                deliver(activity, "Strokes", "0");
                deliver(activity, "refreshYards", "352");
            }
        }
        Screens.settle();
    }

    private static void loginAnswer(Context context) {
        deliver(context, "Club-list", "{\"selectedClubs\":[\"W1\",\"I7\",\"P\"]}");
        deliver(context, "Profile", "R");
        deliver(context, "Prefes", "{\"hapticFeedbackSelected\":true,\"scorecardFeedbackSelected\":true,"
                + "\"autostartstopFeedbackSelected\":false}");
        deliver(context, "Logged-In", null);
    }

    private static void deliver(Context context, String path, String data) {
        System.out.println("phone sends " + path + (data == null ? "" : ": " + data));
        WearableLink.deliverMessage(context, WatchListenerService.class, PHONE, path, data == null ? null : data.getBytes());
    }

    /** Clicks the shown text, or the list row holding it. */
    private static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no visible '" + text + "' on " + Screens.describe(activity));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            ViewParent parent = view.getParent();
            view = (View) parent;
        }
        view.performClick();
        Screens.settle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equalsIgnoreCase(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
