package unnamed;

import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;
import com.pellevel.golf.activity.ClubListActivity;

/**
 * Logs the outcome of a message sent to the wearable.
 */
public class WearSendResultCallback implements ResultCallback {

    /**
     * The Club list activity.
     */
    final ClubListActivity activity;

    /**
     * Instantiates a new Wear send result callback.
     *
     * @param clubListActivity the club list activity
     */
    public WearSendResultCallback(final ClubListActivity clubListActivity) {
        this.activity = clubListActivity;
    }

    /**
     * Forwards the result to {@link #handleSendResult}.
     *
     * @param t the result
     */
    @Override
    public void onResult(final Result t) {
        handleSendResult((MessageApi.SendMessageResult) t);
    }

    /**
     * Callback for a {@code MessageApi.sendMessage} request.
     *
     * @param sendMessageResult the send message result
     */
    public void handleSendResult(final MessageApi.SendMessageResult sendMessageResult) {
        if (sendMessageResult.getStatus().isSuccess()) {
            Log.v(ClubListActivity.getTag(activity), " Data Sent Success: ");
        } else {
            Log.e(ClubListActivity.getTag(activity), "Failed to send message with status code: "
                    + sendMessageResult.getStatus().getStatusCode());
        }
    }
}
