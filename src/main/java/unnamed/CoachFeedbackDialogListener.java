package unnamed;

import android.content.DialogInterface;

import com.pellevel.golf.activity.CoachFeedbackActivity;

/**
 * Dialog click listener for the coach feedback screen; does nothing on click.
 */
public class CoachFeedbackDialogListener implements  DialogInterface.OnClickListener{
    /**
     * The Coach feedback activity.
     */
    final CoachFeedbackActivity activity;

    public CoachFeedbackDialogListener(final CoachFeedbackActivity coachFeedbackActivity){
        this.activity = coachFeedbackActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
