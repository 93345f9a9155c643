/*
 * Computes refreshed yardage for the given key through the service's shared process data and sends
 * it as text, labelled "refreshYards", via the service's Google API client.
 */
package unnamed;

import com.pellevel.golf.service.WearListenerService;
import com.pellevel.golf.util.SendMessage;

public class RefreshYardsSendTask implements Runnable {

	final WearListenerService service;
	final String refreshKey;

	public RefreshYardsSendTask(WearListenerService service, String refreshKey) {
		this.service = service;
		this.refreshKey = refreshKey;
	}

	@Override
	public void run() {
		new SendMessage("refreshYards", String.valueOf(WearListenerService.wearProcessData.refreshYards(refreshKey)), WearListenerService.getGoogleApiClient(service));
	}

}
