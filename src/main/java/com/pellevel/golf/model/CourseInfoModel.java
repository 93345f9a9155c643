/*
 * Holds one golf course's id, name, hole count, position and address as mutable fields with no
 * checks. Primitive fields start at 0 and 0.0, so a course whose position was never set reads as
 * latitude 0, longitude 0 and cannot be told apart from a real point there.
 */
package com.pellevel.golf.model;

/**
 * The course of a game, as stored in the local database.
 */
public class CourseInfoModel {

    private String courseId;
    private String courseName;
    /**
     * Whole-number hole count. Nothing limits it, so 0 or a negative value is kept exactly as
     * given.
     */
    private int totalHoles;
    private double latitude;
    private double longitude;
    private String address;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getTotalHoles() {
        return totalHoles;
    }

    public void setTotalHoles(int totalHoles) {
        this.totalHoles = totalHoles;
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
}
