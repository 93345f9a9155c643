/*
 * Click handler that asks the activity to load its list of pro users, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.pellevel.golf.jpct.HandMotionActivity;

public class HandMotionActionClickListener
implements View.OnClickListener {

	final HandMotionActivity activity;

	public HandMotionActionClickListener(HandMotionActivity handmotionactivity) {
		this.activity = handmotionactivity;
	}

	@Override
	public void onClick(View arg0) {
		HandMotionActivity.loadProUsers(activity);
	}

}
