/*
 * Carries the raw input for one recorded swing: user and capture time, game, hole and mode, club
 * and hand, location, distance and calories, plus accelerometer, gyroscope and gravity sample
 * lists. It is a plain mutable holder with no validation. Each field has its own getter and
 * setter, so any field never set stays null or 0.
 */
package com.pellevel.golf.model;

import java.util.ArrayList;

//Bean class

public class UserSwingDataBean {
    private String userName;
    private String timeCaptured;
    private String gameId;
    private String mode;
    private String clubName;
    private String handType;
    private int holeNo;
    private int swingNo;
    /**
     * The three sensor lists are stored by reference: setters keep the caller's list and getters
     * hand back that same list, so later changes made through either side are seen by both.
     */
    private ArrayList<SensorDataBean> accelerometerData;
    private ArrayList<SensorDataBean> gyroscopeData;
    private ArrayList<SensorDataBean> gravityData;
    /**
     * Calories is a String here, unlike the float in UserGolfStat, so callers must convert when
     * moving a value between the two.
     */
    private String calories;
    private double longitude;
    private double latitude;
    private long yardsCovered;
    private int golfHoleInformation;

    public String getCalories() {
        return calories;
    }

    public void setCalories(String calories) {
        this.calories = calories;
    }

    public String getGameId() {
        return gameId;
    }
    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
    public int getHoleNo() {
        return holeNo;
    }
    public void setHoleNo(int holeNo) {
        this.holeNo = holeNo;
    }
    public String getMode() {
        return mode;
    }
    public void setMode(String mode) {
        this.mode = mode;
    }
    /**
     * getUser and setUser read and write the userName field; the accessor name differs from the
     * field name.
     */
    public String getUser() {
        return userName;
    }
    public void setUser(String user) {
        this.userName = user;
    }
    public String getTimeCaptured() {
        return timeCaptured;
    }
    public void setTimeCaptured(String timeCaptured) {
        this.timeCaptured = timeCaptured;
    }
    /**
     * These accessors use the short name AccelData for the accelerometerData field, and the Gyro
     * pair below does the same for gyroscopeData.
     */
    public ArrayList<SensorDataBean> getAccelData() {
        return accelerometerData;
    }
    public void setAccelData(ArrayList<SensorDataBean> accelData) {
        this.accelerometerData = accelData;
    }
    public ArrayList<SensorDataBean> getGyroData() {
        return gyroscopeData;
    }
    public void setGyroData(ArrayList<SensorDataBean> gyroData) {
        this.gyroscopeData = gyroData;
    }
    public ArrayList<SensorDataBean> getGravityData() {
        return gravityData;
    }
    public void setGravityData(ArrayList<SensorDataBean> gravityData) {
        this.gravityData = gravityData;
    }
    public String getClubName() {
        return clubName;
    }
    public void setClubName(String club) {
        this.clubName = club;
    }
    public int getSwingNo() {
        return swingNo;
    }
    public void setSwingNo(int swingNo) {
        this.swingNo = swingNo;
    }
    public String getHandType() {
        return handType;
    }
    public void setHandType(String handType) {
        this.handType = handType;
    }

    /**
     * Latitude and longitude default to 0.0 until set, so by value alone an unset location looks
     * the same as the point at 0,0.
     */
    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }


    public long getYardsCovered() {
        return yardsCovered;
    }


    public void setYardsCovered(long yardsCovered) {
        this.yardsCovered = yardsCovered;
    }

    public int getGolfHoleInformation() {
        return golfHoleInformation;
    }

    public void setGolfHoleInformation(int golfHoleInformation) {
        this.golfHoleInformation = golfHoleInformation;
    }
}
