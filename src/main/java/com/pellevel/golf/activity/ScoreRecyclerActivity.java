/*
 * Shows the signed-in user's swing statistics in a scrolling card list, filled from the phone's
 * database, the server, or both. Users can filter by a day picked on a calendar and delete swings
 * whose score is negative, either by multi-select or by swiping. It also reacts to watch start and
 * stop broadcasts. onCreate compares local and server swing counts to choose between rendering
 * from the database and fetching from the server. The AsyncTask subclasses run GET, POST and
 * DELETE calls on the thread-pool executor and pass results to parsing methods on the UI thread.
 * onPause cancels unfinished stats and date tasks and sets flags that onResume reads to restart
 * them; static accessors expose private fields to the separate listener classes.
 */
package com.pellevel.golf.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.pellevel.golf.R;
import com.pellevel.golf.adapter.DetailScoreAdapter;
import com.pellevel.golf.application.PellevelApplication;
import com.pellevel.golf.database.UserSwingDataHandler;
import com.pellevel.golf.model.DeleteSwingsBatch;
import com.pellevel.golf.model.UserGolfStat;
import com.pellevel.golf.util.EventDecorator;
import com.pellevel.golf.util.NetworkRequestCallUtil;
import com.pellevel.golf.util.SendMessage;
import com.pellevel.golf.util.Util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ScoreDateSelectedListener;
import unnamed.ScoreResetClickListener;
import unnamed.ScoreRecyclerSwingNoComparator;
import unnamed.ScoreSwipeCallback;
import unnamed.ScoreRecyclerSwingNoSorter;
import unnamed.ScoreRecyclerStartPurchaseListener;
import unnamed.ScoreRecyclerDismissListener;

/**
 * Acts as its own touch listener, contextual action-mode callback and click handlers, so the
 * multi-select state lives in actionMode and scoreAdapter's selection.
 */
public class ScoreRecyclerActivity extends BaseActivity implements RecyclerView.OnItemTouchListener,
        ActionMode.Callback, View.OnClickListener, View.OnLongClickListener {
    private String logTag = ScoreRecyclerActivity.class.getSimpleName();
    private ImageView headerImage, footerImage;
    private TextView headerText, statsHeader;
    private ActionMode actionMode;
    /**
     * Incremented on each accepted toggle and reset to zero when swings are removed or the action
     * mode ends.
     */
    private int selectionCount = 0;
    private AsyncTask<String, Void, String> statsTask, swingDatesTask;
    /**
     * Set in onPause only for a task that had not finished when it was cancelled; onResume clears
     * each flag and restarts that task once.
     */
    private boolean statsPending, datesPending;
    /**
     * Last argument to fetchStatsFromServer, kept so a restart after onPause requests the same
     * data: 0 means all stats, anything else means stats for selectedDate.
     */
    private int statsVal;
    private DetailScoreAdapter scoreAdapter;
    private RecyclerView recyclerView;
    private GestureDetectorCompat gestureDetector;
    /**
     * Days that have swings, filled by parseSwingDates; a non-empty list lets the calendar filter
     * open without another request.
     */
    private ArrayList<CalendarDay> eventDays;
    private ArrayList<UserGolfStat> golfStats;
    /**
     * Assigned in onPrepareOptionsMenu and used later to reach the calendar filter item and the
     * watch status item.
     */
    private Menu menu;
    private String selectedDate, clientId = "YOUR_CLIENT_ID";
    private final int maxItems = 100;
    private LinearLayout calendarLayout, loadingLayout;
    private Context context;
    private CoordinatorLayout coordinatorLayout;
    private MaterialCalendarView calendarView;
    private UserSwingDataHandler swingDataHandler;
    private PellevelApplication app;
    /**
     * Batch most recently built by deleteSwingsInBatch; each BatchDeleteTask captures it at
     * construction and writes it back before sendDeleteRequest reads its swing numbers.
     */
    private DeleteSwingsBatch deleteBatch;
    private SwingReceiver swingReceiver;
    /**
     * Written by sendDeleteBatchPost on a background thread and read by sendDeleteRequest on the
     * UI thread; it keeps its previous value if reading the status throws.
     */
    private int responseCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_recycler);
        eventDays = new ArrayList<>();
        calendarView = (MaterialCalendarView) findViewById(R.id.calendarView);
        calendarLayout = (LinearLayout) findViewById(R.id.calenderLayout);
        loadingLayout = (LinearLayout) findViewById(R.id.showLoadingDialog);
        TextView cancelButton = (TextView) findViewById(R.id.closeTV);
        app = (PellevelApplication) getApplication();
        Util.sendGoogleAnalyticsTrackerInfo(this,logTag);
        swingDataHandler = app.getUserSwingDataHandler();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        statsHeader = (TextView) toolbar.findViewById(R.id.statsHeader);
        statsHeader.setText(R.string.swing_prompt);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = ScoreRecyclerActivity.this;
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        golfStats = new ArrayList<>();

        // These zero defaults remain in force if any database call below throws, which steers the
        // branch below.
        int swingCounterClient = 0;
        int swingNoFromServer = 0;
        int actualLocalSwingCount = 0;
        try {
            // When checkDataBase fails, the application rebuilds its handler and the fresh one is
            // read back before any query.
            if (!swingDataHandler.checkDataBase(app)) {
                app.setUserSwingDataHandler(context);
                swingDataHandler = app.getUserSwingDataHandler();
            }

            swingNoFromServer = app.getCounterServerCalSwingSP();
            actualLocalSwingCount = swingDataHandler.retrieveActualSwingCountInDb(app.getEmailIdSP());
            swingCounterClient = swingDataHandler.retrieveMaxSwingNO(app.getEmailIdSP());
            Log.v(logTag, " Client Swing No " + swingCounterClient + " localdbcount " + actualLocalSwingCount
                    + " swingFromServer " + swingNoFromServer + " getCounterSwingSp " + app.getCounterSwingSP());

        } catch (Exception e) {
            Log.d(logTag, Log.getStackTraceString(e));
        }

        // The two tests together mean the local count is strictly below the server count. Example:
        // local 8 and server 10 fetches from the server, and first renders from the database only
        // if the highest local swing number exceeds getCounterSwingSP. Local 10 and server 10
        // takes the else branch and only renders from the database. Local 12 and server 10 renders
        // from the database and then fetches as well.
        if (actualLocalSwingCount != swingNoFromServer && actualLocalSwingCount <= swingNoFromServer) {
            if (swingCounterClient > app.getCounterSwingSP()) {
                createPlusClient();
            }
            // An argument of 0 asks for the unfiltered stats URL.
            fetchStatsFromServer(0);
        } else {
            createPlusClient();
            if (swingNoFromServer != actualLocalSwingCount) {
                Log.v(logTag, " mismatch fetching from server");
                fetchStatsFromServer(0);
            }
        }

        // Starts the swing-dates request that fills eventDays for the calendar.
        initWearClient();
        IntentFilter filter = new IntentFilter();
        // The receiver gets watch start/stop messages for as long as the activity exists and is
        // unregistered in onDestroy.
        filter.addAction("Start-Test-Message");

        swingReceiver = new SwingReceiver();
        registerReceiver(swingReceiver, filter);

        //set the selected date in the calendar
        calendarView.setOnDateChangedListener(new ScoreDateSelectedListener(this));
        cancelButton.setOnClickListener(new ScoreResetClickListener(this));
        recyclerView.addOnItemTouchListener(this);
        recyclerView.setOnLongClickListener(this);
        // The detector is fed from onInterceptTouchEvent; its taps and long presses drive
        // selection.
        gestureDetector = new GestureDetectorCompat(this, new GestureListener());
        // Attaches the left-swipe helper, so it must run after the RecyclerView is found.
        removeImproperCardsOnSwipe();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each flag is cleared before the restart, so one pause leads to at most one new request.
        if (statsPending) {
            statsPending = false;
            fetchStatsFromServer(statsVal);
        }
        if (datesPending) {
            datesPending = false;
            initWearClient();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset keep the receiver from being unregistered twice, which Android
        // rejects with an IllegalArgumentException.
        if (swingReceiver != null) {
            unregisterReceiver(swingReceiver);
            swingReceiver = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.mapView:
                // Opens GolfMapActivity through createWearApiClient.
                createWearApiClient();
                break;
            case R.id.calendarFilter:
                // The list is hidden first. The calendar shows only when dates are already loaded;
                // otherwise this starts the swing-dates request to fill eventDays.
                recyclerView.setVisibility(View.GONE);
                if (eventDays.size() > 0) {
                    statsHeader.setText(getResources().getString(R.string.calender_title));
                    calendarLayout.setVisibility(View.VISIBLE);
                } else {
                    initWearClient();
                }
                break;
            default:
                break;
        }
        // Both handled cases still fall through to the superclass result, so the item is not
        // reported as consumed here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Shows the loading overlay, runs the GET off the main thread, and back on the UI thread hides
     * the overlay and shows the list. It parses the body unless Util.isErrorCode flags it, in
     * which case an error dialog is shown.
     */
    class StatsTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            return fetchStats(params);
        }

        protected String fetchStats(String... params) {
            Log.i(logTag, "doInBackground");
            return executeGetRequest(params[0]);
        }

        @Override
        protected void onPostExecute(String response) {
            onStatsResult(response);
        }

        protected void onStatsResult(String response) {
            loadingLayout.setVisibility(View.GONE);
            getRecyclerView(ScoreRecyclerActivity.this).setVisibility(View.VISIBLE);
            if (!Util.isErrorCode(response)) {
                Log.d(logTag, "defaultStats" + response);
                parseStats(response);
            } else {
                Util.httpResponseCodeErrorHandlingDialog(response, context);
            }
        }

    }

    /**
     * statsVal is stored before the URL is built so a restarted request uses the same filter; when
     * offline only a snackbar is shown and statsVal is left unchanged.
     */
    private void fetchStatsFromServer(int val) {
        Log.v(logTag, " getStatsFrom server");
        if (Util.isConnected(context)) {
            statsVal = val;
            String url = statsURL(val);
            Log.v(logTag, url);
            if (url != null) {
                statsTask = new StatsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
            }
        } else {
            Snackbar.make(coordinatorLayout, R.string.no_connection_error, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Keeps a reference to the menu and makes the map and calendar-filter items visible each
        // time the menu is prepared.
        this.menu = menu;
        this.menu.findItem(R.id.mapView).setVisible(true);
        this.menu.findItem(R.id.calendarFilter).setVisible(true);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Unlike StatsTask it shows no loading overlay; a successful body goes to parseSwingDates.
     */
    class SwingDatesTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return fetchSwingDates(params);
        }

        protected String fetchSwingDates(String... params) {
            Log.i("StatsFragment", "doInBackground");
            return executeGetRequest(params[0]);
        }

        @Override
        protected void onPostExecute(String response) {
            handleSwingDates(response);
        }

        protected void handleSwingDates(String response) {
            if (!Util.isErrorCode(response)) {
                Log.d(logTag, response);
                parseSwingDates(response);
            } else {
                Util.httpResponseCodeErrorHandlingDialog(response, context);
            }
        }
    }

    /**
     * Does nothing when offline; no message is shown, unlike fetchStatsFromServer.
     */
    private void initWearClient() {
        if (Util.isConnected(context)) {
            swingDatesTask = new SwingDatesTask().
                    executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Util.GET_SWINGSDATES_URL);
        }
    }

    public String statsURL(int val) {
        // Example: 0 gives DETAIL_STATS_URL unchanged; any other value appends from_date and
        // to_date, both set to selectedDate, so exactly one day is requested.
        return val == 0 ? Util.DETAIL_STATS_URL : Util.DETAIL_STATS_URL + "?from_date=" + selectedDate + "&to_date=" + selectedDate;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The status is read before cancel(true) so the pending flag reflects whether work was
        // still outstanding; a cancelled AsyncTask calls onCancelled instead of onPostExecute, so
        // its result is dropped.
        if (statsTask != null) {
            statsPending = statsTask.getStatus() != AsyncTask.Status.FINISHED;
            statsTask.cancel(true);
            statsTask = null;
        }
        if (swingDatesTask != null) {
            datesPending = swingDatesTask.getStatus() != AsyncTask.Status.FINISHED;
            swingDatesTask.cancel(true);
            swingDatesTask = null;
        }
    }

    /**
     * Reads the "message" extra and an optional swingCounter, which defaults to 0. "Start-test"
     * starts the spinner. "Stop-test" stops it and, outside gaming mode, stores the counter,
     * checks the remaining allowance and inserts that swing into the list.
     */
    class SwingReceiver extends BroadcastReceiver {
        String receiverTag = "CurrentSwingReceiver";
        @Override
        public void onReceive(Context context, Intent intent) {
            String msg = intent.getStringExtra("message");
            int swingCounter = 0;
            if (intent.hasExtra("swingCounter")) {
                swingCounter = intent.getIntExtra("swingCounter", 0);
            }
            if (msg.equals("Start-test")) {
                Log.i(receiverTag, "onReceive Scorerecycler--- > Start-test");
                capturingBallAnimation();
            }
            if (msg.equals("Stop-test")) {
                Log.i(receiverTag, "onReceive Scorerecycler --- > Stop-test");
                Log.i(receiverTag, "Stop test swingcount "+swingCounter);
                stopCapturingBallAnimation();
                if (!Util.isGamingModeEnabled(app)) {
                    // The counter is saved first so the following getCounterSwingSP returns the
                    // value just received.
                    app.setCounterSwingSP(swingCounter);
                    int totalAllowed = app.getMaxAllowedSwingsFromSP();
                    int swingCountInPhone = app.getCounterSwingSP();
                    validateEligibilityForSwings(totalAllowed, swingCountInPhone);
                    sortStatIntoList(swingCounter);
                }
            }
        }
    }

    /**
     * These static accessors let the listener classes in another package read and set this
     * activity's private fields; setGolfStats swaps only the field and leaves the adapter as it
     * is.
     */
    public static MaterialCalendarView getCalendarView(ScoreRecyclerActivity recyclerActivity) {
        return recyclerActivity.calendarView;
    }

    public static String setSelectedDate(ScoreRecyclerActivity recyclerActivity, String selectedDate) {
        recyclerActivity.selectedDate = selectedDate;
        return recyclerActivity.selectedDate;
    }

    public static ArrayList setGolfStats(ScoreRecyclerActivity recyclerActivity, ArrayList golfStats) {
        recyclerActivity.golfStats = golfStats;
        return recyclerActivity.golfStats;
    }

    public static void requestStatsFromServer(ScoreRecyclerActivity recyclerActivity, int opted) {
        recyclerActivity.fetchStatsFromServer(opted);
    }

    public static ArrayList getEventDays(ScoreRecyclerActivity recyclerActivity) {
        return recyclerActivity.eventDays;
    }

    public static LinearLayout getCalendarLayout(ScoreRecyclerActivity recyclerActivity) {
        return recyclerActivity.calendarLayout;
    }

    public static TextView getStatsHeader(ScoreRecyclerActivity recyclerActivity) {
        return recyclerActivity.statsHeader;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Inflates the delete menu, with its remove and select-all actions, into the contextual
        // bar.
        mode.getMenuInflater().inflate(R.menu.menu_delete, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returns false because nothing in the action bar changes after it is created.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_remove:
                selectionCount = 0;
                ArrayList<Integer> swingNoList = new ArrayList<>();
                List<Integer> selectedItemPositions =
                        scoreAdapter.getSelectedItems();
                // Walks the selected positions from the end, so if they are ascending each removal
                // leaves the positions still to visit unshifted; example: selected [2, 5] removes
                // 5 and then 2.
                for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
                    swingNoList.add(scoreAdapter.getItem(selectedItemPositions.get(i)).getSwingNo());
                    // Each swing is marked with sync status "D" in the database before its card
                    // leaves the adapter, whether or not the batch request is sent.
                    swingDataHandler.saveSyncStatus(app.getEmailIdSP(), scoreAdapter.getItem(selectedItemPositions.get(i)).getSwingNo(), "D");
                    scoreAdapter.removeData(selectedItemPositions.get(i));
                }
                // Sends the collected numbers and also finishes the action mode.
                deleteSwingsInBatch(swingNoList);
                return true;

            case R.id.action_select_all:
                // Selections are cleared first so toggling cannot unselect a card that was already
                // selected.
                scoreAdapter.clearSelections();
                for (int i = 0; i < golfStats.size(); i++) {
                    // This test is on the raw score, but toggleItemSelection rounds first.
                    // Example: -0.3 passes here, yet Math.round gives 0, so that card is not
                    // selected.
                    if (golfStats.get(i).getSlamScore() < 0) {
                        toggleItemSelection(i);
                    }
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Runs however the mode ends, including after a removal, and resets the count, the
        // adapter's selection and the actionMode reference.
        selectionCount = 0;
        scoreAdapter.clearSelections();
        actionMode = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.parent:
                // Only views whose id is parent are handled; outside action mode a tap is just
                // logged.
                int idx = recyclerView.getChildAdapterPosition(view);
                Log.d(logTag, "CARDView Clicked " + idx);
                if (actionMode != null) {
                    toggleItemSelection(idx);
                }
                break;
        }
    }

    private void createWearApiClient() {
            Intent intent = new Intent(ScoreRecyclerActivity.this, GolfMapActivity.class);
            startActivity(intent);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        // Every event goes to the gesture detector, and returning false leaves scrolling and child
        // touch handling to the RecyclerView.
        this.gestureDetector.onTouchEvent(event);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public boolean onLongClick(View v) {
        // Consumes long clicks on a card view; the selection itself comes from
        // GestureListener.onLongPress.
        if (v.getId() == R.id.card_view) {
            Log.d(logTag, "CardView Clicked ");
            return true;
        }
        return false;
    }

    /**
     * Translates touch coordinates into the card under them, because the RecyclerView listener
     * sees raw events rather than item clicks.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Log.d(logTag, "Single Tap Confirmed");
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                // Routed through onClick, so the tap toggles selection only while an action mode
                // is open.
                onClick(child);
            }
            return super.onSingleTapUp(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            View v = recyclerView.findChildViewUnder(e.getX(), e.getY());
            int idx = recyclerView.getChildAdapterPosition(v);
            // A long press opens selection only on a valid position, only when no action mode is
            // open, and only for a card whose rounded score is negative.
            if (idx >= 0 && actionMode == null) {
                if (Math.round(scoreAdapter.getItem(idx).getSlamScore()) < 0) {
                    actionMode = startActionMode(ScoreRecyclerActivity.this);
                    // actionMode is already set, so the toggle skips starting another mode and
                    // titles the bar "1 item selected".
                    toggleItemSelection(idx);
                }
            }
            super.onLongPress(e);
        }

    }

    /**
     * Serializes the swing numbers with Gson and posts them on the thread-pool executor. When
     * offline no request is made, though the database rows were already marked. The action mode is
     * finished in both cases, which clears selections.
     */
    public void deleteSwingsInBatch(ArrayList<Integer> swingNoList) {
        deleteBatch = new DeleteSwingsBatch();
        deleteBatch.setSwingNos(swingNoList);
        Gson gson = new Gson();
        String json = gson.toJson(deleteBatch);
        Log.d(logTag, "Swing data to Delete" + json);
        if (Util.isConnected(this)) {
            String[] params = new String[]{Util.BATCH_DELETE_SWING_DATA_URL, json};
            new BatchDeleteTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    class BatchDeleteTask extends AsyncTask<String, Void, String> {
        /**
         * Captured when the task is constructed, just after deleteSwingsInBatch assigned the
         * field, so this task keeps its own batch even if another batch is built before it
         * returns.
         */
        private final DeleteSwingsBatch batch = deleteBatch;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return postBatchDelete(params);
        }

        protected String postBatchDelete(String... params) {
            Log.i(logTag, "doInBackground");
            return sendDeleteBatchPost(params[0], params[1]);
        }

        @Override
        protected void onPostExecute(String response) {
            onBatchResult(response);
        }

        protected void onBatchResult(String response) {
            Log.d(logTag, "After Deleting Batch Request " + response);
            // Restores this task's batch to the shared field because sendDeleteRequest reads
            // deleteBatch rather than taking it as an argument.
            deleteBatch = batch;
            sendDeleteRequest(response);
        }

    }

    /**
     * Sends an HTTP DELETE for one swing and, on a "204" reply, removes it from the database and
     * lowers the server swing count by one.
     */
    class SingleDeleteTask extends AsyncTask<String, Void, String> {
        private int swingNumber;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return deleteSwing(params);
        }

        protected String deleteSwing(String... params) {
            Log.i(logTag, "doInBackground");
            // The number is kept for onPostExecute; AsyncTask makes writes done in doInBackground
            // visible there. Example: DELETE_SWINGS_URL with swing 42 requests
            // DELETE_SWINGS_URL/42.
            swingNumber = Integer.parseInt(params[1]);
            return showNotification(params[0] + "/" + params[1]);
        }

        @Override
        protected void onPostExecute(String response) {
            onSwingDeleted(response);
        }

        protected void onSwingDeleted(String response) {
            Log.d(logTag, "After Deleting Request " + response);
            // Only the exact response text "204", compared ignoring case, counts as deleted; any
            // other reply leaves the local row marked but in place.
            if (response.equalsIgnoreCase("204")) {
                swingDataHandler.deleteImproperSwing(app.getEmailIdSP(), swingNumber);
                Util.updateSwingCountFromServerSP(app, 1);
            }
        }
    }

    private void toggleItemSelection(int position) {
        // Only cards whose rounded score is below zero can be selected. Example: -0.6 rounds to -1
        // and is accepted, while -0.5 rounds to 0 and is ignored.
        if (Math.round(scoreAdapter.getItem(position).getSlamScore()) < 0) {
            selectionCount++;
            scoreAdapter.toggleSelection(position);
            // The action mode follows the selection: it opens on the first selected card and is
            // finished when the count drops to zero.
            boolean hasCheckedItems = scoreAdapter.getSelectedItemCount() > 0;

            if (hasCheckedItems && actionMode == null)
                // there are some selected items, start the actionMode
                actionMode = startActionMode(ScoreRecyclerActivity.this);
            else if (!hasCheckedItems && actionMode != null && actionMode != null)
                // there no selected items, finish the actionMode
                actionMode.finish();
            if (actionMode != null) {
                // Example: a count of 1 gives "1 item selected" and 3 gives "3 items selected".
                String countTv = scoreAdapter.getSelectedItemCount() == 1 ? scoreAdapter.getSelectedItemCount() + " item selected" : scoreAdapter.getSelectedItemCount() + " items selected";
                actionMode.setTitle(countTv);
            }
        }
    }

    public void removeImproperCardsOnSwipe() {
        // No drag directions (0) and left swipe only are passed to ScoreSwipeCallback.
        ScoreSwipeCallback simpleItemTouchCallback = new ScoreSwipeCallback(this, 0, ItemTouchHelper.LEFT);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Marks the swing with sync status "D" locally, then sends the DELETE only when connected; the
     * local row is removed only after the server confirms.
     */
    public void deleteSingleImproperSwing(int swingNo) {
        Log.d(logTag, "Deleting Swing " + swingNo);
        swingDataHandler.saveSyncStatus(app.getEmailIdSP(), swingNo, "D");
        if (Util.isConnected(this)) {
            String[] params = new String[]{Util.DELETE_SWINGS_URL, "" + swingNo};
            new SingleDeleteTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }
    }

    private void createPlusClient() {
        Log.v(logTag, "getStatsFromDB");
        try {
            // The list is replaced by the database result; if that result is null the adapter and
            // visibility stay as they were.
            golfStats = swingDataHandler.retrieveStatisticsData(app.getEmailIdSP());
            if (golfStats != null) {
                Log.v(logTag, " userGolfStatsList " + golfStats.size());
                // Sorted with ScoreRecyclerSwingNoSorter before the adapter is built, so the
                // adapter starts in that order.
                Collections.sort(golfStats, new ScoreRecyclerSwingNoSorter(this));
                scoreAdapter = new DetailScoreAdapter(context, golfStats);
                loadingLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(scoreAdapter);
            }

        } catch (Exception e) {
            Log.d(logTag, Log.getStackTraceString(e));
        }
    }

    private String executeGetRequest(String params) {
        return NetworkRequestCallUtil.executeGetRequestToURLConnection(params, context);
    }

    private void sendDeleteRequest(String result) {
        // Local rows are deleted only for a non-empty body together with status 200 or 202.
        // Example: a batch [3, 7] deletes two rows and lowers the server swing count by 2.
        if (result != null && !result.isEmpty()) {
            if (responseCode == HttpURLConnection.HTTP_ACCEPTED ||
                    responseCode == HttpURLConnection.HTTP_OK) {
                ArrayList<Integer> swingNos = deleteBatch.getSwingNos();
                for (int i = 0; i < swingNos.size(); i++) {
                    Log.d(logTag, "Deleting for swing no " + swingNos.get(i));
                    swingDataHandler.deleteImproperSwing(app.getEmailIdSP(), swingNos.get(i));
                }
                Util.updateSwingCountFromServerSP(app, swingNos.size());
            }
        }
    }

    private String showNotification(String params) {
        return NetworkRequestCallUtil.executeDeleteRequestToURLConnection(params,context);
    }

    private String sendDeleteBatchPost(String urlParam, String swingData) {
        // The connection comes back already prepared with the JSON body; getResponseCode is what
        // waits for the server's reply.
        HttpURLConnection urlConnection = NetworkRequestCallUtil.createHttpsPostURLConnection(urlParam, context, swingData, true);
        try {
            responseCode = urlConnection.getResponseCode();
            Log.v(logTag, "Swings Delete POST req " + urlParam + " and Json " + swingData);
            Log.v(logTag, "Swings  Status Code " + responseCode);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reads the body using whatever responseCode holds, which is the previous value if the
        // read above threw.
        return NetworkRequestCallUtil.getResponseFromHttpURLConnection(responseCode, urlConnection);
    }

    /**
     * Each array element becomes one stat that is saved to the database and merged into golfStats
     * without duplicating swing numbers. The merged list is then sorted and set on a new adapter.
     * A missing required key throws, which ends the loop; stats saved before it stay in the
     * database, but the adapter is not rebuilt.
     */
    private void parseStats(String response) {
        JSONObject jObject;
        try {
            if (response != null && !response.isEmpty()) {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    jObject = jsonArray.getJSONObject(i);
                    UserGolfStat golfStat = new UserGolfStat((float) jObject.getDouble("score"),
                            jObject.getInt("swingNo"),
                            (float) jObject.getDouble("swingSpeed"),
                            (float) jObject.getDouble("impactAngle"),
                            (float) jObject.getDouble("tempo"),
                            jObject.getString("clubName"),
                            (float) jObject.getDouble("swingPlaneAngle"),
                            (float) jObject.getDouble("calories"),
                            jObject.getString("timeCaptured"));
                    // Each optional value is set only when its key is present and not JSON null;
                    // otherwise the stat keeps its default.
                    if (!jObject.isNull("armSpeed")) {
                        golfStat.setArmSpeed((float) jObject.getDouble("armSpeed"));
                    }
                    if (!jObject.isNull("swingPathAngle")) {
                        golfStat.setSwingPathAngle((float) jObject.getDouble("swingPathAngle"));
                    }
                    if (!jObject.isNull("backSwingTime")) {
                        golfStat.setBackSwingTime((float) jObject.getDouble("backSwingTime"));
                    }
                    if (!jObject.isNull("downSwingTime")) {
                        golfStat.setDownSwingTime((float) jObject.getDouble("downSwingTime"));
                    }

                    // Every server stat is written to the database, including swings the list
                    // already shows.
                    saveStatToDb(golfStat);

                    if (golfStats == null) {
                        golfStats = new ArrayList<>();
                    }
                    // A swing already listed from the phone's database is not added twice.
                    boolean listed = false;
                    // A linear scan over the current list for each element; a match on swing
                    // number keeps the card already shown.
                    for (UserGolfStat shown : golfStats) {
                        listed |= shown.getSwingNo() == golfStat.getSwingNo();
                    }
                    if (!listed) {
                        golfStats.add(golfStat);
                    }
                }

                // Sorted with ScoreRecyclerSwingNoComparator, a different class from the one
                // createPlusClient uses.
                Collections.sort(golfStats, new ScoreRecyclerSwingNoComparator(this));
                scoreAdapter = new DetailScoreAdapter(context, golfStats);
                recyclerView.setAdapter(scoreAdapter);
            } else {
                // An empty body still installs an adapter over whatever golfStats holds, creating
                // an empty list if needed.
                if (golfStats == null) {
                    golfStats = new ArrayList<>();
                }
                scoreAdapter = new DetailScoreAdapter(context, golfStats);
                recyclerView.setAdapter(scoreAdapter);
            }
        } catch (Exception e) {
            Log.d(logTag, Log.getStackTraceString(e));
        }
    }

    private void parseSwingDates(String response) {
        Date date;
        // Entries must match dd/MM/yyyy; a JSON null reaches here as the text "null" and is
        // skipped, while any other unparseable entry aborts the remaining dates.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        if (response != null && !response.isEmpty()) {
            try {
                JSONArray jsonArray = new JSONObject(response).getJSONArray("swingsDates");
                for (int i = 0; i < jsonArray.length(); i++) {
                    String eventDate = jsonArray.get(i).toString();
                    if (!eventDate.equalsIgnoreCase("null")) {
                        date = df.parse(eventDate);
                        eventDays.add(CalendarDay.from(date));
                    }
                }

                //Set the Date Enabled depending on the enabled dates received from webservice
                EventDecorator decorator = new EventDecorator(Color.GREEN, eventDays, this);
                // The decorator colours the collected days green on the calendar.
                calendarView.addDecorator(decorator);
                if (menu != null) {
                    // The calendar filter item is enabled only if the menu has been prepared by
                    // now.
                    menu.findItem(R.id.calendarFilter).setEnabled(true);
                }
            } catch (Exception e) {
                Log.d(logTag, Log.getStackTraceString(e));
            }
        }
    }

    private void saveStatToDb(UserGolfStat golfStat) {
        // Repeats the database check from onCreate so a rebuilt handler is used for this insert.
        if(!swingDataHandler.checkDataBase(app)){
            app.setUserSwingDataHandler(context);
            swingDataHandler = app.getUserSwingDataHandler();
        }

        swingDataHandler.insertStatisticsData(app.getEmailIdSP(), golfStat);
    }

    /**
     * Reads one swing by number and gives it to the adapter's sortList; nothing happens before the
     * adapter exists.
     */
    private void sortStatIntoList(int swingNo) {
        UserGolfStat user = null;
        if(!swingDataHandler.checkDataBase(app)){
            app.setUserSwingDataHandler(getApplication());
            swingDataHandler = app.getUserSwingDataHandler();
        }
        try {
            user = swingDataHandler.retrieveStatisticsData(app.getEmailIdSP(), swingNo);
            if (user != null && scoreAdapter != null) {
                scoreAdapter.sortList(user);
                Log.v(logTag, " Current SwingNo " + user.getSwingNo() + " score " + user.getSlamScore());
            }
        } catch (Exception e) {
            Log.d(logTag, Log.getStackTraceString(e));
        }
    }

    public void stopCapturingBallAnimation() {
        // Restores the static icon only when a spinner view is attached, so calling this again is
        // harmless.
        MenuItem item = menu.findItem(R.id.watchConnectivityStatus);
        if (item.getActionView() != null) {
            // Remove the animation.
            item.getActionView().clearAnimation();
            item.setActionView(null);
            item.setIcon(R.drawable.watch_connected_icon);
        }
    }

    public void capturingBallAnimation() {
        // Any running spinner is removed first so a repeated start message leaves just one.
        stopCapturingBallAnimation();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ImageView iv = (ImageView) inflater.inflate(R.layout.ball_capturing, null);
        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate_indefinitely);
        iv.startAnimation(rotation);
        menu.findItem(R.id.watchConnectivityStatus).setActionView(iv);
    }


    private void notifyWearLogout(){
        // Sends "inApp" and "enable" to the watch through the inherited client that matches the
        // stored watch choice, skipping a client that is null; the second choice sends the joined
        // text "inAppenable".
        if (app.getWearChoice()!=null) {
            if (app.getWearChoice().equalsIgnoreCase("Android Wear")) {
                if (googleApiClient != null) {
                    new SendMessage("inApp", "enable", googleApiClient);
                }
            } else if (app.getWearChoice().equalsIgnoreCase("Samsung Gear")) {
                if (mConsumerService!=null){
                    mConsumerService.sendData("inApp".concat("enable"));
                }

            }
        }
    }

    /**
     * Made non-cancelable, so it is dismissed only by Ok, which goes to the purchase listener, or
     * by Cancel.
     */
    public void showDoInAppPurchaseDialogue(String alertText){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(alertText);
        dialogBuilder.setTitle(getResources().getString(R.string.insufficient_swings));

        dialogBuilder.create();
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("Ok", new ScoreRecyclerStartPurchaseListener(this));
        dialogBuilder.setNegativeButton("Cancel", new ScoreRecyclerDismissListener(this));
        dialogBuilder.show();
    }

    public void validateEligibilityForSwings(int totalAllowed, int swingCountInPhone)
    {
        // Remaining swings are totalAllowed minus swingCountInPhone. Example with 100 allowed: 95
        // used leaves 5 and warns; 96 leaves 4 and shows nothing; 100 or more leaves 0 or less,
        // which notifies the watch and shows the zero-swings dialog.
        if((totalAllowed-swingCountInPhone)== 5){
            showDoInAppPurchaseDialogue(this.getResources().getString(R.string.insufficient_alert_text,5));

        }else if((totalAllowed-swingCountInPhone)== 3){
           showDoInAppPurchaseDialogue(this.getResources().getString(R.string.insufficient_alert_text,3));

        }
        else if((totalAllowed-swingCountInPhone)<= 0) {
            notifyWearLogout();
            showDoInAppPurchaseDialogue(this.getResources().getString(R.string.insufficient_alert_text,0));

        }
    }

    /**
     * More static accessors for the separate listener classes, which cannot reach these private
     * fields directly.
     */
    public static String getLogTag(ScoreRecyclerActivity recyclerActivity) {
        return recyclerActivity.logTag;
    }

    public static RecyclerView getRecyclerView(ScoreRecyclerActivity recyclerActivity) {
        return recyclerActivity.recyclerView;
    }

    public static ActionMode getActionMode(ScoreRecyclerActivity recyclerActivity) {
        return recyclerActivity.actionMode;
    }

    public static DetailScoreAdapter getScoreAdapter(ScoreRecyclerActivity recyclerActivity) {
        return recyclerActivity.scoreAdapter;
    }

}
