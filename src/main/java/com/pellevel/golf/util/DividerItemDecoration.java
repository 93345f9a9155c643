package com.pellevel.golf.util;

import android.content.Context;

/**
 * Draws the theme's list divider between RecyclerView rows, in the given orientation (1 = vertical list).
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
