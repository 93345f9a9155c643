/*
 * A runnable that syncs the drawer toggle's indicator with the drawer's current open or closed
 * state.
 */
package unnamed;

import com.pellevel.golf.fragment.FragmentDrawer;

public class DrawerSyncRunnable implements Runnable {
    final FragmentDrawer fragment;
    public DrawerSyncRunnable(FragmentDrawer fragmentDrawer) {
        this.fragment = fragmentDrawer;
    }

    @Override
    public void run() {
        fragment.drawerToggle.syncState();
    }
}
