package com.pellevel.golf;

import android.content.ComponentName;

import com.pellevel.golf.application.PellevelApplication;
import com.pellevel.golf.service.SamsungListenerService;
import com.pellevel.golf.util.Util;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.File;

import stubserver.StubServer;

/**
 * The host's part for runs under Robolectric: the backend stand-in is started in-process on a free port (unless
 * -Dpellevel.server names one) before the app reads its server setting, the app's files left on external storage by
 * an earlier run are removed, and the Google advertising-id service that this device lacks is declared unbindable
 * (the Facebook SDK binds it). Then the app's own Application runs, and binding the app's own bound service
 * (SamsungListenerService, bound when a Samsung Gear is chosen) hands its binder, as Android's service host would.
 */
public class TestPellevelApplication extends PellevelApplication {

    @Override
    public void onCreate() {
        startBackend();
        forget(new File(Util.SDCARD_PATH, ".Pellevel_Golf"));
        Shadows.shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        super.onCreate();
        SamsungListenerService gear = Robolectric.buildService(SamsungListenerService.class).create().get();
        Shadows.shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, SamsungListenerService.class), gear.onBind(null));
    }

    /** Each run is a fresh device: the app's files on the (process-wide) external storage go. */
    private static void forget(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                forget(child);
            }
        }
        file.delete();
    }

    static synchronized void startBackend() {
        if (System.getProperty("pellevel.server") == null) {
            try {
                System.setProperty("pellevel.server", "http://127.0.0.1:" + StubServer.start(0).port());
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
