/*
 * Profile screen that collects name, gender, handedness, height and weight, validates them, and
 * saves the result to a server, to local preferences and to a paired watch. onCreateView binds the
 * views, fills the spinners and applies defaults, then overwrites those defaults from the JSON
 * profile kept in SharedPreferences. Switching the unit spinner flips the form between English and
 * metric, converting any weight and height already entered. The submit button runs the validators,
 * copies the inputs into the shared ProfileModel with metric height and weight, and starts
 * ProfileSaveTask, whose background request writes statusCode for the UI thread to read. On a 200
 * status the profile is written to preferences and the app moves on to club selection or finishes.
 */
package com.pellevel.golf.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.gson.Gson;
import com.pellevel.golf.R;
import com.pellevel.golf.activity.ClubListActivity;
import com.pellevel.golf.activity.GolfApp;
import com.pellevel.golf.application.PellevelApplication;
import com.pellevel.golf.helper.TokenHelper;
import com.pellevel.golf.model.ProfileModel;
import com.pellevel.golf.service.SamsungListenerService;
import com.pellevel.golf.util.NetworkRequestCallUtil;
import com.pellevel.golf.util.SendMessage;
import com.pellevel.golf.util.Util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ProfileSpinnerListener;
import unnamed.ProfileValueSpinnerListener;
import unnamed.ProfileSecondValueSpinnerListener;
import unnamed.ProfileDialogListener;
import unnamed.ProfileLocationTask;

/**
 * Acts as click listener for the gender, hand and submit views. Its state lives in fields shared
 * by the click handler, the spinner listeners built in setupSpinners and the save task's
 * callbacks; only postProfile runs off the UI thread.
 */
public class ProfileFragment extends Fragment implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private final String TAG = ProfileFragment.class.getSimpleName();
    private PellevelApplication app;
    private EditText firstNameET, lastNameET, heightET, cityET, weightET;
    private TextInputLayout firstNameTIL, lastNameTIL, heightTIL, cityTIL, weightTIL;
    private TextView leftArmText, rightArmText, maleText, femaleText, errorMsgText;
    private Spinner unitSpinner, feetSpinner, inchSpinner;
    private LinearLayout feetsLayout;
    private ArrayAdapter<String> unitAdapter, feetAdapter, inchAdapter;
    private FloatingActionButton submitFab;
    /**
     * Boxed flags. On every submit path each one is assigned, by its validator or directly in
     * onClick, before the combined check, so none is still null when that check unboxes it.
     */
    private Boolean firstNameValid, lastNameValid, heightValid, weightValid;
    private String handType, emailId, gender;
    /**
     * Hand codes stored in the profile; loadProfileFromPreferences compares the saved value with
     * RIGHT_HAND_CODE ignoring case.
     */
    private static final String RIGHT_HAND_CODE = "R";
    private static final String LEFT_HAND_CODE = "L";
    /**
     * Position 0 means male for setGender and English units for selectUnit.
     */
    private static final int DEFAULT_SELECTION = 0;
    private boolean isDataLoaded = false, isMetricUnits, isHandSelected, isGenderSelected;

    private ArrayList<String> unitOptions = new ArrayList<String>();
    private boolean isFeetSet = false, isInchSet = false, isWeightConverted = false;
    /**
     * Index 0 of each array is a label rather than a value, so every lookup loop below starts at
     * index 1.
     */
    private String[] feetOptions = {"Feet", "3", "4", "5", "6", "7"};
    private String[] inchOptions = {"Inches", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
    /**
     * Imperial height parts. onClick treats 0 feet as no height entered.
     */
    private int feet =0 , inches =0;
    /**
     * -1 means no handicap was read from preferences, and onClick then leaves the profile's
     * handicap untouched.
     */
    private int handicap = -1;
    private ProfileModel profile;
    /**
     * Kept so onPause can cancel a save still in flight.
     */
    private AsyncTask<String, Void, String> saveTask;
    /**
     * Kept between calls, so computeArmLength returns the previous value when the metric height
     * field is empty.
     */
    private float armLength;
    private int statusCode;
    private Properties errorMessages;
    private GoogleApiClient googleApiClient;
    private GoogleApiClient locationApiClient;
    private static final long UPDATE_INTERVAL_MS = 10000;  //10 sec
    private static final long FASTEST_INTERVAL_MS = 5000;  //5 sec
    private Location lastLocation;
    private LocationRequest locationRequest;

    /**
     * These static accessors take the fragment as an argument and expose its private unit
     * handling, option arrays, height parts, city field and log tag to code outside the class.
     */
    public static void applyUnit(ProfileFragment fragment, int position) {
        fragment.selectUnit(position);
    }

    public static String[] getFeetOptions(ProfileFragment fragment) {
        return fragment.feetOptions;
    }

    public static void applyMeasureSystem(ProfileFragment fragment, int position) {
        fragment.switchMeasureSystem(position);
    }

    public static String[] getInchOptions(ProfileFragment fragment) {
        return fragment.inchOptions;
    }

    /**
     * Stores the chosen feet value, which onClick, computeArmLength and switchMeasureSystem read,
     * and returns it unchanged.
     */
    public static int setFeet(ProfileFragment fragment, int feet) {
        fragment.feet = feet;
        return feet;
    }

    public static int setInches(ProfileFragment fragment, int inches) {
        fragment.inches = inches;
        return inches;
    }

    public static EditText getCityET(ProfileFragment fragment) {
        return fragment.cityET;
    }

    public static String getLogTag(ProfileFragment fragment) {
        return fragment.TAG;
    }

    /**
     * Builds a high-accuracy request asking for updates every 10 seconds and accepting them as
     * often as every 5 seconds; the result is only stored in locationRequest.
     */
    protected void createLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(UPDATE_INTERVAL_MS);
        locationRequest.setFastestInterval(FASTEST_INTERVAL_MS);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    public ProfileFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One model per fragment instance. onClick fills it, and postProfile and
        // saveProfileToPreferences both serialise this same object.
        profile = new ProfileModel();
        // The application object supplies the Google API client used for Android Wear messages
        // and, later, the wear choice, Samsung service and club list.
        app = (PellevelApplication) getActivity().getApplication();
        googleApiClient = app.getmGoogleApiClient();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_create_profile, container, false);
        // Lets the soft keyboard shrink the layout so the lower fields stay reachable; onPause
        // switches this off and onResume turns it back on.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Starts with an empty set so that if loadPropties throws, errorMessages is still non-null
        // when handleStatus looks up a message.
        errorMessages = new Properties();
        try {
            errorMessages = Util.loadPropties(getActivity());
        } catch (IOException e) {
            Log.e(TAG, "Exception", e);
        }

        firstNameET = (EditText) view.findViewById(R.id.cpNameET);
        lastNameET = (EditText) view.findViewById(R.id.cpLastNameET);
        heightET = (EditText) view.findViewById(R.id.cpHeightET);
        cityET = (EditText) view.findViewById(R.id.cpCityET);
        weightET = (EditText) view.findViewById(R.id.weightET);

        firstNameTIL = (TextInputLayout) view.findViewById(R.id.cpNameTIL);
        lastNameTIL = (TextInputLayout) view.findViewById(R.id.cpLastNameTIL);
        heightTIL = (TextInputLayout) view.findViewById(R.id.cpHeightTIL);
        cityTIL = (TextInputLayout) view.findViewById(R.id.cpCityTIL);
        weightTIL = (TextInputLayout) view.findViewById(R.id.weightTIL);

        leftArmText = (TextView) view.findViewById(R.id.leftArmTV);
        rightArmText = (TextView) view.findViewById(R.id.rightArmTV);
        maleText = (TextView) view.findViewById(R.id.maleTV);
        femaleText = (TextView) view.findViewById(R.id.femaleTV);
        errorMsgText = (TextView) view.findViewById(R.id.error_msg);

        unitSpinner = (Spinner) view.findViewById(R.id.displayUnitSpinner);
        feetSpinner = (Spinner) view.findViewById(R.id.feetSpinner);
        inchSpinner = (Spinner) view.findViewById(R.id.inchSpinner);

        feetsLayout = (LinearLayout) view.findViewById(R.id.feetsLayout);

        // Must run before initDefaults, because selectUnit moves the unit spinner, which needs its
        // adapter.
        setupSpinners();

        leftArmText.setOnClickListener(this);
        rightArmText.setOnClickListener(this);
        maleText.setOnClickListener(this);
        femaleText.setOnClickListener(this);
        submitFab = (FloatingActionButton) view.findViewById(R.id.profileFAB);
        submitFab.setOnClickListener(this);
        // Defaults go in first, then loadProfileFromPreferences overrides male, right hand and
        // English units with any saved values.
        initDefaults();
        loadProfileFromPreferences();
        return view;
    }

    /**
     * Unit position 0 is English and position 1 is metric, matching selectUnit and
     * switchMeasureSystem.
     */
    private void setupSpinners() {
        unitOptions.add(getResources().getString(R.string.english));
        unitOptions.add(getResources().getString(R.string.metric));
        unitAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_centered,
                unitOptions);
        unitAdapter.setDropDownViewResource(R.layout.custom_spinner);
        unitSpinner.setAdapter(unitAdapter);
        unitSpinner.setOnItemSelectedListener(new ProfileSpinnerListener(this));

        feetAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_centered,
                feetOptions);
        feetAdapter.setDropDownViewResource(R.layout.custom_spinner);

        feetSpinner.setAdapter(feetAdapter);


        inchAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_centered,
                inchOptions);
        inchAdapter.setDropDownViewResource(R.layout.custom_spinner);

        inchSpinner.setAdapter(inchAdapter);

        // Each listener is handed this fragment so it can reach the fragment's state through the
        // static accessors above.
        feetSpinner.setOnItemSelectedListener(new ProfileValueSpinnerListener(this));
        inchSpinner.setOnItemSelectedListener(new ProfileSecondValueSpinnerListener(this));
    }
    /**
     * Trims the text and requires at least one character, all ASCII letters or spaces; e.g. "Jo
     * Ann" passes, while "O'Neil" and an empty field fail with the same message. The outcome goes
     * into firstNameValid for onClick.
     */
    public void firstNameValidation(EditText editText) {
        if (firstNameET.getText().toString().trim().length() <= 0) {
            firstNameTIL.setErrorEnabled(true);
            firstNameTIL.setError("Enter Alphabets Only.");
            firstNameValid = false;
        } else if (!firstNameET.getText().toString().trim().matches("[a-zA-Z ]+")){
            firstNameTIL.setErrorEnabled(true);
            firstNameTIL.setError("Enter Alphabets Only.");
            firstNameValid = false;
        } else {
            firstNameTIL.setErrorEnabled(false);
            firstNameTIL.setError(null);
            firstNameValid = true;
        }
    }

    /**
     * Same rule as firstNameValidation, applied to the last name and stored in lastNameValid.
     */
    public void lastNameValidation(EditText editText) {

        if (lastNameET.getText().toString().trim().length() <= 0) {
            lastNameTIL.setErrorEnabled(true);
            lastNameTIL.setError("Enter Alphabets Only.");
            lastNameValid = false;
        } else if (!lastNameET.getText().toString().trim().matches("[a-zA-Z ]+")){
            lastNameTIL.setErrorEnabled(true);
            lastNameTIL.setError("Enter Alphabets Only.");
            lastNameValid = false;
        } else {
            lastNameTIL.setErrorEnabled(false);
            lastNameTIL.setError(null);
            lastNameValid = true;
        }
    }

    /**
     * Checks the centimetre field: non-empty, digits only, and between 50 and 200 inclusive; e.g.
     * 178 passes, while 45 and 5.9 fail. The text is not trimmed, so a trailing space fails the
     * digit check. A digit string too long for an int makes parseInt throw NumberFormatException,
     * which onClick catches.
     */
    private void validateHeight(EditText editText) {
        if (heightET.getText().toString().length() <= 0) {
            heightTIL.setEnabled(true);
            heightTIL.setError("Enter Number only.");
            heightValid = false;
        } else if (!heightET.getText().toString().matches("[0-9]+")){
            heightTIL.setEnabled(true);
            heightTIL.setError("Enter Height in CM.");
            heightValid = false;
        } else if (Integer.parseInt(heightET.getText().toString()) < 50 || Integer.parseInt(heightET.getText().toString()) > 200) {
            heightTIL.setEnabled(true);
            heightTIL.setError("Enter correct Height in CM.");
            heightValid = false;
        } else {
            heightTIL.setError(null);
            heightTIL.setErrorEnabled(false);
            heightValid = true;
        }
    }

    /**
     * The allowed range follows the current units: 10 to 200 kg or 22 to 440 lb, roughly the same
     * span because 10 kg is about 22 lb. For example, 150 passes in both systems, but 15 passes
     * only in metric. Overlong digit strings throw here as in validateHeight.
     */
    private void validateWeight(EditText editText) {
        int min, max;
        if (isMetricUnits) {
            min = 10;
            max = 200;
        } else {
            min = 22;
            max = 440;
        }

        if (weightET.getText().toString().length() <= 0) {
            weightTIL.setEnabled(true);
            weightTIL.setError(getActivity().getResources().getString(R.string.enter_number));
            weightValid = false;
        } else if (!weightET.getText().toString().matches("[0-9]+")) {
            weightTIL.setEnabled(true);
            weightTIL.setError(getActivity().getResources().getString(R.string.enter_number));
            weightValid = false;
        } else if (Integer.parseInt(weightET.getText().toString()) < min || Integer.parseInt(weightET.getText().toString()) > max) {
            weightTIL.setEnabled(true);
            weightTIL.setError(getActivity().getResources().getString(R.string.correct_weight));
            weightValid = false;
        } else {
            weightTIL.setError(null);
            weightTIL.setErrorEnabled(false);
            weightValid = true;
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.maleTV:
                setGender(0);
                break;

            case R.id.femaleTV:
                setGender(1);
                break;

            case R.id.leftArmTV:
                setHand(0);
                break;

            case R.id.rightArmTV:
                setHand(1);
                break;

            // All validators run before the combined check, so every invalid field shows its own
            // error at once.
            case R.id.profileFAB:
                firstNameValidation(firstNameET);
                lastNameValidation(lastNameET);
                if (isMetricUnits) {
                    try {
                        validateHeight(heightET);
                    } catch (NumberFormatException ex) {
                        heightValid = false;
                        Log.d(TAG, ex.getMessage());
                    }
                } else {
                    // In English units the spinners decide: 5 ft 0 in passes, while 0 ft fails
                    // whatever the inches.
                    Log.d(TAG, "feet:" + feet + " , " + "inch:" + inches);
                    if ((feet == 0 && inches == 0)) {
                        heightValid = false;
                    } else if ((feet > 0 && inches >= 0)) {
                        heightValid = true;
                    } else {
                        heightValid = false;
                    }
                }
                // Wrapped because validateWeight's parseInt throws on digit strings too long for
                // an int.
                try {
                    validateWeight(weightET);
                } catch (NumberFormatException ex) {
                    weightValid = false;
                    Log.d(TAG, ex.getMessage());
                }
                // After validation, a network connection is needed and then a stored token;
                // without a token the user is sent to GolfApp instead of saving.
                if (firstNameValid && lastNameValid  && heightValid && weightValid) {
                    if (Util.isConnected(getActivity())) {
                        TokenHelper token = new TokenHelper(getActivity());

                        if (token.isTokenAvailable()) {
                            profile.setFirstName(firstNameET.getText().toString());
                            profile.setLastName(lastNameET.getText().toString());
                            profile.setEmailId(emailId);
                            profile.setHandType(handType);
                            // computeArmLength reads the current unit flag and height inputs, so
                            // it must run before the inputs change.
                            profile.setArmLength(computeArmLength());
                            profile.setGender(gender);
                            profile.setisProfileComplete(true);

                            // The server and preferences always receive metric values. In metric
                            // the typed text is stored as is.
                            if(isMetricUnits) {
                                profile.setHeight(heightET.getText().toString());
                                profile.setWeight(weightET.getText().toString());
                            } else {
                                // E.g. 5 ft 10 in gives 70 in, times 2.54 is 177.8, rounded to 178
                                // cm.
                                int heightInches = ((feet * 12) + inches);

                                long heightToCM = Math.round(heightInches * 2.54);
                                profile.setHeight(String.valueOf(heightToCM));

                                // E.g. 176 lb becomes about 79.83 kg and is stored unrounded as a
                                // double string. loadProfileFromPreferences later rounds it to 80.
                                double weightToKgs = Integer.parseInt(weightET.getText().toString()) * 0.453592;    //lbs to kgs
                                profile.setWeight(String.valueOf(weightToKgs));
                            }
                            Log.v(TAG, "weight" + profile.getWeight());
                            Log.v(TAG, "Height" + profile.getHeight());
                            profile.setMetricUnits(isMetricUnits);
                            // The handicap only comes from loaded preferences, and is copied back
                            // so a save keeps it.
                            if (handicap != -1) {
                                profile.setHandicap(handicap);
                            }
                            saveTask = new ProfileSaveTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Util.PROFILE_URL);
                            /*Send Profile data to Wear*/
                            String profileString =profile.getHandType();
                            // Only the hand type goes to the watch, and it is sent right after the
                            // save task starts, whatever the server later answers.
                            sendProfileToWear(profileString);


                        } else {
                            openGolfApp();
                        }
                    } else {
                        // Shown instead of saving when there is no connection; the OK button is
                        // wired to ProfileDialogListener.
                        AlertDialog.Builder dialogue = Util.showErrorDialogue("Data Network Disabled", "Kindly enable data-network or wifi to proceed further", getActivity());
                        dialogue.setPositiveButton(getResources().getString(R.string.dialog_ok), new ProfileDialogListener(this));
                        dialogue.show();
                    }
                } else {
                    if (!heightValid) {
                        errorMsgText.setVisibility(View.VISIBLE);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Picks the transport from the app's wear choice, compared ignoring case. A null choice, null
     * data or any other choice sends nothing.
     */
    private void sendProfileToWear(String profileData) {
        if (app.getWearChoice() != null && profileData != null) {
            if (app.getWearChoice().equalsIgnoreCase("Android Wear")) {
                sendToAndroidWear(profileData);
            } else if (app.getWearChoice().equalsIgnoreCase("Samsung Gear")) {
                sendToSamsungGear(profileData);
            }
        }
    }

    /**
     * Prefixes the data with "Profile", e.g. "R" is sent as "ProfileR". Nothing is sent when the
     * application has no Samsung service object.
     */
    private void sendToSamsungGear(String profileData) {

        SamsungListenerService samsungListenerService = app.getSamsungListenerService();
        if (samsungListenerService != null) {
            samsungListenerService.sendData("Profile".concat(profileData));
        }
    }

    /**
     * Hands the data to a new SendMessage under the "Profile" tag, using the client taken from the
     * application in onCreate.
     */
    private void sendToAndroidWear(String profileData) {
        new SendMessage("Profile", profileData, googleApiClient);
    }

    /**
     * Sending Profile data to server
     */

    private String postProfile(String url) {
        // Runs on the background thread from doInBackground. The whole ProfileModel is serialised,
        // including the handicap and arm length set in onClick.
        Gson gson = new Gson();

        String profileData = gson.toJson(profile);
        Log.v(TAG, "Profile POST req " + profileData);
        HttpURLConnection urlConnection = NetworkRequestCallUtil.createHttpsPutURLConnection(url, getActivity(), profileData, true);
        try {
            // statusCode is a field. It is written here on the background thread and read later in
            // onPostExecute and handleStatus. If getResponseCode throws, statusCode is set to 0.
            statusCode = urlConnection.getResponseCode();
            Log.v(TAG, "Profile POST req " + url);
            Log.v(TAG, "Profile Status Code " + statusCode);
        } catch (IOException e) {
            e.printStackTrace();
            statusCode = 0;
        }

        // Returns whatever NetworkRequestCallUtil reads from the connection for the recorded
        // status; onPostExecute routes that string.
        return NetworkRequestCallUtil.getResponseFromHttpURLConnection(statusCode, urlConnection);
    }

    /**
     * Reached only when the status was not 200. An empty body, or JSON without a "code" key,
     * produces no dialog at all; any exception, such as malformed JSON, shows a generic error
     * dialog instead.
     */
    private void parseResponse(String response) {
        try {
            if (response != null && !response.isEmpty()) {
                JSONObject serverResponse = new JSONObject(response);
                if (serverResponse != null && serverResponse.has("code")) {
                    final String code = serverResponse.getString("code");
                    handleStatus(code);
                }
            }
        } catch (Exception ex) {
           Log.d(TAG, Log.getStackTraceString(ex));
           Util.showErrorDialogue(getString(R.string.error_msg_title), "Unable to save profile. Please try again.", getActivity()).show();
        }
    }
    /**
     * Success is decided by the statusCode field, not by code; code only picks the error text from
     * errorMessages. On success the profile is saved before navigateNext, which finishes the
     * activity.
     */
    private void handleStatus(final String code){
        if (statusCode == 200) {
            Log.i("Profile Fragment", "Status is SuccessFull");
            saveProfileToPreferences();
            navigateNext();
        } else {
            Log.i("Profile", "Status is Faliure");
            AlertDialog.Builder dialog = Util.showErrorDialogue(getString(R.string.error_msg_title), Util.getPropertiesMessage(errorMessages, code, getActivity()), getActivity());
            dialog.show();
        }
    }


    /**
     * Opens the GolfApp activity and finishes the current one
     */
    private void openGolfApp() {
        // Used when no token is available. It starts GolfApp and finishes the current activity, so
        // Back does not return here.
        Intent goGolfApp = new Intent(getActivity(), GolfApp.class);
        goGolfApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(goGolfApp);
        getActivity().finish();
    }

    /**
     * Re-applies the resize mode because onPause switches it off.
     */
    @Override
    public void onResume() {
        super.onResume();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // With cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so a paused
        // screen neither saves to preferences nor navigates. The field is then cleared.
        if (saveTask != null) {
            saveTask.cancel(true);
            saveTask = null;
        }
        // This undoes the ADJUST_RESIZE set in onCreateView and onResume so that other screens are not resized
        // by the keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    /**
     * 0 selects left and any other value selects right. The chosen option is highlighted, the
     * other is greyed, and handType is set to the matching code.
     */
    private void setHand(int handId) {
        if (handId == 0) {
            leftArmText.setTextColor(ContextCompat.getColor(getActivity(), R.color.primaryColor));
            leftArmText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_left_hand, 0, 0, 0);

            rightArmText.setTextColor(ContextCompat.getColor(getActivity(), R.color.disabled_text_color));
            rightArmText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_right_hand_disable, 0, 0, 0);
            handType = ProfileFragment.LEFT_HAND_CODE;
        } else {
            rightArmText.setTextColor(ContextCompat.getColor(getActivity(), R.color.primaryColor));
            rightArmText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_right_hand, 0, 0, 0);

            leftArmText.setTextColor(ContextCompat.getColor(getActivity(), R.color.disabled_text_color));
            leftArmText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_left_hand_disable, 0, 0, 0);
            handType = ProfileFragment.RIGHT_HAND_CODE;
        }
        isHandSelected=true;
    }

    /**
     * 0 selects male ("M") and any other value selects female ("F"), with the same highlight and
     * grey swap as setHand.
     */
    private void setGender(int genderId) {
        if (genderId == 0) {
            maleText.setTextColor(ContextCompat.getColor(getActivity(), R.color.primaryColor));
            maleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_male, 0, 0, 0);

            femaleText.setTextColor(ContextCompat.getColor(getActivity(), R.color.disabled_text_color));
            femaleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_female_disable, 0, 0, 0);

            gender = "M";
        } else {
            femaleText.setTextColor(ContextCompat.getColor(getActivity(), R.color.primaryColor));
            femaleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_female, 0, 0, 0);

            maleText.setTextColor(ContextCompat.getColor(getActivity(), R.color.disabled_text_color));
            maleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_male_disable, 0, 0, 0);

            gender = "F";
        }
        isGenderSelected = true;
    }

    /**
     * Position 1 means metric and any other position means English. The spinner is moved too, so
     * the display matches when this is called from code rather than by the user.
     */
    private void selectUnit(int position) {
        if (position == 1) {
            unitSpinner.setSelection(position);
            isMetricUnits = true;
        } else {
            unitSpinner.setSelection(position);
            isMetricUnits = false;
        }
    }

    /**
     * Position 0 shows the feet and inch spinners with a pound hint; position 1 shows the
     * centimetre field with a kilogram hint. Any other position does nothing.
     */
    private void switchMeasureSystem(int pos) {

        switch (pos) {
            case 0:
                weightTIL.setHint(getActivity().getResources().getString(R.string.hint_weight_pounds));
                feetsLayout.setVisibility(View.VISIBLE);
                heightTIL.setVisibility(View.GONE);

                // E.g. 80 kg times 2.20462 is about 176.37 lb, and the int cast keeps 176.
                // isWeightConverted is set so that a later switch back converts again.
                if (weightET.getText().toString().length() > 0) {
                    isWeightConverted = true;
                    float kgs = Float.parseFloat(weightET.getText().toString());
                    float pounds = kgs * 2.20462f;
                    int wei = (int)Util.round(pounds, 2);
                    weightET.setText(""+wei);
                }

                if (heightET.getText().length() > 0) {
                    int height;
                    try {
                        height = Integer.parseInt(heightET.getText().toString());
                    } catch (NumberFormatException ex) {
                        // This break leaves the whole switch, so an unparsable height skips the
                        // spinner update, although the weight above has already been converted.
                        break;
                    }

                    double feetInches = height / 2.54;      //inches
                    double feets = feetInches / 12.0;       //feet
                    // Split centimetres into feet and inches, e.g. 178 cm / 2.54 = 70.08 in, which
                    // is 5.84 ft, giving feet 5 and 10.08 in, rounded to 10. Rounding up to 12
                    // carries into the next foot with 0 inches.
                    double inches = feetInches - (((int) feets) * 12);  //remaining inches
                    if (Math.round(inches) == 12) {
                        feets = Math.floor(feets) + 1;
                        inches = 0;
                    }

                    // E.g. 178 cm floors to 5 ft, which is index 3. Heights under 3 ft or of 8 ft
                    // and above match no entry, so the spinner keeps its selection.
                    for (int val = 1; val < feetOptions.length; val++) {
                        if (Math.floor(feets) == Double.parseDouble(feetOptions[val])) {
                            feetSpinner.setSelection(val);
                        }
                    }

                    // With the rounded 10 inches from the example above, the match is "10" at
                    // index 11.
                    for (int val = 1; val < inchOptions.length; val++) {
                        if (Math.round(inches) == Double.parseDouble(inchOptions[val])) {
                            inchSpinner.setSelection(val);
                        }
                    }
                }
                break;

            case 1:
                weightTIL.setHint(getActivity().getResources().getString(R.string.hint_weight));
                feetsLayout.setVisibility(View.GONE);
                heightTIL.setVisibility(View.VISIBLE);

                if (weightET.getText().toString().length() > 0) {
                    // Converts back only after an earlier switch to pounds, then clears the flag;
                    // e.g. 176 lb gives 79.83 kg, shown as 80.
                    if (isWeightConverted) {
                        double pounds = Integer.parseInt(weightET.getText().toString());
                        double kgs = pounds * 0.453592;
                        weightET.setText("" + Math.round(kgs));
                        isWeightConverted=false;
                    }
                }

                // E.g. 6 ft 0 in is 72 in, times 2.54 is 182.88, shown as 183. With 0 feet the
                // centimetre field is left as it was.
                if ((feet > 0) && (inches >= 0)) {
                    int h = (feet * 12) + inches;
                    long heightInCM = Math.round(h * 2.54);
                    heightET.setText(String.valueOf(heightInCM));
                }
                break;
        }
    }

    /**
     * Male, right hand and English units: the starting state that saved preferences may override.
     */
    private void initDefaults() {
        setGender(DEFAULT_SELECTION);
        setHand(1);
        selectUnit(DEFAULT_SELECTION);
    }

    /**
     * Opens the "Profile" preferences in private mode (0) and keeps them in the static
     * Util.settings. Names and email are always restored; the rest only when isProfileComplete is
     * true. A missing key throws JSONException, which is caught, so fields restored before it stay
     * filled.
     */
    private void loadProfileFromPreferences() {
        double height = 0;
        Util.settings = getActivity().getApplicationContext().getSharedPreferences("Profile", 0);
        if (Util.settings != null) {
            if (Util.settings.contains("Profile_data")) {
                String string = Util.settings.getString("Profile_data", null);
                if (string != null) {
                    Log.v(TAG, string);
                    JSONObject profileJSONOjbect = Util.readAndParseJSON(string);
                    try {
                        firstNameET.setText(profileJSONOjbect.getString("firstName"));
                        lastNameET.setText(profileJSONOjbect.getString("lastName"));
                        emailId = profileJSONOjbect.getString("emailId");
                        if (profileJSONOjbect.getBoolean("isProfileComplete")) {
                            // The fraction is dropped before splitting. E.g. 182 cm is 71.65 in,
                            // or 5.97 ft, leaving 11.65 in, which rounds to 12 and carries over to
                            // 6 ft 0 in.
                            height = Double.parseDouble(profileJSONOjbect.getString("height"));
                            if (height != 0) {
                                height = (int) height;
                                double feetInches = height / 2.54;      //inches
                                double feets = feetInches / 12.0;       //feet
                                double inches = feetInches - (((int) feets) * 12);  //remaining inches
                                if (Math.round(inches) == 12) {
                                    feets = Math.floor(feets) + 1;
                                    inches = 0;
                                }

                                // Both the spinners and the centimetre field are filled, so the
                                // height shows whichever unit ends up selected.
                                for (int val = 1; val < feetOptions.length; val++) {
                                    if (Math.floor(feets) == Double.parseDouble(feetOptions[val])) {
                                        feetSpinner.setSelection(val);
                                    }
                                }

                                for (int val = 1; val < inchOptions.length; val++) {
                                    if (Math.round(inches) == Double.parseDouble(inchOptions[val])) {
                                        inchSpinner.setSelection(val);
                                    }
                                }
                                heightET.setText(String.valueOf((int) height));
                                heightET.setSelection(heightET.getText().length());
                                Log.v(TAG, "height : " + (int) height);
                                heightValid = true;
                            }

                            if (profileJSONOjbect.has("weight")) {
                                double weightKgs = Double.parseDouble(profileJSONOjbect.getString("weight"));
                                // Skips a stored weight whose int part is -50 or that is exactly
                                // 0. Otherwise the weight is rounded, e.g. 79.832192 shows as 80.
                                if (((int) weightKgs != -50) && weightKgs != 0.0) {
                                    long weight = Math.round(weightKgs);
                                    weightET.setText(String.valueOf(weight));
                                    weightValid = true;
                                }
                            }

                            if (profileJSONOjbect.has("handicap")) {
                                handicap = profileJSONOjbect.getInt("handicap");
                            }
                            weightET.setSelection(weightET.getText().length());
                            Log.v(TAG, "weight : " + (int) height);
                            // Any code other than "R", ignoring case, restores left-handed.
                            if (profileJSONOjbect.getString("handType").equalsIgnoreCase(RIGHT_HAND_CODE)) {
                                setHand(1);
                            } else {
                                setHand(0);
                            }
                            isHandSelected = true;
                            String data = profileJSONOjbect.getString("gender");
                            Log.v(TAG, "gender : " + data);
                            if (data.equalsIgnoreCase("M")) {
                                setGender(0);
                            } else {
                                setGender(1);
                            }
                            isGenderSelected = true;

                            // Without the key, the flag becomes English and the spinner stays on
                            // the English position set by initDefaults.
                            if (profileJSONOjbect.has("metricUnits")) {
                                if (profileJSONOjbect.getBoolean("metricUnits")) {
                                    selectUnit(1);
                                } else {
                                    selectUnit(0);
                                }
                            } else {
                                isMetricUnits = false;
                            }
                        }
                    } catch (JSONException jsonexception) {
                        Log.d(TAG, Log.getStackTraceString(jsonexception));
                    }
                }
            } else {
                Log.v(TAG, "profile data is null");
            }
        } else {
            Log.v(TAG, "Oncreate cookie is null");
        }
    }

    /**
     * Serialises the same profile object that was sent to the server, under the Profile_data key
     * that loadProfileFromPreferences reads. The email is passed to the application only when both
     * name and email are non-null.
     */
    private void saveProfileToPreferences() {
        SharedPreferences.Editor edit = Util.createSharedPreference(getActivity(), "Profile");
        Gson gson = new Gson();
        Log.v(TAG, "ProfileDataStoreIn Preference : >>> ");
        String json = gson.toJson(profile);
        Log.v(TAG, "show Json : 3>>> " + json);
        edit.putString("Profile_data", json);
        String fName = profile.getFirstName();
        String emlId = profile.getEmailId();
        if (fName != null && emlId != null) {
            edit.putString("Profile_data", json);
            app.setEmailIdSP(emlId);
        }
        // commit writes synchronously, so the data is stored before navigateNext finishes the
        // activity.
        edit.commit();
    }


    /**
     * If the application already holds a club list the activity just finishes; otherwise
     * ClubListActivity opens with clubSelection set to true first.
     */
    private void navigateNext() {
        if (app.getClubList() != null) {
            getActivity().finish();
        } else {
            Intent i = new Intent(getActivity(), ClubListActivity.class);
            i.putExtra("clubSelection", true);
            startActivity(i);
            getActivity().finish();
        }
    }

    /**
     * Arm length is height in cm times 0.34375, rounded to one decimal; e.g. 178 gives 61.1875,
     * then 611.875 rounds to 612, which is 61.2. English heights are first turned into rounded
     * centimetres, so both unit systems give the same answer for the same cm value.
     */
    private String computeArmLength() {
        if (isMetricUnits) {
            if (heightET.getText().length() != 0) {
                armLength = (Float.parseFloat(heightET.getText().toString())) * 0.34375f;
            }
        } else {
            int totalInches = ((feet * 12) + inches);
            String heightToInches = String.valueOf(Math.round(totalInches * 2.54));
            armLength = (Float.parseFloat(heightToInches)) * 0.34375f;
        }
        armLength = Math.round(armLength * 10.0f)/10.0f;  //round value to 1 decimal.
        return String.valueOf(armLength);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reports this screen to the analytics tracker under the class's simple name.
        Util.sendGoogleAnalyticsTrackerInfo(getActivity(), TAG);    //Google Analytics Tracker
    }

    public void getAddress(double lat, double lon)
    {
        // Runs ProfileLocationTask on a new thread with this fragment and the coordinates, and
        // returns at once without waiting.
        Thread thread = new Thread(new ProfileLocationTask(this, lat, lon));
        thread.start();
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop fired ..............");
        // Disconnects the location client when one exists, so it does not stay connected while the
        // fragment is stopped.
        if (locationApiClient != null) {
            locationApiClient.disconnect();
        }
    }

    /**
     * An inner (non-static) class, so its callbacks read and write the fragment's fields,
     * including statusCode, directly.
     */
    class ProfileSaveTask extends AsyncTask<String, Void, String> {

        private ProfileSaveTask() {
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog opened here is closed in either onCancelled or onPostExecute.
            Util.showProgressDialog(getActivity(), getResources().getString(R.string.profile_progress));
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            Log.i("Profile Fragment", "doInBackground");
            // onClick passes Util.PROFILE_URL as the only argument.
            return postProfile(urls[0]);
        }


        @Override
        protected void onCancelled() {
            Util.dismissProgressDialog();
        }

        @Override
        protected void onPostExecute(String result) {
            Util.dismissProgressDialog();
            // When Util.isErrorCode flags the result, nothing follows the dismissal. A 200 status
            // saves and navigates without reading the body; any other status goes through
            // parseResponse for a server error code.
            if (!Util.isErrorCode(result)) {
                if (statusCode == 200) {
                    handleStatus("");
                } else {
                    parseResponse(result);
                }
            }
        }
    }
}
