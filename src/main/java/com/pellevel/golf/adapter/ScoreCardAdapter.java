/*
 * Builds one section of a golf scorecard in a RecyclerView, one row per hole, showing par, yards
 * and handicap from the tee box that fits the player's gender, plus the strokes taken, with the
 * strokes cell tinted for ace, eagle, birdie or bogey. The section string from the constructor
 * picks which of the model's three hole lists feeds the rows. setScoreCardModel must run before
 * rows are shown, since it stores the model, sets the row count and picks the tee type that
 * bindHole matches against.
 */
package com.pellevel.golf.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevel.golf.R;
import com.pellevel.golf.model.HoleDataModel;
import com.pellevel.golf.model.ScoreCardModel;
import com.pellevel.golf.model.TeeBoxDataModel;

import java.util.ArrayList;
import java.util.List;

public class ScoreCardAdapter extends RecyclerView.Adapter<ScoreCardAdapter.ScoreViewHolder> {
    private int holeCount;
    private String  teeTypeName;
    List<HoleDataModel> holeModels;
    ArrayList <HoleDataModel> holeDataList= new ArrayList<>();
    private ScoreCardModel scoreCardModel;
    /**
     * These final fields are set from constants, so they count as constant variables and can serve
     * as case labels in the switches below.
     */
    private final String firstKey="FIRST";
    private final String secondKey="TWO";
    private final String thirdKey="THREE";
    private final int aceStrokes=1;
    private final int eagleDiff=-2;
    private final int birdieDiff=-1;
    private final int bogeyDiff=1;
    private Activity activity;
    private  String holeSection;

    public ScoreCardAdapter(Activity activity, String holeSectionString) {
        this.activity=activity;
        this.holeSection=holeSectionString;
    }

    /**
     * Until this runs holeCount is 0, so the RecyclerView binds no row against a missing model.
     */
    public void setScoreCardModel(ScoreCardModel scoreCardModel) {
        this.scoreCardModel = scoreCardModel;
        // The row count comes from the first hole list for every section, so the second and third
        // lists must hold at least that many holes when their section is shown.
        this.holeCount = scoreCardModel.getScoreCardFirstHoleData().size();
        // Any gender other than "F" uses the men's tee boxes.
        switch (scoreCardModel.getGenderType()) {
            case "M":
                teeTypeName="men";
                break;
            case "F":
                teeTypeName="women";
                break;
            default:
                teeTypeName="men";
                break;
        }

    }


    @Override
    public ScoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

       // Inflating against the parent without attaching lets the row's layout parameters resolve
       // for the RecyclerView, which attaches the row itself.
       View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.scorecardadapter,parent,false);
        ScoreViewHolder scoreViewHolder = new ScoreViewHolder(itemLayoutView);
        return scoreViewHolder;
    }


    public class ScoreViewHolder extends RecyclerView.ViewHolder{
        public TextView  hole,par,yards,hcp,strokesCount,parScoreDiff;
        public ScoreViewHolder(View itemView) {
          super(itemView);
            par=(TextView) itemView.findViewById(R.id.par);
            yards=(TextView) itemView.findViewById(R.id.yards);
            hcp=(TextView) itemView.findViewById(R.id.hcp);
            strokesCount=(TextView) itemView.findViewById(R.id.strokesCount);
            parScoreDiff=(TextView) itemView.findViewById(R.id.parStrokeDiff);
        }
    }

    @Override
    public void onBindViewHolder(ScoreViewHolder holder, final int position) {
        HoleDataModel holeDataModel;
        // A section string other than the three keys binds nothing, leaving a recycled row with
        // whatever it showed before.
        switch(holeSection){
            case firstKey:
                 holeDataModel= scoreCardModel.getScoreCardFirstHoleData().get(position);
                bindHole(holder,holeDataModel,position);
                break;
            case secondKey:
                holeDataModel= scoreCardModel.getScoreCardSecondHoleData().get(position);
                bindHole(holder,holeDataModel,position);
                break;
            case thirdKey:
                holeDataModel= scoreCardModel.getScoreCardThirdHoleData().get(position);
                bindHole(holder,holeDataModel,position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return  holeCount;
    }
    private void bindHole(ScoreViewHolder holder, HoleDataModel holeDataModel, int position) {
        for (TeeBoxDataModel teeBoxDataModel : holeDataModel.getTee_boxes()) {
            // Only the first tee box of the matching type is used, as the break below ends the
            // loop; a hole with no such tee box leaves the row untouched.
            if (teeBoxDataModel.getTee_type().equals(teeTypeName)) {
                Integer strokes=scoreCardModel.getStrokesCount().get(holeDataModel.getHole_num());
                holder.par.setText(String.valueOf(teeBoxDataModel.getPar()));
                holder.yards.setText(String.valueOf(teeBoxDataModel.getYards()));
                holder.hcp.setText(String.valueOf(teeBoxDataModel.getHcp()));

                if (strokes != null) {
                    holder.strokesCount.setText(String.valueOf(strokes));
                } else {
                    holder.strokesCount.setText(String.valueOf(0));
                }

                // With no recorded strokes the cell shows 0 and difference stays 0. Example: par 4
                // with 3 strokes gives -1, birdie; par 5 with 3 gives -2, eagle; par 4 with 5
                // gives +1, bogey.
                int difference=strokes!=null?(strokes-teeBoxDataModel.getPar()):0;
                // Cleared first because holders are recycled, so a tint from an earlier hole would
                // otherwise stay on this one; 0 or missing strokes keep it cleared.
                holder.strokesCount.setBackgroundColor(Color.TRANSPARENT);
                if(strokes!=null && strokes!=0) {
                    // A single stroke takes the ace color before the par difference is checked, so
                    // a hole-in-one on a par 3, though -2, never shows the eagle color.
                    if(strokes==aceStrokes){
                        holder.strokesCount.setBackgroundColor(ContextCompat.getColor(
                                activity, R.color.ace_color));
                    }else{
                        // Only -2, -1 and +1 get colors; par, +2 and worse, or -3 and better keep
                        // the cleared background.
                        switch (difference) {
                            case eagleDiff:
                                holder.strokesCount.setBackgroundColor(ContextCompat.getColor(
                                        activity, R.color.eagle_color));
                                break;
                            case birdieDiff:
                                holder.strokesCount.setBackgroundColor(ContextCompat.getColor(
                                        activity, R.color.bridie_color));
                                break;
                            case bogeyDiff:
                                holder.strokesCount.setBackgroundColor(ContextCompat.getColor(
                                        activity, R.color.bogie_color));
                                break;
                        }
                    }
                }
                break;
            }
        }
    }
}
