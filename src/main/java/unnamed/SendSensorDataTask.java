/*
 * Runs DataSensorService.sendList for one sensor list on an AsyncTask background thread, passing
 * the gravity flag fixed at construction.
 */
package unnamed;

import android.os.AsyncTask;

import com.pellevel.golf.bean.SensorEventBean;
import com.pellevel.golf.service.DataSensorService;

import java.util.ArrayList;

/**
 * Sends a captured sensor list to the phone off the main thread.
 */
public class SendSensorDataTask extends AsyncTask<ArrayList<SensorEventBean>, Void, Void> {
    final DataSensorService service;
    final boolean isGravityList;

    public SendSensorDataTask(DataSensorService service, boolean isGravityList) {
        this.service = service;
        this.isGravityList = isGravityList;
    }

    @SafeVarargs
    @Override
    protected final Void doInBackground(ArrayList<SensorEventBean>... lists) {
        // Only the first list passed to execute is sent.
        DataSensorService.sendList(service, lists[0], isGravityList);
        return null;
    }
}
