package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.pellevel.golf.util.RecyclerItemClickListener;

/**
 * Counts a single tap as a row click; every other gesture is left to the RecyclerView.
 */
public class RecyclerItemGestureListener extends GestureDetector.SimpleOnGestureListener {
    final RecyclerItemClickListener listener;
    public RecyclerItemGestureListener(RecyclerItemClickListener recyclerItemClickListener) {
        this.listener = recyclerItemClickListener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }
}
