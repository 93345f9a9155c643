/*
 * Dialog button handler with an empty body, so pressing the button does nothing beyond the
 * dialog's own dismissal.
 */
package unnamed;

import android.content.DialogInterface;

import com.pellevel.golf.jpct.HandMotionActivity;

public class HandMotionDismissListener
implements DialogInterface.OnClickListener {

	final HandMotionActivity activity;

	public HandMotionDismissListener(HandMotionActivity handmotionactivity) {
		this.activity = handmotionactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
	

}
