package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pellevel.golf.activity.BaseActivity;
import com.pellevel.golf.service.SamsungListenerService;

/**
 * Connection of the bound Samsung Gear service: hands the service to the activity and the
 * application, points the service back at the activity and starts looking for the watch.
 */
public class GearServiceConnection implements ServiceConnection {
    final BaseActivity activity;
    public GearServiceConnection(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        SamsungListenerService consumerService = ((SamsungListenerService.LocalBinder) service).getService();
        activity.mConsumerService = consumerService;
        BaseActivity.getApp(activity).setSamsungListenerService(consumerService);
        consumerService.setActivityContext(activity);
        consumerService.findPeers();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        BaseActivity.setGearBound(activity, false);
        activity.mConsumerService = null;
    }
}
