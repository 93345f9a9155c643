/*
 * Dashboard dialog button handler whose only effect is to dismiss the dialog, no matter which
 * button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.pellevel.golf.fragment.FragmentDashBoard;

public class DashBoardDismissListener implements DialogInterface.OnClickListener {
    final FragmentDashBoard fragment;
    public DashBoardDismissListener(FragmentDashBoard fragmentDashBoard) {
        this.fragment = fragmentDashBoard;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
