/*
 * Feeds a grid with one text cell per entry of a hole label array, inflating a cell only when the
 * grid has none to reuse. Cells carry no item objects or ids. setHoleSelectedPosition records a
 * position, while getView draws only the label.
 */
package com.pellevel.golf.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellevel.golf.R;

/**
 * Grid of hole labels. The label is set whenever a cell is shown, including a recycled cell.
 */
public class HoleSelectionGridAdapter extends BaseAdapter {

    private Context context;
    private String[] holes;
    private int selectedPosition;
    private boolean selectionChanged = false;

    public HoleSelectionGridAdapter(Context context, String[] holes) {
        super();
        this.context = context;
        this.holes = holes;
    }

    @Override
    public int getCount() {
        // holes must be non-null; its length is the cell count, which keeps getView's
        // holes[position] in range.
        return holes.length;
    }

    @Override
    public Object getItem(int position) {
        // Cells have no backing object or stable id: getItem gives null and getItemId gives 0 for
        // every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    /**
     * Keeps only the position; the selected flag argument is not stored.
     */
    public void setHoleSelectedPosition(int position, boolean selected) {
        selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TextView holeText;

        View v = convertView;
        if (v == null) {
            View gridView;
            gridView = new View(context);

            // get the layout of a single hole cell
            gridView = inflater.inflate(R.layout.hole_selection_single_grid, null);

            // get the hole text view
            holeText = (TextView) gridView.findViewById(R.id.hole_value);

            // set holes text
            holeText.setText((holes[position]));
            v = gridView;

            Log.v("HoleSelectionGridAdapte", "getView Called");
        } else {
            // A recycled cell still shows the label of the hole it last held until it is
            // overwritten here, so the text is set in both branches.
            holeText = (TextView) v.findViewById(R.id.hole_value);
            holeText.setText((holes[position]));
            if (selectionChanged) {

            }
            Log.v("HoleSelectionGridAdapte", "getView Called NotifyDataSetChanged");
        }

        return v;
    }

}
