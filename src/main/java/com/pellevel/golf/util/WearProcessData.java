/*
 * Assembles one golf swing from watch messages. Accelerometer, gyroscope and gravity sample lists
 * are each converted on a worker thread, and a stop message supplies the club name and the watch's
 * coordinates. Those four callbacks bump a shared static counter, and the one that makes it reach
 * four runs the finishing step, which joins the workers, builds a UserSwingDataBean, saves it on
 * another thread, and then starts statistics or reports the stop by broadcast. starTest is
 * expected before each swing, since it advances the stored swing number and clears the timestamp
 * baselines used to turn raw timestamps into intervals. Besides this, the class measures yards to
 * the current hole's green for game mode, uploads phone and watch details by HTTP PUT, keeps
 * related preference flags and posts notifications, and several fields are static, so every
 * instance shares their state.
 */
package com.pellevel.golf.util;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.pellevel.golf.R;
import com.pellevel.golf.activity.GameModeActivity;
import com.pellevel.golf.activity.InAppPurchaseActivity;
import com.pellevel.golf.application.PellevelApplication;
import com.pellevel.golf.bean.SensorEventBean;
import com.pellevel.golf.database.UserSwingDataHandler;
import com.pellevel.golf.jpct.JpctAlgorithm;
import com.pellevel.golf.model.DeviceInfo;
import com.pellevel.golf.model.MetaData;
import com.pellevel.golf.model.ProfileModel;
import com.pellevel.golf.model.SensorDataBean;
import com.pellevel.golf.model.UserSwingDataBean;
import com.pellevel.golf.service.StatisticsCalculationService;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import unnamed.AcclParseTask;
import unnamed.GravityFallbackTask;
import unnamed.GravityParseTask;
import unnamed.GyroParseTask;
import unnamed.SaveSwingDataTask;

public class WearProcessData {

    private static final String TAB_DELIMITER = "\t";
    private final int SAMPLE_LIMIT = 5;
    private static final String TAG = "WearProcessData";
    private Context context;
    /**
     * Static and public, so every instance and outside code share one running count; starTest
     * aligns it with the stored swing number, and it is compared against the allowed-swing limit.
     */
    public static int swingCounter = 0;
    private JpctAlgorithm jpctAlgorithm = null;
    /**
     * Previous raw timestamp per sensor, read and replaced by getOptTS; starTest sets all three
     * back to 0.
     */
    private long lastAcclTimestamp = 0;
    /**
     * These counts act as first-sample flags: each is set to 0 when its list is received and goes
     * to 1 after the first bean, so only that bean keeps its raw timestamp.
     */
    private int acclSampleCount = 0;
    private int gyroSampleCount = 0;
    private int gravitySampleCount = 0;
    private long lastGyroTimestamp = 0;
    private long lastGravityTimestamp = 0;
    /**
     * -500 matches NO_LOCATION and marks a missing coordinate; stopLat and stopLng come from the
     * stop message, while swingLat and swingLng are the pair chosen for the saved swing.
     */
    private double stopLat = -500;
    private double stopLng = -500;
    private double swingLng = -500;
    private double swingLat = -500;
    private String clubName;
    private String handType;

    /**
     * Worker threads for the current swing's lists; the finishing step joins them before it reads
     * the lists.
     */
    private Thread acclThread;
    private Thread gyroThread;
    private Thread gravityThread;
    private Thread dataSaveThread;
    private ArrayList<SensorDataBean> accelData;
    private ArrayList<SensorDataBean> gyroData;
    private ArrayList<SensorDataBean> gravityData;
    private PellevelApplication application;
    private UserSwingDataHandler swingDataHandler;
    /**
     * Static count of received callbacks (three sensor lists plus the stop message); reaching
     * SENSOR_COUNT_LIMIT triggers executePostReceivingAllSensorData, which resets it to 0.
     */
    private static int sensorCallbackCount = 0;
    private static final int START_TEST_FLAG = 1;
    private static final int STOP_TEST_FLAG = 0;
    /**
     * True between a stop and the next start; starTest begins a new swing only while it is true.
     */
    private static boolean ballEnded = true;
    private static boolean processing = false;
    /**
     * Scaling switch read by the accelerometer and gyroscope adjusters; starTest sets it to 0, and
     * scaling happens only when it is 1.
     */
    private static int adjustmentMode = 0;
    private static final double NO_LOCATION = -500;
    private static String androidVersion = "";
    private double lastKnownLat = NO_LOCATION;
    private double lastKnownLng = NO_LOCATION;
    private static final int SENSOR_COUNT_LIMIT = 4;
    private boolean wearInfoPending;
    /**
     * HTTP status of the last device-info PUT, written on the AsyncTask's worker thread and read
     * in onPostExecute.
     */
    private int responseCode;

    enum TYPE_SENSOR {TYPE_ACCL, TYPE_GYRO, TYPE_GRAVITY}

    /**
     * These static accessors expose an instance's private sensor lists and application to code
     * outside the class.
     */
    public static ArrayList<SensorDataBean> getAccelData(WearProcessData p) { return p.accelData; }
    public static ArrayList<SensorDataBean> getGyroData(WearProcessData p) { return p.gyroData; }
    public static ArrayList<SensorDataBean> getGravityData(WearProcessData p) { return p.gravityData; }
    public static void setGravityData(WearProcessData p, ArrayList<SensorDataBean> gravityData) { p.gravityData = gravityData; }
    public static PellevelApplication getApplication(WearProcessData p) { return p.application; }

    /**
     * Caches the swing-data database handler from the application, which refreshYards uses to look
     * up the green.
     */
    public WearProcessData(PellevelApplication application, Context context){
        this.application = application;
        swingDataHandler = application.getUserSwingDataHandler();
        this.context = context;
    }


    /**
     * Converts one accelerometer reading into a bean; values needs at least three entries. With
     * adjustmentMode 1 the axes are divided by 4.1, or multiplied by 8 when androidVersion is
     * "5.0.2" or "5.1.1", so X = 8.2 becomes 2.0 or 65.6.
     */
    public SensorDataBean valuesAdjustmentsAccelerometer(float[] values, long timeStamp) {

        float X = values[0];
        float Y = values[1];
        float Z = values[2];


        if (adjustmentMode == 1){
            if(!androidVersion.equals("5.0.2") && !androidVersion.equals("5.1.1")){
                X = X / 4.1f;
                Y = Y / 4.1f;
                Z = Z / 4.1f;
            }else {
                X = X * 8f;
                Y = Y * 8f;
                Z = Z * 8f;
            }
        }

        SensorDataBean bean = new SensorDataBean();
        bean.setX(X);
        bean.setY(Y);
        bean.setZ(Z);
        // getOptTS runs for every sample, the first included, so the baseline is already updated
        // when the next sample arrives.
        int modifiedTimeStamp = getOptTS(timeStamp, TYPE_SENSOR.TYPE_ACCL);
        // The first bean of a list keeps the raw timestamp; later beans carry the rounded gap to
        // the previous sample instead.
        if (0 == acclSampleCount) {
            bean.setT(timeStamp);
            acclSampleCount++;
        } else {
            bean.setT(modifiedTimeStamp);
        }

        return bean;
    }

    /**
     * Same conversion for the gyroscope, except that under adjustmentMode 1 only androidVersion
     * "5.1.1" escapes the division by 4.1, and nothing is multiplied.
     */
    public SensorDataBean valuesAdjustmentsGyroscope(float[] values, long timeStamp) {

        float X = values[0];
        float Y = values[1];
        float Z = values[2];

        if (adjustmentMode == 1) {

            if(!androidVersion.equals("5.1.1")) {
                X = X / 4.1f;
                Y = Y / 4.1f;
                Z = Z / 4.1f;
            }
        }

        SensorDataBean bean = new SensorDataBean();
        bean.setX(X);
        bean.setY(Y);
        bean.setZ(Z);
        int modifiedTimeStamp = getOptTS(timeStamp, TYPE_SENSOR.TYPE_GYRO);
        if (0 == gyroSampleCount) {
            bean.setT(timeStamp);
            gyroSampleCount++;
        } else {
            bean.setT(modifiedTimeStamp);
        }
        return bean;
    }


    /**
     * Gravity values pass through unscaled; only the timestamp handling matches the other two
     * adjusters.
     */
    public SensorDataBean valuesAdjustmentsGravity(float[] values, long timeStamp) {

        float X = values[0];
        float Y = values[1];
        float Z = values[2];

        SensorDataBean bean = new SensorDataBean();
        bean.setX(X);
        bean.setY(Y);
        bean.setZ(Z);
        int modifiedTimeStamp = getOptTS(timeStamp, TYPE_SENSOR.TYPE_GRAVITY);
        if (0 == gravitySampleCount) {
            bean.setT(timeStamp);
            gravitySampleCount++;
        } else {
            bean.setT(modifiedTimeStamp);
        }
        return bean;
    }




    /**
     * Order matters here: the workers must finish before the lists are read, profile and last
     * known location must be loaded before setUserSwingDataBean picks hand type and coordinates,
     * and the save thread is joined before the lists are cleared. The bean holds its own list
     * references, so nulling the fields afterwards does not empty what was saved.
     */
    public void executePostReceivingAllSensorData() {

        // Checks for Game mode Flag: a swing over the allowance is not saved, whichever callback came fourth
        if(!Util.isGamingModeEnabled(application) && swingCounter > application.getMaxAllowedSwingsFromSP()) {
            // On this early exit swingLat and swingLng still hold what the last built swing set,
            // or -500 before any swing was built.
            sendStopMessageToLandingScreen(STOP_TEST_FLAG);
            sensorCallbackCount = 0;
            return;
        }
        // The workers were started before the counter check, so one may still be filling its list
        // at this point.
        waitForSensorThreads();

        // accelData and gyroData are dereferenced here, so both of those lists must have arrived
        // for this swing.
        Log.v(TAG, "Finished calculation of sensor data : - Accl :-" + accelData.size()
                + " Gyro :- " + gyroData.size());
        try {

            // No gravity list was received, so run the fallback task and wait for it.
            if (gravityData != null) {
                Log.v(TAG, "Finished calculation of sensor data gravitySensor is not null" + gravityData.size());
            } else {
                // gravityData is null here when parseGravitySensorList got a null list, because
                // the previous finish cleared the field and nothing new was assigned. The join
                // makes the fallback task finish before the bean is built.
                Thread gravityThread = new Thread(new GravityFallbackTask(this));
                gravityThread.start();
                gravityThread.join();
            }

            getProfileDataFromSharedPreference();

            saveLastKnownLocation();

            saveDataInClient(setUserSwingDataBean());
            dataSaveThread.join();

            gravityData = null;
            accelData = null;
            gyroData = null;
        } catch (InterruptedException e) {
            // An interruption skips the rest of the try block, including clearing the lists, but
            // the statistics and broadcast steps below still run.
            e.printStackTrace();
        }

        Log.v(TAG, "Swing data inserted successfully in DB.");

        // Outside game mode the statistics service is started for the stored swing number; in game
        // mode the stop broadcast goes out instead, now carrying this swing's coordinates.
        if(!Util.isGamingModeEnabled(application)) {
            startStatisticsCalculation(application.getCounterSwingSP());
        }
        else
        {
            sendStopMessageToLandingScreen(STOP_TEST_FLAG);
        }
        broadcastUserSwingData(application.getCounterSwingSP());

        // Resetting the counter lets the next four callbacks trigger the next finish.
        processing = false;
        sensorCallbackCount = 0;
    }


    private void saveLastKnownLocation(){
        // setLastKnowLocationData ignores a null location, so the previous last-known pair, or
        // -500, stays in use.
        Location location = Util.getLastKnownLocation(context);
        setLastKnowLocationData(location);
    }


    public void launchInAppActivity() {

        // The purchase screen opens only when the application reports no visible activity;
        // FLAG_ACTIVITY_NEW_TASK lets it start from a context that is not an Activity.
        if(!application.isActivityVisible()) {
            Intent intent = new Intent(context, InAppPurchaseActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void launchGameModeActivity() {
        Intent intent = new Intent(context, GameModeActivity.class);
        // CLEAR_TOP removes activities above an existing GameModeActivity in the task, so that
        // instance comes to the front instead of a new copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }


    /**
     * Both cases use the action "Start-Test-Message", and any value other than START_TEST_FLAG is
     * treated as a stop. The stop form adds the stored swing number, the chosen swing coordinates
     * and the club name.
     */
    public void sendStopMessageToLandingScreen(int userClick) {

        Intent intent = new Intent("Start-Test-Message");
        if(userClick == START_TEST_FLAG) {

            intent.putExtra("message", "Start-test");
            Log.v(TAG, "StartmessagetoLanding swingCounter " + swingCounter);

        }else {

            intent.putExtra("message", "Stop-test");
            intent.putExtra("swingCounter", application.getCounterSwingSP());
            intent.putExtra("swingLat", swingLat);
            intent.putExtra("swingLng", swingLng);
            intent.putExtra("clubName", clubName);
            Log.v(TAG, "StopmessagetoLandingpage swingCounter " + swingCounter + " lat lng " + swingLat
                    + " , " + swingLng);
        }

        context.sendBroadcast(intent);
    }


    /**
     * Swaps in currTS as the sensor's new baseline and returns the gap to the old baseline divided
     * by 5e6 and rounded: a previous 1,000,000,000 and a current 1,010,000,000 give 10,000,000 /
     * 5e6 = 2. After a reset the baseline is 0, so the first gap equals the raw timestamp, and the
     * adjusters store the raw value for that sample instead.
     */
    public int getOptTS(long currTS, TYPE_SENSOR mode) {

        long dTs = 0;

        switch (mode) {

            case TYPE_ACCL:
                dTs = lastAcclTimestamp;
                lastAcclTimestamp = currTS;
                break;

            case TYPE_GYRO:
                dTs = lastGyroTimestamp;
                lastGyroTimestamp = currTS;
                break;
            case TYPE_GRAVITY:
                dTs = lastGravityTimestamp;
                lastGravityTimestamp = currTS;
                break;
        }

        return Math.round((currTS - dTs) / 5e6f);

    }

    /**
     * Parses the saved profile JSON with Gson and keeps only its hand type; it also replaces the
     * shared Util.settings with the "Profile" preferences. Without a stored profile, handType
     * keeps its previous value.
     */
    public void getProfileDataFromSharedPreference() {
        Util.settings = context.getSharedPreferences("Profile", 0);
        if (Util.settings != null && Util.settings.contains("Profile_data")) {
            String profileSPData = Util.settings.getString("Profile_data", null);

            if (profileSPData != null) {

                Gson gson = new Gson();
                ProfileModel profileModel = gson.fromJson(profileSPData, ProfileModel.class);

                handType = profileModel.getHandType();

                Log.i(TAG, "getProfileDataFromSharedPreference arm type " + handType + " armLength " +
                        profileModel.getArmLength());

            }
        }

    }

    /**
     * Builds the record for the current swing from the stored swing number, user email, local time
     * formatted as "yyyy-MM-dd HH:mm:ss", the three sensor lists, club, hand type, mode and game
     * ids. It also sets swingLat and swingLng, which the later stop broadcast reads.
     */
    public UserSwingDataBean setUserSwingDataBean() {

        String mode = application.getMode();

        Date date = new Date();
        Timestamp timestamp = new Timestamp(date.getTime());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dt = simpleDateFormat.format(timestamp);

        UserSwingDataBean userSwingData = new UserSwingDataBean();
        userSwingData.setUser(application.getEmailIdSP());
        userSwingData.setSwingNo(application.getCounterSwingSP());
        userSwingData.setTimeCaptured(dt);

        Log.v(TAG, "mode " + mode + " clubName " + clubName + " LastKnown latitude " + lastKnownLat
                + " lastknown longitude " + lastKnownLng);




        userSwingData.setHandType(handType);
        userSwingData.setClubName(clubName);
        userSwingData.setAccelData(accelData);
        userSwingData.setGyroData(gyroData);
        userSwingData.setGravityData(gravityData);
        userSwingData.setMode(mode);


        // For game mode
        userSwingData.setGameId(application.getGameID());
        userSwingData.setHoleNo(application.getHoleNo());



        // Watch coordinates are used unless they are missing or the mode is "D" in any case;
        // otherwise the phone's last known pair is used, which is still -500 if none was found.
        // Checking only stopLat is enough because parseStopMessage sets both or neither.
        if(stopLat != NO_LOCATION && !"D".equalsIgnoreCase(mode)){
            swingLat = stopLat;
            swingLng = stopLng;
        }else{
            swingLat = lastKnownLat;
            swingLng = lastKnownLng;
        }

        userSwingData.setLatitude(swingLat);
        userSwingData.setLongitude(swingLng);

        return userSwingData;
    }

    public void saveDataInClient(final UserSwingDataBean userSwingDataBean) {

        // This only starts the save; the caller joins dataSaveThread before clearing the lists.
        dataSaveThread = new Thread(new SaveSwingDataTask(this, userSwingDataBean));
        dataSaveThread.start();
    }

    public void broadcastUserSwingData(int swingNo){

        Log.v(TAG, "broadcastUserSwingData  Swing No" + swingNo);
        // The "swingData" extra carries the swing number, not the samples.
        Intent broadCastIntent = new Intent("Swing-Data-Post");
        broadCastIntent.putExtra("swingData", swingNo);
        context.sendBroadcast(broadCastIntent);

    }

    /**
     * Starts StatisticsCalculationService with the swing number as its only extra.
     */
    public void startStatisticsCalculation(int swingNo) {
        Intent statService = new Intent(context, StatisticsCalculationService.class);
        statService.putExtra("swingNo", swingNo);
        context.startService(statService);

        Log.v(TAG, "startStatisticsCalculation " + swingNo);

    }


    /**
     * Starts a swing only after the previous one ended; a repeated start without a stop just logs
     * and leaves the counters alone. The new number is the stored counter plus one, with 0 bumped
     * to 1, so a stored -1 yields swing 1. For example, stored 7 and swingCounter 3 give
     * swingCounter 4, then 8 after the alignment below.
     */
    public void starTest(){

        if (ballEnded) {

            application.setSwingStartTime(System.currentTimeMillis());
            sendStopMessageToLandingScreen(START_TEST_FLAG);
            adjustmentMode = 0;
            Log.v(TAG, "swingCounter " + swingCounter);
            swingCounter++;
            int swingNo = application.getCounterSwingSP() + 1;
            if(swingNo == 0){
                swingNo ++;
            }
            Log.v(TAG, "Swing No. from app class:" + application.getCounterSwingSP() + "Swing No. :" + swingNo);
            // Keep the in-memory counter in line with the stored swing number
            if (swingNo != swingCounter) {
                Log.i(TAG, " In If part swingCounter " + swingCounter + " swing No " + swingNo);
                swingCounter = swingNo;
            }

            application.setCounterSwingSP(swingNo);
            Log.v(TAG, "Setting Swing no " +application.getCounterSwingSP() );

            // Clearing the baselines makes each sensor's first gap equal its raw timestamp,
            // matching the raw value the adjusters keep for the first sample.
            lastAcclTimestamp = 0;
            lastGyroTimestamp = 0;
            lastGravityTimestamp = 0;

        } else {
            Log.v(TAG, "swing hasballEnded false");
        }
        // Set even when no new swing was started, so the flag stays false until stopTest.
        ballEnded = false;
    }


    /**
     * Picks the transport by the stored wear choice, compared ignoring case; any other choice, or
     * a missing client or service, sends nothing. The Samsung path sends the two words joined as
     * "inAppenable".
     */
    public void sendInAppMsgToWear() {
        /* in-app purchase code:
         * notify the paired watch */

        if(null != application.getWearChoice()) {

            if (application.getWearChoice().equalsIgnoreCase("Android Wear")) {
                if (application.getmGoogleApiClient() != null) {
                    new SendMessage("inApp", "enable", application.getmGoogleApiClient());
                }
            }

            else if (application.getWearChoice().equalsIgnoreCase("Samsung Gear")) {
                if (application.getSamsungListenerService() != null) {
                    application.getSamsungListenerService().sendData("inApp".concat("enable"));
                }
            }

        }
    }

    /**
     * Expects tab-separated fields: a leading field that is skipped, the club name, then latitude
     * and longitude. Commas become dots first because Double.parseDouble accepts only a dot, so
     * "X\tDriver\t12,5\t77,25" yields club "Driver", 12.5 and 77.25; a comma inside the club name
     * is changed too.
     */
    private void parseStopMessage(String msg){

        if(msg.indexOf(',') != -1){
            msg = msg.replace(",", ".");
        }

        // StringTokenizer skips empty fields, so consecutive tabs count as one separator.
        StringTokenizer tokens = new StringTokenizer(msg, TAB_DELIMITER);

        // Reset first, so a message without usable coordinates does not keep the previous swing's
        // pair.
        stopLat = NO_LOCATION;
        stopLng = NO_LOCATION;

        // With fewer than two fields the club name is taken from character 18 onward, so such a
        // message must be at least 18 characters long.
        if (tokens.countTokens() < 2){
            clubName = msg.substring(18);
        }
        else{
            tokens.nextToken();
            // Club name
            clubName = tokens.nextToken();

            try {

                // If either coordinate is missing or fails to parse, stopLat and stopLng stay
                // NO_LOCATION.
                double lat = Double.parseDouble(tokens.nextToken());
                double lng = Double.parseDouble(tokens.nextToken());
                stopLat = lat;
                stopLng = lng;

            } catch (NumberFormatException nfe){
                Log.v(TAG, Log.getStackTraceString(nfe));
            } catch (NoSuchElementException nse){
                Log.v(TAG, Log.getStackTraceString(nse));
            }
        }

        Log.v(TAG, "parseStopMessage " + stopLat + " , " + stopLng);
    }


    /**
     * Handles the watch's stop message: records club and coordinates, marks the ball as ended so
     * the next starTest can run, and counts as one of the four callbacks.
     */
    public void stopTest(String msg){

        parseStopMessage(msg);
        Log.i(TAG, "Stop-Test-Clicked club=> " + clubName);

        ballEnded = true;
        // Records the running swing count as a Crashlytics custom key, which is attached to later
        // crash reports.
        Crashlytics.setInt("swings", swingCounter);

        sensorCallbackCount++;

        // This uses >= while executePostReceivingAllSensorData uses >, so the watch is told about in-app purchase
        // one swing before saving stops.
        if(!Util.isGamingModeEnabled(application) && swingCounter >= application.getMaxAllowedSwingsFromSP()){
            sendInAppMsgToWear();
        }


        if (sensorCallbackCount == SENSOR_COUNT_LIMIT) {
            executePostReceivingAllSensorData();
        }
    }


    // For Game mode flag
    public double refreshYards(String msg) {

        // Returns the distance in yards from the watch's position to the current hole's green.
        // After the first field, the next two are parsed with the device locale's NumberFormat, so
        // "12,5" reads as 12.5 where the comma is the decimal mark; fewer than three fields throws
        // NoSuchElementException out of this method.
        StringTokenizer tokens = new StringTokenizer(msg, TAB_DELIMITER);


        NumberFormat nf = NumberFormat.getInstance(application.getResources()
                .getConfiguration().locale);

        // Skip the first token
        tokens.nextToken();

        // latitude, longitude
        double latitude = NO_LOCATION, longitude = NO_LOCATION;
        try {
            // A ParseException on the longitude leaves an already parsed latitude in place, and
            // the check below then replaces both with the phone's location.
            latitude = nf.parse(tokens.nextToken())
                    .doubleValue();
            longitude = nf.parse(tokens.nextToken())
                    .doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Without a location from the watch, use the phone's last known location
        if (latitude == NO_LOCATION || longitude == NO_LOCATION) {
            Location location = Util.getLastKnownLocation(application);
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        }

        Log.v(TAG, "GAME_MODE_REFRESH_YARDS " + latitude + " , " + longitude);
        // The green's coordinates come from the database for the application's current hole id.
        LatLng latLng = swingDataHandler.getGreenLatLng(application.getHoleID());

        float[] distance = new float[1];


        // distanceBetween writes the metres between the two points into distance[0].
        Location.distanceBetween(latitude, longitude,
                latLng.latitude, latLng.longitude,
                distance);


        // meters to yards
        double yards = distance[0] * JpctUtil.MTR2YARD;


        return yards;
    }



    /**
     * Each sensor-list handler starts from a fresh list and a cleared first-sample flag, hands the
     * raw events to its task on a new thread, and counts itself toward the four callbacks without
     * waiting for that thread.
     */
    public void parseGyroSensorList(ArrayList<SensorEventBean> sensorEventBeans) {
        gyroData = new ArrayList<>();
        gyroSampleCount = 0;
        gyroThread = new Thread(new GyroParseTask(this, sensorEventBeans));
        gyroThread.start();
        sensorCallbackCount++;
        Log.v(TAG, "sensor-data-gyro " + sensorCallbackCount);

        if (sensorCallbackCount == SENSOR_COUNT_LIMIT) {
            Log.v(TAG, "gyro counterSensor = " + sensorCallbackCount);
            executePostReceivingAllSensorData();
        }

    }


    /**
     * A null list still counts as a callback but starts no thread and leaves gravityData
     * untouched, which sends the finishing step to its fallback.
     */
    public void parseGravitySensorList(ArrayList<SensorEventBean> sensorEventBeans) {

        if(null != sensorEventBeans) {
            gravityData = new ArrayList<>();
            gravitySampleCount = 0;

            Log.v(TAG, "Gravity list Phone  = " + sensorEventBeans.size() + " time " + System.currentTimeMillis());
            gravityThread = new Thread(new GravityParseTask(this, sensorEventBeans));
            gravityThread.start();
        }
        sensorCallbackCount++;
        Log.v(TAG, "sensor-data-gravity " + sensorCallbackCount);

        if (sensorCallbackCount == SENSOR_COUNT_LIMIT) {
            Log.v(TAG, "sensor-data-gravity counterSensor = " + sensorCallbackCount);
            executePostReceivingAllSensorData();
        }

    }


    /**
     * Same steps as the gyroscope handler, for the accelerometer list.
     */
    public void parseAcclSensorList(ArrayList<SensorEventBean> sensorEventBeans) {

        accelData = new ArrayList<>();
        acclSampleCount = 0;
        acclThread = new Thread(new AcclParseTask(this, sensorEventBeans));
        acclThread.start();
        sensorCallbackCount++;

        Log.v(TAG, "sensor-data-linear " + sensorCallbackCount);
        if (sensorCallbackCount == SENSOR_COUNT_LIMIT) {
            Log.v(TAG, "linear counterSensor = " + sensorCallbackCount);
            executePostReceivingAllSensorData();
        }

    }



    /**
     * Joins each thread that was ever started, skipping null ones. An interruption stops the
     * waiting for the remaining threads and is only logged.
     */
    void waitForSensorThreads() {
        Log.v(TAG, "waitForThreads");
        try {
            if (gyroThread != null)
                gyroThread.join();
            if (acclThread != null)
                acclThread.join();
            if (gravityThread != null)
                gravityThread.join();
        } catch (InterruptedException interruptedException) {
            Log.d(TAG, Log.getStackTraceString(interruptedException));
        }
    }



    /**
     * Combines this phone's manufacturer, OS release, model and app version with the watch details
     * into MetaData, stores it locally and sends it by PUT on the AsyncTask thread pool. If the
     * package lookup fails, nothing is stored or sent.
     */
    public void updateDeviceInfo(String deviceInfo) {
        Gson gson = new Gson();
        try {
            PackageInfo pinfo = context
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);

            DeviceInfo appInfo = new DeviceInfo(android.os.Build.MANUFACTURER,
                    android.os.Build.VERSION.RELEASE, "android",
                    android.os.Build.MODEL, pinfo.versionName);

            DeviceInfo watchInfo = null;

            // The split is capped at five parts, so a fifth field keeps any further commas.
            // "a,b,c,d" gives four fields and a null fifth, while three or fewer parts leave
            // watchInfo null.
            String info[] = deviceInfo.split(",", 5);
            if (info.length == 4) {
                watchInfo = new DeviceInfo(info[0], info[1], info[2], info[3],
                        null);
            } else if (info.length == 5) {
                watchInfo = new DeviceInfo(info[0], info[1], info[2], info[3],
                        info[4]);
            }

            MetaData metaData = new MetaData(appInfo, watchInfo);
            String metaDataStr = gson.toJson(metaData);

            Util.saveDeviceInfoMeta(context, metaData);

            Log.v(TAG, "deviceInfo metadat => " + metaDataStr);

            new DeviceInfoUpdateTask().executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    new String[]{Util.PUT_DEVICE_INFO_UPDATE_URL, metaDataStr});
        } catch (PackageManager.NameNotFoundException e) {
        }

    }

    /**
     * Raw AsyncTask: doInBackground sends the PUT off the main thread, and onPostExecute records
     * the outcome in preferences on the main thread.
     */
    class DeviceInfoUpdateTask extends AsyncTask {

        private DeviceInfoUpdateTask() {
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast holds because executeOnExecutor received a String[] as its varargs array,
            // so params is that same array.
            return runDeviceInfoUpdate((String[]) params);
        }

        protected void onPostExecute(Object result) {
            onDeviceInfoUpdated((String) result);
        }


        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String runDeviceInfoUpdate(String... params) {
            Log.i(TAG, "doInBackground DeviceInfoUpdateAsyncTask");
            String editprofile = putDeviceInfoUpdate(params[0], params[1]);
            return editprofile;
        }

        /**
         * Dismisses the shared progress dialog first. When Util.isErrorCode reports an error the
         * stored flag is left as it was; otherwise HTTP 200 stores true and any other status
         * stores false.
         */
        protected void onDeviceInfoUpdated(String jsonResponse) {
            Util.dismissProgressDialog();
            if (!Util.isErrorCode(jsonResponse)) {
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    Log.v(TAG, "doDeviceInfoUpdateCall successfully updated");
                    setWearDeviceInfoUpdatedOnServer(true);

                } else {
                    setWearDeviceInfoUpdatedOnServer(false);
                    Log.v(TAG, "doDeviceInfoUpdateCall failed to update");
                }
            }
        }
    }

    /**
     * Opens an HTTPS PUT with the JSON body via NetworkRequestCallUtil and returns the response
     * text for the status read here. If reading the status throws IOException, responseCode keeps
     * its previous value.
     */
    private String putDeviceInfoUpdate(String url, String jsonRequest) {

        HttpURLConnection urlConnection = NetworkRequestCallUtil
                .createHttpsPutURLConnection(url, context, jsonRequest, true);
        try {
            responseCode = urlConnection.getResponseCode();
            Log.v(TAG, "doDeviceInfoUpdateCall PUT req " + url);
            Log.v(TAG, "doDeviceInfoUpdateCall Status Code " + responseCode);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return NetworkRequestCallUtil.getResponseFromHttpURLConnection(responseCode,
                urlConnection);
    }

    /**
     * Stored under "wearInfoPref" in the "wearChoice" preferences; apply writes asynchronously.
     */
    public void setWearDeviceInfoUpdatedOnServer(boolean flag){
        SharedPreferences sharedPreferences = context.getSharedPreferences("wearChoice", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Log.v(TAG, "setWearDeviceInfoUpdatedOnServer:" + flag);
        editor.putBoolean("wearInfoPref", flag);
        editor.apply();
    }

    /**
     * Reports false when the flag was never stored.
     */
    public boolean isWearDeviceInfoUpdatedOnServer(){

        boolean flag = false;

        SharedPreferences sharedPreferences = context.getSharedPreferences("wearChoice", 0);
        if (sharedPreferences != null && sharedPreferences.contains("wearInfoPref")){
            flag = sharedPreferences.getBoolean("wearInfoPref", false);
        }
        return flag;
    }


    /**
     * Uses notification id 5, so posting again replaces the earlier notice, and setAutoCancel
     * removes it when tapped.
     */
    @SuppressWarnings("deprecation")
    public void showNotificationForLogin() {

        Notification notification =
                new NotificationCompat.Builder(context)
                        .setContentTitle(context.getResources().getString(R.string.app_name))
                        .setContentText(context.getResources().getString(R.string.logut_user))
                        .setSmallIcon(R.drawable.notification_icon)
                        .setAutoCancel(true)
                        .build();

        NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(context);

        notificationManager.notify(5, notification);
    }

    /**
     * A null location leaves the previous pair, or -500, in place.
     */
    public void setLastKnowLocationData(Location location) {
        if (location != null) {
            lastKnownLat = location.getLatitude();
            lastKnownLng = location.getLongitude();
        }
    }




}
