/*
 * Runs as a started background service that listens to one sensor type, chosen by a subclass, on a
 * dedicated handler thread, buffers the samples and sends them as serialized messages to the
 * connected Wearable nodes. The sensor thread reports back through SensorEventThreadListener:
 * start detection empties the buffers and reports a test status, and sensor stop hands copies of
 * the buffers to background send tasks. Vibration and autostart are gated by profile preferences
 * that the application holds as JSON text. The API client connects in onCreate, the node listener
 * is added once it is connected, and the listener is removed on destroy.
 */
package com.pellevel.golf.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.pellevel.golf.application.PellevelWearApplication;
import com.pellevel.golf.bean.SensorEventBean;
import com.pellevel.golf.listener.SensorEventThreadListener;
import com.pellevel.golf.thread.SensorEventThread;
import com.pellevel.golf.util.CustomConverters;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MessageResultCallback;
import unnamed.SendSensorDataTask;
import unnamed.StopReceiverListener;
import unnamed.TestStatusTask;

public abstract class DataSensorService extends Service implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, NodeApi
        .NodeListener , SensorEventThreadListener{

    private final String logTag = DataSensorService.class.getSimpleName();
    private GoogleApiClient apiClient;
    private SensorManager sensorManager;
    private final String threadName = "DataSensorThread";
    private SensorEventThread sensorThread;
    private AsyncTask<ArrayList<SensorEventBean>, Void, Void> sendTask;
    private Timer timer;
    /**
     * Samples of this service's sensor gathered since the last start, cancel or send.
     */
    private ArrayList<SensorEventBean> sensorEventList = new ArrayList<>();
    /**
     * Beans that arrive with events; filled only for the gyroscope and only when the bean is not
     * null.
     */
    private ArrayList<SensorEventBean> gravitySampleList = new ArrayList<>();
    private Date currentDate;
    private long startTime;
    /**
     * Registered in onCreate for local STOP_EVENT broadcasts and unregistered in onDestroy.
     */
    private BroadcastReceiver stopReceiver = new StopReceiverListener(this);
    private PellevelWearApplication app;

    /**
     * Static accessors let helper classes in another package reach the client, sending, autostart
     * check and vibration.
     */
    public static GoogleApiClient getApiClient(DataSensorService service) { return service.apiClient; }
    public static void sendList(DataSensorService service, ArrayList<SensorEventBean> list, boolean isGravityList) { service.sendListToNodes(list, isGravityList); }
    public static boolean isAutostart(DataSensorService service) { return service.isAutostartFeedbackSelected(); }
    public static void vibrate(DataSensorService service, long duration) { service.vibrate(duration); }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // app is set in onCreate, which runs first. A sticky restart delivers a null intent, and
        // the start time is recorded only outside profile test status.
        if (intent != null && !app.isProfileTestStatus()){
            startTime(intent);
        }
        return START_STICKY;
    }

    private void startTime(Intent intent) {
        // With the extra missing, startTime is 0, so currentDate becomes the epoch.
        startTime = intent.getLongExtra("Current_Time", 0);
        try {
            currentDate = new Date(startTime);
            Log.v(logTag, " Current date Accl "+ currentDate.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // connect is asynchronous; onConnected adds the node listener later.
        apiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
        apiClient.connect();
        Log.v(logTag, "onCreate DataSensorService");
        sensorThread = new SensorEventThread(threadName, this);
        sensorThread.start();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Passing the thread's handler makes sensor events arrive on that thread instead of the
        // main thread.
        sensorManager.registerListener(sensorThread, sensorManager.getDefaultSensor(getSensorType()), SensorManager.SENSOR_DELAY_FASTEST, sensorThread.getHandler
                ());
        LocalBroadcastManager.getInstance(this).registerReceiver(stopReceiver, new IntentFilter("STOP_EVENT"));
        app = (PellevelWearApplication)getApplication();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v(logTag, "onDestroy");
        // The sensor is unregistered and the looper quit only while the sensor thread is still
        // alive.
        if (sensorThread.isAlive()) {
            unregisterSensor();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stopReceiver);
        if (apiClient.isConnected()) {
            Wearable.NodeApi.removeListener(apiClient, this);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; it cannot be bound.
        return null;
    }

    private void recordSensorEvent(SensorEvent sensorEvent) {
        // Only the first three axes are copied; the timestamp stays in the sensor's nanosecond
        // units.
        float[] values = {sensorEvent.values[0], sensorEvent.values[1], sensorEvent.values[2]};
        SensorEventBean sensorEventBean = new SensorEventBean();
        sensorEventBean.setSensorCordinates(values);
        sensorEventBean.setTimestamp(sensorEvent.timestamp);
        sensorEventList.add(sensorEventBean);
    }

    private void unregisterSensor() {
            sensorManager.unregisterListener(sensorThread);
            sensorThread.quitLooper();
        Log.v(logTag, "Sensor stopped");
    }

    private void startSendTask(ArrayList<SensorEventBean> list, boolean isGravityList) {
        sendTask = new SendSensorDataTask(this, isGravityList);
        // The thread pool executor lets the gyroscope's two send tasks run side by side instead of
        // queuing on the serial default executor.
        sendTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, list);
    }

    /**
     * Serializes and empties the list, then sends the same bytes to each connected node.
     */
    private void sendListToNodes(ArrayList<SensorEventBean> dataList, boolean isGravityList) {
        byte[] data = null;
        try {
            data = CustomConverters.serialize(dataList);
            // The buffer is cleared only after serialization succeeds; on failure data stays null
            // and nothing is sent.
            dataList.clear();
        } catch (IOException ioException) {
            ioException.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data == null) {
            return;
        }
        for (String id : findConnectedNodeIds()) {
            // For example, the gyroscope service sends under "sensor-gravity" when isGravityList
            // is true and under "sensor-gyroscope" otherwise.
            String messagePath = (isGravityList) ? "sensor-gravity" : getTag();
            Log.v(logTag, "Message --- > wear data" + messagePath + " size " +data.length + " isGravityList " + isGravityList);
            Wearable.MessageApi.sendMessage(apiClient, id, messagePath, data).setResultCallback(new MessageResultCallback(this));
        }
    }

    // Blocks until the connected nodes are known; call off the main thread.
    private Collection<String> findConnectedNodeIds() {
        // A set collapses duplicate node ids, so each node is sent the data at most once.
        HashSet<String> resultSet = new HashSet<String>();
        GoogleApiClient googleApiClient = apiClient;
        // With no connected nodes, the set is empty and nothing is sent.
        NodeApi.GetConnectedNodesResult nodesResult = Wearable.NodeApi.getConnectedNodes(googleApiClient).await();
        List<Node> nodes = nodesResult.getNodes();
        for (Node node : nodes) {
            resultSet.add(node.getId());
        }
        return resultSet;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // The listener is added only after connecting; onDestroy removes it only if the client is
        // still connected.
        Wearable.NodeApi.addListener(apiClient, this);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    protected abstract int getSensorType();

    public abstract String getTag();

    @Override
    public void onPeerConnected(Node node) {

    }

    @Override
    public void onPeerDisconnected(Node node) {

    }

    @Override
    public void onSensorDataReceived(SensorEvent sensorEvent, SensorEventBean sensorBean) {
        // Events from any other sensor type are ignored.
        if (sensorEvent.sensor.getType() == getSensorType()) {

            // The gravity bean is stored before the event itself, so both buffers grow together
            // for the gyroscope.
            if(getSensorType() == Sensor.TYPE_GYROSCOPE && sensorBean != null){
                recordGravitySample(sensorBean);
            }
            recordSensorEvent(sensorEvent);
        }
    }

    private void recordGravitySample(SensorEventBean sensorBean) {
        gravitySampleList.add(sensorBean);
    }

    private void vibrate(long duration) {
        // No vibration happens unless the profile preference is true; a missing or malformed
        // preference counts as false.
        if(isHapticFeedbackSelected()) {
            Vibrator v = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(duration);
            Log.v(logTag,"vibration happened");
        }
    }

    @Override
    public void onStartDetected() {
            Log.v(logTag, "onStartDetected");
            // Clearing both buffers makes a new start discard any samples from before it.
            sensorEventList.clear();
            gravitySampleList.clear();
            TestStatusTask task = new TestStatusTask(this, null);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "Start-Test-Clicked");
    }

    @Override
    public void onStopDetected() {
        Log.v(logTag, "onStopDetected");
        new TestStatusTask(this, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "Stop-Test-Clicked");
    }

    /**
     * Cancel clears only the main buffer; gravity samples stay until the next start or stop.
     */
    public void onCancelDetected() {
        Log.v(logTag, "onCancelDetected");
        sensorEventList.clear();
    }

    @Override
    public void onSensorStop() {
        Log.v(logTag, "onSensorStop " + getTag());
        // The null check always passes because the list is final-initialized; for the gyroscope,
        // two send tasks run, and each receives a copy of its buffer, which is then cleared.
        if(getSensorType() == Sensor.TYPE_GYROSCOPE && gravitySampleList != null){
            Log.v(logTag, "onSensorStop calculatedGravitySensorList");
            startSendTask(new ArrayList<SensorEventBean>(gravitySampleList), true);
            gravitySampleList.clear();
        }
        startSendTask(new ArrayList<SensorEventBean>(sensorEventList), false);
        sensorEventList.clear();
    }

    private boolean isHapticFeedbackSelected() {
        String profilePrefs = app.getProfilePrefs();
        boolean isHapticFeedbackSelected = false;
        try {
            // A JSONException from malformed text, a missing key or a non-boolean value leaves the
            // result false.
            isHapticFeedbackSelected = new JSONObject(profilePrefs).getBoolean("hapticFeedbackSelected");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isHapticFeedbackSelected;
    }
    private boolean isAutostartFeedbackSelected() {
        String profilePrefs = app.getProfilePrefs();
        boolean isAutostartstopFeedbackSelected = false;
        try {
            // Parsed the same way as the haptic preference; any JSONException yields false.
            isAutostartstopFeedbackSelected = new JSONObject(profilePrefs).getBoolean("autostartstopFeedbackSelected");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isAutostartstopFeedbackSelected;
    }
}
