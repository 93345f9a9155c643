/*
 * Lets the user pick a hole from a wearable list and returns it to the caller as an activity
 * result. The hole count arrives in the launching intent and sizes the list adapter, a scroll
 * listener follows the list, and a tap finishes the screen with the one-based hole number.
 */
package com.pellevel.golf.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.WearableListView;
import android.widget.TextView;

import com.pellevel.golf.R;
import com.pellevel.golf.adapter.HoleSelectionAdapter;

import unnamed.HoleScrollListener;

public class HoleSelectionActivity extends Activity implements WearableListView.ClickListener {


    private WearableListView holeList;
    private TextView titleView;
    private static final String TITLE = "Select Hole";
    private static final String EXTRA_HOLE_COUNT = "hole_count";
    private int holeCount;
    private static final int DEFAULT_HOLE_COUNT = 100;
    private static final String EXTRA_HOLE = "HOLE";

    /**
     * Exposes the title view to code outside the class.
     */
    public static TextView getTitleView(HoleSelectionActivity activity) { return activity.titleView; }

    /**
     * Scroll listener for the hole list.
     */
    private WearableListView.OnScrollListener scrollListener = new HoleScrollListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_selection);
        // getExtras() must not be null, so the launching intent has to carry extras; a missing
        // "hole_count" key reads as 0.
        holeCount = this.getIntent().getExtras().getInt(EXTRA_HOLE_COUNT);
        titleView = (TextView) findViewById(R.id.club_type_selection_text);
        titleView.setText(getResources().getString(R.string.select_hole_title));
        holeList = (WearableListView) findViewById(R.id.club_selection_list);
        holeList.setAdapter(new HoleSelectionAdapter(this, holeCount));
        holeList.setClickListener(this);
        holeList.addOnScrollListener(scrollListener);
    }

    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {
        Bundle bundle = new Bundle() ;
        Intent returnIntent = new Intent();
        // Positions are zero-based and holes one-based: tapping the first row returns hole 1.
        returnIntent.putExtra(EXTRA_HOLE, viewHolder.getPosition() + 1);
        setResult(RESULT_OK,returnIntent);
        finish();
    }

    @Override
    public void onTopEmptyRegionClick() {

    }
}
