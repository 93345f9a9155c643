package unnamed;

import android.content.DialogInterface;

import com.pellevel.golf.fragment.FragmentDashBoard;

/**
 * Dialog button handler that closes the dialog and ends the running game on the dashboard.
 */
public class DashBoardFetchListener implements DialogInterface.OnClickListener {
    final FragmentDashBoard fragment;
    public DashBoardFetchListener(FragmentDashBoard fragmentDashBoard) {
        this.fragment = fragmentDashBoard;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // A new task instance is built each time, since an AsyncTask can only be executed once.
        fragment.new GameEndTask(null).execute(new String[0]);
    }
}
