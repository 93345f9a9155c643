/*
 * Holds the computed results of one golf swing (score, speeds, angles, timings, club, calories and
 * capture time) and lets them pass between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor move a fixed subset of fields in the same order, and CREATOR is the hook
 * the platform uses to rebuild an instance from that stream. Several motion fields start at -500
 * instead of 0 unless a constructor, setter or parcel assigns them.
 */
package com.pellevel.golf.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.sql.Timestamp;

public class UserGolfStat implements Parcelable {
    private String userName;
    private int statsId;
    private int swingNo;
    private float slamScore;
    private float swingSpeed;
    private float impactAngle;
    /**
     * Starts at -500 rather than 0; both argument constructors overwrite it, while the no-arg
     * constructor keeps it.
     */
    private float swingPlaneAngle = -500;
    /**
     * No constructor argument sets this, so it stays -500 unless setSwingPathAngle is called or a
     * parcel supplies it.
     */
    private float swingPathAngle = -500;
    private float tempo;
    private Timestamp createTime;
    private Timestamp lastUpdated;
    private String lastUpdatedBy;
    private String clubName;
    /**
     * Also left at -500 by every constructor except the Parcel one; only setArmSpeed or parcel
     * data change it.
     */
    private float armSpeed = -500;
    private String timeCaptured;
    private float downSwingTime = -500;
    private float backSwingTime= -500;
    /**
     * Neither this nor followThroughDistance is written to the parcel, so an unparcelled copy
     * always shows -500 here from the initializer, whatever the sender held.
     */
    private float backSwingDistance= -500;
    private float followThroughDistance= -500;
    private float calories;

    /**
     * Leaves userName, statsId and the timestamps unset, and swingPathAngle, armSpeed and the
     * swing time and distance fields at -500; the clubUsed argument is stored as clubName.
     */
    public UserGolfStat(float slamScore, int swingNo, float swingSpeed, float impactAngle,
                        float tempo, String clubUsed, float swingPlaneAngle, float calories, String timeCaptured) {
        super();
        this.slamScore = slamScore;
        this.swingNo = swingNo;
        this.swingSpeed = swingSpeed;
        this.impactAngle = impactAngle;
        this.tempo = tempo;
        this.clubName = clubUsed;
        this.swingPlaneAngle = swingPlaneAngle;
        this.calories = calories;
        this.timeCaptured = timeCaptured;
    }
    /**
     * Sets only the user and four motion values; slamScore, swingNo and calories stay 0, while
     * clubName and timeCaptured stay null.
     */
    public UserGolfStat(String userName, float swingSpeed, float impactAngle, float tempo,
                        float swingPlaneAngle) {
        super();
        this.userName = userName;
        this.swingSpeed = swingSpeed;
        this.impactAngle = impactAngle;
        this.tempo = tempo;
        this.swingPlaneAngle = swingPlaneAngle;
    }

    public UserGolfStat(){ super();}

    /**
     * Reads values in exactly the order writeToParcel writes them; parcel reads are positional, so
     * swapping the tempo and swingPlaneAngle writes would silently exchange the two values here.
     * userName, statsId, the timestamps and lastUpdatedBy are not carried, so they come back null
     * or 0.
     */
    UserGolfStat(Parcel p){
        slamScore = p.readFloat();
        swingNo = p.readInt();
        swingSpeed = p.readFloat();
        impactAngle = p.readFloat();
        tempo = p.readFloat();
        swingPlaneAngle = p.readFloat();
        swingPathAngle = p.readFloat();
        downSwingTime = p.readFloat();
        backSwingTime = p.readFloat();
        armSpeed = p.readFloat();
        calories = p.readFloat();
        clubName = p.readString();
        timeCaptured = p.readString();
    }

    public String getTimeCaptured() {
        return timeCaptured;
    }

    public void setTimeCaptured(String timeCaptured) {
        this.timeCaptured = timeCaptured;
    }

    public float getSlamScore() {
        return slamScore;
    }

    public void setSlamScore(float slamScore) {
        this.slamScore = slamScore;
    }

    public int getStatsId() {
        return statsId;
    }

    public void setStatsId(int statsId) {
        this.statsId = statsId;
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

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    public Timestamp getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(Timestamp lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    public void setLastUpdatedBy(String lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    public String getUserName() {
        return userName;
    }



    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getClubName() {
        return clubName;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public float getCalories() {
        return calories;
    }

    public void setCalories(float calories) {
        this.calories = calories;
    }

    @Override
    public String toString() {
        // Prints only the motion fields, so a field still at its initial value shows as -500.0;
        // score, club, user and times are left out.
        return "UserGolfStat{" +
                "swingSpeed=" + swingSpeed +
                ", armSpeed=" + armSpeed +
                ", impactAngle=" + impactAngle +
                ", swingPlaneAngle=" + swingPlaneAngle +
                ", tempo=" + tempo +
                ", swingPathAngle=" + swingPathAngle +
                ", backSwingTime=" + backSwingTime +
                ", downSwingTime=" + downSwingTime +
                '}';
    }

    public float getBackSwingTime() {
        return backSwingTime;
    }

    public void setBackSwingTime(float backSwingTime) {
        this.backSwingTime = backSwingTime;
    }

    public float getDownSwingTime() {
        return downSwingTime;
    }

    public void setDownSwingTime(float downSwingTime) {
        this.downSwingTime = downSwingTime;
    }

    public float getSwingPathAngle() {
        return swingPathAngle;
    }

    public void setSwingPathAngle(float swingPathAngle) {
        this.swingPathAngle = swingPathAngle;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        // The order of these writes is the format that the Parcel constructor mirrors; a field
        // added or moved here must be added or moved there at the same position.
        p.writeFloat(slamScore);
        p.writeInt(swingNo);
        p.writeFloat(swingSpeed);
        p.writeFloat(impactAngle);
        p.writeFloat(tempo);
        p.writeFloat(swingPlaneAngle);
        p.writeFloat(swingPathAngle);
        p.writeFloat(downSwingTime);
        p.writeFloat(backSwingTime);
        p.writeFloat(armSpeed);
        p.writeFloat(calories);
        p.writeString(clubName);
        p.writeString(timeCaptured);
    }

    /**
     * Android looks up this public static CREATOR field to unparcel the type; it is declared with
     * the raw Creator type, so code going through the interface sees Object results unless it
     * casts.
     */
    public static final Creator CREATOR = new Creator() {
        public UserGolfStat createFromParcel(Parcel in) {
            return new UserGolfStat(in);
        }

        public UserGolfStat[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, which the platform then
            // fills when reading typed arrays.
            return new UserGolfStat[size];
        }
    };

    public float getArmSpeed() {
        return armSpeed;
    }

    public void setArmSpeed(float armSpeed) {
        this.armSpeed = armSpeed;
    }

    public float getBackSwingDistance() {
        return backSwingDistance;
    }

    public void setBackSwingDistance(float backSwingDistance) {
        this.backSwingDistance = backSwingDistance;
    }

    public float getFollowThroughDistance() {
        return followThroughDistance;
    }

    public void setFollowThroughDistance(float followThroughDistance) {
        this.followThroughDistance = followThroughDistance;
    }
}
