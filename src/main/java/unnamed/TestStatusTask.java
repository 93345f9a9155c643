package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.pellevel.golf.application.PellevelWearApplication;
import com.pellevel.golf.service.DataSensorService;

/**
 * Tells the phone that a swing capture started or stopped: the path is the message, with no data.
 * A stop carries the club and the watch's last location in its path,
 * "Stop-Test-Clicked\t<club>\t<lat>\t<lng>" (-500 for no location), as the phone parses it.
 */
public class TestStatusTask extends AsyncTask<String, Void, Void> {
    private static final String TAG = "TestStatusTask";
    private static final String NO_LOCATION = "-500";
    final DataSensorService service;

    public TestStatusTask(DataSensorService service, Object unused) {
        this.service = service;
    }

    @Override
    protected Void doInBackground(String... paths) {
        send(DataSensorService.getApiClient(service), (PellevelWearApplication) service.getApplication(), paths[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Auto start/stop feedback: the wearer feels the address and the end of the swing.
        DataSensorService.vibrate(service, 200);
    }

    /**
     * Sends the path to every connected node; blocks, so call it off the main thread.
     */
    public static void send(GoogleApiClient client, PellevelWearApplication app, String path) {
        if (path.startsWith("Stop-Test-Clicked")) {
            String lat = NO_LOCATION, lng = NO_LOCATION;
            if (ContextCompat.checkSelfPermission(app, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                Location location = ((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location != null) {
                    lat = String.valueOf(location.getLatitude());
                    lng = String.valueOf(location.getLongitude());
                }
            }
            path = path + "\t" + app.getClubName() + "\t" + lat + "\t" + lng;
        }
        for (Node node : Wearable.NodeApi.getConnectedNodes(client).await().getNodes()) {
            Log.v(TAG, "Message --- > " + path);
            Wearable.MessageApi.sendMessage(client, node.getId(), path, null);
        }
    }
}
