/*
 * Parcelable.Creator that rebuilds HealthData objects from a Parcel and allocates HealthData
 * arrays of the requested size when Android unmarshals them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.sdk.healthdata.HealthData;

public final class HealthDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new HealthData(source, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new HealthData[size];
    }
}
