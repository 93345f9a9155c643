/*
 * Parent row of the expandable club list, showing a club type title, its image and an expand
 * arrow. The library calls setExpanded to set the arrow's resting angle and calls
 * onExpansionToggled when the user toggles the row. Both skip the arrow work when the platform
 * lacks view rotation. The static helpers let outside code collapse or expand a given holder.
 */
package com.pellevel.golf.adapter;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;
import com.pellevel.golf.R;

import unnamed.ClubParentToggleListener;

public class ClubParentViewHolder extends ParentViewHolder {

    private static final float PIVOT = 0.5f;
    private static final long ANIMATION_DURATION = 200;
    private static final float ROTATION_COLLAPSED = 0f; //degrees
    private static final float ROTATION_EXPANDED = 180f; //degrees
    /**
     * Gate for arrow rotation, which relies on View.setRotation from API level 11 on.
     */
    private static final boolean supportsRotation = (Build.VERSION.SDK_INT >= 11);


    public TextView title;
    public ImageView arrow;
    public ImageView clubImg;
    

    public static void collapseHolder(ClubParentViewHolder holder) {
        holder.collapseView();
    }

    public static void expandHolder(ClubParentViewHolder holder) {
        holder.expandView();
    }

    public ClubParentViewHolder(View itemView) {
        super(itemView);
        title = (TextView)itemView.findViewById(R.id.parent_list_item_crime_title_text_view);
        arrow = (ImageView) itemView.findViewById(R.id.parent_list_item_expand_arrow);
        clubImg = (ImageView) itemView.findViewById(R.id.clubImg);
        arrow.setOnClickListener(new ClubParentToggleListener(this));
    }


    @Override
    @SuppressLint("NewApi")
    public void setExpanded(boolean expanded) {
        super.setExpanded(expanded);

        if(supportsRotation) {
            if (expanded) {
                arrow.setRotation(ROTATION_EXPANDED);
            } else {
                arrow.setRotation(ROTATION_COLLAPSED);
            }
        }
    }
    @Override
    public void onExpansionToggled(boolean expanded) {
        super.onExpansionToggled(expanded);

        if(supportsRotation) {
            // Always animates from 180 to 0 degrees around the arrow's centre, with PIVOT set to
            // half its width and height. setFillAfter keeps the arrow at the last frame after the
            // 200 ms run.
            RotateAnimation rotateAnimation = new RotateAnimation(ROTATION_EXPANDED,
                    ROTATION_COLLAPSED,
                    RotateAnimation.RELATIVE_TO_SELF, PIVOT,
                    RotateAnimation.RELATIVE_TO_SELF, PIVOT);

            rotateAnimation.setDuration(ANIMATION_DURATION);
            rotateAnimation.setFillAfter(true);
            arrow.startAnimation(rotateAnimation);
        }
    }

    @Override
    public boolean shouldItemViewClickToggleExpansion() {
        return true;
    }

}
