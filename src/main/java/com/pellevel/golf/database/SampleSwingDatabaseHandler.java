/*
 * Reads prerecorded sample swings and club details from a prepackaged SQLite database, which
 * SQLiteAssetHelper copies from the app assets into a hidden folder on external storage. Each
 * reader opens a readable database, queries the user_swing_data table and maps the first matching
 * row onto a model. It closes the cursor and the database before returning. Sensor columns hold
 * JSON lists, which Gson turns back into ArrayLists.
 */
package com.pellevel.golf.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;
import com.pellevel.golf.model.ClubModel;
import com.pellevel.golf.model.UserGolfStat;
import com.pellevel.golf.model.UserSwingDataBean;
import com.pellevel.golf.util.Util;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

import unnamed.SampleSwingSensorListToken;

public class SampleSwingDatabaseHandler extends SQLiteAssetHelper {

	// Database Name
	private static final String DATABASE_NAME = "sampleSwing.db";
	private static final String logTag = SampleSwingDatabaseHandler.class
			.getSimpleName();

	// Database Version
	private static final int DATABASE_VERSION = 3;
	
	/**
	 * The folder is Util.SDCARD_PATH followed by .Pellevel_Golf and a trailing separator; the
	 * helper keeps sampleSwing.db there.
	 */
	private static final String storagePath = Util.SDCARD_PATH
			+ File.separator + ".Pellevel_Golf" + File.separator ;

	
	public SampleSwingDatabaseHandler(Context context) {
		super(context, DATABASE_NAME, storagePath, null, DATABASE_VERSION);
		// Forced upgrade lets SQLiteAssetHelper replace an older stored database with a fresh copy
		// of the bundled asset instead of running upgrade scripts.
		setForcedUpgrade(DATABASE_VERSION);
	}

	/**
	 * userName is only logged. Rows are matched on the fixed demo user and swingNo, and only the
	 * first match is read.
	 */
	public UserSwingDataBean retrieveSensorData(String userName, int swingNo) {

		UserSwingDataBean sensorData = null;
		SQLiteDatabase db = getReadableDatabase();
		Log.v(logTag, "user name " + userName + " swing no " + swingNo);
		// sample swings are always stored under the demo user
		String[] selectionArgs = { "sample.player@golf.example", String.valueOf(swingNo) };
		String[] columns = { "user_name", "swing_number", "time_captured", "accelerometer_data", "gyroscope_data", "gravity_data", "clubName", "arm_type"};
		Cursor query = db.query("user_swing_data", columns,
				"user_name=? and swing_number=?", selectionArgs, null, null, null, null);

		// With no matching row the method returns null; the cursor and database are closed on
		// every path.
		if (query != null && query.moveToFirst()) {
			sensorData = new UserSwingDataBean();
			sensorData.setUser(query.getString(0));
			// swing_number is read as text and parsed, so a non-numeric value throws
			// NumberFormatException.
			sensorData.setSwingNo(Integer.parseInt(query.getString(1)));
			sensorData.setTimeCaptured(query.getString(2));
			ArrayList accelData;
			ArrayList gyroData;
			ArrayList gravityData;
			// One list type from SampleSwingSensorListToken serves all three sensor columns; each
			// column holds a JSON array that Gson parses separately.
			Type type = new SampleSwingSensorListToken(SampleSwingDatabaseHandler.this).getType();

			accelData = (ArrayList) new Gson()
					.fromJson(query.getString(3), type);
			gyroData = (ArrayList) new Gson()
					.fromJson(query.getString(4), type);
			gravityData = (ArrayList) new Gson()
					.fromJson(query.getString(5), type);
			sensorData.setAccelData(accelData);
			sensorData.setGyroData(gyroData);
			sensorData.setGravityData(gravityData);
			sensorData.setClubName(query.getString(6));
			sensorData.setHandType(query.getString(7));
			
		}
		if (query != null) {
			query.close();
		}
		db.close();
		return sensorData;
	}
	

	/**
	 * Returns the stored swing metrics for swingNo from the demo user's rows, or null when none
	 * match; userName takes no part in the query.
	 */
	public UserGolfStat retrieveStatisticsData(String userName, int swingNo) {

		UserGolfStat stats = null;

		SQLiteDatabase db = getReadableDatabase();

		// sample swings are always stored under the demo user
		String[] selectionArgs = { "sample.player@golf.example", String.valueOf(swingNo) };

		String[] columns = { "user_name", "swing_number",
				"swing_speed", "impact_angle",
				"tempo", "swingPlaneAngle",
				"pellevel_score", "clubName", "armSpeed",
				"swingPathAngle", "downSwingTime", "backSwingTime"
				};

		Cursor query = db.query("user_swing_data", columns,
				"user_name=? and swing_number=?", selectionArgs, null, null, null, null);
		if (query != null && query.moveToFirst()) {
			stats = new UserGolfStat();
			stats.setUserName(query.getString(0));
			stats.setSwingNo(Integer.parseInt(query.getString(1)));
			stats.setSwingSpeed(query.getFloat(2));
			stats.setImpactAngle(query.getFloat(3));
			stats.setTempo(query.getFloat(4));
			stats.setSwingPlaneAngle(query.getFloat(5));
			// The pellevel_score column is carried on the model through setSlamScore.
			stats.setSlamScore(query.getFloat(6));
			stats.setClubName(query.getString(7));
			stats.setArmSpeed(query.getFloat(8));
			stats.setSwingPathAngle(query.getFloat(9));
			stats.setDownSwingTime(query.getFloat(10));
			stats.setBackSwingTime(query.getFloat(11));
		}
		if (query != null) {
			query.close();
		}
		db.close();
		return stats;
	}

	/**
	 * Looks up club length and loft by name in the swing table itself, so any swing row with that
	 * club name supplies the values, and only the first row is read.
	 */
	public ClubModel getParticularClub(String clubName) {

		Log.v(logTag, "getParticularClub " + clubName);
		SQLiteDatabase db = getReadableDatabase();

		String[] selectionArgs = { clubName };

		String[] columns = { "clubName", "length",
				 "loftAngle" };

		Cursor query = db.query("user_swing_data", columns,
				"clubName=? ", selectionArgs, null, null,
				null, null);

		// With no matching club, moveToFirst fails and an empty ClubModel is returned.
		ClubModel clubModel = new ClubModel();
		if (query != null && query.moveToFirst()) {
			clubModel.setClubName(query.getString(0));
			// length and loftAngle are stored as text and parsed with Float.valueOf, so
			// non-numeric text throws NumberFormatException.
			clubModel.setLength(Float.valueOf(query.getString(1)));
			clubModel.setLoftAngle(Float.valueOf(query.getString(2)));
		}
		if (query != null) {
			query.close();
		}
		db.close();
		Log.v(logTag, "getParticularClub club model " + clubModel.getClubName()
				+ "-" + clubModel.getLoftAngle());
		return clubModel;

	}

}
