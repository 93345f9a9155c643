/*
 * Sets up app-wide libraries when the process starts, then serves as a shared store that any
 * component reaching the application object can use. It holds in-memory values such as screen
 * size, service and client references, database handlers and a visibility flag, plus many small
 * get/set pairs over named SharedPreferences files. onCreate runs once per process and does the
 * following in order: crash reporting, the image library, default settings, the two swing database
 * handlers, a wipe of the SensorData folder on external storage, and finally a start request for
 * UserSwingDataPostService. Preference getters check contains() first and return a fixed fallback
 * (-1, 0, false, null, "D" or the current time) when a key was never written. All writes use
 * apply(), so the new value is visible in memory at once and reaches disk in the background.
 * Analytics trackers are built lazily and cached per enum value.
 */
package com.pellevel.golf.application;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.pellevel.golf.R;
import com.pellevel.golf.database.SampleSwingDatabaseHandler;
import com.pellevel.golf.database.UserSwingDataHandler;
import com.pellevel.golf.model.PreferenceModel;
import com.pellevel.golf.service.SamsungListenerService;
import com.pellevel.golf.service.UserSwingDataPostService;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.HashMap;

/**
 * The platform creates a single instance per process. The fields below live only as long as that
 * process, except the values written to SharedPreferences.
 */
public class PellevelApplication extends MultiDexApplication {
    /**
     * Static so getAppContext works without an instance. It stays null until onCreate assigns it.
     */
    private static Context appContext;
    /**
     * Static, yet written through the instance setter, so each caller of getMessageHandler sees
     * the handler set most recently.
     */
    private static Handler messageHandler;
    private SamsungListenerService samsungListenerService;
    private int deviceWidth;
    private int deviceHeight;
    private String storagePath;
    /**
     * Many accessors below overwrite these two fields with whichever preferences file they just
     * opened. Each method reloads before use, so nothing should rely on their values between
     * calls.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor sharedPreferencesEditor;
    private SampleSwingDatabaseHandler sampleSwingDatabaseHandler;

    public SamsungListenerService getSamsungListenerService() {
        return samsungListenerService;
    }

    public void setSamsungListenerService(SamsungListenerService samsungListenerService) {
        this.samsungListenerService = samsungListenerService;
    }

    public SampleSwingDatabaseHandler getSampleSWingDatabaseHandler() {
        return sampleSwingDatabaseHandler;
    }

    /**
     * Builds a new handler on each call and drops the previous one. onCreate passes the
     * application itself as the context.
     */
    public void setSampleSwingDatabaseHandler(Context context) {
        this.sampleSwingDatabaseHandler = new SampleSwingDatabaseHandler(context);
    }

    private GoogleApiClient googleApiClient;

    public GoogleApiClient getmGoogleApiClient() {
        return googleApiClient;
    }

    public void setmGoogleApiClient(GoogleApiClient mGoogleApiClient) {
        this.googleApiClient = mGoogleApiClient;
    }

    public int getDeviceWidth() {
        return deviceWidth;
    }

    public void setDeviceWidth(int deviceWidth) {
        this.deviceWidth = deviceWidth;
    }

    public int getDeviceHeight() {
        return deviceHeight;
    }

    public void setDeviceHeight(int deviceHeight) {
        this.deviceHeight = deviceHeight;
    }

    //To return appContext
    public static Context getAppContext() {
        // Returns null if called before onCreate has run.
        return PellevelApplication.appContext;
    }


    private UserSwingDataHandler userSwingDataHandler;

    @Override
    public void onCreate() {
        super.onCreate();

        //initializing Crashlytics SDKs
        Fabric.with(this, new Answers(), new Crashlytics());

        // Assigned before the initializers below because Fresco.initialize receives this value
        // directly.
        appContext = getApplicationContext();

        //create an instance of image handler
        Fresco.initialize(appContext);

        // With readAgain set to false, the defaults from R.xml.settings are applied only once.
        // Later starts keep the user's choices, which getPreferenceData then reads.
        PreferenceManager.setDefaultValues(this, R.xml.settings, false);
        //get external storage path
        storagePath = Environment.getExternalStorageDirectory().getPath();

        // Both database handlers exist before the post service is started below.
        setUserSwingDataHandler(this);
        setSampleSwingDatabaseHandler(this);
        //Clearing out SensorData directory
        clearSensorData();
        //Starting UserSwingDataPostService to Post Data to server
        startService(new Intent(getApplicationContext(), UserSwingDataPostService.class));

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate. Installing MultiDex here makes classes from
        // secondary dex files loadable before any startup code uses them.
        MultiDex.install(this);
    }


    /**
     * Removes only one level of entries inside SensorData, then the folder itself. File.delete
     * does not remove a subdirectory that still holds files, and the folder delete then fails too.
     * Every delete result is ignored, and nothing happens when the folder does not exist.
     */
    private void clearSensorData() {
        File file = new File(storagePath + "/SensorData");
        if (file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                new File(file, children[i]).delete();
            }
            file.delete();
        }

    }

    /**
     * Selects which tracker configuration getTracker builds and the key it is cached under.
     */
    public enum TrackerName {
        APP_TRACKER, //Tracker used for only the App.
        GLOBAL_TRACKER,//Tracker used by all the apps from a company. eg: roll-up tracking.
        ECOMMERCE_TRACKER, //Tracker used for ecommerce.
    }

    /**
     * Holds at most one tracker per enum value. It is only read and written inside the
     * synchronized getTracker.
     */
    private HashMap<TrackerName, Tracker> trackers = new HashMap<TrackerName, Tracker>();

    /**
     * Builds a tracker on the first request for an id and returns the cached one afterwards. For
     * example, the first GLOBAL_TRACKER call builds from R.xml.global_tracker and stores it, and
     * later calls return that same object. synchronized keeps two threads from each building one
     * for the same id.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {

        if (!trackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            analytics.getLogger().setLogLevel(0);
            Tracker t;
            if (trackerId == TrackerName.APP_TRACKER) {
                t = analytics.newTracker("UA-00000000-0");
            } else if (trackerId == TrackerName.GLOBAL_TRACKER) {
                t = analytics.newTracker(R.xml.global_tracker);
            } else {
                t = analytics.newTracker(R.xml.ecommerce_tracker);
            }
            // Applied to every newly built tracker before it is cached, so cached trackers keep
            // this setting.
            t.enableAdvertisingIdCollection(true);
            trackers.put(trackerId, t);
        }
        return trackers.get(trackerId);

    }

    /**
     * Shares the "SwingNo" file with the swing, game and calorie counters. No getter in this class
     * reads this key.
     */
    public void setSwingStartTime(long startTime) {
        sharedPreferences = getApplicationContext().getSharedPreferences("SwingNo", Context.MODE_PRIVATE);
        sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putLong("SwingStartTime", startTime);
        sharedPreferencesEditor.apply();
    }

    /**
     * -1 means the swing number was never saved. A stored value is returned unchanged.
     */
    public int getCounterSwingSP() {
        sharedPreferences = getApplicationContext().getSharedPreferences("SwingNo", Context.MODE_PRIVATE);
        if (sharedPreferences != null && sharedPreferences.contains("swingNo")) {
            return sharedPreferences.getInt("swingNo", -1);

        } else {
            return -1;
        }
    }


    /**
     * Stored under "gameNo" in the "SwingNo" file and read back by getCounterGameSP, which gives
     * -1 when unset.
     */
    public void setCounterGameSP(int swingGameNo) {
        sharedPreferences = getApplicationContext().getSharedPreferences("SwingNo", Context.MODE_PRIVATE);
        sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putInt("gameNo", swingGameNo);
        sharedPreferencesEditor.apply();
    }

    public int getCounterGameSP() {
        sharedPreferences = getApplicationContext().getSharedPreferences("SwingNo", Context.MODE_PRIVATE);
        if (sharedPreferences != null && sharedPreferences.contains("gameNo")) {
            return sharedPreferences.getInt("gameNo", -1);

        } else {
            return -1;
        }
    }

    public void setCounterSwingSP(int swingGameNo) {
        sharedPreferences = getApplicationContext().getSharedPreferences("SwingNo", Context.MODE_PRIVATE);
        sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putInt("swingNo", swingGameNo);
        sharedPreferencesEditor.apply();
    }

    /**
     * Kept under its own key "calSwingCount", separate from "swingNo", although both sit in the
     * "SwingNo" file.
     */
    public void setCounterServerCalSwingSP(int swingGameNo) {
        sharedPreferences = getApplicationContext().getSharedPreferences("SwingNo", Context.MODE_PRIVATE);
        sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putInt("calSwingCount", swingGameNo);
        sharedPreferencesEditor.apply();
    }

    public int getCounterServerCalSwingSP() {
        sharedPreferences = getApplicationContext().getSharedPreferences("SwingNo", Context.MODE_PRIVATE);
        if (sharedPreferences != null && sharedPreferences.contains("calSwingCount")) {
            return sharedPreferences.getInt("calSwingCount", -1);

        } else {
            return -1;
        }
    }

    public Handler getMessageHandler() {
        return messageHandler;
    }

    /**
     * An instance setter that writes the static field, so the change applies to every caller, not
     * just this instance.
     */
    public void setMessageHandler(Handler messageHandler) {
        PellevelApplication.messageHandler = messageHandler;
    }

    public void setUserSwingDataHandler(Context context) {
        this.userSwingDataHandler = new UserSwingDataHandler(context);
    }

    public UserSwingDataHandler getUserSwingDataHandler() {
        return this.userSwingDataHandler;
    }


    /**
     * The file name and the key are both "Email Id".
     */
    public void setEmailIdSP(String emailIdSP) {
        sharedPreferences = getApplicationContext().getSharedPreferences("Email Id", Context.MODE_PRIVATE);
        sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putString("Email Id", emailIdSP);
        sharedPreferencesEditor.apply();

    }

    /**
     * null when no email has been saved.
     */
    public String getEmailIdSP() {
        sharedPreferences = getApplicationContext().getSharedPreferences("Email Id", Context.MODE_PRIVATE);
        if (sharedPreferences != null && sharedPreferences.contains("Email Id")) {
            return sharedPreferences.getString("Email Id", null);

        } else {
            return null;
        }
    }

    /**
     * The club list is kept as one opaque string. Its format is decided by the caller, and it is
     * returned exactly as stored.
     */
    public void setClubList(String ClubList) {
        sharedPreferences = getApplicationContext().getSharedPreferences("Selected-Club", Context.MODE_PRIVATE);
        sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putString("ClubList", ClubList);
        sharedPreferencesEditor.apply();

    }

    public String getClubList() {
        sharedPreferences = getApplicationContext().getSharedPreferences("Selected-Club", Context.MODE_PRIVATE);
        if (sharedPreferences != null && sharedPreferences.contains("ClubList")) {
            return sharedPreferences.getString("ClubList", null);

        } else {
            return null;
        }
    }

    /**
     * The "wearChoice" file holds two keys: this value and the title written by
     * setWearChoiceTitle.
     */
    public void setWearChoice(String wearChoiceName) {
        sharedPreferences = getApplicationContext().getSharedPreferences("wearChoice", Context.MODE_PRIVATE);
        sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putString("wearChoiceKey", wearChoiceName);
        sharedPreferencesEditor.apply();
    }

    public String getWearChoice() {
        sharedPreferences = getApplicationContext().getSharedPreferences("wearChoice", Context.MODE_PRIVATE);
        if (sharedPreferences != null && sharedPreferences.contains("wearChoiceKey")) {
            return sharedPreferences.getString("wearChoiceKey", null);
        } else {
            return null;
        }
    }

    public void setWearChoiceTitle(String wearChoiceName) {
        sharedPreferences = getApplicationContext().getSharedPreferences("wearChoice", Context.MODE_PRIVATE);
        sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putString("wearChoiceTitleKey", wearChoiceName);
        sharedPreferencesEditor.apply();
    }

    public String getWearChoiceTitle() {
        sharedPreferences = getApplicationContext().getSharedPreferences("wearChoice", Context.MODE_PRIVATE);
        if (sharedPreferences != null && sharedPreferences.contains("wearChoiceTitleKey")) {
            return sharedPreferences.getString("wearChoiceTitleKey", null);
        } else {
            return null;
        }
    }

    public void setMode(String mode) {
        sharedPreferences = getApplicationContext().getSharedPreferences("Mode", Context.MODE_PRIVATE);
        sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putString("modeKey", mode);
        sharedPreferencesEditor.apply();
    }

    /**
     * Falls back to "D" instead of null. Passing null to setMode removes the key on Android, so
     * this getter never returns null.
     */
    public String getMode() {
        sharedPreferences = getApplicationContext().getSharedPreferences("Mode", Context.MODE_PRIVATE);
        if (sharedPreferences != null && sharedPreferences.contains("modeKey")) {
            return sharedPreferences.getString("modeKey", null);
        } else {
            return "D";
        }
    }

    /**
     * Game and hole data live in the file named "modeKey", separate from the "Mode" file that
     * setMode writes.
     */
    public void setGameID(String gameId){
        sharedPreferences = getApplicationContext().getSharedPreferences("modeKey", Context.MODE_PRIVATE);
        sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putString("gameKey", gameId);
        sharedPreferencesEditor.apply();
    }

    public String getGameID(){
        sharedPreferences = getApplicationContext().getSharedPreferences("modeKey", Context.MODE_PRIVATE);
        if(sharedPreferences != null && sharedPreferences.contains("gameKey")){
            return sharedPreferences.getString("gameKey",null);
        }else{
            return null;
        }
    }

    public void setHoleNo(int holeNo){
        sharedPreferences = getApplicationContext().getSharedPreferences("modeKey", Context.MODE_PRIVATE);
        sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putInt("holeNoKey", holeNo);
        sharedPreferencesEditor.apply();
    }

    /**
     * Boxed to Integer, though never null. An unset hole number and a stored 0 both come back as
     * 0.
     */
    public Integer getHoleNo(){
        sharedPreferences = getApplicationContext().getSharedPreferences("modeKey", Context.MODE_PRIVATE);
        if(sharedPreferences != null && sharedPreferences.contains("holeNoKey")){
            return sharedPreferences.getInt("holeNoKey",0);
        }else{
            return 0;
        }
    }

    public void setHoleID(int holeId){
        sharedPreferences = getApplicationContext().getSharedPreferences("modeKey", Context.MODE_PRIVATE);
        sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putInt("holeIdKey", holeId);
        sharedPreferencesEditor.apply();
    }

    public Integer getHoleID(){
        sharedPreferences = getApplicationContext().getSharedPreferences("modeKey", Context.MODE_PRIVATE);
        if(sharedPreferences != null && sharedPreferences.contains("holeIdKey")){
            return sharedPreferences.getInt("holeIdKey",0);
        }else{
            return 0;
        }
    }

    /**
     * The key is the bare hole number as text, e.g. hole 3 uses key "3", in the same file as
     * "gameKey" and "holeNoKey".
     */
    public void setLastShotSwingNoForHole(int holeNo1,int lastShotSwingNo){
        sharedPreferences = getApplicationContext().getSharedPreferences("modeKey", Context.MODE_PRIVATE);
        sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putInt(String.valueOf(holeNo1),lastShotSwingNo);
        sharedPreferencesEditor.apply();
    }

    /**
     * 0 when nothing was stored for that hole.
     */
    public Integer getLastShotSwingNoForHole(int holeNo1){
        sharedPreferences = getApplicationContext().getSharedPreferences("modeKey", Context.MODE_PRIVATE);
        if(sharedPreferences != null && sharedPreferences.contains(String.valueOf(holeNo1))){
            return sharedPreferences.getInt(String.valueOf(holeNo1),0);
        }else{
            return 0;
        }
    }

    /**
     * The key is "Stroke" plus the hole number, e.g. hole 3 gives "Stroke3", which keeps it apart
     * from the bare "3" used for the last shot.
     */
    public void setStrokeCountForHole(int holeNo1,int strokeCount){
        sharedPreferences = getApplicationContext().getSharedPreferences("modeKey", Context.MODE_PRIVATE);
        sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putInt("Stroke".concat(String.valueOf(holeNo1)),strokeCount);
        sharedPreferencesEditor.apply();
    }

    public Integer getStrokeCountForHole(int holeNo1){
        sharedPreferences = getApplicationContext().getSharedPreferences("modeKey", Context.MODE_PRIVATE);
        if(sharedPreferences != null && sharedPreferences.contains("Stroke".concat(String.valueOf(holeNo1)))){
            return sharedPreferences.getInt("Stroke".concat(String.valueOf(holeNo1)),0);
        }else{
            return 0;
        }
    }

    /**
     * The key is "manualStrokeAddedKey" plus the hole number, e.g. hole 7 gives
     * "manualStrokeAddedKey7".
     */
    public void setPreferenceForManualStrokeAddition(int holeNo1,boolean isManualStrokeAdded) {
        sharedPreferences = getApplicationContext().getSharedPreferences("modeKey", Context.MODE_PRIVATE);
        sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putBoolean("manualStrokeAddedKey".concat(String.valueOf(holeNo1)), isManualStrokeAdded);
        sharedPreferencesEditor.apply();
    }

    /**
     * false when the flag was never set for that hole.
     */
    public boolean getPreferenceForManualStrokeAddition(int holeNo1) {
        sharedPreferences = getApplicationContext().getSharedPreferences("modeKey", Context.MODE_PRIVATE);
        boolean isManualStrokeAdded = false;
        if(sharedPreferences != null && sharedPreferences.contains("manualStrokeAddedKey".concat(String.valueOf(holeNo1)))){
            isManualStrokeAdded = sharedPreferences.getBoolean("manualStrokeAddedKey".concat(String.valueOf(holeNo1)),false);
            return isManualStrokeAdded;
        }else{
            return isManualStrokeAdded;

        }
    }

    /**
     * Uses local variables instead of the shared fields, and writes "api_calories" into the
     * "SwingNo" file.
     */
    public void setCalorieForLoggedOutUser(float calorie){
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("SwingNo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat("api_calories", calorie);
        editor.apply();
    }

    public float getCalorieForLoggedOutUser(){
        sharedPreferences = getApplicationContext().getSharedPreferences("SwingNo", Context.MODE_PRIVATE);
        if(sharedPreferences != null && sharedPreferences.contains("api_calories")) {
            return sharedPreferences.getFloat("api_calories",0);
        }else{
            return 0;
        }
    }

    /**
     * Stores the value exactly as given. The start and end times share the "startTime" file under
     * separate keys.
     */
    public void setStartTimeForToday(long startTimeInSecs){
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("startTime", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("startTimeInSecs", startTimeInSecs);
        editor.apply();
    }

    /**
     * When unset, this returns System.currentTimeMillis(), which is in milliseconds, so callers
     * get "now" instead of a marker value.
     */
    public long getStartTimeForToday(){
        sharedPreferences = getApplicationContext().getSharedPreferences("startTime", Context.MODE_PRIVATE);
        if(sharedPreferences != null && sharedPreferences.contains("startTimeInSecs")) {
            return sharedPreferences.getLong("startTimeInSecs",System.currentTimeMillis());
        }else{
            return System.currentTimeMillis();
        }
    }


    public void setEndTimeForToday(long endTimeInSecs){
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("startTime", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("endTimeInSecs", endTimeInSecs);
        editor.apply();
    }

    /**
     * Like getStartTimeForToday, this falls back to the current time in milliseconds when nothing
     * is stored.
     */
    public long getEndTimeForToday(){
        sharedPreferences = getApplicationContext().getSharedPreferences("startTime", Context.MODE_PRIVATE);
        if(sharedPreferences != null && sharedPreferences.contains("endTimeInSecs")) {
            return sharedPreferences.getLong("endTimeInSecs",System.currentTimeMillis());
        }else{
            return System.currentTimeMillis();
        }
    }


    /**
     * Adds to the running total instead of replacing it. It reads the stored float (0 if unset),
     * adds the argument, and writes the sum back. For example, a stored 120.5 plus 30 becomes
     * 150.5.
     */
    public void saveTotalCalorie(float calorie){
        float calorieInSp = getTotalCalorieFromSP();
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("CaloriePreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        float totalCalorie = calorieInSp + calorie;
        editor.putFloat("totalCalorie", totalCalorie);
        editor.apply();
    }
    public float getTotalCalorieFromSP(){
        sharedPreferences = getApplicationContext().getSharedPreferences("CaloriePreferences", Context.MODE_PRIVATE);
        if(sharedPreferences != null && sharedPreferences.contains("totalCalorie")) {
            return sharedPreferences.getFloat("totalCalorie",0);
        }else{
            return 0;
        }
    }

    /**
     * Overwrites "externalTotalCalorie" with the given value, unlike saveTotalCalorie, which
     * accumulates.
     */
    public void saveExternalCalorie(float calorie){

        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("CaloriePreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat("externalTotalCalorie", calorie);
        editor.apply();
    }
    public float getExternalCalorieFromSP(){
        sharedPreferences = getApplicationContext().getSharedPreferences("CaloriePreferences", Context.MODE_PRIVATE);
        if(sharedPreferences != null && sharedPreferences.contains("externalTotalCalorie")) {
            return sharedPreferences.getFloat("externalTotalCalorie",0);
        }else{
            return 0;
        }
    }


    /**
     * "maxAllowedSwings" and "maxAllowedGames" share the "AllowedSwingNo" file.
     */
    public void saveMaximumAllowedSwingsSP(int maxAllowedSwings){
        sharedPreferences = getApplicationContext().getSharedPreferences("AllowedSwingNo", Context.MODE_PRIVATE);
        sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putInt("maxAllowedSwings",maxAllowedSwings);
        sharedPreferencesEditor.apply();

    }

    /**
     * Returns 0 when never saved. The -1 default passed to getInt is not reached, because
     * contains() is checked first.
     */
    public int getMaxAllowedSwingsFromSP(){
        sharedPreferences = getApplicationContext().getSharedPreferences("AllowedSwingNo", Context.MODE_PRIVATE);
        if(sharedPreferences != null && sharedPreferences.contains("maxAllowedSwings")) {
            return sharedPreferences.getInt("maxAllowedSwings",-1);
        }else{
            return 0;
        }
    }


    public void saveMaximumAllowedGamesSP(int maxAllowedSwings){
        sharedPreferences = getApplicationContext().getSharedPreferences("AllowedSwingNo", Context.MODE_PRIVATE);
        sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putInt("maxAllowedGames",maxAllowedSwings);
        sharedPreferencesEditor.apply();

    }

    /**
     * Same pattern as the swings limit: 0 when "maxAllowedGames" was never saved.
     */
    public int getMaxAllowedGamesFromSP(){
        sharedPreferences = getApplicationContext().getSharedPreferences("AllowedSwingNo", Context.MODE_PRIVATE);
        if(sharedPreferences != null && sharedPreferences.contains("maxAllowedGames")) {
            return sharedPreferences.getInt("maxAllowedGames",-1);
        }else{
            return 0;
        }
    }


    /**
     * Reads three booleans from the default preferences, each false if absent, and copies them
     * into a PreferenceModel. Gson then turns that model into a JSON string for the caller.
     */
    public String getPreferenceData(){

        PreferenceModel preferenceModel = new PreferenceModel();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        preferenceModel.setHapticFeedbackSelected(prefs.getBoolean("hapticFeedback", false));
        preferenceModel.setScorecardFeedbackSelected(prefs.getBoolean("scoreFeedback", false));
        preferenceModel.setAutostartstopFeedbackSelected(prefs.getBoolean("autoStart", false));
        Gson gson = new Gson();
        String jsonPref = gson.toJson(preferenceModel);
        return jsonPref;

    }

    /**
     * Only in memory and not persisted. It is false at process start until setActivityVisibleState
     * changes it.
     */
    private boolean activityVisible;

    public boolean isActivityVisible() {
        return activityVisible;
    }

    public void setActivityVisibleState(boolean isActivityVisible){
        this.activityVisible = isActivityVisible;
    }

    /**
     * The details are kept as one string under "proUserDetails". getProUserDetailFromSP returns it
     * unchanged, or null when it was never saved.
     */
    public void saveProUserinSP(String proUserDetails){
        sharedPreferences = getApplicationContext().getSharedPreferences("proUser", Context.MODE_PRIVATE);
        sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putString("proUserDetails",proUserDetails);
        sharedPreferencesEditor.apply();
    }

    public String getProUserDetailFromSP(){
        sharedPreferences = getApplicationContext().getSharedPreferences("proUser", Context.MODE_PRIVATE);
        if(sharedPreferences != null && sharedPreferences.contains("proUserDetails")){
            return sharedPreferences.getString("proUserDetails",null);
        }else{
            return null;
        }
    }

}
