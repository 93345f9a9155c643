package com.pellevel.golf.course;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.pellevel.golf.Screens;
import com.pellevel.golf.TestUsers;
import com.pellevel.golf.activity.GameModeActivity;
import com.pellevel.golf.model.ProfileModel;

import static com.pellevel.golf.TestUsers.app;
import static org.robolectric.Shadows.shadowOf;

/** Set-up and moves shared by the course tests: a signed-in golfer on the course, the games screen. */
final class Golfer {

    private Golfer() {
    }

    /** Signs the user in with a stored profile (gender M, the given handicap) as the login leaves it; returns the token. */
    static String signIn(String email, int handicap) {
        ProfileModel profile = new ProfileModel();
        profile.setEmailId(email);
        profile.setGender("M");
        profile.setHandicap(handicap);
        return TestUsers.signIn(email, profile);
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

    /** The games screen, as the dashboard's game card opens it. */
    static Activity games() {
        return Screens.start(new Intent(app(), GameModeActivity.class));
    }

    /** The phone knows the games the server allows and those played, as the dashboard stores them. */
    static void allowance(int played, int allowed) {
        app().saveMaximumAllowedGamesSP(allowed);
        app().setCounterGameSP(played);
    }

    /** Lets the app run until the screen shows the text (its requests answered), for at most 10 s; returns what it shows. */
    static String shown(Activity activity, String text) {
        Screens.until(() -> Screens.describe(activity).contains(text));
        return Screens.describe(activity);
    }

    /** The next activity the given one starts, once its requests are answered (at most 10 s). */
    static Intent started(Activity activity) {
        Screens.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
