/*
 * Runs on the UI thread once playback finishes. It cancels the animation timer, clears the
 * animation task and switches the activity from animating to replay mode, with the replay icon on
 * the play button.
 */
package unnamed;

import com.pellevel.golf.R;
import com.pellevel.golf.jpct.HandMotionActivity;

import java.util.TimerTask;

class ReplayButtonResetTask implements Runnable {
	
	final HandMotionTimerTask task;

	ReplayButtonResetTask(HandMotionTimerTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if(HandMotionActivity.getAnimationTimer(task.activity) != null) {
			HandMotionActivity.getAnimationTimer(task.activity).cancel();
			HandMotionActivity.setAnimationTask(task.activity, (TimerTask) null);
		}
		HandMotionActivity.setIsAnimating(task.activity, false);
		HandMotionActivity.setIsReplaying(task.activity, true);
		HandMotionActivity.getPlayFab(task.activity).setImageDrawable(task.activity.getResources().getDrawable(R.drawable.replay));
	}

}
