// Stand-in for Google Maps: a map that only keeps its markers, polylines, camera and click listener in memory
// (nothing is drawn); MapTouch taps it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    private final List<Object> shapes = new ArrayList<>();
    private CameraPosition cameraPosition;
    private OnMapClickListener clickListener;

    GoogleMap() {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMapType(int type) {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(shapes, options);
        shapes.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(shapes);
        shapes.add(polyline);
        return polyline;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    /**
     * Gives null until moveCamera is called, while a real map always reports its current camera.
     */
    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    void tap(LatLng point) {
        if (clickListener != null) {
            clickListener.onMapClick(point);
        }
    }
}
