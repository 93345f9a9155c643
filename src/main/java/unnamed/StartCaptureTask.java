package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.google.android.gms.wearable.Wearable;
import com.pellevel.golf.activity.GamingActivity;

/**
 * The game screen's Start: capture starts only while the phone is connected, since the swing goes
 * to the phone.
 */
public class StartCaptureTask extends AsyncTask<Void, Void, Boolean> {
    final GamingActivity activity;

    public StartCaptureTask(GamingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return !Wearable.NodeApi.getConnectedNodes(GamingActivity.getApiClient(activity)).await().getNodes().isEmpty();
    }

    @Override
    protected void onPostExecute(Boolean phoneConnected) {
        if (phoneConnected) {
            activity.initiateSensorService();
        } else {
            Toast.makeText(activity, "Phone not connected", Toast.LENGTH_SHORT).show();
        }
    }
}
