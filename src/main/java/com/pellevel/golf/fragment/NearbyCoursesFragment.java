/*
 * Finds golf courses near the device and lets the user open one or start a game on it. Creating
 * the view connects a Google API client, builds a high-accuracy location request and asks the
 * location settings service whether the device meets it. onResult then either searches at once or
 * asks the host activity to show a settings dialog; an accepted dialog leads through
 * onActivityResult to a single location update that runs the same search. Course search and course
 * detail are fetched by background tasks, which call back through the static accessors to fill the
 * horizontal list, show an error text or start the course detail screen. The coordinates found by
 * the search are kept in fields and reused when a course is opened later.
 */
package com.pellevel.golf.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.gson.Gson;
import com.pellevel.golf.R;
import com.pellevel.golf.activity.CourseDetailViewActivity;
import com.pellevel.golf.adapter.NearbyCoursesAdapter;
import com.pellevel.golf.application.PellevelApplication;
import com.pellevel.golf.model.CourseDataModel;
import com.pellevel.golf.util.Util;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.CourseDataFetchTask;
import unnamed.CourseDialogClickListener;
import unnamed.CourseDialogDismissListener;
import unnamed.CoursesFetchTask;

/**
 * Acts as its own connection, connection-failure, settings-result and location listener, so all
 * these Play services callbacks land on this one object.
 */
public class NearbyCoursesFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ResultCallback<LocationSettingsResult>,
        LocationListener {

    private GoogleApiClient apiClient;
    /**
     * Coordinates in degrees, both 0.0 until a search finds a location; a later search that finds
     * none leaves the previous values. The search URL, the distance log and the current location
     * sent to the detail screen all read them.
     */
    private double currentLat, currentLng;
    private LinearLayoutManager layoutManager;
    private RecyclerView courseRecyclerView;
    /**
     * Handles of the search and detail tasks, kept so onStop can cancel them.
     */
    private AsyncTask<String, Void, String> searchTask, courseDetailTask;
    private LinearLayout loadingLayout;
    private TextView noDataText;
    /**
     * Host activity, assigned in onCreateView after the settings check has been started; the
     * connectivity check and the selection dialog read it.
     */
    private Context context;
    private PellevelApplication application;
    public ArrayList<CourseDataModel> courses;
    /**
     * Request code given to startResolutionForResult and matched in onActivityResult to recognise
     * the answer from the settings dialog.
     */
    protected static final int REQUEST_CHECK_SETTINGS = 1;
    private LocationRequest locationRequest;
    private LocationSettingsRequest locationSettingsRequest;
    /**
     * Selection code of the last course whose details were requested; it is forwarded to the
     * detail screen as view_play_code.
     */
    private int viewPlayCode;

    private String logTag = NearbyCoursesFragment.class.getSimpleName();

    /**
     * High accuracy priority, so the settings check asks for whatever device settings this
     * priority needs.
     */
    private final int locationPriority = LocationRequest.PRIORITY_HIGH_ACCURACY;

    // Accessors used by the course tasks and dialog listeners
    public static LinearLayout getLoadingLayout(NearbyCoursesFragment fragment) {
        return fragment.loadingLayout;
    }

    public static void requestCourseDetail(NearbyCoursesFragment fragment, CourseDataModel courseDataModel, int golfCourseSelection) {
        fragment.fetchCourseDetail(courseDataModel, golfCourseSelection);
    }

    public static void showCourseDetail(NearbyCoursesFragment fragment, CourseDataModel courseDataModel, Location currLoc,
            Location golfCourseLoc, String golfCourseSelection) {
        fragment.openCourseDetail(courseDataModel, currLoc, golfCourseLoc, golfCourseSelection);
    }

    public static void showError(NearbyCoursesFragment fragment, String message) {
        fragment.showErrorMessage(message);
    }

    /**
     * The raw list is passed unchecked to showCourses, which reads its elements as
     * CourseDataModel.
     */
    public static void displayCourses(NearbyCoursesFragment fragment, ArrayList courses) {
        fragment.showCourses(courses);
    }

    public static String getLogTag(NearbyCoursesFragment fragment) {
        return fragment.logTag;
    }

    public static Context getFragmentContext(NearbyCoursesFragment fragment) {
        return fragment.context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nearby_courses, container, false);
        courseRecyclerView = (RecyclerView) view.findViewById(R.id.nearbyCourse_View);
        loadingLayout = (LinearLayout) view.findViewById(R.id.showLoadingDialog);
        noDataText = (TextView) view.findViewById(R.id.nodata_txt);

        // Horizontal, so the result list scrolls sideways.
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        courseRecyclerView.setLayoutManager(layoutManager);

        // Order matters: buildLocationSettingsRequest reads locationRequest, so
        // createLocationRequest must run first, and checkLocationSettings reads
        // locationSettingsRequest, so it must run last; its answer arrives later in onResult.
        connectGoogleApi();
        createLocationRequest();
        buildLocationSettingsRequest();
        checkLocationSettings();

        // Assigned after the settings check is issued; searchNearbyCourses, showCourses and the
        // dialog code read context and application later.
        context = getActivity();
        application = (PellevelApplication) getActivity().getApplication();
        return view;
    }

    /**
     * Create an instance of Google API Client and start the connection
     */
    private void connectGoogleApi() {
        // The null check makes a recreated view reuse the existing client instead of building and
        // connecting a second one.
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(getActivity())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            apiClient.connect();
        }
    }

    /**
     * Search for golf courses near the last known location
     */
    private void searchNearbyCourses() {
        // The code reads latitude at index 0 and longitude at index 1; null means no location is
        // known.
        ArrayList<Double> lastLocation = Util.getLastKnownLocation(apiClient);

        if (lastLocation != null) {
            currentLat = lastLocation.get(0);
            currentLng = lastLocation.get(1);
        }
        Log.v(logTag, "Current Location : Latitude - " + currentLat + " Longitude - " + currentLng);

        // Locale.ENGLISH keeps a dot as the decimal separator, and %f prints six decimals, so
        // latitude 12.5 appears as 12.500000 in the query.
        String url = String.format(Locale.ENGLISH, Util.COURSE_API_URL + "/search_by_location?lat=%f&lng=%f", currentLat, currentLng);
        Log.v(logTag, "API Swing URL :- " + url);

        // The request is sent only when online and a location was found; without a location the
        // URL above holds old or zero coordinates and is only logged.
        if (Util.isConnected(context) && lastLocation != null) {
            runSearchRequest(url);
        } else {
            // Show error message if there is no internet connection or no known location
            showErrorMessage(getResources().getString(R.string.golf_courses_err_msg));
        }
    }

    /**
     * Execute Asynctask for Course search
     * @param url URL to search
     */
    private void runSearchRequest(String url) {
        // The thread pool executor lets this search run alongside the detail task instead of
        // queuing behind it on the default serial executor.
        CoursesFetchTask task = new CoursesFetchTask(this);
        searchTask = task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    /**
     * Display course list in recycler view
     * @param courses List of search result
     */
    private void showCourses(ArrayList<CourseDataModel> courses) {
        // Only the first entry is used for the distance, and the distance is only logged; the
        // adapter receives the whole list.
        if (!courses.isEmpty()) {
            // Get the nearest golf course to the current location
            CourseDataModel model = courses.get(0);
            // A course that lacks either coordinate falls back to 0.0, 0.0.
            double golfCourseLat = 0.0, golfCourseLng = 0.0;
            Double lat = model.getLocation().lat;
            Double lng = model.getLocation().lng;

            if (lat != null && lng != null) {
                golfCourseLat = lat;
                golfCourseLng = lng;
            }

            Location courseLocation = new Location("CurrentLocation");
            courseLocation.setLatitude(currentLat);
            courseLocation.setLongitude(currentLng);

            // Nearest golf course location
            Location golfCourseLocation = new Location("NearestGolfCourse");
            golfCourseLocation.setLatitude(golfCourseLat);
            golfCourseLocation.setLongitude(golfCourseLng);

            //Calculate the distance between nearest golf course and the current location
            float distance = courseLocation.distanceTo(golfCourseLocation);

            NearbyCoursesAdapter adapter = new NearbyCoursesAdapter(getActivity(), courses, this, application);
            courseRecyclerView.setAdapter(adapter);
            Log.v(logTag, courses.toString());
            // The distance from distanceTo is in meters.
            Log.v(logTag, "Current Location Lat - " + currentLat + "Longitude - " + currentLng + "Nearest golf course latitude - " + golfCourseLat
                    + " Longitude - " + golfCourseLng + "Distance between current loc and golf course - " + distance);

        } else {
            Log.v(logTag, "Url did not return values");
            // An empty result gets its own message, distinct from the offline or no-location
            // message.
            showErrorMessage(getResources().getString(R.string.no_golf_courses));
        }
    }

    /**
     * Handles the item clicked event of the card view
     * @param courseDataModel Card view item
     * @param golfCourseSelection Card view clicks
     */
    public void golfCourseItemSelected(final CourseDataModel courseDataModel, final int golfCourseSelection) {
        // Selection 1 goes through the game quota check and a confirmation dialog; any other value
        // fetches the course details at once.
        if (golfCourseSelection == 1) {
            int counterGames = application.getCounterGameSP();
            int maxAllowedGames = application.getMaxAllowedGamesFromSP();
            // Example: 10 allowed and 3 counted leaves 7, so the start dialog shows game 4 of 10;
            // 12 counted against 10 gives -2, which is clamped to 0 and takes the
            // insufficient-games branch.
            int availableGames = maxAllowedGames - counterGames; // Calculate remaining available games
            availableGames = availableGames < 0 ? 0 : availableGames;
            if (availableGames > 0) {
                String title = getString(R.string.start_game_title);
                // The pre-increment changes only the local copy, giving the number of the game
                // about to start; the stored counter is not changed here.
                String message = String.format(getString(R.string.start_game_desc), ++counterGames, maxAllowedGames);
                String positive = getString(R.string.dialog_yes);
                String negative = getString(R.string.dialog_no);
                showSelectionDialog(title, message, positive, negative, courseDataModel, golfCourseSelection);
            } else {
                String title = getString(R.string.insufficient_games);
                String message = getString(R.string.insufficient_game_alert_text);
                String positive = getString(R.string.buy);
                String negative = getString(R.string.cancel);
                // Both branches use the same dialog method; the positive label differs and is
                // handed to the click listener together with the course and selection.
                showSelectionDialog(title, message, positive, negative, courseDataModel, golfCourseSelection);
            }
        }else {
            fetchCourseDetail(courseDataModel, golfCourseSelection);
        }
    }

    private void fetchCourseDetail(CourseDataModel courseDataModel, int golfCourseSelection) {
        // Stored before the task starts so startCourseDetailActivity can forward the selection
        // once the asynchronous fetch returns.
        viewPlayCode = golfCourseSelection;
        String courseName = courseDataModel.getName();
        String source = courseDataModel.getSource();
        int courseId = courseDataModel.getId();
        double golfCourseLat = 0.0, golfCourseLng = 0.0;

        Double lat = courseDataModel.getLocation().lat;
        Double lng = courseDataModel.getLocation().lng;

        if (lat != null && lng != null) {
            golfCourseLat = lat;
            golfCourseLng = lng;
        }

        //Current location
        Location courseLocation = new Location("CurrentLocation");
        courseLocation.setLatitude(currentLat);
        courseLocation.setLongitude(currentLng);

        //Golf course location
        Location golfCourseLocation = new Location("NearestGolfCourse");
        golfCourseLocation.setLatitude(golfCourseLat);
        golfCourseLocation.setLongitude(golfCourseLng);

        // Passed to the task as its profile argument.
        String fetchTravelMode = "MANUAL";
        // Example: course id 42 with source "XYZ" gives COURSE_API_URL + "/42?source=xyz".
        String fetchNavigationURL = String.format(Locale.ENGLISH, Util.COURSE_API_URL + "/%d?source=%s", courseId, source.toLowerCase()); //Course detail location URl
        fetchCourseDetailFromUrl(source, fetchNavigationURL, courseLocation, golfCourseLocation, fetchTravelMode, courseName);
    }

    private void showSelectionDialog(String title, String message, String positive, String negative, final CourseDataModel courseDataModel, final int golfCourseSelection) {
        // Uses the stored host context, so onCreateView must have run before any dialog is shown.
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setMessage(message);
        alert.setTitle(title);
        alert.create();
        // Back or a touch outside closes the dialog without calling either listener.
        alert.setCancelable(true);
        // The positive listener gets its button label, the course and the selection; the negative
        // listener gets only the fragment.
        alert.setPositiveButton(positive, new CourseDialogClickListener(this, positive, courseDataModel, golfCourseSelection));
        alert.setNegativeButton(negative, new CourseDialogDismissListener(this));
        alert.show();
    }

    /**
     * Run the asynctask to fetch data from the specified URL
     * @param sourceName Source name of the course
     * @param nearestGolfCourseFetch URL to start the asynctask
     */
    private void fetchCourseDetailFromUrl(String sourceName, String nearestGolfCourseFetch, Location courseLocation, Location golfCourseLocation, String profile, String courseName) {
        // The task receives both locations, the course name, the source and the profile; its
        // handle is kept for onStop.
        CourseDataFetchTask task = new CourseDataFetchTask(this, courseName, sourceName, courseLocation, golfCourseLocation, profile);
        courseDetailTask = task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, nearestGolfCourseFetch);
    }

    /**
     * If play selected then start the CourseDetailViewActivity
     * @param courseDataModel Course data model
     * @param currLoc Current location
     * @param golfCourseLoc Nearest golf course location
     * @param golfCourseSelection Play selected
     */
    private void openCourseDetail(CourseDataModel courseDataModel, Location currLoc, Location golfCourseLoc, String golfCourseSelection) {
        startCourseDetailActivity(courseDataModel, currLoc, golfCourseLoc, golfCourseSelection);
    }

    /**
     * Start the CourseDetailViewActivity
     * @param courseDataModel Course data model
     * @param currLoc Current location
     * @param golfCourseLoc Nearest golf course location
     * @param golfCourseSelection Play selected
     */
    private void startCourseDetailActivity(CourseDataModel courseDataModel, Location currLoc, Location golfCourseLoc, String golfCourseSelection) {
        // The course model is sent as a JSON string built by Gson, while both Location objects go
        // in as Parcelable extras.
        Gson gson = new Gson();
        String gsonCourseModel = gson.toJson(courseDataModel);
        Intent intent = new Intent(getActivity(), CourseDetailViewActivity.class);
        intent.putExtra("courseDataModel", gsonCourseModel);
        intent.putExtra("golfCourseSelection", golfCourseSelection);
        intent.putExtra("currLoc", currLoc);
        intent.putExtra("golfCourseLoc", golfCourseLoc);
        // viewPlayCode comes from the last fetchCourseDetail call.
        intent.putExtra("view_play_code", viewPlayCode);
        startActivity(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
        //Stop Asynctask if Asynctask is running
        if (searchTask != null)
            searchTask.cancel(true);

        // cancel(true) interrupts a fetch still running; cancelling a task that already finished
        // has no effect, so old handles are harmless here.
        if (courseDetailTask != null)
            courseDetailTask.cancel(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (apiClient != null) {
            // Updates can be removed only through a connected client; disconnect runs either way.
            if (apiClient.isConnected())
                stopLocationUpdates();
            apiClient.disconnect();
        }
    }

    /**
     * GPS Functions
     */

    protected void checkLocationSettings() {
        // The answer is delivered asynchronously to onResult on this fragment.
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(apiClient, locationSettingsRequest);
        result.setResultCallback(this);
    }

    /**
     * Sets up the location request. Creates a LocationRequest object, populates it.
     * The LocationRequest object is used to create a request to send to the
     * FusedLocationProviderApi.
     */
    protected void createLocationRequest() {
        locationRequest = new LocationRequest();
        // Updates come every 5 s, never faster than every 2.5 s, and only after moving at least 10
        // m.
        locationRequest.setInterval(5000L);
        locationRequest.setFastestInterval(2500L);
        locationRequest.setSmallestDisplacement(10.0F);
        locationRequest.setPriority(locationPriority);// Set location priority
    }

    /**
     * Uses a LocationSettingsRequest.Builder to build a LocationSettingsRequest that is used for checking if a device has the needed location settings.
     */
    protected void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        // setAlwaysShow(true) shows the resolution dialog without a "never" choice.
        builder.setAlwaysShow(true);
        locationSettingsRequest = builder.build();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Only logs; the search starts from the settings result or a location update, not from the
        // connection.
        Log.v(logTag, "connected");
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.v(logTag, "suspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.v(logTag, "failed");
    }

    @Override
    public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
        final Status status = locationSettingsResult.getStatus();
        switch (status.getStatusCode()) {
            // Settings already suffice, so the last known location is used at once without
            // requesting updates.
            case LocationSettingsStatusCodes.SUCCESS:
                Log.v(logTag, "All location settings are satisfied.");
                //Get last known recent location.
                searchNearbyCourses();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                Log.v(logTag, "Location settings are not satisfied. Show the user a dialog toupgrade location settings ");
                // The dialog is launched on the host activity with REQUEST_CHECK_SETTINGS; its
                // answer is handled in onActivityResult below.
                try {
                    // Show the dialog by calling startResolutionForResult(), and check the result
                    // in onActivityResult().
                    status.startResolutionForResult(getActivity(), REQUEST_CHECK_SETTINGS);

                } catch (IntentSender.SendIntentException e) {
                    Log.v(logTag, "PendingIntent unable to execute request.");
                }
                break;
            // Nothing more happens here: no search runs and no error text is shown.
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                Log.v(logTag, "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the settings dialog's request code is handled; other codes, and result codes other
        // than OK and CANCELED, are ignored.
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // All required changes were successfully made
                        Log.v(logTag, "User agreed to make required location settings changes.");
                        // Location is now allowed, so updates are requested; onLocationChanged
                        // runs the search.
                        startLocationUpdates();
                        break;
                    case Activity.RESULT_CANCELED:
                        // The user was asked to change settings, but chose not to
                        Log.v(logTag, "User chose not to make required location settings changes.");
                        showErrorMessage(getResources().getString(R.string.no_gps));
                        break;
                }
                break;
        }
    }

    /**
     * Requests location updates from the FusedLocationApi.
     */
    protected void startLocationUpdates() {
        // Updates follow locationRequest and are delivered to onLocationChanged on this fragment.
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
    }

    /**
     * Removes location updates from the FusedLocationApi.
     */
    protected void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // The location argument is not read; the search asks Util for the last known location.
        // Removing updates right after means only the first delivered update triggers a search.
        searchNearbyCourses();
        stopLocationUpdates();
    }

    /**
     * Set the error message in the view
     * @param message Error message
     */
    private void showErrorMessage(String message) {
        // Guards against task results or callbacks that arrive after the fragment is detached.
        if (isAdded() && getActivity() != null) {
            noDataText.setVisibility(View.VISIBLE);
            noDataText.setText(message);
            courseRecyclerView.setVisibility(View.GONE);
        }
    }

}
