// Stand-in for Google Maps: a polyline kept on an in-memory map.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {
    private final List<Object> map;

    /** Made by GoogleMap.addPolyline; map is the map's list of shapes. */
    public Polyline(List<Object> map) {
        this.map = map;
    }

    public void remove() {
        map.remove(this);
    }
}
