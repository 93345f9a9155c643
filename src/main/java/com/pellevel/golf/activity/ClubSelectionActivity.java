/*
 * Lets the watch user pick a club before a capture or game session. The club list is kept in the
 * application as a JSON string, and showClubs parses it into the clubs array. That array is shared
 * by the list's positions and the tap handler. While no clubs are known, onResume connects a
 * Wearable client and asks the phone for them, and the local "club_result" broadcast calls
 * showClubs again so the list refreshes. A tap stores the chosen club, launches the next screen
 * with the same mode and closes the picker.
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
import android.util.Log;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;
import com.pellevel.golf.R;
import com.pellevel.golf.adapter.WearListAdapter;
import com.pellevel.golf.application.PellevelWearApplication;
import com.pellevel.golf.util.SendMessage;
import com.pellevel.golf.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Watch club picker: lists the clubs the phone sent ({"selectedClubs":[...]}), stores the one
 * tapped and opens the mode given in the "mode" extra (0 data capture, 1 gaming), as the mode
 * screen does. With no clubs yet it asks the phone, which sends them with its login status; the
 * list fills in when they arrive ("club_result").
 */
public class ClubSelectionActivity extends Activity implements WearableListView.ClickListener {
    private static final String logTag = ClubSelectionActivity.class.getSimpleName();
    private PellevelWearApplication app;
    private int mode;
    /**
     * Starts empty, so the header shows the no-data message and onResume requests clubs until a
     * parse fills the array.
     */
    private String[] clubs = new String[0];
    private final BroadcastReceiver clubReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showClubs();
        }
    };
    private GoogleApiClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_selection);
        app = (PellevelWearApplication) getApplication();
        // The launching intent must carry extras holding "mode"; the value is passed on unchanged
        // to the next screen.
        mode = getIntent().getExtras().getInt("mode");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered before showClubs so that a "club_result" arriving after the
        // check below still reaches it; onPause unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(clubReceiver, new IntentFilter("club_result"));
        showClubs();
        if (clubs.length == 0) {
            // The client is built once and kept across resumes, so a later resume with no clubs
            // reuses it and only sends the request again.
            if (client == null) {
                client = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
                client.connect();
            }
            new SendMessage("Get-Login-Status", "Get-Login-Status", client);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(clubReceiver);
    }

    @Override
    protected void onDestroy() {
        if (client != null) {
            client.disconnect();
        }
        super.onDestroy();
    }

    private void showClubs() {
        // With no stored list, or when parsing throws, clubs keeps its previous contents.
        if (app.getClubList() != null) {
            try {
                JSONArray selected = new JSONObject(app.getClubList()).getJSONArray("selectedClubs");
                clubs = new String[selected.length()];
                for (int i = 0; i < clubs.length; i++) {
                    clubs[i] = selected.getString(i);
                }
            } catch (JSONException e) {
                Log.d(logTag, Log.getStackTraceString(e));
            }
        }
        String[] names = new String[clubs.length];
        for (int i = 0; i < clubs.length; i++) {
            names[i] = Util.clubName(clubs[i]);
        }
        ((TextView) findViewById(R.id.club_type_selection_text)).setText(clubs.length == 0 ? R.string.no_clubdata_msg : R.string.club_selection);
        WearableListView clubList = (WearableListView) findViewById(R.id.club_selection_list);
        clubList.setAdapter(new WearListAdapter(this, names));
        clubList.setClickListener(this);
    }

    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {
        // Stores the raw club value, not the display name from Util.clubName; positions line up
        // because names is built in the same order as clubs.
        app.setClubName(clubs[viewHolder.getAdapterPosition()]);
        Intent i;
        // Mode 0 goes to data capture. Any other mode checks the application's game mode: when it
        // is null or empty the user goes to game setup first, so mode 1 with getMode() returning
        // "" opens GameSetupActivity.
        if (mode == 0) {
            i = new Intent(this, DataCaptureActivity.class);
        } else if (app.getMode() == null || app.getMode().isEmpty()) {
            i = new Intent(this, GameSetupActivity.class);
        } else {
            i = new Intent(this, GamingActivity.class);
        }
        Bundle b = new Bundle();
        b.putInt("mode", mode);
        i.putExtras(b);
        startActivity(i);
        // finish removes the picker from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    @Override
    public void onTopEmptyRegionClick() {
    }
}
