// Stand-in control surface of Google Maps: how a run taps a map on screen.
package com.google.android.gms.maps;

import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;

/** Run control of the Maps stand-in: a finger on the map. */
public final class MapTouch {

    private MapTouch() {
    }

    /**
     * Taps the map of the activity's SupportMapFragment with the id at the point: the map's click listener, if one
     * is set, hears it on the calling thread.
     */
    public static void tap(FragmentActivity activity, int mapId, LatLng point) {
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(mapId)).map.tap(point);
    }
}
