package unnamed;

import android.view.View;

import com.pellevel.golf.activity.DashboardActivity;

/**
 * Opens the settings from the dashboard.
 */
public class DashboardClickListener implements View.OnClickListener {

    /**
     * The Dashboard Activity.
     */
    final DashboardActivity activity;

    /**
     * Instantiates a new Dashboard click listener.
     *
     * @param dashboardActivity the dashboard activity
     */
    public DashboardClickListener(final DashboardActivity dashboardActivity){
        this.activity = dashboardActivity;
    }

    @Override
    public void onClick(View v) {
        DashboardActivity.launchSettings(this.activity);
    }
}
