/*
 * Holds course figures for one tee type: whole-course totals, the same figures split into front
 * nine and back nine, and a rating and slope, all as independent fields behind getters and
 * setters. Nothing here sums the halves into the totals or checks that they agree, so the code
 * that fills the bean owns that consistency.
 */
package com.pellevel.golf.model;

/**
 * Data Model/POJO class to "set" or "get" key-value referencing to {@link #id},{@link #tee_type},{@link #tee_color_type},{@link #par},{@link #yards},{@link #meters},{@link #rating},
 * {@link #slope},{@link #front_nine_par},{@link #front_nine_yards},{@link #front_nine_meters},{@link #front_nine_rating},{@link #back_nine_par},{@link #back_nine_yards},
 * {@link #back_nine_meters},{@link #back_nine_rating},{@link #tee_hex_color}.
 *
 */
public class TeeTypeDataModel {
    private int id;
    private String tee_type;
    private String tee_color_type;
    /**
     * Not computed from the halves: with front_nine_par 36 and back_nine_par 35, par still returns
     * whatever setPar stored, not 71.
     */
    private int par;
    /**
     * Yards and meters are separate fields with no conversion between them, so each must be set on
     * its own.
     */
    private int yards;
    private int meters;
    /**
     * The ratings are doubles so they can hold fractional values, while slope and the other
     * figures are ints.
     */
    private double rating;
    private int slope;
    /**
     * The four front_nine fields mirror the four back_nine ones; a change to one half never
     * updates the other half or the totals.
     */
    private int front_nine_par;
    private int front_nine_yards;
    private int front_nine_meters;
    /**
     * Same independence as par: this rating is not averaged or summed into rating.
     */
    private double front_nine_rating;
    private int back_nine_par;
    private int back_nine_yards;
    private int back_nine_meters;
    /**
     * Ints default to 0 and doubles to 0.0 when never set, so an unset back-nine value reads as
     * zero rather than missing.
     */
    private double back_nine_rating;
    /**
     * Stored as text with no parsing; like the other Strings it is null until set.
     */
    private String tee_hex_color;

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

    public String getTee_color_type() {
        return tee_color_type;
    }

    public void setTee_color_type(String tee_color_type) {
        this.tee_color_type = tee_color_type;
    }

    public int getPar() {
        return par;
    }

    public void setPar(int par) {
        this.par = par;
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

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public int getSlope() {
        return slope;
    }

    public void setSlope(int slope) {
        this.slope = slope;
    }

    public int getFront_nine_par() {
        return front_nine_par;
    }

    public void setFront_nine_par(int front_nine_par) {
        this.front_nine_par = front_nine_par;
    }

    public int getFront_nine_yards() {
        return front_nine_yards;
    }

    public void setFront_nine_yards(int front_nine_yards) {
        this.front_nine_yards = front_nine_yards;
    }

    public int getFront_nine_meters() {
        return front_nine_meters;
    }

    public void setFront_nine_meters(int front_nine_meters) {
        this.front_nine_meters = front_nine_meters;
    }

    public double getFront_nine_rating() {
        return front_nine_rating;
    }

    public void setFront_nine_rating(double front_nine_rating) {
        this.front_nine_rating = front_nine_rating;
    }

    public int getBack_nine_par() {
        return back_nine_par;
    }

    public void setBack_nine_par(int back_nine_par) {
        this.back_nine_par = back_nine_par;
    }

    public int getBack_nine_yards() {
        return back_nine_yards;
    }

    public void setBack_nine_yards(int back_nine_yards) {
        this.back_nine_yards = back_nine_yards;
    }

    public int getBack_nine_meters() {
        return back_nine_meters;
    }

    public void setBack_nine_meters(int back_nine_meters) {
        this.back_nine_meters = back_nine_meters;
    }

    public double getBack_nine_rating() {
        return back_nine_rating;
    }

    public void setBack_nine_rating(double back_nine_rating) {
        this.back_nine_rating = back_nine_rating;
    }

    public String getTee_hex_color() {
        return tee_hex_color;
    }

    public void setTee_hex_color(String tee_hex_color) {
        this.tee_hex_color = tee_hex_color;
    }
}
