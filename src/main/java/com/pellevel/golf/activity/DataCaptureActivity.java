/*
 * Runs practice swing capture from one button that starts and stops the accelerometer and
 * gyroscope services. The capture state lives in the application object, not in this screen: the
 * running flag and the start/stop state, which updateUi reads to draw the button. A full wake lock
 * is held from Start until Stop or until the screen is destroyed. While the screen is in front, a
 * local receiver takes capture-state changes and redraws the button. In manual mode each Start and
 * Stop also sends a message through TestMessageTask on a pool thread, using the Wearable client
 * that is connected in onCreate.
 */
package com.pellevel.golf.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;
import com.pellevel.golf.R;
import com.pellevel.golf.application.PellevelWearApplication;
import com.pellevel.golf.service.AccelerometerService;
import com.pellevel.golf.service.GyroscopeService;
import com.pellevel.golf.util.SendMessage;
import com.pellevel.golf.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AutoStartReceiver;
import unnamed.TestStatusTask;

/**
 * Practice capture, the game screen without its game pages: Start runs the sensor services, which
 * send each swing to the phone. With auto start/stop (phone setting) they find the address and the
 * end of each swing themselves; otherwise Start and Stop mark the swing. The club button goes back
 * to the club picker.
 */
public class DataCaptureActivity extends Activity implements View.OnClickListener {
    /**
     * Also the screen name sent to analytics in onCreate.
     */
    private static final String logTag = DataCaptureActivity.class.getSimpleName();
    private PellevelWearApplication app;
    private LinearLayout captureButtonLayout;
    private TextView statusText;
    private ImageView captureIcon;
    /**
     * Created in onCreate; acquired by startCapture and released by stopCapture or onDestroy.
     */
    private PowerManager.WakeLock wakeLock;
    private GoogleApiClient apiClient;
    /**
     * A single final instance, so the receiver registered in onResume is the same one unregistered
     * in onPause.
     */
    private final BroadcastReceiver autoStartReceiver = new CaptureStateReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The game screen's layout; its game pages are not used here.
        setContentView(R.layout.activity_gaming);
        // Hides the pager and its indicator, leaving only the capture button and the club row.
        findViewById(R.id.viewPager).setVisibility(View.GONE);
        findViewById(R.id.indicator).setVisibility(View.GONE);
        app = (PellevelWearApplication) getApplication();
        captureButtonLayout = (LinearLayout) findViewById(R.id.capture_main_button_layout);
        statusText = (TextView) findViewById(R.id.capture_button_status_text);
        captureIcon = (ImageView) findViewById(R.id.capture_state_button_icon);
        ((TextView) findViewById(R.id.club_type_name_text)).setText(Util.clubName(app.getClubName()));
        captureButtonLayout.setOnClickListener(this);
        findViewById(R.id.club_selection_button).setOnClickListener(this);
        // Connected once here and disconnected in onDestroy; every SendMessage and TestMessageTask
        // on this screen uses this client.
        apiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
        apiClient.connect();
        // FULL_WAKE_LOCK keeps the screen on, and ACQUIRE_CAUSES_WAKEUP turns it on when the lock
        // is acquired.
        wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(
                PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "Capture-Sensor-Data");
        Util.sendGoogleAnalyticsTrackerInfo(this, logTag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver only hears broadcasts while the screen is resumed, so updateUi runs right
        // after to show any state changed while paused.
        LocalBroadcastManager.getInstance(this).registerReceiver(autoStartReceiver, new IntentFilter("com.pellevel.golf.autostart"));
        updateUi();
        // The phone answers with the clubs, arm type and preferences the capture needs.
        new SendMessage("Get-Login-Status", "Get-Login-Status", apiClient);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Matches the registration in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(autoStartReceiver);
    }

    @Override
    protected void onDestroy() {
        // Releasing a wake lock that is not held throws, so each release is guarded.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        apiClient.disconnect();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.capture_main_button_layout:
                // The choice rests on the application's flag, so reopening this screen during a
                // capture still makes the tap a Stop.
                if (app.isSensorServiceRunning()) {
                    stopCapture();
                } else {
                    startCapture();
                }
                break;
            case R.id.club_selection_button:
                Intent i = new Intent(this, ClubSelectionActivity.class);
                Bundle b = new Bundle();
                // Mode 0 opens the club picker for data capture; finish() keeps this screen off
                // the back stack.
                b.putInt("mode", 0);
                i.putExtras(b);
                startActivity(i);
                finish();
                break;
        }
    }

    private void startCapture() {
        // The phone has no swings left for this user: it opens its store instead.
        if ("enable".equals(app.getInAppPrefs())) {
            new SendMessage("inApp", "inApp", apiClient);
            Toast.makeText(this, R.string.insufficient_swings, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        // Both services get the same value, now plus 20000 ms, so their data share one start time.
        long startTime = System.currentTimeMillis() + 20000;
        startService(new Intent(this, AccelerometerService.class).putExtra("Current_Time", startTime));
        startService(new Intent(this, GyroscopeService.class).putExtra("Current_Time", startTime));
        // With auto start on, the state becomes address_state and the button shows blue Address;
        // with it off, it becomes start_state and the button shows red Stop.
        app.setStartStopState(isAutostartFeedbackEnabled() ? "address_state" : "start_state");
        app.setSensorServiceIsRunning(true);
        updateUi();
        // In auto mode no message is sent, because the services mark the swing themselves.
        if (!isAutostartFeedbackEnabled()) {
            new TestMessageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "Start-Test-Clicked");
        }
    }

    private void stopCapture() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        // The flag is cleared before the stop broadcast, so the button shows Start at once.
        app.setSensorServiceIsRunning(false);
        updateUi();
        // The services are told to stop by a local broadcast, not by stopService.
        Intent intent = new Intent("STOP_EVENT");
        intent.putExtra("Service-Stop-Message", "Stop-Sensor-Service");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        if (!isAutostartFeedbackEnabled()) {
            new TestMessageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "Stop-Test-Clicked");
        }
    }

    /**
     * Red Start when idle; while capturing, blue Address when waiting for the address, else red
     * Stop.
     */
    private void updateUi() {
        if (app.isSensorServiceRunning()) {
            boolean address = "address_state".equals(app.getStartStopState());
            statusText.setText(address ? R.string.address_ui_text : R.string.start_button_text);
            captureIcon.setImageResource(R.drawable.stop_icon);
            captureButtonLayout.setBackgroundResource(address ? R.color.capture_main_button_blue : R.color.capture_main_button_red);
        } else {
            statusText.setText(R.string.capture_mode_button_text);
            captureIcon.setImageResource(android.R.drawable.ic_media_play);
            captureButtonLayout.setBackgroundResource(R.color.capture_main_button_red);
        }
    }

    private boolean isAutostartFeedbackEnabled() {
        boolean enabled = false;
        // Null prefs, malformed JSON, or a missing or non-boolean key all give false; getBoolean
        // throws JSONException in the last cases.
        if (app.getProfilePrefs() != null) {
            try {
                enabled = new JSONObject(app.getProfilePrefs()).getBoolean("autostartstopFeedbackSelected");
            } catch (JSONException e) {
                Log.d(logTag, Log.getStackTraceString(e));
            }
        }
        return enabled;
    }

    private class CaptureStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra's value goes to the application's state; updateUi then redraws from that
            // state.
            AutoStartReceiver.setState(app, intent.getStringExtra("autostart"));
            updateUi();
        }
    }

    /**
     * Sends off the main thread; THREAD_POOL_EXECUTOR lets it run alongside other AsyncTasks
     * instead of queueing on the default serial executor.
     */
    private class TestMessageTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... paths) {
            // paths[0] is the message path given to executeOnExecutor.
            TestStatusTask.send(apiClient, app, paths[0]);
            return null;
        }
    }
}
