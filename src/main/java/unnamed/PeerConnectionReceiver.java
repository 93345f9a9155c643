package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.pellevel.golf.activity.GamingActivity;

/**
 * "Peer-Connection-Status": when the phone comes back, the game screen asks it for its login
 * status again.
 */
public class PeerConnectionReceiver extends BroadcastReceiver {
    final GamingActivity activity;

    public PeerConnectionReceiver(GamingActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getBooleanExtra("connected", false)) {
            new WearPhoneStatusTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
