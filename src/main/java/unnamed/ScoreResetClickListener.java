/*
 * Reset click handler for the score screen. It restores the swing prompt header, hides the
 * calendar panel and shows the swing list again, without reloading any data.
 */
package unnamed;

import android.view.View;

import com.pellevel.golf.R;
import com.pellevel.golf.activity.ScoreRecyclerActivity;

public class ScoreResetClickListener implements View.OnClickListener {
    final ScoreRecyclerActivity activity;

    public ScoreResetClickListener(ScoreRecyclerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ScoreRecyclerActivity.getStatsHeader(activity).setText(R.string.swing_prompt);
        ScoreRecyclerActivity.getCalendarLayout(activity).setVisibility(View.GONE);
        ScoreRecyclerActivity.getRecyclerView(activity).setVisibility(View.VISIBLE);
    }
}
