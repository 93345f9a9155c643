// Stand-in for the Samsung Health SDK's HealthConnectionErrorResult: why the store could not connect.
package com.samsung.android.sdk.healthdata;

import android.app.Activity;

public class HealthConnectionErrorResult {
    private final int errorCode;
    private final boolean hasResolution;

    HealthConnectionErrorResult(int errorCode, boolean hasResolution) {
        this.errorCode = errorCode;
        this.hasResolution = hasResolution;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean hasResolution() {
        return hasResolution;
    }

    /** Nothing can be resolved here (the stand-in's errors have no resolution). */
    public void resolve(Activity activity) {
    }
}
