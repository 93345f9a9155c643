/*
 * Click handler on a detail score row that finds the swing shown in that row and asks the adapter
 * to start the swing activity with its number.
 */
package unnamed;

import android.view.View;

import com.pellevel.golf.adapter.DetailScoreAdapter;
import com.pellevel.golf.model.UserGolfStat;

public class DetailScoreDeleteClickListener implements View.OnClickListener {
    final DetailScoreAdapter.StatsViewHolder holder;
    final DetailScoreAdapter adapter;

    public DetailScoreDeleteClickListener(DetailScoreAdapter.StatsViewHolder holder, DetailScoreAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // A position of -1 means the holder is not bound to an item, so the click is ignored.
        if (holder.getAdapterPosition() > -1){
            UserGolfStat swingSelected = (UserGolfStat) DetailScoreAdapter.accessStats(adapter).get(holder.getAdapterPosition());
            DetailScoreAdapter.accessStartSwingActivity(adapter, swingSelected.getSwingNo());
        }
    }
}
