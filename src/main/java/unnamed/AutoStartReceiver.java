package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pellevel.golf.activity.GamingActivity;
import com.pellevel.golf.application.PellevelWearApplication;

/**
 * Auto start/stop progress from the sensor thread ("autostart": start_swing, swinging,
 * swing_captured, addressing): the capture button shows the swing (red) or waiting for the address
 * (blue).
 */
public class AutoStartReceiver extends BroadcastReceiver {
    final GamingActivity activity;

    public AutoStartReceiver(GamingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        setState((PellevelWearApplication) activity.getApplication(), intent.getStringExtra("autostart"));
        GamingActivity.refreshCaptureUi(activity);
    }

    /**
     * Stores the capture button's state for a step of the auto start/stop.
     */
    public static void setState(PellevelWearApplication app, String autostart) {
        if ("start_swing".equals(autostart) || "swinging".equals(autostart)) {
            app.setStartStopState("start_state");
        } else {
            app.setStartStopState("address_state");
        }
    }
}
