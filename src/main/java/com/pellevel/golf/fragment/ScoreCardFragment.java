/*
 * Shows one third of a round's score card: the hole-number labels and a grid of scores for the
 * first, second or third section. onCreate reads the section type and hole count from the
 * arguments and takes the ScoreCardModel from the host, which must be a ScoreCardActivity.
 * onCreateView picks an 18-hole or other layout and builds a vertical grid with one column per
 * hole in the section. It attaches a ScoreCardAdapter that knows the section type, then computes
 * the section's hole numbers and writes them into the label row.
 */
package com.pellevel.golf.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevel.golf.R;
import com.pellevel.golf.activity.GridSpacingItemDecoration;
import com.pellevel.golf.activity.ScoreCardActivity;
import com.pellevel.golf.adapter.ScoreCardAdapter;
import com.pellevel.golf.application.PellevelApplication;
import com.pellevel.golf.model.CourseDataModel;
import com.pellevel.golf.model.ScoreCardModel;

import unnamed.ScoreCardTouchListener;

public class ScoreCardFragment extends Fragment {

    private View rootView;
    RecyclerView recyclerView;
    private ScoreCardModel scoreCardModel;
    private CourseDataModel courseModel;
    /**
     * holeCount / 3 with integer division: 18 holes gives 6, 9 gives 3.
     */
    private int holesPerSection ;
    private int holeCount;
    // Section keys; fragmentType holds one of these.
    private final String firstSectionKey = "FIRST";
    private final String secondSectionKey = "TWO";
    private final String thirdSectionKey = "THREE";
    private  String defaultType = null;
    private String fragmentType ;
    private LinearLayout scoreTextContainer;
    private PellevelApplication app;
    /**
     * Hole numbers shown by this section's labels; its length is holesPerSection.
     */
    private int[] holeNumbers;
    private TextView totalScoreView;

    private GridLayoutManager layoutManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity's application must be a PellevelApplication or this cast throws.
        app = (PellevelApplication) getActivity().getApplication();
        Bundle bundle = getArguments();
        fragmentType = bundle.getString("fragmentType");
        holeCount = bundle.getInt("holeCount");

        scoreCardModel = ((ScoreCardActivity)getActivity()).getScoreCardModel();

        // Needs holeCount from the arguments, so onCreate must run before onCreateView.
        holesPerSection = holeCount/3;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        int layout = R.layout.scorecard_item1;
        // Any hole count other than 18 uses the nine-hole layout.
        if(holeCount != 18)
            layout = R.layout.layout_scorecard_nine_holes;

        rootView = inflater.inflate(layout, container, false);


        // One column per hole of the section, so each grid row covers the section's holes.
        layoutManager = new GridLayoutManager(getActivity(),holesPerSection);
        holeNumbers = new int[holesPerSection];
        totalScoreView =   (TextView) rootView.findViewById(R.id.totalScoreCount);
        totalScoreView.setText(String.valueOf(scoreCardModel.getTotalScore()));
        // Landscape uses the scorecard4 list and other orientations use scorecard1; the chosen
        // layout must contain that id.
        if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE) {
            recyclerView = (RecyclerView) rootView.findViewById(R.id.scorecard4);
        } else {
            // Other orientations use scorecard1.
            recyclerView = (RecyclerView) rootView.findViewById(R.id.scorecard1);
        }


        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        ScoreCardAdapter adapter = new ScoreCardAdapter(getActivity(),this.fragmentType);
        adapter.setScoreCardModel(this.scoreCardModel);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(0));
        recyclerView.addOnItemTouchListener(new ScoreCardTouchListener(this));
        recyclerView.setAdapter(adapter);

        scoreTextContainer = (LinearLayout) rootView.findViewById(R.id.top_parent_for_text_views);
        /**
         *  Index into holeNumbers while
         *  filling the second and third sections.
         */
        int holeIndex = 0;

        // Switching on a null fragmentType throws NullPointerException, so the arguments must
        // carry it; an unrecognised value leaves the labels as inflated.
        switch (fragmentType) {
            // These case labels compile because the keys are final fields set from string
            // literals, which makes them constants.
            case firstSectionKey:
                    for (int i = 0; i < holeNumbers.length; i++) {
                        holeNumbers[i] = i + 1;
                    }
                    populateScoreLabels(holeNumbers);
                break;
            case secondSectionKey:
                    // Runs i from holesPerSection to 2*holesPerSection-1 and stores i+1: with 18
                    // holes the labels are 7 to 12, with 9 holes 4 to 6.
                    for (int i = holesPerSection; i < holeNumbers.length + holesPerSection; i++) {
                        holeNumbers [holeIndex] = i + 1;
                        holeIndex++;
                    }
                    populateScoreLabels(holeNumbers);
                break;
            case thirdSectionKey:
                    // Same shift by two sections: 18 holes give 13 to 18, 9 holes give 7 to 9.
                    for (int i = holesPerSection * 2; i < holeNumbers.length + holesPerSection * 2; i++) {
                        holeNumbers [holeIndex] = i + 1;
                        holeIndex++;
                    }
                    populateScoreLabels(holeNumbers);
                break;

            default:
                break;
        }

        return rootView;
    }

    /**
     * Each child of the label container must be a TextView, and there must be no more children
     * than entries in holeNumbers, or the index goes out of bounds.
     */
    private void populateScoreLabels(int [] holeNumbers) {
        int childCount = scoreTextContainer.getChildCount();

        for (int i = 0; i < childCount; i++) {
            TextView tv = (TextView)scoreTextContainer.getChildAt(i);
            switch (fragmentType) {
                case firstSectionKey:
                    // The first section always adds a leading zero, so holes 1 to 6 read "01" to
                    // "06".
                    tv.setText("0" + String.valueOf(holeNumbers[i]));
                    break;
                case secondSectionKey:
                    // Pads only single digits: 7 becomes "07" while 12 stays "12".
                    if(holeNumbers[i]<10)
                    {
                        tv.setText("0" + String.valueOf(holeNumbers[i]));
                    }
                    else {
                        tv.setText(String.valueOf(holeNumbers[i]));
                    }
                    break;
                case thirdSectionKey:
                    if(holeNumbers[i]<10)
                    {
                        tv.setText("0" + String.valueOf(holeNumbers[i]));
                    }
                    else {
                        tv.setText(String.valueOf(holeNumbers[i]));
                    }
                    break;
                default:
                    break;
            }

        }
    }
}
