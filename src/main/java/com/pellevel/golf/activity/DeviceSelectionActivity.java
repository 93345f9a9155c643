/*
 * Shows the selectable wear choices from Util.getwearChoiceList in a two-column grid and marks the
 * choice and title the application has stored. Touches on grid items go through a
 * RecyclerItemClickListener to a DeviceSelectionItemClickListener holding this activity, which can
 * reach the adapter and application through the static getters. The Up arrow closes the screen,
 * and the watch connectivity menu item is hidden here.
 */
package com.pellevel.golf.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.pellevel.golf.R;
import com.pellevel.golf.adapter.DeviceWearChoiceAdapter;
import com.pellevel.golf.application.PellevelApplication;
import com.pellevel.golf.util.RecyclerItemClickListener;
import com.pellevel.golf.util.Util;

import unnamed.DeviceSelectionItemClickListener;

public class DeviceSelectionActivity extends BaseActivity {

    private GridLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private DeviceWearChoiceAdapter wearChoiceAdapter;
    private PellevelApplication app;
    private String wearChoice = null;
    private String wearChoiceTitle = null;

    /**
     * Static accessors let the item click listener reach this activity's private adapter and
     * application.
     */
    public static DeviceWearChoiceAdapter getWearChoiceAdapter(DeviceSelectionActivity activity) {
        return activity.wearChoiceAdapter;
    }

    public static PellevelApplication getApp(DeviceSelectionActivity activity) {
        return activity.app;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_selection);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.device_selection);
        app = (PellevelApplication) getApplication();
        recyclerView = (RecyclerView) findViewById(R.id.device_recycler_view);
        layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        // Both stored values must be set for either to be used; otherwise the adapter receives
        // null for both.
        if (app.getWearChoice() !=null && app.getWearChoiceTitle() !=null) {
            wearChoice = app.getWearChoice();
            wearChoiceTitle = app.getWearChoiceTitle();
        }
        wearChoiceAdapter = new DeviceWearChoiceAdapter(this, Util.getwearChoiceList(),
                wearChoice, wearChoiceTitle);
        recyclerView.setAdapter(wearChoiceAdapter);
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new DeviceSelectionItemClickListener(this)));
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The watch connectivity item is hidden before the base class prepares the rest of the
        // menu.
        menu.findItem(R.id.watchConnectivityStatus).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Event handler triggered when any item in menu is selected
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int id = item.getItemId();
        switch (id) {
            // The Up arrow closes this activity and returns to whichever screen opened it.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
