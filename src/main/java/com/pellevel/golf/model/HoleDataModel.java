package com.pellevel.golf.model;

import java.util.ArrayList;

/**
 * Data Model/POJO class to "set" or "get" <br />
 * {@link #id} <br />
 * {@link #hole_num} <br />
 * {@link #green_location} <br />
 * {@link #pin_location} <br />
 * {@link #tee_boxes} referencing to {@link TeeBoxDataModel}.
 *
 */
public class HoleDataModel {
    /**
     * Separate from hole_num, so the two values must not be mixed up when looking up a hole.
     */
    private int id;
    private int hole_num;
    /**
     * Either location can be null. Because CourseLocationDataModel writes nothing to a parcel,
     * these coordinates are lost if the object is parcelled.
     */
    private CourseLocationDataModel green_location;
    private CourseLocationDataModel pin_location;
    private ArrayList<TeeBoxDataModel> tee_boxes;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHole_num() {
        return hole_num;
    }

    public void setHole_num(int hole_num) {
        this.hole_num = hole_num;
    }

    public CourseLocationDataModel getGreen_location() {
        return green_location;
    }

    public void setGreen_location(CourseLocationDataModel green_location) {
        this.green_location = green_location;
    }

    public CourseLocationDataModel getPin_location() {
        return pin_location;
    }

    public void setPin_location(CourseLocationDataModel pin_location) {
        this.pin_location = pin_location;
    }

    /**
     * Returns the stored list itself, so changes made through it change this hole.
     */
    public ArrayList<TeeBoxDataModel> getTee_boxes() {
        return tee_boxes;
    }

    public void setTee_boxes(ArrayList<TeeBoxDataModel> tee_boxes) {
        this.tee_boxes = tee_boxes;
    }
}
