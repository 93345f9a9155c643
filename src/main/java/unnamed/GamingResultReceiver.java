package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pellevel.golf.activity.GamingActivity;
import com.pellevel.golf.application.PellevelWearApplication;

/**
 * The phone's game news ("gamingactivity_result"): once the game has ended, and the stored mode
 * is cleared, the game screen closes.
 */
public class GamingResultReceiver extends BroadcastReceiver {
    final GamingActivity activity;

    public GamingResultReceiver(GamingActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String mode = ((PellevelWearApplication) activity.getApplication()).getMode();
        if (mode == null || mode.isEmpty()) {
            activity.finish();
        }
    }
}
