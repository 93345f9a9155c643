/*
 * Shows and edits the strokes of the hole that the application marks as current in the running
 * game. onCreate fills the adapter from the swing database by game id and hole id. Row taps toggle
 * selection, the add button raises the hole's stroke count held by the application, and the delete
 * button removes the selected strokes from both the database and the adapter. After each change
 * the label reads the count back from the application.
 */
package com.pellevel.golf.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellevel.golf.R;
import com.pellevel.golf.application.PellevelApplication;
import com.pellevel.golf.database.UserSwingDataHandler;
import com.pellevel.golf.util.RecyclerItemClickListener;

import java.util.Collections;
import java.util.List;

/**
 * Strokes of the current hole of the running game. Lists the shots captured by the watch (club and
 * distance), lets the user add a stroke the watch missed and delete the selected shots. Once a
 * stroke is added by hand the hole's distances are shown as "N.A.".
 */
public class AddStroke extends AppCompatActivity implements RecyclerItemClickListener.OnItemClickListener,
        View.OnClickListener {

    private PellevelApplication app;
    private UserSwingDataHandler swingDataHandler;
    private StrokeDetailsAdapter adapter;
    private TextView strokeCountText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_stroke);
        app = (PellevelApplication) getApplication();
        swingDataHandler = app.getUserSwingDataHandler();
        strokeCountText = (TextView) findViewById(R.id.stroke_count);
        RecyclerView strokesView = (RecyclerView) findViewById(R.id.strokes_view);
        strokesView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StrokeDetailsAdapter();
        // Rows are read from the database once, here; afterwards the shown list changes only
        // through the adapter's removeData calls in onClick.
        adapter.setAdapterData(swingDataHandler.getStrokeData(app.getGameID(), app.getHoleID()), app);
        strokesView.setAdapter(adapter);
        strokesView.addOnItemTouchListener(new RecyclerItemClickListener(this, this));
        findViewById(R.id.add_stroke).setOnClickListener(this);
        findViewById(R.id.delete_stroke).setOnClickListener(this);
        showStrokeCount();
    }

    @Override
    public void onItemClick(View view, int position) {
        if (position >= 0) {
            adapter.toggleSelection(position);
        }
    }

    @Override
    public void onClick(View v) {
        int holeNo = app.getHoleNo();
        // The count is read once, before either branch, so the delete branch subtracts from this
        // value rather than from a re-read one.
        int strokes = app.getStrokeCountForHole(holeNo);
        if (v.getId() == R.id.add_stroke) {
            // Adding by hand only raises the count and flags the hole; no stroke row is written,
            // so the list gains no entry.
            app.setStrokeCountForHole(holeNo, strokes + 1);
            app.setPreferenceForManualStrokeAddition(holeNo, true);
            adapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.delete_stroke) {
            List<Integer> selected = adapter.getSelectedItems();
            // from the last row up, so the positions still to remove stay valid
            Collections.sort(selected, Collections.<Integer>reverseOrder());
            for (int position : selected) {
                // The database delete needs the row's swing number, so it is taken from the
                // adapter before that row is removed.
                swingDataHandler.deleteStroke(app.getEmailIdSP(), app.getGameID(), adapter.getItem(position).getSwingNo());
                adapter.removeData(position);
            }
            adapter.clearSelections();
            // The count drops by the number of rows removed but never below zero: a count of 5
            // with two rows selected gives 3, while a count of 1 with two selected gives max(0,
            // -1) = 0.
            app.setStrokeCountForHole(holeNo, Math.max(0, strokes - selected.size()));
        }
        showStrokeCount();
    }

    private void showStrokeCount() {
        strokeCountText.setText(String.valueOf(app.getStrokeCountForHole(app.getHoleNo())));
    }
}
