/*
 * Describes one tee box of a hole as plain fields with getters and setters, where the location
 * points to a CourseLocationDataModel. Every field is independent, and ints default to 0 when left
 * unset.
 */
package com.pellevel.golf.model;

/**
 * Data Model/POJO class to "set" or "get" key-value referencing to {@link #id},{@link #tee_type},{@link #par},{@link #tee_color_type},{@link #yards},
 * {@link #meters},{@link #hcp},{@link #tee_hex_color},{@link #location}.
 *
 */
public class TeeBoxDataModel {
    private int id;
    private String tee_type;
    private int par;
    private String tee_color_type;
    /**
     * Yards and meters are stored side by side with no conversion, so updating one leaves the
     * other unchanged.
     */
    private int yards;
    private int meters;
    /**
     * par and hcp are plain ints with no range check.
     */
    private int hcp;
    /**
     * Kept as raw text; no colour parsing or format check happens here.
     */
    private String tee_hex_color;
    /**
     * Null until setLocation runs; the reference is stored, not copied.
     */
    private CourseLocationDataModel location;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTee_type() {
        return tee_type;
    }

    public void setTee_type(String tee_type) {
        this.tee_type = tee_type;
    }

    public int getPar() {
        return par;
    }

    public void setPar(int par) {
        this.par = par;
    }

    public String getTee_color_type() {
        return tee_color_type;
    }

    public void setTee_color_type(String tee_color_type) {
        this.tee_color_type = tee_color_type;
    }

    public int getYards() {
        return yards;
    }

    public void setYards(int yards) {
        this.yards = yards;
    }

    public int getMeters() {
        return meters;
    }

    public void setMeters(int meters) {
        this.meters = meters;
    }

    public int getHcp() {
        return hcp;
    }

    public void setHcp(int hcp) {
        this.hcp = hcp;
    }

    public String getTee_hex_color() {
        return tee_hex_color;
    }

    public void setTee_hex_color(String tee_hex_color) {
        this.tee_hex_color = tee_hex_color;
    }

    public CourseLocationDataModel getLocation() {
        return location;
    }

    public void setLocation(CourseLocationDataModel location) {
        this.location = location;
    }
}
