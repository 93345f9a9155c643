package unnamed;

import android.util.Log;

import com.google.android.gms.wearable.Wearable;
import com.pellevel.golf.R;
import com.pellevel.golf.activity.BaseActivity;

import java.util.TimerTask;

/**
 * Timer task run every second after the Android Wear companion app is launched: once a watch is
 * connected it shows the connected notification and stops the timer.
 */
public class WearCheckTask extends TimerTask {
    final BaseActivity activity;
    public WearCheckTask(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void run() {
        // Runs on the timer thread, so the blocking node query is allowed here.
        if (activity.googleApiClient != null && activity.googleApiClient.isConnected()
                && !Wearable.NodeApi.getConnectedNodes(activity.googleApiClient).await().getNodes().isEmpty()) {
            Log.v(BaseActivity.getLogTag(activity), "Wear connected");
            BaseActivity.showNotification(activity, activity.getResources().getString(R.string.device_connected_wear));
            BaseActivity.getWearCheckTimer(activity).cancel();
        }
    }
}
