/*
 * Stores golf swing sensor recordings and computed swing statistics for each user and swing number
 * in one SQLite file reached through SQLiteOpenHelper. The same file also holds club settings,
 * reference pro swings, and game, course, hole, tee and shot records. Most public methods open the
 * database themselves with getReadableDatabase or getWritableDatabase, build ContentValues or a
 * parameterized where clause, and copy cursor columns onto model objects, mostly by column
 * position. Swing rows carry a sync flag: saveData writes "N", updateSensorData writes "Y", and
 * saveSyncStatus or saveBatchSyncStatus write whatever value they are given. The CREATE strings
 * near the end are shared by onCreate and the version 4 upgrade step, so both paths build the same
 * tables.
 */
package com.pellevel.golf.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.pellevel.golf.model.ClubModel;
import com.pellevel.golf.model.CourseInfoModel;
import com.pellevel.golf.model.GameModel;
import com.pellevel.golf.model.HoleDataModel;
import com.pellevel.golf.model.ProStatsModel;
import com.pellevel.golf.model.SensorDataBean;
import com.pellevel.golf.model.StrokeModel;
import com.pellevel.golf.model.TeeBoxDataModel;
import com.pellevel.golf.model.UserGolfStat;
import com.pellevel.golf.model.UserSwingDataBean;
import com.pellevel.golf.util.Util;

import java.io.File;
import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import unnamed.UserSwingSensorListToken;
import unnamed.UserSwingSensorListTokenAlt;
import unnamed.UserSwingSensorListTokenExtra;

/**
 * Helper for the single SQLite file that holds swing, club, pro, game, course, hole, tee and shot
 * tables. The file sits under Util.SDCARD_PATH in the ".Pellevel_Golf" folder, not in the app's
 * private database folder, so it stays on disk after the app data is cleared. Any schema change
 * must bump DATABASE_VERSION and add a matching step in onUpgrade.
 */
public class UserSwingDataHandler extends SQLiteOpenHelper {
    /**
     * Passed to the superclass as the database name. It is a full path built from
     * Util.SDCARD_PATH, not a bare file name, and checkDataBase looks up the same value, so
     * changing it moves both the open and the existence check.
     */
    private static String databasePath = Util.SDCARD_PATH + File.separator + ".Pellevel_Golf" + File.separator + "pellevelGolfDb.db";
    /**
     * Schema version stamped into the file. On first open the helper compares it with the stored
     * version and calls onCreate for a new file or onUpgrade for an older one. Raising it without
     * adding a matching guarded block in onUpgrade leaves existing files unchanged, while fresh
     * installs get whatever the CREATE strings say.
     */
    private static final int DATABASE_VERSION = 6;

    /**
     * Main table: one row per user and swing number, holding the sensor JSON, computed statistics,
     * the sync flag, the location and the game link.
     */
    private static final String TABLE_NAME = "user_swing_data";
    /**
     * Same column name is reused in clubData, user_shot_info and user_hole_played_info, so this
     * one constant serves as the user column for every table that has one.
     */
    private static final String KEY_USER_NAME_KEY = "user_name";
    /**
     * Together with user_name this forms the key that every single-swing lookup, update and delete
     * here uses. The pair is unique in user_swing_data, so a second insert with the same pair
     * fails.
     */
    private static final String KEY_SWING_NUMBER_KEY = "swing_number";
    /**
     * Read back by retrieveProfileInformation and returned under the map key "armType".
     */
    private static final String KEY_RIGHT_LEFT_HAND_KEY = "arm_type";
    /**
     * Holds the Gson JSON of a list of SensorDataBean readings. The column is declared BLOB, but
     * the value is always put and read as a string. The gyroscope and gravity columns below work
     * the same way.
     */
    private static final String KEY_ACCEL_DATA = "accelerometer_data";
    private static final String KEY_GYRO_DATA = "gyroscope_data";
    private static final String KEY_GRAVITY_DATA = "gravity_data";
    /**
     * Text timestamp taken from the bean or stat. The per-day queries wrap it in SQLite date(), so
     * a value date() cannot parse gives NULL and that row drops out of the daily counts and sums.
     */
    private static final String KEY_TIME_CAPTURED = "time_captured";
    private static final String KEY_CLUB_NAME = "clubName";
    /**
     * Set at insert time to Timestamp.toString() of the device clock, in the form yyyy-mm-dd
     * hh:mm:ss.fffffffff.
     */
    private static final String KEY_ROW_CREATED_TIME = "row_creation_time";
    /**
     * Refreshed by the two statistics writers and set equal to the creation time by the course,
     * hole, tee, game and shot inserts.
     */
    private static final String KEY_LAST_UPDATED_TIME = "last_updated_time";
    private static final String KEY_IMPACT_ANGLE = "impact_angle";
    private static final String KEY_SWING_SPEED = "swing_speed";
    private static final String KEY_SWING_PLANE_ANGLE = "swingPlaneAngle";
    private static final String KEY_TEMPO = "tempo";
    /**
     * Declared TEXT in the CREATE string, filled from getSlamScore and read back with getFloat.
     */
    private static final String KEY_SLAM_SCORE = "pellevel_score";
    /**
     * Values written by this class: "N" from saveData, "Y" from updateSensorData, NULL for rows
     * made by insertStatisticsData, and any caller value from saveSyncStatus or
     * saveBatchSyncStatus. retrieveStatisticsData(String) leaves out rows whose value is "D".
     */
    private static final String KEY_SYNC_STATUS = "sync_status";
    /**
     * Added by the version 1 upgrade step with default 0.0. retriveTotalCalorieBurn sums it per
     * day.
     */
    private static final String KEY_CALORIES = "sensor_calories";
    /**
     * This column and the three after it were added by the version 2 upgrade step, so rows from
     * that path start at -500 while rows from onCreate start NULL.
     */
    private static final String KEY_SWING_PATH_ANGLE = "swingPathAngle";
    private static final String KEY_BACKWING_TIME = "backSwingTime";
    private static final String KEY_DOWNWING_TIME = "downSwingTime";
    private static final String KEY_ARM_SPEED = "armSpeed";
    /**
     * The latitude and longitude columns get default -500 when added by upgrade. That is the same
     * value getLocationFromShotInfo and getGreenLatLng return when no row is found.
     */
    private static final String KEY_SWING_LATITUDE = "swing_latitude";
    private static final String KEY_SWING_LONGITUDE = "swing_longitude";
    /**
     * insertStatisticsData writes "D", and the version 4 upgrade uses "D" as the default for old
     * rows. retrieveStatisticsData(String) lists only rows whose mode is "D".
     */
    private static final String KEY_MODE = "mode";
    // game id column name used before database version 6
    private static final String KEY_GAME_ID = "gameUUID";
    /**
     * Game link column in user_swing_data, game_info, user_shot_info and user_hole_played_info.
     * Every game lookup and write in this class uses this name.
     */
    private static final String KEY_NEW_GAME_ID = "game_UUID";
    /**
     * Same text as KEY_HOLE_NUM. This constant is used for user_swing_data and KEY_HOLE_NUM for
     * holes_info.
     */
    private static final String KEY_HOLE_NO = "holeNo";

    /**
     * One row per user and club. The table has no key or unique constraint, so the lookups below
     * read the first matching row.
     */
    private static final String CLUB_DATA_TABLE_NAME = "clubData";
    private static final String KEY_CLUB_TYPE = "clubType";
    /**
     * Stored as 1 or 0. The readers treat 0 as false and any other integer as true.
     */
    private static final String KEY_IS_SELECTED = "isSelected";
    /**
     * Length and loft are declared TEXT and turned back into floats with Float.valueOf on read, so
     * a non-numeric value makes the read throw.
     */
    private static final String KEY_LENGTH = "length";
    private static final String KEY_LOFT_ANGLE = "loftAngle";


    /**
     * Reference swings looked up by productId and clubName. Its column-name constants are the same
     * strings as the user table's, so a column renamed in one place must be renamed in both sets.
     */
    private static final String PRO_USER_SWING_DATA                 = "pro_user_swing_data";
    private static final String PRO_KEY_PRODUCT_ID                  = "productId";
    private static final String PRO_KEY_USER_NAME_KEY               = "user_name";
    private static final String PRO_KEY_SWING_NUMBER_KEY            = "swing_number";
    private static final String PRO_KEY_ACCEL_DATA                  = "accelerometer_data";
    private static final String PRO_KEY_GYRO_DATA                   = "gyroscope_data";
    private static final String PRO_KEY_GRAVITY_DATA                = "gravity_data";
    private static final String PRO_KEY_CLUB_NAME                   = "clubName";
    private static final String PRO_KEY_RIGHT_LEFT_HAND_KEY         = "arm_type";
    private static final String PRO_KEY_TEMPO                       = "tempo";
    private static final String PRO_KEY_SLAM_SCORE                  = "pellevel_score";
    private static final String PRO_KEY_IMPACT_ANGLE                = "impact_angle";
    private static final String PRO_KEY_SWING_SPEED                 = "swing_speed";
    private static final String PRO_KEY_SWING_PLANE_ANGLE           = "swingPlaneAngle";
    private static final String PRO_KEY_CALORIES                    = "sensor_calories";


    private static final String TAG=UserSwingDataHandler.class.getSimpleName();
    /**
     * Constructor that creates the helper for the swing database
     *
     * @param paramContext current application context
     */
    public UserSwingDataHandler(Context paramContext) {
        // Only records the name and version. The file is not opened, and onCreate or onUpgrade do
        // not run, until the first getReadableDatabase or getWritableDatabase call. That delay
        // lets the schema methods use instance fields such as createGameInfoTableSql, which are
        // assigned only after this super call returns.
        super(paramContext, databasePath, null, DATABASE_VERSION);
        Log.v(TAG, "Constructor of the UserSwingDataHandler called");
    }

    /**
     * On creating database only the very first time this method is called.
     *
     * @param paramSQLiteDatabase database current object
     */
    @Override
    public void onCreate(SQLiteDatabase paramSQLiteDatabase) {
        Log.v(TAG,
                "onCreate Method of the UserSwingDataHandler called");


        // Each CREATE runs before the index that names its table, because an index on a table that
        // does not exist yet would make execSQL throw and the helper would not finish creating the
        // file.
        paramSQLiteDatabase.execSQL(PRO_USER_SWING_DATA_TABLE);
        paramSQLiteDatabase.execSQL(CREATE_USER_SWING_DATA_TABLE);
        // Adds a unique index on the same user and swing pair that the table's UNIQUE clause
        // already covers.
        paramSQLiteDatabase.execSQL(CREATE_USER_SWING_DATA_UNIQUE_INDEX);
        paramSQLiteDatabase.execSQL(CREATE_CLUB_TABLE);

        // Game and course tables are created here for fresh installs. Files at version 4 or older
        // get them through the oldVersion <= 4 branch of onUpgrade.
        paramSQLiteDatabase.execSQL(createGameInfoTableSql);
        paramSQLiteDatabase.execSQL(createGameInfoIndexSql);

        paramSQLiteDatabase.execSQL(createCourseInfoTableSql);
        paramSQLiteDatabase.execSQL(createCourseInfoIndexSql);

        // The shot table has no unique column and gets no index. Its rows are told apart only by
        // the autoincrement shotId.
        paramSQLiteDatabase.execSQL(createUserShotInfoTableSql);

        paramSQLiteDatabase.execSQL(createHolesInfoTableSql);
        paramSQLiteDatabase.execSQL(createHolesInfoIndexSql);

        paramSQLiteDatabase.execSQL(createHoleTeeInfoTableSql);
        paramSQLiteDatabase.execSQL(createHoleTeeInfoIndexSql);

        // The played-hole table also gets no index.
        paramSQLiteDatabase.execSQL(createUserHolePlayedInfoTableSql);

    }


    /**
     * Upgrade rules. Each block is keyed to the stored version (oldVersion), and the blocks are
     * evaluated in order within one call. Block guards use <= except the == 1 and == 5 blocks, so
     * a file runs every block from its starting version up to the current one. Any
     * new version needs its own guarded block here and the same columns in the CREATE statements.
     */
    @Override
    public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int oldVersion,
                          int newVersion) {
        Log.v(TAG, "onUpgrade Method UserSwingDataHandler oldVersion " + oldVersion +" , newVersion " +newVersion);


        // Nothing runs on a downgrade or same-version call. With newVersion <= oldVersion this
        // method only logs.
        if (newVersion > oldVersion) {
            // Only a version 1 file lacks the calorie column. Existing rows get 0.0, so the daily
            // sum treats them as zero instead of NULL.
            if (oldVersion == 1) {
               paramSQLiteDatabase.execSQL("ALTER TABLE "+ TABLE_NAME+ " ADD " +"COLUMN " +KEY_CALORIES +" FLOAT DEFAULT 0.0");
                Log.v("UserSwingDataHandler", "added calorie column");
            }

            if (oldVersion <=2) {
                // Before the new columns are added, rows flagged synced or with no flag are
                // deleted, so only the other rows carry over. Example: a version 2 file holding
                // three swings flagged "Y", "N" and NULL keeps only the "N" swing, which then gets
                // -500 in the four new columns.
                paramSQLiteDatabase.execSQL("DELETE FROM "+ TABLE_NAME+ " WHERE "+KEY_SYNC_STATUS+" = \"Y\" OR "+KEY_SYNC_STATUS+" IS NULL");
                // -500 is the placeholder for a value never measured on an upgraded row. Rows
                // later created through onCreate's schema have no default and stay NULL until
                // putStatisticsValues writes them.
                paramSQLiteDatabase.execSQL("ALTER TABLE "+ TABLE_NAME+ " ADD " +"COLUMN " +KEY_SWING_PATH_ANGLE +" FLOAT DEFAULT -500");
                paramSQLiteDatabase.execSQL("ALTER TABLE "+ TABLE_NAME+ " ADD " +"COLUMN " +KEY_BACKWING_TIME +" FLOAT DEFAULT -500");
                paramSQLiteDatabase.execSQL("ALTER TABLE "+ TABLE_NAME+ " ADD " +"COLUMN " +KEY_DOWNWING_TIME +" FLOAT DEFAULT -500");
                paramSQLiteDatabase.execSQL("ALTER TABLE "+ TABLE_NAME+ " ADD " +"COLUMN " +KEY_ARM_SPEED +" FLOAT DEFAULT -500");
            }

            if(oldVersion <= 3) {
                // Existing rows get -500 for both coordinates. retrieveSensorData parses any
                // non-NULL value, so upgraded swings come back at -500.0 rather than leaving the
                // bean's own defaults.
                paramSQLiteDatabase.execSQL("ALTER TABLE "+ TABLE_NAME+ " ADD " +"COLUMN " +KEY_SWING_LATITUDE +" DOUBLE DEFAULT -500");
                paramSQLiteDatabase.execSQL("ALTER TABLE "+ TABLE_NAME+ " ADD " +"COLUMN " +KEY_SWING_LONGITUDE +" DOUBLE DEFAULT -500");
            }

            // Runs for every file at version 4 or lower, including version 1 to 3 files that have
            // just gone through the earlier blocks in this same call. The earlier columns
            // therefore exist when these statements run.
            if(oldVersion <= 4) {
                // Files at version 4 or older get the game, course, shot, hole, tee and played-hole tables.
                // The statements are the same ones onCreate uses, so they must stay identical to
                // those.
                paramSQLiteDatabase.execSQL(createGameInfoTableSql);
                paramSQLiteDatabase.execSQL(createGameInfoIndexSql);

                paramSQLiteDatabase.execSQL(createCourseInfoTableSql);
                paramSQLiteDatabase.execSQL(createCourseInfoIndexSql);

                paramSQLiteDatabase.execSQL(createUserShotInfoTableSql);

                paramSQLiteDatabase.execSQL(createHolesInfoTableSql);
                paramSQLiteDatabase.execSQL(createHolesInfoIndexSql);

                paramSQLiteDatabase.execSQL(createHoleTeeInfoTableSql);
                paramSQLiteDatabase.execSQL(createHoleTeeInfoIndexSql);

                paramSQLiteDatabase.execSQL(createUserHolePlayedInfoTableSql);

                // Existing rows become mode D, so retrieveStatisticsData(String) keeps listing
                // swings recorded before this step.
                paramSQLiteDatabase.execSQL("ALTER TABLE "+ TABLE_NAME+ " ADD " +"COLUMN " +KEY_MODE +" TEXT NOT NULL DEFAULT D");
                // A version 4 or older file gets only the new game id column. It has no old gameUUID column
                // to copy from.
                paramSQLiteDatabase.execSQL("ALTER TABLE "+ TABLE_NAME+ " ADD " +"COLUMN " +KEY_NEW_GAME_ID +" TEXT ");
                // Old rows read back as hole 0 in retrieveSensorData, since the value is not NULL
                // and passes its null check.
                paramSQLiteDatabase.execSQL("ALTER TABLE "+ TABLE_NAME+ " ADD " +"COLUMN " +KEY_HOLE_NO +" INTEGER DEFAULT 0");
            }

            // Runs only when a version 5 file is opened at version 6. For each of the three tables
            // the ALTER must come before the UPDATE, because the UPDATE writes into the column the
            // ALTER creates. Every row's gameUUID value is copied into game_UUID, and the gameUUID
            // column is left in place.
            if(oldVersion == 5 && newVersion == 6) {
                paramSQLiteDatabase.execSQL("ALTER TABLE " + TABLE_NAME + " ADD " + "COLUMN " + KEY_NEW_GAME_ID + " TEXT NULL");
                paramSQLiteDatabase.execSQL("UPDATE " + TABLE_NAME + " SET " + KEY_NEW_GAME_ID + " = " + KEY_GAME_ID);

                paramSQLiteDatabase.execSQL("ALTER TABLE " + TABLE_GAME_INFO + " ADD " + "COLUMN " + KEY_NEW_GAME_ID + " TEXT NULL");
                paramSQLiteDatabase.execSQL("UPDATE " + TABLE_GAME_INFO + " SET " + KEY_NEW_GAME_ID + " = " + KEY_GAME_ID);

                paramSQLiteDatabase.execSQL("ALTER TABLE " + TABLE_USER_SHOT_INFO + " ADD " + "COLUMN " + KEY_NEW_GAME_ID + " TEXT NULL");
                paramSQLiteDatabase.execSQL("UPDATE " + TABLE_USER_SHOT_INFO + " SET " + KEY_NEW_GAME_ID + " = " + KEY_GAME_ID);
            }
        }
    }


    /**
     * Delegates to saveData with the same bean and returns the same row id or -1.
     */
    public long saveSensorData(UserSwingDataBean paramUserSwingDataBean) {
        return saveData(paramUserSwingDataBean);
    }

    /**
     * Inserts a new swing row and returns its row id. SQLiteDatabase.insert returns -1 instead of
     * throwing when the insert fails, for example on a second row for the same user and swing
     * number, which the unique clause aborts. Statistics columns stay empty here;
     * saveStatisticsData fills them later under the same key.
     */
    public long saveData(UserSwingDataBean paramUserSwingDataBean) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        ContentValues localContentValues = new ContentValues();
        //Json Converter
        localContentValues.put(KEY_USER_NAME_KEY, paramUserSwingDataBean.getUser());
        localContentValues.put(KEY_SWING_NUMBER_KEY, Integer.valueOf(paramUserSwingDataBean.getSwingNo()));
        // Each sensor list becomes a JSON string. retrieveSensorData, retrieveUnsyncData and
        // retrieveProSensorData rebuild it with a list-of-SensorDataBean type token, so the
        // element class must stay Gson-compatible in both directions.
        localContentValues.put(KEY_ACCEL_DATA, new Gson().toJson(paramUserSwingDataBean.getAccelData()));
        localContentValues.put(KEY_GYRO_DATA, new Gson().toJson(paramUserSwingDataBean.getGyroData()));
        localContentValues.put(KEY_GRAVITY_DATA, new Gson().toJson(paramUserSwingDataBean.getGravityData()));
        localContentValues.put(KEY_TIME_CAPTURED, paramUserSwingDataBean.getTimeCaptured());
        localContentValues.put(KEY_RIGHT_LEFT_HAND_KEY, paramUserSwingDataBean.getHandType());
        localContentValues.put(KEY_CLUB_NAME, paramUserSwingDataBean.getClubName());
        Log.v(TAG, "ClubName in save data " +paramUserSwingDataBean.getClubName());
        // Creation time comes from the device clock at insert, not from the bean, so it can differ
        // from time_captured.
        Timestamp localTimestamp = new Timestamp(Calendar.getInstance().getTime().getTime());
        localContentValues.put(KEY_ROW_CREATED_TIME, localTimestamp.toString());
        // New rows start as "N", which is the value retrieveUnsyncData is called with to collect
        // swings not yet marked otherwise.
        localContentValues.put(KEY_SYNC_STATUS, "N");
        localContentValues.put(KEY_SWING_LATITUDE, paramUserSwingDataBean.getLatitude());
        localContentValues.put(KEY_SWING_LONGITUDE, paramUserSwingDataBean.getLongitude());
        localContentValues.put(KEY_MODE, paramUserSwingDataBean.getMode());
        localContentValues.put(KEY_NEW_GAME_ID, paramUserSwingDataBean.getGameId());
        localContentValues.put(KEY_HOLE_NO, paramUserSwingDataBean.getHoleNo());
        return localSQLiteDatabase.insert(TABLE_NAME, null, localContentValues);
    }


    /**
     * Overwrites the three sensor columns, time_captured and hand type of an existing row and sets
     * the flag to "Y". Returns the number of rows changed, which is 0 when no row has this user
     * and swing number; no row is inserted in that case. Club, mode, location and game columns are
     * left as they were.
     */
    public int updateSensorData(UserSwingDataBean paramUserSwingDataBean) {
        Log.v(TAG,   " user " + paramUserSwingDataBean.getUser() + " swing no "
                + paramUserSwingDataBean.getSwingNo());

        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_ACCEL_DATA, new Gson().toJson(paramUserSwingDataBean.getAccelData()));
        contentValues.put(KEY_GYRO_DATA, new Gson().toJson(paramUserSwingDataBean.getGyroData()));
        contentValues.put(KEY_GRAVITY_DATA, new Gson().toJson(paramUserSwingDataBean.getGravityData()));
        contentValues.put(KEY_TIME_CAPTURED, paramUserSwingDataBean.getTimeCaptured());
        contentValues.put(KEY_RIGHT_LEFT_HAND_KEY, paramUserSwingDataBean.getHandType());
        contentValues.put(KEY_SYNC_STATUS, "Y");


        String whereClause = KEY_USER_NAME_KEY + "=? and " + KEY_SWING_NUMBER_KEY + "=? ";
        String whereArgs[] = new String[]{paramUserSwingDataBean.getUser(), String.valueOf(paramUserSwingDataBean.getSwingNo())};
        int status = sqLiteDatabase.update(TABLE_NAME, contentValues, whereClause, whereArgs);

        return status;
    }


    /**
     * Updates the statistics of the existing row for paramString and the stat's swing number. If
     * no such row exists, nothing is written and only the 0 row count is logged;
     * insertStatisticsData is the method that creates a statistics row.
     */
    public void saveStatisticsData(String paramString, UserGolfStat paramUserGolfStat) {
        Log.v(TAG, "saveStatisticsData " + paramUserGolfStat.getSwingNo());
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        ContentValues localContentValues = new ContentValues();
        putStatisticsValues(localContentValues, paramUserGolfStat);
        Timestamp localTimestamp = new Timestamp(Calendar.getInstance().getTime().getTime());
        localContentValues.put(KEY_LAST_UPDATED_TIME, localTimestamp.toString());
        String whereClause = KEY_USER_NAME_KEY + "=? and " + KEY_SWING_NUMBER_KEY + "=?";
        String[] arrayOfString = new String[2];
        arrayOfString[0] = paramString;
        arrayOfString[1] = String.valueOf(paramUserGolfStat.getSwingNo());
        int rows = localSQLiteDatabase.update(TABLE_NAME, localContentValues, whereClause, arrayOfString);

        Log.v(TAG, "No. of rows affected saveStatisticsData : " + rows);
    }

    /**
     * Creates a statistics-only row with mode "D" and no sensor data, location or sync flag. The
     * NULL sync_status counts as "Y" in retrieveStatisticsData(String), so the row appears there.
     * The insert result, a row id or -1 on a duplicate user and swing number, is only logged;
     * callers get no return value.
     */
    public void insertStatisticsData(String paramString, UserGolfStat paramUserGolfStat) {
        Log.v(TAG, "insertStatisticsData " + paramUserGolfStat.getSwingNo());
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        putStatisticsValues(contentValues, paramUserGolfStat);
        Timestamp timeStamp = new Timestamp(Calendar.getInstance().getTime().getTime());
        contentValues.put(KEY_LAST_UPDATED_TIME, timeStamp.toString());
        contentValues.put(KEY_USER_NAME_KEY, paramString);
        contentValues.put(KEY_SWING_NUMBER_KEY, paramUserGolfStat.getSwingNo());
        contentValues.put(KEY_CLUB_NAME, paramUserGolfStat.getClubName());
        contentValues.put(KEY_MODE, "D");
        long rows = sqLiteDatabase.insert(TABLE_NAME, null, contentValues);

        Log.v(TAG, "No. of rows affected saveStatisticsData : " + rows);
    }

    public void saveSyncStatus(String userName, int swingNo, String syncStatus) {
        Log.v(TAG, "Sync Status update " + swingNo);
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_SYNC_STATUS, syncStatus);

        String whereClause = KEY_USER_NAME_KEY + "=? and " + KEY_SWING_NUMBER_KEY + "=?";
        String[] whereArgs = new String[]{userName, String.valueOf(swingNo)};
        int rows = sqLiteDatabase.update(TABLE_NAME, contentValues, whereClause, whereArgs);

        Log.v(TAG, "No. of rows affected : " + rows);

    }

    /**
     * Shared by both statistics writers so they store the same eleven columns. It also overwrites
     * time_captured with the stat's value. A null ContentValues is skipped without any error, and
     * the caller then writes only its own extra columns.
     */
    private void putStatisticsValues(ContentValues paramContentValues,
                                     UserGolfStat paramUserGolfStat) {
        if (paramContentValues != null) {
            paramContentValues.put(KEY_IMPACT_ANGLE, paramUserGolfStat.getImpactAngle());
            paramContentValues.put(KEY_SWING_SPEED, paramUserGolfStat.getSwingSpeed());
            paramContentValues.put(KEY_ARM_SPEED, paramUserGolfStat.getArmSpeed());
            paramContentValues.put(KEY_SWING_PATH_ANGLE,
                    paramUserGolfStat.getSwingPathAngle());
            paramContentValues.put(KEY_BACKWING_TIME, paramUserGolfStat.getBackSwingTime());
            paramContentValues.put(KEY_DOWNWING_TIME, paramUserGolfStat.getDownSwingTime());
            paramContentValues.put(KEY_SWING_PLANE_ANGLE,
                    paramUserGolfStat.getSwingPlaneAngle());
            paramContentValues.put(KEY_TEMPO, paramUserGolfStat.getTempo());
            paramContentValues.put(KEY_SLAM_SCORE, paramUserGolfStat.getSlamScore());
            paramContentValues.put(KEY_CALORIES, paramUserGolfStat.getCalories());
            paramContentValues.put(KEY_TIME_CAPTURED, paramUserGolfStat.getTimeCaptured());
        }
    }

    /**
     * Returns null when no row matches the user and swing number. Otherwise it builds a bean from
     * the first matching row, with the sensor JSON turned back into lists. The column order in the
     * projection fixes the indexes 0 to 11 read below, so the projection and the getters must
     * change together.
     */
    public UserSwingDataBean retrieveSensorData(String userName, int swingNo) {
        UserSwingDataBean localUserSwingDataBean = null;
        SQLiteDatabase localSQLiteDatabase = getReadableDatabase();

        Log.v(TAG, "user name " + userName + " swing no " + swingNo);

        String whereClause = KEY_USER_NAME_KEY + "=? and " + KEY_SWING_NUMBER_KEY + "=?";
        String[] arrayOfString = new String[2];
        arrayOfString[0] = userName;
        arrayOfString[1] = String.valueOf(swingNo);
        Cursor localCursor = localSQLiteDatabase.query(TABLE_NAME, new String[]
                        {KEY_USER_NAME_KEY, KEY_SWING_NUMBER_KEY, KEY_TIME_CAPTURED,
                                KEY_ACCEL_DATA, KEY_GYRO_DATA, KEY_GRAVITY_DATA, KEY_CLUB_NAME,
                                KEY_SWING_LATITUDE, KEY_SWING_LONGITUDE, KEY_MODE, KEY_NEW_GAME_ID, KEY_HOLE_NO}
                , whereClause, arrayOfString, null, null, null, null);
                    // The cursor is closed after this branch.
                    if ((localCursor != null) && (localCursor.moveToFirst())) {
            localUserSwingDataBean = new UserSwingDataBean();
            localUserSwingDataBean.setUser(localCursor.getString(0));
            // The swing number is read as a string and parsed, so a row with a NULL swing number
            // makes this line throw.
            localUserSwingDataBean.setSwingNo(Integer.parseInt(localCursor.getString(1)));
            Log.d(TAG, "TimeCaptured time before api call " + localCursor.getString(2));
            localUserSwingDataBean.setTimeCaptured(localCursor.getString(2));
            //Json Converter
            Type localType = new UserSwingSensorListToken(this).getType();
            ArrayList<SensorDataBean> accelData = new Gson().fromJson(localCursor
                    .getString(3), localType);
            ArrayList<SensorDataBean> gyroData = new Gson().fromJson(localCursor
                    .getString(4), localType);
            ArrayList<SensorDataBean> gravityData = new Gson().fromJson(localCursor
                    .getString(5), localType);
            localUserSwingDataBean.setAccelData(accelData);
            localUserSwingDataBean.setGyroData(gyroData);
            localUserSwingDataBean.setGravityData(gravityData);
            localUserSwingDataBean.setClubName(localCursor.getString(6));
            // Coordinates are read as strings so a NULL column can be told apart from a real
            // value. When either one is NULL, both setters are skipped and the bean keeps whatever
            // defaults it starts with.
            String latitude = localCursor.getString(7);
            String longitude = localCursor.getString(8);
            if (latitude != null && longitude != null) {
                localUserSwingDataBean.setLatitude(Double.parseDouble(latitude));
                localUserSwingDataBean.setLongitude(Double.parseDouble(longitude));
            }
            localUserSwingDataBean.setMode(localCursor.getString(9));

            localUserSwingDataBean.setGameId(localCursor.getString(10));
            // Same NULL test for the hole number. Rows created before the hole column existed read
            // as 0 after the version 4 step, not NULL.
            String holeNoStr = localCursor.getString(11);
            if (holeNoStr != null) {
                localUserSwingDataBean.setHoleNo(Integer.parseInt(holeNoStr));
            }
        }
        if (localCursor != null) {
            localCursor.close();
        }

        return localUserSwingDataBean;

    }

    /**
     * The projection order differs from the list version retrieveStatisticsData(String): here
     * index 2 is impact angle and 3 is swing speed, and there the two are swapped. Copying a
     * getter between the two methods needs the indexes checked.
     */
    public UserGolfStat retrieveStatisticsData(String userName, int swingNo) {
        UserGolfStat localUserGolfStat = null;
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        String whereClause = KEY_USER_NAME_KEY + "=? and " + KEY_SWING_NUMBER_KEY + "=? ";
        String[] whereArgs = new String[]{userName, String.valueOf(swingNo)};
        Cursor cursor = sqLiteDatabase.query(TABLE_NAME, new String[]{KEY_USER_NAME_KEY,
                        KEY_SWING_NUMBER_KEY, KEY_IMPACT_ANGLE, KEY_SWING_SPEED,
                        KEY_SWING_PLANE_ANGLE, KEY_TEMPO, KEY_SLAM_SCORE, KEY_CLUB_NAME,
                        KEY_ARM_SPEED, KEY_SWING_PATH_ANGLE, KEY_DOWNWING_TIME, KEY_BACKWING_TIME},
                whereClause, whereArgs, null, null, null, null);

        // The finally block closes the cursor even when a parse below throws, so a bad row does
        // not leave the cursor open.
        try {
            if ((cursor != null) && (cursor.moveToFirst())) {
                localUserGolfStat = new UserGolfStat();
                localUserGolfStat.setUserName(cursor.getString(0));
                localUserGolfStat.setSwingNo(Integer.parseInt(cursor.getString(1)));
                // These three values go through getString and Float.parseFloat while the rest use
                // getFloat. The row's statistics must already have been written by
                // saveStatisticsData or insertStatisticsData before this is called.
                localUserGolfStat.setImpactAngle(Float.parseFloat(cursor.getString(2)));
                localUserGolfStat.setSwingSpeed(Float.parseFloat(cursor.getString(3)));
                localUserGolfStat.setSwingPlaneAngle(Float.parseFloat(cursor.getString(4)));
                localUserGolfStat.setTempo(cursor.getFloat(5));
                localUserGolfStat.setSlamScore(cursor.getFloat(6));
                localUserGolfStat.setClubName(cursor.getString(7));
                localUserGolfStat.setArmSpeed(cursor.getFloat(8));
                localUserGolfStat.setSwingPathAngle(cursor.getFloat(9));
                localUserGolfStat.setDownSwingTime(cursor.getFloat(10));
                localUserGolfStat.setBackSwingTime(cursor.getFloat(11));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return localUserGolfStat;
    }

    /**
     * Returns every row of the user whose sync_status equals the given value, as beans with sensor
     * lists but no statistics. It returns null both when nothing matches and when any step inside
     * the try throws, because the catch block is empty and control falls through to the final
     * return.
     */
    public ArrayList<UserSwingDataBean> retrieveUnsyncData(String userName, String syncStatus) {

        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        String whereClause = KEY_USER_NAME_KEY + "=? and " + KEY_SYNC_STATUS + "=?";
        String[] whereArgs = new String[]{userName, syncStatus};
        Cursor cursor = null;
        try {
            // Only identity, time, the three sensor columns and the club name are read. Mode,
            // location and game fields of the returned beans are left unset.
            cursor = sqLiteDatabase.query(TABLE_NAME, new String[]
                            {KEY_USER_NAME_KEY,
                                    KEY_SWING_NUMBER_KEY,
                                    KEY_TIME_CAPTURED, KEY_ACCEL_DATA,
                                    KEY_GYRO_DATA, KEY_GRAVITY_DATA,
                                    KEY_CLUB_NAME},
                    whereClause, whereArgs, null, null, null, null);

            if ((cursor != null) && (cursor.moveToFirst())) {

                ArrayList<UserSwingDataBean> arrayList = new ArrayList<UserSwingDataBean>();
                Log.v(TAG, "retrieveUnsyncData Cursor Size " + cursor.getCount());
                if (cursor.getCount() > 0) {

                    do {
                        UserSwingDataBean sensorBean = new UserSwingDataBean();
                        sensorBean.setUser(cursor.getString(0));
                        sensorBean.setSwingNo(Integer.parseInt(cursor.getString(1)));
                        sensorBean.setTimeCaptured(cursor.getString(2));
                        sensorBean.setClubName(cursor.getString(6));
                        //convert string to arraylist<SensorDataBean>
                        Type typeToken = new UserSwingSensorListTokenAlt(this).getType();

                        ArrayList<SensorDataBean> accelData = new Gson().fromJson(cursor.getString(3),
                                typeToken);
                        ArrayList<SensorDataBean> gyroData = new Gson().fromJson(cursor.getString(4), typeToken);
                        ArrayList<SensorDataBean> gravityData = new Gson().fromJson(cursor.getString(5), typeToken);

                        sensorBean.setAccelData(accelData);
                        sensorBean.setGyroData(gyroData);
                        sensorBean.setGravityData(gravityData);
                        arrayList.add(sensorBean);
                    } while (cursor.moveToNext());

                }
                return arrayList;

            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * The range is inclusive at both ends and limited to one user. Example: from 3 to 7 changes
     * swings 3, 4, 5, 6 and 7; from 7 to 3 changes nothing because no number is both at least 7
     * and at most 3.
     */
    public void saveBatchSyncStatus(String userName, int fromSwingNo, int toSwingNo, String syncStatus) {
        Log.v(TAG, "saveBatchSyncStatus from : " + fromSwingNo + " to " + toSwingNo);
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_SYNC_STATUS, syncStatus);
        // Records the database's lock and read-only state as Crashlytics keys before the update
        // runs, so a crash report raised by the update carries them.
        Crashlytics.setBool("isDBLockedbyOtherThreads", sqLiteDatabase.isDbLockedByOtherThreads());
        Crashlytics.setBool("isDBLockedbyCurrentThread", sqLiteDatabase.isDbLockedByCurrentThread());
        Crashlytics.setBool("isReadableOnly", sqLiteDatabase.isReadOnly());

        String whereClause = KEY_USER_NAME_KEY + "=? and (("
                + KEY_SWING_NUMBER_KEY + ">=? and " + KEY_SWING_NUMBER_KEY + " <= ? ) )";
        String[] whereArgs = new String[]{userName, String.valueOf(fromSwingNo), String.valueOf(toSwingNo)};
        int rows = sqLiteDatabase.update(TABLE_NAME, contentValues, whereClause, whereArgs);

        Log.v(TAG, "No. of rows affected saveBatchSyncStatus : " + rows);
    }

    /**
     * True only when the first matching row has all three sensor columns non-NULL; false when any
     * of them is NULL or no row matches. Rows made by insertStatisticsData have none of the three
     * until updateSensorData writes them.
     */
    public boolean isAvailableRawSwingData(String userName, int swingNo) {

        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        String whereClause = KEY_USER_NAME_KEY + "=? and " + KEY_SWING_NUMBER_KEY + "=? ";
        String[] whereArgs = new String[]{userName, String.valueOf(swingNo)};

        Cursor cursor = sqLiteDatabase.query(TABLE_NAME,
                new String[]{KEY_ACCEL_DATA, KEY_GYRO_DATA, KEY_GRAVITY_DATA},
                whereClause, whereArgs, null, null, null, null);

        boolean isAvailable = false;
        // The cursor is used without a null check here, unlike most of the other readers.
        if (cursor.moveToFirst()) {
            if (cursor.getString(0) != null && cursor.getString(1) != null
                    && cursor.getString(2) != null) {
                isAvailable = true;
            } else {
                isAvailable = false;
            }
        }
        cursor.close();
        Log.v(TAG, "Raw data available for : " + swingNo + " " + isAvailable);

        return isAvailable;
    }

    /**
     * Returns a map with keys "armType" and "clubName" for the swing. When no row matches, the map
     * is empty rather than null, so callers see null from get.
     */
    public HashMap<String, String> retrieveProfileInformation(String userName, int swingNo) {


        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        HashMap<String, String> proficFileMap = new HashMap<String, String>();

        String whereClause = KEY_USER_NAME_KEY + "=? and " + KEY_SWING_NUMBER_KEY + "=? ";
        String[] whereArgs = new String[]{userName, String.valueOf(swingNo)};

        Cursor cursor = sqLiteDatabase.query(TABLE_NAME,
                new String[]{KEY_RIGHT_LEFT_HAND_KEY, KEY_CLUB_NAME},
                whereClause, whereArgs, null, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            proficFileMap.put("armType", cursor.getString(0));
            proficFileMap.put("clubName", cursor.getString(1));
        }
        if (cursor != null) {
            cursor.close();
        }

        Log.v(TAG, "Profile got for : " + swingNo + " , Arm type " + proficFileMap.get("armType")
                + " ,clubName " + proficFileMap.get("clubName"));

        return proficFileMap;
    }

    /**
     * Returns all mode D rows of the user whose sync flag is not "D", with a NULL flag counted as
     * "Y". Example: three mode D swings flagged "N", NULL and "D" give two entries. There is no
     * ORDER BY, so the list order is whatever SQLite returns. It returns null rather than an empty
     * list when nothing matches.
     */
    public ArrayList<UserGolfStat> retrieveStatisticsData(String userName) {
        ArrayList<UserGolfStat> localUserGolfStat = null;
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        // The three placeholders take, in order, the user name, the mode and the excluded flag,
        // matching the whereArgs built on the next line.
        String whereClause = KEY_USER_NAME_KEY + "=? and " +KEY_MODE+"=? and IFNULL("+ KEY_SYNC_STATUS +", 'Y') !=?";
        String[] whereArgs = new String[]{userName ,"D", "D"};
        Cursor cursor = sqLiteDatabase.query(TABLE_NAME, new String[]{KEY_USER_NAME_KEY,
                        KEY_SWING_NUMBER_KEY, KEY_SWING_SPEED, KEY_IMPACT_ANGLE, KEY_TEMPO,
                        KEY_SWING_PLANE_ANGLE, KEY_SLAM_SCORE, KEY_CLUB_NAME, KEY_ARM_SPEED,
                        KEY_SWING_PATH_ANGLE, KEY_DOWNWING_TIME, KEY_BACKWING_TIME}, whereClause,
                whereArgs, null, null, null, null);

        if ((cursor != null) && (cursor.moveToFirst())) {

            localUserGolfStat = new ArrayList<UserGolfStat>();
            Log.v(TAG, "retrieveUnsyncData Cursor Size " + cursor.getCount());
            if (cursor.getCount() > 0) {
                do {
                    UserGolfStat sensorBean = new UserGolfStat();
                    sensorBean.setUserName(cursor.getString(0));
                    sensorBean.setSwingNo(Integer.parseInt(cursor.getString(1)));
                    sensorBean.setSwingSpeed(cursor.getFloat(2));
                    sensorBean.setImpactAngle(cursor.getFloat(3));
                    sensorBean.setTempo(cursor.getFloat(4));
                    sensorBean.setSwingPlaneAngle(cursor.getFloat(5));
                    sensorBean.setSlamScore(cursor.getFloat(6));
                    sensorBean.setClubName(cursor.getString(7));
                    sensorBean.setArmSpeed(cursor.getFloat(8));
                    sensorBean.setSwingPathAngle(cursor.getFloat(9));
                    sensorBean.setDownSwingTime(cursor.getFloat(10));
                    sensorBean.setBackSwingTime(cursor.getFloat(11));

                    localUserGolfStat.add(sensorBean);
                } while (cursor.moveToNext());
            }

        }
        if (cursor != null) {
            cursor.close();
        }
        return localUserGolfStat;

    }

    /**
     * Opens the file with flag 1, which is SQLiteDatabase.OPEN_READONLY, only to show that it
     * opens, then closes it at once. Returns false when the file is absent or opening throws
     * SQLiteException; any other exception reaches the caller. It does not go through the helper,
     * so no onCreate or onUpgrade runs.
     */
    public boolean checkDataBase(Context paramContext) {
        SQLiteDatabase localSQLiteDatabase = null;
        try {
            File localFile = paramContext
                    .getDatabasePath(databasePath);
            if (localFile.exists()) {
                Log.i("Database", "Found");
                localSQLiteDatabase = SQLiteDatabase.openDatabase(
                        localFile.getAbsolutePath(), null, 1);
            } else {
                Log.i("Database", "Not Found");
            }
            if (localSQLiteDatabase != null) {
                localSQLiteDatabase.close();
                return true;
            }
        } catch (SQLiteException localSQLiteException) {
            Log.i("Database", "Not Found");
        }

        return false;
    }


    /**
     * Inserts without checking for an existing row for this user and club. clubData has no unique
     * constraint, so checkUserClubData is how a caller can tell whether the club is already
     * stored. Returns the new row id, or -1 if the insert fails.
     */
    public long saveClubData(ClubModel model, String userName) {

        int isSelected = model.isSelected() ? 1 : 0;

        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(KEY_USER_NAME_KEY, userName);
        localContentValues.put(KEY_CLUB_NAME, model.getClubName());
        localContentValues.put(KEY_CLUB_TYPE, model.getParentClubType());
        localContentValues.put(KEY_IS_SELECTED, isSelected);
        localContentValues.put(KEY_LENGTH, model.getLength());
        localContentValues.put(KEY_LOFT_ANGLE, model.getLoftAngle());

        return localSQLiteDatabase.insert(CLUB_DATA_TABLE_NAME, null, localContentValues);

    }


    /**
     * Changes only the selected flag of the user's rows with this club name. Length, loft and type
     * stay as they were. Returns the number of rows changed, 0 when the club is not stored for
     * this user.
     */
    public int updateClubData(ClubModel model, String userName){
        int isSelected = model.isSelected() ? 1 : 0;
        Log.v(TAG,   " user " + model.getClubName());

        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_IS_SELECTED, isSelected);


        String whereClause = KEY_USER_NAME_KEY + "=? and " + KEY_CLUB_NAME + "=? ";
        String whereArgs[] = new String[]{userName, model.getClubName()};
        int status = sqLiteDatabase.update(CLUB_DATA_TABLE_NAME, contentValues, whereClause, whereArgs);

        return status;
    }

    /**
     * Returns every club of the user in the order SQLite returns them, or null when the user has
     * none. The selected flag and the two TEXT measures are converted back from their stored forms
     * as each row is read.
     */
    public ArrayList<ClubModel> retrieveClubData(String userName) {
        ArrayList<ClubModel> clubModelArrayList=null;
        SQLiteDatabase localSQLiteDatabase = getReadableDatabase();

        String whereClause = KEY_USER_NAME_KEY + "=? ";
        String[] arrayOfString = new String[]{userName};
        Cursor cursor = localSQLiteDatabase.query(CLUB_DATA_TABLE_NAME, new String[]
                        {KEY_CLUB_NAME, KEY_CLUB_TYPE, KEY_IS_SELECTED, KEY_LENGTH, KEY_LOFT_ANGLE},
                whereClause, arrayOfString, null, null, null, null);

        if ((cursor != null) && (cursor.moveToFirst())) {
            clubModelArrayList = new ArrayList<ClubModel>();
            Log.v(TAG, "retrieveUnsyncData Cursor Size " + cursor.getCount());
            if (cursor.getCount() > 0) {

                do {
                    ClubModel clubModel = new ClubModel();
                    clubModel.setClubName(cursor.getString(0));
                    clubModel.setParentClubType(cursor.getString(1));
                    if (Integer.parseInt(cursor.getString(2)) == 0) {
                        clubModel.setIsSelected(false);
                    } else {
                        clubModel.setIsSelected(true);
                    }

                    clubModel.setLength(Float.valueOf(cursor.getString(3)));
                    clubModel.setLoftAngle(Float.valueOf(cursor.getString(4)));

                    clubModelArrayList.add(clubModel);
                } while (cursor.moveToNext());

            }
        }
        if (cursor != null) {
            cursor.close();
        }
            return clubModelArrayList;
    }

    /**
     * This will be used to get a particular club information for displaying on a list
     * @param userName
     * @param clubName
     * @return
     */
    public ClubModel getParticularClub(String userName, String clubName) {
        // Always returns a ClubModel. When no row matches, it is a new model with no setters
        // called, so a missing club cannot be detected by testing for null. When duplicate rows
        // exist, only the first one returned is used.
        Log.v(TAG, "getParticularClub " + clubName);

        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        String whereClause = KEY_CLUB_NAME + "=? and "+KEY_USER_NAME_KEY+"=? ";
        String[] whereArgs = new String[]{clubName,userName};
        // Adds a breadcrumb carrying the user name and club name to the Crashlytics log before the
        // query runs.
        Crashlytics.log(Log.VERBOSE,"getParticularClubCalled ", userName+"and clubname is "+clubName+
        " and"+sqLiteDatabase);
        Cursor cursor = sqLiteDatabase.query(CLUB_DATA_TABLE_NAME, new String[]
                        {KEY_CLUB_NAME, KEY_CLUB_TYPE, KEY_IS_SELECTED, KEY_LENGTH, KEY_LOFT_ANGLE},
                whereClause, whereArgs, null, null, null, null);
        ClubModel clubModel = new ClubModel();
        if ((cursor != null) && (cursor.moveToFirst())) {

                    clubModel.setClubName(cursor.getString(0));
                    clubModel.setParentClubType(cursor.getString(1));
                    if (Integer.parseInt(cursor.getString(2)) == 0) {
                        clubModel.setIsSelected(false);

                    } else {
                        clubModel.setIsSelected(true);
                    }

                    clubModel.setLength(Float.valueOf(cursor.getString(3)));
                    clubModel.setLoftAngle(Float.valueOf(cursor.getString(4)));


        }
        if (cursor != null) {
            cursor.close();
        }
        Log.v(TAG, "getParticularClub club model "+clubModel.getClubName()+"-"+clubModel.getLoftAngle()
                );
        return clubModel;
    }

    /**
     * The selected flag is passed as the string "1". Because isSelected has INTEGER affinity,
     * SQLite converts the argument to a number before comparing, so it matches stored 1. Returns
     * null when no club is selected.
     */
    public ArrayList<ClubModel> getSelectedClubs(String userName) {
        ArrayList<ClubModel> clubModelArrayList=null;
        Log.v(TAG, "getParticularClub " + userName);
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        String whereClause = KEY_USER_NAME_KEY + "=? and " + KEY_IS_SELECTED +"=? ";
        String[] whereArgs = new String[]{userName, String.valueOf(1)};
        Cursor cursor = sqLiteDatabase.query(CLUB_DATA_TABLE_NAME, new String[]
                        {KEY_CLUB_NAME, KEY_CLUB_TYPE, KEY_IS_SELECTED, KEY_LENGTH, KEY_LOFT_ANGLE},
                whereClause, whereArgs, null, null, null, null);
        if ((cursor != null) && (cursor.moveToFirst())) {
            clubModelArrayList = new ArrayList<ClubModel>();
            if (cursor.getCount() > 0) {

                do {
                    ClubModel clubModel = new ClubModel();
                    clubModel.setClubName(cursor.getString(0));
                    clubModel.setParentClubType(cursor.getString(1));
                    if (Integer.parseInt(cursor.getString(2)) == 0) {
                        clubModel.setIsSelected(false);

                    } else {
                        clubModel.setIsSelected(true);
                    }

                    clubModel.setLength(Float.valueOf(cursor.getString(3)));
                    clubModel.setLoftAngle(Float.valueOf(cursor.getString(4)));

                    clubModelArrayList.add(clubModel);
                } while (cursor.moveToNext());
            }

        }
        if (cursor != null) {
            cursor.close();
        }
            return clubModelArrayList;
    }

    /**
     * True when at least one clubData row has this user and club name. Only row existence is used;
     * the projected columns are never read.
     */
    public boolean checkUserClubData(String userName, String clubName){
        Log.v(TAG, "checkUserClub " + userName);
        boolean isExist=false;
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        String whereClause = KEY_USER_NAME_KEY + "=? and  "+KEY_CLUB_NAME+"=? ";
        String[] whereArgs = new String[]{userName,clubName};
        Cursor cursor = sqLiteDatabase.query(CLUB_DATA_TABLE_NAME, new String[]
                        {KEY_CLUB_NAME, KEY_CLUB_TYPE, KEY_IS_SELECTED, KEY_LENGTH,KEY_LOFT_ANGLE},
                whereClause, whereArgs, null, null, null, null);
        if ((cursor != null) && (cursor.moveToFirst())) {
            if (cursor.getCount() > 0) {
                isExist=true;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return isExist;
    }


    /**
     * max over no rows still gives one row holding NULL, so moveToFirst always lands on a row.
     * Example: swings 1, 2 and 5 give 5 even though only three rows exist;
     * retrieveActualSwingCountInDb gives 3 for the same data.
     */
    public int retrieveMaxSwingNO(String userName) {

        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        int maxSwingNo = 0;
        String whereClause = KEY_USER_NAME_KEY + "=? ";
        String select = "select max(" + KEY_SWING_NUMBER_KEY + ") from " + TABLE_NAME + " where " + whereClause;
        String[] whereArgs = new String[]{userName};
        Cursor cursor = sqLiteDatabase.rawQuery(select, whereArgs);
        cursor.moveToFirst();

        maxSwingNo = cursor.getInt(0);

        Log.v(TAG, " max(ID) " + maxSwingNo);

        cursor.close();
        return maxSwingNo;
    }

    /**
     * count(swing_number) counts only rows whose swing number is not NULL. Like max above, it
     * always returns exactly one row.
     */
    public int retrieveActualSwingCountInDb(String userName) {

        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        int count = 0;

        String whereClause = KEY_USER_NAME_KEY + "=? ";

        String rawQuery = "select count("+KEY_SWING_NUMBER_KEY+")"  + " from " + TABLE_NAME + " where " + whereClause;

        String whereArgs[]=new String[]{userName};
        Cursor cursor = sqLiteDatabase.rawQuery(rawQuery,whereArgs);
        cursor.moveToFirst();


        count = cursor.getInt(0);

        Log.v(TAG, " max(ID) " + count);
        cursor.close();
        return count;
    }

    /**
     * Counts the user's rows whose time_captured falls on SQLite's current date. date('now') is in
     * UTC, so the day boundary follows UTC, not the device time zone. Rows whose time_captured is
     * NULL or cannot be parsed give NULL from date() and are not counted.
     */
    public int retrieveMaxRecordsForToday(String userName) {

        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        String whereClause = KEY_USER_NAME_KEY + "=? ";

        String rawQuery = "select count(datetime("
                + KEY_TIME_CAPTURED + ")) from " + TABLE_NAME +
                " where date(" + KEY_TIME_CAPTURED + ") = date('now') and "
                + whereClause;

        String whereArgs[]=new String[]{userName};
        Cursor cursor = sqLiteDatabase.rawQuery(rawQuery,whereArgs);
        cursor.moveToFirst();
        // A count is never NULL, so the string always parses. Example: four rows today give "4",
        // returned as 4.
        Integer maxSwingNo = Integer.valueOf(cursor.getString(0));

        Log.v(TAG, " Total Record " + maxSwingNo);
        cursor.close();
        return maxSwingNo;
    }


    /**
     * Sums the calorie column over the user's rows on the current UTC date, using the same date
     * filter as the count above. sum always yields one row, so moveToFirst succeeds even when
     * nothing matched.
     */
    public float retriveTotalCalorieBurn(String userName)
    {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        float cal=0;
        String whereClause = KEY_USER_NAME_KEY + "=? ";

        String rawQuery = "select sum("
                + KEY_CALORIES + ") from " + TABLE_NAME +
                " where date(" + KEY_TIME_CAPTURED + ") = date('now') and "
                + whereClause;

        String whereArgs[]=new String[]{userName};
        Cursor cursor = sqLiteDatabase.rawQuery(rawQuery,whereArgs);
        if (cursor.moveToFirst()) {
            cal = cursor.getFloat(0);
        }

        Log.v(TAG, " Cal " + cal);
        cursor.close();
        return cal;

    }

    /**
     * Returns the earliest of today's capture times, normalised by datetime() to yyyy-MM-dd
     * HH:mm:ss with any fractional seconds dropped. With no rows today, min gives SQL NULL.
     */
    public String getStartTimeForCalorieCalculation(String userName)
    {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        String whereClause = KEY_USER_NAME_KEY + "=? ";

        String rawQuery = "select min(datetime("
                + KEY_TIME_CAPTURED + ")) from " + TABLE_NAME +
                " where date(" + KEY_TIME_CAPTURED + ") = date('now') and "
                + whereClause;
        Log.d(TAG, "SQL QUERY" + rawQuery);
        String whereArgs[]=new String[]{userName};
        Cursor cursor = sqLiteDatabase.rawQuery(rawQuery,whereArgs);
        cursor.moveToFirst();
        String st = cursor.getString(0);
        Log.v(TAG, "Start Date is " + st);
        cursor.close();
        return st;
    }

    /**
     * Latest of today's capture times, in the same datetime() form. Paired with the start-time
     * method above, it gives the span of today's swings.
     */
    public String getEndTimeForCalorieCalculation(String userName)
    {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        String whereClause = KEY_USER_NAME_KEY + "=? ";

        String rawQuery = "select max(datetime("
                + KEY_TIME_CAPTURED + ")) from " + TABLE_NAME +
                " where date(" + KEY_TIME_CAPTURED + ") = date('now') and "
                + whereClause;
        Log.d(TAG, "SQL QUERY" + rawQuery);
        String whereArgs[]=new String[]{userName};
        Cursor cursor = sqLiteDatabase.rawQuery(rawQuery,whereArgs);
        cursor.moveToFirst();
        String et= cursor.getString(0);

        Log.v(TAG, " End Date is " + et);

        cursor.close();
        return et;
    }

    /**
     * Returns the user's club names of one club type, each passed through Util.clubName before it
     * is added. Returns null when the user has no club of that type.
     */
    public ArrayList<String> getClubsForFilter(String userName, String clubType) {
        ArrayList<String> clubs = null;
        SQLiteDatabase localSQLiteDatabase = getReadableDatabase();

        String whereClause = KEY_USER_NAME_KEY + "=? and  " +KEY_CLUB_TYPE+"=? ";
        String[] arrayOfString = new String[]{userName,clubType};
        Cursor cursor = localSQLiteDatabase.query(CLUB_DATA_TABLE_NAME,
                new String[ ]{KEY_CLUB_NAME},
                whereClause, arrayOfString, null, null, null, null);

        if ((cursor != null) && (cursor.moveToFirst())) {
            clubs = new ArrayList<String>();
            Log.v(TAG, "retrieve filter Clubs" + cursor.getCount());
            if (cursor.getCount() > 0) {
                do {
                    String clubName = Util.clubName(cursor.getString(0));
                    clubs.add(clubName);
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return clubs;
    }

    /**
     * Deletes the user's swing row, with its sensor data and statistics. Any shot row in
     * user_shot_info that refers to the same swing number is not touched; deleteStroke removes
     * those.
     */
    public void deleteImproperSwing(String userName , int swingNo){

        SQLiteDatabase sqLiteDatabase=getWritableDatabase();
        String whereClause = KEY_USER_NAME_KEY + "=? and  " + KEY_SWING_NUMBER_KEY + "=? ";
        String[] whereArgs=new String[]{userName,String.valueOf(swingNo)};
        sqLiteDatabase.delete(TABLE_NAME,whereClause,whereArgs);

    }

    /**
     * Pro rows carry their statistics at insert time, unlike user rows, which get them in a second
     * write. The user and swing pair is unique in this table too, so saving the same pair again
     * returns -1.
     */
    public long saveProData(ProStatsModel proStatsModel) {

        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        ContentValues localContentValues = new ContentValues();
        //Json Converter
        localContentValues.put(PRO_KEY_USER_NAME_KEY, proStatsModel.getUserName());
        localContentValues.put(PRO_KEY_SWING_NUMBER_KEY, Integer.valueOf(proStatsModel.getSwingNo()));
        localContentValues.put(PRO_KEY_ACCEL_DATA, new Gson().toJson(proStatsModel.getAccelerometerData()));
        localContentValues.put(PRO_KEY_GYRO_DATA, new Gson().toJson(proStatsModel.getGyroscopeData()));
        localContentValues.put(PRO_KEY_GRAVITY_DATA, new Gson().toJson(proStatsModel.getGravityData()));
        localContentValues.put(PRO_KEY_RIGHT_LEFT_HAND_KEY, proStatsModel.getHandType());
        localContentValues.put(PRO_KEY_CLUB_NAME, proStatsModel.getClubName());
        Log.v(TAG, "ClubName in save data " +proStatsModel.getClubName());
        localContentValues.put(PRO_KEY_IMPACT_ANGLE, proStatsModel.getImpactAngle());
        localContentValues.put(PRO_KEY_SWING_SPEED, proStatsModel.getSwingSpeed());
        localContentValues.put(PRO_KEY_SWING_PLANE_ANGLE, proStatsModel.getSwingPlaneAngle());
        localContentValues.put(PRO_KEY_TEMPO, proStatsModel.getTempo());
        localContentValues.put(PRO_KEY_SLAM_SCORE,proStatsModel.getSlamScore());
        localContentValues.put(PRO_KEY_CALORIES, proStatsModel.getCalories());
        localContentValues.put(PRO_KEY_PRODUCT_ID, proStatsModel.getProductId());
        return localSQLiteDatabase.insert(PRO_USER_SWING_DATA, null, localContentValues);
    }

    /**
     * Looks up the pro swing by product id and club name and reads the first matching row. Only
     * the eight projected fields are set on the returned stat; arm speed, path angle and the swing
     * times stay unset.
     */
    public UserGolfStat retrieveProStatisticsData( String productId, String clubName) {
        UserGolfStat localUserGolfStat = null;
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        String whereClause = PRO_KEY_PRODUCT_ID + "=? and " + PRO_KEY_CLUB_NAME + "=? ";
        String[] whereArgs = new String[]{productId, clubName};
        Cursor cursor = sqLiteDatabase.query(PRO_USER_SWING_DATA, new String[]{PRO_KEY_USER_NAME_KEY,
                        PRO_KEY_SWING_NUMBER_KEY, PRO_KEY_IMPACT_ANGLE, PRO_KEY_SWING_SPEED,
                        PRO_KEY_SWING_PLANE_ANGLE, PRO_KEY_TEMPO, PRO_KEY_SLAM_SCORE, PRO_KEY_CLUB_NAME},
                whereClause, whereArgs, null, null, null, null);

        if ((cursor != null)) {
            cursor.moveToFirst();

            localUserGolfStat = new UserGolfStat();
            localUserGolfStat.setUserName(cursor.getString(0));
            localUserGolfStat.setSwingNo(Integer.parseInt(cursor.getString(1)));
            localUserGolfStat.setImpactAngle(Float.parseFloat(cursor.getString(2)));
            localUserGolfStat.setSwingSpeed(Float.parseFloat(cursor.getString(3)));
            localUserGolfStat.setSwingPlaneAngle(Float.parseFloat(cursor.getString(4)));
            localUserGolfStat.setTempo(cursor.getFloat(5));
            localUserGolfStat.setSlamScore(cursor.getFloat(6));
            localUserGolfStat.setClubName(cursor.getString(7));

            cursor.close();

        }

        return localUserGolfStat;
    }

    /**
     * Decodes the sensor JSON the same way retrieveSensorData does, but keys the lookup by product
     * id and club name instead of user and swing number. Location, mode and game fields are not
     * read.
     */
    public UserSwingDataBean retrieveProSensorData(String productId, String clubName) {
        UserSwingDataBean localUserSwingDataBean = null;
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        Log.v(TAG, "user name " + productId + " clubName " + clubName);

        String whereClause = PRO_KEY_PRODUCT_ID + "=? and "+ PRO_KEY_CLUB_NAME+"=?";
        String[] whereArgs = new String[]{productId,clubName};
        Cursor localCursor = sqLiteDatabase.query(PRO_USER_SWING_DATA, new String[]
                        {PRO_KEY_USER_NAME_KEY, PRO_KEY_SWING_NUMBER_KEY, KEY_TIME_CAPTURED,
                                PRO_KEY_ACCEL_DATA, PRO_KEY_GYRO_DATA, PRO_KEY_GRAVITY_DATA, PRO_KEY_CLUB_NAME}
                , whereClause, whereArgs, null, null, null, null);
        if ((localCursor != null)) {
            localCursor.moveToFirst();
            localUserSwingDataBean = new UserSwingDataBean();
            localUserSwingDataBean.setUser(localCursor.getString(0));
            localUserSwingDataBean.setSwingNo(Integer.parseInt(localCursor.getString(1)));
            Log.d(TAG, "TimeCaptured time before api call " + localCursor.getString(2));
            localUserSwingDataBean.setTimeCaptured(localCursor.getString(2));
            //Json Converter
            Type localType = new UserSwingSensorListTokenExtra(this).getType();
            ArrayList<SensorDataBean> accelData = new Gson().fromJson(localCursor.getString(3), localType);
            ArrayList<SensorDataBean> gyroData = new Gson().fromJson(localCursor.getString(4), localType);
            ArrayList<SensorDataBean> gravityData = new Gson().fromJson(localCursor.getString(5), localType);
            localUserSwingDataBean.setAccelData(accelData);
            localUserSwingDataBean.setGyroData(gyroData);
            localUserSwingDataBean.setGravityData(gravityData);
            localUserSwingDataBean.setClubName(localCursor.getString(6));
            localCursor.close();
        }

        return localUserSwingDataBean;
    }

    /**
     * True when at least one pro row has this product id and club name.
     */
    public boolean checkProData(String productId, String clubName) {
        Log.v(TAG, "checkProductId " + productId);
        boolean isExist=false;
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        String whereClause =  PRO_KEY_PRODUCT_ID+ "=? and  "+PRO_KEY_CLUB_NAME+"=? ";
        String[] whereArgs = new String[]{productId,clubName};
        Cursor cursor = sqLiteDatabase.query(PRO_USER_SWING_DATA, new String[]
                        {PRO_KEY_CLUB_NAME},
                whereClause, whereArgs, null, null, null, null);
        if ((cursor != null)) {
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                isExist=true;
            }
            cursor.close();
        }
        return isExist;
    }

    /**
     * Shares its first twenty columns with user_swing_data, then adds productId and the two
     * coordinates. Calories are TEXT here, and it has no mode, game or hole column. The UNIQUE
     * clause aborts a second insert with the same user name and swing number.
     */
    private static final String PRO_USER_SWING_DATA_TABLE = "CREATE TABLE "
            + PRO_USER_SWING_DATA + "(bwl_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + PRO_KEY_USER_NAME_KEY + " TEXT,"
            + "action_type TEXT,"
            + PRO_KEY_CLUB_NAME + " TEXT,"
            + PRO_KEY_RIGHT_LEFT_HAND_KEY + " TEXT,"
            + PRO_KEY_ACCEL_DATA + " BLOB,"
            + PRO_KEY_GYRO_DATA + " BLOB,"
            + PRO_KEY_GRAVITY_DATA + " BLOB,"
            + KEY_TIME_CAPTURED + " TEXT,"
            + PRO_KEY_SWING_NUMBER_KEY + " INT,"
            + PRO_KEY_SWING_PLANE_ANGLE + " NUMERIC,"
            + PRO_KEY_IMPACT_ANGLE + " NUMERIC,"
            + PRO_KEY_SWING_SPEED + " NUMERIC,"
            + PRO_KEY_TEMPO + " NUMERIC,"
            + PRO_KEY_SLAM_SCORE + " TEXT,"
            + KEY_ROW_CREATED_TIME + " TEXT,"
            + KEY_LAST_UPDATED_TIME + " TEXT,"
            + "last_upated_by TEXT,"
            + KEY_SYNC_STATUS + " VARCHAR(2),"
            + "wrist_rotation_angle_arrays TEXT,"
            + "sensor_calories TEXT,"
            + "productId TEXT,"
            + "swing_latitude DOUBLE,"
            + "swing_longitude DOUBLE,"
            + " UNIQUE ( " + PRO_KEY_USER_NAME_KEY
            + "," + PRO_KEY_SWING_NUMBER_KEY
            + " ) ON CONFLICT ABORT" + ")";

    //creating table user_swing_data
    private static final String CREATE_USER_SWING_DATA_TABLE = "CREATE TABLE "
            + TABLE_NAME + "(bwl_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + KEY_USER_NAME_KEY + " TEXT,"
            + "action_type TEXT,"
            + KEY_CLUB_NAME + " TEXT,"
            + KEY_RIGHT_LEFT_HAND_KEY + " TEXT,"
            + KEY_ACCEL_DATA + " BLOB,"
            + KEY_GYRO_DATA + " BLOB,"
            + KEY_GRAVITY_DATA + " BLOB,"
            + KEY_TIME_CAPTURED + " TEXT,"
            + KEY_SWING_NUMBER_KEY + " INT,"
            + KEY_SWING_PLANE_ANGLE + " NUMERIC,"
            + KEY_IMPACT_ANGLE + " NUMERIC,"
            + KEY_SWING_SPEED + " NUMERIC,"
            + KEY_TEMPO + " NUMERIC,"
            + KEY_SLAM_SCORE + " TEXT,"
            + KEY_ROW_CREATED_TIME + " TEXT,"
            + KEY_LAST_UPDATED_TIME + " TEXT,"
            + "last_upated_by TEXT,"
            + KEY_SYNC_STATUS + " VARCHAR(2),"
            + "wrist_rotation_angle_arrays TEXT,"
            + KEY_CALORIES + " FLOAT,"
            + KEY_DOWNWING_TIME + " FLOAT,"
            + KEY_BACKWING_TIME + " FLOAT,"
            + KEY_SWING_PATH_ANGLE + " FLOAT,"
            + KEY_ARM_SPEED + " FLOAT,"
            + KEY_SWING_LATITUDE + " DOUBLE,"
            + KEY_SWING_LONGITUDE + " DOUBLE,"
            + KEY_MODE + " TEXT,"
            + KEY_NEW_GAME_ID + " TEXT,"
            + KEY_HOLE_NO + " INTEGER,"

            + " UNIQUE ( " + KEY_USER_NAME_KEY
            + "," + KEY_SWING_NUMBER_KEY
            + " ) ON CONFLICT ABORT" + ")";

    /**
     * Named user_swing_data_index. It is created only in onCreate; the upgrade steps do not add
     * it.
     */
    private static final String CREATE_USER_SWING_DATA_UNIQUE_INDEX = "CREATE UNIQUE INDEX "
            + TABLE_NAME + "_index ON " + TABLE_NAME + " ( "
            + KEY_USER_NAME_KEY + " , " + KEY_SWING_NUMBER_KEY + " )";

    /**
     * Has no primary key and no UNIQUE clause, so duplicate user and club rows are possible unless
     * callers check with checkUserClubData first.
     */
    private static final String CREATE_CLUB_TABLE = "CREATE TABLE "
            + CLUB_DATA_TABLE_NAME + "("
            + KEY_USER_NAME_KEY + " TEXT,"
            + KEY_CLUB_NAME + " TEXT,"
            + KEY_CLUB_TYPE + " TEXT,"
            + KEY_IS_SELECTED + " INTEGER,"
            + KEY_LENGTH + " TEXT,"
            + KEY_LOFT_ANGLE + " TEXT"
            + ")";



    /**
     * These six table names are static, but the CREATE strings that use them below are instance
     * fields.
     */
    private static final String TABLE_GAME_INFO = "game_info";
    private static final String TABLE_COURSE_INFO = "course_info";
    private static final String TABLE_USER_SHOT_INFO = "user_shot_info";
    private static final String TABLE_HOLE_INFO = "holes_info";
    private static final String TABLE_HOLE_TEE_INFO = "hole_tee_info";
    private static final String TABLE_USER_HOLE_PLAYED_INFO = "user_hole_played_info";

    private static final String KEY_SHOT_ID = "shotId";
    private static final String KEY_SENSOR_ID = "sensorId";
    /**
     * Shot rows link to a swing through swingNo, which is a different column name from
     * swing_number in user_swing_data.
     */
    private static final String KEY_SWING_NUMBER = "swingNo";
    private static final String KEY_DISTANCE = "distance";
    private static final String KEY_HOLE_ID = "holeId";
    /**
     * Same text as KEY_HOLE_NO; this constant is used for the holes_info table.
     */
    private static final String KEY_HOLE_NUM = "holeNo";
    private static final String KEY_USER_PLAYED_HOLE_ID = "userPlayedHoleId";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_GAME_PLAYED_DATE = "gamePlayedOn";
    private static final String KEY_GAME_TOTAL_SHOTS = "gameTotalShots";
    private static final String KEY_GAME_TOTAL_DISTANCE = "totalDistancePlayed";
    private static final String KEY_COURSE_ID = "courseId";
    private static final String KEY_COURSE_NAME = "courseName";
    private static final String KEY_COURSE_PROVIDER = "courseProvider";
    private static final String KEY_COURSE_HOLES = "courseHoles";
    private static final String KEY_COURSE_LATITUDE = "courseLatitude";
    private static final String KEY_COURSE_LONGITUDE = "courseLongitude";
    private static final String KEY_COURSE_ADDRESS = "courseAddress";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_TOTAL_HOLES_COUNT = "totalHoleCount";
    private static final String KEY_HOLES_PLAYED_COUNT = "holesPlayedCount";
    private static final String KEY_TEE_PAR = "teePar";
    private static final String KEY_TEE_HCP = "teeHcp";
    private static final String KEY_TEE_YARDS = "teeYards";
    private static final String KEY_TEE_TYPE = "teeType";
    private static final String KEY_TEE_COLOR = "teeColor";
    private static final String KEY_TEE_ID = "teeId";
    private static final String KEY_GAME_STATUS = "gameStatus";

    /**
     * An instance field, not static, and shared by onCreate and the version 4 upgrade step. The
     * game id and course id pair is unique, so a second insert with the same pair aborts.
     */
    String createGameInfoTableSql = "CREATE TABLE " + TABLE_GAME_INFO + "("
            + KEY_NEW_GAME_ID + " TEXT,"
            + KEY_DESCRIPTION + " TEXT,"
            + KEY_GAME_PLAYED_DATE + " TEXT,"
            + KEY_GAME_TOTAL_SHOTS + " INTEGER,"
            + KEY_COURSE_ID + " TEXT,"
            + KEY_COURSE_PROVIDER + " TEXT,"
            + KEY_ROW_CREATED_TIME + " TEXT,"
            + KEY_LAST_UPDATED_TIME + " TEXT,"
            + KEY_GAME_TOTAL_DISTANCE + " INTEGER,"
            + KEY_COURSE_NAME + " TEXT,"
            + KEY_TOTAL_HOLES_COUNT + " INTEGER,"
            + KEY_HOLES_PLAYED_COUNT + " INTEGER,"
            + KEY_GAME_STATUS + " INTEGER DEFAULT 0,"

            + " UNIQUE ( " + KEY_NEW_GAME_ID
            + "," + KEY_COURSE_ID
            + " ) ON CONFLICT ABORT" + ")";

    /**
     * Unique index on the same pair that the table's UNIQUE clause covers.
     */
    String createGameInfoIndexSql = "CREATE UNIQUE INDEX "
            + TABLE_GAME_INFO + "_index ON " + TABLE_GAME_INFO + " ( "
            + KEY_NEW_GAME_ID + " , " + KEY_COURSE_ID + " )";

    /**
     * A course id can be stored once; saveCourseInfoData returns -1 for a second insert with the
     * same id.
     */
    String createCourseInfoTableSql = "CREATE TABLE " + TABLE_COURSE_INFO + "("
            + KEY_COURSE_ID + " TEXT,"
            + KEY_COURSE_NAME + " TEXT,"
            + KEY_COURSE_HOLES + " INTEGER,"
            + KEY_COURSE_LATITUDE + " DOUBLE,"
            + KEY_COURSE_LONGITUDE + " DOUBLE,"
            + KEY_COURSE_ADDRESS + " TEXT,"
            + KEY_ROW_CREATED_TIME + " TEXT,"
            + KEY_LAST_UPDATED_TIME + " TEXT,"

            + " UNIQUE ( " + KEY_COURSE_ID
            + " ) ON CONFLICT ABORT" + ")";

    String createCourseInfoIndexSql = "CREATE UNIQUE INDEX "
            + TABLE_COURSE_INFO + "_index ON " + TABLE_COURSE_INFO + " ( "
            + KEY_COURSE_ID + " )";

    /**
     * shotId is assigned by AUTOINCREMENT. The sensorId column is declared here, but
     * saveStrokeInfoData does not write it.
     */
    String createUserShotInfoTableSql = "CREATE TABLE " + TABLE_USER_SHOT_INFO + "("
            + KEY_SHOT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + KEY_NEW_GAME_ID + " TEXT,"
            + KEY_USER_NAME_KEY + " TEXT,"
            + KEY_SWING_NUMBER + " INTEGER,"
            + KEY_SENSOR_ID + " INTEGER,"
            + KEY_HOLE_ID + " INTEGER,"
            + KEY_LATITUDE + " DOUBLE,"
            + KEY_LONGITUDE + " DOUBLE,"
            + KEY_DISTANCE + " DOUBLE,"
            + KEY_COURSE_ADDRESS + " TEXT,"
            + KEY_CLUB_NAME + " TEXT,"
            + KEY_ROW_CREATED_TIME + " TEXT,"
            + KEY_LAST_UPDATED_TIME + " TEXT"
            + ")";

    /**
     * Unique on holeId, which saveHoleInfoData takes from the hole model's id. courseId ties a
     * hole to getHoleCount.
     */
    String createHolesInfoTableSql = "CREATE TABLE " + TABLE_HOLE_INFO + "("
            + KEY_HOLE_ID + " INTEGER,"
            + KEY_HOLE_NUM + " INTEGER,"
            + KEY_LATITUDE + " DOUBLE,"
            + KEY_LONGITUDE + " DOUBLE,"
            + KEY_COURSE_ID + " TEXT,"
            + KEY_ROW_CREATED_TIME + " TEXT,"
            + KEY_LAST_UPDATED_TIME + " TEXT,"

            + " UNIQUE ( " + KEY_HOLE_ID
            + " ) ON CONFLICT ABORT" + ")";

    String createHolesInfoIndexSql = "CREATE UNIQUE INDEX "
            + "hole_info_index ON " + TABLE_HOLE_INFO + " ( "
            + KEY_HOLE_ID + " )";

    /**
     * Unique on teeId. getHoleTeeInfoData filters on teeType and holeId, neither of which is
     * indexed.
     */
    String createHoleTeeInfoTableSql = "CREATE TABLE " + TABLE_HOLE_TEE_INFO + "("
            + KEY_TEE_ID + " INTEGER,"
            + KEY_HOLE_ID + " INTEGER,"
            + KEY_TEE_PAR + " INTEGER,"
            + KEY_TEE_HCP + " INTEGER,"
            + KEY_TEE_YARDS + " INTEGER,"
            + KEY_TEE_TYPE + " TEXT,"
            + KEY_TEE_COLOR + " TEXT,"
            + KEY_LATITUDE + " DOUBLE,"
            + KEY_LONGITUDE + " DOUBLE,"
            + KEY_COURSE_ID + " TEXT,"
            + KEY_ROW_CREATED_TIME + " TEXT,"
            + KEY_LAST_UPDATED_TIME + " TEXT,"

            + " UNIQUE ( " + KEY_TEE_ID
            + " ) ON CONFLICT ABORT" + ")";

    String createHoleTeeInfoIndexSql = "CREATE UNIQUE INDEX "
            + TABLE_HOLE_TEE_INFO + "_index ON " + TABLE_HOLE_TEE_INFO + " ( "
            + KEY_TEE_ID + " )";

    /**
     * Keyed by an autoincrement id; its rows carry a game id, a shot total and a user name.
     */
    String createUserHolePlayedInfoTableSql = "CREATE TABLE " + TABLE_USER_HOLE_PLAYED_INFO + "("
            + KEY_USER_PLAYED_HOLE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + KEY_NEW_GAME_ID + " TEXT,"
            + KEY_GAME_TOTAL_SHOTS + " INTEGER,"
            + KEY_USER_NAME_KEY + " TEXT,"
            + KEY_ROW_CREATED_TIME + " TEXT,"
            + KEY_LAST_UPDATED_TIME + " TEXT"
            + ")";


    //tableName, columns, selection criteria, values, group by clause, having clause, order by clause

    public long saveGameInfoData(GameModel game) {
        // Checks only the game id, not the game id and course id pair that the table makes unique.
        // It returns 0 without writing when any row already has this id, otherwise the insert's
        // row id, or -1 if the insert fails.
        SQLiteDatabase db = this.getReadableDatabase();
        String[] pieces = new String[1];
        pieces[0] = game.getGameId();
        Cursor cursor = db.query(TABLE_GAME_INFO, new String[]{KEY_NEW_GAME_ID},
                KEY_NEW_GAME_ID + "=?", pieces,null,null, null,null);
        long status = 0;
        int count = cursor.getCount();
        cursor.close();
        if (count <= 0) {
            SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
            ContentValues localContentValues = new ContentValues();
            localContentValues.put(KEY_NEW_GAME_ID, game.getGameId());
            localContentValues.put(KEY_DESCRIPTION, game.getDescription());
            // The played date is stored as the decimal text of getPlayedOn(). getGames reads it
            // back with getLong, which converts that text to a number.
            localContentValues.put(KEY_GAME_PLAYED_DATE, String.valueOf(game.getPlayedOn()));
            localContentValues.put(KEY_COURSE_ID, game.getCourseId());
            localContentValues.put(KEY_COURSE_NAME, game.getCourseName());
            localContentValues.put(KEY_COURSE_PROVIDER, game.getCourseProvider());
            localContentValues.put(KEY_TOTAL_HOLES_COUNT, game.getTotalHolesCount());
            localContentValues.put(KEY_HOLES_PLAYED_COUNT, game.getHolesPlayedCount());

            Timestamp localTimestamp = new Timestamp(Calendar.getInstance().getTime().getTime());
            localContentValues.put(KEY_ROW_CREATED_TIME, localTimestamp.toString());
            localContentValues.put(KEY_LAST_UPDATED_TIME, localTimestamp.toString());
            status = (localSQLiteDatabase.insert(TABLE_GAME_INFO, null, localContentValues));
        }
        return status;

    }

    /**
     * Returns course id, provider and name for the game, in that order. When no row matches, all
     * three slots stay null. Columns are found by name here, so the projection order does not
     * matter.
     */
    public String[] getGameInfo(String gameId) {
        SQLiteDatabase db = this.getReadableDatabase();
        String[] gameInfo = new String[3];
        Cursor cursor = null;
        String whereClause = KEY_NEW_GAME_ID + "=? ";
        String[] whereArgs = new String[]{gameId};
        cursor = db.query(TABLE_GAME_INFO,
            new String[]{KEY_COURSE_ID, KEY_COURSE_PROVIDER, KEY_COURSE_NAME},
            whereClause, whereArgs, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {

            String course_id = cursor.getString(cursor.getColumnIndex(KEY_COURSE_ID));
            String course_provider = cursor.getString(cursor.getColumnIndex(KEY_COURSE_PROVIDER));
            String course_name = cursor.getString(cursor.getColumnIndex(KEY_COURSE_NAME));

            gameInfo[0] = course_id;
            gameInfo[1] = course_provider;
            gameInfo[2] = course_name;
        }
        if (cursor != null) {
            cursor.close();
        }
        return gameInfo;
    }

    /**
     * count(*) always returns one row, so the string read here is the number of holes_info rows
     * stored for the course, 0 when none are.
     */
    public int getHoleCount(String courseID) {
        SQLiteDatabase db = this.getReadableDatabase();
        final String GET_COUNT_SQL = "SELECT count(*) FROM " + TABLE_HOLE_INFO + " WHERE "
                + KEY_COURSE_ID + " = ?";
        Cursor cursor = db.rawQuery(GET_COUNT_SQL, new String[]{courseID});
        String count = null;
        if (cursor != null && cursor.moveToFirst()) {
            count = cursor.getString(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        return Integer.parseInt(count);
    }

    /**
     * Inserts one course row with creation and update times both set to now. Returns -1 when the
     * course id is already stored.
     */
    public long saveCourseInfoData(CourseInfoModel courseInfo){

        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        ContentValues localContentValues = new ContentValues();

        localContentValues.put(KEY_COURSE_ID, courseInfo.getCourseId());
        localContentValues.put(KEY_COURSE_NAME, courseInfo.getCourseName());
        localContentValues.put(KEY_COURSE_HOLES, courseInfo.getTotalHoles());
        localContentValues.put(KEY_COURSE_LATITUDE, courseInfo.getLatitude());
        localContentValues.put(KEY_COURSE_LONGITUDE, courseInfo.getLongitude());
        localContentValues.put(KEY_COURSE_ADDRESS, courseInfo.getAddress());
        Timestamp localTimestamp = new Timestamp(Calendar.getInstance().getTime().getTime());
        localContentValues.put(KEY_ROW_CREATED_TIME, localTimestamp.toString());
        localContentValues.put(KEY_LAST_UPDATED_TIME, localTimestamp.toString());
        return localSQLiteDatabase.insert(TABLE_COURSE_INFO, null, localContentValues);
    }

    /**
     * Returns every stored game with no filter or ORDER BY, or null when there are none. The game
     * totals and course provider are not read.
     */
    public ArrayList<GameModel> getGames() {
        ArrayList<GameModel> games = null;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_GAME_INFO, new String[]
                        {KEY_NEW_GAME_ID, KEY_DESCRIPTION, KEY_GAME_PLAYED_DATE, KEY_COURSE_ID, KEY_COURSE_NAME,
                                KEY_TOTAL_HOLES_COUNT, KEY_HOLES_PLAYED_COUNT}, null,
                null, null, null ,null, null);

        if ((cursor != null) && (cursor.moveToFirst())) {
            games = new ArrayList<GameModel>();
            if (cursor.getCount() > 0) {
                do {
                    GameModel gameInfo = new GameModel();
                    gameInfo.setGameId(cursor.getString(0));
                    gameInfo.setDescription(cursor.getString(1));
                    gameInfo.setPlayedOn(cursor.getLong(2));
                    gameInfo.setCourseId(cursor.getString(3));
                    gameInfo.setCourseName(cursor.getString(4));
                    gameInfo.setTotalHolesCount(cursor.getInt(5));
                    gameInfo.setHolesPlayedCount(cursor.getInt(6));
                    games.add(gameInfo);
                } while (cursor.moveToNext());

            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return games;
    }

    /**
     * Stores the green position from the hole model; getGreen_location() must be non-null or the
     * put line throws. Returns -1 when the hole id is already stored.
     */
    public long saveHoleInfoData(HoleDataModel holeInfo, String courseId){

            SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
            ContentValues localContentValues = new ContentValues();

            localContentValues.put(KEY_HOLE_ID, holeInfo.getId());
            localContentValues.put(KEY_HOLE_NUM, holeInfo.getHole_num());
            localContentValues.put(KEY_COURSE_ID, courseId);
            localContentValues.put(KEY_LATITUDE, holeInfo.getGreen_location().lat);
            localContentValues.put(KEY_LONGITUDE, holeInfo.getGreen_location().lng);

            Timestamp localTimestamp = new Timestamp(Calendar.getInstance().getTime().getTime());
            localContentValues.put(KEY_ROW_CREATED_TIME, localTimestamp.toString());
            localContentValues.put(KEY_LAST_UPDATED_TIME, localTimestamp.toString());
            return localSQLiteDatabase.insert(TABLE_HOLE_INFO, null, localContentValues);
    }

    /**
     * Stores one tee box under the given hole and course. The location from getLocation() must be
     * non-null. Returns -1 for a duplicate tee id.
     */
    public long saveTeeInfoData(TeeBoxDataModel teeBox, int holeId, String courseId){

        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        ContentValues localContentValues = new ContentValues();

        localContentValues.put(KEY_TEE_ID, teeBox.getId());
        localContentValues.put(KEY_HOLE_ID, holeId);
        localContentValues.put(KEY_COURSE_ID, courseId);
        localContentValues.put(KEY_TEE_PAR, teeBox.getPar());
        localContentValues.put(KEY_TEE_HCP, teeBox.getHcp());
        localContentValues.put(KEY_TEE_YARDS, teeBox.getYards());
        localContentValues.put(KEY_TEE_TYPE, teeBox.getTee_type());
        localContentValues.put(KEY_TEE_COLOR, teeBox.getTee_color_type());
        localContentValues.put(KEY_LATITUDE, teeBox.getLocation().lat);
        localContentValues.put(KEY_LONGITUDE, teeBox.getLocation().lng);

        Timestamp localTimestamp = new Timestamp(Calendar.getInstance().getTime().getTime());
        localContentValues.put(KEY_ROW_CREATED_TIME, localTimestamp.toString());
        localContentValues.put(KEY_LAST_UPDATED_TIME, localTimestamp.toString());
        return localSQLiteDatabase.insert(TABLE_HOLE_TEE_INFO, null, localContentValues);
    }

    /**
     * Records one shot linked to a swing by swing number and to a game and hole. Returns the new
     * shotId.
     */
    public long saveStrokeInfoData(StrokeModel stroke){

        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        ContentValues localContentValues = new ContentValues();

        localContentValues.put(KEY_SWING_NUMBER, stroke.getSwingNo());
        localContentValues.put(KEY_NEW_GAME_ID, stroke.getGameId());
        localContentValues.put(KEY_HOLE_ID, stroke.getHoleId());
        localContentValues.put(KEY_USER_NAME_KEY, stroke.getUsername());
        localContentValues.put(KEY_LATITUDE, stroke.getLatitude());
        localContentValues.put(KEY_LONGITUDE, stroke.getLongitude());
        localContentValues.put(KEY_COURSE_ADDRESS, stroke.getAddress());
        localContentValues.put(KEY_DISTANCE, stroke.getDistance());
        localContentValues.put(KEY_CLUB_NAME, stroke.getClubName());

        Timestamp localTimestamp = new Timestamp(Calendar.getInstance().getTime().getTime());
        localContentValues.put(KEY_ROW_CREATED_TIME, localTimestamp.toString());
        localContentValues.put(KEY_LAST_UPDATED_TIME, localTimestamp.toString());
        return localSQLiteDatabase.insert(TABLE_USER_SHOT_INFO, null, localContentValues);
    }

    /**
     * Matches on swing number alone, across all users and games. Every shot row with that number
     * gets the new distance, and the return value is how many rows changed.
     */
    public int updateStrokeDistance(int swingNo, double distance) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        String whereClause = KEY_SWING_NUMBER + "=?";
        String[] whereArgs = new String[]{String.valueOf(swingNo)};
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_DISTANCE, distance);

        return sqLiteDatabase.update(TABLE_USER_SHOT_INFO, contentValues, whereClause, whereArgs);
    }

    /**
     * Returns the shot's stored position, or the pair (-500, -500) when no shot row has this swing
     * number. With several matches, the first one returned is used.
     */
    public LatLng getLocationFromShotInfo(int swingNo) {

        double lat = -500;
        double lng = -500;

        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        Log.v(TAG, "getLocationFromShotInfo swingNo "+swingNo);

        String whereClause = KEY_SWING_NUMBER + "=? ";
        String whereArgs[]=new String[]{String.valueOf(swingNo)};
        Cursor cursor = sqLiteDatabase.query(TABLE_USER_SHOT_INFO, new String[]
                        {KEY_LATITUDE, KEY_LONGITUDE}, whereClause,
                whereArgs, null, null ,null, null);

        if ((cursor != null) && (cursor.moveToFirst())) {
            {
                lat = cursor.getDouble(0);
                lng = cursor.getDouble(1);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return new LatLng(lat, lng);
    }

    /**
     * Returns the green position stored for the hole, or (-500, -500) when the hole id is not
     * stored.
     */
    public LatLng getGreenLatLng(int holeId) {

        double lat = -500;
        double lng = -500;

        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        Log.v(TAG, "getDistanceToGreen swingNo "+holeId);

        String whereClause = KEY_HOLE_ID + "=? ";
        String whereArgs[]=new String[]{String.valueOf(holeId)};
        Cursor cursor = sqLiteDatabase.query(TABLE_HOLE_INFO, new String[]
                        {KEY_LATITUDE, KEY_LONGITUDE}, whereClause,
                whereArgs, null, null ,null, null);

        if ((cursor != null) && (cursor.moveToFirst())) {
            {
                lat = cursor.getDouble(0);
                lng = cursor.getDouble(1);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return new LatLng(lat, lng);
    }

    /**
     * Only a null gameId skips the query; the holeId test always passes, since String.valueOf
     * never returns null. Returns null when nothing matches. Distance is read with getLong, so a
     * stored 152.8 comes back as 152.
     */
    public ArrayList<StrokeModel> getStrokeData(String gameId, int holeId) {
        ArrayList<StrokeModel> strokes = null;
        if(gameId != null && String.valueOf(holeId) != null ) {
            SQLiteDatabase db = this.getReadableDatabase();
            String whereClause = KEY_NEW_GAME_ID + "=? and " + KEY_HOLE_ID + "=? ";
            String[] whereArgs = new String[]{gameId, String.valueOf(holeId)};
            Cursor cursor = db.query(TABLE_USER_SHOT_INFO, new String[]
                            {KEY_SWING_NUMBER, KEY_NEW_GAME_ID, KEY_HOLE_ID, KEY_USER_NAME_KEY, KEY_LATITUDE,
                                    KEY_LONGITUDE, KEY_COURSE_ADDRESS, KEY_DISTANCE, KEY_CLUB_NAME}, whereClause,
                    whereArgs, null, null, null, null);

            if ((cursor != null) && (cursor.moveToFirst())) {
                strokes = new ArrayList<StrokeModel>();
                if (cursor.getCount() > 0) {
                    do {
                        StrokeModel stroke = new StrokeModel();
                        stroke.setSwingNo(cursor.getInt(0));
                        stroke.setGameId(cursor.getString(1));
                        stroke.setHoleId(cursor.getInt(2));
                        stroke.setUsername(cursor.getString(3));
                        stroke.setLatitude(cursor.getDouble(4));
                        stroke.setLongitude(cursor.getDouble(5));
                        stroke.setAddress(cursor.getString(6));
                        stroke.setDistance(cursor.getLong(7));
                        stroke.setClubName(cursor.getString(8));
                        strokes.add(stroke);
                    } while (cursor.moveToNext());

                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return strokes;
    }

    /**
     * Filters on the teeType column with the first argument, plus the hole id. Returns null when
     * nothing matches. Location is not projected, so the returned models carry no coordinates.
     */
    public ArrayList<TeeBoxDataModel> getHoleTeeInfoData(String teeColorType, int holeId) {

        ArrayList<TeeBoxDataModel> tee = null;
        SQLiteDatabase db = this.getReadableDatabase();
        String whereClause = KEY_TEE_TYPE + "=? and " + KEY_HOLE_ID + "=? ";
        String[] whereArgs = new String[]{teeColorType, String.valueOf(holeId)};
        Cursor cursor = db.query(TABLE_HOLE_TEE_INFO, new String[]
                        {KEY_TEE_ID, KEY_TEE_PAR, KEY_TEE_HCP, KEY_TEE_YARDS, KEY_TEE_TYPE, KEY_TEE_COLOR}, whereClause,
                whereArgs, null, null, null, null);

        if ((cursor != null) && (cursor.moveToFirst())) {
            tee = new ArrayList<TeeBoxDataModel>();
            if (cursor.getCount() > 0) {
                do {
                    TeeBoxDataModel gameInfo = new TeeBoxDataModel();
                    gameInfo.setId(cursor.getInt(0));
                    gameInfo.setPar(cursor.getInt(1));
                    gameInfo.setHcp(cursor.getInt(2));
                    gameInfo.setYards(cursor.getInt(3));
                    gameInfo.setTee_type(cursor.getString(4));
                    gameInfo.setTee_color_type(cursor.getString(5));
                    tee.add(gameInfo);
                } while (cursor.moveToNext());

            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return tee;
    }


    /**
     * Sets only the two game totals for the game id. Returns the number of rows changed, 0 for an
     * unknown game.
     */
    public int updateGameInfoData(GameModel game) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        String whereClause = KEY_NEW_GAME_ID + "=? ";
        String[] whereArgs = new String[]{game.getGameId()};
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_GAME_TOTAL_SHOTS, game.getGameTotalShots());
        contentValues.put(KEY_GAME_TOTAL_DISTANCE, game.getTotalYards());

        return sqLiteDatabase.update(TABLE_GAME_INFO, contentValues, whereClause, whereArgs);
    }



    /**
     * All three of user, game and swing number must match; shot rows for the same swing in other
     * games are kept.
     */
    public void deleteStroke(String userName , String gameId, int swingNo){

        SQLiteDatabase sqLiteDatabase=getWritableDatabase();
        String whereClause = KEY_USER_NAME_KEY + "=? and  " + KEY_NEW_GAME_ID + "=? and  " + KEY_SWING_NUMBER + "=?";
        String[] whereArgs=new String[]{userName,gameId,String.valueOf(swingNo)};
        sqLiteDatabase.delete(TABLE_USER_SHOT_INFO,whereClause,whereArgs);
    }
}
