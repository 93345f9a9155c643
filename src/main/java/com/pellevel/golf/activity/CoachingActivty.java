/*
 * Fetches the user's coaching orders from the server on a background task and lists them. onCreate
 * starts the fetch only when a network is available and otherwise shows a dialog. OrdersFetchTask
 * passes the reply to showOrders, which parses it into CoachModel rows or, when there are none,
 * turns the empty-state text into a span. The visible loading layout also marks an unfinished
 * fetch: onStop cancels the task, and onRestart starts a new one only while that layout is still
 * visible.
 */
package com.pellevel.golf.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevel.golf.R;
import com.pellevel.golf.adapter.CoachingAdapter;
import com.pellevel.golf.model.CoachModel;
import com.pellevel.golf.util.DrawerConstants;
import com.pellevel.golf.util.NetworkRequestCallUtil;
import com.pellevel.golf.util.RecyclerItemClickListener;
import com.pellevel.golf.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CoachingDialogListener;
import unnamed.CoachingItemClickListener;
import unnamed.InAppPurchaseSpan;

/**
 * Lists the user's coaching orders. A tap opens the coach's feedback for that order; with no order
 * the empty text links to the add-on packs screen.
 */
public class CoachingActivty extends AppCompatActivity {

    private RecyclerView coachingView;
    private LinearLayout loadingLayout;
    private TextView noDataText;
    private Context context;
    /**
     * Set when a fetch starts and cleared only in onStop after cancelling, so a finished task
     * stays referenced until then.
     */
    private AsyncTask<String, Void, String> fetchTask;

    public static Context getContext(CoachingActivty activity) {
        // Returns the context set in onCreate, which is the activity itself; it is null until
        // onCreate has run.
        return activity.context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first because Util.isConnected and the error dialog below use it.
        context = this;
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(DrawerConstants.COACH);
        setContentView(R.layout.activity_coaching);
        coachingView = (RecyclerView) findViewById(R.id.coaching_view);
        loadingLayout = (LinearLayout) findViewById(R.id.showLoadingDialog);
        noDataText = (TextView) findViewById(R.id.nodata_txt);
        coachingView.setLayoutManager(new LinearLayoutManager(this));

        if (Util.isConnected(context)) {
            loadingLayout.setVisibility(View.VISIBLE);
            // THREAD_POOL_EXECUTOR runs this fetch alongside other AsyncTasks instead of queuing
            // it behind them on the default serial executor.
            fetchTask = new OrdersFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    Util.GET_COACH_FEEDBACK_URL);
        } else {
            // When offline no fetch starts and loadingLayout stays hidden, so onRestart will not
            // fetch either.
            noDataText.setVisibility(View.VISIBLE);
            AlertDialog.Builder dialog = Util.showErrorDialogue("Data Network Disabled",
                    "Kindly enable data-network or wifi to proceed further", context);
            dialog.setPositiveButton(getResources().getString(R.string.dialog_ok), new CoachingDialogListener(this));
            dialog.show();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (fetchTask != null) {
            fetchTask.cancel(true);
            fetchTask = null;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A cancelled AsyncTask skips onPostExecute, so the loading layout stays visible after
        // onStop cancels a fetch; that visibility triggers the refetch here. A fetch that already
        // finished has hidden the layout, so none is restarted.
        if (fetchTask == null && loadingLayout.getVisibility() == View.VISIBLE) {
            fetchTask = new OrdersFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    Util.GET_COACH_FEEDBACK_URL);
        }
    }

    /**
     * Expects {"feedbackMessages":[{orderId, title, purchaseTime, ...}]}, one entry per order.
     */
    private void showOrders(String result) {
        ArrayList<CoachModel> orders = new ArrayList<>();
        // A failed request (null) or an unreadable reply shows as no orders.
        if (result != null) {
            try {
                JSONArray array = new JSONObject(result).getJSONArray("feedbackMessages");
                // A malformed entry throws and ends the loop, but orders read before it are kept:
                // two good entries followed by a bad one show two rows.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    orders.add(new CoachModel(object.getString("orderId"), object.getString("title"),
                            object.getLong("purchaseTime")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (orders.isEmpty()) {
            SpannableString text = new SpannableString(getString(R.string.no_coaching_orders));
            text.setSpan(new InAppPurchaseSpan(this), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            noDataText.setText(text);
            // LinkMovementMethod routes taps on the text to its spans; without it the span
            // covering the whole text gets no taps.
            noDataText.setMovementMethod(LinkMovementMethod.getInstance());
            noDataText.setVisibility(View.VISIBLE);
            coachingView.setVisibility(View.GONE);
        } else {
            coachingView.setAdapter(new CoachingAdapter(context, orders));
            // The click listener receives the same orders list as the adapter, so a row position
            // maps to the same order in both.
            coachingView.addOnItemTouchListener(new RecyclerItemClickListener(context,
                    new CoachingItemClickListener(this, orders)));
        }
    }

    class OrdersFetchTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // Runs on a worker thread and returns the response text of a GET to the given URL;
            // onPostExecute checks that text for an error code.
            return NetworkRequestCallUtil.executeGetRequestToURLConnection(params[0], context);
        }

        @Override
        protected void onPostExecute(String result) {
            // Hidden first for every result, which also tells onRestart that this fetch finished.
            loadingLayout.setVisibility(View.GONE);
            if (Util.isErrorCode(result)) {
                Util.httpResponseCodeErrorHandlingDialog(result, context);
            } else {
                showOrders(result);
            }
        }
    }
}
