/*
 * Routes the user from a mode list to the next screen. A tap on data capture or gaming opens that
 * flow when the application already has a club name, and otherwise opens club selection; the
 * chosen mode travels as the "mode" extra, and scrolling the list slides the title upward.
 */
package com.pellevel.golf.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.WearableListView;
import android.util.Log;
import android.widget.TextView;

import com.pellevel.golf.R;
import com.pellevel.golf.adapter.ModeAdapter;
import com.pellevel.golf.application.PellevelWearApplication;

public class ModeSelectionActivity extends Activity implements WearableListView.ClickListener, WearableListView.OnScrollListener {

    private WearableListView modeList;
    private TextView titleView;
    private static final String logTag = ModeSelectionActivity.class.getSimpleName();
    private PellevelWearApplication app;
    private final int DATA_CAPTURE_MODE = 0;
    private final int GAMING_MODE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_selection);
        app = (PellevelWearApplication) getApplication();
        titleView = (TextView) findViewById(R.id.club_type_selection_text);
        titleView.setText(getResources().getString(R.string.select_mode_title));
        modeList = (WearableListView) findViewById(R.id.club_selection_list);
        modeList.setAdapter(new ModeAdapter(this));
        modeList.setClickListener(this);
        modeList.addOnScrollListener(this);
    }


    /**
     * Position 0 sets mode 0 and, with a club chosen, opens DataCaptureActivity. Position 1 sets
     * mode 1 and opens GameSetupActivity when the application's mode is null or empty, otherwise
     * GamingActivity. With no club name, any position goes to club selection with whatever mode
     * was put in the bundle. Any other position with a club set leaves i null, so the screen stays
     * open.
     */
    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {
        Intent i = null;
        Bundle b = new Bundle();
        String selectedClub = app.getClubName();
        Log.v(logTag, "onClick WearableListView viewHolder " + viewHolder.getAdapterPosition());
        switch (viewHolder.getAdapterPosition()) {
            case DATA_CAPTURE_MODE:
                b.putInt("mode", 0); // basically we pass to started activity which mode is selected
                if (selectedClub != null) {
                    // this condition checks club is selected are not from club selection activity
                    i = new Intent(this, DataCaptureActivity.class);
                    i.putExtras(b);
                }
                break;
            case GAMING_MODE:
                b.putInt("mode", 1);
                if (selectedClub != null) {
                    if (app.getMode() == null || app.getMode().isEmpty()) {
                        // means its not started game yet
                        i = new Intent(this, GameSetupActivity.class);
                    } else {
                        i = new Intent(this, GamingActivity.class);
                    }
                    i.putExtras(b);
                }
                break;
        }
        if (selectedClub == null) {
            // navigate to club selection activity
            Log.v(logTag, "onClick clubName null");
            i = new Intent(this, ClubSelectionActivity.class);
            i.putExtras(b);
        }

        if (i != null) {
            startActivity(i);
            finish();
        }

        Log.v(logTag, "onClick clubName " + selectedClub);
    }

    @Override
    public void onTopEmptyRegionClick() {

    }

    @Override
    public void onAbsoluteScrollChange(int scrollVal) {
        // Shifts the title up by the scroll amount: a scroll of 30 puts it at y = -30. Values of
        // zero or less leave the title where it was.
        if (scrollVal > 0) {
            titleView.setY(-scrollVal);
        }
    }

    @Override
    public void onScroll(int y) {

    }

    @Override
    public void onScrollStateChanged(int scrollState) {

    }

    @Override
    public void onCentralPositionChanged(int centralPosition) {

    }

}
