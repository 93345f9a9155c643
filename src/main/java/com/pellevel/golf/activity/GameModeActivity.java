/*
 * Shows the games screen. Two fragments are added in onCreate, and every onResume reads the stored
 * profile JSON to decide whether to show an indefinite handicap reminder Snackbar. The Snackbar
 * action and the edit menu item both open a handicap dialog whose buttons are wired through
 * outside listener classes, which call back into the static entry points below. Saving rewrites
 * the handicap inside the profile JSON kept in the Profile shared preferences, then sends the
 * whole profile to the server on a background task. The handicap field is shared between the JSON
 * read, the dialog prefill and those entry points.
 */
package com.pellevel.golf.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.pellevel.golf.R;
import com.pellevel.golf.application.PellevelApplication;
import com.pellevel.golf.fragment.NearbyCoursesFragment;
import com.pellevel.golf.fragment.PlayHistoryFragment;
import com.pellevel.golf.model.ProfileModel;
import com.pellevel.golf.util.NetworkRequestCallUtil;
import com.pellevel.golf.util.SendMessage;
import com.pellevel.golf.util.Util;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.GameModeCancelListener;
import unnamed.GameModeClickListener;
import unnamed.GameModeDialogShowListener;

public class GameModeActivity extends BaseActivity{
    /**
     * Used as the log tag and as the screen name passed to the analytics call.
     */
    private String className = GameModeActivity.class.getSimpleName();
    private PellevelApplication app;
    private Context context;
    /**
     * Last handicap the activity knows of. It is set from the stored profile in isHandicapUpdated
     * or by setHandicapValue, and it prefills the edit dialog.
     */
    private int handicap;
    private CoordinatorLayout coordinatorLayout;

    public LinearLayout progressBarLayout;
    public LinearLayout gameModeLayout;
    /**
     * Becomes true once a stored handicap other than -1 is read. Nothing in this class sets it
     * back to false, so once it flips the reminder no longer shows for this activity instance.
     */
    private boolean handicapUpdated;

    /** Entry points used by the Snackbar and dialog listeners. */
    public static void applyHandicap(GameModeActivity activity, int handicap) {
        // Static so that listener classes holding only the activity reference can start a save.
        // The write and the upload happen only if a profile is already stored.
        activity.saveHandicap(handicap);
    }

    public static void openHandicapDialog(GameModeActivity activity, boolean isEditButtonClick) {
        // Passing true prefills the field with the current handicap; passing false leaves it
        // empty.
        activity.showHandicapDialog(isEditButtonClick);
    }

    public static int setHandicapValue(GameModeActivity activity, int handicap) {
        // Writes the field directly and returns the same value, so a caller can assign it and use
        // it in one expression.
        activity.handicap = handicap;
        return handicap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        app = (PellevelApplication) getApplication();
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.games);
        setContentView(R.layout.activity_game_mode);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);
        gameModeLayout=(LinearLayout)findViewById(R.id.game_mode_layout);
        progressBarLayout=(LinearLayout)findViewById(R.id.showLoadingDialog);
        Util.sendGoogleAnalyticsTrackerInfo(this, className);

            // Runs after setContentView so the nearbyLayout and playhistoryLayout containers
            // already exist.
            addFragments();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the reminder comes back each time the user returns while no
        // handicap is stored.
        showHandicapReminder();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Forces these three items visible each time the menu is prepared.
        menu.findItem(R.id.hcpEdit).setVisible(true);
        menu.findItem(R.id.infoGameMode).setVisible(true);
        menu.findItem(R.id.courseMapper).setVisible(true);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case R.id.hcpEdit:
                /** Call edit handicap dialog*/
                showHandicapDialog(true);
                break;
            case R.id.infoGameMode:
                Intent i= new Intent(this, PelleVelWebViewActivity.class);
                // The web view activity reads the page to load from the webViewURL extra.
                i.putExtra("webViewURL", "http://www.golfapp.example/golf/golf-user-manual");
                startActivity(i);
                break;
            case R.id.courseMapper:
                Intent resultsActivity = new Intent(Intent.ACTION_VIEW, Uri.parse("https://coursemapper.golfapp.example/"));
                // Start an activity only if it resolves
                if (resultsActivity.resolveActivity(getPackageManager()) != null) {
                    startActivity(resultsActivity);
                }
                break;
        }
        // Every item also falls through to the superclass, so items it handles, such as home/up,
        // keep working.
        return super.onOptionsItemSelected(menuItem);
    }

    private void showHandicapReminder() {
        if (!isHandicapUpdated()) {
            // LENGTH_INDEFINITE keeps the bar on screen until its action is used or it is
            // dismissed.
            Snackbar snackbar = Snackbar.make(coordinatorLayout, getResources().getString(R.string.game_handicap_not_updated), Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("Set Handicap", new GameModeClickListener(GameModeActivity.this));
            snackbar.show();
        }
    }

    private void showHandicapDialog(boolean isEditButtonClick) {
        LayoutInflater inflater= LayoutInflater.from(this);
        // Inflated with a null parent because the dialog supplies the container through setView.
        final View dialogView= inflater.inflate(R.layout.dialog_handicap_update, null);
        AlertDialog.Builder open = new AlertDialog.Builder(this);
        open.setView(dialogView);
        final EditText handicapEV = (EditText) dialogView.findViewById(R.id.handicapET);
        final TextInputLayout handicapTIL = (TextInputLayout) dialogView.findViewById(R.id.handicapTIL);
        if (isEditButtonClick) {
            // For example, a handicap of 18 fills in "18" and puts the cursor after its 2
            // characters.
            String hcap = String.valueOf(handicap);
                handicapEV.setText(hcap);
            handicapEV.setSelection(hcap.length());
        }

        // The dialog is not cancelable, so only its buttons close it. Update gets no listener
        // here; GameModeDialogShowListener receives the dialog, the field and the layout, and any
        // Update handling has to live there.
        open.setCancelable(false).setPositiveButton("Update", null).setNegativeButton("Cancel", new GameModeCancelListener(GameModeActivity.this));
        AlertDialog alertDialog = open.create();

        // Attached before show() so that it fires on the first display, once the dialog's buttons
        // exist.
        alertDialog.setOnShowListener(new GameModeDialogShowListener(this, alertDialog, handicapEV, handicapTIL));

        alertDialog.show();
    }

    private void saveHandicap(int handicap) {
        // Reassigns the shared static Util.settings on each call; mode 0 is MODE_PRIVATE.
        Util.settings = this.getApplicationContext().getSharedPreferences("Profile", 0);
        // With no stored profile, nothing is saved or uploaded, so the entered handicap is
        // dropped.
        if ((Util.settings != null) && (Util.settings.contains("Profile_data"))) {
            String profileStringFromPrefs = Util.settings.getString("Profile_data", null);
            // Round-trips through Gson so every other profile field is kept and only the handicap
            // changes.
            ProfileModel profileModel = new Gson().fromJson(profileStringFromPrefs, ProfileModel.class);
            profileModel.setHandicap(handicap);

            // The local copy is written before the upload starts, so it holds the new value
            // whatever the server returns.
            Util.saveProfileDataInSP(context, profileModel);

            uploadProfile(profileModel);
        }
    }

    private void uploadProfile(ProfileModel prof) {
        final String profileURL = Util.PROFILE_URL;
        // THREAD_POOL_EXECUTOR lets this run alongside other AsyncTasks instead of queuing behind
        // them on the default serial executor.
        new HandicapUpdateTask(prof).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, profileURL);
    }


    /**
     * A non-static inner class, so it reaches the activity's context and className and keeps the
     * activity referenced until the request finishes.
     */
    class HandicapUpdateTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return postProfile(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResult(result);
        }

        /**
         * Profile snapshot that is serialized to JSON as the request body.
         */
        private ProfileModel profile;

        HandicapUpdateTask(ProfileModel prof) {
            profile = prof;
        }

        /**
         * Written on the background thread in postProfile and read on the main thread in
         * handleResult. It stays 0 if getResponseCode throws.
         */
        private int responseCode;

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground; handleResult dismisses this dialog
            // again.
            Util.showProgressDialog(context, GameModeActivity.this .getResources().getString(R.string.profile_progress));
            super.onPreExecute();
        }

        protected String postProfile(String... params) {
            Log.i(className, "doInBackground hcp update game");

            String profileData = new Gson().toJson(profile);

            Log.v(className, "Profile POST req game" + profileData);
            // Although the log text says POST, the connection comes from
            // createHttpsPutURLConnection, with the profile JSON as the body.
            HttpURLConnection urlConnection = NetworkRequestCallUtil.createHttpsPutURLConnection(params[0], context, profileData, true);
            try {
                // For HttpURLConnection, getResponseCode is the call that sends the request and
                // waits for the reply.
                responseCode = urlConnection.getResponseCode();
                Log.v(className, "Profile POST req game" + params[0]);
                Log.v(className, "Profile Status Code game" + responseCode);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached even when getResponseCode threw, in which case responseCode is still 0.
            String responseString = NetworkRequestCallUtil.getResponseFromHttpURLConnection(responseCode, urlConnection);

            return responseString;
        }

        protected void handleResult(String result) {
            Util.dismissProgressDialog();
            // Only logs the outcome; the user is not told. Results that Util.isErrorCode flags
            // skip both log lines.
            if (!Util.isErrorCode(result)) {
                if(responseCode == 200) {
                    /** Profile handicap updated status*/
                    Log.v(className, "Handicap updated posted on server");
                } else {
                    Log.v(className, "Handicap failed posting on server");
                }
            }
        }
    }

    /**
     * Reads the handicap from the raw JSON with org.json, and -1 serves as the not-set marker. For
     * example, stored {"handicap":12} sets handicap to 12 and the flag to true, while
     * {"handicap":-1} sets handicap to -1 and leaves the flag as it was.
     */
    private boolean isHandicapUpdated() {
        Util.settings = getApplicationContext().getSharedPreferences("Profile", 0);
        if ((Util.settings != null) && (Util.settings.contains("Profile_data"))) {
            String profileStringFromPrefs = Util.settings.getString("Profile_data", null);
            if(profileStringFromPrefs != null) {
                Log.v(className, profileStringFromPrefs);
                try {
                    JSONObject profileJSONObject = new JSONObject(profileStringFromPrefs);
                    if (profileJSONObject.has("handicap")) {
                        handicap = profileJSONObject.getInt("handicap");
                        if (handicap != -1) {
                            handicapUpdated = true;
                        }
                    }
                } catch (JSONException e) {
                    // A malformed profile string is only logged, and the flag keeps its earlier
                    // value.
                    e.printStackTrace();
                }
            }
        }
        Log.v(className, "profileHandicapValidation isHandicapUpdated " + handicapUpdated);
        return handicapUpdated;
    }

    /**
     * The tag given to the nearby-courses fragment is what onActivityResult uses to find it.
     */
    private void addFragments() {
        NearbyCoursesFragment nearby = new NearbyCoursesFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.nearbyLayout, nearby, "NearbyCoursesFragment");
        transaction.commit();

        PlayHistoryFragment playhistory = new PlayHistoryFragment();
        FragmentTransaction transaction1 = getSupportFragmentManager().beginTransaction();
        transaction1.add(R.id.playhistoryLayout, playhistory, "PlayHistoryFragment");
        transaction1.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is forwarded. findFragmentByTag returns null if no fragment carries
        // this tag.
        getSupportFragmentManager().findFragmentByTag("NearbyCoursesFragment").onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends an in-app enable event to whichever wearable type the application has recorded. Each
     * path is skipped while its inherited connection field is null, and a null choice sends
     * nothing. The second path joins the two strings with no separator.
     */
    public void sendInAppMsgToWear(){
        if (app.getWearChoice() == null) {
        } else if (app.getWearChoice().equalsIgnoreCase("Android Wear")) {
            if (googleApiClient != null) {
                new SendMessage("inApp", "enable", googleApiClient);
            }
        } else if (app.getWearChoice().equalsIgnoreCase("Samsung Gear")) {
            if (mConsumerService != null) {
                String eventStatus = "inApp";
                mConsumerService.sendData(eventStatus.concat("enable"));
            }
        }
    }
}
