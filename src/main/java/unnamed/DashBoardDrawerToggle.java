/*
 * Extends the drawer toggle so the host activity's options menu is refreshed whenever the drawer
 * opens or closes. It also fades the toolbar as the drawer slides. After the drawer closes, the
 * indicator is turned back on only when the unread count is not positive.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.pellevel.golf.fragment.FragmentDrawer;
import com.pellevel.golf.util.Util;

public class DashBoardDrawerToggle extends ActionBarDrawerToggle  {
    final FragmentDrawer fragment;
    final Toolbar mToolbar;
    public DashBoardDrawerToggle(FragmentDrawer fragmentDrawer, Activity mActivity, DrawerLayout mDrawerLayout, Toolbar mActionBarToolbar, int drawer_open, int drawer_close, Toolbar toolbar) {
        super(mActivity, mDrawerLayout, mActionBarToolbar, drawer_open, drawer_close);
        this.fragment = fragmentDrawer;
        this.mToolbar = toolbar;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // getActivity returns null once the fragment is detached, so the menu is refreshed only
        // while it is attached.
        if (fragment.getActivity() != null) {
            fragment.getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);

        if (fragment.getActivity() != null) {
            fragment.getActivity().invalidateOptionsMenu();
            int unreadCount = Util.getUnreadCountForGCMClickAction(fragment.getActivity());
            // A count of zero or less re-enables the indicator; a positive count leaves it as it
            // was.
            if (unreadCount <= 0) {
                fragment.drawerToggle.setDrawerIndicatorEnabled(true);
            }
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        super.onDrawerSlide(drawerView, slideOffset);
        // slideOffset runs from 0 when closed to 1 when open, so alpha falls from 1 to 0.5; a
        // half-open drawer gives 0.75.
        mToolbar.setAlpha(1 - slideOffset / 2);
    }
}
