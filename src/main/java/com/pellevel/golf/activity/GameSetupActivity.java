/*
 * Waits for a game to be started on the phone, then forwards to GamingActivity. The screen reuses
 * the club picker's list layout with a single row. onResume checks the application's mode at once.
 * The receiver repeats that check on each gamingactivity_result broadcast, so a mode set while
 * paused or while open leads to the same forward. The screen finishes itself after forwarding, so
 * back does not return to it.
 */
package com.pellevel.golf.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.wearable.view.WearableListView;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;
import com.pellevel.golf.R;
import com.pellevel.golf.adapter.WearListAdapter;
import com.pellevel.golf.application.PellevelWearApplication;
import com.pellevel.golf.util.SendMessage;

/**
 * Gaming with no game yet: a tap asks the phone to open its game screen ("Mode"). A game is set
 * up and started on the phone, which sends "Mode" with "G" and the hole count; the game screen
 * then opens.
 */
public class GameSetupActivity extends Activity implements WearableListView.ClickListener {
    private PellevelWearApplication app;
    private GoogleApiClient apiClient;
    private final BroadcastReceiver gameReceiver = new GameReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_selection);
        app = (PellevelWearApplication) getApplication();
        ((TextView) findViewById(R.id.club_type_selection_text)).setText(R.string.start_game_title);
        WearableListView list = (WearableListView) findViewById(R.id.club_selection_list);
        list.setAdapter(new WearListAdapter(this, new String[]{"Start on phone"}));
        list.setClickListener(this);
        apiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
        apiClient.connect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed; the openGameIfStarted call that follows covers a result
        // that came in while paused.
        LocalBroadcastManager.getInstance(this).registerReceiver(gameReceiver, new IntentFilter("gamingactivity_result"));
        openGameIfStarted();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(gameReceiver);
    }

    @Override
    protected void onDestroy() {
        apiClient.disconnect();
        super.onDestroy();
    }

    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {
        // The list has one row, so any tap sends the same request.
        new SendMessage("Mode", "Mode", apiClient);
    }

    @Override
    public void onTopEmptyRegionClick() {
    }

    private void openGameIfStarted() {
        String mode = app.getMode();
        // A null or empty mode means no game yet; any other value opens the game.
        if (mode != null && !mode.isEmpty()) {
            Intent i = new Intent(this, GamingActivity.class);
            Bundle b = new Bundle();
            // Mode 1 tells GamingActivity it was opened for a game.
            b.putInt("mode", 1);
            i.putExtras(b);
            startActivity(i);
            finish();
        }
    }

    private class GameReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            openGameIfStarted();
        }
    }
}
