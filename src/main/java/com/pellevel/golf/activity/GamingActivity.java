/*
 * Runs the watch's gaming screen: a swipeable set of pages, a capture button that starts or stops
 * motion-sensor capture, and a club button that leaves for club selection. onCreate builds the
 * pager and its indicator, registers the peer-status receiver, paints the button from the
 * application's running flag and start/stop state, connects a Wearable GoogleApiClient and
 * prepares a screen wake lock. A tap on the idle button hands off to StartCaptureTask, while
 * initiateSensorService starts the accelerometer and gyroscope services and stopDataCapture
 * broadcasts STOP_EVENT locally. Both keep the application's sensor flag and start/stop state in
 * step with the button and read the profile's autostart-feedback setting from JSON.
 */
package com.pellevel.golf.activity;

import android.app.Activity;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.pellevel.golf.R;
import com.pellevel.golf.adapter.GamingFragmentAdapter;
import com.pellevel.golf.application.PellevelWearApplication;
import com.pellevel.golf.service.AccelerometerService;
import com.pellevel.golf.service.GyroscopeService;
import com.pellevel.golf.util.Util;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AutoStartReceiver;
import unnamed.GamingResultReceiver;
import unnamed.LogOutEventReceiver;
import unnamed.PeerConnectionReceiver;
import unnamed.StartCaptureTask;
import unnamed.TestMessageSendTask;
import unnamed.WearPhoneStatusTask;

/**
 * Main gaming UI Activity for Pellevel App.
 */
public class GamingActivity extends FragmentActivity implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        NodeApi.NodeListener {
    private final String logTag = GamingActivity.class.getSimpleName();
    // Ui Widgets of the Gaming Activity
    private LinearLayout captureButtonLayout;
    private LinearLayout clubButtonLayout;
    private TextView statusText;
    private TextView clubNameText;
    // Adapter Object used by View Pager to manage multiple gaming UI
    private FragmentPagerAdapter pagerAdapter;
    private ImageView captureIcon;
    private PeerConnectionReceiver peerStatusReceiver;
    private GoogleApiClient apiClient;

    /**
     * startLabel is the text shown while idle (capture_mode_button_text); onClick compares the
     * status text with it to decide between starting and stopping, so the idle text set elsewhere
     * in this class must come from the same resource.
     */
    private String startLabel;
    private String stopLabel;
    /**
     * Set to this in onCreate; onDestroy uses it to get the LocalBroadcastManager.
     */
    private GamingActivity gamingActivity;
    private PellevelWearApplication app;
    /**
     * Created in onCreate, acquired by initiateSensorService and released by stopDataCapture or
     * onDestroy; every acquire and release is guarded by isHeld, so a second start does not take
     * the lock twice and a stop never releases a lock that is not held, which would throw.
     */
    private PowerManager.WakeLock wakeLock;
    private GamingResultReceiver gamingResultReceiver;
    /**
     * Holds the most recently created instance, assigned in onCreate.
     */
    public static Activity activity;
    /**
     * Static, so the value is shared by every instance; set true when the sensor services start
     * and false on stop.
     */
    private static boolean sensorRunning = false;
    private final int ACTIVE_STATE = 1;


    public List<Node> connectedNodes;

    /**
     * Static accessors that let code outside the class reach a given instance's private API
     * client, login notification and capture-button refresh.
     */
    public static GoogleApiClient getApiClient(GamingActivity activity) { return activity.apiClient; }
    public static void showLoginNotification(GamingActivity activity, String text) { activity.showLoginNotification(text); }
    public static void refreshCaptureUi(GamingActivity activity) { activity.updateUiForDataCapture(); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gaming);
        app = (PellevelWearApplication) getApplication();
        activity = this;
        // Built here but only registered between onResume and onPause, on the local broadcast
        // manager for "gamingactivity_result".
        gamingResultReceiver = new GamingResultReceiver(this, null);
        ViewPager mPager = (ViewPager) findViewById(R.id.viewPager);
        captureButtonLayout = (LinearLayout) findViewById(R.id.capture_main_button_layout);
        statusText = (TextView) findViewById(R.id.capture_button_status_text);
        clubNameText = (TextView) findViewById(R.id.club_type_name_text);

        clubButtonLayout = (LinearLayout) findViewById(R.id.club_selection_button);
        captureIcon = (ImageView) findViewById(R.id.capture_state_button_icon);
        startLabel = getResources().getString(R.string.capture_mode_button_text);
        stopLabel = getResources().getString(R.string.start_button_text);

        gamingActivity = this;

        //PagerAdapter class to handle the multiple UIs of GAMING activity
        pagerAdapter = new GamingFragmentAdapter(getSupportFragmentManager());
        //instantiate the view pager object
        mPager.setAdapter(pagerAdapter);
        CirclePageIndicator indic = (CirclePageIndicator) findViewById(R.id.indicator);

        // Opaque black background with opaque white fill for the current page's circle (ARGB
        // values).
        indic.setBackground(new ColorDrawable(0xff000000));
        indic.setFillColor(0xffffffff);
        //assign view pager object to the CirclePageIndicator object to display page indicators
        indic.setViewPager(mPager);

        //register the broadcast receiver for watch phone connection status
        registerPeerConnectionReceiver();
        // Paints the capture button from the application's saved flag and state, so a recreated
        // screen still shows a capture that is running.
        updateUiForDataCapture();
        //if not done google api will not get connected
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        //connect to the google play services here to initiate communication between wearable and hand held
        apiClient.connect();
        // Names of 12 or more characters are cut to their first 12 and given "..": a 15-character
        // name shows as 12 characters plus "..", and a name of exactly 12 also gets the "..".
        if (Util.clubName(app.getClubName()).length() >= 12) {
            clubNameText.setText(getClubSubstring(Util.clubName(app.getClubName()), 12) + "..");
        } else {
            clubNameText.setText(Util.clubName(app.getClubName()));
        }
        // Reports this screen to analytics under the class's simple name.
        Util.sendGoogleAnalyticsTrackerInfo(this, logTag);

        /*
         * Wake the device and light up the screen while motion sensor data is captured.
         */
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP,
                "Capture-Sensor-Data");

        // Both buttons share onClick, which tells them apart by view id.
        clubButtonLayout.setOnClickListener(this);
        captureButtonLayout.setOnClickListener(this);

    }


    /**
     * Rebuilds the button from the application rather than from local fields. While the sensor
     * service flag is set it shows the running label and stop icon on red, switching to the
     * address text on blue when the saved state is "address_state"; any other state, including
     * null or "start_state", keeps the red look. When the flag is clear it shows the idle label
     * and the play icon on red.
     */
    private void updateUiForDataCapture() {
        Log.v(logTag, "updateUIForDataCapture : ");
        if (app.isSensorServiceRunning()) {
            statusText.setText(getResources().getString(R.string.start_button_text));
            captureIcon.setImageDrawable(getResources().getDrawable(R.drawable.stop_icon));
            captureButtonLayout.setBackground(getResources().getDrawable(R.color.capture_main_button_red));
            // "address_state" is the state initiateSensorService saves when autostart feedback is
            // enabled.
            String state = app.getStartStopState();
            if (state != null) {
                switch (state) {
                    case "address_state":
                        statusText.setText(getResources().getString(R.string.address_ui_text));
                        captureButtonLayout.setBackground(getResources().getDrawable(R.color.capture_main_button_blue));
                        break;
                }
            }
        } else {
            statusText.setText(getResources().getString(R.string.capture_mode_button_text));
            captureIcon.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_media_play));
            captureButtonLayout.setBackground(getResources().getDrawable(R.color.capture_main_button_red));
        }

    }

    /**
     * Listener for different View Click Events
     *
     * @param view View that is clicked
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.capture_main_button_layout:
                // The idle label means nothing is running, so a tap starts capture; any other
                // text, running or address, stops it.
                if (statusText.getText().toString().equals(startLabel)) {
                    // Runs on the shared thread pool, so it does not wait behind other AsyncTasks
                    // on the default serial executor.
                    new StartCaptureTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    stopDataCapture();
                }
                break;
            case R.id.club_selection_button:
                Bundle b = new Bundle();
                Intent i = new Intent(this, ClubSelectionActivity.class);
                b.putInt("mode", 1);
                i.putExtras(b);
                startActivity(i);
                // Finishing removes this screen from the back stack, so leaving club selection
                // does not return here.
                finish();
                break;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.v(logTag, "onStop");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.v(logTag, "onResume : ");
        // logOutReceiver and autoStartReceiver are registered on every resume; logOutReceiver and
        // gamingResultReceiver are unregistered in onPause.
        LocalBroadcastManager.getInstance(this).registerReceiver(logOutReceiver, new IntentFilter(
                "Log out event"));
        LocalBroadcastManager.getInstance(this).registerReceiver(autoStartReceiver, new IntentFilter(
                "com.pellevel.golf.autostart"));
        // Re-checks the watch-phone link on every resume, off the main thread.
        checkWearPhoneStatus();
        LocalBroadcastManager.getInstance(this).registerReceiver(gamingResultReceiver, new IntentFilter(
                "gamingactivity_result"));
    }

    private void checkWearPhoneStatus() {
        Log.v(logTag, "checkWearPhoneStatus");
        new WearPhoneStatusTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Does the same as the club-button branch of onClick: opens club selection with mode 1 and
     * finishes this screen.
     */
    public void navgationToClubs(View v) {
        Intent i = new Intent(this, ClubSelectionActivity.class);
        Bundle b = new Bundle();
        b.putInt("mode", 1);
        i.putExtras(b);
        startActivity(i);
        finish();
    }


    /**
     * Acquires the wake lock, then starts the accelerometer and gyroscope services with the same
     * "Current_Time" extra, which lies 20 seconds ahead. It then paints the button and saves the
     * start/stop state according to the autostart-feedback setting, marks the application as
     * running, and sends a start test message only when autostart feedback is off.
     */
    public void initiateSensorService() {
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        Date currentDate = new Date();
        Log.v(logTag, "timer Current date " + currentDate.getTime());
        // Adds 20000 ms to the current time: a clock reading of 1,000,000 ms becomes 1,020,000 ms,
        // and that value goes to both services.
        currentDate.setTime(currentDate.getTime() + 20000);
        Log.v(logTag, " After adding 20000 Current date " + currentDate.getTime() + " date string " + currentDate.toString());
        Intent intent = new Intent(this, AccelerometerService.class);
        intent.putExtra("Current_Time", currentDate.getTime());
        this.startService(intent);

        intent = new Intent(this, GyroscopeService.class);
        intent.putExtra("Current_Time", currentDate.getTime());
        this.startService(intent);
        sensorRunning = true;
        if (isAutostartFeedbackEnabled()) {
            statusText.setText(getResources().getString(R.string.address_ui_text));
            captureIcon.setImageDrawable(getResources().getDrawable(R.drawable.stop_icon));
            captureButtonLayout.setBackground(getResources().getDrawable(R.color.capture_main_button_blue));
            app.setStartStopState("address_state");
        } else {
            statusText.setText(getResources().getString(R.string.start_button_text));
            captureIcon.setImageDrawable(getResources().getDrawable(R.drawable.stop_icon));
            captureButtonLayout.setBackground(getResources().getDrawable(R.color.capture_main_button_red));
            app.setStartStopState("start_state");
        }
        // Set after the start/stop state is saved, so updateUiForDataCapture sees the flag and the
        // matching state together.
        app.setSensorServiceIsRunning(true);
        // Reads the profile again; with autostart feedback off a "Start-Test-Clicked" message goes
        // out on the thread pool.
        if (!isAutostartFeedbackEnabled()) {
            new TestMessageSendTask(this, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "Start-Test-Clicked");
        }
    }


    /**
     * Releases the wake lock if held, resets the button to idle, clears the application's running
     * flag and signals the stop through a local STOP_EVENT broadcast; the sensor services are not
     * stopped directly here. A "Stop-Test-Clicked" message follows only when autostart feedback is
     * off.
     */
    private void stopDataCapture() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        Log.v(logTag, "Stop Button Clicked");
        sensorRunning = false;
        statusText.setText(getResources().getString(R.string.capture_mode_button_text));
        captureIcon.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_media_play));
        captureButtonLayout.setBackground(getResources().getDrawable(R.color.capture_main_button_red));
        app.setSensorServiceIsRunning(false);
        // Sent after the running flag is cleared, so anything reacting to the broadcast already
        // sees capture as stopped.
        broadcastStopEvent();
            if (!isAutostartFeedbackEnabled()) {
                new TestMessageSendTask(this, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "Stop-Test-Clicked");
            }

    }

    /**
     * A LocalBroadcastManager broadcast only reaches receivers registered with it inside this
     * process.
     */
    private void broadcastStopEvent() {
        Intent intent = new Intent("STOP_EVENT");
        intent.putExtra("Service-Stop-Message", "Stop-Sensor-Service");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * No action is taken on connection failure, connection or suspension.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onPeerConnected(Node node) {
    }

    /**
     * Peer changes are only logged here.
     */
    @Override
    public void onPeerDisconnected(Node node) {
        Log.v(logTag, "onPeerDisconnected in Watch side");
    }

    /**
     * Collects the IDs of the connected nodes into a set, so a repeated ID appears once. await()
     * blocks until the result arrives, so this must run off the main thread.
     */
    private Collection<String> getConnectedNodeIds() {
        HashSet<String> results = new HashSet<>();

        NodeApi.GetConnectedNodesResult nodes =
                Wearable.NodeApi.getConnectedNodes(apiClient).await();

        for (Node node : nodes.getNodes()) {
            results.add(node.getId());
        }

        return results;
    }

    /**
     * Displays login notification in the watch
     *
     * @param notificationText Text that needs to be displayed in the cardframe.
     */
    private void showLoginNotification(String notificationText) {
        // Build the notification
        Notification notifBuilder = new NotificationCompat.Builder(this)
                .setContentTitle("Pellevel Login")
                .setContentText(notificationText)
                .setSmallIcon(R.drawable.ic_launcher)
                .build();

        // Get an instance of the NotificationManager service
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // Build the notification and issues it with notification manager.
        notificationManager.notify(1, notifBuilder);
    }

    /**
     * Registers with the context, not the local broadcast manager, for the
     * "Peer-Connection-Status" action; the receiver is kept in peerStatusReceiver so onDestroy can
     * unregister it.
     */
    private void registerPeerConnectionReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Peer-Connection-Status");
        peerStatusReceiver = new PeerConnectionReceiver(this, null);
        this.registerReceiver(peerStatusReceiver, intentFilter);
    }

    private void registerAutoStartReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.pellevel.golf.autostart");
        peerStatusReceiver = new PeerConnectionReceiver(this, null);
        this.registerReceiver(peerStatusReceiver, intentFilter);
    }

    /**
     * Undoes onCreate's setup: unregisters the peer receiver, disconnects the API client, releases
     * the wake lock if held, and removes the autostart receiver from the local broadcast manager.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(logTag, "onDestroy");
        // Pairs with the context registration in onCreate.
        unregisterReceiver(peerStatusReceiver);
        apiClient.disconnect();
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        // autoStartReceiver is registered on the local manager in each onResume.
        if (autoStartReceiver != null) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(gamingActivity);
            localBroadcastManager.unregisterReceiver(autoStartReceiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(logTag, "onPause");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(gamingResultReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(logOutReceiver);
    }

    /**
     * Field initializers run while the activity is constructed, before onCreate, so the receiver
     * gets this before any view exists.
     */
    private BroadcastReceiver logOutReceiver = new LogOutEventReceiver(this);

    /**
     * Returns the first noOfChar characters when input is non-empty and at least that long,
     * otherwise input unchanged (including null or ""): ("Driver", 3) gives "Dri", and ("Pw", 3)
     * gives "Pw".
     */
    public String getClubSubstring(String input, int noOfChar) {
        return (!TextUtils.isEmpty(input) && input.length() >= noOfChar) ? input.substring(0, noOfChar)
                : input;
    }

    private BroadcastReceiver autoStartReceiver = new AutoStartReceiver(this);

    /**
     * Reads "autostartstopFeedbackSelected" from the profile JSON; malformed JSON or a missing key
     * throws JSONException, which is caught, so the result is false.
     */
    private boolean isAutostartFeedbackEnabled() {
        boolean isAutostartfeedbackselected = false;
        try {
            JSONObject jsonObject = new JSONObject(app.getProfilePrefs());
            isAutostartfeedbackselected = jsonObject.getBoolean("autostartstopFeedbackSelected");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isAutostartfeedbackselected;
    }
}
