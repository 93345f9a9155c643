/*
 * Dialog button handler that asks the dashboard's stored connection error to resolve itself
 * through the activity, but only if that error offers a resolution.
 */
package unnamed;

import android.content.DialogInterface;

import com.pellevel.golf.fragment.FragmentDashBoard;

public class DashBoardResolveListener implements DialogInterface.OnClickListener {
    final FragmentDashBoard fragment;
    public DashBoardResolveListener(FragmentDashBoard fragmentDashBoard) {
        this.fragment = fragmentDashBoard;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Without a resolution nothing happens; this handler does not dismiss the dialog itself.
        if (FragmentDashBoard.getConnectionError(fragment).hasResolution()) {
            FragmentDashBoard.getConnectionError(fragment).resolve(fragment.getActivity());
        }
    }
}
