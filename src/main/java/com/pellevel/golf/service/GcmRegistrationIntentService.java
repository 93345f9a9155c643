package com.pellevel.golf.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;
import com.google.gson.Gson;
import com.pellevel.golf.model.ProfileModel;
import com.pellevel.golf.util.NetworkRequestCallUtil;
import com.pellevel.golf.util.Util;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * Helper service class to register on GCM.
 * The registered id will be maintained at server as well
 *
 */

public class GcmRegistrationIntentService extends IntentService {

    /**
     * Debug log parameter
     */
    private static final String LOG_TAG = "GcmRegistration";

    /**
     * Registered token parameter
     */
    private static String registrationToken = null;

    /**
     * Retrying limit parameter
     */
    private static int retryLimit = 5;

    /**
     * Response code parameter
     */
    private int responseCode;

    /**
     * Profile model object to hold user profile
     */
    private ProfileModel profile;

    /**
     * The name given to super names the worker thread.
     */
    public GcmRegistrationIntentService() {
        super(LOG_TAG);
    }

    /**
     * Runs on the IntentService worker thread, so the blocking token fetch and sleeps do not hold
     * the main thread.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Starts at 5000 ms and doubles after each failed try: 5, 10, 20, then 40 seconds, with no
        // sleep after the fifth failure.
        long waitTosendVal = 5000;
        /**
         * Fetch the GCM token and send it to the server
         */
        for (int i = 1; i <= retryLimit; i++) {
            try {
                InstanceID instanceID = InstanceID.getInstance(this);
                registrationToken = instanceID.getToken("YOUR_GCM_SENDER_ID",
                        "GCM", null);

                // A null token moves straight to the next try with no sleep and no doubling.
                if (registrationToken == null) {
                    continue;
                }
                sendTokenToServer(registrationToken);
                // Stops after the first token is handed off; the upload itself runs later on
                // another thread, so this loop does not see its outcome.
                break;
            } catch (IOException e) {
                if (i == retryLimit) {
                    break;
                }
	/*
	 * Waiting time before retrying, doubled after each failure
	 */
                try {
                    Thread.sleep(waitTosendVal);
                } catch (InterruptedException e1) {
                    // Restores the interrupt flag so the interruption is not lost, and the loop
                    // carries on.
                    Thread.currentThread().interrupt();
                }
                waitTosendVal *= 2;
            }
        }
    }

    /**
     * It uploads the token to the server
     *
     * @param token
     */
    private void sendTokenToServer(String token) {
        Log.d("GCM ToKEN ", "token received");
        // The URL goes at index 0 and the token at index 1, matching the order read in
        // requestProfileUpdate.
        new ProfileUploadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{Util.PROFILE_URL, token});
    }

    /**
     * AsyncTask to update the profile on server in background
     *
     */
    class ProfileUploadTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestProfileUpdate((String[])params);
        }

        @Override
        protected void onPostExecute(Object o) {
            // onPostExecute runs on the main thread.
            handleUploadResult((String)o);
        }

        /**
         * Request to the profile end points using HttpsPutURLConnection
         *
         * @param strings the URL and the token
         */
        protected String requestProfileUpdate(String... strings) {
            Log.i("Profile Fragment", "doInBackground");
            return uploadProfile(strings[0], strings[1]);
        }

        /**
         * Response from the server is handled here and relevant actions are
         * performed
         *
         * @param response
         */
        protected void handleUploadResult(String response) {
            Util.dismissProgressDialog();
            // Both the response body check and the HTTP status must pass; responseCode is an
            // instance field set by uploadProfile on the background thread.
            if (!Util.isErrorCode(response) && responseCode == 200) {
                parseResponse(response);
            }
        }
    }

    /**
     * Used to call the service to upload the gcm token in profile endpoints
     *
     * @param url
     * @param token
     */
    private String uploadProfile(String url, String token) {
        String response = null;
        profile = new ProfileModel();
        // The stored profile replaces the new one just built; when none is stored, profile is null
        // and the token is not attached.
        profile = Util.getProfileModelFromPrefs(this);
        if(profile != null){
            profile.setGcmToken(token);
        }
        Gson gson = new Gson();
        HttpURLConnection con = NetworkRequestCallUtil.createHttpsPutURLConnection(url,
                this, gson.toJson(profile), true);
        try {
            // When getResponseCode throws, responseCode keeps its earlier value, which is 0 on the
            // first call.
            responseCode = con.getResponseCode();
            Log.v(LOG_TAG, "Profile POST req " + url);
            Log.v(LOG_TAG, "Profile Status Code " + responseCode);
        } catch (IOException e) {
            e.printStackTrace();
        }
        response = NetworkRequestCallUtil.getResponseFromHttpURLConnection(
                responseCode, con);
        return response;
    }

    /**
     * Saves the profile locally when the response carries a status code
     *
     * @param response
     *            The server response
     */
    private void parseResponse(String response) {
        try {
            if (response != null && !response.isEmpty()) {
                JSONObject jsonObj = new JSONObject(response);
                // Only a "code" key is checked; its value is not compared, so any code leads to
                // saving.
                if (jsonObj != null && jsonObj.has("code")) {
                    String statusCode = jsonObj.getString("code");
                    saveProfileLocally(statusCode);
                }
            }
        } catch (Exception e) {
            Log.d(LOG_TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * update the local memory with the new Profile details. This method has to
     * be called after update successful
     *
     * @param response the status code returned by the server
     */
    private void saveProfileLocally(String response) {
        Log.i("Profile Fragment", "Status is SuccessFull");
        // Saves the profile holding the new GCM token, set in uploadProfile.
        Util.saveProfileDataInSP(this, profile);
    }
}
