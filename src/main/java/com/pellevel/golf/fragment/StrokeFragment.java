/*
 * Shows the stroke count. It starts from the value saved in the application, then each
 * "stroke_result" local broadcast replaces the displayed text with the broadcast's message extra.
 * The receiver is created in onCreate, registered in onStart and unregistered in onStop, so
 * updates arrive only while the fragment is started. The click handler reacts to the stroke
 * layout's id but does no work.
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
import com.pellevel.golf.application.PellevelWearApplication;
import com.pellevel.golf.util.Constants;

/**
 * Fragment for stroke counting.
 */
public class StrokeFragment extends Fragment implements View.OnClickListener {
    private LinearLayout strokeLayout;
    private TextView strokeView;
    private GoogleApiClient googleApiClient;
    private PellevelWearApplication app;
    private BroadcastReceiver strokeReceiver;


    private final String tag = getClass().getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so the same instance exists for both the register in onStart and the
        // unregister in onStop.
        strokeReceiver = new StrokeReceiver();
    }


    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after onActivityCreated, so a broadcast received now overwrites the stored
        // count already on screen.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(strokeReceiver, new IntentFilter("stroke_result"));

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stroke, container, false);
        strokeView = (TextView) view.findViewById(R.id.strokeValue);
        strokeLayout = (LinearLayout) view.findViewById(R.id.strokeLayout);
        strokeLayout.setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        app = (PellevelWearApplication) getActivity().getApplication();
        googleApiClient = app.getmGoogleApiClient();
        Log.d(tag, "Stroke: " + app.getStrokes());
        // Shows the persisted value, which is null if setStrokes was never called.
        strokeView.setText(app.getStrokes());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.strokeLayout:

                break;
        }

    }

    @Override
    public void onStop() {
        // Unregisters before super.onStop, mirroring the register after super.onStart.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(strokeReceiver);
        super.onStop();
    }

    class StrokeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String message = intent.getStringExtra(Constants.MESSAGE_KEY);
            // The received text is shown but not saved to the application here. A recreated
            // fragment therefore shows whatever setStrokes last stored.
            strokeView.setText(message);
        }
    }

}
