/*
 * Shows the stored yardage to the green as a whole number, and asks for a refresh when the value
 * is tapped. A tap builds a tab-separated message: "refreshYardsToGreen", then latitude and
 * longitude from the last known location, or -500 twice on a device without GPS hardware. The
 * message goes out through SendMessage over the shared GoogleApiClient. Each tap on a GPS device
 * also requests five-second location updates to this fragment, and onDestroy removes them.
 */
package com.pellevel.golf.fragment;

import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.pellevel.golf.R;
import com.pellevel.golf.application.PellevelWearApplication;
import com.pellevel.golf.util.SendMessage;

import java.util.Collection;
import java.util.HashSet;

/**
 * Fragment for displaying distance remaining to the hole.
 */
public class YardsFragment extends Fragment implements View.OnClickListener, LocationListener {

    /**
     * Null until a location arrives. They are written by sendYardsRequest from the last known
     * location and by onLocationChanged.
     */
    String latitude, longitude;
    /**
     * Tab separating the request name from the two coordinates.
     */
    private static final String SEPARATOR = "\t";
    private GoogleApiClient googleApiClient;
    private PellevelWearApplication app;
    private final String tag = getClass().getSimpleName();
    private TextView yardsView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        // Removal is attempted only on a connected client; updates were requested only from
        // sendYardsRequest.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
        super.onDestroy();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_yards, container, false);
        yardsView = (TextView) view.findViewById(R.id.yardsValue);
        yardsView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        app = (PellevelWearApplication) getActivity().getApplication();
        googleApiClient = app.getmGoogleApiClient();
        Log.d(tag, "yards: " + app.getyard());

        if (app.getyard() != null) {
            // Parses the stored text and truncates toward zero, so "152.7" shows as 152.
            // Non-numeric text throws NumberFormatException. Each getyard call re-reads the
            // preferences.
            Double yard = Double.parseDouble(app.getyard());
            yardsView.setText(String.valueOf(yard.intValue()));
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yardsValue:
                sendYardsRequest("refreshYardsToGreen");
                break;
        }
    }


    /**
     * Checks only that GPS hardware exists, not that location is switched on or permitted.
     */
    private boolean hasGps() {
        return getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
    }

    /**
     * Sends a yards request together with the current location, if known.
     */
    private void sendYardsRequest(final String message) {

        // Starts every message as the request name plus a tab, e.g. "refreshYardsToGreen\t".
        StringBuilder builder = new StringBuilder(message).append(SEPARATOR);
        if (googleApiClient != null) {
            if (hasGps()) {
                //requesting for location update
                LocationRequest mLocationRequest = LocationRequest.create();
                mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                mLocationRequest.setInterval(5000L);
                // Updates keep arriving every 5 s until the fragment is destroyed. Each new fix only
                // overwrites latitude and longitude.
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, mLocationRequest, this);
                // Try to get last updated location
                Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                // With no last location, nothing is appended and the message ends after the first
                // tab. Fixes that arrive later only update the fields, not this message.
                if (null != location) {
                    latitude = String.valueOf(location.getLatitude());
                    longitude = String.valueOf(location.getLongitude());
                    builder.append(latitude).append(SEPARATOR).append(longitude);

                }
            } else {
                // Uses -500 for both coordinates, giving "refreshYardsToGreen\t-500\t-500".
                builder.append("-500").append(SEPARATOR).append("-500");
            }

            // The same built string is passed as both the first and second arguments. For example,
            // "refreshYardsToGreen\t51.5\t-0.12" is used for both. With a null client, nothing is
            // sent.
            SendMessage sendMessage = new SendMessage(builder.toString(), builder.toString(), googleApiClient);
        } else {
            Log.e(tag, "Googleclient is null");
        }

    }

    private Collection<String> getNodeIds() {
        HashSet<String> results = new HashSet<String>();
        NodeApi.GetConnectedNodesResult nodes =
                Wearable.NodeApi.getConnectedNodes(googleApiClient).await();
        for (Node node : nodes.getNodes()) {
            results.add(node.getId());
        }

        return results;
    }


    /**
     * Stores the latest reported location.
     */
    @Override
    public void onLocationChanged(Location location) {
        // Overwrites both fields with String.valueOf of the new fix every five seconds while
        // updates are active. Nothing else happens on a new fix.
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }
}
