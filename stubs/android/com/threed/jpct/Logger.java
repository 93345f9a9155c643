// Stand-in for jPCT-AE's Logger: writes to logcat.
package com.threed.jpct;

public class Logger {
    public static void log(String msg) {
        android.util.Log.i("jPCT-AE", msg);
    }
}
