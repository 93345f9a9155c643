/*
 * Fetches the user's purchased products from the server on a background task and lists them in a
 * vertical RecyclerView. onCreate wires the views and calls loadPurchaseHistory, which either
 * starts ProductsFetchTask or, when offline, shows the no-data text and an error dialog. The
 * task's background step calls requestData. Its result comes back on the main thread to
 * handleResponse, which hides the loading layout and passes good responses to showHistory for JSON
 * parsing. onStop cancels any running task, and the fetch is not started again, since it only
 * begins from onCreate.
 */
package com.pellevel.golf.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevel.golf.R;
import com.pellevel.golf.adapter.PurchaseHistoryAdapter;
import com.pellevel.golf.model.PurchaseHistoryModel;
import com.pellevel.golf.util.NetworkRequestCallUtil;
import com.pellevel.golf.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PurchaseHistoryDialogListener;

/**
 * This activity will display the purchase history of all the purchased products made
 */
public class PurchaseHistory extends AppCompatActivity {
    public static String TAG = PurchaseHistory.class.getSimpleName();
    private RecyclerView historyView;
    private PurchaseHistoryAdapter adapter;
    private LinearLayoutManager layoutManager;
    private Context context;
    /**
     * Holds the running fetch so onStop can cancel it; it is null when no fetch is pending.
     */
    private AsyncTask<String, Void, String> fetchTask;
    private LinearLayout loadingLayout;
    private TextView noDataText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is assigned here before loadPurchaseHistory runs, so the null check there always
        // passes on this path.
        context = this;
        this.getSupportActionBar().setHomeButtonEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle(R.string.purchase_history);
        setContentView(R.layout.purchase_history);
        historyView = (RecyclerView) findViewById(R.id.history_view);
        loadingLayout = (LinearLayout)findViewById(R.id.showLoadingDialog);
        noDataText = (TextView) findViewById(R.id.nodata_txt);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        historyView.setLayoutManager(layoutManager);
        // Must come after the views are looked up, because loadPurchaseHistory toggles
        // loadingLayout and noDataText.
        loadPurchaseHistory();
    }

    /**
     * This function loads the current purchased products from the server
     */
    private void loadPurchaseHistory() {
        if (context != null) {
            if (Util.isConnected(context)) {
                loadingLayout.setVisibility(View.VISIBLE);
                fetchTask = new ProductsFetchTask();
                // Runs on the thread pool rather than the default serial executor. The request
                // path is the task's first parameter and reaches requestData as params[0].
                fetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        Util.GET_PURCHASED_PRODUCTS);
            } else {
                noDataText.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                AlertDialog.Builder dialog = Util.showErrorDialogue("Data Network Disabled", "Kindly " +
                        "enable data-network or wifi to proceed further", context);
                // The dialog's OK button is handled by a PurchaseHistoryDialogListener that is
                // given this activity.
                dialog.setPositiveButton(getResources().getString(R.string.dialog_ok),
                        new PurchaseHistoryDialogListener(this));
                dialog.show();
            }
        }
    }

    /**
     * This function displays the purchased products if the fetched data is valid
     * @param result Response from the server as string
     */
    private void showHistory(String result) {
        // A null or empty response shows the no-data text and hides the list. Each element of the
        // productsPurchased array needs orderId, productId, title and a long purchaseTime, and
        // becomes one model row. An empty array still sets an adapter with no rows and leaves the
        // no-data text hidden. A missing key or malformed JSON throws JSONException, which is
        // printed, and the no-data text is shown.
        ArrayList<PurchaseHistoryModel> purchaseHistoryModelList = null;
        if (result != null && !result.isEmpty()){
            try {
                purchaseHistoryModelList = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(result);
                JSONArray array = jsonObject.getJSONArray("productsPurchased");
                for (int i = 0; i<array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    PurchaseHistoryModel model = new PurchaseHistoryModel(object.getString
                            ("orderId"), object.getString("productId"), object.getString
                            ("title"), object.getLong("purchaseTime"));
                    purchaseHistoryModelList.add(model);
                }
                adapter = new PurchaseHistoryAdapter(context, purchaseHistoryModelList);
                historyView.setAdapter(adapter);
            }catch (JSONException e) {
                e.printStackTrace();
                noDataText.setVisibility(View.VISIBLE);
            }
        } else {
            noDataText.setVisibility(View.VISIBLE);
            historyView.setVisibility(View.GONE);
        }
    }

    /**
     * This function requests the server for the purchased products
     * @param path The request path
     * @return The response from the server
     */
    private String requestData(String path) {
        // Blocking network call; it is only called from doInBackground, off the main thread.
        return NetworkRequestCallUtil.executeGetRequestToURLConnection(path,context);
    }

    /**
     * This call is made to try to cancel the request made
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(fetchTask != null) {
            // Passing true allows the worker thread to be interrupted. A cancelled AsyncTask calls
            // onCancelled instead of onPostExecute, so handleResponse does not run for it.
            // Clearing the field prevents a second cancel.
            fetchTask.cancel(true);
            fetchTask = null;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarts a fetch that was cancelled before it completed.
        if (fetchTask == null && loadingLayout.getVisibility() == View.VISIBLE) {
            loadPurchaseHistory();
        }
    }

    /**
     * This class fetches all the purchased products in a async task
     */
    class ProductsFetchTask extends AsyncTask<String,Void,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            Log.i("Purchased Products","doInBackground");
            return requestData(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, which is why handleResponse can touch the views directly.
            handleResponse(result);
        }

        /**
         * This function handles the response received from server after fetching all purchased
         * products
         * @param result The response from the server
         */
        protected void handleResponse(String result) {
            // The loading layout is hidden on every outcome before branching. Results that
            // Util.isErrorCode flags go to the shared error dialog helper. Everything else goes to
            // showHistory, which handles null or empty text itself.
            loadingLayout.setVisibility(View.GONE);
            if (!Util.isErrorCode(result)) {
                showHistory(result);
            } else {
                Util.httpResponseCodeErrorHandlingDialog(result, context);
            }
        }
    }
}
