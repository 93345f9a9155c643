/*
 * Logs the outcome of a wearable message send. onResult casts the generic result to a send-message
 * result, and logSendResult logs an error with the status code on failure or a verbose line on
 * success.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;
import com.pellevel.golf.service.WearListenerService;

public class SendMessageResultCallback
implements ResultCallback {

	final WearListenerService service;

	public SendMessageResultCallback(WearListenerService service) {
		this.service = service;
	}

	@Override
	public void onResult(Result result) {
		// The cast assumes this callback is attached only to message sends.
		logSendResult((MessageApi.SendMessageResult) result);
	}

	public void logSendResult(MessageApi.SendMessageResult sendMessageResult) {
		if (!sendMessageResult.getStatus()
				.isSuccess()) {

			Log.e(WearListenerService.getLogTag(),
					"Failed to send message with status code: "
							+ sendMessageResult.getStatus()
							.getStatusCode());

		} else {
			Log.v(WearListenerService.getLogTag()," Data Sent Success: ");


		}
	}

}
