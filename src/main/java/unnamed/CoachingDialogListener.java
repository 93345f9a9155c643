package unnamed;

import android.content.DialogInterface;

import com.pellevel.golf.activity.CoachingActivty;

/**
 * Dialog click listener for the coaching screen; does nothing on click.
 */
public class CoachingDialogListener implements DialogInterface.OnClickListener {

    /**
     * The Coaching Activity.
     */
    final CoachingActivty activity;

    /**
     * Instantiates a new Coaching dialog listener.
     *
     * @param coachingActivty the coaching activty
     */
    public CoachingDialogListener(final CoachingActivty coachingActivty){
        this.activity = coachingActivty;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
