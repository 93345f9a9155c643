/*
 * Keeps the hole picker's title moving with the list by setting the title's y to the negative of
 * the list's absolute scroll offset; the other scroll callbacks are left empty.
 */
package unnamed;

import android.support.wearable.view.WearableListView;

import com.pellevel.golf.activity.HoleSelectionActivity;

/**
 * Moves the hole picker's title up with the list, as the mode screen does.
 */
public class HoleScrollListener implements WearableListView.OnScrollListener {
    final HoleSelectionActivity activity;

    public HoleScrollListener(HoleSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAbsoluteScrollChange(int scrollVal) {
        // An offset of zero or less leaves the title where the last positive offset put it; an
        // offset of 40 places it at y = -40.
        if (scrollVal > 0) {
            HoleSelectionActivity.getTitleView(activity).setY(-scrollVal);
        }
    }

    @Override
    public void onScroll(int y) {
    }

    @Override
    public void onScrollStateChanged(int scrollState) {
    }

    @Override
    public void onCentralPositionChanged(int centralPosition) {
    }
}
