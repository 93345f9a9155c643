/*
 * Sends the watch's sensor CSV log and text log to the paired handheld as Wearable data-item
 * assets. onCreate wires the report button to ReportClickListener, obtains a GoogleApiClient and
 * starts a ReportCountDownTimer. syncLogsToHandheld, reachable through a static accessor, reads
 * both files whole into memory and puts them into one data item whose outcome goes to
 * DataItemResultCallback. Other static accessors expose the progress bar, button and status text
 * to code outside the class.
 */
package com.pellevel.golf.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.pellevel.golf.R;
import com.pellevel.golf.application.PellevelWearApplication;
import com.pellevel.golf.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import unnamed.DataItemResultCallback;
import unnamed.ReportClickListener;
import unnamed.ReportCountDownTimer;

public class Reporting extends Activity {

    private ImageButton reportButton;
    private ProgressBar progressBar;
    private TextView statusText;
    private GoogleApiClient googleApiClient;
    /**
     * True only when onCreate built its own client, so onDestroy disconnects that one and leaves
     * the application's shared client alone.
     */
    private boolean ownsGoogleApiClient;
    private static final String TAG = Reporting.class.getSimpleName();
    private PellevelWearApplication app;

    public static ProgressBar getProgressBar(Reporting activity) { return activity.progressBar; }
    public static ImageButton getReportButton(Reporting activity) { return activity.reportButton; }
    public static TextView getStatusText(Reporting activity) { return activity.statusText; }
    public static void syncLogsToHandheld(Reporting activity) { activity.syncLogsToHandheld(); }

    /**
     * Method returns the instance of log TAG
     *
     * @return log TAG
     */
    public static String getTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report);
        progressBar = (ProgressBar) findViewById(R.id.reporting_progress_bar);
        reportButton = (ImageButton) findViewById(R.id.reporting_button);
        statusText = (TextView) findViewById(R.id.reporting_status_text);
        app = (PellevelWearApplication) getApplication();
        reportButton.setOnClickListener(new ReportClickListener(this));
        // Uses the application's shared client; on a cold start, before the phone's first message has
        // created the listener that shares it, builds one here.
        googleApiClient = app.getmGoogleApiClient();
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
            ownsGoogleApiClient = true;
            googleApiClient.connect();
        }
        // Started as soon as the screen is built, with 2000 and 1000 as its two durations in
        // milliseconds.
        ReportCountDownTimer timer = new ReportCountDownTimer(this, 2000, 1000);
        timer.start();
    }

    @Override
    protected void onDestroy() {
        // Disconnects before super.onDestroy, and only the client this screen created.
        if (ownsGoogleApiClient && googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Syncs the sensor log file and the wearable log file to the handheld.
     */
    private void syncLogsToHandheld() {
        // A missing file reports length 0, so its array is empty; the FileNotFoundException from
        // opening it is only printed, and an empty asset is still sent.
        File sensorLogFile = new File(Util.SDCARD_PATH, "/pellevel_sensor_logs.csv");
        File wearLogFile = new File(Util.SDCARD_PATH, "/pellevel_wear_logs.txt");
        Log.v(TAG, "reportSyncToHandheld "+wearLogFile.getName()+" , length "+wearLogFile.length());
        // Each buffer is sized from the file's length cast to int, and each file is read with one
        // read call.
        byte[]sensorLogByData = new byte[(int)sensorLogFile.length()];
        byte[]wearLogByData = new byte[(int)wearLogFile.length()];
        try {
            FileInputStream fis = new FileInputStream(sensorLogFile);
            fis.read(sensorLogByData);
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            FileInputStream fis = new FileInputStream(wearLogFile);
            fis.read(wearLogByData);
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        // Both files travel in one data item at "/SensorLogs", under the keys "SensorLogFiles" and
        // "WearLogFiles"; putDataItem returns at once and the result arrives later in the
        // callback.
        PutDataMapRequest putDataMapReq = PutDataMapRequest.create("/SensorLogs");
        putDataMapReq.getDataMap().putAsset("SensorLogFiles", Asset.createFromBytes(sensorLogByData));
        putDataMapReq.getDataMap().putAsset("WearLogFiles", Asset.createFromBytes(wearLogByData));
        PutDataRequest putDataReq = putDataMapReq.asPutDataRequest();
        PendingResult<DataApi.DataItemResult> pendingResult = Wearable.DataApi.putDataItem(googleApiClient, putDataReq);
        pendingResult.setResultCallback(new DataItemResultCallback(this));
    }
}
