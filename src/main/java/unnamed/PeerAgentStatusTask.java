/*
 * Logs whether a peer agent became available: a status of 1 logs the available tag, and any other
 * value logs the unavailable one. A null agent logs nothing, and the service is stored but unused.
 */
package unnamed;

import android.util.Log;

import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.pellevel.golf.service.SamsungListenerService;

public class PeerAgentStatusTask implements Runnable {
	
	final SamsungListenerService service;
	final SAPeerAgent agent;
	final int status;

	public PeerAgentStatusTask(SamsungListenerService service, SAPeerAgent agent, int status) {
		this.service = service;
		this.agent = agent;
		this.status = status;
	}

	@Override
	public void run() {
		if(agent != null) {
            if (status == 1) {
            	Log.v("SamsungListenerService", "PEER_AGENT_AVAILABLE");
            } else {
            	Log.v("SamsungListenerService", "PEER_AGENT_UNAVAILABLE");
            }
        }
	}

}
