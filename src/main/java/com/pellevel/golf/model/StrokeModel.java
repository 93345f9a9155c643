/*
 * Carries one stroke as mutable fields with no checks. gameId, holeId and swingNo place the shot
 * within a game. The user name, latitude/longitude with address text, club name and a whole-number
 * distance describe it. Latitude and longitude start at 0.0, so an unset position reads as 0,0.
 */
package com.pellevel.golf.model;

/**
 * One shot of a game hole: the swing, where it was hit, the club and the distance covered.
 */
public class StrokeModel {

    private int swingNo;
    private String gameId;
    private int holeId;
    private String username;
    private double latitude;
    private double longitude;
    private String address;
    /**
     * A long, so the distance holds whole units only. A fractional value must be converted by the
     * caller before setDistance.
     */
    private long distance;
    private String clubName;

    public int getSwingNo() {
        return swingNo;
    }

    public void setSwingNo(int swingNo) {
        this.swingNo = swingNo;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public int getHoleId() {
        return holeId;
    }

    public void setHoleId(int holeId) {
        this.holeId = holeId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public String getClubName() {
        return clubName;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }
}
