/*
 * Lets the user set a new password by entering a one-time code, for the email address passed in
 * the fragment's arguments. The submit button's listener receives this fragment, and the static
 * accessors give that code the fields, the validity flags and the slot for the running task.
 * RecreatePasswordTask shows a progress dialog and sends a PUT of emailId, password and authToken
 * off the UI thread. Back on the UI thread it reads the response's "code" and either shows a toast
 * and opens the login screen, or shows an error message looked up in the properties table. The
 * HTTP status travels from the background step to that decision through the shared responseCode
 * field, and onPause cancels any stored task.
 */
package com.pellevel.golf.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.pellevel.golf.R;
import com.pellevel.golf.activity.GolfApp;
import com.pellevel.golf.util.NetworkRequestCallUtil;
import com.pellevel.golf.util.Util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RecreatePasswordClickListener;

public class RecreatePassword extends Fragment  {
    private String emailId ;
    private EditText otpField , newPasswordField ;
    private TextInputLayout otpLayout , newPasswordLayout ;
    private FloatingActionButton submitButton ;
    /**
     * Boxed flags stay null until the matching validation method has run, so they must be
     * validated before anyone unboxes them.
     */
    private Boolean otpValid, passwordValid  ;
    /**
     * Message table used to turn a server error code into user text; it is loaded in onCreateView.
     */
    private Properties properties;
    /**
     * HTTP status of the last request, written by sendPutRequest on the background thread and read
     * later by handleStatusCode on the UI thread.
     */
    private int responseCode;
    /**
     * The request in flight, stored through setTask so onPause can cancel it.
     */
    private AsyncTask<String, Void, String> task;

    private String tag = RecreatePassword.class.getSimpleName();

    // Accessors used by the click listener.
    public static AsyncTask setTask(RecreatePassword fragment, AsyncTask task) {
        fragment.task = task;
        return task;
    }

    public static EditText getOtpField(RecreatePassword fragment) {
        return fragment.otpField;
    }

    public static EditText getNewPasswordField(RecreatePassword fragment) {
        return fragment.newPasswordField;
    }

    public static Boolean isOtpValid(RecreatePassword fragment) {
        return fragment.otpValid;
    }

    public static Boolean isPasswordValid(RecreatePassword fragment) {
        return fragment.passwordValid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_otp, container, false);
        // Starts from an empty table so a failed load below still leaves a usable, non-null table
        // for message lookups.
        properties = new Properties();
        try {
            properties = Util.loadPropties(getActivity());
        } catch (IOException e) {
            Log.e(tag, "Exception", e);
        }

        // The fragment must be created with an arguments bundle, or getArguments() returns null
        // and this line throws; a missing key leaves emailId null.
        emailId = getArguments().getString("Email Id");
        otpField = (EditText) rootView.findViewById(R.id.otpET);
        newPasswordField = (EditText) rootView.findViewById(R.id.otpNewPasswordET);

        otpLayout = (TextInputLayout) rootView.findViewById(R.id.otpTIL);
        newPasswordLayout = (TextInputLayout) rootView.findViewById(R.id.otpNewPasswordTIL);
        submitButton = (FloatingActionButton) rootView.findViewById(R.id.otpFAB);

        // The listener is handed this fragment so it can reach the fields and flags through the
        // static accessors.
        submitButton.setOnClickListener(new RecreatePasswordClickListener(this));

        return rootView;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Util.sendGoogleAnalyticsTrackerInfo(getActivity(),tag);
    }

    /**
     * Inner class, so it uses the fragment's fields, getActivity() and getResources() directly;
     * execute must be given the request URL as its first parameter.
     */
    public class RecreatePasswordTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            Util.showProgressDialog(getActivity(),
                    getResources().getString(R.string.recreate_pswd_progress));
            super.onPreExecute();
        }

        protected String doInBackground(String... params) {
            Log.i("RecreatedPswdFragment", "doInBackground");
            return sendPutRequest(params[0]);
        }

        @Override
        protected void onCancelled() {
            // After cancel, onCancelled runs instead of onPostExecute, so the progress dialog has
            // to be closed here.
            Util.dismissProgressDialog();
        }

        @Override
        protected void onPostExecute(String response) {
            handleResult(response);
        }

        protected void handleResult(String response) {
            Util.dismissProgressDialog();
            // When Util.isErrorCode flags the response, only the dialog is dismissed and nothing
            // further is shown.
            if(!Util.isErrorCode(response)){
                parseResponse(response);
            }
        }
    }


    /**
     * Accepts only non-empty text made of letters, digits and @ ! # $, e.g. "abc#12" passes while
     * "ab c" fails on the space; both failure cases show the same message.
     */
    public void passwordValidation(EditText field){

        if( field.getText().toString().length() <= 0 ) {
            newPasswordLayout.setErrorEnabled(true);
            newPasswordLayout.setError("Enter Alphabets and Number Only.");
            passwordValid = false;
        }
        else if( !field.getText().toString().matches("[a-zA-Z0-9@!#$]+") ) {
            newPasswordLayout.setErrorEnabled(true);
            newPasswordLayout.setError("Enter Alphabets and Number Only.");
            passwordValid = false;
        }
        else {
            newPasswordLayout.setError(null);
            newPasswordLayout.setErrorEnabled(false);
            passwordValid = true;
        }

    }

    /**
     * Same rule as passwordValidation, applied to the one-time code and reported on otpLayout and
     * otpValid.
     */
    public void otpValidation(EditText field){

        if( field.getText().toString().length() <= 0 ) {
            otpLayout.setErrorEnabled(true);
            otpLayout.setError("Enter Alphabets and Number Only.");
            otpValid = false;
        }
        else if( !field.getText().toString().matches("[a-zA-Z0-9@!#$]+") ) {
            otpLayout.setErrorEnabled(true);
            otpLayout.setError("Enter Alphabets and Number Only.");
            otpValid = false;
        }
        else {
            otpLayout.setError(null);
            otpLayout.setErrorEnabled(false);
            otpValid = true;
        }
    }

    /**
     * Reads the "code" field of the server response and handles it.
     *
     * @param response : JSON response of the server
     */
    private void parseResponse(String response) {
        try {
            if (response != null && !response.isEmpty()) {
                JSONObject json = new JSONObject(response.toString());
                // Only JSON carrying a "code" key reaches handleStatusCode; any other JSON, or a
                // parse exception, is just logged and the user sees nothing more.
                if(json != null && json.has("code")) {
                    String statuscode = json.getString("code");
                    handleStatusCode(statuscode);
                }
            }
        } catch (Exception e) {
            Log.d(tag, Log.getStackTraceString(e));
        }

    }

    private void handleStatusCode(String statuscode) {

        // Success is decided by the HTTP status alone; statuscode only selects the failure
        // message, so a 200 reply shows success whatever its code says.
        if (responseCode == 200) {
            Log.i("RecreatedPswdFragment", "Status is SuccessFull");
            Toast.makeText(getActivity(), getString(R.string.recreate_pwd_success), Toast.LENGTH_SHORT).show();
            openLoginScreen();
        } else {
            Log.i("RecreatePswdFragment", "Status is Faliure");
            Util.showErrorDialogue(getString(R.string.error_msg_title),
                    Util.getPropertiesMessage(properties, statuscode,getActivity()),getActivity()).show();

        }
    }

    /**
     * Builds the JSON body from the fields, opens the connection, records the status, then hands
     * both status and connection to NetworkRequestCallUtil to read the reply body.
     */
    private String sendPutRequest(String requestUrl) {
        JSONObject verificationJson = new JSONObject();

        HttpURLConnection urlConnection=null;
        try {

            verificationJson.put("emailId", emailId);
            verificationJson.put("password", newPasswordField.getText().toString());
            // The one-time code is sent under the authToken key.
            verificationJson.put("authToken", otpField.getText().toString());


            urlConnection = NetworkRequestCallUtil.createHttpsPutURLConnection(requestUrl, getActivity(), verificationJson.toString(), false);

            // responseCode is a field; if an exception occurs before this line it is set to 0.
            responseCode = urlConnection.getResponseCode();
            Log.v(tag, "Sending 'Put' request to URL : " + requestUrl);
            Log.v(tag, "Response Code : " + responseCode);
        }catch (JSONException jse){
            jse.printStackTrace();
            responseCode = 0;
        }catch (IOException ioe){
            ioe.printStackTrace();
            responseCode = 0;
        }

        // After a caught exception responseCode is 0 and urlConnection may still be null; both are
        // passed on unchanged.
        return NetworkRequestCallUtil.getResponseFromHttpURLConnection(responseCode, urlConnection);

    }



    private void openLoginScreen(){
        Log.i("Register", "navigate " + getActivity().toString());
        Intent intent = new Intent(getActivity(), GolfApp.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Starts GolfApp with loginFragment set to true, then finishes the host activity so Back
        // does not return to this form.
        intent.putExtra("loginFragment", true);
        startActivity(intent);
        getActivity().finish();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling on pause means onPostExecute will not run, so the result is lost if the user
        // leaves mid-request; onCancelled closes the progress dialog.
        if (task != null){
            task.cancel(true);
            // Clearing the reference means a later pause does not cancel the same task again.
            task = null;
        }
    }
}
