/*
 * Base activity that other screens extend to share wearable connectivity, social sign-out and
 * server logout. The wear choice stored on the application object decides the wearable path:
 * Android Wear gets a Google API client, which is also handed back to the application, and Samsung
 * Gear binds SamsungListenerService through GearServiceConnection. Lifecycle callbacks connect and
 * disconnect these clients, keep a network broadcast receiver registered between onResume and
 * onStop, and refresh the companion app launch intent. A background node query fills
 * connectedNodes, and that together with gearConnected sets the action bar watch icon. Logout
 * signs out the social provider, tells the wearable, sends a DELETE to the logout URL and returns
 * to the dashboard when the server answers 204.
 */
package com.pellevel.golf.activity;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.NotificationCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.pellevel.golf.R;
import com.pellevel.golf.application.PellevelApplication;
import com.pellevel.golf.service.NetworkStateReceiver;
import com.pellevel.golf.service.SamsungListenerService;
import com.pellevel.golf.util.NetworkRequestCallUtil;
import com.pellevel.golf.util.Util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.GearServiceConnection;
import unnamed.LogOffDialogListener;
import unnamed.StoreDialogListener;
import unnamed.WearCheckTask;

/**
 * Base Activity holding the functionality for connecting wear devices
 */
public class BaseActivity extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        NodeApi.NodeListener {

    private static final String wearApiClient = "Account Name";
    /**
     * Request code passed to startResolutionForResult when a connection failure offers a
     * resolution.
     */
    private static final int RESOLVE_REQUEST_CODE = 1000;
    /**
     * Set to this in onCreate; used as the context for network and dialog helpers and returned by
     * getActivity.
     */
    private BaseActivity currentActivity;
    private String logTag;
    /**
     * Created by startWearTimer; the task is cancelled in setDeviceConnectivityStatus once a
     * connected state arrives.
     */
    private Timer wearCheckTimer;
    private TimerTask wearCheckTask;
    private PellevelApplication application;
    /**
     * Google Plus client used for sign-out; it is connected on every onStart so signOutPlus can
     * find it connected.
     */
    private GoogleApiClient plusClient;
    private NetworkStateReceiver networkReceiver;
    private LogoutTask logoutTask;
    private Intent launchIntent;
    /**
     * Stays null unless the wear choice is Android Wear, so most uses check it for null first.
     */
    public GoogleApiClient googleApiClient;
    /**
     * True while a resolution activity is running. It stops onStop from disconnecting and
     * refreshLaunchIntent from reconnecting in the meantime, and is cleared in onConnected or when
     * a failure has no resolution.
     */
    private boolean resolvingError = false;

    private Menu optionsMenu;
    /**
     * Fixed at 1 by the initializer below, so a single connected node already counts as connected.
     */
    private final int minNodeCount;
    private int connectionAttempts;
    /**
     * Wear nodes currently connected to the phone
     */
    private List<Node> connectedNodes = new ArrayList<>();

    /**
     * Guards against binding the Gear service twice; it holds the bindService result and can also
     * be set through setGearBound.
     */
    private boolean gearBound = false;

    /**
     * Set by setDeviceConnectivityStatus as the Gear connects and disconnects; together with
     * connectedNodes it decides the watch icon.
     */
    private boolean gearConnected = false;

    /**
     * Gear service that sendLoggedOutToGear sends the logged-out message through; this class only
     * reads it.
     */
    public SamsungListenerService mConsumerService = null;

    {
        // Instance initializer, which runs before any constructor body and gives the final
        // minNodeCount its value.
        this.minNodeCount = 1;
        this.logTag = "BaseActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        // The application must be stored before initWearClient, which reads the wear choice from
        // it.
        application = (PellevelApplication) getApplication();
        initWearClient();
        plusClient = createPlusClient();
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the activity leaving the foreground to Facebook app events, matching activateApp
        // in onCreate.
        AppEventsLogger.deactivateApp(this);
    }

    private void initWearClient() {
        // A null wear choice means no wearable is selected, so no client is built or bound.
        if (application.getWearChoice() != null) {
            switch (application.getWearChoice()) {
                case "Android Wear":
                    createWearApiClient();
                    break;
                case "Samsung Gear":
                    buildSamsungGearApiClient();
                    break;
                default:
                    break;
            }
        }
    }

    private void createWearApiClient() {
        // Built only once and then reused. Its connection callbacks point at this activity, so
        // onConnected registers the node listener.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(Wearable.API)
                    .addConnectionCallbacks(this)
                    .addApi(LocationServices.API)
                    .addOnConnectionFailedListener(this).build();
            // Stores the client on the application so it can be shared beyond this activity.
            application.setmGoogleApiClient(googleApiClient);
        }
    }

    public void buildSamsungGearApiClient() {
        // bindService returns whether binding started. Keeping that result makes the repeated
        // calls from onRestart, refreshLaunchIntent and startWearApp bind only once.
        if(!gearBound) {
            gearBound = bindService(new Intent(this, SamsungListenerService.class), gearServiceConnection, BIND_AUTO_CREATE);
        }
    }

    /*
    * Google Plus client creation for logout
    * */
    private GoogleApiClient createPlusClient() {
        // Registers the same callbacks as the wear client, so onConnected and onConnectionFailed
        // also fire for the Plus client.
        GoogleApiClient plusClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API, Plus.PlusOptions.builder().build())
                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .build();
        return plusClient;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.base_activity, menu);
        // Kept at once, so a node check that finished before the menu existed still sets the icon.
        optionsMenu = menu;
        updateWearIcon();
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Cached so updateWearIcon can change the watch icon later, for example from
        // WearNodeCheckTask.onPostExecute.
        optionsMenu = menu;
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-runs client setup after a stop. Both builders do nothing when a client already exists
        // or the service is already bound.
        initWearClient();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The watch icon opens DeviceSelectionActivity, where the wearable is chosen.
            case R.id.watchConnectivityStatus:
                Intent deviceSelectionIntent = new Intent(BaseActivity.this, DeviceSelectionActivity.class);
                startActivity(deviceSelectionIntent);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    public int getSocialProvider() {
        SharedPreferences sp = getSharedPreferences("IDP_PREFS", MODE_PRIVATE);
        // Returns 0 when nothing is stored. logOffUser treats 1 as Google Plus and 2 as Facebook,
        // and signOutPlus clears this file so the value falls back to 0.
        int socialProvider = sp.getInt("Social Provider", 0);
        return socialProvider;
    }

    private void notifyWearLogout() {
        if (application.getWearChoice() != null) {
            if (application.getWearChoice().equalsIgnoreCase("Android Wear")) {
                sendLoggedOutToWear();
            } else if (application.getWearChoice().equalsIgnoreCase("Samsung Gear")) {
                sendLoggedOutToGear();
            }
        }
    }

    private String sendDeleteRequest(String url) {
        // Returns the response string that LogoutTask compares with "204".
        return NetworkRequestCallUtil.executeDeleteRequestToURLConnection(url, currentActivity);
    }

    @Override
    protected void onStart() {
        super.onStart();
        plusClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with registerNetworkReceiver in onResume.
        unregisterNetworkReceiver();
        if (application.getWearChoice() != null && application.getWearChoice().equalsIgnoreCase("Android Wear")) {
            // While a resolution is in progress both clients stay connected; the Plus client is
            // disconnected only on this Android Wear branch.
            if (!resolvingError) {
                if (googleApiClient != null) {
                    googleApiClient.disconnect();
                    plusClient.disconnect();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshLaunchIntent();
        registerNetworkReceiver();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

        // Failures are ignored unless the wear choice is Android Wear, including failures of the
        // Plus client, which shares this callback.
        if (application.getWearChoice() != null && application.getWearChoice().equalsIgnoreCase("Android Wear")) {
            if (!resolvingError) {
                if (result.hasResolution()) {
                    try {
                        // Set before starting the resolution so that another failure arriving
                        // meanwhile is skipped by the check above.
                        resolvingError = true;
                        result.startResolutionForResult(this, RESOLVE_REQUEST_CODE);
                    } catch (IntentSender.SendIntentException e) {
                        // There was an error with the resolution intent. Try again.
                        googleApiClient.connect();
                    }
                } else {
                    Log.e(logTag, "Connection to Google API client has failed");
                    // No resolution exists, so the activity stops listening for peer changes on
                    // the wear client.
                    resolvingError = false;
                    if (googleApiClient != null) {
                        Wearable.NodeApi.removeListener(googleApiClient, this);
                    }
                }
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // A successful connection ends any resolution and registers this activity as NodeListener,
        // whose peer callbacks are empty.
        resolvingError = false;
        if (googleApiClient != null) {
            Wearable.NodeApi.addListener(googleApiClient, this);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onPeerConnected(Node node) {
    }

    @Override
    public void onPeerDisconnected(Node node) {
    }

    /**
     * Updates the Wear connectivity icon in the ActionBar
     */
    void checkWearNodes() {
        // The task dereferences googleApiClient, so nothing is started without a client.
        if (googleApiClient != null) {
            new WearNodeCheckTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    /*
    * Method for starting a thread which continuously checks the Android Wear's status.
    * */
    private void startWearTimer() {
        Log.v(logTag, "checkWearConnectedStatusThruTimer");
        wearCheckTimer = new Timer();
        wearCheckTask = new WearCheckTask(this);
        // Runs WearCheckTask at once and then every 1000 ms on the timer thread until it is
        // cancelled.
        wearCheckTimer.schedule(wearCheckTask, 0, 1000);
    }

    private void registerNetworkReceiver() {
        Log.v(logTag, "registerNetworkBroadcastReceiver");
        // A new receiver is registered on every resume; unregisterNetworkReceiver drops it in
        // onStop.
        networkReceiver = new NetworkStateReceiver();
        final IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        networkFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, networkFilter);
        Log.v(logTag, "registerReceiver ");
    }

    private void unregisterNetworkReceiver() {
        Log.v(logTag, "unregisterNetworkBroadcastReceiver");
        // The null check makes a second call a no-op, and the field is cleared so the next resume
        // registers afresh.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    /**
     * Launches the companion app on the selected wearable, or offers to install it
     */
    public void startWearApp() {
        // Expects a wear choice to be set, since it is compared here without a null check.
        if (application.getWearChoice().equalsIgnoreCase("Android Wear")) {
            // Broadcasts action_popup_status with an "Android Wear" extra: true on this branch,
            // false on the Gear branch.
            Intent popUpStatusIntent = new Intent("action_popup_status");
            popUpStatusIntent.putExtra("Android Wear", true);
            sendBroadcast(popUpStatusIntent);
            // With minNodeCount at 1, any single connected node shows the connected dialog instead
            // of launching the app.
            if (connectedNodes.size() >= minNodeCount) {
                showConnectedDialog();
                Log.v(logTag, "Device Already connected to wear");
            } else {
                if (googleApiClient == null) {
                    createWearApiClient();
                }

                // Besides looking up the launch intent, this reconnects the wear client and starts
                // a node check.
                refreshLaunchIntent();

                if (launchIntent != null) {
                    // The polling timer is started only on the Android Wear path, before the
                    // companion app is opened.
                    startWearTimer();
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    startActivity(launchIntent);
                } else {
                    // A null launch intent means the companion package isn't installed, so the
                    // user is offered the store instead.
                    showStoreDialog(getResources().getString(R.string.androidWear_identifier), getResources().getString(R.string.wearAppInstalled));
                }
            }
        } else if (application.getWearChoice().equalsIgnoreCase("Samsung Gear")) {
            Intent popUpStatusIntent = new Intent("action_popup_status");
            popUpStatusIntent.putExtra("Android Wear", false);
            sendBroadcast(popUpStatusIntent);
            if (gearConnected) {
                showConnectedDialog();
            } else {
                buildSamsungGearApiClient();
                refreshLaunchIntent();
                if (launchIntent != null) {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(launchIntent);
                } else {
                    showStoreDialog(getResources().getString(R.string.samsungGear_identifier), getResources().getString(R.string.gearAppInstalled));
                }
            }
        }
    }

    /**
     * Shows notification when connection between phone and Android wear is established
     */
    private void showNotification(String message) {
        Notification n = new NotificationCompat.Builder(this)
                .setContentTitle(getResources().getString(R.string.notification_title))
                .setContentText(message)
                .setSmallIcon(R.drawable.notification_icon)
                .setAutoCancel(true).build();

        NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(this);
        // The fixed id 1 makes each new notification replace the previous one.
        notificationManager.notify(1, n);
    }


    protected void logOffUser() {
        // The social provider is signed out first; the server logout below runs whatever the
        // provider is.
        switch (getSocialProvider()) {
            case 1:
                signOutPlus();
                break;
            case 2:
                signOutFacebook();
                break;
            default:
                //Do nothing. Logout default app
        }
        // Offline, no logout request is sent; an error dialog appears whose OK button is handled
        // by LogOffDialogListener.
        if (Util.isConnected(getBaseContext())) {
            logoutTask = new LogoutTask();
            logoutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Util.LOGOUT_URL);

        } else {
            AlertDialog.Builder noNetworkDialog = Util.showErrorDialogue("Data Network Disabled", "Kindly enable data-network or wifi to proceed further", currentActivity);
            noNetworkDialog.setPositiveButton(getResources().getString(R.string.dialog_ok), new LogOffDialogListener(this));
            noNetworkDialog.show();
        }
    }

    /**
     * Method to logout of Plus session
     */
    private void signOutPlus() {
        // Nothing is cleared unless the client is connected. Clearing all of IDP_PREFS resets the
        // stored provider, and reconnecting leaves the client ready for the next sign-in.
        if (plusClient.isConnected()) {
            Plus.AccountApi.clearDefaultAccount(plusClient);
            SharedPreferences sp = getSharedPreferences("IDP_PREFS", MODE_PRIVATE);
            sp.edit().clear().commit();
            plusClient.disconnect();
            plusClient.connect();

        }
    }


    /**
     * Method to logout of Facebook session
     */
    private void signOutFacebook() {
        LoginManager.getInstance().logOut();
    }

    private void updateWearIcon() {

        try {
            // A missing menu item or another failure lands in the catch below and is only logged.
            if (optionsMenu != null && optionsMenu.findItem(R.id.watchConnectivityStatus).isVisible()) {
                // The icon shows not connected only when there are fewer than 1 wear node and no
                // Gear is connected.
                if (connectedNodes.size() < minNodeCount && !gearConnected) {

                    optionsMenu.findItem(R.id.watchConnectivityStatus)
                            .setIcon(R.drawable.watch_not_connected_icon);
                } else {
                    optionsMenu.findItem(R.id.watchConnectivityStatus)
                            .setIcon(R.drawable.watch_connected_icon);
                }
            }
        } catch (Exception ex) {
            Log.d(logTag, Log.getStackTraceString(ex));
        }
    }

    public void showStoreDialog(final String packageName, String message) {
        // When offline, no dialog is shown at all.
        if (Util.isConnected(getBaseContext())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setMessage(message);
            builder.setTitle(getResources().getString(R.string.install_wear));
            // StoreDialogListener receives the package name for the OK action.
            builder.setPositiveButton(getResources().getString(R.string.dialog_ok), new StoreDialogListener(this, packageName));
            builder.setCancelable(true);
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    private void showConnectedDialog() {
        AlertDialog.Builder connectedDialog = Util.showErrorDialogue(BaseActivity.this.getResources().getString(R.string.connected_dialog_tile), BaseActivity.this.getResources().getString(R.string.connected_dialog_desc), currentActivity);
        connectedDialog.show();

    }

    private void sendLoggedOutToWear() {
        List<Node> nodes = new ArrayList<>();
        Log.v(logTag, "sendLoggedOutMessageToWear()");
        // await blocks, so this must run off the main thread; LogoutTask calls it from
        // doInBackground. If the client isn't connected the list stays empty and nothing is sent.
        if (googleApiClient.isConnected()) {
            nodes = Wearable.NodeApi.getConnectedNodes(googleApiClient).await().getNodes();
        }
        if (nodes != null && nodes.size() >= 1) {
            Log.i(logTag, "Connected node status " );
            // SendStopDataTask looks up the node ids again on its own pool thread.
            new SendStopDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "Logged-Out");
        }
    }
    public void setDeviceConnectivityStatus(final String gearDeviceState) {
        // "Connected", in any letter case, marks the Gear connected; any other state marks it
        // disconnected.
        if(gearDeviceState.equalsIgnoreCase("Connected")){
            gearConnected = true;
            updateWearIcon();
            // The notification and cancel happen only when startWearTimer has created a task.
            if (wearCheckTask != null) {
                showNotification(getResources().getString(R.string.device_connected_wear));
                wearCheckTask.cancel();
            }
        } else {
            gearConnected = false;
            updateWearIcon();
        }
    }

    Collection<String> getConnectedNodeIds() {
        HashSet<String> results = new HashSet<String>();
        Log.i("GetNodes : ", " 111");
        // Blocking call, so it must run off the main thread; the HashSet drops duplicate ids.
        NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(googleApiClient).await();
        Log.i("GetNodes : ", " 112 ");
        for (Node node : nodes.getNodes()) {
            Log.i("GetNodes : ", " "+node);
            Log.i("Node id :", " 1112"+node.getId()); //Node Id
            results.add(node.getId());
        }
        return results;
    }
    private void sendLoggedOutToGear() {
        mConsumerService.sendData("Logged-Out");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (logoutTask != null) {
            // Cancels a pending logout with interruption when the activity is destroyed.
            logoutTask.cancel(true);
        }
    }

    /**
     * The purpose here is to refresh launch intent for the application package name
     * depending on the wear selection.
     */
    private void refreshLaunchIntent() {
        // Runs on every onResume and from startWearApp, so the launch intent and node state are
        // refreshed each time.
        if (application.getWearChoice() != null) {
            if (application.getWearChoice().equalsIgnoreCase("Android Wear")) {
                // No reconnect while a resolution activity is still running.
                if (!resolvingError) {
                    if (googleApiClient != null) {
                        googleApiClient.connect();
                    }
                }
                // getLaunchIntentForPackage returns null when the package isn't installed, which
                // startWearApp treats as not installed.
                launchIntent = getPackageManager()
                        .getLaunchIntentForPackage(
                                getResources().getString(R.string.androidWear_identifier));
                Log.v(logTag, "onResume baseActivity");
                checkWearNodes();
            } else if (application.getWearChoice().equalsIgnoreCase("Samsung Gear")) {
                buildSamsungGearApiClient();
                launchIntent = getPackageManager()
                        .getLaunchIntentForPackage(
                                getResources().getString(R.string.samsungGear_identifier));
                Log.v(logTag, "***************onResume baseActivity");
            }
        }
    }


    /**
     * Fetches the connected nodes on a pool thread, replaces connectedNodes, then updates the icon
     * on the UI thread.
     */
    class WearNodeCheckTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... params) {
            Log.v(logTag, "WearPhoneStatusTask...");
            // The node query is skipped when the client is neither connecting nor connected,
            // leaving connectedNodes as it was.
            if (googleApiClient.isConnecting() || googleApiClient.isConnected()) {
                connectedNodes = Wearable.NodeApi.getConnectedNodes(googleApiClient).await().getNodes();
                Log.v(logTag, "Connected Nodes: " + connectedNodes);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            updateWearIcon();
        }
    }

    /**
     * Sends params[0] as the message path, with a null payload, to every connected node id.
     */
    class SendStopDataTask extends AsyncTask<String, Void, Void> {

        private SendStopDataTask() {
        }

        @Override
        protected Void doInBackground(String... params) {
            Log.v(logTag, "SendStopDataToWearDevice");
            String data = params[0];
            Log.i(logTag, "Data to be sent "+data);
            for (String nodeId : getConnectedNodeIds()) {
                Wearable.MessageApi.sendMessage(googleApiClient, nodeId, data, null);
                Log.i(logTag," Data sent successfully");
            }
            return null;
        }
    }

    class LogoutTask extends AsyncTask<String, Integer, String> {

        private LogoutTask() {
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog stays up until onPostExecute dismisses it.
            Util.showProgressDialog(BaseActivity.this, "Logout in progress...");
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            System.out.println("In do in background : URL is " + params[0]);
            // The wearable is told about the logout on this background thread, before the DELETE
            // request goes out.
            notifyWearLogout();
            String result = sendDeleteRequest(params[0]);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i(logTag, "logout " + result);
            Util.dismissProgressDialog();
            /*
             * Here, result represents the HTTP response code returned by the server;
             * 204 is returned on successful execution.
             */
            if (result.equals(String.valueOf(204))) {
                // On 204 the app data is cleared and the dashboard is opened with isLoggedOut set,
                // the task is cleared and this activity finishes.
                Util.clearData(getApp(BaseActivity.this));
                Intent dashboardIntent = new Intent(getApplicationContext(), DashboardActivity.class);
                dashboardIntent.putExtra("isLoggedOut", true);
                dashboardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(dashboardIntent);
                finish();
            } else if (getActivity(BaseActivity.this) != null) {
                // Any other response code is shown through the shared HTTP error dialog, but only
                // while an activity reference exists.
                Util.httpResponseCodeErrorHandlingDialog(result, getActivity(BaseActivity.this));
            }
        }
    }

    /**
     * Connection passed to bindService; it is built with this activity so it can reach its state.
     */
    private final ServiceConnection gearServiceConnection = new GearServiceConnection(this);

    /**
     * Returns the value it stored, so a caller can use it straight away.
     */
    public static boolean setGearBound(BaseActivity baseActivity, boolean bound) {
        baseActivity.gearBound = bound;
        return bound;
    }

    public static String getLogTag(BaseActivity baseActivity) {
        return baseActivity.logTag;
    }

    public static void showNotification(BaseActivity baseActivity, String message) {
        baseActivity.showNotification(message);
    }

    public static PellevelApplication getApp(BaseActivity baseActivity) {
        return baseActivity.application;
    }

    public static BaseActivity getActivity(BaseActivity baseActivity) {
        return baseActivity.currentActivity;
    }

    public static Timer getWearCheckTimer(BaseActivity baseActivity) {
        return baseActivity.wearCheckTimer;
    }
}
