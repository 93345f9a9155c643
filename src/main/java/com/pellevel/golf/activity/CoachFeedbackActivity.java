/*
 * Shows a coach's feedback for the order named by the orderId intent extra and lets the user rate
 * it. A background task downloads the feedback list, and the entry whose orderId matches is shown.
 * The rating bar value, together with the responded flag, decides both whether a rating can be
 * submitted and how back navigation behaves. A rating is sent as POST when the stored rating is 0
 * and as PUT otherwise, and a 200 status closes the screen. onStop cancels a running download, and
 * onRestart starts it again.
 */
package com.pellevel.golf.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pellevel.golf.R;
import com.pellevel.golf.model.CoachFeedbackModel;
import com.pellevel.golf.util.NetworkRequestCallUtil;
import com.pellevel.golf.util.Util;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CoachFeedbackDialogListener;
import unnamed.CoachFeedbackRatingListener;

public class CoachFeedbackActivity extends AppCompatActivity {

    public static String TAG = "CoachFeedbackActivity";

    private TextView nameView;
    private TextView messageView;
    private TextView emptyView;
    private RatingBar ratingBar;
    private CoordinatorLayout coordinatorLayout;
    private LinearLayout loadingLayout, feedbackLayout;
    private Context context;
    /**
     * Whole stars only: the bar's float value is truncated, so 3.5 becomes 3.
     */
    private int rating;
    /**
     * Set by postRating on the background thread and read by handleRatingResponse after the task
     * completes.
     */
    private int responseCode;
    private String orderId = null;
    /**
     * Counts back presses while they are being held back for a rating. It is never reset, so the
     * hint appears only once.
     */
    private int backPressCount = 0;
    /**
     * Set by showFeedback: false when the entry's responded value is "YR", true otherwise.
     */
    private boolean responded = false;

    private AsyncTask<String, Void, String> fetchTask;
    private AsyncTask<String, Void, String> submitTask;
    private CoachFeedbackModel feedback = null;

    /**
     * Static entry point that lets another object start submitRating on a given instance.
     */
    public static void triggerSubmit(CoachFeedbackActivity feedbackActivity) {
        feedbackActivity.submitRating();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coach_feedback);
        context = this;
        this.getSupportActionBar().setHomeButtonEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.fb_title);

        Bundle bundle = getIntent().getExtras();
        Log.v(TAG, "bundle" + bundle);
        // Without an orderId no download starts and only the empty view is shown.
        if (bundle != null) {
            if (bundle.containsKey("orderId"))
                orderId = bundle.getString("orderId");
        }

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);
        nameView = (TextView) findViewById(R.id.coachFB_name);
        messageView = (TextView) findViewById(R.id.coachFB_msg);
        emptyView = (TextView) findViewById(R.id.nodata_txt);
        ratingBar = (RatingBar) findViewById(R.id.FB_ratingBar);
        loadingLayout = (LinearLayout) findViewById(R.id.showLoadingDialog);
        feedbackLayout = (LinearLayout) findViewById(R.id.feedBackLayout);

        // Resets the notification click-action count.
        Util.resetCountForGCMClickAction(this);

        if (orderId != null)
            fetchFeedback();
        else {
            emptyView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the download when connected. Otherwise it shows the empty view and an error dialog
     * whose OK button is handled by CoachFeedbackDialogListener.
     */
    private void fetchFeedback() {
        if (context != null) {
            boolean networkConnected = Util.isConnected(context);

            if (networkConnected) {
                fetchTask = new FetchFeedbackTask().executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, Util.GET_COACH_FEEDBACK_URL);

            } else {
                String title = "Data Network Disabled", message = "Kindly enable data-network or wifi to proceed further";

                emptyView.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);

                AlertDialog.Builder alertDialog = Util.showErrorDialogue(title, message, context);
                alertDialog.setPositiveButton(getResources().getString(R.string.dialog_ok), new CoachFeedbackDialogListener(this));
                alertDialog.show();
            }
        }
    }

    /**
     * Looks up this order in the "feedbackMessages" array and fills the views from it.
     */
    private void showFeedback(String result) {

        Log.v(TAG, "fbmsg" + result);
        if (result != null && !result.isEmpty()) {
            try {
                JSONObject response = new JSONObject(result);

                JSONArray feedbacks = response.getJSONArray("feedbackMessages");

                // The loop does not stop at a match, so if several entries share the orderId
                // (compared ignoring case), the last one wins.
                for (int i = 0; i < feedbacks.length(); i++) {
                    JSONObject feedbackObj = feedbacks.getJSONObject(i);
                    if (orderId.equalsIgnoreCase(feedbackObj.getString("orderId")))
                        feedback = new CoachFeedbackModel(feedbackObj.getString("orderId"),
                                feedbackObj.getString("coachName"), feedbackObj.getString("message"),
                                feedbackObj.getString("responded"), feedbackObj.optInt("rating"),
                                feedbackObj.optLong("respondedTime"));
                }

                if (feedback != null & orderId != null) {
                    feedbackLayout.setVisibility(View.VISIBLE);
                    nameView.setText(feedback.getCoachName());
                    messageView.setText(getResources().getString(R.string.no_response));
                    ratingBar.setRating(feedback.getRating());
                    ratingBar.setOnRatingBarChangeListener(new CoachFeedbackRatingListener(this));
                    // Reads the value back from the bar, so rating holds the stored rating as a
                    // whole number.
                    rating = (int) ratingBar.getRating();
                    // For "YR" the rating bar is hidden and the no-response text is kept; any
                    // other value shows the coach's message and leaves the bar visible.
                    if (feedback.getResponded().equalsIgnoreCase("YR")) {
                        ratingBar.setVisibility(View.GONE);
                        messageView.setText(getResources().getString(R.string.no_response));
                        responded = false;
                    } else {
                        responded = true;
                        messageView.setText(feedback.getMessage());
                    }
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            } catch (JSONException jse) {
                jse.printStackTrace();
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private String fetchFeedbackData(String urlLink) {
        return NetworkRequestCallUtil.executeGetRequestToURLConnection(
                urlLink, context);
    }

    class FetchFeedbackTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urlLink) {
            return fetchInBackground(urlLink);
        }

        protected String fetchInBackground(String... params) {
            Log.i("feedback", "doInBackground");
            return fetchFeedbackData(params[0]);
        }

        @Override
        protected void onPostExecute(String feedback) {
            onFeedbackFetched(feedback);
        }

        /**
         * Hides the loading view before either branch. onRestart then sees that no fetch is
         * pending.
         */
        protected void onFeedbackFetched(String feedback) {
            loadingLayout.setVisibility(View.GONE);
            if (!Util.isErrorCode(feedback)) {
                showFeedback(feedback);
            } else {
                Util.httpResponseCodeErrorHandlingDialog(feedback, context);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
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

        // Restarts a fetch that was cancelled before it completed.
        if (orderId != null && fetchTask == null && loadingLayout.getVisibility() == View.VISIBLE)
            fetchFeedback();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        boolean returnVal = true;
        switch (id) {
            case android.R.id.home:
                handleBackNavigation();
                break;
            default:
                returnVal = super.onOptionsItemSelected(item);
                break;
        }
        return returnVal;
    }

    /**
     * Does nothing when offline or when the bar reads below one star. Otherwise it shows a
     * progress dialog and posts to POST_RATE_URL with the orderId appended.
     */
    private void submitRating() {

        rating = (int) ratingBar.getRating();
        Log.v(TAG, "v" + rating);
        if (Util.isConnected(context) && rating > 0) {
            Util.showProgressDialog(
                    context,
                    getResources().getString(R.string.review));
            submitTask = new SubmitRatingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Util.POST_RATE_URL + orderId);
        }
    }

    /**
     * Sends {"rating":n}. It uses POST when the fetched feedback has rating 0 and PUT when a
     * rating already exists. It needs showFeedback to have set feedback first.
     */
    private String postRating(String urlLink) {
        JSONObject obj = new JSONObject();
        HttpURLConnection connection = null;
        responseCode = 0;
        try {
            obj.put("rating", rating);
            Log.v(TAG, "obj" + obj.toString());
            if (feedback.getRating() == 0) {
                connection = NetworkRequestCallUtil
                        .createHttpsPostURLConnection(urlLink, context, obj.toString(), true);
                Log.v(TAG, "rating POST req " + urlLink);
            } else {
                connection = NetworkRequestCallUtil
                        .createHttpsPutURLConnection(urlLink, context, obj.toString(), true);
                Log.v(TAG, "rating PUT req " + urlLink);
            }
            // On a JSON or IO error responseCode stays 0 and no response is read.
            responseCode = connection.getResponseCode();
            Log.v(TAG, "rating Status Code " + responseCode);
        } catch (JSONException je) {
            je.printStackTrace();
            responseCode = 0;
            return null;
        } catch (IOException ie) {
            ie.printStackTrace();
            responseCode = 0;
            return null;
        }
        return NetworkRequestCallUtil.getResponseFromHttpURLConnection(
                responseCode, connection);
    }

    /**
     * Only a 200 status closes the screen; any other status leaves it open so the user can try
     * again.
     */
    private void handleRatingResponse() {
        if (responseCode == 200) {
            finish();
            Log.i("rating", "Status is SuccessFull");
        } else {
            Log.i("rating", "Status is Faliure");
        }
    }

    class SubmitRatingTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urlLink) {
            return submitInBackground(urlLink);
        }

        protected String submitInBackground(String... params) {
            Log.i("rating", "doInBackground");
            return postRating(params[0]);
        }

        @Override
        protected void onPostExecute(String response) {
            onRatingSubmitted(response);
        }

        /**
         * The progress dialog is dismissed whatever the outcome; the response body is not used,
         * only responseCode.
         */
        protected void onRatingSubmitted(String response) {
            Util.dismissProgressDialog();
            handleRatingResponse();
        }
    }

    /**
     * The hardware back key and the action bar home button share the same rating check.
     */
    @Override
    public void onBackPressed() {
        handleBackNavigation();
    }

    /**
     * Closes at once when a rating is set or when responded is false. Otherwise, with responded
     * true and 0 stars, the first press shows the rate_us hint (count 1) and the second press
     * closes (count 2).
     */
    private void handleBackNavigation() {
        rating = (int) ratingBar.getRating();
        if (rating > 0 || !responded) {
            finish();
        } else {
            backPressCount++;
            if (backPressCount >= 2)
                finish();
            else
                Snackbar.make(coordinatorLayout, getResources().getString(R.string.rate_us), Snackbar.LENGTH_LONG).show();
        }
    }
}
