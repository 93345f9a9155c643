/*
 * Shows the preference screen. When the user leaves after a change, it pushes the preference JSON
 * to a paired watch and, if the device is online, to the server with a PUT. isPreferenceChanged is
 * a static flag shared across instances and is cleared only when the PUT task finishes, so an
 * offline exit leaves it set for the next exit. The Google API client is also static and is taken
 * from the application in each onCreate.
 */
package com.pellevel.golf.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.common.api.GoogleApiClient;
import com.pellevel.golf.R;
import com.pellevel.golf.activity.BaseActivity;
import com.pellevel.golf.activity.IntroScreenActivity;
import com.pellevel.golf.application.PellevelApplication;

import java.io.IOException;
import java.net.HttpURLConnection;

import unnamed.PrefsChangeListener;

public class SettingsActivity extends BaseActivity   {

	private Context context;
	private PellevelApplication app;
	public String postPreferenceDataJson;
	public static boolean isPreferenceChanged = false;
	private AsyncTask<String, Void, String> postTask;
	private static final String logTag = SettingsActivity.class.getSimpleName();
	private static GoogleApiClient apiClient;
	
	
	public static String getLogTag() {
		return logTag;
	}

	public static class PrefsFragment extends PreferenceFragment {
		private SharedPreferences prefs;

		/**
		 * Held in a field because SharedPreferences keeps change listeners only weakly, and a
		 * listener with no other reference could be collected.
		 */
		SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PrefsChangeListener(this);

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Load the preferences from an XML resource
			addPreferencesFromResource(R.xml.settings);

			prefs = getPreferenceScreen().getSharedPreferences();
		}

		@Override
		public void onResume() {
			super.onResume();
			// Registered only while the fragment is resumed, so changes reach the listener only
			// while the screen is visible.
			prefs.registerOnSharedPreferenceChangeListener(prefsListener);
		}

		@Override
		public void onPause() {
			super.onPause();
			prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		getSupportActionBar().setTitle(R.string.prefs_title);
		app = (PellevelApplication) getApplication();
		apiClient = app.getmGoogleApiClient();
		// Display the fragment as the main content.
		getFragmentManager().beginTransaction()
		.replace(android.R.id.content, new PrefsFragment()).commit();
	}

	@Override
	public void onBackPressed() {
		exitScreen();
	}

	

	/**
	 * The activity is finished before posting; finish only schedules teardown, and the background
	 * task started afterwards keeps running.
	 */
	private void exitScreen() {
		finishAndShowIntro();
		 if(isPreferenceChanged) {
			 postPreferences(); }
	}

	private void finishAndShowIntro() {
		// The intro opens only if auto start/stop is enabled and the introflag preference
		// watchAutoStartStopflagdata is still false.
		if(Util.isAutoStartStopEnabled(SettingsActivity.this)) {
            Util.settings = getApplicationContext().getSharedPreferences(
                    "introflag", 0);
            if (Util.settings != null
                    && !Util.settings.getBoolean(
                    "watchAutoStartStopflagdata", false)) {
                Intent intent = new Intent(SettingsActivity.this,
                        IntroScreenActivity.class);
                intent.putExtra("introType", "watchAutoStartStop");
                startActivity(intent);
            }
        }
		finish();
	}
	
	class PostPreferencesTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			Log.i("Posting-Preferences", "doInBackground");
			return putPreferences(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			onPutFinished(result);
		}

		/**
		 * Runs on the UI thread and clears the change flag whatever the server answered.
		 */
		protected void onPutFinished(String result) {
			Log.v(SettingsActivity.getLogTag(), result);
			isPreferenceChanged = false;
		}

	}
	
	/**
	 * The watch copy is sent whether or not the device is online; only the server PUT depends on
	 * connectivity.
	 */
	private void postPreferences() {
		postPreferenceDataJson = app.getPreferenceData();
		Log.v("Settings", postPreferenceDataJson.toString());
		sendPreferencesToWear();
		if (Util.isConnected(context)) {
			postTask = new PostPreferencesTask().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, Util.GET_PREFERENCES_URL);
		}
	}


	private void sendPreferencesToWear() {
		// The wear choice string, compared case-insensitively, picks the channel; any other value
		// sends nothing to a watch.
		if(app.getWearChoice() != null) {
			if (app.getWearChoice().equalsIgnoreCase("Android Wear")){
				if(apiClient != null ) { 
					new SendMessage("Prefes", postPreferenceDataJson, apiClient); 
				}
			} 
			else if(app.getWearChoice().equalsIgnoreCase("Samsung Gear")) {
				if(mConsumerService != null) {
					mConsumerService.sendData(postPreferenceDataJson);
				}
			}
		}
	}
	
	/**
	 * Runs on the background thread. If getResponseCode throws, responseCode stays 0 and the
	 * reader falls through to the error stream, so the result is the error body or an empty
	 * string.
	 */
	private String putPreferences(String webURL) {
		HttpURLConnection urlConnection = NetworkRequestCallUtil.createHttpsPutURLConnection(webURL, context, postPreferenceDataJson, true);
		int responseCode = 0;

		try {
			responseCode = urlConnection.getResponseCode();
			Log.v(logTag, "Preference Put req " + webURL);
			Log.v(logTag, "Preference Status Code " + responseCode);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return NetworkRequestCallUtil.getResponseFromHttpURLConnection(responseCode, urlConnection);

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		MenuItem wearStatusMenuItem = menu.findItem(R.id.watchConnectivityStatus);
		// The watch status item is hidden on this screen.
		wearStatusMenuItem.setVisible(false);
		return super.onPrepareOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = false;
		switch (item.getItemId())
		{
		// The up button leaves through the same path as Back, so changes are pushed either way.
		case android.R.id.home:
			exitScreen();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	
}
