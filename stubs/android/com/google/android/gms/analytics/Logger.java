// Stand-in for Google Analytics: its logger.
package com.google.android.gms.analytics;

public final class Logger {
    public interface LogLevel {
        int VERBOSE = 0;
    }

    public void setLogLevel(int level) {
    }
}
