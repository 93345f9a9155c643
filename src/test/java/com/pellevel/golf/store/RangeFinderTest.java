/*
 * Exercises the map screen's distance readout and its GPS-off path. Two tests reach the map the
 * way a user does, from the swing list's menu, after granting fine location. The third builds the
 * map activity directly, so a location fix can be delivered to it at once. Positions come either
 * through the shadow location manager or by calling onLocationChanged, and taps go through
 * MapTouch at given coordinates.
 */
package com.pellevel.golf.store;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.google.android.gms.maps.MapTouch;
import com.google.android.gms.maps.model.LatLng;
import com.pellevel.golf.R;
import com.pellevel.golf.Screens;
import com.pellevel.golf.TestUsers;
import com.pellevel.golf.activity.GolfMapActivity;
import com.pellevel.golf.activity.ScoreRecyclerActivity;
import com.pellevel.golf.model.ProfileModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The range finder opened from the swing list measures from the phone's position through the tapped points; with
 * GPS off it asks for the location settings and closes when they are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class RangeFinderTest {

    /**
     * Each tap adds a leg: the first runs from the phone's position to the first tap, the second
     * from the first tap to the second. At this latitude each leg is about 100 m, or roughly 109.5
     * yd, so the two legs total about 219 yd.
     */
    @Test
    public void tapsAddUpTheDistanceFromThePhonesPositionAndClearResetsIt() {
        Application app = TestUsers.app();
        Activity map = openMap(app);

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.5);
        here.setLongitude(-0.1);
        here.setTime(System.currentTimeMillis());
        // The fix goes in through the system location service, so the screen receives it the same
        // way it would on a device.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        Screens.settle();
        // Two taps on the map, 100 m apart northwards from here.
        MapTouch.tap((FragmentActivity) map, R.id.map, new LatLng(51.5009, -0.1));
        MapTouch.tap((FragmentActivity) map, R.id.map, new LatLng(51.5018, -0.1));
        TextView total = (TextView) map.findViewById(R.id.totalDistance);
        assertEquals("Total distance : 219 yd", total.getText().toString());
        map.findViewById(R.id.clear_map_button).performClick();
        // Clear drops the measured points, and the readout shows a bare 0 with no unit.
        assertEquals("Total distance : 0", total.getText().toString());
    }

    @Test
    public void aFixThatComesBeforeTheMapHasLoadedIsMeasuredFromOnceItLoads() {
        Application app = TestUsers.app();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TestUsers.signIn("early.fix@golf.example", new ProfileModel());
        GolfMapActivity map = Robolectric.buildActivity(GolfMapActivity.class).create().start().resume().get();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.5);
        here.setLongitude(-0.1);
        // The fix is delivered straight to the activity right after resume, before anything is
        // settled; the single tap that follows must still measure from this fix.
        map.onLocationChanged(here);
        Screens.settle();
        MapTouch.tap(map, R.id.map, new LatLng(51.5009, -0.1));
        // One leg of about 100 m reads as 110 yd.
        assertEquals("Total distance : 110 yd", ((TextView) map.findViewById(R.id.totalDistance)).getText().toString());
    }

    @Test
    public void withGpsOffTheMapAsksForLocationSettingsAndClosesWhenRefused() {
        Application app = TestUsers.app();
        // Only the GPS provider is switched off; openMap still grants the location permission.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Activity map = openMap(app);
        // The map asks for the location settings screen as a request for a result, so the reply
        // below is routed back to it.
        ShadowActivity.IntentForResult asked = shadowOf(map).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, asked.intent.getAction());
        // Cancelling with no data is the user refusing to turn location on.
        shadowOf(map).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertTrue(map.isFinishing());
    }

    /**
     * Grants fine location, signs in, then starts whatever activity the swing list's map item
     * launches. The assertion fails the test early if that activity is not the map screen.
     */
    private static Activity openMap(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TestUsers.signIn("map@golf.example", new ProfileModel());
        Activity list = Screens.start(new Intent(app, ScoreRecyclerActivity.class));
        shadowOf(list).clickMenuItem(R.id.mapView);
        Activity map = Screens.start(shadowOf(list).getNextStartedActivity());
        assertTrue(Screens.describe(map), map instanceof GolfMapActivity);
        return map;
    }
}
