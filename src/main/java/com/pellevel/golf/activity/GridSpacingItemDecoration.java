/*
 * Sets all four offsets to 0 for every RecyclerView child, so items get no added gap.
 * getItemOffsets runs for each child during layout and logs under the swe tag each time.
 */
package com.pellevel.golf.activity;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public GridSpacingItemDecoration(int spacing) {

        Log.d("swe", "the view id is1");

        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        outRect.left = 0;
        outRect.right = 0;
        outRect.bottom = 0;

        Log.d("swe", "the view id is2");

        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.top = 0;
            Log.d("swe", "the view id is3");
        } else {
            outRect.top = 0;
            Log.d("swe", "the view id is4");
        }
    }
}
