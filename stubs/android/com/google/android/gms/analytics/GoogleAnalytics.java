// Stand-in for Google Analytics: makes trackers; nothing is ever sent.
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Unlike the library, newTracker with a resource id reads no configuration; the tracker's id
 * becomes "res:" plus that number.
 */
public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final Logger logger = new Logger();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Logger getLogger() {
        return logger;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    public Tracker newTracker(int configResId) {
        return new Tracker("res:" + configResId);
    }
}
