/*
 * Touch listener that claims every touch on the score card list, so its items never receive taps
 * or scrolls.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.pellevel.golf.fragment.ScoreCardFragment;

public class ScoreCardTouchListener implements RecyclerView.OnItemTouchListener {
    final ScoreCardFragment fragment;
    public ScoreCardTouchListener(ScoreCardFragment scoreCardFragment) {
        this.fragment = scoreCardFragment;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Returning true sends each gesture to the empty onTouchEvent below, where it is dropped.
        return true;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
