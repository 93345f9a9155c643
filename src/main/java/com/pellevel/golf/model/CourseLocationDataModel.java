package com.pellevel.golf.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/**
 * Data Model/POJO class to "set" or "get" key-value of type Double referencing to {@link #lat} & {@link #lng}.
 *
 */
public class CourseLocationDataModel implements Parcelable {
    /**
     * Android uses this CREATOR to rebuild instances when they are read back from a Parcel.
     */
    public static final Creator<CourseLocationDataModel> CREATOR = new CourseLocationDataModelCreator();
    /**
     * Boxed Double, so either coordinate can be null.
     */
    public Double lat;
    public Double lng;

    /**
     * Reads nothing from the parcel, so lat and lng come back null.
     */
    protected CourseLocationDataModel(Parcel in) {
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "[lat=%e,lng=%e]", lat, lng);
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
