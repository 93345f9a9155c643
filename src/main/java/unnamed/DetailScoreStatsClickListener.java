/*
 * Opens the single swing stats screen for the clicked detail score row, passing the row's stat as
 * the "stats" extra, with a shared image transition where supported.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import com.pellevel.golf.activity.SingleSwingStatsView;
import com.pellevel.golf.adapter.DetailScoreAdapter;
import com.pellevel.golf.model.UserGolfStat;

public class DetailScoreStatsClickListener implements View.OnClickListener {
    final DetailScoreAdapter.StatsViewHolder holder;
    final DetailScoreAdapter adapter;

    public DetailScoreStatsClickListener(DetailScoreAdapter.StatsViewHolder holder, DetailScoreAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // A position of -1 means the holder has no bound item; such clicks do nothing.
        if (holder.getAdapterPosition() > -1){
            UserGolfStat swingSelected = (UserGolfStat) DetailScoreAdapter.accessStats(adapter).get(holder.getAdapterPosition());
            // Only swings whose score rounds to zero or more open the screen. For example, -0.5
            // rounds to 0 and opens, while -0.6 rounds to -1 and does not.
            if(Math.round(swingSelected.getSlamScore()) >= 0) {
                Intent myIntent = new Intent(DetailScoreAdapter.accessContext(adapter), SingleSwingStatsView.class);
                myIntent.putExtra("stats", swingSelected);
                // Shared element transitions need Lollipop or later. The adapter's context must be
                // an Activity for the cast, and the play image's transition name links it to the
                // new screen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ActivityOptionsCompat options = ActivityOptionsCompat.
                            makeSceneTransitionAnimation((Activity) DetailScoreAdapter.accessContext(adapter), holder.playImage, holder.playImage.getTransitionName());
                    DetailScoreAdapter.accessContext(adapter).startActivity(myIntent, options.toBundle());
                } else {
                    DetailScoreAdapter.accessContext(adapter).startActivity(myIntent);
                }
            }
        }
    }
}
