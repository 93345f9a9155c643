/*
 * Drives the dashboard screen. It shows a swing counter card, a calorie card, a game mode card
 * with resume and end buttons, a sample card and, for users without a token, a banner ad. Building
 * the view picks cards by token presence and fetches swing and game limits from the server. It
 * also starts a calorie sync that reads a time window from the swing database and queries Google
 * Fit or S Health by the stored wear choice. Both sources share the rangeStart and rangeEnd
 * window, and userClickedCalorie decides whether fix-up and permission prompts may appear.
 */
package com.pellevel.golf.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;
import com.google.gson.Gson;
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;
import com.samsung.android.sdk.healthdata.HealthDataService;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthPermissionManager;
import com.samsung.android.sdk.healthdata.HealthResultHolder;
import com.pellevel.golf.R;
import com.pellevel.golf.activity.CourseDetailViewActivity;
import com.pellevel.golf.activity.DashboardActivity;
import com.pellevel.golf.activity.DeviceSelectionActivity;
import com.pellevel.golf.activity.GameModeActivity;
import com.pellevel.golf.activity.GolfApp;
import com.pellevel.golf.activity.IntroScreenActivity;
import com.pellevel.golf.activity.ScoreRecyclerActivity;
import com.pellevel.golf.activity.SingleSwingStatsView;
import com.pellevel.golf.application.PellevelApplication;
import com.pellevel.golf.database.UserSwingDataHandler;
import com.pellevel.golf.helper.StepCountReporter;
import com.pellevel.golf.helper.TokenHelper;
import com.pellevel.golf.model.CourseDataModel;
import com.pellevel.golf.model.GameModel;
import com.pellevel.golf.service.SamsungListenerService;
import com.pellevel.golf.util.NetworkRequestCallUtil;
import com.pellevel.golf.util.SendMessage;
import com.pellevel.golf.util.Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DashBoardClickListener;
import unnamed.DashBoardRefreshClickListener;
import unnamed.SHealthConnectionListener;
import unnamed.SHealthPermissionResultListener;
import unnamed.DashBoardResolveListener;
import unnamed.DashBoardPurchaseListener;
import unnamed.DashBoardDismissListener;
import unnamed.DashBoardFetchListener;
import unnamed.DashBoardCancelListener;

/**
 * Dashboard Fragment to show swing counter and caloriesBurned[All]
 */

public class FragmentDashBoard extends Fragment implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Log tag used only for the S Health permission failures in requestHealthPermissions.
     */
    private final static String SHEALTH_LOG_TAG = "SHealthDataStore";
    private String logTag = FragmentDashBoard.class.getSimpleName();
    private CoordinatorLayout mainContent;
    private String startTime;
    private String endTime;
    /**
     * Request code handed to startResolutionForResult in onConnectionFailed; onActivityResult
     * matches it and, on RESULT_OK, reconnects fitnessClient so onConnected can start the calorie
     * sync.
     */
    private static final int REQUEST_RESOLVE_CODE = 9000;
    /**
     * Calorie total read from the swing database in getDataFromDB; a value of zero marks the
     * database as having no usable data.
     */
    private float dbCalorieBurn = 0;
    private float loggedOutCalorie = 0;
    private CardView tryNowCardView;
    private CardView swingCardView;
    private CardView calorieCardView;
    private CardView gameCardView,sampleCardView;

    private SimpleDraweeView tryNowDrawView, swingCardDrawView, calorieDrawView, gameModeDrawView,sampleDrawView;

    private AsyncTask<String, Void, String> swingFetchTask;
    private AsyncTask<String, Void, String> pendingTask;
    /**
     * Starts true and is cleared by getDataFromDB when the database has neither a start nor an end
     * time, holds zero calories, or throws while being read.
     */
    private boolean hasDbData = true;
    private TextView swingCountTv;
    private TextView calorieValueTv;
    /**
     * Sum written by processDataSet on the CalorieSyncTask worker thread and read back in
     * onPostExecute on the main thread; it keeps its old value when a query returns no data
     * points.
     */
    private float fitCalorieTotal = 0;
    /**
     * Set only when a user with a token taps the calorie card. While true, a failed Google Fit
     * connection may start a resolution, a missing watch choice opens device selection, and
     * missing S Health permissions open the permission screen; each of these paths resets it to
     * false.
     */
    private boolean userClickedCalorie;
    private PellevelApplication app;
    /**
     * Google Fit client built lazily by buildFitnessClient with this fragment as its connection
     * callbacks, and disconnected in onDestroy.
     */
    private GoogleApiClient fitnessClient;
    /**
     * Client taken from the application; here it is only used to send the end-game message to an
     * Android Wear watch.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Millisecond window set by calculateStartAndEndTime and read by buildCalorieReadRequest, by
     * the S Health reporter start, and through the static range accessors.
     */
    private long rangeStart, rangeEnd;
    private TextView healthStatusTv;
    private TextView gameTextView;
    /**
     * S Health store; setUpSHealth disconnects any previous store before replacing it, and
     * onDestroy disconnects the current one.
     */
    private HealthDataStore mStore;
    /**
     * Last S Health connection error, saved by showConnectionErrorDialog and handed out through
     * getConnectionError.
     */
    private HealthConnectionErrorResult mConnError;
    private UserSwingDataHandler swingDataHandler;
    private Context context;
    /**
     * Last calorie total shown on the card, set by both the Google Fit and the S Health result
     * paths.
     */
    private float totalCalories;

    private StepCountReporter mReporter;

    private Button endButton;
    private Button resumeButton;
    private TextView progressTv;
    private LinearLayout buttonLayout;
    /**
     * Course filled by CourseFetchTask; openCourseDetailFor dereferences it without a null check,
     * so it must be set before that call.
     */
    private CourseDataModel courseData=null;
    private double currentLat,currentLng;
    /**
     * Code forwarded to the course detail screen as view_play_code; openCourseDetailFor stores it
     * just before launching.
     */
    private int viewPlayCode=0;
    /**
     * Chooses the swing card target: true opens the score list, false opens the watch start/stop
     * intro screen.
     */
    private boolean hasSwingsLeft;
    /**
     * Both listeners are built once per fragment instance with a reference to this fragment.
     */
    private final HealthDataStore.ConnectionListener mConnectionListener
            = new SHealthConnectionListener(this);

    private final HealthResultHolder.ResultListener<HealthPermissionManager.PermissionResult> mPermissionListener
            = new SHealthPermissionResultListener(this);
    /**
     * Permission keys built in setUpSHealth; requestHealthPermissions reads them, so setUpSHealth
     * must run first.
     */
    private Set<HealthPermissionManager.PermissionKey> mKeySet;

    private ImageView calorieIcon;
    private View calorieFooter;

    // receives popup status broadcasts
    private PopupStatusReceiver popupStatusReceiver;
    /**
     * Banner ad, made visible only by loadAds.
     */
    private AdView adView;

    //
    // Accessors for the listener classes
    //
    public static StepCountReporter setStepCountReporter(FragmentDashBoard board, StepCountReporter reporter) {
        // Stores the reporter on the fragment and returns the same instance so a caller can use it
        // inline.
        board.mReporter = reporter;
        return reporter;
    }

    public static void showLogin(FragmentDashBoard board) {
        // Each static method here takes the fragment explicitly and forwards to a private member,
        // giving code outside this class access without widening those members.
        board.launchLoginScreen();
    }

    public static void showConnectionError(FragmentDashBoard board, HealthConnectionErrorResult result) {
        board.showConnectionErrorDialog(result);
    }

    public static HealthDataStore getHealthDataStore(FragmentDashBoard board) {
        return board.mStore;
    }

    public static void hideHealthStatus(FragmentDashBoard board) {
        board.hideHealthStatusText();
    }

    public static boolean isCalorieCardClicked(FragmentDashBoard board) {
        return board.userClickedCalorie;
    }

    public static void showPermissionRequired(FragmentDashBoard board) {
        board.showPermissionRequiredDialog();
    }

    public static long getRangeStart(FragmentDashBoard board) {
        return board.rangeStart;
    }

    public static long getRangeEnd(FragmentDashBoard board) {
        return board.rangeEnd;
    }

    public static StepCountReporter getStepCountReporter(FragmentDashBoard board) {
        return board.mReporter;
    }

    public static HealthConnectionErrorResult getConnectionError(FragmentDashBoard board) {
        return board.mConnError;
    }

    //
    // Lifecycle Callbacks
    //
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application must be a PellevelApplication, since the Google client, swing DB handler
        // and preferences all come from it.
        app = (PellevelApplication) getActivity().getApplication();
        mGoogleApiClient = app.getmGoogleApiClient();
        swingDataHandler = app.getUserSwingDataHandler();
        // Kept as the activity context for the AlertDialog builders and progress dialogs used
        // later, including from AsyncTask callbacks.
        context = getActivity();
        // Initializes the Mobile Ads SDK with the banner ad unit id from resources before any ad
        // request in loadAds.
        MobileAds.initialize(getActivity(), getResources().getString(R.string.banner_ad_unit_id));
    }

    /**
     * Adds nothing beyond the base behavior; setup that needs the application happens in onCreate.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View fragmentView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        mainContent = (CoordinatorLayout) fragmentView.findViewById(R.id.main_content);

        sampleCardView = (CardView)fragmentView.findViewById(R.id.sample_card_view);
        tryNowCardView = (CardView) fragmentView.findViewById(R.id.trynow_card_view);
        swingCardView = (CardView) fragmentView.findViewById(R.id.swing_card_view);
        calorieCardView = (CardView) fragmentView.findViewById(R.id.calorie_card_view);
        gameCardView = (CardView) fragmentView.findViewById(R.id.game_card_view);

        sampleDrawView = (SimpleDraweeView) fragmentView.findViewById(R.id.sample_drawView);
        tryNowDrawView = (SimpleDraweeView) fragmentView.findViewById(R.id.try_now_drawView);
        swingCardDrawView = (SimpleDraweeView) fragmentView.findViewById(R.id.swing_card_drawView);
        calorieDrawView = (SimpleDraweeView) fragmentView.findViewById(R.id.calorie_drawView);
        gameModeDrawView = (SimpleDraweeView) fragmentView.findViewById(R.id.game_mode_drawView);

        gameTextView = (TextView) fragmentView.findViewById(R.id.gametv_full_top);
        swingCountTv = (TextView) fragmentView.findViewById(R.id.score_cardTv);
        calorieValueTv = (TextView) fragmentView.findViewById(R.id.calorie_tv_value);
        calorieIcon = (ImageView)fragmentView.findViewById(R.id.calorie_icon);
        healthStatusTv = (TextView) fragmentView.findViewById(R.id.conn_health_service_text);
        calorieFooter = fragmentView.findViewById(R.id.calorie_footer);
        adView = (AdView) fragmentView.findViewById(R.id.adView);

        buttonLayout = (LinearLayout)fragmentView.findViewById(R.id.butttonlayout);
        endButton=(Button)fragmentView.findViewById(R.id.bEnd);
        resumeButton=(Button)fragmentView.findViewById(R.id.bResume);
        progressTv = (TextView) fragmentView.findViewById(R.id.tv_progress);
        // Fresco accepts a res:/ URI built from a drawable resource id, so each card image loads
        // from local resources through the drawee pipeline.
        Uri uriSampleImg = Uri.parse("res:/" + R.drawable.dashboard_card_sample);
        sampleDrawView.setImageURI(uriSampleImg);

        Uri uriTryNow= Uri.parse("res:/" + R.drawable.dashboard_card_try_now);
        tryNowDrawView.setImageURI(uriTryNow);

        Uri uriSwingCard = Uri.parse("res:/" + R.drawable.dashboard_card_swing);
        swingCardDrawView.setImageURI(uriSwingCard);

        Uri uriCalorieDrawable = Uri.parse("res:/" + R.drawable.dashboard_card_calorie);
        calorieDrawView.setImageURI(uriCalorieDrawable);

        Uri uriGameCard = Uri.parse("res:/" + R.drawable.dashboard_card_game);
        gameModeDrawView.setImageURI(uriGameCard);

        // All five cards and both game buttons share onClick, which dispatches by view id.
        tryNowCardView.setOnClickListener(this);
        sampleCardView.setOnClickListener(this);
        swingCardView.setOnClickListener(this);
        calorieCardView.setOnClickListener(this);
        gameCardView.setOnClickListener(this);

        endButton.setOnClickListener(this);
        resumeButton.setOnClickListener(this);
        // These calls must follow the view lookups above, since each writes to those views;
        // updateCardVisibility may also start the server fetch of swing limits.
        updateCardVisibility();
        updateGameViews();
        // setUpCaloryValue shows the cached calorie total first and then starts the database read
        // and live sync, which may overwrite it.
        setUpCaloryValue();
        loggedOutCalorie = app.getCalorieForLoggedOutUser();
        updateHealthStatus();
        // Registered here and unregistered in onDestroyView, so each view creation and destruction
        // stay paired.
        registerRcv();

        TokenHelper helper = new TokenHelper(getActivity());
        // Users without a token get the banner at once; token holders only see it when
        // PurchasedProductsTask loads it.
        if (!helper.isTokenAvailable()) {
            loadAds();
        }

        return fragmentView;
    }
    /**
     * A non-null game id means a game is in progress: the resume and end buttons and the progress
     * text appear and the game card text is hidden; a null id does the reverse.
     */
    private void updateGameViews(){

        if (app.getGameID() != null){
            buttonLayout.setVisibility(View.VISIBLE);
            gameTextView.setVisibility(View.INVISIBLE);
            progressTv.setVisibility(View.VISIBLE);
        }else {
            buttonLayout.setVisibility(View.GONE);
            gameTextView.setVisibility(View.VISIBLE);
            progressTv.setVisibility(View.INVISIBLE);
        }
    }





    /**
     * Listens for action_popup_status broadcasts on the host activity; PopupStatusReceiver then
     * switches the calorie icon and status text.
     */
    public void registerRcv() {
        popupStatusReceiver = new PopupStatusReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_popup_status");
        getActivity().registerReceiver(popupStatusReceiver, intentFilter);
    }

    /**
     * With network, SwingLimitTask runs on the thread pool executor rather than the serial one,
     * and its handle is kept so onPause can cancel it; without network, the limits already stored
     * on the application are checked directly.
     */
    private void loadSwingLimits() {

        // Returns early when the fragment is detached, since the connectivity check and the task
        // both need the activity.
        if (getActivity() == null){
            return;
        }
        if (Util.isConnected(getActivity())) {
            swingFetchTask = new SwingLimitTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Util.GET_MAX_SWING_URL);
        } else {
            validateEligibilityForSwings(app.getMaxAllowedSwingsFromSP(), app.getCounterSwingSP());
        }
    }
    /**
     * Chooses the calorie source from the wear choice, ignoring case: Android Wear goes to Google
     * Fit, Samsung Gear to S Health; a null or any other value starts no sync and leaves the
     * cached total on screen.
     */
    public void computeTotalCalories() {

        if (getActivity() != null && app.getWearChoice() != null){
            if (app.getWearChoice().equalsIgnoreCase("Android Wear")){
                buildFitnessClient();
            }else if (app.getWearChoice().equalsIgnoreCase("Samsung Gear")) {
                Log.d(logTag, "Get Calorie info from S-Health");
                setUpSHealth();
            }
        }

    }
    /**
     * Token presence decides the cards: with a token the swing and game cards show and limits are
     * fetched; without one only the try-now card shows and both game buttons are hidden.
     */
    private void updateCardVisibility(){

        TokenHelper helper = new TokenHelper(getActivity());
        if (helper.isTokenAvailable()) {
            tryNowCardView.setVisibility(View.GONE);
            swingCardView.setVisibility(View.VISIBLE);
            gameCardView.setVisibility(View.VISIBLE);

            loadSwingLimits();
        } else {
            tryNowCardView.setVisibility(View.VISIBLE);
            swingCardView.setVisibility(View.GONE);
            gameCardView.setVisibility(View.GONE);
            resumeButton.setVisibility(View.GONE);
            endButton.setVisibility(View.GONE);
        }
    }

    /**
     * With no watch chosen, the status text and icon ask the user to choose one, and a card tap
     * goes straight to device selection; the flag is cleared there so the next refresh does not
     * reopen it. The wear choice is compared case-sensitively here, unlike in
     * computeTotalCalories.
     */
    public void setUpCaloryValue() {

        if (app.getWearChoice() == null) {
            healthStatusTv.setText(getResources().getString(R.string.select_watch));
            calorieIcon.setBackgroundResource(R.drawable.watch_not_connected_icon);
            if (userClickedCalorie) {
                openDeviceSelection();
                userClickedCalorie = false;
            }
        } else if (app.getWearChoice().equals("Android Wear")) {
            healthStatusTv.setText(getResources().getString(R.string.connect_to_google_fit));
        } else if (app.getWearChoice().equals("Samsung Gear")) {
            healthStatusTv.setText(getResources().getString(R.string.connect_to_shealth));
        }
        updateCalorieinfoText();
        getDataFromDB();

    }
    private void openDeviceSelection(){
        startActivity(new Intent(getActivity(), DeviceSelectionActivity.class));
    }
    /**
     * INVISIBLE keeps the status text's space in the layout, so the calorie card does not change
     * size.
     */
    private void hideHealthStatusText() {
        healthStatusTv.setVisibility(View.INVISIBLE);
    }

    /**
     * Reads the stored calorie total and the start and end times for the user's email. Whatever
     * the database returns, including an exception, the finally block still computes the query
     * window and starts the sync, so the calorie card refreshes even with an empty database.
     */
    public void getDataFromDB() {
        try {
            dbCalorieBurn = swingDataHandler.retriveTotalCalorieBurn(app.getEmailIdSP());
            startTime = swingDataHandler.getStartTimeForCalorieCalculation(app.getEmailIdSP());
            endTime = swingDataHandler.getEndTimeForCalorieCalculation(app.getEmailIdSP());
            Log.d("TAG", "Total Sensor Calorie from DB " + dbCalorieBurn + " date Info " + startTime + " End Time " + endTime);
            // No times at all, or times with zero calories, both count as no database data.
            if (startTime == null && endTime == null) {
                hasDbData = false;
            } else if (dbCalorieBurn == 0) {
                hasDbData = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            hasDbData = false;
        } finally {
                calculateStartAndEndTime();
                computeTotalCalories();
        }
    }

    /**
     * Dispatches every dashboard click by view id; cards open screens or show snackbars, and the
     * game buttons end or resume the current game.
     */
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.sample_card_view : {
                Intent intent = new Intent(getActivity(), SingleSwingStatsView.class);
                intent.putExtra("sample_swing", true);
                startActivity(intent);
                break;
            }
            case R.id.trynow_card_view :
                 // Without a token the try-now card only offers a login action; the
                 // DashBoardClickListener receives this fragment.
                 Snackbar.make(mainContent, getResources().
                         getString(R.string.login_msg),Snackbar.LENGTH_LONG)
                         .setAction(getResources().getString(R.string.login), new DashBoardClickListener(this))
                         .show();
                 break;
            case R.id.game_card_view : {
                // A new game may only start when none is running; otherwise the user is told a
                // game is in progress.
                if (app.getGameID() == null) {
                    Util.sendGoogleAnalyticsEventTrackerInfo(getActivity(), "Gaming mode", "Clicked", "Gaming Mode Card Clicked");
                    startActivity(new Intent(getActivity(), GameModeActivity.class));
                } else {
                    Snackbar.make(mainContent, getResources().getString(R.string.game_progress_status_message), Snackbar.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.bEnd:
                dialogForGameEnd();
                break;

            case R.id.bResume :{
                // Resume reads the running game's stored info, fetches its course from the server,
                // and then opens course detail with view code 1.
                CourseFetchTask task=new CourseFetchTask(getCurrentGameInfo());
                task.execute();
                break;
            }
            case R.id.swing_card_view: {
                // With recorded swings the card opens the score list; with none it opens the intro
                // screen of type watchStartStop.
                if (hasSwingsLeft) {
                    swingCardView.setEnabled(true);
                    startActivity(new Intent(getActivity(),ScoreRecyclerActivity.class));

                } else {
                    swingCardView.setEnabled(true);
                    Intent startScreenIntent = new Intent(getActivity(), IntroScreenActivity.class);
                    startScreenIntent.putExtra("introType", "watchStartStop");
                    startActivity(startScreenIntent);
                    break;
                }
                break;
            }
            case R.id.calorie_card_view :
            // With a token, the tap sets userClickedCalorie so the refresh below may show Google
            // Fit or S Health prompts; without one, a chosen watch leads to a login snackbar and
            // no watch leads to device selection.
            if (new TokenHelper(getActivity()).isTokenAvailable()) {
                userClickedCalorie = true;
                setUpCaloryValue();
            } else {
                if (app.getWearChoice() != null) {
                    showLoginSnackbar(getResources().getString(R.string.default_text_calorie_card));

                } else {
                    openDeviceSelection();
                }
            }
                break;
            default:
                break;
        }
    }

    /**
     * Offers login through a DashBoardRefreshClickListener action, which is given this fragment.
     */
    private void showLoginSnackbar(String text) {
        Snackbar.make(mainContent, text, Snackbar.LENGTH_LONG)
                .setAction(getResources().getString(R.string.login), new DashBoardRefreshClickListener(this))
                .show();
    }

    /**
     * Google Fit connected: the status prompt is hidden, the click flag is reset, and
     * CalorieSyncTask reads the calorie history for the current window.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        Log.i(logTag, "onConnected google fit");
        hideHealthStatusText();
        userClickedCalorie = false;
        new CalorieSyncTask().execute();
    }

    /**
     * Only logs; the client is left as is and no reconnection is started here.
     */
    @Override
    public void onConnectionSuspended(int cause) {
        if (cause == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
            Log.i(logTag, "Connection lost.  Cause: Network Lost.");
        } else if (cause == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
            Log.i(logTag, "Connection lost.  Reason: Service Disconnected");
        }
    }

    /**
     * Logs every failure but only acts when the attempt came from a card tap, so a background sync
     * never opens a Google sign-in or resolution screen.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.i(logTag, "Google Play services connection failed. Cause: " + result.toString());
        Log.v(logTag, "result error code " + result.getErrorCode());

        if (userClickedCalorie) {
            switch (result.getErrorCode()) {
                case ConnectionResult.SIGN_IN_REQUIRED: // 4
                // Error code 5000 takes the same resolution path as sign-in required.
                case 5000:
                    try {
                        Log.v(logTag, "result error code " + result.getErrorCode());
                        result.startResolutionForResult(getActivity(), REQUEST_RESOLVE_CODE);
                    } catch (IntentSender.SendIntentException e) {
                        Log.e(logTag, "Exception connecting to the fitness service", e);
                    }
                    break;
                default:
                    Log.e(logTag, "Unknown connection issue. Code = " + result.getErrorCode());
            }
            // Cleared for every error code, including those with no resolution.
            userClickedCalorie = false;
        }
    }

    /**
     * Only a successful resolution started with REQUEST_RESOLVE_CODE reconnects fitnessClient,
     * after which onConnected runs the sync; other results leave the client disconnected.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v(logTag, "onActivityResult REQUEST CODE " + requestCode + " and  resultCode " + resultCode);
        if (requestCode == REQUEST_RESOLVE_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                fitnessClient.connect();
            }
        }
    }

    /**
     * Refreshes counters from stored values each time the screen returns. With a counter of 7 and
     * a maximum of 10 the card shows both numbers; with a maximum of 50 it shows only the 7. Games
     * use a threshold of 2 the same way, and their text is left untouched when no game was played.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d(logTag, "onResume");
        updateGameViews();
        // A positive stored counter is the only case that sets hasSwingsLeft here; a zero counter
        // leaves the flag as it was.
        if (app.getCounterSwingSP() > 0) {
            hasSwingsLeft = true;
            Log.d(logTag," MAXALS 2"+ app.getMaxAllowedSwingsFromSP());
            if (app.getMaxAllowedSwingsFromSP() <= 10) {
                swingCountTv.setText(getResources().getString(R.string.current_swing,app.getCounterSwingSP(), app.getMaxAllowedSwingsFromSP()));
            } else {
                swingCountTv.setText(getResources().getString(R.string.current_swing_alt,app.getCounterSwingSP()));
            }

        } else {
            swingCountTv.setText(getResources().getString(R.string.go_for_swings));
        }

        if (app.getCounterGameSP() > 0) {

            if (app.getMaxAllowedGamesFromSP() <= 2) {
                gameTextView.setText(getResources().getString(R.string.game_count,app.getCounterGameSP(), app.getMaxAllowedGamesFromSP()));
            } else {
                gameTextView.setText(getResources().getString(R.string.game_count_alt,app.getCounterGameSP()));
            }
        }
        requestDeviceInfoFromWear();
    }

    /**
     * The host must be a DashboardActivity, because the cast fails for any other activity;
     * finishing or destroyed activities are skipped.
     */
    private void requestDeviceInfoFromWear() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            ((DashboardActivity) activity).sendForDeviceUpdateToWear();
            Log.v("DeviceInfo", " askForDeviceInfoFromWear");
        }
    }

    /**
     * Counterpart of registerRcv; the receiver is unregistered from the same activity it was
     * registered on.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unregister receiver
        if (popupStatusReceiver != null)
            getActivity().unregisterReceiver(popupStatusReceiver);
    }

    /**
     * Disconnects whichever health clients were created; either may still be null if that source
     * was never used.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fitnessClient != null) {
            fitnessClient.disconnect();
        }
        if (mStore != null) {
            mStore.disconnectService();
        }
    }


    /**
     * Called from the SwingLimitTask worker thread and returns the response string of
     * NetworkRequestCallUtil's GET call.
     */
    private String fetchUrlContent(String url) {
        return NetworkRequestCallUtil.executeGetRequestToURLConnection(url, getActivity());
    }

    /**
     * Refreshes both counters from stored values and then re-checks swing eligibility, which can
     * open the purchase dialog. It sets hasSwingsLeft to true whatever the stored counter is, and
     * uses the same 10-swing and 2-game thresholds as onResume.
     */
    public void displayMaxSwing() {
        hasSwingsLeft = true;
        Log.d(logTag, " MAXALS 3" + app.getMaxAllowedSwingsFromSP());
        if (app.getMaxAllowedSwingsFromSP() <= 10) {
            swingCountTv.setText(getResources().getString(R.string.current_swing,app.getCounterSwingSP(), app.getMaxAllowedSwingsFromSP()));
        } else {
            swingCountTv.setText(getResources().getString(R.string.current_swing_alt,app.getCounterSwingSP()));
        }

        if (app.getMaxAllowedGamesFromSP() <= 2) {
            gameTextView.setText(getResources().getString(R.string.game_count,app.getCounterGameSP(), app.getMaxAllowedGamesFromSP()));
        } else {
            gameTextView.setText(getResources().getString(R.string.game_count_alt,app.getCounterGameSP()));
        }
        validateEligibilityForSwings(app.getMaxAllowedSwingsFromSP(), app.getCounterSwingSP());
    }

    /**
     * Shows the stored internal and external calories summed; for example, 120.5 internal plus
     * 30.25 external is displayed as Util.round of 150.75 to two places.
     */
    public void updateCalorieinfoText() {

        float externalCal = app.getExternalCalorieFromSP();
        float internalCal = app.getTotalCalorieFromSP();
        float totalCal = internalCal + externalCal;
        calorieValueTv.setText("" + Util.round(totalCal, 2));
    }

    /**
     * Opens GolfApp with the fragment and loginFragment extras asking for the login screen, with
     * FLAG_ACTIVITY_CLEAR_TASK added.
     */
    private void launchLoginScreen() {
        Intent intent = new Intent(getActivity(), GolfApp.class);
        intent.putExtra("fragment", "login");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("loginFragment", true);
        startActivity(intent);
    }

    /**
     * Cancels the limits fetch with interruption and drops the handle, so the next loadSwingLimits
     * starts a fresh task; a cancelled AsyncTask does not run onPostExecute.
     */
    public void onPause() {
        super.onPause();

        if (swingFetchTask != null) {
            swingFetchTask.cancel(true);
            swingFetchTask = null;
        }
    }

    /**
     * Broadcast sent when the database holds more swings than the server: FromSwing carries the
     * server count and ToSwing the device count.
     */
    private void broadcastMaxSwing(int serverSwingNo, int deviceSwingNo) {
        Intent intent = new Intent("Client-MaxSwing");
        intent.putExtra("FromSwing", serverSwingNo);
        intent.putExtra("ToSwing", deviceSwingNo);
        getActivity().sendBroadcast(intent);
    }

    /**
     * Only fine location is checked; without it buildFitnessClient creates no client.
     */
    private boolean hasLocationPermission() {

        int hasPermission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * With no client and fine location granted, a client with the Sensors and History APIs and
     * four fitness scopes is built and connected. With an existing client, a card tap forces a new
     * connect attempt, and otherwise an already connected client syncs at once. A disconnected
     * client with no tap does nothing.
     */
    private void buildFitnessClient() {
        if (fitnessClient == null && hasLocationPermission()) {

            // Create the Google API Client
            fitnessClient = new GoogleApiClient.Builder(getActivity())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(Fitness.SENSORS_API)
                    .addApi(Fitness.HISTORY_API)
                    .addScope(new Scope("https://www.googleapis.com/auth/fitness.location.read"))
                    .addScope(new Scope("https://www.googleapis.com/auth/fitness.body.write"))
                    .addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.write"))
                    .addScope(new Scope("https://www.googleapis.com/auth/fitness.nutrition.write"))
                    .build();
            // The outcome arrives asynchronously in onConnected or onConnectionFailed.
            fitnessClient.connect();
        } else if (fitnessClient != null) {
            if (userClickedCalorie) {
                Log.v(logTag, "userClickedCalorieCard trying to connect");
                fitnessClient.connect();
            } else if (fitnessClient.isConnected()) {
                new CalorieSyncTask().execute();
            }
        }
        if (fitnessClient != null) {
            Log.v(logTag, "buildFitnessClient mclient is connected " + fitnessClient.isConnected() +" isConnecting "+fitnessClient.isConnecting());
        }
    }

    /**
     * Builds a fresh ad request and makes the banner visible.
     */
    private void loadAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setVisibility(View.VISIBLE);
    }

    /**
     * Combines the stored internal calories with the S Health value and saves that value as the
     * external calorie, so updateCalorieinfoText shows the same total later. For 80 stored plus
     * 45.5 external, the card shows Util.round of 125.5.
     */
    public void computeTotalCalorieForSHealth(float externalCalorie) {

        totalCalories = app.getTotalCalorieFromSP() + externalCalorie;
        app.saveExternalCalorie(externalCalorie);
        Log.d(logTag, "Totasl Calories" + totalCalories);
        calorieValueTv.setText("" + Util.round(totalCalories, 2));
    }

    /**
     * Starts with an empty window at the current time, then widens it. With no database times the
     * window is today's start and end from the application. With times and more than one record
     * today, it runs from today's start to the stored end time. A parse failure leaves start equal
     * to end, so buildCalorieReadRequest returns null and the Google Fit query is skipped.
     */
    public void calculateStartAndEndTime() {
        Calendar cal = java.util.Calendar.getInstance();
        Date currentDate = new Date();
        cal.setTime(currentDate);
        rangeEnd = cal.getTimeInMillis();

        rangeStart = cal.getTimeInMillis();

        if (startTime == null && endTime == null) {
            rangeStart = app.getStartTimeForToday();
            rangeEnd = app.getEndTimeForToday();
            Log.d(logTag, "Start time " + rangeStart + "  end time " + rangeEnd);
        } else {
            int count;
            try {
                // A failed record count falls back to 0, which takes the today's-window branch
                // below.
                count = swingDataHandler.retrieveMaxRecordsForToday(app.getEmailIdSP());
            } catch (Exception ex) {
                ex.printStackTrace();
                count = 0;
            }
            if (count > 1) {
                // Parsed in the default locale and time zone, so the stored end time must use
                // exactly this pattern.
                DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date;
                try {
                    date = inputFormat.parse(endTime);
                    rangeEnd = date.getTime();
                    rangeStart = app.getStartTimeForToday();
                    Log.d(logTag, "Start time after formatting for health query" + rangeStart + " and end time " + rangeEnd);
                } catch (Exception ex) {
                    // ignore
                }
            } else {
                rangeStart = app.getStartTimeForToday();
                rangeEnd = app.getEndTimeForToday();
            }
        }
        // Logs only the date part of each bound.
        DateFormat dateFormat = DateFormat.getDateInstance();
        Log.i(logTag, "Range Start: " + dateFormat.format(rangeStart));
        Log.i(logTag, "Range End: " + dateFormat.format(rangeEnd));
    }

    /**
     * Returns a {@link DataReadRequest} for calories expended between the range start and end,
     * or null if the range is empty.
     */
    private DataReadRequest buildCalorieReadRequest() {

        // Buckets are one day long from rangeStart, so a window inside a single day yields one
        // bucket.
        DataReadRequest readRequest = null;
        if (rangeStart < rangeEnd) {
            readRequest = new DataReadRequest.Builder()
                    .aggregate(DataType.TYPE_CALORIES_EXPENDED, DataType.TYPE_CALORIES_EXPENDED)
                    .bucketByTime(1, TimeUnit.DAYS)
                    .setTimeRange(rangeStart, rangeEnd, TimeUnit.MILLISECONDS)
                    .build();
        }
        return readRequest;
    }

    /**
     * Processes every data set of the query result, whether bucketed or not.
     */
    private void processReadResult(DataReadResult dataReadResult) {

        // Bucketed results are read bucket by bucket, and the flat data set list is used only when
        // no buckets came back, so nothing is counted twice.
        if (dataReadResult.getBuckets().size() > 0) {
            for (Bucket bucket : dataReadResult.getBuckets()) {
                List<DataSet> dataSets = bucket.getDataSets();
                for (DataSet dataSet : dataSets) {
                    processDataSet(dataSet);
                }
            }
        } else if (dataReadResult.getDataSets().size() > 0) {
            for (DataSet dataSet : dataReadResult.getDataSets()) {
                processDataSet(dataSet);
            }
        }
    }

    /**
     * Each call restarts at zero and overwrites fitCalorieTotal with the running sum after each
     * point, so the field ends at this data set's total. Across several data sets the last one
     * wins: buckets of 100 and then 50 leave 50. An empty data set leaves the field unchanged.
     */
    private void processDataSet(DataSet dataSet) {
        Log.i(logTag, "Data returned for Data type: " + dataSet.getDataType().getName());
        float calorieValue = 0;

        for (DataPoint dp : dataSet.getDataPoints()) {
            DateFormat dateFormat = DateFormat.getTimeInstance();

            for (Field field : dp.getDataType().getFields()) {
                // Adds every field of the point as a float, so all fields of the data type must
                // hold float values.
                calorieValue += dp.getValue(field).asFloat();
            }
            Log.d(logTag, "Total Calory Burn is " + calorieValue);
            fitCalorieTotal = calorieValue;
        }
    }

    /**
     * Sets the calorie icon to the Google Fit or S Health variant by wear choice, ignoring case;
     * no choice leaves the icon unchanged.
     */
    public void updateHealthStatus() {

        if (getActivity() != null && app.getWearChoice() != null){
            if (app.getWearChoice().equalsIgnoreCase("Android Wear")){
                calorieIcon.setBackgroundResource(R.drawable.dashboard_calorieburned_google_fit);
            }else if (app.getWearChoice().equalsIgnoreCase("Samsung Gear")) {
                calorieIcon.setBackgroundResource(R.drawable.dashboard_calorieburned_s_health);
            }
        }

    }

    //S Health Code
    public void setUpSHealth() {
        // A new key set asking read access to step counts replaces the old one on every call.
        mKeySet = new HashSet<>();
        mKeySet.add(new HealthPermissionManager.PermissionKey("com.samsung.health.step_count",
                HealthPermissionManager.PermissionType.READ));
        HealthDataService healthDataService = new HealthDataService();

        // Initialization failures are only printed; the store is still created and connected.
        try {
            healthDataService.initialize(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The old store is disconnected before the new one replaces it, so repeated calls do not
        // leave earlier connections open.
        if (mStore != null) {
            mStore.disconnectService();
        }
        mStore = new HealthDataStore(getActivity(), mConnectionListener);
        // Connection results go to mConnectionListener, which holds this fragment.
        mStore.connectService();

    }

    /**
     * Only forwards to requestHealthPermissions, which needs mStore and mKeySet from setUpSHealth.
     */
    public void querySHealth() {
            requestHealthPermissions();
    }

    /**
     * Creates a new StepCountReporter on the current store each call. If any key lacks permission
     * and the user tapped the card, the permission screen opens and its result goes to
     * mPermissionListener; otherwise the reporter starts on the current window. The tap flag is
     * cleared afterwards, even when an exception is logged.
     */
    private void requestHealthPermissions() {

        HealthPermissionManager pmsManager = new HealthPermissionManager(mStore);
        mReporter = new StepCountReporter(mStore);
        try {

            // Show user permission UI for allowing user to change options
            Map<HealthPermissionManager.PermissionKey, Boolean> resultMap = pmsManager.isPermissionAcquired(mKeySet);
            if (resultMap.containsValue(Boolean.FALSE) && userClickedCalorie) {
                pmsManager.requestPermissions(mKeySet, getActivity()).setResultListener(mPermissionListener);
            } else {
                // Get updated data for the current range
                mReporter.start(rangeStart, rangeEnd);
            }
        } catch (Exception e) {
            Log.e(SHEALTH_LOG_TAG, e.getClass().getName() + " - " + e.getMessage());
            Log.e(SHEALTH_LOG_TAG, "Permission setting fails.");
        }
        userClickedCalorie = false;
    }
    /**
     * Maps resolvable error codes to specific prompts, with a fallback for other codes;
     * unresolvable errors keep the generic unavailable message. OK always goes to
     * DashBoardResolveListener, and Cancel is added only for resolvable errors. The error is
     * stored first so getConnectionError returns it.
     */
    private void showConnectionErrorDialog(HealthConnectionErrorResult error) {
        String message;
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        mConnError = error;
        userClickedCalorie = false;
        message = "Connection with S Health is not available";
        if (mConnError.hasResolution()) {
            switch (error.getErrorCode()) {
                case 2:
                    message = "Please install S Health";
                    break;
                case 4:
                    message = "Please upgrade S Health";
                    break;
                case 6:
                    message = "Please enable S Health";
                    break;
                case 9:
                    message = "Please agree with S Health policy";
                    break;
                default:
                    message = "Please make S Health available";
                    break;
            }
        }
        alert.setMessage(message);
            alert.setPositiveButton("OK", new DashBoardResolveListener(this));
        if (error.hasResolution()) {
            alert.setNegativeButton(getResources().getString(R.string.cancel), null);
        }
        alert.show();
    }
    /**
     * Informational dialog with only an OK button that just dismisses it.
     */
    private void showPermissionRequiredDialog() {
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setTitle(getResources().getString(R.string.notice));
            alert.setMessage(getResources().getString(R.string.permission_required));
            alert.setPositiveButton(getResources().getString(R.string.dialog_ok), null);
            alert.show();
    }
    // S Health Code ends
    public void showDoInAppPurchaseDialogue(String msg) {

        // Not cancelable, so the user must pick OK, handled by DashBoardPurchaseListener, or
        // Later, handled by DashBoardDismissListener.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setMessage(msg);
        dialog.setTitle(getResources().getString(R.string.insufficient_swings));
        dialog.create();
        dialog.setCancelable(false);
        dialog.setPositiveButton(getResources().getString(R.string.dialog_ok), new DashBoardPurchaseListener(this));
        dialog.setNegativeButton(getResources().getString(R.string.later), new DashBoardDismissListener(this));
        dialog.show();
    }

    /**
     * Skipped in mode G. Prompts only at exact milestones: with max 20, 15 taken leaves 5 and
     * shows the dialog for 5, 16 taken leaves 4 and shows nothing, and 17 leaves 3 and shows it
     * again. At 20 or more taken, the watch is told too and the dialog reports 0.
     */
    public void validateEligibilityForSwings(int max, int taken) {
        if (app != null){
            if (!"G".equalsIgnoreCase(app.getMode())){
                if ((max - taken) == 5) {
                    showDoInAppPurchaseDialogue(getResources().getString(R.string.insufficient_alert_text, 5));
                } else if ((max - taken) == 3) {
                    showDoInAppPurchaseDialogue(getResources().getString(R.string.insufficient_alert_text, 3));
                } else if (max - taken <= 0) {
                    Activity ac = getActivity();
                    // The cast needs a DashboardActivity host; a finishing or destroyed activity
                    // skips only the watch message, not the dialog.
                    if (ac != null && !ac.isFinishing() && !ac.isDestroyed()) {
                        ((DashboardActivity) ac).sendInAppMsgToWear();
                    }
                    showDoInAppPurchaseDialogue(getResources().getString(R.string.insufficient_alert_text, 0));
                }
            }
        }
    }

    /**
     * Builds two locations for the detail screen: the current one from currentLat and currentLng,
     * and the course one from its stored coordinates, using 0,0 when either coordinate is null.
     * The selection is always MANUAL.
     */
    private void openCourseDetailFor(int code){
        double lat=0.0,lng=0.0;
        viewPlayCode = code;
        if (courseData.getLocation().lat != null && courseData.getLocation().lng != null) {
            lat = courseData.getLocation().lat;
            lng = courseData.getLocation().lng;
        }
        Location l1 = new Location("CurrentLocation");
        l1.setLatitude(currentLat);
        l1.setLongitude(currentLng);
        Location l2 = new Location("NearestGolfCourse");
        l2.setLatitude(lat);
        l2.setLongitude(lng);
        startCourseDetail(courseData,l1,l2,"MANUAL");
    }

    /**
     * Locations go into the intent as Parcelables, while the course model is passed as a Gson JSON
     * string that the detail activity must parse back.
     */
    private void startCourseDetail(CourseDataModel courseModel, Location currentLocation, Location nearestLocation, String selection){
        String courseDataObject = null;
        Gson gson = new Gson();
        courseDataObject = gson.toJson(courseModel);

        Intent intent = new Intent(getActivity(), CourseDetailViewActivity.class);
        intent.putExtra("courseDataModel", courseDataObject);
        intent.putExtra("golfCourseSelection", selection);
        intent.putExtra("currLoc", currentLocation);
        intent.putExtra("golfCourseLoc", nearestLocation);
        intent.putExtra("view_play_code", viewPlayCode);
        startActivity(intent);
    }

    /**
     * Yes is handled by DashBoardFetchListener and No by DashBoardCancelListener, and both are
     * given this fragment.
     */
    public void dialogForGameEnd() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setMessage(getResources().getString(R.string.game_end_desc));
        alertDialog.setTitle(getResources().getString(R.string.game_end_title));
        alertDialog.create();
        alertDialog.setPositiveButton(getResources().getString(R.string.dialog_yes), new DashBoardFetchListener(this));
        alertDialog.setNegativeButton(getResources().getString(R.string.dialog_no), new DashBoardCancelListener(this));
        alertDialog.show();
    }

    /**
     * Stores total strokes and the number of holes played for the current game.
     * @param holeCount
     */
    private void saveGameResult(int holeCount) {
        // Sums strokes for holes 1 through holeCount and counts only holes with a nonzero stroke
        // count as played: strokes 4, 0 and 5 over 3 holes give 9 shots and 2 holes.
        GameModel gameModel = new GameModel();
        gameModel.setGameId(app.getGameID());
        Integer strokeTotal = 0, holeCountValue = 0;
        for (int i = 1; i <= holeCount; i++) {
            Integer strokes = app.getStrokeCountForHole(i);
            strokeTotal = strokeTotal + strokes;
            if (strokes != 0) {
                holeCountValue = holeCountValue + 1;
            }
        }
        gameModel.setGameTotalShots(strokeTotal);
        gameModel.setHolesPlayedCount(holeCountValue);
        // The handler is recreated on the app if the DB check fails, and the local
        // swingDataHandler field is refreshed to the new instance.
        if (!swingDataHandler.checkDataBase(app)) {
            app.setUserSwingDataHandler(getActivity());
            swingDataHandler = app.getUserSwingDataHandler();
        }
        // Written after the possible handler refresh, so the update goes to a database that passed
        // the check.
        swingDataHandler.updateGameInfoData(gameModel);
    }

    /**
     * Clears every entry in the modeKey preferences file, not just one key.
     */
    private void clearModeKey() {
        SharedPreferences prefs = getActivity().getSharedPreferences("modeKey", Context.MODE_PRIVATE);
        prefs.edit().clear().apply();
    }
    /**
     * Notifies whichever watch type is chosen: Android Wear through a SendMessage built on the
     * shared client, and Samsung Gear through the application's listener service. A missing client
     * or service, or no choice, sends nothing.
     */
    private void sendGameEndToWear() {

        String swingMode = app.getMode();
            if (app.getWearChoice() != null){
                if (app.getWearChoice().equalsIgnoreCase("Android Wear")){
                    if (mGoogleApiClient != null) {
                        new SendMessage("endGame", "endGame", mGoogleApiClient);
                    }
                }else if (app.getWearChoice().equalsIgnoreCase("Samsung Gear")){
                    SamsungListenerService services = app.getSamsungListenerService();
                    if (services != null) {
                        Log.v(logTag, "sendGameEnd sending..");
                        services.sendGameData("endGame");
                    }
                }
            }
    }

    /**
     * Returns the stored info array for the running game; CourseFetchTask reads the course id,
     * source and name from positions 0, 1 and 2.
     */
    private String[] getCurrentGameInfo(){
        String gameId = app.getGameID();
        return app.getUserSwingDataHandler().getGameInfo(gameId);
    }

    // Ends the running game: stores its result and notifies the watch
    public class GameEndTask extends AsyncTask<String, Void, Integer> {

        /**
         * The only public constructor takes a DashBoardClickListener and ignores it.
         */
        private GameEndTask() {}

        public GameEndTask(DashBoardClickListener listener) {
            this();
        }

        /**
         * Shows a progress dialog on the fragment's context while the hole count is read.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Util.showProgressDialog(context, getResources().getString(R.string.game_end));
        }

        /**
         * Reads the hole count off the main thread.
         */
        @Override
        protected Integer doInBackground(String... params) {
            return getHoleCount();
        }

        /**
         * The result is saved first under the current game id. Then the mode becomes D, the mode
         * preferences are cleared, the game counter goes up by one, the watch is told and the game
         * views refresh. Any exception is only logged.
         */
        @Override
        protected void onPostExecute(Integer holeCount) {

            try {
                saveGameResult(holeCount);
                app.setMode("D");
                clearModeKey();
                int counterGame = app.getCounterGameSP();
                app.setCounterGameSP(counterGame + 1);
                sendGameEndToWear();
                updateGameViews();
                Util.dismissProgressDialog();
            } catch (Exception ex) {
                Log.v(logTag, "ApiSwing Exception Response");
            }
        }

        /**
         * Uses the first element of the game info as the key for the hole count.
         */
        private int getHoleCount() {
            UserSwingDataHandler dataHandler = app.getUserSwingDataHandler();
            return dataHandler.getHoleCount(dataHandler.getGameInfo(app.getGameID())[0]);
        }
    }

    /**
     * Checks purchases to decide on ads. It is started only from SwingLimitTask when the stored
     * maximum is 10 swings or fewer, so the under-100 test normally holds already and a
     * well-formed response loads ads.
     */
    class PurchasedProductsTask extends AsyncTask<String, Void, String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            Log.i("Purchased Products","doInBackground" );
            String url = params[0];
            String userPurchaseResponse = NetworkRequestCallUtil.executeGetRequestToURLConnection(url, getActivity());
            return userPurchaseResponse;
        }

        @Override
        protected void onPostExecute(String jsonResponse) {
            // Error-coded, null or empty responses show no ads; a JSON parse failure is only
            // printed.
            if (!Util.isErrorCode(jsonResponse) && jsonResponse != null && !jsonResponse.isEmpty()) {
                try {
                    ArrayList<String> products = new ArrayList<String>();
                    JSONObject jsonObject = new JSONObject(jsonResponse);
                    JSONArray jsonArray = jsonObject.getJSONArray("productsPurchased");
                    if (jsonArray.length() == 0 || app.getMaxAllowedSwingsFromSP() < 100){
                        Log.i(logTag, "will show ads as purchased products="+jsonArray.length()+" and allowed swings="+app.getMaxAllowedSwingsFromSP());
                        loadAds();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * onPreExecute recomputes the window on the main thread, doInBackground blocks for up to one
     * minute on the History API read, and onPostExecute adds the Google Fit total to the stored
     * calories. For 250 from Google Fit and 40 stored, the card shows 290.
     */
    class CalorieSyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            calculateStartAndEndTime();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            DataReadRequest readRequest = buildCalorieReadRequest();
            if (readRequest != null) {
                // The await timeout bounds how long this worker thread waits for Google Fit.
                DataReadResult dataReadResult =
                        Fitness.HistoryApi.readData(fitnessClient, readRequest).await(1, TimeUnit.MINUTES);
                processReadResult(dataReadResult);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            totalCalories = fitCalorieTotal + app.getTotalCalorieFromSP();
            // Saved as the external calorie so updateCalorieinfoText can rebuild the same total
            // later.
            app.saveExternalCalorie(fitCalorieTotal);
            Log.d(logTag, "Totasl Calorie" + totalCalories);
            calorieValueTv.setText("" + Util.round(totalCalories, 2));
        }
    }

    /**
     * The boolean extra under the Android Wear key picks Google Fit when true and S Health when
     * false; the status prompt appears only for users with a token and is blanked otherwise.
     */
    public class PopupStatusReceiver extends BroadcastReceiver {
        private boolean status;

        @Override
        public void onReceive(Context context, Intent intent) {
            status = intent.getExtras().getBoolean("Android Wear");

            if (status) {
                calorieIcon.setBackgroundResource(R.drawable.dashboard_calorieburned_google_fit);
            } else {
                calorieIcon.setBackgroundResource(R.drawable.dashboard_calorieburned_s_health);
            }
            TokenHelper helper = new TokenHelper(getActivity());
            if (helper.isTokenAvailable()) {
                if (status) {
                    healthStatusTv.setText(getString(R.string.connect_to_google_fit));
                } else {
                    healthStatusTv.setText(getString(R.string.connect_to_shealth));
                }
            }else {
                healthStatusTv.setText("");
            }

        }
    }

    /**
     * Fetches swing and game limits and reconciles the swing count. If the database holds more
     * swings than the server, say 15 against 12, both numbers are broadcast and 15 is kept; if the
     * server holds more, say 20 against 15, 20 is taken. Counts and limits are then saved on the
     * application and the card text refreshed.
     */
    class SwingLimitTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            Log.v(logTag, "In do in background : URL is " + params[0]);
            // A task cancelled before its request starts returns null without any network call.
            if (!isCancelled()) {
                return fetchUrlContent(params[0]);
            }
            return null;
        }

        protected void onPostExecute(String jsonResponse) {
            Log.i("Received ", " " + jsonResponse);
            // swingFetchTask is cleared only for non-error responses; an error response leaves the
            // handle until onPause cancels it.
            if (!Util.isErrorCode(jsonResponse)) {
                swingFetchTask = null;
                try {
                    JSONObject jsonObject = new JSONObject(jsonResponse);
                    int maxSwingNo = jsonObject.getInt("maxSwings");
                    int gamesPlayed = jsonObject.getInt("gamesPlayed");
                    int maxSwingsAllowed = jsonObject.getInt("maxSwingsAllowed");
                    int maxGamesAllowed = jsonObject.getInt("maxGamesAllowed");
                    int calSwingCount = jsonObject.getInt("calSwingCount");
                    //call method to display to purchase dialog
                    Log.d(logTag, "maxSwingsAllowed " + maxSwingsAllowed);
                    validateEligibilityForSwings(maxSwingsAllowed, maxSwingNo);

                    // Must run before retrieveMaxSwingNO below, so the count comes from the
                    // current handler.
                    if (!swingDataHandler.checkDataBase(app)){
                        app.setUserSwingDataHandler(getActivity());
                        swingDataHandler = app.getUserSwingDataHandler();
                    }
                    //getting max from db and CounterSwing
                    int dbSwing = swingDataHandler.retrieveMaxSwingNO(app.getEmailIdSP());
                    Log.v(logTag," Client Swing No " +dbSwing);
                    if (dbSwing > maxSwingNo) {
                        broadcastMaxSwing(maxSwingNo, dbSwing);
                    } else {
                        dbSwing = maxSwingNo;
                    }
                    // Any nonzero swing count marks swings as available; zero leaves the flag as
                    // it was.
                    if (dbSwing != 0) {
                        hasSwingsLeft = true;
                    }
                    app.saveMaximumAllowedSwingsSP(maxSwingsAllowed);
                    app.saveMaximumAllowedGamesSP(maxGamesAllowed);
                    app.setCounterSwingSP(dbSwing);
                    app.setCounterGameSP(gamesPlayed);
                    app.setCounterServerCalSwingSP(calSwingCount);
                    //showing swings on fabric console
                    Crashlytics.setInt("swings", dbSwing);


                    if (app.getCounterSwingSP() > 0) {
                        Log.d(logTag, " MAXALS 1" + app.getMaxAllowedSwingsFromSP());
                        if (app.getMaxAllowedSwingsFromSP() <= 10) {
                            swingCountTv.setText(getResources().getString(R.string.current_swing,
                                    app.getCounterSwingSP(), app.getMaxAllowedSwingsFromSP()));
                            // Purchases are only checked for accounts whose limit is 10 swings or
                            // fewer.
                            new PurchasedProductsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Util.GET_PURCHASED_PRODUCTS);
                        } else {
                            swingCountTv.setText(getResources().getString(R.string.current_swing_alt,
                                    app.getCounterSwingSP()));
                        }
                    }

                    if (app.getCounterGameSP() > 0) {

                        if (app.getMaxAllowedGamesFromSP() <= 2) {
                            gameTextView.setText(getResources().getString(R.string.game_count,app.getCounterGameSP(), app.getMaxAllowedGamesFromSP()));
                        } else {
                            gameTextView.setText(getResources().getString(R.string.game_count_alt,app.getCounterGameSP()));
                        }
                    }
                    Log.v(logTag, "max Swing " + dbSwing);

                } catch (JSONException jsex) {
                    Log.d(logTag, Log.getStackTraceString(jsex));
                } catch (Exception ex) {
                    Log.d(logTag, Log.getStackTraceString(ex));
                }
            }

        }

        /**
         * Clears the handle so a later loadSwingLimits or onPause sees no running task.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            swingFetchTask = null;
        }
    }
    /**
     * The constructor needs an info array whose first element parses as an integer course id;
     * otherwise Integer.parseInt throws on the main thread inside onClick. The URL carries the
     * source in lowercase, while the model later gets the original casing.
     */
    class CourseFetchTask extends AsyncTask<Void, Void, String> {

        private String courseName, courseurl,source="";
        CourseFetchTask(String[] info){
            source =info[1];
            courseName = info[2];
            // Locale.ENGLISH keeps the id formatted with ASCII digits whatever the device locale.
            courseurl = String.format(Locale.ENGLISH, Util.COURSE_API_URL + "/%d?source=%s", Integer.parseInt(info[0]), source.toLowerCase());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            String progressMsg = String.format(getResources().getString(R.string.fetching_courses_data), courseName);
            Util.showProgressDialog(context, progressMsg);
        }

        @Override
        protected String doInBackground(Void... params) {
            // Uses the ApiSwing request variant with the fragment's context.
            return NetworkRequestCallUtil.executeGetRequestToURLConnectionForApiSwing(courseurl, context);
        }

        @Override
        protected void onPostExecute(String result) {

            // A null or malformed response throws inside the try and only dismisses the dialog; a
            // good one becomes courseData and opens the detail screen with code 1.
            try {
                JSONObject json = new JSONObject(result);
                Gson gson = new Gson();
                courseData = gson.fromJson(json.toString(), CourseDataModel.class);
                courseData.setSource(source);
                Log.v(logTag, "Response Course Data :- " + String.valueOf(courseData));
                Util.dismissProgressDialog();
                openCourseDetailFor(1);
            } catch (Exception ex) {
                Log.v(logTag, "ApiSwing Exception Response", ex);
                Util.dismissProgressDialog();
            }
        }
    }
}
