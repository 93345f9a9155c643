package unnamed;

import android.content.Intent;
import android.view.View;

import com.pellevel.golf.activity.CoachFeedbackActivity;
import com.pellevel.golf.activity.CoachingActivty;
import com.pellevel.golf.model.CoachModel;
import com.pellevel.golf.util.RecyclerItemClickListener;

import java.util.ArrayList;

/**
 * Opens the feedback screen for the clicked coaching order.
 */
public class CoachingItemClickListener implements RecyclerItemClickListener.OnItemClickListener{

    /**
     * The Coaching Activity.
     */
    final CoachingActivty activity;

    /**
     * The Items (order history).
     */
    final ArrayList items;

    /**
     * Instantiates a new Coaching item click listener.
     *
     * @param coachingActivty the coaching activty
     */
    public CoachingItemClickListener(final CoachingActivty coachingActivty, final ArrayList arrayList){
        this.activity = coachingActivty;
        this.items = arrayList;
    }

    @Override
    public void onItemClick(View view, int position) {
        String orderID = ((CoachModel) this.items.get(position)).getOrderId();
        final Intent coachFeedbackActivity = new Intent(CoachingActivty.getContext(this.activity), CoachFeedbackActivity.class);
        coachFeedbackActivity.putExtra("orderId", orderID);
        this.activity.startActivity(coachFeedbackActivity);
    }
}
