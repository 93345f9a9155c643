/*
 * Runs the login screen. Users can sign in with email and password, or with a Google or Facebook
 * token that is posted to the login URL as a social login. Each path ends in the same chain: the
 * HTTP status and any "code" from the login reply are parsed, the bearer header is saved, and the
 * profile is checked. That check then leads to club and preference downloads and one of three
 * screens. Tasks share fragment fields rather than passing values: responseCode, loginCode,
 * loginProvider, socialModel, accountName, sessionByAccount and refreshToken. handleLoginResponse
 * must therefore run before handleLoginResult, because the second reads what the first and the
 * POST wrote.
 */
package com.pellevel.golf.fragment;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.PersonBuffer;
import com.google.gson.Gson;
import com.pellevel.golf.R;
import com.pellevel.golf.activity.ClubListActivity;
import com.pellevel.golf.activity.DashboardActivity;
import com.pellevel.golf.activity.GolfApp;
import com.pellevel.golf.activity.PelleVelWebViewActivity;
import com.pellevel.golf.application.PellevelApplication;
import com.pellevel.golf.database.UserSwingDataHandler;
import com.pellevel.golf.helper.TokenHelper;
import com.pellevel.golf.model.ClubModel;
import com.pellevel.golf.model.PreferenceModel;
import com.pellevel.golf.model.ProfileModel;
import com.pellevel.golf.model.RegisterModel;
import com.pellevel.golf.model.SocialModel;
import com.pellevel.golf.util.NetworkRequestCallUtil;
import com.pellevel.golf.util.Util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LoginClickListener;
import unnamed.LoginFacebookCallback;
import unnamed.LoginLogoutCallback;
import unnamed.LoginNoOpDialogListener;
import unnamed.LoginNoOpDialogListener2;
import unnamed.LoginNoOpDialogListener3;
import unnamed.LoginNoOpDialogListener4;
import unnamed.LoginNoOpDialogListener5;

public class Login extends Fragment implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ResultCallback<People.LoadPeopleResult> {

    private static final String PERMISSION_PUBLIC_PROFILE = "public_profile";
    private static final String PERMISSION_EMAIL = "email";
    /**
     * Key under which saveAccountName writes the chosen Google account into the IDP_PREFS file.
     */
    private static final String ACCOUNT_NAME_KEY = "Account Name";

    /**
     * Provider values used across the fragment: 0 is email or unknown, 1 is Google (set by the
     * Google button and returned by currentProvider), 2 is Facebook (checked by onActivityResult,
     * handleLoginResponse and handleLoginResult).
     */
    private static final int PROVIDER_NONE = 0;
    /**
     * HTTP status of the latest login POST. It is written on a background thread by
     * postLoginCredentials or postSocialLogin and read afterwards on the main thread by
     * handleLoginResponse and handleLoginResult.
     */
    private int responseCode;
    /**
     * Recreated on every saveClubs call; saveClubArray appends the names of clubs flagged as
     * selected.
     */
    private JSONArray selectedClubs;
    /**
     * Set from "isProfileComplete" in the profile reply; if the key is missing, the previous value
     * stays.
     */
    private boolean profileComplete;
    private RegisterModel registerModel;
    /**
     * loginCode holds the "code" field of a login reply. A later reply without that key does not
     * clear it, so it can carry over between attempts.
     */
    private String idToken,oAuthToken, loginCode;
    private Properties properties;
    private UserSwingDataHandler swingDataHandler;
    /**
     * Per-account session state taken from server replies. TRUE means the server accepted the
     * account, FALSE means it asked for a fresh one-time auth, and no entry means no social login
     * has been answered yet. onClickSignIn, onConnected and onConnectionFailed branch on it.
     */
    private HashMap<String,Boolean> sessionByAccount;
    private String TAG = Login.class.getSimpleName();

    //All Views
    private View rootView;
    private Context context;
    private EditText emailField;
    private EditText passwordField;
    private Button googleSignInButton;
    private Button facebookSignInButton;
    private TextView eulaView, forgotPasswordView, signupView;
    private TextInputLayout emailLayout, passwordLayout;
    private FloatingActionButton loginFab;
    private int loginProvider = PROVIDER_NONE;

    //Validation
    private Boolean emailValid;
    private Boolean passwordValid;

    //Tasks
    private AsyncTask<String, Void, String> loginTask;
    private AsyncTask<String, Void, String> idTokenTask;
    private AsyncTask<String, Void, String> oneTimeAuthTask;
    private AsyncTask<String, Void, String> calorieTask;
    private SocialLoginTask socialLoginTask;
    private AsyncTask<String, Void, String> validateProfileTask;
    private AsyncTask<String, Void, String> clubsTask;
    private AsyncTask<String, Void, String> preferencesTask;

    private String accountName;
    private ArrayList<ClubModel> clubs;
    private SocialModel socialModel;
    //Facebook
    private CallbackManager callbackManager;

    /**
     * Set true by a Facebook 200 reply, by handleLoginCode's non-relogin branch, and before a
     * Google one-time-auth social post. SocialLoginTask continues to the profile fetch only when
     * it is true.
     */
    private boolean loginSucceeded = false;
    private PellevelApplication app;
    //Google
    private final int RC_ACCOUNT_PICKER = 529542,
            RC_RECOVER_AUTH = 42303,
            RC_RESOLVE_CONNECTION = 391033,
            NOT_SET = -1;
    private GoogleApiClient googleClient;
    private boolean pendingSignIn = false;
    /**
     * Holds the server code that handleLoginCode accepted. While it is non-null, fetchIdToken and
     * onConnected start no further token fetch.
     */
    private String refreshToken;
    /**
     * The first failed ConnectionResult kept while the account has an accepted session. The Google
     * button later launches its resolution, and the RC_RESOLVE_CONNECTION result clears it.
     */
    private ConnectionResult resolutionResult;
    /**
     * Set at the start of OneTimeAuthTask's background work and never reset, so callers that check
     * it start at most one one-time auth per fragment instance.
     */
    private boolean oneTimeAuthStarted = false;

    /**
     * These static accessors let the listener and callback classes outside this fragment read and
     * write its private state and call its private methods. Each setter returns the value it
     * stored.
     */
    public static int setLoginProvider(Login login, int provider) {
        login.loginProvider = provider;
        return provider;
    }

    public static SocialLoginTask setSocialLoginTask(Login login, SocialLoginTask task) {
        login.socialLoginTask = task;
        return task;
    }

    public static SocialModel setSocialModel(Login login, SocialModel model) {
        login.socialModel = model;
        return model;
    }

    public static void startFacebookLogin(Login login) {
        login.loginWithFacebook();
    }

    public static void showFacebookErrorDialog(Login login, String message) {
        login.showErrorDialog(message);
    }

    public static String getLogTag(Login login) {
        return login.TAG;
    }

    public static SocialModel getSocialModel(Login login) {
        return login.socialModel;
    }

    public static SocialLoginTask getSocialLoginTask(Login login) {
        return login.socialLoginTask;
    }

    /*
    * On fragment creation we connect to Google play services.
    */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the provider both in memory and in IDP_PREFS, so a provider stored by an earlier
        // session does not carry over to this screen.
        loginProvider = PROVIDER_NONE;
        saveProvider(PROVIDER_NONE);

        app = (PellevelApplication)getActivity().getApplication();
        swingDataHandler = app.getUserSwingDataHandler();

        // A null account name here makes the Google button open the account picker instead of
        // fetching a token directly.
        SharedPreferences profileSP = getActivity().getSharedPreferences("IDP_PREFS",
                Context.MODE_PRIVATE);
        accountName = profileSP.getString(ACCOUNT_NAME_KEY,null);
        // context must be set before buildGoogleClient, because the builder is constructed from
        // it.
        context = getActivity();

        // The map must exist before connect(), because the connection callbacks it triggers read
        // sessionByAccount.
        buildGoogleClient();
        // hashmap to track sessions created for specific accounts
        sessionByAccount = new HashMap<String,Boolean>();

        //Try to silently connect
        googleClient.connect();
    }

    /*
    * Creates the google client for Google+ & sets the account
    */
    private void buildGoogleClient(){
        // This fragment registers as both the connection and the failure listener, so every
        // connect() ends in onConnected or onConnectionFailed.
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context,this,this);
        builder.addApi(Plus.API);
        builder.addScope(Plus.SCOPE_PLUS_LOGIN);
        // Without a stored account name, Play services chooses the account itself; onConnected
        // then saves the name it picked.
        if(accountName != null){
            builder.setAccountName(accountName);
        }
        googleClient = builder.build();
    }

    /*
        * On fragment start we connect to google play services.
        */
    @Override
    public void onStart(){
        super.onStart();
        Log.i(TAG, "Onstart");
        // Connects again on every start, so returning from the account picker or a resolution
        // screen reconnects the client.
        googleClient.connect();
    }

    /*
    * On fragment stop we disconnect from google play services.
    */
    @Override
    public void onStop(){
        Log.i(TAG, "Onstop");
        // Only a connected client is disconnected; one still connecting is left as it is.
        if(googleClient.isConnected()){
            googleClient.disconnect();
        }
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Initializes the Facebook SDK with the application context before the Facebook button
        // gets its listener below.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        View v = inflater.inflate(R.layout.fragment_login, container, false);
        rootView = v.findViewById(R.id.rootCoordinatorDashboard);
        // Starts with an empty Properties so the field is never null if loading fails;
        // handleLoginResult uses it to look up 401 messages.
        properties = new Properties();
        try {
            properties = Util.loadPropties(getActivity());
        } catch (IOException e) {
            Log.e(TAG,"Exception",e);
        }

        // Keeps the layout from being resized or panned when the soft keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        passwordField = (EditText) v.findViewById(R.id.passwordET);
        emailField = (EditText) v.findViewById(R.id.emailET);
        emailLayout = (TextInputLayout)v.findViewById(R.id.emailTIL);
        passwordLayout = (TextInputLayout)v.findViewById(R.id.passwordTIL);
        // The watchers only re-run validation while an error is already showing, so a field is not
        // flagged as the user first types.
        emailField.addTextChangedListener(new ValidationWatcher(emailField));
        passwordField.addTextChangedListener(new ValidationWatcher(passwordField));
        eulaView = (TextView) v.findViewById(R.id.eulaTV);
        eulaView.setOnClickListener(this);

        forgotPasswordView = (TextView) v.findViewById(R.id.forgotPwdTV);
        signupView = (TextView) v.findViewById(R.id.signupTV);
        loginFab = (FloatingActionButton)v.findViewById(R.id.loginFAB);
        googleSignInButton = (Button) v.findViewById(R.id.googleSignin);
        facebookSignInButton = (Button) v.findViewById(R.id.fbSignin);
        // Facebook goes through LoginClickListener rather than onClick; the other buttons get this
        // fragment as listener in onActivityCreated, after the views exist.
        facebookSignInButton.setOnClickListener(new LoginClickListener(this));

        return v;
    }

    /**registers the Login callback with the facebook SDK**/
    private void loginWithFacebook() {
        LoginManager loginManager = LoginManager.getInstance();
        // Login starts before the callback is registered. The result only arrives later through
        // onActivityResult, which forwards it to callbackManager when loginProvider is 2.
        loginManager.logInWithReadPermissions(this, Arrays.asList(PERMISSION_PUBLIC_PROFILE, PERMISSION_EMAIL));
        callbackManager = CallbackManager.Factory.create();
        loginManager.registerCallback(callbackManager, new LoginFacebookCallback(this));
    }


    /**
     * Shows a progress dialog, then sends a Graph DELETE on the current user's permissions edge.
     * LoginLogoutCallback receives socialUserId. With no current access token, no dialog is shown
     * and no request is sent.
     */
    public void graphRevokeUserStatusPermission(final String socialUserId) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            Util.showProgressDialog(context, "Loading...");
            GraphRequest revokeRequest = GraphRequest.newGraphPathRequest(
                    accessToken,
                    "/" + accessToken.getUserId() + "/permissions/",
                    new LoginLogoutCallback(this, socialUserId));
            revokeRequest.setHttpMethod(HttpMethod.DELETE);
            revokeRequest.executeAsync();
        }
    }

    private void showErrorDialog(String message) {

        // The dialog title always comes from fb_dialog_head; the OK button uses a listener from
        // outside this class.
        AlertDialog.Builder alertDialog = Util.showErrorDialogue(getResources().getString(R.string.fb_dialog_head), message, context);
        alertDialog.setPositiveButton("OK", new LoginNoOpDialogListener(this));
        alertDialog.show();
    }


    /**
     * Does nothing unless the stored result carries a resolution. If launching the resolution
     * intent fails, the client simply tries to connect again.
     */
    private void resolveConnectionFailure() {
        if(resolutionResult.hasResolution()){
            try {
                getActivity().startIntentSenderForResult(resolutionResult.getResolution().getIntentSender(),
                        0,null,0,0,0);
            }catch (IntentSender.SendIntentException e){
                googleClient.connect();
            }
        }
    }

    public void saveProvider(int provider){
        // commit() writes the value synchronously, so it is on disk before the method returns.
        storeProviderInPrefs("Social Provider",provider );
        Log.v("SocialIntegration", "LoginF: Saving provider " + provider);
    }

    private void storeProviderInPrefs(String name, int provider){
        SharedPreferences preferences = getActivity().getSharedPreferences("IDP_PREFS",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(name,provider);
        editor.commit();
    }

    /*
    * Validates the password entered
    */
    public void passwordValidation(EditText editText){
        // Reads passwordField directly; the argument is not used. An empty password fails, and
        // otherwise every character must be a letter, a digit or one of @ ! # $. So "golf123#"
        // passes and "golf 123" fails on the space. Both failures show the same message.
        if(passwordField.getText().toString().length()<= 0){
            passwordLayout.setErrorEnabled(true);
            passwordLayout.setError("Enter Alphabets and Number Only.");
            passwordValid = false;
        }
        else if (passwordField.getText().toString().matches("[a-zA-Z0-9@!#$]+") == false) {
            passwordLayout.setErrorEnabled(true);
            passwordLayout.setError("Enter Alphabets and Number Only.");
            passwordValid = false;
        } else {
            passwordLayout.setError(null);
            passwordLayout.setErrorEnabled(false);
            passwordValid = true;
        }
    }

    /*
     * Validates the email entered
     */
    public void emailValidation(EditText editText){
        // Like passwordValidation, this reads emailField and ignores its argument. An empty field
        // fails the pattern check below, so it also gets "Invalid Email Address".
        if((emailField.getText().toString()) == null){
            emailLayout.setErrorEnabled(true);
            emailLayout.setError("Invalid Email Address");
            emailValid = false;
        }
        else if(isValidEmail(emailField.getText().toString()) == false){
            emailLayout.setErrorEnabled(true);
            emailLayout.setError("Invalid Email Address");
            emailValid = false;
        }
        else{
            emailLayout.setError(null);
            emailLayout.setErrorEnabled(false);
            emailValid = true;
        }
    }


    boolean isValidEmail(CharSequence target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    //Custom Listener for Forgot Password, Signup, Eula, Google sign in and login
    @Override
    public void onClick(View view) {

        Intent i = null;
        ForgotPassword fp = null;
        SignUp signUp = null;
        FragmentManager fragmentManager;
        FragmentTransaction fragmentTransaction;
        int id = view.getId();

        // One listener handles every view wired in onActivityCreated and the EULA view; the view
        // id chooses the action.
        switch (id) {

            case R.id.forgotPwdTV:
                fp = new ForgotPassword();
                fragmentManager = getFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                // Replacing the fragment in golfAppLayout and adding it to the back stack lets
                // Back return to this login screen.
                fragmentTransaction.replace(R.id.golfAppLayout, fp).addToBackStack("transaction");
                fragmentTransaction.commit();
                break;

            case R.id.signupTV:
                signUp = new SignUp();
                fragmentManager = getFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.golfAppLayout, signUp).addToBackStack("transaction2");
                fragmentTransaction.commit();
                break;

            case R.id.eulaTV :
                // Opens the EULA in the app's web view activity; the page address goes in the
                // "webViewURL" extra.
                i = new Intent(getActivity(), PelleVelWebViewActivity.class);
                i.putExtra("webViewURL","https://golf.pellevel.in/PellevelGolf/resources/eula.html");
                startActivity(i);
                break;

            case R.id.googleSignin:
                // The provider is set before sign-in starts, so later Answers events are labelled
                // "Google+".
                loginProvider = 1;
                onClickSignIn(view);
                break;

            case R.id.loginFAB:
                // Both validators always run, so errors appear on both fields at once and both
                // Boolean flags are non-null before they are unboxed.
                emailValidation(emailField);
                passwordValidation(passwordField);
                if(emailValid && passwordValid) {
                    registerModel = new RegisterModel();
                    registerModel.setEmailId(emailField.getText().toString());
                    registerModel.setPassword(passwordField.getText().toString());
                    Log.i(TAG, " LoginButton Pressed ");

                    //First ensure Network connectivity and then fire the Login request
                    if (Util.isConnected(getActivity())) {
                        Log.i("LoginFragment", " URL " + Util.LOGIN_JWT_URL);
                        // On the thread pool executor the login POST does not queue behind other
                        // AsyncTasks that use the default serial executor.
                        loginTask = new LoginPostTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Util.LOGIN_JWT_URL);
                    } else {
                        AlertDialog.Builder alertDialog = Util.showErrorDialogue("Data Network Disabled","Kindly enable data-network or wifi to proceed further",context);
                        alertDialog.setPositiveButton("Ok", new LoginNoOpDialogListener2(this));
                        alertDialog.show();
                    }
                }
                break;
        }
    }

    /*
    * Starts the account picker for the user to specify which account to authenticate against.
    */
    public void onClickSignIn(View view) {
        // There are three paths. With no account, the picker opens and its result comes back as
        // RC_ACCOUNT_PICKER. An account with no session entry fetches an ID token at once. An
        // account that already has an entry only retries a stored connection resolution, and if
        // none is stored the tap does nothing.
        if (accountName == null) {
            // Show a dialog allowing the user to pick which account they want
            // to use
            Intent picker = AccountPicker.newChooseAccountIntent(null, null,
                    new String[] { "com.google" }, false, null, null, null,
                    null);
            startActivityForResult(picker, RC_ACCOUNT_PICKER);
        } else {
            if (!sessionByAccount.containsKey(accountName)) {
                //Login straight away
                fetchIdToken();
            } else {
                //Attempt to resolve any errors
                if (resolutionResult != null) {
                    try {
                        resolutionResult.startResolutionForResult(getActivity(),RC_RESOLVE_CONNECTION);
                    } catch (IntentSender.SendIntentException e) {
                        // A resolution that cannot be launched is dropped, so a later connection
                        // failure can store a fresh one.
                        resolutionResult = null;
                        googleClient.connect();
                    }
                }
            }
        }
    }

    /*
    * Once connected to Google Play, the account name is stored and the server login is started.
    */
    @Override
    public void onConnected(Bundle arg0) {
        Log.v(TAG,"onConnected");
        if(accountName == null) {
            // An account chosen silently by Play services is saved here, so later token tasks have
            // a name to pass.
            saveAccountName(Plus.AccountApi.getAccountName(googleClient));
        }
        if(refreshToken == null) {
            // The == test works only because map values come from autoboxing (put with false or
            // true), which yields the Boolean.FALSE and Boolean.TRUE constants. An entry of FALSE
            // means the server asked for a one-time auth; any other state tries an ID-token login.
            if(sessionByAccount.containsKey(accountName) && sessionByAccount.get(accountName) == Boolean.FALSE) {
                if(!oneTimeAuthStarted) {
                    startOneTimeAuth();
                }
            } else {
                fetchIdToken();
            }
        } else {
            Log.d(TAG,"Signed In with server session.");
        }
    }

    private void startOneTimeAuth(){
        // Each call needs a new task object, because an AsyncTask can be executed only once.
        oneTimeAuthTask = new OneTimeAuthTask();
        oneTimeAuthTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,accountName);
    }


    /* When the connection to google play is suspended we attempt to reconnect. */
    @Override
    public void onConnectionSuspended(int cause) {
        googleClient.connect();
    }

    /*
    * When connecting to Google Play fails, we keep the result so the user can resolve the error.
    */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.v(TAG,"onConnectionFailed");
        Log.i(TAG, "onConnectionFailed: ConnectionResult.getErrorCode() = "
                + result.getErrorCode());

        // If the server already asked this account to re-authenticate, the one-time auth runs even
        // though the client failed to connect, because it only needs the account name.
        if (accountName != null && sessionByAccount.containsKey(accountName) && sessionByAccount.get(accountName) == Boolean.FALSE) {
            if (!oneTimeAuthStarted) {
                startOneTimeAuth();
            }
            return;
        }

        // Only the first failure is kept while a session exists; the Google button then uses it
        // through onClickSignIn. Failures for accounts with no session entry are only logged.
        if (accountName != null && sessionByAccount.containsKey(accountName) && sessionByAccount.get(accountName) == Boolean.TRUE ) {
            if (resolutionResult == null){
                resolutionResult = result;
            }
        }
    }

    @Override
    public void onResult(People.LoadPeopleResult peopleData) {
        Log.i(TAG,"onResult :");
        if (peopleData.getStatus().getStatusCode() == CommonStatusCodes.SUCCESS) {
            PersonBuffer personBuffer = peopleData.getPersonBuffer();
            try {
                int count = personBuffer.getCount();

                for (int i = 0; i < count; i++) {
                }
            } finally {
                // Closing in finally frees the buffer even if reading it throws.
                personBuffer.close();
            }
        } else {
            Log.e(TAG, "Error requesting visible circles: " + peopleData.getStatus());
        }
    }

    private void saveAccountName(String accountName) {
        Log.v(TAG,"setting account name "+accountName);
        // The field is updated before the preference write, so a token task started right after
        // this call already sees the new name.
        this.accountName = accountName;

        // save google+ account name for which session has been established.
        SharedPreferences preferences = getActivity().getSharedPreferences("IDP_PREFS",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(ACCOUNT_NAME_KEY, this.accountName);
        editor.commit();
    }

    private void fetchIdToken(){
        // A non-null refreshToken means the server already accepted this account, so no new
        // ID-token round trip is started.
        if(refreshToken == null){
            idTokenTask = new IdTokenTask();
            idTokenTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, accountName);
        }
    }

    /*
* Handles the results of the account picker, the auth recovery and the connection resolution,
* and forwards results to the Facebook callback manager.
*/
    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        Log.i(TAG,"onActivityResult of LoginFragment");
        Log.v(TAG,"onActivity result" + requestCode + ":" + responseCode + "");
        switch(requestCode){
            case RC_ACCOUNT_PICKER:{
                if(responseCode == Activity.RESULT_OK){
                    //Save the account name for this app's account
                    saveAccountName(intent.getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
                    fetchIdToken();
                }
            }break;
            case RC_RECOVER_AUTH:{
                // permissions again for token
                if(responseCode == Activity.RESULT_OK){
                    Log.d(TAG,"Resolved permissions, now retrieving");
                    // After the user grants the requested access, the one-time auth runs again to
                    // get the code that failed before.
                    startOneTimeAuth();
                }
            }break;
            case RC_RESOLVE_CONNECTION:{
                // Cleared whatever the outcome, so the next failure can be stored. On success only
                // a new client is built; it is not connected here.
                resolutionResult = null;
                if(responseCode == Activity.RESULT_OK){
                    buildGoogleClient();
                }
            }break;

        }

        if(loginProvider == 2){
            Log.v(TAG, "Facebook login");
            // callbackManager is created in loginWithFacebook, so this forwarding depends on that
            // method having run whenever loginProvider is 2.
            callbackManager.onActivityResult(requestCode, responseCode, intent);
        }
    }

    /**
     * Posts socialModel to the login URL as JSON and then follows the same reply handling as the
     * email login. socialModel must be set before execute, because doInBackground reads the field.
     */
    public class SocialLoginTask extends AsyncTask<String, Void, String> {

        private SocialLoginTask() {
        }

        // Used by the social login listeners outside this class; the argument is ignored.
        public SocialLoginTask(LoginClickListener listener) {
            this();
        }

        @Override
        protected void onPreExecute() {
            Util.showProgressDialog(context,"Login in progress...");
            super.onPreExecute();
        }

        protected String doInBackground(String... urls) {

            String result = postSocialLogin(urls[0],socialModel);

            return result;

        }

        // onPostExecute displays the results of the doInBackground() method
        @Override
        protected void onPostExecute(String result) {
            Util.dismissProgressDialog();
            Log.i("Received ", "result " + result);
            // handleLoginResponse can set loginSucceeded, so it must run first. On the Google
            // one-time-auth path the flag is already true, so the reply status alone decides
            // between the profile fetch and an error dialog in handleLoginResult.
            handleLoginResponse(result);
            if(loginSucceeded) {
                Util.showProgressDialog(context,"Getting profile information...");
                handleLoginResult();
                fetchCalorieInfo();
            }
            Log.v(TAG,"Social sending complete");

        }
    }

    /**
     * Requests a server auth code for the account name passed in, and on success hands it to
     * SocialLoginTask as a Google social login. Results: "ok" on success, null on IO or auth
     * errors, and unexpected exceptions are rethrown as RuntimeException.
     */
    class OneTimeAuthTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... accName) {
            oneTimeAuthStarted = true;
            String scopes = "oauth2:server:client_id:YOUR_WEB_CLIENT_ID.apps.googleusercontent.com:api_scope:https://www.googleapis.com/auth/plus.login";

            String code = null;
            Log.v(TAG,"One time Auth AsyncTask");
            Bundle bundle = new Bundle();
            try {
                if(isAdded()) {
                    // The bundle passed here is empty; the token goes into the shared oAuthToken
                    // field, which postSocialLogin later invalidates after use.
                    oAuthToken = GoogleAuthUtil.getToken(getActivity(), accName[0], scopes, bundle);
                }
                return "ok";
            } catch (IOException transientEx) {
                // network or server error, the call is expected to succeed if you try again later.
                Log.v(TAG,"IOEXception..");
                return code;

            } catch (UserRecoverableAuthException e) {
                // Recover
                Log.v("LoginFragment","UserRecoverableAuthException" +
                        " code");
                if(isAdded() && getActivity() != null) {
                    // The consent screen's result returns as RC_RECOVER_AUTH, which starts this
                    // task again when the user accepts.
                    startActivityForResult(e.getIntent(), RC_RECOVER_AUTH);
                }
                return code;
            } catch(GoogleAuthException authEx) {
                Log.e(TAG, "GooExcep", authEx);
                Log.v(TAG,"GoogleAuthex..");
                return code;
            }catch(Exception e){
                Log.v(TAG,"Runtimeex..");
                throw new RuntimeException(e);
            }
        }

        protected void onPostExecute(String result) {
            Log.v(TAG,"One time auth: " + (oAuthToken != null ? "token received" : "no token"));

            // A non-null result builds a model carrying only the oAuthToken and provider "google".
            // It is posted with execute(), so it uses the default serial executor.
            if(result != null) {
                loginSucceeded = true;
                socialModel = new SocialModel();
                socialModel.setoAuthToken(oAuthToken);
                socialModel.setProvider("google");
                socialLoginTask = new SocialLoginTask();
                socialLoginTask.execute(Util.LOGIN_JWT_URL);
            }

        }
    }


    /**
     * Fetches a Google ID token scoped to the server's client ID for the account passed in. Every
     * auth or IO error returns null, so onPostExecute does nothing and no consent screen is shown.
     * Unexpected exceptions are rethrown.
     */
    class IdTokenTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... accounts) {
            Log.v("LoginFragment","GetIDTokenAsyncTask");
            String idToken = null;
            try{
                idToken = GoogleAuthUtil.getToken(getActivity(), accounts[0],
                        "audience:server:client_id:YOUR_WEB_CLIENT_ID.apps.googleusercontent.com");

            } catch (IOException transientEx){
                // network or server error, the call is expected to succeed if you try again later.
                Log.v(TAG,"IOEXception..");
                return idToken;
            } catch (UserRecoverableAuthException e) {
                Log.v("LoginFragment","UserRecoverableAuthException ID ");
                return idToken;
            } catch(GoogleAuthException authEx){
                Log.e(TAG, "GooExcep", authEx);
                Log.v(TAG,"GoogleAuthex..");
                return idToken;
            }catch(Exception e){
                Log.v(TAG,"Runtimeex..");
                throw new RuntimeException(e);
            }
            return idToken;
        }
        protected void onPostExecute(String result) {
            // The token is stored in the idToken field and in a new SocialModel with provider
            // "google", and a new SocialLoginTask posts it.
            if(result != null) {
                Log.v("IDTOKEN","received");
                idToken = result;
                socialModel = new SocialModel();
                socialModel.setIdToken(idToken);
                socialLoginTask = new SocialLoginTask();
                socialModel.setProvider("google");
                socialLoginTask.execute(Util.LOGIN_JWT_URL);
            }

        }
    }


    private String postSocialLogin(String url, SocialModel socialModel){
        String jsonString = "";
        HttpURLConnection connection = null;

       Gson gson = new Gson();
        // Gson serializes every non-null field of the model, so the body carries only the token
        // type this path set plus the provider.
        String socialJson = gson.toJson(socialModel);
        Log.v(TAG,"social jsn prepared");
        connection = NetworkRequestCallUtil.createHttpsPostURLConnection(url, context, socialJson, false);
        // The used token is dropped from the GoogleAuthUtil cache, so the next getToken call
        // fetches a new one instead of returning it again.
        if(oAuthToken != null) {
            GoogleAuthUtil.invalidateToken(getActivity(), oAuthToken);
        }
        try {
            responseCode = connection.getResponseCode();
            Log.v(TAG,"social connection " + connection.getResponseMessage() + " and status " + responseCode + "");
            String debug = connection.getHeaderField("Bearer");
            Log.v(TAG,"bearer token received: " + (debug != null && !debug.isEmpty()));
            // A non-empty "Bearer" response header is saved through TokenHelper; handleLoginResult
            // starts the profile check only when a token is available.
            if(debug != null && !debug.isEmpty()){
                new TokenHelper(context).storeTokenInSP(debug);
            }
        } catch (IOException e) {
            // If reading the status throws, responseCode is reset to 0 so the reply is handled as
            // a network error.
            responseCode = 0;
            e.printStackTrace();
        }
        jsonString = NetworkRequestCallUtil.getResponseFromHttpURLConnection(responseCode, connection);

        return jsonString;

    }



    private void fetchCalorieInfo() {
        // Skipped when the fragment is detached or offline; no error is shown.
        if(getActivity() != null && Util.isConnected(getActivity())) {
            calorieTask = new CalorieTask();
            calorieTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,Util.GET_TOTAL_CALORIE_URL);
        }
    }

    //Handle the Login Response i.e profile fetch if valid user or error dialog on invalid login
    private void handleLoginResult() {

        // The method label for Answers comes from loginProvider: 1 becomes "Google+", 2
        // "Facebook", anything else "email".
        String method = "email";

        if (loginProvider == 1){
            method = "Google+";
        } else if (loginProvider == 2){
            method = "Facebook";
        } else {
            method = "email";
        }

        // 200 logs a success and starts the profile check if a bearer token was saved; the
        // progress dialog is left open for ProfileValidateTask to close. 401 logs a failure and
        // shows a message looked up in properties by loginCode. Any other status, including 0,
        // shows the generic network error.
        if (responseCode == 200) {
            Log.i(TAG,"Telling Answers to log a login success event with method as " + method);
            Answers.getInstance().logLogin(new LoginEvent()
                    .putMethod(method)
                    .putSuccess(true));
            TokenHelper tokenHelper = new TokenHelper(context);
            //Fire the request for profile validation
            if(tokenHelper.isTokenAvailable()) {
                validateProfileTask = new ProfileValidateTask();
                validateProfileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Util.PROFILE_VALIDATE_URL);
            }
        } else if(responseCode == 401){
            Util.dismissProgressDialog();
            Log.i(TAG,"loginStatus " +responseCode);
            Log.i(TAG,"Telling Answers to log a login failure event with method as " + method);

            Answers.getInstance().logLogin(new LoginEvent()
                    .putMethod(method)
                    .putSuccess(false));

            AlertDialog.Builder alertDialog = Util.showErrorDialogue(getResources().getString(R.string.error_msg_title)
                    ,Util.getPropertiesMessage(properties,loginCode,context),getActivity()) ;

            alertDialog.setPositiveButton(getResources().getString(R.string.dialog_ok), new LoginNoOpDialogListener3(this));
            alertDialog.show();
        } else {
            Util.dismissProgressDialog();
            Log.i(TAG,"loginStatus " +responseCode);
            AlertDialog.Builder alertDialog = Util.showErrorDialogue(getResources().getString(R.string.error_msg_title)
                    ,getResources().getString(R.string.network_error),getActivity()) ;
            alertDialog.setPositiveButton(getResources().getString(R.string.dialog_ok), new LoginNoOpDialogListener4(this));
            alertDialog.show();
        }
    }


    //Loads today's calorie info
    class CalorieTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            Log.v(TAG,"In do in background : URL is " + urls[0]);
            String result = null;
            if (!isCancelled()) {
                // The URL is the base plus "/" plus today's date as dd-MM-yyyy; a task cancelled
                // before this point returns null.
                result = fetchCalorieData(urls[0] + "/" + getCurrentDate());
            }
            return result;
        }

        /* onPostExecute displays the results of the doInBackground() method */
        @Override
        protected void onPostExecute(String result) {
            Log.i("Received Calorie Info", " "+result);
            if (!Util.isErrorCode(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // totalCalories, startTime and endTime are all read before the inner try. If
                    // any is missing, a JSONException skips the whole block and the total is not
                    // saved.
                    float total = (float)jsonObject.getDouble("totalCalories");

                    String strDateStart = jsonObject.getString("startTime");
                    String strDateEnd = jsonObject.getString("endTime");

                    // Parsed in the device's default time zone; the resulting epoch milliseconds
                    // become the day's start and end in the application object.
                    DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    try {
                        Date dateStart = originalFormat.parse(strDateStart);
                        Date dateEnd = originalFormat.parse(strDateEnd);

                        long startTimeMilli = dateStart.getTime();
                        long dateEndTime = dateEnd.getTime();
                        app.setStartTimeForToday(startTimeMilli);
                        app.setEndTimeForToday(dateEndTime);
                        Log.d(TAG,"Start time after formatting for health query in API call" + strDateStart + " and end time " + strDateEnd);
                    } catch (Exception e) {
                    }

                    Log.d(TAG, "Total calorie burned for today " + total);
                    app.setCalorieForLoggedOutUser(total);
                    app.saveTotalCalorie(total);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private String fetchCalorieData(String url) {
        String result = null;
        result = NetworkRequestCallUtil.executeGetRequestToURLConnection(url, getActivity());
        return result;
    }

    public String getCurrentDate() {
        // Uses the device's default locale and time zone, so the day sent is the local calendar
        // day.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        Date d = new Date();
        String formattedDate = df.format(d);
        Log.d(TAG,"Current time is " + formattedDate);
        return formattedDate;
    }

    /**
     * Fetches the profile with the saved bearer token and hands it to readAndParseProfileJSON. It
     * also closes the progress dialog that the login tasks opened for the profile step.
     */
    class ProfileValidateTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            Log.v(TAG,"in DoInBackground hitting URL : " + urls[0]);
            String result = null;
            result = fetchProfile(urls[0]);
            return result;
        }

            /* onPostExecute displays the results of the doInBackground() method */
        @Override
        protected void onCancelled() {
            Util.dismissProgressDialog();
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i(TAG, "validate profile result "+result);
            Util.dismissProgressDialog();
            // Error codes get no dialog here, so the user stays on the login screen.
            if (!Util.isErrorCode(result)) {
                readAndParseProfileJSON(result);
            }
        }
    }

    private String fetchProfile(String url) {
        String result = null;
        result = NetworkRequestCallUtil.executeGetRequestToURLConnection(url, context);
        return result;
    }

    /**
     * Chooses where the user goes next. A complete profile is saved, then either clubs are loaded
     * (ending at the dashboard) or the club list opens. An incomplete profile is saved and the
     * main app screen opens. Any missing required key throws; the outer catch only logs it, so no
     * screen opens.
     */
    public void readAndParseProfileJSON(String jsonString) {

        ProfileModel model = new ProfileModel();
        JSONObject jobj = null;
        try {
            Log.i(TAG,"Profile JSON parsing " + jsonString);
            if(jsonString!= null){
              jobj = new JSONObject(jsonString);
            }
            // If "isProfileComplete" is missing, profileComplete keeps its previous value.
            if(jobj!= null && jobj.has("isProfileComplete")) {
                profileComplete = jobj.getBoolean("isProfileComplete");
            }
            model.setFirstName(jobj.getString("firstName"));
            model.setLastName(jobj.getString("lastName"));
            model.setEmailId(jobj.getString("emailId"));
            String token = jobj.getString("gcmToken");

            // The server may send the literal text "null" for gcmToken; that is treated the same
            // as no token.
            if(token!= null && !"null".equals(token)){
                model.setGcmToken(jobj.getString("gcmToken"));
                Log.d(TAG,"1.GCM Token Is " + token);
            }else {
                Log.d(TAG,"2.GCM Token Is null" );
                model.setGcmToken(null);
            }

            app.setEmailIdSP(jobj.getString("emailId"));
            if (profileComplete) {
                // height, handType, armLength, gender, metricUnits and isClubSelected are required
                // here; weight and handicap are optional.
                model.setHeight(jobj.getString("height"));
                if(jobj.has("weight")){
                    model.setWeight(jobj.getString("weight"));
                }
                if (jobj.has("handicap")) {
                    // The handicap arrives as text; text such as "12.5" makes parseInt throw,
                    // which aborts the whole method.
                    int handicap = Integer.parseInt(jobj.getString("handicap"));
                    model.setHandicap(handicap);
                }
                model.setHandType(jobj.getString("handType"));
                model.setArmLength(jobj.getString("armLength"));
                model.setGender(jobj.getString("gender"));
                model.setMetricUnits(jobj.getBoolean("metricUnits"));
                model.setisProfileComplete(true);
                boolean isClubSelectd = jobj.getBoolean("isClubSelected");
                model.setisClubSelectd(isClubSelectd);
                //Store the profile Data needed throughout the App in Shared Preferences
                Util.saveProfileDataInSP(getActivity(), model);

                if(isClubSelectd){
                    loadClubs();
                }else{
                    openClubList();
                }
                Log.i(TAG, "profile status " + profileComplete);
            }
            else{
                model.setisProfileComplete(false);
                model.setisClubSelectd(false);
                Log.v(TAG,"in else readparseJSON"+model.getisClubSelectd());
                Util.saveProfileDataInSP(getActivity(), model);

                openGolfApp();
            }

        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }

    }

    private void openDashboard(){
        Intent i = new Intent(context,DashboardActivity.class);
        // NEW_TASK with CLEAR_TASK starts the dashboard as the only activity in a fresh task, so
        // Back does not return to login.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        getActivity().finish();
    }

    private void openGolfApp(){
        Intent i = new Intent(getActivity(),GolfApp.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The "loginFragment" extra is false; the host activity is finished right after.
        i.putExtra("loginFragment", false);
        startActivity(i);
        getActivity().finish();
    }

    private void openClubList(){
        Intent i = new Intent(getActivity(),ClubListActivity.class);
        // "clubSelection" true is passed so the club list opens for choosing clubs; the host
        // activity is then finished.
        i.putExtra("clubSelection", true);
        startActivity(i);
        getActivity().finish();
    }

    /**
     * Posts the email and password from registerModel. It then shares SocialLoginTask's handling,
     * except that the profile and calorie steps run whatever the outcome.
     */
    class LoginPostTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // getResources() throws when the fragment is detached, so the progress dialog is shown
            // only while attached.
            if(isAdded()) {
                Util.showProgressDialog(getActivity(), getResources().getString(R.string.login_progress));
            }
            super.onPreExecute();
        }

        protected String doInBackground(String... urls) {

            String result = null;
            Log.i("LoginFragment", "doInBackground");

            result = postLoginCredentials(urls[0], registerModel);

            return result;
        }

        @Override
        protected void onCancelled() {
            Util.dismissProgressDialog();
        }

        @Override
        protected void onPostExecute(String result) {
            Util.dismissProgressDialog();
            if(isAdded()) {
                Util.showProgressDialog(getActivity(), getResources().getString(R.string.getting_profile));
            }
            // The order matters. handleLoginResponse sets loginCode from the body, and
            // handleLoginResult then reads it together with responseCode. Calories are requested
            // even after a failed login.
            handleLoginResponse(result);
            handleLoginResult();
            fetchCalorieInfo();
        }

    }

    private String postLoginCredentials(String url, RegisterModel registerModel) {
        String jsonString = "";

        JSONObject loginJson = new JSONObject();
        HttpURLConnection connection = null;

        try {
            // The body is {"userName": email, "password": password}, taken from the validated
            // fields.
            loginJson.put("userName", registerModel.getEmailId());
            loginJson.put("password", registerModel.getPassword());
            connection = NetworkRequestCallUtil.createHttpsPostURLConnection(url, context, loginJson.toString(), false);
            responseCode = connection.getResponseCode();
            Log.v(TAG, "Sending 'POST' request to URL : " + url);
            Log.v(TAG, "Response Code : " + responseCode);
            // jsonString briefly holds the Bearer header. It is overwritten below by the response
            // body, which is what the method returns.
            jsonString = connection.getHeaderField("Bearer");
            if(jsonString != null && !jsonString.isEmpty()){
                new TokenHelper(context).storeTokenInSP(jsonString);
            }

        } catch (JSONException e) {
            responseCode = 0;
            e.printStackTrace();
        } catch (IOException e) {
            responseCode = 0;
            e.printStackTrace();
        }

        // This runs even after an exception; responseCode is then 0 and the connection may still
        // be null.
        jsonString = NetworkRequestCallUtil.getResponseFromHttpURLConnection(responseCode, connection);

        return jsonString;
    }

    /**
     * Handle the login result received over the network
     * @param result  The JSON body response
     */
    private void handleLoginResponse(String result) {
        try {
            if(result != null && !result.isEmpty()){
                JSONObject jsonObject = new JSONObject(result);
                if(jsonObject.has("code")) {
                    loginCode = jsonObject.getString("code");
                }

                // Example: a Google post answered 401 with "ERROR_SOCIAL_LOGIN_FAILED_RELOGIN"
                // stores FALSE for the account. The reconnect in handleLoginCode then reaches
                // onConnected, which starts the one-time auth.
                if(responseCode == 401) {
                    if("ERROR_SOCIAL_LOGIN_FAILED_RELOGIN".equals(loginCode)) {
                        handleLoginCode(loginCode);
                    }
                } else if(loginProvider != PROVIDER_NONE){

                    handleLoginCode("ok"); // social login
                }
                if(loginProvider == 2 && responseCode == 200) {
                    loginSucceeded = true;
                }
                Log.v(TAG,"loginCode " + loginCode + " and responseCode " + responseCode);

            }
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
    }


    /**
     * Records the server's decision for the current account, then rebuilds and reconnects the
     * Google client, so the connection callbacks run again with the new sessionByAccount entry.
     */
    private void handleLoginCode(String loginCode){

        // The relogin code clears refreshToken and marks the account FALSE. Every other value is
        // kept as refreshToken and marks the account TRUE, which stops further token fetches.
        if(loginCode.equals("ERROR_SOCIAL_LOGIN_FAILED_RELOGIN")){
            Log.v(TAG,"create session for " + accountName);
            refreshToken = null;
            sessionByAccount.put(accountName,false);
        } else{
            Log.v(TAG,"refresh available on server");
            refreshToken = loginCode;
            sessionByAccount.put(accountName,true);
            googleClient.reconnect();
            loginSucceeded = true;
        }

        // The old client is disconnected before being replaced, so the connection callbacks run
        // only through the new client's connect().
        if(googleClient.isConnected() || googleClient.isConnecting()){
            googleClient.disconnect();
        }
        buildGoogleClient();
        googleClient.connect();
        Log.v(TAG,"mGoogle client " + googleClient.isConnected());
    }

    /**
     * Determines the current login provider.
     * @return int  1 if the Google client is connected, otherwise 0
     */
    public int currentProvider(){
        if(googleClient.isConnected()){
            return 1;
        } else {
            return PROVIDER_NONE;
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        // The provider is saved on every pause, so IDP_PREFS records whether a Google connection
        // was live when the screen left the foreground.
        saveProvider(currentProvider());
        if(loginTask != null){
            // A cancelled AsyncTask does not run onPostExecute, so no navigation or dialog follows
            // from these two once the screen is paused.
            loginTask.cancel(true);
            loginTask = null;
        }

        if(validateProfileTask != null){
            validateProfileTask.cancel(true);
            validateProfileTask = null;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Listeners are attached here because the views were created in onCreateView; the Facebook
        // button already has its own listener.
        loginFab.setOnClickListener(this);
        signupView.setOnClickListener(this);
        forgotPasswordView.setOnClickListener(this);
        googleSignInButton.setOnClickListener(this);

        Util.sendGoogleAnalyticsTrackerInfo(getActivity(), TAG);

    }

    /**
     * Re-validates a field on every edit, but only while its error is showing. For example, after
     * a failed submit with "ab", the error clears as soon as the text becomes a valid address.
     */
    class ValidationWatcher implements TextWatcher{
        private View targetView;
        private ValidationWatcher(View view){
            this.targetView = view;
        }
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }
        @Override
        public void afterTextChanged(Editable editable) {
            switch (targetView.getId()){
                case R.id.emailET:
                    if(emailLayout.isErrorEnabled()){
                        emailValidation(emailField);
                    }
                    break;
                case R.id.passwordET:
                    if(passwordLayout.isErrorEnabled()){
                        passwordValidation(passwordField);
                    }
                    break;
            }
        }
    }

    private void loadClubs() {
        // The application's data handler is set up again with context when the database check
        // fails, before the club download writes through the handler.
        if(!swingDataHandler.checkDataBase(app)){
            app.setUserSwingDataHandler(context);
            swingDataHandler = app.getUserSwingDataHandler();
        }
        try{
            if (Util.isConnected(context)) {
                clubsTask = new ClubsTask();
                clubsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Util.GET_CLUBS_URL);
            }
            else {
                // Offline, a dialog is shown and no navigation happens; the user stays on the
                // login screen.
                AlertDialog.Builder alertDialog = Util.showErrorDialogue("Data Network Disabled", "Kindly enable data-network or wifi to proceed further", context);
                alertDialog.setPositiveButton(getResources().getString(R.string.dialog_ok), new LoginNoOpDialogListener5(this));
                alertDialog.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void loadPreferences() {
        // Silently skipped without a context or a network connection.
        if (context != null && Util.isConnected(context)) {
            preferencesTask = new PreferencesTask();
            preferencesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Util.GET_PREFERENCES_URL);
        }
    }



    /**
     * Downloads the user's clubs. On return it closes the progress dialog, starts the preferences
     * download whatever the outcome, then either saves the clubs (which opens the dashboard) or
     * shows an error dialog for the status.
     */
    class ClubsTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Util.showProgressDialog(context, getResources().getString(R.string.verify_clubdata));
        }

        protected String doInBackground(String... urls) {
            String result = null;
            Log.i("Clubs", "doInBackground");

            result = fetchClubs(urls[0]);

            return result;

        }
        // onPostExecute displays the results of the doInBackground() method
        @Override
        protected void onPostExecute(String result) {
            // Nothing is done once the fragment is detached, which includes the preferences
            // download.
            if(isAdded()) {
                Util.dismissProgressDialog();
                loadPreferences();
                if (!Util.isErrorCode(result)) {
                    Log.d(TAG, "Clubs" + result);
                    saveClubs(result);
                }else {
                    Util.httpResponseCodeErrorHandlingDialog(result, context);
                }
            }
        }
    }

    class PreferencesTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... urls) {
            String result = null;
            Log.i("Preferences", "doInBackground");

            result = fetchPreferences(urls[0]);

            return result;

        }
        // onPostExecute displays the results of the doInBackground() method
        @Override
        protected void onPostExecute(String result) {

            // The dialog is dismissed again because this task may finish after ClubsTask has
            // already closed it.
            Util.dismissProgressDialog();
            if (!Util.isErrorCode(result)) {
                savePreferences(result);
            }
        }
    }


    private String fetchClubs(String url) {
        String result = null;
        result = NetworkRequestCallUtil.executeGetRequestToURLConnection(url, context);
        return result;
    }

    private String fetchPreferences(String url) {
        String result = null;
        result = NetworkRequestCallUtil.executeGetRequestToURLConnection(url, context);
        return result;
    }


    /**
     * The reply must contain all five arrays: woods, irons, wedges, hybrids and putter. If any is
     * missing, a JSONException stops the save and the dashboard is not opened. Example: woods
     * [{"clubName":"Driver","selected":true,...}] with nothing else selected gives
     * {"selectedClubs":["Driver"]}.
     */
    private void saveClubs(String responseClubs){
        String myClubs;
        JSONObject myClubsJObj = new JSONObject();
        selectedClubs = new JSONArray();
        if (responseClubs != null && !responseClubs.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(responseClubs);
                saveClubArray(jsonObject.getJSONArray("woods"), "woods");
                saveClubArray(jsonObject.getJSONArray("irons"), "irons");
                saveClubArray(jsonObject.getJSONArray("wedges"), "wedges");
                saveClubArray(jsonObject.getJSONArray("hybrids"), "hybrids");
                saveClubArray(jsonObject.getJSONArray("putter"), "putter");

                myClubsJObj.put("selectedClubs", selectedClubs);
                // The stored list is cleared first, so it is never left with an older value while
                // the new one is built.
                app.setClubList(null);
                if (myClubsJObj != null) {
                    myClubs = myClubsJObj.toString();
                    app.setClubList(myClubs);
                }
                Log.v(TAG, myClubsJObj.toString());
                openDashboard();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void savePreferences(String result) {
        Log.v(TAG,"Preferences"+result);
        if(result != null && !result.isEmpty()) {
            Gson gson = new Gson();
            // Gson maps the reply onto PreferenceModel, and the three feedback flags are copied
            // into the default shared preferences. apply() writes them asynchronously.
            PreferenceModel preferenceModel = gson.fromJson(result, PreferenceModel.class);
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(app);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("hapticFeedback", preferenceModel.isHapticFeedbackSelected());
            editor.putBoolean("scoreFeedback", preferenceModel.isScorecardFeedbackSelected());
            editor.putBoolean("autoStart", preferenceModel.isAutostartstopFeedbackSelected());
            editor.apply();
        }
    }

    /**
     * Upserts each club for the signed-in email. An existing club with the same name is updated,
     * any other is inserted. A bad entry is skipped without stopping the loop, and selected clubs
     * are added to selectedClubs.
     */
    private void saveClubArray(JSONArray clubArray, String clubType){
        for (int i = 0; i < clubArray.length(); i++) {
            JSONObject clubObj = null;
            try {
                ClubModel clubModel;
                clubObj = clubArray.getJSONObject(i);

                // length and loftAngle are parsed as doubles and narrowed to float; a missing
                // field throws and skips only that club.
                clubModel = new ClubModel(clubType, clubObj.getString("clubName"), clubObj.getBoolean("selected"), (float) clubObj.getDouble("length"), (float) clubObj.getDouble("loftAngle"));
                if( swingDataHandler.checkUserClubData( app.getEmailIdSP(),clubModel.getClubName()) ) {
                    swingDataHandler.updateClubData(clubModel,app.getEmailIdSP() );
                } else {
                    swingDataHandler.saveClubData(clubModel,app.getEmailIdSP() );
                }
                if(clubModel.isSelected()){
                    selectedClubs.put(clubModel.getClubName());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onDestroy(){

        // Only the social login is cancelled here; other running tasks may still complete after
        // the fragment is destroyed.
        if(socialLoginTask != null){
            socialLoginTask.cancel(true);
        }
        // Closes any progress dialog still open, so it does not outlive the screen.
        Util.dismissProgressDialog();
        super.onDestroy();


    }

}
