/*
 * Handler that runs the same sequence for every message on the swing upload service. It
 * unregisters the network receiver, registers for connection failures, deletes unsynced swings
 * marked "D", then posts batch swings marked "N". The message is used only in the log line.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pellevel.golf.service.UserSwingDataPostService;

public class SwingDataHandler extends Handler {

	final UserSwingDataPostService service;

	public SwingDataHandler(UserSwingDataPostService service) {
		super();
		this.service = service;
	}

	
	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		Log.v(UserSwingDataPostService.getLogTag(service), " handle message " + message.toString());
		UserSwingDataPostService.unregisterNetworkReceiverFor(service);
		UserSwingDataPostService.registerConnectionFailedFor(service);
		UserSwingDataPostService.deleteUnsyncedSwingsFor(service, "D");
		UserSwingDataPostService.postBatchSwingsFor(service, "N");
		Log.v(UserSwingDataPostService.getLogTag(service), "setHandlerObject");
	}
}
