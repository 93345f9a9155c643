// Stand-in for the Crashlytics kit: keys and log lines go to logcat only, no crash reports are sent.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static final String TAG = "Crashlytics";

    public static void setInt(String key, int value) {
        Log.d(TAG, key + "=" + value);
    }

    public static void setBool(String key, boolean value) {
        Log.d(TAG, key + "=" + value);
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority < Log.VERBOSE ? Log.VERBOSE : priority, tag, msg);
    }
}
