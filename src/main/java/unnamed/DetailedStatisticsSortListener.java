/*
 * Maps the checked radio button to sort settings on the detailed statistics screen: time order
 * turns sorting off, while the two min/max buttons turn it on with order 0 or 1.
 */
package unnamed;

import android.widget.RadioGroup;

import com.pellevel.golf.R;
import com.pellevel.golf.activity.DetailedStatisticsActivity;

/**
 * Applies the sort option selected in the radio group.
 */
public class DetailedStatisticsSortListener implements RadioGroup.OnCheckedChangeListener {

    /**
     * The Detailed statistics Activity.
     */
    final DetailedStatisticsActivity activity;

    /**
     * Instantiates a new Sort click listener.
     *
     * @param detailedStatisticsActivity the detailed statistics activity
     */
    public DetailedStatisticsSortListener(final DetailedStatisticsActivity detailedStatisticsActivity){
        this.activity = detailedStatisticsActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than the three known buttons, including -1, which RadioGroup reports when the
        // check is cleared, change neither the sort flag nor the order.
        switch (checkedId){
            case R.id.sortByTime:
                DetailedStatisticsActivity.setSortEnabled(this.activity, false);
                break;

            case R.id.sortByMinMax:
                // setSortOrder takes no activity, so the order is held statically rather than per
                // screen instance.
                DetailedStatisticsActivity.setSortOrder(0);
                DetailedStatisticsActivity.setSortEnabled(this.activity, true);
                break;

            case R.id.sortByMaxMin:
                DetailedStatisticsActivity.setSortOrder(1);
                DetailedStatisticsActivity.setSortEnabled(this.activity, true);
                break;
        }
        // Runs for every id, matched or not, so the stored selection always follows the radio
        // group.
        DetailedStatisticsActivity.setSelectedSortId(this.activity, checkedId);
    }
}
