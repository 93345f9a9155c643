/*
 * Click handler that dismisses the activity's bottom sheet, whichever view was clicked, without
 * checking whether the sheet is showing.
 */
package unnamed;

import android.view.View;

import com.pellevel.golf.jpct.HandMotionActivity;

public class SheetDismissClickListener implements View.OnClickListener {

	final HandMotionActivity activity;

	public SheetDismissClickListener(HandMotionActivity handmotionactivity) {
		this.activity = handmotionactivity;
	}

	@Override
	public void onClick(View v) {
		HandMotionActivity.getBottomSheet(activity).dismissSheet();
	}

}
