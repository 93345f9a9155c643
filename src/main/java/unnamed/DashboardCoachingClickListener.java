package unnamed;

import android.content.Intent;
import android.view.View;

import com.pellevel.golf.activity.CoachingActivty;
import com.pellevel.golf.activity.DashboardActivity;
import com.pellevel.golf.util.Util;

/**
 * Resets the notification count and opens the coaching screen.
 */
public class DashboardCoachingClickListener implements View.OnClickListener {

    /**
     * The Dashboard Activity.
     */
    final DashboardActivity activity;

    /**
     * Instantiates a new Coaching click listener.
     *
     * @param dashboardActivity the dashboard activity
     */
    public DashboardCoachingClickListener(final DashboardActivity dashboardActivity){
        this.activity = dashboardActivity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View view) {
        Util.resetCountForGCMClickAction(DashboardActivity.getActiveInstance());
        DashboardActivity.getDrawer(this.activity).adapter.updateItemsList();
        DashboardActivity.getDrawer(this.activity).drawerToggle.setDrawerIndicatorEnabled(true);
        final Intent coachingActivity = new Intent(DashboardActivity.getActiveInstance(), CoachingActivty.class);
        this.activity.startActivity(coachingActivity);
    }
}
