/*
 * Shows a satellite map used as a range finder. The device location sets a start marker; each map
 * tap then adds a marker, a green segment from the previous point, and a label with that segment's
 * length at its midpoint, while a running total is shown in metres or yards according to the
 * stored profile. Location settings are checked once in onCreate. Updates start when that check
 * succeeds, after the user accepts the settings dialog, or on a resume while the client is
 * connected. previousPoint links it all: location updates and clearing reset it to the device
 * position, and each tap moves it to the tapped point.
 */
package com.pellevel.golf.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.pellevel.golf.R;
import com.pellevel.golf.model.ProfileModel;
import com.pellevel.golf.util.Util;

import java.util.ArrayList;

public class GolfMapActivity extends AppCompatActivity implements
        View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener,
        ResultCallback<LocationSettingsResult>,
        OnMapReadyCallback, GoogleMap.OnMapClickListener {
    private static final String className = GolfMapActivity.class.getSimpleName();
    private SupportMapFragment mapFragment;
    private GoogleMap map;
    private Marker myLocationMarker;
    /**
     * Camera target built from userLocation at a fixed zoom, and rebuilt on every location update.
     */
    public CameraPosition GOLFCOURSEBOUNDSCAMERA;
    private Location userLocation;
    /**
     * Start of the next segment to draw. It is null until the first location update, so taps
     * before then draw nothing.
     */
    private LatLng previousPoint;

    /**
     * The desired update interval is 5000 ms, and the fastest interval below is half of it, 2500
     * ms.
     */
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 5000;

    /**
     * The fastest rate for active location updates.
     */
    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    /**
     * Fixes less than 10 metres from the last delivered one are not delivered.
     */
    public static final float SMALLEST_DISPLACEMENT_INTERVAL_IN_METRES = 10;

    /**
     * Request code passed to startResolutionForResult and matched again in onActivityResult.
     */
    protected static final int REQUEST_CHECK_SETTINGS = 1;
    private LocationRequest locationRequest;
    private LocationSettingsRequest locationSettingsRequest;

    /**
     * These three lists track every drawn overlay so that clearMap can remove them all from the
     * map.
     */
    private ArrayList<Marker> tappedMarkers = new ArrayList<>();
    private ArrayList<Polyline> polylines = new ArrayList<>();
    private ArrayList<Marker> distanceMarkers = new ArrayList<>();
    private ImageButton clearMapButton;
    private Context context;
    private Bitmap currentLocationIcon;
    private Bitmap tappedLocationIcon;
    private GoogleApiClient googleApiClient = null;
    private TextView totalDistanceText;
    /**
     * Running total kept in metres; it is converted to yards only for display.
     */
    private float totalDistance = 0;
    /**
     * Yards per metre. For example, 100 m is shown as round(109.36) = 109.
     */
    private final float metresToYardsFactor = 1.0936f;
    /**
     * Latest fix from onLocationChanged; clearMap rewinds previousPoint to it.
     */
    private LatLng currentLatLng;
    /**
     * Set by each location update, so the next tap clears the old drawings and measures again from
     * the new fix.
     */
    private boolean myLocationNeedsReset = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.golf_map_layout);
        Util.sendGoogleAnalyticsTrackerInfo(this, className);

        clearMapButton = (ImageButton) findViewById(R.id.clear_map_button);
        totalDistanceText = (TextView) findViewById(R.id.totalDistance);
        context = this;

        clearMapButton.setOnClickListener(this);

        // This cast only works if these drawables are bitmap drawables.
        currentLocationIcon = ((BitmapDrawable) ContextCompat.getDrawable(this, R.drawable.current_location)).getBitmap();
        tappedLocationIcon = ((BitmapDrawable) ContextCompat.getDrawable(this, R.drawable.tapped_location)).getBitmap();

        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives asynchronously in onMapReady, and map stays null until then.
        mapFragment.getMapAsync(this);

        // Initializations for location tracking
        buildGoogleApiClient();
        // Order matters: the settings request wraps locationRequest, so locationRequest must exist
        // first, and the check needs both the client and the settings request.
        createLocationRequest();
        buildLocationSettingsRequest();
        checkLocationSettings();
    }

    protected synchronized void buildGoogleApiClient() {
        // This activity receives the connection callbacks. connect() is called in onStart, not
        // here.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    protected void createLocationRequest() {
        locationRequest = new LocationRequest();

        /**
         * Sets the desired interval for active location updates.
         */
        locationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);

        /** Sets the fastest rate for active location updates.
         */
        locationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);

        // Setting smallest displacement for location update
        locationRequest.setSmallestDisplacement(SMALLEST_DISPLACEMENT_INTERVAL_IN_METRES);

        // set the priority for the accuracy of location
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Uses a {@link com.google.android.gms.location.LocationSettingsRequest.Builder} to build
     * a {@link com.google.android.gms.location.LocationSettingsRequest} that is used for checking
     * if a device has the needed location settings.
     */
    protected void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        locationSettingsRequest = builder.build();
    }

    /**
     * Check if the device's location settings are adequate for the app's needs using the
     * {@link com.google.android.gms.location.SettingsApi#checkLocationSettings(GoogleApiClient,
     * LocationSettingsRequest)} method, with the results provided through a {@code PendingResult}.
     */
    protected void checkLocationSettings() {
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, locationSettingsRequest);
        // The result is delivered to onResult on this activity.
        result.setResultCallback(this);
    }

    protected void startLocationUpdates() {
        // Each delivered fix goes to onLocationChanged.
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
    }

    protected void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        googleApiClient.connect();
    }

    @Override
    public void onResume() {
        super.onResume();

        // On the first resume the client may still be connecting from onStart. The else branch
        // then calls connect again, and since onConnected is empty, updates start only from the
        // settings result.
        if(googleApiClient.isConnected()) {
            startLocationUpdates();
        } else {
            googleApiClient.connect();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Updates stop in onPause and the client disconnects in onStop, mirroring onResume and
        // onStart.
        if(googleApiClient.isConnected()) {
            stopLocationUpdates();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        googleApiClient.disconnect();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        map = googleMap;
        // Turns on the map's built-in my-location layer, which is separate from myLocationMarker.
        map.setMyLocationEnabled(true);
        map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

        map.setOnMapClickListener(this);
        if (currentLatLng != null) {
            updateMyLocationMarker();
        }
    }

    @Override
    public void onMapClick(LatLng tappedPoint) {

        // previousPoint is null until a location fix, so early taps are ignored.
        if(previousPoint != null) {
            // On the first tap after a new fix, the old chain is cleared and measuring restarts
            // from the current position.
            if(myLocationNeedsReset) {
                /** We reset this marker back to original location and also clear any previously drawn lines*/
                myLocationMarker.setPosition(currentLatLng);
                clearMap();
                myLocationNeedsReset = false;
            }

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(tappedPoint);
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(tappedLocationIcon));
            // Centres the icon on the tapped point instead of the default bottom-centre anchor.
            markerOptions.anchor(0.5f, 0.5f);
            Marker tappedPointMarker = map.addMarker(markerOptions);
            tappedMarkers.add(tappedPointMarker);

            // Must run before previousPoint moves on, because it measures from the old point and
            // also updates the total text.
            String pointDistance = addDistance(previousPoint, tappedPoint);
            Marker distanceMarker = map.addMarker(new MarkerOptions().position(Util.midPointOfTwoLatLng(previousPoint, tappedPoint)).icon(BitmapDescriptorFactory.fromBitmap(createDistanceMarkerIcon(pointDistance))));
            distanceMarkers.add(distanceMarker);

            PolylineOptions polylineOptions = new PolylineOptions()
                    .add(previousPoint, tappedPoint)
                    .width(5)
                    .color(Color.GREEN);
            Polyline currentPolyline = map.addPolyline(polylineOptions);
            polylines.add(currentPolyline);
            // The tapped point becomes the start of the next segment, so successive taps form one
            // connected path.
            previousPoint = tappedPoint;
        }
    }

    private void fetchLastKnownLocation() {

        // Gets the last known location; falls back to 0,0 when none is available.
        ArrayList<Double> location = Util.getLastKnownLocation(googleApiClient);
        // With no fix available, the location falls back to 0,0, and the marker is still placed
        // there.
        Double latitude = 0.0d, longitude = 0.0d;
        if(location != null) {
            // Index 0 holds the latitude and index 1 the longitude.
            latitude = location.get(0);
            longitude = location.get(1);
        }

        userLocation = new Location("UserLocation");
        userLocation.setLatitude(latitude);
        userLocation.setLongitude(longitude);
    }

    private void buildCameraPosition() {

        GOLFCOURSEBOUNDSCAMERA = new CameraPosition.Builder()
                .target(new LatLng(userLocation.getLatitude(), userLocation.getLongitude()))
                .zoom(15.4f) // Sets the zoom
                .build(); // Creates a CameraPosition from the builder
    }

    /**
     * Renders the inflated distance label into a bitmap: it measures and lays out the view against
     * the screen size, then draws it onto a canvas of its measured size, because markers take
     * bitmaps, not views.
     */
    private Bitmap createDistanceMarkerIcon(String distance) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View markerIconLayout = inflater.inflate(R.layout.distance_marker_layout,null);
        TextView distanceText = (TextView)markerIconLayout.findViewById(R.id.distance_position);
        distanceText.setText(distance);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        markerIconLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        markerIconLayout.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        markerIconLayout.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        markerIconLayout.buildDrawingCache();
        // ARGB_8888 keeps an alpha channel, so areas the label does not paint stay transparent.
        Bitmap bitmap = Bitmap.createBitmap(markerIconLayout.getMeasuredWidth(),markerIconLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        markerIconLayout.draw(canvas);
        return bitmap;
    }

    @Override
    public void onClick(View view) {

        switch(view.getId()) {

            case R.id.clear_map_button: clearMap();
                break;
        }
    }

    /**
     * Removes every tapped marker, label and segment, then restarts from the last device fix with
     * a zero total. myLocationMarker is kept.
     */
    private void clearMap() {

        for(Marker currentMarker : tappedMarkers) {
            currentMarker.remove();
        }
        tappedMarkers.clear();

        for(Marker currentMarker : distanceMarkers) {
            currentMarker.remove();
        }
        distanceMarkers.clear();


        for(Polyline currentPolyline : polylines) {
            currentPolyline.remove();
        }
        polylines.clear();

        // currentLatLng is null before any location update, so taps stay ignored after a clear
        // until a fix arrives.
        previousPoint = currentLatLng;
        totalDistance = 0;
        // Shows 0 with no unit, unlike addDistance, which appends one.
        totalDistanceText.setText(String.format("Total distance : %d", Math.round(totalDistance)));
    }

    /**
     * Adds the distance between the two points to the total and shows the total.
     * @param startPoint start of the segment
     * @param endPoint end of the segment
     * @return formatted distance between the two points
     */
    private String addDistance(LatLng startPoint, LatLng endPoint){

        // distanceBetween writes the distance in metres into results[0].
        float[] results = new float[1];
        Location.distanceBetween(startPoint.latitude, startPoint.longitude, endPoint.latitude, endPoint.longitude, results);
        float pointToPointDistance = results[0];
        // The total accumulates metres. For example, in yards mode, segments of 100 m and 50 m get
        // labels 109 and 55, and the total shows round(150 × 1.0936) = 164.
        totalDistance = totalDistance + pointToPointDistance;

        ProfileModel profileModel = Util.getProfileModelFromPrefs(context);
        String pointToPointDistanceString = null;
        String totalDistanceString = null;
        // With no stored profile, both strings stay null: the segment label is empty and the total
        // line shows the word null.
        if (profileModel != null ) {
            if (profileModel.getMetricUnits()) {
                pointToPointDistanceString = String.valueOf(Math.round(pointToPointDistance)).concat(getString(R.string.display_unit_metric));
                totalDistanceString = String.valueOf(Math.round(totalDistance)).concat(getString(R.string.display_unit_metric));
            } else {
                pointToPointDistanceString = String.valueOf(Math.round(pointToPointDistance*metresToYardsFactor)).concat(getString(R.string.display_unit_imperial));
                totalDistanceString = String.valueOf(Math.round(totalDistance*metresToYardsFactor)).concat(getString(R.string.display_unit_imperial));
            }
        }
        totalDistanceText.setText(String.format("Total distance : %s", totalDistanceString));
        return pointToPointDistanceString;
    }


    private void updateMyLocationMarker() {
        // Re-reads the last known location from the client rather than using the fix passed to
        // onLocationChanged.
        fetchLastKnownLocation();
        buildCameraPosition();
        // userLocation is always non-null here, because fetchLastKnownLocation always creates it.
        if (userLocation != null && map != null) {
            if (myLocationMarker != null)
                myLocationMarker.remove();
            // Resets the segment start to the fetched location, replacing the value
            // onLocationChanged just set.
            previousPoint = new LatLng(userLocation.getLatitude(), userLocation.getLongitude());
            // The camera jumps without animation to the fetched location at zoom 15.4 on every
            // update.
            map.moveCamera(CameraUpdateFactory.newCameraPosition(GOLFCOURSEBOUNDSCAMERA));
            MarkerOptions myLocMarkerOptions = new MarkerOptions();
            myLocMarkerOptions.position(previousPoint)
                    .title(getString(R.string.range_finder_my_loc))
                    .icon(BitmapDescriptorFactory.fromBitmap(currentLocationIcon))
                    .anchor(0.5f,0.5f);
            myLocationMarker = map.addMarker(myLocMarkerOptions);
        }
    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.v(className, "onConnectionFailed()");
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Location updates on movement of user holding the device
     * @param location new location of the device
     */
    @Override
    public void onLocationChanged(Location location) {

        // Each fix makes the next tap restart measuring from here.
        currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        previousPoint = currentLatLng;
        myLocationNeedsReset = true;
        updateMyLocationMarker();
    }

    /**
     * Handles the Request for location settings.
     * @param requestCode code to update the location setting
     * @param resultCode code sent as result
     * @param data intent data to fetch results
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_CHECK_SETTINGS is handled; other request codes are ignored.
        switch (requestCode) {
            // Check for the integer request code originally supplied to startResolutionForResult().
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Log.v(className, "User agreed to make required location settings changes.");
                        startLocationUpdates();
                        break;
                    case Activity.RESULT_CANCELED:
                        Log.v(className, "User chose not to make required location settings changes.");
                        // If the user refuses the settings change, the map screen closes, since no
                        // updates would arrive.
                        finish();
                        break;
                }
                break;
        }
    }

    /**
     * The result returned from LocationServices.SettingsApi.checkLocationSettings(
     * googleApiClient, locationSettingsRequest) call:
     * the location settings of the device at the time of the request.
     */
    @Override
    public void onResult(@NonNull LocationSettingsResult result) {

        final Status status = result.getStatus();
        // SUCCESS starts updates at once. RESOLUTION_REQUIRED opens the system dialog, whose
        // answer comes back in onActivityResult. SETTINGS_CHANGE_UNAVAILABLE only logs and leaves
        // updates off.
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                Log.v(className, "All location settings are satisfied.");
                startLocationUpdates();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                Log.v(className, "Location settings are not satisfied. Show the user a dialog to" +
                        "upgrade location settings ");
                try {
                    // Show the dialog by calling startResolutionForResult().
                    status.startResolutionForResult(GolfMapActivity.this, REQUEST_CHECK_SETTINGS);
                } catch (IntentSender.SendIntentException e) {
                    Log.v(className, "PendingIntent unable to execute request.");
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                Log.v(className, "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                break;
        }
    }
}
