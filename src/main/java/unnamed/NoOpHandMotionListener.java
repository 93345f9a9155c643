/*
 * Implements the hand motion listener with four empty callbacks, so run-up end, motion end,
 * messages and improper actions are all ignored; the stored activity is never read.
 */
package unnamed;

import com.pellevel.golf.jpct.HandMotionActivity;
import com.pellevel.golf.jpct.ListenerInterface;
import com.pellevel.golf.model.UserGolfStat;

public class NoOpHandMotionListener
implements ListenerInterface {

	final HandMotionActivity activity;

	public NoOpHandMotionListener(HandMotionActivity handmotionactivity) {
		this.activity = handmotionactivity;
	}

	@Override
	public void RunUpEnd() {
	}

	@Override
	public void HandMotionEnd(UserGolfStat temp) {
	}

	@Override
	public void ToastMsg(String l1) {
	}

	@Override
	public void ImproperAction(String l1) {
	}

}
