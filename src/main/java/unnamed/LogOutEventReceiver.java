package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pellevel.golf.R;
import com.pellevel.golf.activity.GamingActivity;

/**
 * "Log out event": the phone is logged out, so the watch asks the wearer to log in there.
 */
public class LogOutEventReceiver extends BroadcastReceiver {
    final GamingActivity activity;

    public LogOutEventReceiver(GamingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        GamingActivity.showLoginNotification(activity, activity.getString(R.string.logut_user));
    }
}
