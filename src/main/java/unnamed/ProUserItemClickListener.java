/*
 * Handles a tap on a pro user row. It closes the bottom sheet if it is showing and rebuilds the
 * stats rows. It then records the chosen pro's name and product id, marks only that row as
 * selected and refreshes the adapter. Finally it loads that pro's stats for the current club and
 * flags that comparison data exists.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.pellevel.golf.jpct.HandMotionActivity;
import com.pellevel.golf.model.ProUserModel;
import com.pellevel.golf.util.RecyclerItemClickListener;

import java.util.ArrayList;

public class ProUserItemClickListener implements RecyclerItemClickListener.OnItemClickListener {

	final HandMotionActivity activity;

	public ProUserItemClickListener(HandMotionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View view, int position) {
		Log.d(HandMotionActivity.getLogTag(activity), "Item Selected " + HandMotionActivity.getProUsers(activity).get(position));
		if(HandMotionActivity.getBottomSheet(activity).isSheetShowing()) {
			HandMotionActivity.getBottomSheet(activity).dismissSheet();
		}
		HandMotionActivity.buildStatsRowsFor(activity);
		// The name is the text after the first "with "; for a title "Drive with Pro X", index 1 is
		// "Pro X".
		String[] titleStrings = ((ProUserModel)HandMotionActivity.getProUsers(activity).get(position)).getTitle().split("with ");
		HandMotionActivity.setProName(activity, titleStrings[1]);
		HandMotionActivity.setProId(activity, ((ProUserModel)HandMotionActivity.getProUsers(activity).get(position)).getProductId());
		ArrayList tempList = new ArrayList();
		tempList = HandMotionActivity.getProUsers(activity);
		// Every entry is cleared before the tapped one is set, so exactly one row ends up
		// selected.
		for (int i = 0; i < tempList.size(); i++) {
			((ProUserModel)tempList.get(i)).setIsSelected(false);
		}
		((ProUserModel)tempList.get(position)).setIsSelected(true);
		HandMotionActivity.getProUserAdapter(activity).updateProUserList(tempList);
		HandMotionActivity.loadProStatsFor(activity, ((ProUserModel)tempList.get(position)).getProductId(), HandMotionActivity.getClubModel(activity).getClubName());
		HandMotionActivity.setHasCompareData(activity, true);
	}

}
