/*
 * Observes health data changes on the given handler and only logs a debug line when a change
 * arrives; nothing is queried or reported, and the reporter is only stored.
 */
package unnamed;

import android.os.Handler;
import android.util.Log;

import com.samsung.android.sdk.healthdata.HealthDataObserver;
import com.pellevel.golf.helper.StepCountReporter;

public class StepCountObserver extends HealthDataObserver {

	final StepCountReporter reporter;


	public StepCountObserver(StepCountReporter reportHandle, Handler handler) {
		super(handler);
		this.reporter = reportHandle;
	}

	@Override
	public void onChange(String dataTypeName) {
		Log.d(StepCountReporter.getLogTag(), "Observer receives a data changed event");
	}



}
