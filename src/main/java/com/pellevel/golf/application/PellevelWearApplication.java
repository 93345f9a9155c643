/*
 * Builds and caches analytics trackers and stores the app's settings as strings in
 * SharedPreferences. getTracker creates each Tracker on first request and returns the cached one
 * after that. Club list, club name, profile data, arm type and in-app flag each have their own
 * preference file. Mode, yardage, strokes, hole info and start/stop state share
 * "pellevel_pref_file" through savePref and loadPref. Every getter returns null for a key that was
 * never saved. The sensor-service flag and the GoogleApiClient live only in memory; fragments
 * fetch the client with getmGoogleApiClient, so it must be set before they attach.
 */
package com.pellevel.golf.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.pellevel.golf.R;

import java.util.HashMap;

/**
 * Android Application class. Creates the analytics trackers and persists
 * user preferences.
 */
public class PellevelWearApplication extends Application {
    /**
     * Shared client handed in by setmGoogleApiClient. It stays null until then, and the fragments
     * read it once in onActivityCreated.
     */
    private GoogleApiClient googleApiClient;

    /**
     * Chooses which configuration getTracker builds: a property id string for APP_TRACKER, an XML
     * resource for the other two.
     */
    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER
    }

    /**
     * Synchronized so two threads cannot both miss the cache and build two trackers for one name.
     * The first call for a name creates and stores the tracker, and later calls return that same
     * instance. Any name other than APP_TRACKER or GLOBAL_TRACKER falls through to the ecommerce
     * config.
     */
    public synchronized Tracker getTracker(TrackerName trackerName) {
        String propertyId = null;

        if (!trackers.containsKey(trackerName)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            analytics.getLogger().setLogLevel(com.google.android.gms.analytics.Logger.LogLevel.VERBOSE);
            Tracker tracker;

            if (trackerName == TrackerName.APP_TRACKER) {
                propertyId = "UA-XXXXXXXX-X";
                tracker = analytics.newTracker(propertyId);
            }
            else if (trackerName == TrackerName.GLOBAL_TRACKER) {
                tracker = analytics.newTracker(R.xml.global_tracker);
            }
            else {
                tracker = analytics.newTracker(R.xml.ecommerce_tracker_config);
            }
            // Applied once to each new tracker, before it is cached; cached trackers are not
            // touched again.
            tracker.enableAdvertisingIdCollection(true);
            trackers.put(trackerName, tracker);
        }
        return trackers.get(trackerName);
    }

    /**
     * Filled only inside the synchronized getTracker. Field initialisers run at construction, so
     * the map exists before any call even though it is declared below the method.
     */
    private HashMap<TrackerName, Tracker> trackers = new HashMap<>();

    private boolean profileTestStatus = false;
    public boolean isProfileTestStatus() {
        return profileTestStatus;
    }

/**
 * Kept only in memory and not persisted, so it reads false again after the process restarts.
 */
private boolean sensorServiceRunning = false;
    public void setSensorServiceIsRunning(boolean isRunning){
        sensorServiceRunning = isRunning;
    }
    public boolean isSensorServiceRunning(){
        return sensorServiceRunning;
    }
    private final String tag = getClass().getSimpleName();

    /**
     * Saves user's club selection.
     */
    public void setClubList(String str){
        // The club list has its own preference file, apart from the shared "pellevel_pref_file"
        // that savePref and loadPref use.
        SharedPreferences sp = getApplicationContext().getSharedPreferences("Selected-Club", Context.MODE_PRIVATE);
        // commit() writes synchronously, so a getClubList call right after this sees the new
        // value.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("ClubList", str);
        editor.commit();

    }
    /**
     * Retrieves the user's club selection.
     */
    public String getClubList(){
        // Null when no club list has been saved yet.
        String ClubInfo = null;
        SharedPreferences sp = getApplicationContext().getSharedPreferences("Selected-Club", Context.MODE_PRIVATE);
        if(sp !=null) {
            if (sp.contains("ClubList")) {
                ClubInfo = sp.getString("ClubList", null);
            }
        }
        return ClubInfo;

    }
/*
    Selected club name
     */
    public String getClubName() {
        String ClubInfo = null;
        // Uses a separate file named "ClubName" holding a key of the same name. It is independent
        // of the "Selected-Club" file.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("ClubName", Context.MODE_PRIVATE);
        if (prefs != null) {
            if (prefs.contains("ClubName")) {
                ClubInfo = prefs.getString("ClubName", null);

            }

        }
        return ClubInfo;
    }

    public void setClubName(String str) {

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("ClubName", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("ClubName", str);
        editor.commit();
    }

    public void setProfilePrefs(String str){
        // Profile data lives in file "Prefes" under key "Profiledata". Profile arm type uses the
        // different file "ProfilePrefs".
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("Prefes", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Profiledata", str);
        editor.commit();
    }

    public String getProfilePrefs(){
        String ProfileInfo = null;
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("Prefes", Context.MODE_PRIVATE);
        if(prefs !=null){
            if(prefs.contains("Profiledata")){
                ProfileInfo = prefs.getString("Profiledata", null);
            }
        }
        return ProfileInfo;
    }
    public void setProfileArmType(String s) {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("ProfilePrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("ProfileArmType", s);
        // apply() updates memory at once but writes to disk in the background, unlike the commit()
        // used by the other setters. A read right after this sees the value, but a process kill
        // before the write finishes can lose it.
        editor.apply();
    }

    public String getProfileArmType() {
        String s = null;
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("ProfilePrefs", Context.MODE_PRIVATE);
        if (prefs != null) {
            if (prefs.contains("ProfileArmType")) {
                s = prefs.getString("ProfileArmType", null);
            }
        }

        return s;
    }

    public void setInAppPrefs(String str){
        // The flag is stored as a string, so callers must compare text rather than read a boolean.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("inApp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("inapp_enable", str);
        editor.commit();
    }

    public String getInAppPrefs(){
        String inApp = null;
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("inApp", Context.MODE_PRIVATE);
        if(prefs !=null){
            if(prefs.contains("inapp_enable")){
                inApp = prefs.getString("inapp_enable", null);
            }
        }
        return inApp;
    }
/*
    STORE the MODE PREFERENCES
     */

    /**
     * Saves user's mode selection.
     */
    public void setMode(String str) {
        SharedPreferences prefs =
                getApplicationContext().
                        getSharedPreferences("pellevel_pref_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The mode sits in the same file as the savePref keys. HoleFragment parses everything
        // after its first character as the hole count, so a stored mode must follow that shape.
        editor.putString("modeKey", str);
        editor.commit();
    }

    /**
     * Retrieves user's mode selection from persistence.
     */
    public String getMode() {
        String currentMode = null;
        SharedPreferences prefs = getApplicationContext().
                getSharedPreferences("pellevel_pref_file", Context.MODE_PRIVATE);
        if (prefs != null) {
            if (prefs.contains("modeKey")) {
                currentMode = prefs.getString("modeKey", null);
            }
        }
        return currentMode;
    }

    /**
     * Saves yardage to persistence.
     */
    public void setYards(String yards) {
        this.yards = yards;
        // Persisted as the raw string; YardsFragment later parses it with Double.parseDouble, so
        // it must be numeric text.
        savePref("yard_pref_key", yards);
    }

    /**
     * Loads yardage from persistence.
     */
    public String getyard() {
        // Reads from preferences, not from the field, so the value survives a process restart and
        // is null if never saved.
        return loadPref("yard_pref_key");
    }

    private  String yards;

    /**
     * Saves stroke info to persistence.
     */
    public void setStrokes(String s) {

        // Logged before saving; StrokeFragment displays this stored value when it is created.
        Log.d(tag, "Stroke: " + s);
        savePref("stroke_pref_key", s);
    }

    /**
     * Retrieves stroke info from persistence.
     */
    public String getStrokes() {

        return loadPref("stroke_pref_key");
    }

    /**
     * Saves hole information to persistence.
     */
    public void setHoleInfo(String holeInfo){
        this.holeInfo = holeInfo;
        // The string is persisted as given. HoleFragment parses it as a JSON object holding the
        // hole, par and handicap keys.
        savePref("holeinfo_pref_key", holeInfo);
    }

    /**
     * Retrieves hole information from persistence.
     */
    public String getHoleInfo(){
        return loadPref("holeinfo_pref_key");
    }
    private  String holeInfo;
    private  String mode;

    public GoogleApiClient getmGoogleApiClient() {
        return googleApiClient;
    }

    public void setmGoogleApiClient(GoogleApiClient mGoogleApiClient) {
        this.googleApiClient = mGoogleApiClient;
    }

    // save prefs
    private void savePref(String key, String value) {

        // Common writer for the keys in "pellevel_pref_file". commit() blocks until the write
        // finishes, and keys must not clash with "modeKey", which setMode writes to the same file.
        SharedPreferences prefs =
                getApplicationContext().
                        getSharedPreferences("pellevel_pref_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    // load prefs
    private String loadPref(String key) {
        // Returns null for an absent key rather than a default, so every caller must handle null.
        String query = null;
        SharedPreferences prefs =
                getApplicationContext().
                        getSharedPreferences("pellevel_pref_file", Context.MODE_PRIVATE);
        if (prefs != null) {
            if (prefs.contains(key)) {
                query = prefs.getString(key, null);
            }
        }
        return query;
    }

    /**
     * Saves start/stop state to persistence.
     */
    public void setStartStopState(String str) {
        // Shares "pellevel_pref_file" through savePref.
        savePref("startStopPrefKey", str);
    }

    /**
     * Retrieves start/stop state from persistence.
     */
    public String getStartStopState() {

       return loadPref("startStopPrefKey");
    }

}
