/*
 * Forwards a tap on a drawer list item, with its view and position, to the fragment's listener,
 * then closes the drawer view.
 */
package unnamed;

import android.view.View;

import com.pellevel.golf.fragment.FragmentDrawer;
import com.pellevel.golf.util.RecyclerItemClickListener;

public class DrawerItemClickListener implements RecyclerItemClickListener.OnItemClickListener {
    final FragmentDrawer fragment;
    public DrawerItemClickListener(FragmentDrawer fragmentDrawer) {
        this.fragment = fragmentDrawer;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The selection is reported first, so the listener runs while the drawer is still open.
        FragmentDrawer.getListener(fragment).onDrawerItemSelected(view, position);
        FragmentDrawer.getDrawerLayout(fragment).closeDrawer(FragmentDrawer.getDrawerView(fragment));

    }
}
