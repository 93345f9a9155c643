/*
 * Click handler that toggles a club group row. An expanded holder is collapsed and a collapsed one
 * is expanded, based on the holder's own state and its static helpers.
 */
package unnamed;

import android.view.View;

import com.pellevel.golf.adapter.ClubParentViewHolder;

public class ClubParentToggleListener implements View.OnClickListener {
    final ClubParentViewHolder holder;

    public ClubParentToggleListener(ClubParentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.isExpanded()) {
            ClubParentViewHolder.collapseHolder(holder);
        } else {
            ClubParentViewHolder.expandHolder(holder);
        }
    }
}
