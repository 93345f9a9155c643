/*
 * Holds one course's data, with its location and holes.
 */
package com.pellevel.golf.model;

import java.util.ArrayList;

/**
 * A golf course as the course API sends it (Gson); passed between screens as its JSON.
 */
public class CourseDataModel {

    /**
     * Gson fills the fields by name, so names such as hole_count must match the JSON keys.
     */
    private int id;
    private String name;
    private String source;
    private int hole_count;
    private CourseLocationDataModel location;
    private ArrayList<HoleDataModel> holes;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSource() {
        return source;
    }

    /**
     * source is the only field with a setter.
     */
    public void setSource(String source) {
        this.source = source;
    }

    public int getHole_count() {
        return hole_count;
    }

    public CourseLocationDataModel getLocation() {
        return location;
    }

    public ArrayList<HoleDataModel> getHoles() {
        return holes;
    }

    @Override
    public String toString() {
        // The holes list is left out, which keeps the output short.
        return "CourseDataModel[id=" + id + ",name=" + name + ",source=" + source + ",hole_count=" + hole_count
                + ",location=" + location + "]";
    }
}
