/*
 * Click handler that closes the activity's bottom sheet and then runs the activity's
 * animation-button handler with a null view.
 */
package unnamed;

import android.view.View;

import com.pellevel.golf.jpct.HandMotionActivity;

public class FabClickListener implements View.OnClickListener {
	final HandMotionActivity activity;

	public FabClickListener(HandMotionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		HandMotionActivity.getBottomSheet(activity).dismissSheet();
		activity.onClickAnimFab(null);
	}

}
