package com.pellevel.golf.course;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.wearable.WearableLink;
import com.pellevel.golf.Screens;
import com.pellevel.golf.TestUsers;
import com.pellevel.golf.activity.GameModeActivity;
import com.pellevel.golf.application.PellevelApplication;
import com.pellevel.golf.model.ProfileModel;
import com.pellevel.golf.util.Util;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Set-up and moves shared by the course tests: a signed-in golfer on the course, dialogs, the watch. */
final class Golfer {
    static final String WATCH = "watch";

    private Golfer() {
    }

    static PellevelApplication app() {
        return (PellevelApplication) RuntimeEnvironment.getApplication();
    }

    /** Signs the user in with a stored profile (gender M, the given handicap) as the login leaves it; returns the token. */
    static String signIn(String email, int handicap) {
        String token = TestUsers.signIn(app(), email);
        ProfileModel profile = new ProfileModel();
        profile.setEmailId(email);
        profile.setGender("M");
        profile.setHandicap(handicap);
        Util.saveProfileDataInSP(app(), profile);
        return token;
    }

    /** The phone's location services know this place (and may be used). */
    static void at(double lat, double lng) {
        Application app = app();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** An Android Wear watch is chosen and connected. */
    static void withWatch() {
        WearableLink.reset();
        app().setWearChoice("Android Wear");
        WearableLink.connectNode(WATCH, "Watch");
    }

    /** What the phone sent to the watch on the path, in order. */
    static List<String> sent(String path) {
        List<String> out = new ArrayList<>();
        for (WearableLink.Sent sent : WearableLink.sent()) {
            if (path.equals(sent.path)) {
                out.add(new String(sent.data, StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    /** The games screen, as the dashboard's game card opens it. */
    static Activity games() {
        return Screens.start(new Intent(app(), GameModeActivity.class));
    }

    /** The phone knows the games the server allows and those played, as the dashboard stores them. */
    static void allowance(int played, int allowed) {
        app().saveMaximumAllowedGamesSP(allowed);
        app().setCounterGameSP(played);
    }

    /** Taps the row of the list at the position, as a finger would. */
    static void tapRow(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Screens.settle();
    }

    /** Lets the app run until the screen shows the text (its requests answered), for at most 10 s; returns what it shows. */
    static String shown(Activity activity, String text) {
        until(() -> Screens.describe(activity).contains(text));
        return Screens.describe(activity);
    }

    /** The next activity the given one starts, once its requests are answered (at most 10 s). */
    static Intent started(Activity activity) {
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static void until(BooleanSupplier done) {
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            Screens.settle();
        }
    }

    /** The texts of the dialog on screen. */
    static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder sb = new StringBuilder(dialog.isShowing() ? "dialog:" : "closed dialog:");
        for (TextView text : texts(dialog.getWindow().getDecorView())) {
            sb.append(" [").append(text.getText()).append(']');
        }
        return sb.toString();
    }

    /** Clicks the dialog's view that shows the text (case ignored). */
    static void clickInDialog(String label) {
        for (TextView text : texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())) {
            if (label.equalsIgnoreCase(String.valueOf(text.getText()))) {
                text.performClick();
                Screens.settle();
                return;
            }
        }
        throw new AssertionError("no '" + label + "' in " + dialog());
    }

    private static List<TextView> texts(View root) {
        List<TextView> out = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            out.add((TextView) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }
}
