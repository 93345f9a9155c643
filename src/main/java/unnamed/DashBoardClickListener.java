/*
 * Click handler that asks the dashboard fragment, through its static helper, to show the login
 * screen for that fragment.
 */
package unnamed;

import android.view.View;

import com.pellevel.golf.fragment.FragmentDashBoard;

public class DashBoardClickListener implements View.OnClickListener {
    final FragmentDashBoard fragment;

    public DashBoardClickListener(FragmentDashBoard fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentDashBoard.showLogin(fragment);
    }
}
