/*
 * Passes a device connectivity status string to the service's activity context if one is set; when
 * none is set, the status is dropped.
 */
package unnamed;

import com.pellevel.golf.service.SamsungListenerService;

public class DeviceConnectivityTask implements Runnable {
	final SamsungListenerService service;
	final String status;
	
	public DeviceConnectivityTask(SamsungListenerService service, String status) {
		this.service = service;
		this.status = status;
	}
	
	@Override
	public void run() {
        if (SamsungListenerService.getActivityContext(service) != null) {
        	SamsungListenerService.getActivityContext(service).setDeviceConnectivityStatus(status);
        }
	}

}
