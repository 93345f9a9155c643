/*
 * Checkbox click handler that copies the box's checked state into a club model, logs it and
 * reports the changed club to the list activity.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import com.pellevel.golf.activity.ClubListActivity;
import com.pellevel.golf.adapter.ClubExpandableAdapter;
import com.pellevel.golf.model.ClubModel;

public class ClubSelectionClickListener implements View.OnClickListener {
    final ClubExpandableAdapter adapter;
    final Object clubModel;

    public ClubSelectionClickListener(ClubExpandableAdapter adapter, Object clubModel) {
        this.adapter = adapter;
        this.clubModel = clubModel;
    }

    @Override
    public void onClick(View v) {
        // The view must be a CheckBox. A CheckBox toggles itself before its click listener runs,
        // so isChecked already gives the new state.
        CheckBox cb = (CheckBox) v;
        ClubModel childItem = (ClubModel) clubModel;
        childItem.setIsSelected(cb.isChecked());
        Log.v("down", ((ClubModel) clubModel).getClubName() + "_"
                + ((ClubModel) clubModel).isSelected() + "");

        ((ClubListActivity) adapter.context).updateClubsSelction(childItem);
    }
}
