/*
 * Dialog button handler that closes the held activity by calling finish, ignoring both the dialog
 * and the button index it receives.
 */
package unnamed;

import android.content.DialogInterface;

import com.pellevel.golf.jpct.HandMotionActivity;

public class FinishOnClickListener implements DialogInterface.OnClickListener {

	final HandMotionActivity activity;

	public FinishOnClickListener(HandMotionActivity handmotionactivity) {
		this.activity = handmotionactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
	
}
