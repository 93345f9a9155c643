package com.pellevel.golf.helper;

import android.os.Handler;
import android.os.Looper;

import com.samsung.android.sdk.healthdata.HealthDataObserver;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthDataStore;

import unnamed.CalorieResultListener;
import unnamed.StepCountObserver;

/**
 * Reads the calories of the Samsung Health step-count records in a time range; the sum goes to the
 * dashboard through CalorieResultListener.
 */
public class StepCountReporter {

    private static final String LOG_TAG = "StepCountReporter";
    private static final String STEP_COUNT_TYPE = "com.samsung.health.step_count";

    private final HealthDataStore store;

    public StepCountReporter(HealthDataStore store) {
        this.store = store;
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    /** Reads the range's calories now and watches the step count for changes. */
    public void start(long rangeStartMillis, long rangeEndMillis) {
        Handler handler = new Handler(Looper.getMainLooper());
        HealthDataObserver.addObserver(store, STEP_COUNT_TYPE, new StepCountObserver(this, handler));
        HealthDataResolver resolver = new HealthDataResolver(store, handler);
        HealthDataResolver.ReadRequest request = new HealthDataResolver.ReadRequest.Builder()
                .setDataType(STEP_COUNT_TYPE)
                .setProperties(new String[]{"calorie"})
                .setLocalTimeRange("start_time", "time_offset", rangeStartMillis, rangeEndMillis)
                .build();
        resolver.read(request).setResultListener(new CalorieResultListener(this));
    }
}
