/*
 * Click handler that toggles the navigation drawer on the start edge: it closes the drawer if any
 * of it is visible and opens it otherwise.
 */
package unnamed;

import android.support.v4.view.GravityCompat;
import android.view.View;

import com.pellevel.golf.fragment.FragmentDrawer;

public class DrawerButtonClickListener implements View.OnClickListener {
    final FragmentDrawer fragment;
    public DrawerButtonClickListener(FragmentDrawer fragmentDrawer) {
        this.fragment = fragmentDrawer;
    }

    @Override
    public void onClick(View v) {
        // isDrawerVisible is also true when the drawer is only partly open, so a tap during a
        // slide closes it.
        if (FragmentDrawer.getDrawerLayout(fragment).isDrawerVisible(GravityCompat.START)) {
            FragmentDrawer.getDrawerLayout(fragment).closeDrawer(GravityCompat.START);
        } else {
            FragmentDrawer.getDrawerLayout(fragment).openDrawer(GravityCompat.START);
        }
    }
}
