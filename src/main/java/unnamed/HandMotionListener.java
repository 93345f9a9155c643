/*
 * Receives swing-analysis callbacks for the hand motion activity. A run-up end clears its run-up
 * flag, messages are shown through the renderer, and an improper action stops playback and opens
 * an error dialog. The hand motion end callback is empty.
 */
package unnamed;

import com.pellevel.golf.jpct.HandMotionActivity;
import com.pellevel.golf.jpct.ListenerInterface;
import com.pellevel.golf.model.UserGolfStat;

import java.util.TimerTask;

public class HandMotionListener
implements ListenerInterface {

	final HandMotionActivity activity;

	public HandMotionListener(HandMotionActivity handmotionactivity) {
		this.activity = handmotionactivity;
	}

	@Override
	public void HandMotionEnd(UserGolfStat temp) {

	}

	@Override
	public void RunUpEnd() {
		activity.runupFlag = false;
	}

	@Override
	public void ToastMsg(String l1) {
		HandMotionActivity.showMessage(HandMotionActivity.getRenderer(activity), l1);
	}

	@Override
	public void ImproperAction(String l1) {
		
		
		activity.handMotionFlag = false;
		
		// The animation task is cancelled and cleared so it does not run again while the dialog is
		// up.
		if(HandMotionActivity.getAnimationTask(activity) != null) {
			HandMotionActivity.getAnimationTask(activity).cancel();
			HandMotionActivity.setAnimationTask(activity, (TimerTask) null);
		}
		activity.runOnUiThread(new ImproperActionDialogTask(this, l1));
		HandMotionActivity.showMessage(HandMotionActivity.getRenderer(activity),"improper action");
	}

}
