/*
 * Switches the activity out of animating into replay mode and shows the replay icon on the play
 * button, without touching the animation timer or task.
 */
package unnamed;

import com.pellevel.golf.R;
import com.pellevel.golf.jpct.HandMotionActivity;

public class ReplayImageResetTask
implements Runnable {

	final HandMotionActivity activity;

	public ReplayImageResetTask(HandMotionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		HandMotionActivity.setIsAnimating(activity, false);
        HandMotionActivity.setIsReplaying(activity, true);
        HandMotionActivity.getPlayFab(activity).setImageDrawable(activity.getResources().getDrawable(R.drawable.replay));
	}

}
