package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.pellevel.golf.service.DataSensorService;

/**
 * The screen's stop ("STOP_EVENT" with "Service-Stop-Message" = "Stop-Sensor-Service"): in manual
 * capture the service sends what it buffered; then it stops. With auto start/stop the service sends
 * each swing by itself, so a stop drops the unfinished one.
 */
public class StopReceiverListener extends BroadcastReceiver {
    final DataSensorService service;

    public StopReceiverListener(DataSensorService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"Stop-Sensor-Service".equals(intent.getStringExtra("Service-Stop-Message"))) {
            return;
        }
        Log.v(service.getTag(), "stop requested");
        if (!DataSensorService.isAutostart(service)) {
            service.onSensorStop();
        }
        LocalBroadcastManager.getInstance(service).unregisterReceiver(this);
        service.stopSelf();
    }
}
