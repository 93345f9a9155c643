/*
 * Supplies the Parcelable.Creator that CourseLocationDataModel exposes as CREATOR, rebuilding
 * instances through its Parcel constructor.
 */
package com.pellevel.golf.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CourseLocationDataModelCreator implements Parcelable.Creator<CourseLocationDataModel> {
    @Override
    public CourseLocationDataModel createFromParcel(Parcel in) {
        return new CourseLocationDataModel(in);
    }

    @Override
    public CourseLocationDataModel[] newArray(int size) {
        // Returns an array of the requested size whose slots are all null.
        return new CourseLocationDataModel[size];
    }
}
