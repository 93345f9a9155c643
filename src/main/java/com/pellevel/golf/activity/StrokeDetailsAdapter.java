/*
 * Feeds a RecyclerView with the strokes of one hole, numbering rows from one and showing each
 * stroke's club and distance. Row selection is kept as a set of positions in a SparseBooleanArray,
 * separate from the stroke list. toggleSelection, clearSelections and the getters read or change
 * that set and notify the view, so onBindViewHolder can mark rows through setActivated.
 * setAdapterData must be called with both the list and the application before rows carrying data
 * are bound.
 */
package com.pellevel.golf.activity;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevel.golf.R;
import com.pellevel.golf.application.PellevelApplication;
import com.pellevel.golf.model.StrokeModel;

import java.util.ArrayList;
import java.util.List;

public class StrokeDetailsAdapter extends RecyclerView.Adapter<StrokeDetailsAdapter.StrokesViewHolder> {

    private ArrayList<StrokeModel> strokes;
    private PellevelApplication app;
    private SparseBooleanArray selectedPositions = new SparseBooleanArray();

    public void setAdapterData(ArrayList<StrokeModel> strokes, PellevelApplication app){

        this.strokes = strokes;
        this.app = app;
    }

    /**
     * Unselecting deletes the key instead of storing false, so the array size always equals the
     * number of selected rows, which getSelectedItemCount relies on.
     */
    public void toggleSelection(int position) {

        if (selectedPositions.get(position, false)) {
            selectedPositions.delete(position);
        }
        else {
            selectedPositions.put(position, true);
        }
        notifyItemChanged(position);

    }

    public void clearSelections() {
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    public void removeData(int position) {
        strokes.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Positions come back in ascending order, the key order of SparseBooleanArray.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> selectedPositionsList = new ArrayList<>(selectedPositions.size());

        for (int i = 0; i < selectedPositions.size(); i++) {
            selectedPositionsList.add(selectedPositions.keyAt(i));
        }
        return selectedPositionsList;
    }

    public int getSelectedItemCount() {
        return selectedPositions.size();
    }

    public class StrokesViewHolder extends RecyclerView.ViewHolder{

        public TextView stroke;
        public TextView club;
        public TextView distance;

        public StrokesViewHolder(View view) {

            super(view);

            stroke = (TextView) view.findViewById(R.id.strokes);
            club = (TextView) view.findViewById(R.id.club);
            distance = (TextView) view.findViewById(R.id.distance);

        }
    }

    @Override
    public StrokesViewHolder onCreateViewHolder(ViewGroup parent, int position) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.stroke_details_list_content, parent, false);

        return new StrokesViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(StrokesViewHolder holder, int position) {

        if(strokes != null) {

            // Row numbers are positions plus one, so position 0 shows stroke 1.
            holder.stroke.setText(String.valueOf(position + 1));
            holder.club.setText(String.valueOf(strokes.get(position).getClubName()));

            // When the current hole is marked for manual stroke entry, every row shows N.A. in
            // place of a distance.
            if(app.getPreferenceForManualStrokeAddition(app.getHoleNo()) == true){

                holder.distance.setText("N.A.");
            } else{

                holder.distance.setText(String.valueOf(strokes.get(position).getDistance()));
            }

        }

        holder.itemView.setActivated(selectedPositions.get(position, false));
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty view rather than an exception.
        return strokes == null ? 0 : strokes.size();
    }

    public StrokeModel getItem(int position){

        return strokes.get(position);
    }

}
