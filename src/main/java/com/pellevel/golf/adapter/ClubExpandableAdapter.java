/*
 * Drives the expandable club list, where each parent row is a club type heading with a matching
 * image and each child row is a club with a checkbox. The checkbox state is read not from the
 * bound child item but from the hosting ClubListActivity, so this adapter works only when created
 * with that activity as its context. Each child bind attaches a fresh ClubSelectionClickListener
 * that holds this adapter and the child item.
 */
package com.pellevel.golf.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.pellevel.golf.R;
import com.pellevel.golf.activity.ClubListActivity;
import com.pellevel.golf.model.ClubHeader;
import com.pellevel.golf.model.ClubModel;
import com.pellevel.golf.util.Util;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClubSelectionClickListener;

public class ClubExpandableAdapter extends ExpandableRecyclerAdapter<ClubParentViewHolder, ClubChildViewHolder> {

    private LayoutInflater inflater;
    ArrayList<ClubModel> clubs = new ArrayList<ClubModel>();
    public Context context;


    public ClubExpandableAdapter(Context context,List<ParentListItem> parentItemList) {
        super(parentItemList);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public ClubParentViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup) {
        View view = inflater.inflate(R.layout.club_parent_row, parentViewGroup, false);
        return new ClubParentViewHolder(view);
    }


    @Override
    public ClubChildViewHolder onCreateChildViewHolder(ViewGroup childViewGroup) {
        View view = inflater.inflate(R.layout.club_child_row, childViewGroup, false);
        return new ClubChildViewHolder(view);
    }

    @Override
    public void onBindParentViewHolder(ClubParentViewHolder parentViewHolder, int position, ParentListItem parentListItem) {
        ClubHeader club = (ClubHeader) parentListItem;
        parentViewHolder.title.setText(club.getClubType());

        // Only the five listed type strings set an image; any other type leaves whatever image the
        // row view already had.
        switch (club.getClubType()) {

            case "woods":

                parentViewHolder.clubImg.setImageResource(R.drawable.woods);
                break;

            case "irons":

                parentViewHolder.clubImg.setImageResource(R.drawable.irons);
                break;

            case "wedges":

                parentViewHolder.clubImg.setImageResource(R.drawable.wedges);
                break;

            case "hybrids":

                parentViewHolder.clubImg.setImageResource(R.drawable.hybrids);
                break;

            case "putter":

                parentViewHolder.clubImg.setImageResource(R.drawable.putt);
                break;
        }

    }


    @Override
    public void onBindChildViewHolder(ClubChildViewHolder childViewHolder, int position, Object childListItem) {
        ClubModel clubSelection = (ClubModel) childListItem;
        Log.v("Up", clubSelection.getClubName() + "_" + clubSelection.isSelected());
        // The cast throws ClassCastException if the context is any other kind of Context; the
        // checkbox shows the selection the activity holds for this club.
        ClubModel particularClubSelection = ((ClubListActivity) context).getParticularClubSelection(clubSelection);
        childViewHolder.checkbox.setChecked(particularClubSelection.isSelected());
        String clubName =  Util.clubName(clubSelection.getClubName());
        childViewHolder.child_title.setText(clubName);
        // Replacing the listener on each bind keeps a recycled checkbox tied to the child now
        // shown.
        childViewHolder.checkbox.setOnClickListener(new ClubSelectionClickListener(this, childListItem));
    }

    /**
     * Returns the field itself rather than a copy, so callers see and change the same list.
     */
    public ArrayList<ClubModel> getValues() {
        return clubs;
    }

}
