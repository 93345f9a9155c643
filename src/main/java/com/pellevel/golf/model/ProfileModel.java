/*
 * Holds the user's profile as plain fields with getters and setters and no validation. Height,
 * weight and arm length stay as whatever text the caller set. Util.saveProfileDataInSP turns the
 * whole object into one Gson JSON string, and Util.getProfileModelFromPrefs turns that string back
 * into a new instance. Renaming a field therefore changes the key it is stored and read under.
 */
package com.pellevel.golf.model;

/**
 * The user's profile. Gson writes it to the server and to the "Profile"/"Profile_data" cache, whose
 * readers use these field names as JSON keys. A handicap of -1 means none is set.
 */
public class ProfileModel {

    private String firstName;
    private String lastName;
    private String emailId;
    private String gcmToken;
    private String height;
    private String weight;
    /**
     * The class has a no-argument constructor, so Gson runs this initializer before filling the
     * fields. JSON without a handicap key therefore reads back as -1, not 0.
     */
    private int handicap = -1;
    private String handType;
    private String armLength;
    private String gender;
    private String styleOfBowling;
    /**
     * These booleans default to false. Unlike the string fields, a key missing from the JSON never
     * reads back as null.
     */
    private boolean metricUnits;
    private boolean isProfileComplete;
    private boolean isClubSelected;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setGcmToken(String gcmToken) {
        this.gcmToken = gcmToken;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public int getHandicap() {
        return handicap;
    }

    public void setHandicap(int handicap) {
        this.handicap = handicap;
    }

    public String getHandType() {
        return handType;
    }

    public void setHandType(String handType) {
        this.handType = handType;
    }

    public String getArmLength() {
        return armLength;
    }

    public void setArmLength(String armLength) {
        this.armLength = armLength;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getStyleOfBowling() {
        return styleOfBowling;
    }

    public boolean getMetricUnits() {
        return metricUnits;
    }

    public void setMetricUnits(boolean metricUnits) {
        this.metricUnits = metricUnits;
    }

    /**
     * The class has no getter for isProfileComplete. Its value leaves the object only when the
     * object is serialized.
     */
    public void setisProfileComplete(boolean isProfileComplete) {
        this.isProfileComplete = isProfileComplete;
    }

    /**
     * Spelled getisClubSelectd and setisClubSelectd; both act on the isClubSelected field.
     */
    public boolean getisClubSelectd() {
        return isClubSelected;
    }

    public void setisClubSelectd(boolean isClubSelected) {
        this.isClubSelected = isClubSelected;
    }
}
