/*
 * A registration form with first name, last name, email and password fields, each checked by its
 * own validation method that sets a boxed flag and an error on its layout. The submit button's
 * listener receives this fragment and works through the static accessors, which also let outside
 * code store the task and the RegisterModel. SignUpTask shows a progress dialog, posts the
 * RegisterModel as Gson JSON off the UI thread, then handles the reply on the UI thread. A null
 * reply shows a generic error. Otherwise the HTTP status decides between logging a successful
 * Answers sign-up event with an info dialog, or logging a failed event with an error message from
 * the properties table. registerModel must be stored before the task runs, and onPause cancels the
 * task and closes its dialog.
 */
package com.pellevel.golf.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SignUpEvent;
import com.google.gson.Gson;
import com.pellevel.golf.R;
import com.pellevel.golf.activity.GolfApp;
import com.pellevel.golf.model.RegisterModel;
import com.pellevel.golf.util.NetworkRequestCallUtil;
import com.pellevel.golf.util.Util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Properties;

import org.json.JSONObject;

import unnamed.SignUpClickListener;
import unnamed.SignUpOkListener;

public class SignUp extends Fragment {

    private TextInputLayout firstNameLayout , lastNameLayout , emailLayout , passwordLayout ;
    /**
     * Stay null until the matching validation method runs, so they must be validated before being
     * unboxed.
     */
    private Boolean firstNameValid , lastNameValid, emailValid , passwordValid  ;
    private EditText firstNameField , lastNameField , emailField , passwordField;
    private FloatingActionButton submitButton ;
    private Properties properties;
    /**
     * HTTP status of the last POST, written in doInBackground and read by handleStatusCode on the
     * UI thread.
     */
    private int responseCode;
    private AsyncTask<String, Void, String> task;
    /**
     * Body of the registration request, stored through setRegisterModel and read when the task
     * runs.
     */
    private RegisterModel registerModel;

    private String tag = SignUp.class.getSimpleName();

    // Accessors used by the click and dialog listeners.
    public static AsyncTask setTask(SignUp fragment, AsyncTask task) {
        fragment.task = task;
        return task;
    }

    public static EditText getFirstNameField(SignUp fragment) {
        return fragment.firstNameField;
    }

    public static RegisterModel setRegisterModel(SignUp fragment, RegisterModel registerModel) {
        fragment.registerModel = registerModel;
        return registerModel;
    }

    public static EditText getLastNameField(SignUp fragment) {
        return fragment.lastNameField;
    }

    public static EditText getEmailField(SignUp fragment) {
        return fragment.emailField;
    }

    public static EditText getPasswordField(SignUp fragment) {
        return fragment.passwordField;
    }

    public static Boolean isFirstNameValid(SignUp fragment) {
        return fragment.firstNameValid;
    }

    public static Boolean isLastNameValid(SignUp fragment) {
        return fragment.lastNameValid;
    }

    public static Boolean isEmailValid(SignUp fragment) {
        return fragment.emailValid;
    }

    public static Boolean isPasswordValid(SignUp fragment) {
        return fragment.passwordValid;
    }

    public static RegisterModel getRegisterModel(SignUp fragment) {
        return fragment.registerModel;
    }

    /**
     * Static bridge that lets code outside this class open the login screen through the private
     * openLoginScreen.
     */
    public static void showLoginScreen(SignUp fragment) {
        fragment.openLoginScreen();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sign_up, container, false);

        // Starts from an empty table so a failed load still leaves a non-null table for message
        // lookups.
        properties = new Properties();
        try {
            properties = Util.loadPropties(getActivity());
        } catch (IOException e) {
            Log.e(tag, "Exception", e);
        }

        firstNameField = (EditText) rootView.findViewById(R.id.spNameET);
        lastNameField = (EditText) rootView.findViewById(R.id.spLastNameET);
        emailField = (EditText) rootView.findViewById(R.id.spEmailET);
        passwordField = (EditText) rootView.findViewById(R.id.spPasswordET);

        firstNameLayout = (TextInputLayout) rootView.findViewById(R.id.spNameTIL);
        lastNameLayout = (TextInputLayout) rootView.findViewById(R.id.spLastNameTIL);
        emailLayout = (TextInputLayout) rootView.findViewById(R.id.spEmailTIL);
        passwordLayout = (TextInputLayout) rootView.findViewById(R.id.spPasswordTIL);
        submitButton = (FloatingActionButton) rootView.findViewById(R.id.signUpFAB);


        // The listener is handed this fragment so it can use the static accessors.
        submitButton.setOnClickListener(new SignUpClickListener(this));


        return rootView;
    }

    /**
     * Has no onCancelled override, so after a cancel nothing in the task closes the progress
     * dialog; onPause does it instead.
     */
    public class SignUpTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            Util.showProgressDialog(getActivity(),
                    getResources().getString(R.string.signup_progress));
            super.onPreExecute();
        }

        protected String doInBackground(String... params) {
            Log.i("SignupFragment", "doInBackground");
            // params[0] is the URL; registerModel is read when the background step runs, not when
            // the task is built.
            return postRegistration(params[0],registerModel);
        }

        @Override
        protected void onPostExecute(String response) {
            handleResult(response);
        }

        protected void handleResult(String response) {
            Util.dismissProgressDialog();

            // postRegistration returns null when reading the status throws, and that case gets a
            // generic error dialog.
            if(response == null){
                Util.showErrorDialogue(getString(R.string.error_msg_title),
                        "Unable to complete sign up.", getActivity()).show();
            } else if(!Util.isErrorCode(response)){
                parseResponse(response);
            }
        }
    }

    /**
     * Checks passwordField, not the argument: it must be non-empty and contain only letters,
     * digits and @ ! # $, e.g. "pass#1" passes and "pass 1" fails.
     */
    public void passwordValidation(EditText field){
        if( passwordField.getText().toString().length() <= 0 ) {
            passwordLayout.setErrorEnabled(true);
            passwordLayout.setError("Enter Alphabets and Number Only.");
            passwordValid = false;
        }
        else if( !passwordField.getText().toString().matches("[a-zA-Z0-9@!#$]+") ) {

            passwordLayout.setErrorEnabled(true);
            passwordLayout.setError("Enter Alphabets and Number Only.");
            passwordValid = false;
        }
        else {

            passwordLayout.setError(null);
            passwordLayout.setErrorEnabled(false);
            passwordValid = true;
        }

    }

    /**
     * Reads emailField rather than the argument; isValidEmail decides validity, and empty text
     * fails that pattern too.
     */
    public void emailValidation(EditText field){
        if( emailField.getText().toString() == null ) {
            emailLayout.setErrorEnabled(true);
            emailLayout.setError("Invalid Email Address");
            emailValid = false;
        }
        else if( !isValidEmail(emailField.getText().toString()) ) {
            emailLayout.setErrorEnabled(true);
            emailLayout.setError("Invalid Email Address");
            emailValid = false;
        }
        else  {

            emailLayout.setError(null);
            emailLayout.setErrorEnabled(false);
            emailValid = true;
        }


    }

    /**
     * The trimmed first name must be non-empty and contain only letters and spaces: "  Ann Lee "
     * passes as "Ann Lee", while "Ann-Lee" fails on the hyphen.
     */
    public void firstNameValidation(EditText field){
        if( firstNameField.getText().toString().trim().length() <= 0 ) {
            firstNameLayout.setErrorEnabled(true);
            firstNameLayout.setError("Enter Alphabets Only.");
            firstNameValid = false;
        }
        else if( !firstNameField.getText().toString().trim().matches("[a-zA-Z ]+") ) {
            firstNameLayout.setErrorEnabled(true);
            firstNameLayout.setError("Enter Alphabets Only.");
            firstNameValid = false;
        }
        else {
            firstNameLayout.setErrorEnabled(false);
            firstNameLayout.setError(null);
            firstNameValid = true;
        }

    }

    /**
     * Same rule as firstNameValidation, applied to lastNameField.
     */
    public void lastNameValidation(EditText field){
        if( lastNameField.getText().toString().trim().length() <= 0 ) {
            lastNameLayout.setErrorEnabled(true);
            lastNameLayout.setError("Enter Alphabets Only.");
            lastNameValid = false;
        }
        else if( !lastNameField.getText().toString().trim().matches("[a-zA-Z ]+") ) {
            lastNameLayout.setErrorEnabled(true);
            lastNameLayout.setError("Enter Alphabets Only.");
            lastNameValid = false;
        }
        else {

            lastNameLayout.setErrorEnabled(false);
            lastNameLayout.setError(null);
            lastNameValid = true;
        }
    }
    boolean isValidEmail(CharSequence target) {

        // Uses matches(), so the whole text must be an address, not just contain one.
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();

    }

    /**
     * Posts the registration model as JSON to the given URL
     * @param requestUrl URL of the sign-up service
     * @return response string
     */
    private String postRegistration(String requestUrl, RegisterModel registerModel) {
        String jsonGroupModel;
        HttpURLConnection urlConnection;
        Gson gson = new Gson();
        // The model is turned into JSON with Gson's default field naming.
        jsonGroupModel = gson.toJson(registerModel);
        urlConnection = NetworkRequestCallUtil.createHttpsPostURLConnection(requestUrl, getActivity(), jsonGroupModel, false);


        try {
            // If this throws, no response is read and null is returned so an error is shown.
            responseCode = urlConnection.getResponseCode();

            Log.v(tag, "Signup POST req " + requestUrl);
            Log.v(tag, "Signup Status Code " + responseCode);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // The status and the open connection go to NetworkRequestCallUtil, which reads the reply
        // body.
        return NetworkRequestCallUtil.getResponseFromHttpURLConnection(responseCode, urlConnection);
    }


    /**
     * A parse failure logs and shows the generic sign-up error; valid JSON without a "code" key
     * shows nothing.
     */
    private void parseResponse(String response) {
        try {
            if (response != null && !response.isEmpty()) {
                JSONObject json = new JSONObject(response.toString());
                if(json != null && json.has("code")) {
                    String statuscode = json.getString("code");
                    handleStatusCode(statuscode);
                }
            }
        } catch (Exception e) {
            Log.d(tag, Log.getStackTraceString(e));
            Util.showErrorDialogue(getString(R.string.error_msg_title),
                    "Unable to complete sign up.", getActivity()).show();
        }
    }

    private void handleStatusCode(String statuscode) {
        // Only HTTP 200 counts as success; statuscode is used just to pick the failure message.
        if (responseCode == 200) {
            Log.i("Signup Fragment","Telling Answers to log a email sign up event");
            // Records a successful email sign-up with the Answers analytics API before the user is
            // told.
            Answers.getInstance().logSignUp(new SignUpEvent()
                    .putMethod("email")
                    .putSuccess(true));

            Log.i("Signup Fragment", "Status is SuccessFull");
            // The builder from Util.showErrorDialogue is reused for an info dialog whose OK button
            // is given a listener holding this fragment.
            AlertDialog.Builder dialog = Util.showErrorDialogue(getString(R.string.info), getString(R.string.signup_success), getActivity());
            dialog.setPositiveButton("Ok", new SignUpOkListener(SignUp.this));
            dialog.show();
        } else {
            // Failures are recorded as email sign-ups with success set to false.
            Answers.getInstance().logSignUp(new SignUpEvent()
                    .putMethod("email")
                    .putSuccess(false));

            Log.i("RegisterFragment", "Status is Faliure");
            Util.showErrorDialogue(getString(R.string.error_msg_title),
                    Util.getPropertiesMessage(properties, statuscode,getActivity()),getActivity()).show();

        }
    }

    private void openLoginScreen(){
        // Starts GolfApp with loginFragment set to true and finishes the host activity.
        Intent intent = new Intent(getActivity(), GolfApp.class);

        intent.putExtra("loginFragment", true);
        startActivity(intent);
        getActivity().finish();

    }

    @Override
    public void onPause() {
        super.onPause();
        if (task != null){
            // The dialog is dismissed here because cancelling stops onPostExecute and SignUpTask
            // defines no onCancelled.
            task.cancel(true);
            task = null;
            Util.dismissProgressDialog();
        }
        // Runs on every pause, with or without a task, and sets the host window to adjust nothing
        // for the soft keyboard; the setting stays on that window afterwards.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }
}
