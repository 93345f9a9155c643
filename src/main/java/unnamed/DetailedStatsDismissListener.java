/*
 * Dialog button listener holding a detailed stats fragment; its click handler is empty, so
 * pressing the button runs no fragment code.
 */
package unnamed;

import android.content.DialogInterface;

import com.pellevel.golf.fragment.DetailedStatsFragment;

public class DetailedStatsDismissListener implements DialogInterface.OnClickListener {
    final DetailedStatsFragment fragment;

    public DetailedStatsDismissListener(DetailedStatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
