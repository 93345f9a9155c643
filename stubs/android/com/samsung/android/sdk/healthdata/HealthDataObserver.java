// Stand-in for the Samsung Health SDK's HealthDataObserver: told of data changes (the supplied data never changes, so it is never called).
package com.samsung.android.sdk.healthdata;

import android.os.Handler;

public abstract class HealthDataObserver {

    protected HealthDataObserver(Handler handler) {
    }

    public abstract void onChange(String dataTypeName);

    public static void addObserver(HealthDataStore store, String dataType, HealthDataObserver observer) {
    }
}
