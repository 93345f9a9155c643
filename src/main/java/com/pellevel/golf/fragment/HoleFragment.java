/*
 * Shows the current hole number, par and handicap, read from the JSON hole info stored in the
 * application and refreshed by "hole_result" local broadcasts. Tapping the layout opens
 * HoleSelectionActivity with a hole count taken from the stored mode. The chosen hole comes back
 * in onActivityResult and is sent as a "HoleChange" message over the shared GoogleApiClient.
 * onActivityCreated must run first, because it sets app and holeReceiver, which onResume uses to
 * refresh and register. onPause unregisters the receiver.
 */
package com.pellevel.golf.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.pellevel.golf.R;
import com.pellevel.golf.activity.HoleSelectionActivity;
import com.pellevel.golf.application.PellevelWearApplication;
import com.pellevel.golf.util.Constants;
import com.pellevel.golf.util.SendMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for displaying hole information.
 */
public class HoleFragment extends Fragment implements View.OnClickListener {
    private LinearLayout holeLayout;
    private String mode;
    /**
     * Stays -1 until refreshViews parses the mode, and is passed to the selection screen on tap.
     */
    private int holeCount = -1;
    /**
     * Tags the selection request so onActivityResult can recognise its result.
     */
    private static final int HOLE_REQUEST_CODE = 100;
    private GoogleApiClient googleApiClient;
    private PellevelWearApplication app;
    private final String tag = getClass().getSimpleName();

    private HoleReceiver holeReceiver;

    private String hole;
    private String handicap;
    private String par;
    public TextView handicapView;
    public TextView parView;
    public TextView holeView;

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored hole info each time the fragment resumes, so changes saved while
        // paused appear. This runs after onActivityCreated has set app.
        refreshViews();
        // Registered on every resume and paired with the unregister in onPause, so broadcasts only
        // update the views while the fragment is in the foreground.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(holeReceiver, new IntentFilter("hole_result"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hole, container, false);
        holeLayout = (LinearLayout) view.findViewById(R.id.holeLayout);
        holeLayout.setOnClickListener(this);
        handicapView = (TextView) view.findViewById(R.id.handicapValue);
        holeView = (TextView) view.findViewById(R.id.holeValue);
        parView = (TextView) view.findViewById(R.id.parValue);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // app and holeReceiver must be set here, before onResume uses them.
        app = (PellevelWearApplication) getActivity().getApplication();
        googleApiClient = app.getmGoogleApiClient();
        holeReceiver = new HoleReceiver();
        refreshViews();
    }

    private void refreshViews() {
        mode = app.getMode();
        // Drops the first character of the mode and parses the rest. For example, a mode "X18"
        // gives holeCount 18. A mode must already be saved, because getMode returns null when none
        // is.
        holeCount = Integer.parseInt(mode.substring(1));
        String jsonString = app.getHoleInfo();
        // With no stored hole info, the views keep their layout text.
        if (jsonString != null) {
            Log.d(tag, "jsonString: " + jsonString);
            JSONObject json = null;
            try {
                json = new JSONObject(jsonString);
                // The views are updated only if all three keys parse. If any key is missing, the
                // exception skips the setText calls.
                readHoleInfo(json);
                holeView.setText(hole);
                handicapView.setText(handicap);
                parView.setText(par);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Looks up the three values using key names from string resources. getString throws
     * JSONException when a key is absent, and hole, par and handicap are assigned in that order.
     */
    private void readHoleInfo(JSONObject json) throws JSONException {
        hole = json.getString(getActivity().getResources().getString(R.string.hole_key));
        par = json.getString(getActivity().getResources().getString(R.string.par_key));
        handicap = json.getString(getActivity().getResources().getString(R.string.handicap_key));
        Log.d(tag, "hole : " + hole + ", par : " + par + " , hcp : " + handicap);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.holeLayout:

                Bundle adapterBundle = new Bundle();
                // Lets the selection screen know how many holes to offer.
                adapterBundle.putInt("hole_count", holeCount);
                Intent intent = new Intent(getActivity(), HoleSelectionActivity.class);
                intent.putExtras(adapterBundle);
                startActivityForResult(intent, HOLE_REQUEST_CODE);

                break;

        }
    }


    private void sendMessage(String path, String message) {
        // With no client, the hole change is dropped silently. Only the SendMessage constructor is
        // called, so any sending must happen inside it.
        if (googleApiClient != null) {
            SendMessage sendMessage = new SendMessage(path, message, googleApiClient);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case HOLE_REQUEST_CODE:
                if (data != null) {
                    // The result is forwarded whenever data is present. A missing "HOLE" extra
                    // sends "0".
                    int hole = data.getIntExtra("HOLE", 0);
                    Log.d(tag, "hole: " + hole);
                    sendMessage("HoleChange", String.valueOf(hole));
                }
                break;
        }
    }

    /**
     * Expects the message extra to hold a JSON object with the same keys that readHoleInfo reads,
     * and updates the views from it in the same way as refreshViews.
     */
    private class HoleReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String message = intent.getStringExtra(Constants.MESSAGE_KEY);
            Log.d(tag, "hole_result: " + message);
            try {
                readHoleInfo(new JSONObject(message));
                holeView.setText(hole);
                handicapView.setText(handicap);
                parView.setText(par);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    ;


    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register in onResume; the receiver is created once and reused across
        // pause and resume cycles.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(holeReceiver);

    }


}
