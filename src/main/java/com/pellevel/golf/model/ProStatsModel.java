/*
 * Gathers the metrics, user profile values and raw sensor samples of one swing into a single bean
 * filled by setters after the default constructor. Each getter returns the stored value as is,
 * with no computation, unit conversion or check linking one field to another. The three sensor
 * fields refer to SensorDataBean lists supplied by the caller.
 */
package com.pellevel.golf.model;

import java.util.ArrayList;

/**
 *
 * This Data Model/POJO class stores swing stats <br />
 * {@link #tempo} <br />
 * {@link #slamScore} <br />
 * {@link #calories} <br />
 * {@link #userName} <br />
 * {@link #firstName} <br />
 * {@link #lastName} <br />
 * {@link #weight} <br />
 * {@link #height} <br />
 * {@link #handType} <br />
 * {@link #swingPlaneAngle} <br />
 * {@link #impactAngle} <br />
 * {@link #swingSpeed} <br />
 * {@link #swingNo} <br />
 * {@link #clubName} <br />
 * {@link #productId} <br />
 * {@link #gyroscopeData} <br />
 * {@link #accelerometerData} <br />
 * {@link #gravityData} referencing to {@link SensorDataBean}.
 *
 */
public class ProStatsModel {
    /**
     * The float metrics start at 0.0 until set, so an unset value cannot be told apart from a
     * measured zero.
     */
    private float tempo;
    private float slamScore;
    private float calories;
    /**
     * The name parts are three separate Strings; nothing here joins firstName and lastName or
     * checks them against userName.
     */
    private String userName;
    private String firstName;
    private String lastName;
    /**
     * Weight and height are whole numbers, so a fractional value must be rounded or truncated by
     * the caller before it is passed in.
     */
    private int weight;
    private int height;
    /**
     * Held as a free String with no set of allowed values enforced here.
     */
    private String handType;
    private float swingPlaneAngle;
    private float impactAngle;
    private float swingSpeed;
    /**
     * Identifies the swing as an int, defaulting to 0 when never set.
     */
    private int swingNo;
    private String clubName;
    /**
     * productId and clubName are Strings that stay null until their setters run.
     */
    private String productId;


    /**
     * Null until setGyroscopeData runs, so callers iterating these lists must handle that case.
     */
    private ArrayList<SensorDataBean> gyroscopeData;
    private ArrayList<SensorDataBean> accelerometerData;
    private ArrayList<SensorDataBean> gravityData;


    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }


    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getHandType() {
        return handType;
    }

    public void setHandType(String handType) {
        this.handType = handType;
    }

    public ArrayList<SensorDataBean> getAccelerometerData() {
        return accelerometerData;
    }

    /**
     * Stores the caller's list reference, not a copy, so later changes to that list are visible
     * through getAccelerometerData.
     */
    public void setAccelerometerData(ArrayList<SensorDataBean> accelerometerData) {
        this.accelerometerData = accelerometerData;
    }

    public ArrayList<SensorDataBean> getGyroscopeData() {
        return gyroscopeData;
    }

    public void setGyroscopeData(ArrayList<SensorDataBean> gyroscopeData) {
        this.gyroscopeData = gyroscopeData;
    }

    public ArrayList<SensorDataBean> getGravityData() {
        return gravityData;
    }

    /**
     * Same reference rule as the other sensor setters; passing null clears the stored gravity
     * data.
     */
    public void setGravityData(ArrayList<SensorDataBean> gravityData) {
        this.gravityData = gravityData;
    }


    public String getClubName() {
        return clubName;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public int getSwingNo() {
        return swingNo;
    }

    public void setSwingNo(int swingNo) {
        this.swingNo = swingNo;
    }

    public float getSwingSpeed() {
        return swingSpeed;
    }

    public void setSwingSpeed(float swingSpeed) {
        this.swingSpeed = swingSpeed;
    }

    public float getImpactAngle() {
        return impactAngle;
    }

    public void setImpactAngle(float impactAngle) {
        this.impactAngle = impactAngle;
    }

    public float getSwingPlaneAngle() {
        return swingPlaneAngle;
    }

    public void setSwingPlaneAngle(float swingPlaneAngle) {
        this.swingPlaneAngle = swingPlaneAngle;
    }

    public float getTempo() {
        return tempo;
    }

    public void setTempo(float tempo) {
        this.tempo = tempo;
    }

    public float getSlamScore() {
        return slamScore;
    }

    public void setSlamScore(float slamScore) {
        this.slamScore = slamScore;
    }

    public float getCalories() {
        return calories;
    }

    public void setCalories(float calories) {
        this.calories = calories;
    }
}
