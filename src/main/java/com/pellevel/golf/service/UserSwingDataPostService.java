/*
 * Keeps locally stored swing records in step with the server through broadcast receivers
 * registered in onCreate. A "Swing-Data-Post" broadcast posts one swing. The first
 * "Client-MaxSwing" broadcast posts every swing with sync status "N" as a batch. The
 * "Connection-Failed" receiver is registered when a single post starts and retries it, or removes
 * "D" swings from the server and reposts "N" swings. Each post runs PostUserSwingDataAsyncTask on
 * the thread pool and marks the swings "I" in the database. When offline, a single post registers
 * a network-state receiver instead. The static forwarders give code outside the class access to
 * the private operations.
 */
package com.pellevel.golf.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.google.gson.Gson;
import com.pellevel.golf.application.PellevelApplication;
import com.pellevel.golf.asynctask.PostUserSwingDataAsyncTask;
import com.pellevel.golf.database.UserSwingDataHandler;
import com.pellevel.golf.model.BatchSwing;
import com.pellevel.golf.model.DeleteSwingsBatch;
import com.pellevel.golf.model.UserSwingDataBean;
import com.pellevel.golf.util.NetworkRequestCallUtil;
import com.pellevel.golf.util.Util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import unnamed.SwingDataHandler;

public class UserSwingDataPostService extends Service {

    private Context context;
    /**
     * Static so the application can hold it; each onCreate replaces it before handing it to the
     * application.
     */
    private static Handler messageHandler;
    private UserSwingDataHandler swingDataHandler;
    private MessageReceiver messageReceiver;
    private String logTag = UserSwingDataPostService.class.getSimpleName();
    /**
     * Static; null means no network receiver is registered, and unregisterNetworkReceiver resets
     * it so a later offline post can register again.
     */
    private static NetworkStateReceiver networkReceiver;
    private BatchSwing batchSwing;
    private ArrayList<UserSwingDataBean> unsyncedSwings;
    private PellevelApplication application;
    /**
     * fromSwing and toSwing hold the last batch range; ClientMaxSwingReceiver sets them from its
     * extras, and postBatchSwings overwrites them from the unsynced list.
     */
    private int fromSwing;
    private int toSwing;
    /**
     * Set by sendDeleteRequest on a background thread and read by handleDeleteResponse afterwards.
     */
    private int responseCode;
    private ConnectionFailedReceiver connectionFailedReceiver;
    private ClientMaxSwingReceiver clientMaxSwingReceiver;
    /**
     * Replaced on each deleteSwingsInBatch call; every DeleteBatchTask keeps its own reference and
     * puts it back before the response is handled.
     */
    private DeleteSwingsBatch deleteSwingsBatch;

    public UserSwingDataPostService() {
    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Start intents carry no work here; everything is driven by the receivers registered in
        // onCreate.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Swing-Data-Post");
        Log.v(logTag, "UserSwingDataPostService started");
        application = (PellevelApplication) getApplication();
        swingDataHandler = application.getUserSwingDataHandler();
        context = getApplicationContext();
        createMessageHandler();
        application.setMessageHandler(messageHandler);
        messageReceiver = new MessageReceiver();
        registerReceiver(messageReceiver, intentFilter);
        registerClientMaxOverReceiver();
        Log.v(logTag, " Username " + application.getEmailIdSP());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The last three calls check for null, so receivers that were never registered or already
        // removed are skipped; messageReceiver is always registered in onCreate.
        unregisterReceiver(messageReceiver);
        unregisterConnectionFailedReceiver();
        unregisterClientMaxOverReceiver();
        unregisterNetworkReceiver();
    }

    private void createMessageHandler() {
        messageHandler = new SwingDataHandler(this);
    }

    /**
     * Loads the swing and, when online, makes sure the connection-failure receiver exists before
     * the post starts. It passes 0 as the end of the range, the same ToSwing value that
     * ConnectionFailedReceiver treats as a single swing.
     */
    private void postSingleSwing(int currentSwing) {

        if (!swingDataHandler.checkDataBase(application)) {
            application.setUserSwingDataHandler(context);
            swingDataHandler = application.getUserSwingDataHandler();
        }

        try {
            if (!swingDataHandler.checkDataBase(application)) {

                application.setUserSwingDataHandler(getApplication());
                swingDataHandler = application.getUserSwingDataHandler();
            }
            UserSwingDataBean swingDataBean = swingDataHandler.retrieveSensorData(application.getEmailIdSP(), currentSwing);

            Log.v(logTag, "currentSwing " + currentSwing);
            Log.v(logTag, "swingDataBean Swing No " + swingDataBean.getSwingNo());

            if (Util.isConnected(context)) {

                registerConnectionFailedReceiver();
                PostUserSwingDataAsyncTask mPostUserSwingDataAsyncTask = new PostUserSwingDataAsyncTask(currentSwing, 0, context, swingDataBean, UserSwingDataBean.class);
                mPostUserSwingDataAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                if (!swingDataHandler.checkDataBase(application)) {


                }

                // The status becomes "I" as soon as the task is launched, before its request has
                // finished.
                swingDataHandler.saveSyncStatus(application.getEmailIdSP(), swingDataBean.getSwingNo(), "I");


            } else {

                // Registers the network receiver only when none exists, so repeated offline posts
                // do not stack receivers.
                if (networkReceiver == null) {
                    Log.v(logTag, "networkReceiver == null ");
                    registerNetworkReceiver();
                }

            }
        } catch (Exception exception) {
            Log.d(logTag, Log.getStackTraceString(exception));
        }

    }

    private void registerNetworkReceiver() {

        Log.v(logTag, "registerNetworkBroadcastReceiver");
        networkReceiver = new NetworkStateReceiver();
        IntentFilter networkStateIntentFilter = new IntentFilter();
        networkStateIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        networkStateIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        networkStateIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(networkReceiver, networkStateIntentFilter);
        Log.v(logTag, "registerReceiver ");

    }

    private void unregisterNetworkReceiver() {
        Log.v(logTag, "unregisterNetworkBroadcastReceiver");
        if (networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    /**
     * Posts every swing with the given status as one BatchSwing. The range is taken from the first
     * and last list entries; for swings 4, 5 and 9 the request covers 4 to 9 and that range is
     * marked "I". When offline nothing is posted and no receiver is registered.
     */
    private void postBatchSwings(String syncStatus) {

        try {
            Log.v(logTag, "Batch swing posting ");
            batchSwing = new BatchSwing();
            unsyncedSwings = new ArrayList<>();
            if (!swingDataHandler.checkDataBase(application)) {
                application.setUserSwingDataHandler(context);
                swingDataHandler = application.getUserSwingDataHandler();
            }
            unsyncedSwings = swingDataHandler.retrieveUnsyncData(application.getEmailIdSP(), syncStatus);

            if (unsyncedSwings != null) {

                batchSwing.setBatchData(unsyncedSwings);
                int size = unsyncedSwings.size();
                if (size != 0) {
                    fromSwing = unsyncedSwings.get(0).getSwingNo();
                    toSwing = unsyncedSwings.get(size - 1).getSwingNo();

                    if (Util.isConnected(context)) {

                        PostUserSwingDataAsyncTask postUserSwingDataAsyncTask = new PostUserSwingDataAsyncTask(fromSwing, toSwing, context, batchSwing, BatchSwing.class);
                        postUserSwingDataAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                        if (!swingDataHandler.checkDataBase(application)) {
                            application.setUserSwingDataHandler(context);
                            swingDataHandler = application.getUserSwingDataHandler();

                        }
                        swingDataHandler.saveBatchSyncStatus(application.getEmailIdSP(), fromSwing, toSwing, "I");
                    }
                }

            }
        } catch (Exception exception) {
            Log.d(logTag, Log.getStackTraceString(exception));
        }


    }

    /**
     * Collects the swing numbers of records with the given status and asks the server to delete
     * them; an empty or null result sends no request.
     */
    private void deleteUnsyncedSwings(String syncStatus) {
        try {
            Log.v(logTag, "Batch swing posting deletion");
            ArrayList<UserSwingDataBean> unsyncedSwings = new ArrayList<>();
            if (!swingDataHandler.checkDataBase(application)) {

                application.setUserSwingDataHandler(context);
                swingDataHandler = application.getUserSwingDataHandler();
            }
            unsyncedSwings = swingDataHandler.retrieveUnsyncData(application.getEmailIdSP(), syncStatus);

            if (unsyncedSwings != null) {
                ArrayList<Integer> badSwings = new ArrayList<Integer>();
                for (int i = 0; i < unsyncedSwings.size(); i++) {
                    badSwings.add(unsyncedSwings.get(i).getSwingNo());
                }
                if (badSwings.size() > 0) {
                    deleteSwingsInBatch(badSwings);
                }
            }
        } catch (Exception exception) {
            Log.d(logTag, Log.getStackTraceString(exception));
        }
    }


    private void registerConnectionFailedReceiver() {

        Log.v(logTag, "registerConnectionFailedBroadcastReceiver");
        // Returns early so the receiver is never registered twice.
        if (connectionFailedReceiver != null) {
            return;
        }
        connectionFailedReceiver = new ConnectionFailedReceiver();
        IntentFilter connectionFailedIntentFilter = new IntentFilter();
        connectionFailedIntentFilter.addAction("Connection-Failed");
        context.registerReceiver(connectionFailedReceiver, connectionFailedIntentFilter);

    }

    private void unregisterConnectionFailedReceiver() {
        Log.v(logTag, "unregisterConnectionFailedBroadcastReceiver");
        if (connectionFailedReceiver != null) {
            context.unregisterReceiver(connectionFailedReceiver);
            connectionFailedReceiver = null;
        }
    }

    /**
     * Registered once in onCreate and removed by ClientMaxSwingReceiver after its first broadcast,
     * so only the first "Client-MaxSwing" broadcast per service instance triggers a batch post.
     */
    private void registerClientMaxOverReceiver() {

        Log.v(logTag, "registerClientMaxOverBroadcastReceiver");
        clientMaxSwingReceiver = new ClientMaxSwingReceiver();
        IntentFilter clientMaxSwingIntentFilter = new IntentFilter();
        clientMaxSwingIntentFilter.addAction("Client-MaxSwing");
        context.registerReceiver(clientMaxSwingReceiver, clientMaxSwingIntentFilter);

    }

    private void unregisterClientMaxOverReceiver() {
        Log.v(logTag, "unregisterClientMaxoverBroadcastReceiver");
        if (clientMaxSwingReceiver != null) {
            context.unregisterReceiver(clientMaxSwingReceiver);
            clientMaxSwingReceiver = null;
        }
    }


    class MessageReceiver extends BroadcastReceiver {
        String receiverName = "MessageReceiver";
        @Override
        public void onReceive(Context c, Intent intent) {
            // A broadcast without the "swingData" extra posts swing 0.
            int currentSwing = intent.getIntExtra("swingData", 0);
            Log.v(receiverName, "MessageReceiver UserSwingDataPostService :: " + " " + currentSwing);
            postSingleSwing(currentSwing);
        }
    }

    class ClientMaxSwingReceiver extends BroadcastReceiver {
        String receiverName = "ClientMaxSwingReceiver";
        @Override
        public void onReceive(Context c, Intent intent) {
            fromSwing = intent.getIntExtra("FromSwing", 0);
            toSwing = intent.getIntExtra("ToSwing", 0);
            // The receiver is removed even when offline, so that broadcast's batch is not retried.
            if (Util.isConnected(c)) {
                postBatchSwings("N");
            }
            unregisterClientMaxOverReceiver();
        }
    }

    class ConnectionFailedReceiver extends BroadcastReceiver {
        String receiverName = "ConnectionFailedReceiver";
        @Override
        public void onReceive(Context c, Intent intent) {

            int fromConnFailSwing = intent.getIntExtra("FromSwing", 0);
            int toConnFailSwing = intent.getIntExtra("ToSwing", 0);
            // A FromSwing of 0 ends retries by removing this receiver. A ToSwing of 0 reposts one
            // swing, so From 12 and To 0 reposts swing 12. Any other pair starts the "D" delete
            // and the "N" batch post, and their tasks may finish in either order.
            if (fromConnFailSwing != 0) {
                if (toConnFailSwing == 0) {
                    postSingleSwing(fromConnFailSwing);
                } else {
                    deleteUnsyncedSwingsFor(UserSwingDataPostService.this, "D");
                    postBatchSwingsFor(UserSwingDataPostService.this, "N");
                }

            } else {
                unregisterConnectionFailedReceiver();
            }
        }
    }


    /**
     * Runs on a DeleteBatchTask background thread and posts the JSON body to the given URL through
     * NetworkRequestCallUtil.
     */
    private String sendDeleteRequest(String URL, String POST) {
        HttpURLConnection connection = NetworkRequestCallUtil.createHttpsPostURLConnection(URL, context, POST, true);
        try {
            responseCode = connection.getResponseCode();
            Log.v(logTag, "Swings Delete POST req " + URL + " and Json " + POST);
            Log.v(logTag, "Swings  Status Code " + responseCode);
        } catch (IOException e) {
            e.printStackTrace();
        }

        String responseStr = NetworkRequestCallUtil.getResponseFromHttpURLConnection(responseCode, connection);
        return responseStr;
    }

    private void handleDeleteResponse(String responseStr) {
        // Counts as success only with a non-empty body and status 200, 202 or 204. Each listed
        // swing is then deleted locally, and the server swing count is updated by the number of
        // swings.
        if (responseStr != null && !responseStr.isEmpty() && (responseCode == 204 || responseCode == 202 || responseCode == 200)) {

            ArrayList<Integer> swingNos = deleteSwingsBatch.getSwingNos();

            for (int i = 0; i < swingNos.size(); i++) {
                Log.d(logTag, "Deleting for swing no " + swingNos.get(i));
                swingDataHandler.deleteImproperSwing(application.getEmailIdSP(), swingNos.get(i));
            }

            Util.updateSwingCountFromServerSP(application, swingNos.size());
        }

    }

    /**
     * Serialises the swing numbers with Gson and sends them to the batch delete URL on the thread
     * pool.
     */
    public void deleteSwingsInBatch(ArrayList<Integer> swingNos) {

        deleteSwingsBatch = new DeleteSwingsBatch();
        deleteSwingsBatch.setSwingNos(swingNos);
        Gson gson = new Gson();
        String swingData = gson.toJson(deleteSwingsBatch);
        Log.d(logTag, "Swing data to Delete " + swingData);
        // execute Async Task
        String batchDeleteSwingDataUrl = Util.BATCH_DELETE_SWING_DATA_URL;
        String[] request = {batchDeleteSwingDataUrl, swingData};

        DeleteBatchTask deleteBatchTask = new DeleteBatchTask();
        deleteBatchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);

    }

    class DeleteBatchTask extends AsyncTask {

        /**
         * Captured when the task is constructed on the calling thread, so a later
         * deleteSwingsInBatch call cannot change the list this task handles.
         */
        private final DeleteSwingsBatch batch = deleteSwingsBatch;

        @Override
        protected Object doInBackground(Object[] objects) {
            return requestDeleteBatch((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object object) {
            onDeleteResponse((String) object);
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }



    protected String requestDeleteBatch(String... params) {


        Log.i(getLogTag(UserSwingDataPostService.this), "doInBackground");
        return sendDeleteRequest(params[0], params[1]);
    }

    protected void onDeleteResponse(String response) {

        Log.d(getLogTag(UserSwingDataPostService.this), "After Deleting Batch Request " + response);

        deleteSwingsBatch = batch;
        handleDeleteResponse(response);
    }


}



    /**
     * The static forwarders give callers holding the service instance access to its private
     * operations.
     */
    public static void postBatchSwingsFor(UserSwingDataPostService userSwingDataPostService, String n) {
        userSwingDataPostService.postBatchSwings(n);
    }

    public static String getLogTag(UserSwingDataPostService userSwingDataPostService) {
        return userSwingDataPostService.logTag;
    }


    public static void deleteUnsyncedSwingsFor(UserSwingDataPostService userSwingDataPostService, String processing) {
        userSwingDataPostService.deleteUnsyncedSwings(processing);
    }

    public static void unregisterNetworkReceiverFor(UserSwingDataPostService userSwingDataPostService) {
        userSwingDataPostService.unregisterNetworkReceiver();
    }

    public static void registerConnectionFailedFor(UserSwingDataPostService userSwingDataPostService) {
        userSwingDataPostService.registerConnectionFailedReceiver();
    }
}
