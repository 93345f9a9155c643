package unnamed;

import android.widget.RatingBar;

import com.pellevel.golf.activity.CoachFeedbackActivity;

/**
 * Rating listener for the coach feedback screen.
 */
public class CoachFeedbackRatingListener implements RatingBar.OnRatingBarChangeListener {

    /**
     * The Coach feedback activity.
     */
    final CoachFeedbackActivity activity;

    /**
     * Instantiates a new Coach feedback rating listener.
     *
     * @param coachFeedbackActivity the coach feedback activity
     */
    public CoachFeedbackRatingListener(final CoachFeedbackActivity coachFeedbackActivity){
        this.activity = coachFeedbackActivity;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        CoachFeedbackActivity.triggerSubmit(this.activity);
    }
}
