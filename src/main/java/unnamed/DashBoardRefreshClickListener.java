/*
 * Click handler bound to a dashboard fragment; like the plain dashboard click handler, it calls
 * the fragment's static login helper.
 */
package unnamed;

import android.view.View;

import com.pellevel.golf.fragment.FragmentDashBoard;

public class DashBoardRefreshClickListener implements View.OnClickListener {
    final FragmentDashBoard fragment;

    public DashBoardRefreshClickListener(FragmentDashBoard fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentDashBoard.showLogin(fragment);
    }
}
