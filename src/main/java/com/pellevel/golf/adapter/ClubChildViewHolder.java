/*
 * Holds the title and checkbox of one club row under a club type heading in the expandable club
 * list, looking both views up once when the holder is created.
 */
package com.pellevel.golf.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.pellevel.golf.R;

public class ClubChildViewHolder extends ChildViewHolder {
    public TextView child_title;
    public CheckBox checkbox;

    public ClubChildViewHolder(View itemView) {
        super(itemView);
        child_title = (TextView) itemView.findViewById(R.id.child_list_item_crime_date_text_view);
        checkbox = (CheckBox) itemView.findViewById(R.id.child_list_item_crime_solved_check_box);
    }

}
