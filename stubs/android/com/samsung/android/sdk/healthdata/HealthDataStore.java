// Stand-in for the Samsung Health SDK's HealthDataStore: connects only when a run supplies Samsung Health data (suppliedData), else fails as on a device without Samsung Health.
package com.samsung.android.sdk.healthdata;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;

public class HealthDataStore {

    public interface ConnectionListener {
        void onConnected();

        void onConnectionFailed(HealthConnectionErrorResult error);

        void onDisconnected();
    }

    /** Run control: the records Samsung Health holds, by data type (one ContentValues per record); null = Samsung Health not installed. */
    public static Map<String, List<ContentValues>> suppliedData;

    /** The error code of a device without Samsung Health. */
    static final int PLATFORM_NOT_INSTALLED = 2;

    private final ConnectionListener listener;
    private boolean disconnected;

    public HealthDataStore(Context context, ConnectionListener listener) {
        this.listener = listener;
    }

    /** Answers on the main thread. */
    public void connectService() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (disconnected) {
                    return;
                }
                if (suppliedData == null) {
                    listener.onConnectionFailed(new HealthConnectionErrorResult(PLATFORM_NOT_INSTALLED, false));
                } else {
                    listener.onConnected();
                }
            }
        });
    }

    /** Ends this store's link: an answer still pending is not delivered. */
    public void disconnectService() {
        disconnected = true;
    }
}
