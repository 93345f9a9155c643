// Stand-in for the Samsung Health SDK's HealthDataService: initialization fails unless a run supplied Samsung Health data.
package com.samsung.android.sdk.healthdata;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class HealthDataService {
    public void initialize(Context context) throws SsdkUnsupportedException {
        if (HealthDataStore.suppliedData == null) {
            throw new SsdkUnsupportedException("Samsung Health is not installed", SsdkUnsupportedException.LIBRARY_NOT_INSTALLED);
        }
    }
}
