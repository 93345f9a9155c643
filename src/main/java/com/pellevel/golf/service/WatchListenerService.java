/*
 * Runs on the watch and receives the phone's Wear messages. It decodes each payload to text and
 * dispatches on the message path. Most paths store the text in the shared PellevelWearApplication
 * and then announce it with a local broadcast, so open screens can reload it. onCreate builds one
 * GoogleApiClient with the Wearable and location APIs and hands it to the application; the same
 * client serves the node listener and the device-info reply. Peer connect and disconnect events go
 * out as ordinary broadcasts. A "Score-res" path opens the score screen with the value and code
 * cut from the path.
 */
package com.pellevel.golf.service;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.pellevel.golf.activity.ScoreResponseActivity;
import com.pellevel.golf.application.PellevelWearApplication;
import com.pellevel.golf.util.Constants;
import com.pellevel.golf.util.SendMessage;

/**
 * The watch's end of the Wear link: stores what the phone sends in PellevelWearApplication and
 * tells the screens. Paths: "Club-list", "Profile" (arm R/L), "Prefes" (preference JSON), "inApp"
 * (enable/disable), "refreshYards", "Mode" ("G" and the hole count), "HoleInfo" (JSON), "Strokes",
 * "endGame", "Logged-In", "Not-Logged-In", "Logged-Out", "Get-Device-Info" and
 * "Score-res:#value*code" (the score is in the path).
 */
public class WatchListenerService extends WearableListenerService implements NodeApi.NodeListener {
    private static final String TAG = WatchListenerService.class.getSimpleName();
    private PellevelWearApplication app;
    private GoogleApiClient apiClient;

    @Override
    public void onCreate() {
        super.onCreate();
        app = (PellevelWearApplication) getApplication();
        // connect() returns at once and connects in the background. Code using this client must
        // not assume it is connected yet; Util.getLastKnownLocation, for example, returns null
        // until it is.
        apiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).addApi(LocationServices.API).build();
        apiClient.connect();
        // The game pages send and locate through the application's client.
        app.setmGoogleApiClient(apiClient);
        // Registers this service for onPeerConnected and onPeerDisconnected. onDestroy removes the
        // registration using the same client.
        Wearable.NodeApi.addListener(apiClient, this);
    }

    @Override
    public void onDestroy() {
        // The client stays connected: the application hands it on to the game pages.
        Wearable.NodeApi.removeListener(apiClient, this);
        super.onDestroy();
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        String path = messageEvent.getPath();
        // The bytes are decoded with the platform's default charset. A message without data passes
        // null on to the application setters and the broadcasts.
        String data = messageEvent.getData() == null ? null : new String(messageEvent.getData());
        Log.v(TAG, "message " + path + ": " + data);
        // Each storing case writes to the application before it broadcasts. A screen that reacts
        // by reading the application therefore already finds the new value.
        switch (path) {
            case "Club-list":
                app.setClubList(data);
                tellScreens("club_result", data);
                break;
            // The next four paths only store their text; no screen is notified.
            case "Profile":
                app.setProfileArmType(data);
                break;
            case "Prefes":
                app.setProfilePrefs(data);
                break;
            case "inApp":
                app.setInAppPrefs(data);
                break;
            case "refreshYards":
                app.setYards(data);
                break;
            case "Mode":
                app.setMode(data);
                tellScreens("gamingactivity_result", null);
                break;
            case "endGame":
                // An empty mode marks the game as over. "Mode" and "endGame" send the same
                // broadcast with no message, so receivers must read the mode from the application.
                app.setMode("");
                tellScreens("gamingactivity_result", null);
                break;
            case "HoleInfo":
                app.setHoleInfo(data);
                tellScreens("hole_result", data);
                break;
            case "Strokes":
                app.setStrokes(data);
                tellScreens("stroke_result", data);
                break;
            case "Logged-In":
                // takes down the log-in notification of the game screen
                NotificationManagerCompat.from(this).cancel(1);
                break;
            // Both paths fall through to one shared local broadcast.
            case "Not-Logged-In":
            case "Logged-Out":
                tellScreens("Log out event", null);
                break;
            case "Get-Device-Info":
                // The reply travels back on this service's own client, with path
                // "Device-Info-Data".
                new SendMessage("Device-Info-Data", deviceInfo(), apiClient);
                break;
            default:
                // Any other path is ignored unless it starts with "Score-res".
                if (path.startsWith("Score-res")) {
                    showScore(path);
                }
        }
    }

    @Override
    public void onPeerConnected(Node node) {
        // Sent with sendBroadcast, not LocalBroadcastManager. A receiver must register through a
        // Context, not the local manager, to get it.
        sendBroadcast(new Intent("Peer-Connection-Status").putExtra("connected", true));
    }

    @Override
    public void onPeerDisconnected(Node node) {
        sendBroadcast(new Intent("Peer-Connection-Status").putExtra("connected", false));
    }

    private void tellScreens(String action, String message) {
        // Local broadcasts stay inside this app's process. The text is attached under
        // Constants.MESSAGE_KEY and may be null.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action).putExtra(Constants.MESSAGE_KEY, message));
    }

    /**
     * "Score-res:#42*0" is value 42 with code 0 (swing speed); "#-1*-1" an improper swing.
     */
    private void showScore(String path) {
        // For "Score-res:#42*0", the text after '#' is "42*0", star is 2, the value is "42" and
        // the code is "0". The '*' is searched only after the '#', so the path must contain both,
        // in that order.
        String score = path.substring(path.indexOf('#') + 1);
        int star = score.indexOf('*');
        Intent intent = new Intent(this, ScoreResponseActivity.class);
        intent.putExtra("parameter_value", score.substring(0, star));
        intent.putExtra("parameter_code", score.substring(star + 1));
        // An activity started from a service needs NEW_TASK, because there is no calling task to
        // join.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * manufacturer,OS release,platform,model,app version, as the phone reads "Device-Info-Data".
     */
    private String deviceInfo() {
        String version = null;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
        // If the version lookup fails, version stays null and the concatenation writes it as
        // "null". The five fields follow the order of DeviceInfo's constructor: manufacturer, OS
        // version, platform, model, app version.
        return Build.MANUFACTURER + "," + Build.VERSION.RELEASE + ",android wear," + Build.MODEL + "," + version;
    }
}
