/*
 * Reacts to the Samsung Health data store connection for the dashboard. On connect it builds a
 * step count reporter and queries data, on failure it may show an error, and on disconnect it only
 * logs.
 */
package unnamed;

import android.util.Log;

import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.pellevel.golf.fragment.FragmentDashBoard;
import com.pellevel.golf.helper.StepCountReporter;

public class SHealthConnectionListener implements HealthDataStore.ConnectionListener {
    final FragmentDashBoard fragment;

    public SHealthConnectionListener(FragmentDashBoard fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConnected() {
        Log.d("SHealthDataStore", "Health data service is connected.");
        // The reporter is stored before querySHealth runs, because the permission result listener
        // later starts the reporter kept on the fragment.
        FragmentDashBoard.setStepCountReporter(fragment, new StepCountReporter(FragmentDashBoard.getHealthDataStore(fragment)));
        FragmentDashBoard.hideHealthStatus(fragment);
        fragment.querySHealth();
    }

    @Override
    public void onConnectionFailed(HealthConnectionErrorResult error) {
        Log.d("SHealthDataStore", "Health data service is not available.");
        // The error is shown only when the calorie card was clicked; otherwise the failure is just
        // logged.
        if (FragmentDashBoard.isCalorieCardClicked(fragment)) {
            FragmentDashBoard.showConnectionError(fragment, error);
        }
    }

    @Override
    public void onDisconnected() {
        Log.d("SHealthDataStore", "Health data service is disconnected.");

    }
}
