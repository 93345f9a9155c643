/*
 * Computes statistics for one stored swing and hands the result to the rest of the app.
 * onStartCommand takes the swing number from the "swingNo" extra, or from the application's stored
 * counter, and queues statisticsCalculation. That method loads the profile, reads the swing record
 * and its club from the swing database, builds a JpctAlgorithm and calls updateJoints while the
 * running flag holds. Code outside the instance reaches golfStat, running and resultSent through
 * the static accessors. finishCalculation saves golfStat, so golfStat must be set first; it then
 * broadcasts a stop message, may send the score to a watch, and stops the service.
 */
package com.pellevel.golf.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.google.gson.Gson;
import com.pellevel.golf.application.PellevelApplication;
import com.pellevel.golf.database.UserSwingDataHandler;
import com.pellevel.golf.jpct.JpctAlgorithm;
import com.pellevel.golf.model.ClubModel;
import com.pellevel.golf.model.ProfileModel;
import com.pellevel.golf.model.UserGolfStat;
import com.pellevel.golf.model.UserSwingDataBean;
import com.pellevel.golf.util.Util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import unnamed.StatisticsListener;

public class StatisticsCalculationService extends Service {

    private JpctAlgorithm algorithm;
    private Context context;
    private String logTag = StatisticsCalculationService.class.getCanonicalName();
    /**
     * Loop flag for statisticsCalculation, set true before each calculation and cleared through
     * setRunning; it is read on the serial executor's thread.
     */
    private boolean running;
    private ClubModel club;
    private UserGolfStat golfStat;
    private PellevelApplication application;
    private UserSwingDataHandler swingDataHandler;
    /**
     * Overwritten by every start command and again when a queued calculation begins, so
     * saveAndSendStats and sendStopBroadcast tag their output with the last number set.
     */
    private int currentSwingNo;
    private int retryCount = 0;
    private boolean resultSent;
    private GoogleApiClient apiClient;
    /**
     * Stays null until a stored profile is found, and loadProfileData never clears it, so a
     * profile loaded once is reused by later swings.
     */
    private HashMap<String, String> profileData;
    private boolean pending;


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only works through start commands.
        return null;
    }

    public StatisticsCalculationService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent queues nothing, so no calculation runs for that start.
        if (intent != null) {
            if ((intent.getExtras() != null) && intent.hasExtra("swingNo")) {
                currentSwingNo = intent.getExtras().getInt("swingNo");
                Log.v(logTag, "onStartCommand " + currentSwingNo);
            } else {

                // With no "swingNo" extra the application's stored swing counter is used;
                // application is already set because onCreate runs before the first start command.
                currentSwingNo = application.getCounterSwingSP();

            }

            // The calculation runs off the main thread, one swing at a time.
            final int swingNo = currentSwingNo;
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    statisticsCalculation(swingNo);
                }
            });
        }

        // If the process is killed, the system restarts the service and redelivers the last
        // intent, so that swing is calculated again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = (PellevelApplication) getApplication();
        apiClient = application.getmGoogleApiClient();
        swingDataHandler = application.getUserSwingDataHandler();
        context = getApplicationContext();
        Log.v(logTag, "onCreate StatisticsCalculationService");
    }


    public void statisticsCalculation(int currentSwingNo) {
        // A start command that came in meanwhile may have set another swing number.
        this.currentSwingNo = currentSwingNo;
        loadProfileData();
        try {
            // When the database check fails, the application rebuilds its handler and the new one
            // is fetched; saveAndSendStats repeats the same check.
            if (!swingDataHandler.checkDataBase(application)) {

                application.setUserSwingDataHandler(getApplication());
                swingDataHandler = application.getUserSwingDataHandler();
            }
            UserSwingDataBean swingDataBean = swingDataHandler.retrieveSensorData(application.getEmailIdSP(), currentSwingNo);
            // The club is looked up by the club name stored with the swing and supplies the loft
            // angle the algorithm uses.
            club = swingDataHandler.getParticularClub(application.getEmailIdSP(), swingDataBean.getClubName());

            Log.v(logTag, " ClubAngle " + club.getLoftAngle());
            Log.i(logTag, "In statisticsCalculation");
            // Set before the algorithm is built, so a clear made during construction or initData
            // is not overwritten and the loop below never starts.
            running = true;
            algorithm = new JpctAlgorithm(new StatisticsListener(this), swingDataBean, club);

            if (profileData != null) {
                Log.v(logTag, "taking profile data");
                algorithm.setProfileData(profileData);
            }
            algorithm.initJoints();
            Log.v(logTag, "initData " + currentSwingNo);
            // A return of -1 skips the update loop entirely.
            int currentAccIndex = algorithm.initData(currentSwingNo);
            Log.v(logTag, "Back Index Called : " + currentAccIndex);
            // Runs until the listener clears the running flag
            while (running && currentAccIndex != -1) {
                algorithm.updateJoints();
            }
        } catch (Exception e) {
            // Any failure, such as a missing swing record, still sends the stop broadcast so
            // receivers are not left waiting.
            Log.d(logTag, Log.getStackTraceString(e));
            sendStopBroadcast();
        }

    }

    /**
     * Reads the "Profile_data" JSON string from the private "Profile" preferences, parses it with
     * Gson and copies the fields into profileData. The profile's hand type is stored under
     * "armType". Weight is added only when non-null; the other keys are put even when their value
     * is null.
     */
    private void loadProfileData() {
        String profileDataStr;
        Util.settings = context.getSharedPreferences("Profile", 0);
        if (Util.settings != null) {
            if (Util.settings.contains("Profile_data")) {
                profileDataStr = Util.settings.getString("Profile_data", null);
                if (profileDataStr != null) {
                    Gson gson = new Gson();
                    ProfileModel profileModel = gson.fromJson(profileDataStr, ProfileModel.class);
                    profileData = new HashMap<>();
                    profileData.put("armLength", profileModel.getArmLength());
                    profileData.put("height", profileModel.getHeight());
                    String weight = profileModel.getWeight();
                    if (weight != null) {
                        profileData.put("weight", weight);
                    }
                    profileData.put("styleOfBowling", profileModel.getStyleOfBowling());
                    profileData.put("armType", profileModel.getHandType());
                }
            }
        }
    }

    /**
     * Static entry point used from outside the instance to save and report the finished stat.
     */
    public static void finishCalculation(StatisticsCalculationService statisticsCalculationService) {
        statisticsCalculationService.saveAndSendStats();

    }

    /**
     * Tags golfStat with the swing number and user, adds its calories to the total, saves it,
     * records its swing number as the server counter, broadcasts stop, then reports the score. For
     * example, a slam score of 2 with a swing speed of 87.6 gives "Score-res:#88*0", and any
     * negative slam score gives "Score-res:#-1*-1".
     */
    private void saveAndSendStats() {
        Log.v(logTag, "Put stats  key " + currentSwingNo);
        golfStat.setSwingNo(currentSwingNo);
        golfStat.setUserName(application.getEmailIdSP());
        application.saveTotalCalorie(golfStat.getCalories());
        if (!swingDataHandler.checkDataBase(application)) {

            application.setUserSwingDataHandler(context);
            swingDataHandler = application.getUserSwingDataHandler();
        }

        swingDataHandler.saveStatisticsData(application.getEmailIdSP(), golfStat);
        application.setCounterServerCalSwingSP(golfStat.getSwingNo());

        sendStopBroadcast();
        String message;

        if (golfStat.getSlamScore() >= 0) {
            message = "Score-res:#" + Math.round(golfStat.getSwingSpeed()) + "*0";
        } else {
            message = "Score-res:#-1*-1";
        }

        // The score is sent only when the "scoreFeedback" default preference is true; it defaults
        // to false.
        boolean sendWearResponse = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("scoreFeedback", false);
        Log.v(logTag, "sendWearResponse " + sendWearResponse);
        if (sendWearResponse) {
            // The wear choice is compared ignoring case; any other value sends nothing.
            if (application.getWearChoice() != null) {
                if (application.getWearChoice().equalsIgnoreCase("Android Wear")) {
                    sendScoreToWear(message);
                } else if (application.getWearChoice().equalsIgnoreCase("Samsung Gear")) {
                    sendLocalBroadcastResponse(message);
                }

            }
        }

        // stopSelf() is called without a start id, so it stops the service even if further start
        // commands have arrived.
        stopSelf();
    }

    /**
     * Sent with the global sendBroadcast under action "Start-Test-Message". The calories come from
     * golfStat when it is set, otherwise 0.0.
     */
    private void sendStopBroadcast() {
        Intent stopintent = new Intent("Start-Test-Message");
        stopintent.putExtra("message", "Stop-test");
        stopintent.putExtra("swingCounter", currentSwingNo);
        if (golfStat != null) {
            stopintent.putExtra("calorieFromSensor", golfStat.getCalories());
        } else {
            stopintent.putExtra("calorieFromSensor", 0.0);
        }
        Log.v(logTag, "StopmessagetoLandingpage" + " Swing Counter " + currentSwingNo);

        sendBroadcast(stopintent);

    }

    private void sendScoreToWear(String message) {
        Log.v(logTag, "response starting async to send response");
        // Runs on the thread pool because the node lookup below blocks on await().
        new ScoreResponseTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{message});

    }

    /**
     * Queries connected nodes only while the API client is connected and sends only when exactly
     * one node is found; with zero or several nodes nothing is sent.
     */
    private void sendScoreToWearNodes(String message) {

        List<Node> connectedNodes = new ArrayList<>();
        Log.v(logTag, "sendScoreResponseToWear() mgoogleapi client" + apiClient.isConnected());

        if (apiClient.isConnected()) {
            connectedNodes = Wearable.NodeApi.getConnectedNodes(apiClient).await().getNodes();
        }

        if ((connectedNodes != null) && (connectedNodes.size() == 1)) {
            Log.i(logTag, "Connected node status ");
            new WearMessageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{message});

        }
    }

    /**
     * Blocks on await(), so it must run off the main thread; the set drops duplicate node ids.
     */
    private Collection<String> getConnectedNodeIds() {

        HashSet<String> results = new HashSet<String>();

        Log.i("GetNodes : ", " 111");
        NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(apiClient).await();
        Log.i("GetNodes : ", " 112 ");
        for (Node node : nodes.getNodes()) {
            Log.i("GetNodes : "," "+ node);
            Log.i("Node id :"," "+"1112"+ node.getId());
            results.add(node.getId());
        }

        return results;
    }


    public static UserGolfStat getGolfStat(StatisticsCalculationService statisticsCalculationService) {
        return statisticsCalculationService.golfStat;
    }

    public static UserGolfStat setGolfStat(StatisticsCalculationService statisticsCalculationService, UserGolfStat golfStat) {
        statisticsCalculationService.golfStat = golfStat;
        return golfStat;
    }

    public static boolean setResultSent(StatisticsCalculationService statisticsCalculationService, boolean resultSent) {
        statisticsCalculationService.resultSent = resultSent;
        return resultSent;
    }

    public static boolean setRunning(StatisticsCalculationService statisticsCalculationService, boolean running) {
        statisticsCalculationService.running = running;
        return running;
    }

    public static String getLogTag(StatisticsCalculationService service) {
        return service.logTag;
    }

    /**
     * A LocalBroadcastManager broadcast reaches only receivers in this process. It uses
     * ACTION_SEND, the marker "responseMessage" and the score in "messageData".
     */
    private void sendLocalBroadcastResponse(String message) {


        Intent messageIntent = new Intent();
        messageIntent.setAction(Intent.ACTION_SEND);
        messageIntent.putExtra("message", "responseMessage");
        messageIntent.putExtra("messageData", message);
        Log.v(logTag, "Responsemsg:" + message);

        LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);

    }

    /**
     * A raw AsyncTask; the cast to String[] works because executeOnExecutor is given a String
     * array as its varargs.
     */
    private class ScoreResponseTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            return runScoreResponse((String[]) objects);
        }

        protected String runScoreResponse(String... postValues) {
            sendScoreToWearNodes(postValues[0]);

            return null;

        }
    }

    /**
     * Looks up node ids again and calls sendMessage for each one, with the score string as the
     * message path and no payload.
     */
    private class WearMessageTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            return sendToNodes((String[]) objects);
        }

        protected Void sendToNodes(String... params) {

            String data = params[0];

            Log.i(getLogTag(StatisticsCalculationService.this), "response Data to be sent " + data);
            for (String node : getConnectedNodeIds()) {
                Wearable.MessageApi.sendMessage(apiClient, node, data, null);
                Log.i(getLogTag(StatisticsCalculationService.this), "response Data sent successfully");
            }
            return null;
        }
    }


}
