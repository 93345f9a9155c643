package com.pellevel.golf.model;

/**
 *
 * Data Model/POJO class to "set" or "get" <br />
 * {@link #parentClubType} <br />
 * {@link #clubName} <br />
 * {@link #isSelected} <br />
 * {@link #length} <br />
 * {@link #loftAngle} used to show parent - child.
 *
 */
public class ClubModel {
    /**
     * Should match the clubType of the ClubHeader this club is listed under.
     */
    private String parentClubType;         // type of the parent club header
    private String clubName;
    private boolean isSelected;            // flag to track whether the club is selected
    private float length;                  // sets/gets club-length
    private float loftAngle;               // sets/gets club-loft-angle

    /**
     * Takes every field at once; the no-argument constructor leaves the strings null, the flag
     * false and both numbers 0.
     */
    public ClubModel(String parentClubType, String clubName, boolean isSelected, float length, float loftAngle) {
        this.parentClubType = parentClubType;
        this.clubName = clubName;
        this.isSelected = isSelected;
        this.length = length;
        this.loftAngle = loftAngle;
    }

    public ClubModel() {

    }

    public String getParentClubType() {
        return parentClubType;
    }

    public void setParentClubType(String parentClubType) {
        this.parentClubType = parentClubType;
    }

    public String getClubName() {
        return clubName;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The setter is named setIsSelected while the getter is isSelected, so code that matches names
     * on the boolean field has to allow for this pair.
     */
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public float getLength() {
        return length;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public float getLoftAngle() {
        return loftAngle;
    }

    public void setLoftAngle(float loftAngle) {
        this.loftAngle = loftAngle;
    }
}
