/*
 * Uploads one swing or a range of swings to the server in the background, then records the result
 * as sync flags in the user swing database. doInBackground uses toSwing to choose the single-swing
 * or batch URL. Both paths build a POST connection through NetworkRequestCallUtil and hand it to
 * handleResponse. A 200 with a body, or a 409, marks the swing or range as synced with "Y". Any
 * other status, or an exception, marks it "N" and sends the Connection-Failed broadcast. The
 * database handler comes from the application and is replaced when its database check fails.
 */
package com.pellevel.golf.asynctask;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.pellevel.golf.application.PellevelApplication;
import com.pellevel.golf.database.UserSwingDataHandler;
import com.pellevel.golf.util.NetworkRequestCallUtil;
import com.pellevel.golf.util.Util;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;

public class PostUserSwingDataAsyncTask extends AsyncTask<Void, Void, Void> {

	private String logTag = PostUserSwingDataAsyncTask.class.getSimpleName();
	private Context context;
	private String requestString;
	private UserSwingDataHandler handler;
	private int fromSwing;
	private int toSwing;
	private boolean batchMode = false;
	private PellevelApplication application;
	private Object requestObject;
	private Type requestType;
	

	/**
	 * Takes a request object the caller has already built, plus the type used to serialize it. A
	 * toSwing of 0 selects the single-swing upload.
	 */
	public PostUserSwingDataAsyncTask(int fromSwing, int toSwing,
			Context context,Object requestObject,Type type) {
		this.fromSwing = fromSwing;
		this.toSwing = toSwing;
		this.context = context;
		this.requestObject = requestObject;
		this.requestType = type;		
		application = (PellevelApplication) context.getApplicationContext();
		handler = application.getUserSwingDataHandler();

	}

	/**
	 * The request string is JSON; it is read into a JsonElement, so both upload paths send it
	 * through the same request builder as a request object.
	 */
	public PostUserSwingDataAsyncTask(int fromSwing, int toSwing,
			Context context, String requestString) {
		this.context = context;
		this.fromSwing = fromSwing;
		this.toSwing = toSwing;
		this.requestString = requestString;
		this.requestObject = new Gson().fromJson(requestString, JsonElement.class);
		this.requestType = JsonElement.class;
		application = (PellevelApplication) context.getApplicationContext();
		handler = application.getUserSwingDataHandler();

		Log.v(logTag, "PostUserBalldataAsyncTask from " + fromSwing
				+ " to swing " + toSwing);
	}

	@Override
	protected Void doInBackground(Void... params) {
		Log.v(logTag, " to swing " + toSwing);
		// A toSwing of 0 means the single swing numbered fromSwing; any other value uploads the
		// range from fromSwing to toSwing. For example, (5, 0) posts swing 5 and (5, 9) posts the
		// range 5 to 9.
		if (toSwing == 0) {
			uploadSwing();
		} else {
			// handleResponse reads batchMode later to choose between the per-swing and batch
			// sync-status updates.
			batchMode = true;
			uploadBatch();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		Log.v(logTag, "From " + fromSwing + " to " + toSwing);
	}

	private void uploadBatch() {
		Log.v(logTag, "Batch Ball URL: " + Util.BATCH_SWING_DATA_URL);
		HttpURLConnection httpsPostURLConnection = NetworkRequestCallUtil.createHttpsPostURLConnection(Util.BATCH_SWING_DATA_URL, this.context, requestObject, requestType, true);
		handleResponse(httpsPostURLConnection);
	}

	private void uploadSwing() {
		Log.v(logTag, " Swing URL: " + Util.POST_SWING_DATA_URL);
		HttpURLConnection httpsPostURLConnection = NetworkRequestCallUtil.createHttpsPostURLConnection(Util.POST_SWING_DATA_URL, this.context, requestObject, requestType, true);
		handleResponse(httpsPostURLConnection);
	}

	private void handleResponse(HttpURLConnection httpsPostURLConnection) {
		try {
			int statusCode = httpsPostURLConnection.getResponseCode();
			String response = NetworkRequestCallUtil.getResponseFromHttpURLConnection(statusCode, httpsPostURLConnection);
			Log.v(logTag, "HttP Response code: "+statusCode);
			Log.v(logTag, "Received "+response);
			// Success is recorded only for a 200 with a non-null response body; a 200 with a null
			// body writes no status and sends no broadcast.
			if (statusCode == 200) {
				Log.v(logTag, "Http Post Communication Success");
				if (response != null) {
					// The handler field was captured in the constructor; if the database check
					// fails, the application gets a new handler and this task picks it up.
					if (!handler.checkDataBase(application)) {
						application.setUserSwingDataHandler(this.context);
						handler = application.getUserSwingDataHandler();
					}
					if(batchMode){
						handler.saveBatchSyncStatus(
								application.getEmailIdSP(), fromSwing, toSwing,
								"Y");
					}else {
						handler.saveSyncStatus(application.getEmailIdSP(), fromSwing, "Y");
					}
					
					Log.v(logTag, "Data inserted successfully");

					// fromSwing is zeroed before the broadcast, so the Connection-Failed intent
					// sent here carries FromSwing 0 with the original ToSwing.
					this.fromSwing = 0;
					broadcastFailure();
				}
			} else {
				Log.v(logTag, "post Http response failure");
				
				// 409: the server already has this data, so it counts as synced
				if(statusCode == 409){
					if(batchMode){
						handler.saveBatchSyncStatus(
								application.getEmailIdSP(), fromSwing, toSwing,
								"Y");
					}else{
						handler.saveSyncStatus(application.getEmailIdSP(), fromSwing, "Y");
					}
				}else {
					// Every status other than 200 and 409 resets the swing or range to unsynced.
					restoreSyncStatus();
				}

			}
		} catch (Exception e) {
			// Any exception, such as a failed connection or response read, takes the same unsynced
			// path as a non-409 error status.
			Log.d(logTag, Log.getStackTraceString(e));
			Log.v(logTag, "post exception ");
			restoreSyncStatus();
		}
		
	}

	/**
	 * Sends a Connection-Failed broadcast that carries the current fromSwing and toSwing as the
	 * FromSwing and ToSwing extras.
	 */
	private void broadcastFailure() {
		Intent intent = new Intent("Connection-Failed");
		intent.putExtra("FromSwing", fromSwing);
		intent.putExtra("ToSwing", toSwing);
		Log.v("broadcastConnectionFailed ", fromSwing + "///" + toSwing);
		context.sendBroadcast(intent);
	}

	/**
	 * First replaces the handler if its database check fails. Then it marks the single swing or
	 * the batch range as unsynced with "N" and notifies listeners through the Connection-Failed
	 * broadcast.
	 */
	private void restoreSyncStatus() {
		Log.v(logTag, "setBackSyncStatus");
		if (!handler.checkDataBase(application)) {
			application.setUserSwingDataHandler(this.context);
			handler = application.getUserSwingDataHandler();
		}
		// Tests toSwing rather than batchMode; the choice is the same, because doInBackground sets
		// batchMode exactly when toSwing is not 0.
		if (this.toSwing == 0) {
			handler.saveSyncStatus(application.getEmailIdSP(), fromSwing, "N");
		} else {
			handler.saveBatchSyncStatus(application.getEmailIdSP(), fromSwing,
					toSwing, "N");
		}
		broadcastFailure();
	}
}
