package com.pellevel.golf.model;

import java.util.ArrayList;

/**
 * Data Model/POJO class to "set" or "get" key-value of type ArrayList referencing to {@link #distance_info}.
 *
 */
public class CourseLinksDataModel {
    /**
     * Public as well as reachable through the accessors, so code can change it without calling the
     * setter.
     */
    public ArrayList<Integer> distance_info;

    /**
     * Returns the stored list itself, which is null until set.
     */
    public ArrayList<Integer> getDistance_info() {
        return distance_info;
    }

    public void setDistance_info(ArrayList<Integer> distance_info) {
        this.distance_info = distance_info;
    }
}
