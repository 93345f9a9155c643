package unnamed;

import android.view.View;

import com.pellevel.golf.activity.DetailedStatisticsActivity;

/**
 * Closes the filter sheet and reloads the statistics pages.
 */
public class DetailedStatisticsSheetListener implements View.OnClickListener {

    /**
     * The Detailed statistics Activity.
     */
    final DetailedStatisticsActivity activity;

    /**
     * Instantiates a new Detailed statistics sheet listener.
     *
     * @param detailedStatisticsActivity the detailed statistics activity
     */
    public DetailedStatisticsSheetListener(final DetailedStatisticsActivity detailedStatisticsActivity){
        this.activity = detailedStatisticsActivity;
    }

    @Override
    public void onClick(View v) {
        DetailedStatisticsActivity.getFilterSheet(this.activity).dismissSheet();
        DetailedStatisticsActivity.getViewPager(this.activity).setAdapter(null);
        DetailedStatisticsActivity.getViewPager(this.activity).setAdapter(DetailedStatisticsActivity.getStatsAdapter(this.activity));
        DetailedStatisticsActivity.getViewPager(this.activity).setCurrentItem(0);
    }
}
