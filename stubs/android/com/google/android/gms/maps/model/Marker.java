// Stand-in for Google Maps: a marker kept on an in-memory map.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Object> map;
    private LatLng position;

    /** Made by GoogleMap.addMarker; map is the map's list of shapes. */
    public Marker(List<Object> map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void remove() {
        map.remove(this);
    }
}
