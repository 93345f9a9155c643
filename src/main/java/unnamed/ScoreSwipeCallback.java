/*
 * Swipe-to-delete support for the score list, limited to swings whose score rounds below zero;
 * drag reordering is never accepted.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;

import com.pellevel.golf.activity.ScoreRecyclerActivity;

public class ScoreSwipeCallback extends ItemTouchHelper.SimpleCallback {
    final ScoreRecyclerActivity activity;

    public ScoreSwipeCallback(ScoreRecyclerActivity activity, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        this.activity = activity;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false refuses every drag move.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        Log.d(ScoreRecyclerActivity.getLogTag(activity),"Adapter Position is " + viewHolder.getAdapterPosition());
        // Only negative rounded scores are deleted; the check from getSwipeDirs is repeated for
        // the item now at that position.
        if(Math.round(ScoreRecyclerActivity.getScoreAdapter(activity).getItem(viewHolder.getAdapterPosition()).getSlamScore()) < 0) {
            // The swing number is read and the activity's delete runs before removeData, because
            // removal shifts later items into this position.
            activity.deleteSingleImproperSwing(ScoreRecyclerActivity.getScoreAdapter(activity).getItem(viewHolder.getAdapterPosition()).getSwingNo()); //code to delete swing
            ScoreRecyclerActivity.getScoreAdapter(activity).removeData(viewHolder.getAdapterPosition());
            // An open action mode is ended after a deletion.
            if(ScoreRecyclerActivity.getActionMode(activity) != null) {
                ScoreRecyclerActivity.getActionMode(activity).finish();
            }
        }
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        Log.d(ScoreRecyclerActivity.getLogTag(activity),"Pellevel Scorre " + ScoreRecyclerActivity.getScoreAdapter(activity).getItem(viewHolder.getAdapterPosition()).getSlamScore() + " Adapter Position is " + viewHolder.getAdapterPosition());
        // Returning 0 makes the row unswipable. A score of -0.6 rounds to -1 and keeps the
        // constructor's directions, while -0.4 rounds to 0 and blocks swiping.
        if(Math.round(ScoreRecyclerActivity.getScoreAdapter(activity).getItem(viewHolder.getAdapterPosition()).getSlamScore()) < 0) {
            final int swipeDirs = super.getSwipeDirs(recyclerView, viewHolder);
            return swipeDirs;
        } else {
            return 0;
        }
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        // This only adds logging before the default handling.
        Log.d(ScoreRecyclerActivity.getLogTag(activity),"fromPos " + fromPos + " toPos " + toPos + " x " + x + " y " + y);
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
    }
}
