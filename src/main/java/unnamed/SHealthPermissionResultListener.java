/*
 * Handles the answer to a Samsung Health permission request for the dashboard. It either shows the
 * permission-required state or starts the stored step count reporter over the fragment's start and
 * end range.
 */
package unnamed;

import android.util.Log;

import com.samsung.android.sdk.healthdata.HealthPermissionManager;
import com.samsung.android.sdk.healthdata.HealthResultHolder;
import com.pellevel.golf.fragment.FragmentDashBoard;

import java.util.Map;

public class SHealthPermissionResultListener implements HealthResultHolder.ResultListener {
    final FragmentDashBoard fragment;

    public SHealthPermissionResultListener(FragmentDashBoard fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(HealthResultHolder.BaseResult result)
    {
        // The result must be a PermissionResult, or this cast throws ClassCastException.
        HealthPermissionManager.PermissionResult permissionResult = (HealthPermissionManager.PermissionResult) result;
        handlePermissionResult(permissionResult);
    }
    public void handlePermissionResult(HealthPermissionManager.PermissionResult result)
    {
        Log.d("SHealthDataStore", "Permission callback is received.");
        Map<HealthPermissionManager.PermissionKey, Boolean> resultMap = result.getResultMap();

        // One denied key is enough: a map with one true and one false value shows the permission
        // notice. An empty map has no false value and so starts the reporter.
        if (resultMap.containsValue(Boolean.FALSE)) {
            FragmentDashBoard.showPermissionRequired(fragment);
        } else {
            // All permissions granted: start the step count reporter
            FragmentDashBoard.getStepCountReporter(fragment).start(FragmentDashBoard.getRangeStart(fragment), FragmentDashBoard.getRangeEnd(fragment));
        }
    }
}
