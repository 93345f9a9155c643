/*
 * Logs the result of a message the sensor service sent to the phone, under the service's log tag:
 * a verbose line on success, an error line with the status code on failure.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;
import com.pellevel.golf.service.DataSensorService;

/**
 * Logs the outcome of a sensor list sent to the phone.
 */
public class MessageResultCallback implements ResultCallback<MessageApi.SendMessageResult> {
    final DataSensorService service;

    public MessageResultCallback(DataSensorService service) {
        this.service = service;
    }

    @Override
    public void onResult(MessageApi.SendMessageResult result) {
        if (result.getStatus().isSuccess()) {
            Log.v(service.getTag(), "Data Sent Success");
        } else {
            // A failed send is only logged; nothing is resent from here.
            Log.e(service.getTag(), "Failed to send message with status code: " + result.getStatus().getStatusCode());
        }
    }
}
