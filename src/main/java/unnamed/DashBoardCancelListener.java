/*
 * Dashboard dialog button handler that dismisses the dialog and does nothing else; the button
 * index is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.pellevel.golf.fragment.FragmentDashBoard;

public class DashBoardCancelListener implements DialogInterface.OnClickListener {
    final FragmentDashBoard fragment;
    public DashBoardCancelListener(FragmentDashBoard fragmentDashBoard) {
        this.fragment = fragmentDashBoard;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        dialog.dismiss();
    }
}
