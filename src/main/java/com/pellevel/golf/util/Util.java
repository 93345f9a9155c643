/*
 * Gathers the app's shared static helpers. Backend addresses are all built from one base URL. It
 * checks the network, tablet screen size and last location, and it builds dialogs, keeping a
 * single shared progress dialog. Analytics hits go to the tracker of whichever application, phone
 * or watch, is running. Several items are cached in SharedPreferences under fixed file and key
 * names: the profile, the unread count and device info, which go in as Gson JSON or plain values.
 * Session data is wiped by clearing a list of those files. The progressDialog field is static
 * state shared by every caller, so each showProgressDialog is paired with dismissProgressDialog.
 * Club codes and chart codes are mapped to display text.
 */
package com.pellevel.golf.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.pellevel.golf.R;
import com.pellevel.golf.application.PellevelApplication;
import com.pellevel.golf.application.PellevelWearApplication;
import com.pellevel.golf.helper.TokenHelper;
import com.pellevel.golf.model.ClubHeader;
import com.pellevel.golf.model.MetaData;
import com.pellevel.golf.model.ProfileModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class Util {

    /** The backend's base URL: system property "pellevel.server", by default the stand-in server on this machine. */
    public static final String SERVER_URL = System.getProperty("pellevel.server", "http://127.0.0.1:8080");
    /** The golf-course API's base URL: system property "pellevel.courses", by default the stand-in server's course API. */
    public static final String COURSE_API_URL = System.getProperty("pellevel.courses", SERVER_URL + "/courses");

    /**
     * Each endpoint is joined to SERVER_URL once, when Util is first loaded. The "pellevel.server"
     * property must therefore be set before that; changing it later leaves these strings as they
     * were.
     */
    public static final String LOGIN_JWT_URL = SERVER_URL + "/api/login";
    public static final String LOGOUT_URL = SERVER_URL + "/api/logout";
    public static final String REGISTER_URL = SERVER_URL + "/api/register";
    public static final String FORGOT_PASSWORD_URL = SERVER_URL + "/api/password/forgot";
    public static final String RECREATE_PASSWORD_URL = SERVER_URL + "/api/password/reset";
    public static final String PROFILE_VALIDATE_URL = SERVER_URL + "/api/profile";
    /**
     * Same string as PROFILE_VALIDATE_URL. Likewise GET_PURCHASED_PRODUCTS equals POST_SKU_URL,
     * and POST_SWING_DATA_URL, DELETE_SWINGS_URL and GET_SWING_DATA_URL are one address.
     */
    public static final String PROFILE_URL = SERVER_URL + "/api/profile";
    public static final String GET_CLUBS_URL = SERVER_URL + "/api/clubs";
    public static final String GET_PREFERENCES_URL = SERVER_URL + "/api/preferences";
    public static final String GET_TOTAL_CALORIE_URL = SERVER_URL + "/api/calories";
    public static final String GET_MAX_SWING_URL = SERVER_URL + "/api/swings/max";
    public static final String GET_PURCHASED_PRODUCTS = SERVER_URL + "/api/purchases";
    public static final String POST_SWING_DATA_URL = SERVER_URL + "/api/swings";
    public static final String BATCH_SWING_DATA_URL = SERVER_URL + "/api/swings/batch";
    public static final String BATCH_DELETE_SWING_DATA_URL = SERVER_URL + "/api/swings/batch-delete";
    public static final String DELETE_SWINGS_URL = SERVER_URL + "/api/swings";
    public static final String GET_SWING_DATA_URL = SERVER_URL + "/api/swings";
    public static final String GET_SWINGSDATES_URL = SERVER_URL + "/api/swings/dates";
    public static final String SINGLE_STATS_URL = SERVER_URL + "/api/stats/single";
    public static final String DETAIL_STATS_URL = SERVER_URL + "/api/stats";
    public static final String GET_PRO_USER_DETAILS_URL = SERVER_URL + "/api/pros";
    public static final String GET_PRODUCTS_URL = SERVER_URL + "/api/products";
    public static final String POST_SKU_URL = SERVER_URL + "/api/purchases";
    public static final String GET_COACH_FEEDBACK_URL = SERVER_URL + "/api/coach/orders";
    /**
     * Ends with a slash, ready for a further path segment to be appended.
     */
    public static final String POST_RATE_URL = SERVER_URL + "/api/coach/rating/";
    public static final String GET_GAMES_URL = SERVER_URL + "/api/games";
    /**
     * A String.format pattern with one %s: String.format(GET_SCORECARD_URL, "g1") yields
     * SERVER_URL followed by /api/games/g1/scorecard.
     */
    public static final String GET_SCORECARD_URL = SERVER_URL + "/api/games/%s/scorecard";
    public static final String PUT_DEVICE_INFO_UPDATE_URL = SERVER_URL + "/api/device-info";

    private static final String TAG = Util.class.getSimpleName();

    /** Root of the external storage; the app's files sit under its ".Pellevel_Golf" folder. */
    public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getPath();

    /** Scratch holder: callers assign the preferences file they are about to read. */
    public static SharedPreferences settings;

    /** The error-message asset: backend "code" strings mapped to the text shown to the user. */
    private static final String ERROR_MESSAGES_ASSET = "errorMessages.properties";
    /** The Play licence key handed to the billing helper (placeholder, as for the GCM sender id). */
    private static final String LICENSE_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    private static final String PROFILE_PREFS = "Profile";
    private static final String PROFILE_KEY = "Profile_data";
    private static final String GCM_PREFS = "GCMClickAction";
    private static final String GCM_UNREAD_KEY = "unreadCount";
    private static final String DEVICE_INFO_PREFS = "deviceInfo";
    private static final String DEVICE_INFO_KEY = "metaData";

    /**
     * The single progress dialog shared by all callers. It is null whenever dismissProgressDialog
     * has run since the last show.
     */
    private static ProgressDialog progressDialog;

    /** The charts; each code indexes {@link #menuTitles}. */
    public enum graphTitles {
        /**
         * Each code is a position in menuTitles, so the enum and the array must keep the same
         * order and length. For example, SWINGPATHANGLE(4) names "Swing Path" and PUTTERDATA(6)
         * names "Putter Data".
         */
        ARMSPEED(0), IMPACTANGLE(1), TEMPO(2), SWINGPLANEANGLE(3), SWINGPATHANGLE(4), SWINGSPEED(5), PUTTERDATA(6);

        private final int code;

        graphTitles(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public static final String[] menuTitles = {"Arm Speed", "Impact Angle", "Tempo", "Swing Plane Angle",
            "Swing Path", "Swing Speed", "Putter Data"};

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no network at all. The null check turns
        // that into false instead of a NullPointerException.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A dialog builder with the title, the message and an OK button that closes it. */
    public static AlertDialog.Builder showErrorDialogue(String title, String message, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // A null listener keeps the button's default behaviour of closing the dialog. The builder
        // is returned unshown, so the caller can add more before calling show().
        builder.setPositiveButton(context.getString(R.string.dialog_ok), null);
        return builder;
    }

    /** Shows the one shared progress dialog, replacing any that is still up. */
    public static void showProgressDialog(Context context, String message) {
        // Dismissing first keeps at most one dialog on screen, because the field only remembers
        // the newest one.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The field is cleared whether or not the dialog was showing, so the next call starts from
        // null.
        progressDialog = null;
    }

    /** True when a GET came back as its HTTP status in text (e.g. "404") instead of a body. */
    public static boolean isErrorCode(String response) {
        // String.matches tests the whole string. "404" gives true, while "4040", "40" and any JSON
        // body give false; null also gives false.
        return response != null && response.matches("\\d{3}");
    }

    public static void httpResponseCodeErrorHandlingDialog(String code, Context context) {
        // Only the unauthorized status, compared as text, gets its own message. Any other code,
        // including null, gets the generic text.
        String message = String.valueOf(NetworkRequestCallUtil.HTTP_RESPONSE_UNAUTHORIZED).equals(code)
                ? NetworkRequestCallUtil.HTTP_DESC_UNAUTHORIZED : NetworkRequestCallUtil.HTTP_DESC_GENERIC;
        showErrorDialogue(context.getString(R.string.error_msg_title), message, context).show();
    }

    public static Properties loadPropties(Context context) throws IOException {
        Properties properties = new Properties();
        InputStream in = context.getAssets().open(ERROR_MESSAGES_ASSET);
        try {
            // The finally block closes the asset even when load throws. That IOException, like one
            // thrown by open, reaches the caller.
            properties.load(in);
        } finally {
            in.close();
        }
        return properties;
    }

    /** The text for a backend code, or the generic network error for a code it does not know. */
    public static String getPropertiesMessage(Properties properties, String code, Context context) {
        // A null code, null properties or an unknown key all fall back to the same network-error
        // string.
        if (code != null && properties != null && properties.containsKey(code)) {
            return properties.getProperty(code);
        }
        return context.getString(R.string.network_error);
    }

    public static void sendGoogleAnalyticsTrackerInfo(Activity activity, String screenName) {
        Tracker tracker = getTracker(activity.getApplication());
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public static void sendGoogleAnalyticsEventTrackerInfo(Activity activity, String category, String action, String label) {
        getTracker(activity.getApplication()).send(new HitBuilders.EventBuilder()
                .setCategory(category).setAction(action).setLabel(label).build());
    }

    private static Tracker getTracker(Application application) {
        // A watch application uses its own tracker. Every other application is cast to
        // PellevelApplication, so it must be one or the cast throws.
        if (application instanceof PellevelWearApplication) {
            return ((PellevelWearApplication) application).getTracker(PellevelWearApplication.TrackerName.APP_TRACKER);
        }
        return ((PellevelApplication) application).getTracker(PellevelApplication.TrackerName.APP_TRACKER);
    }

    public static SharedPreferences.Editor createSharedPreference(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
    }

    public static void saveProfileDataInSP(Context context, ProfileModel profile) {
        // commit writes to disk before returning, unlike the apply calls used for the counters
        // below. The JSON keys are ProfileModel's field names.
        createSharedPreference(context, PROFILE_PREFS).putString(PROFILE_KEY, new Gson().toJson(profile)).commit();
    }

    /** The stored profile, or null when none is stored. */
    public static ProfileModel getProfileModelFromPrefs(Context context) {
        String json = context.getSharedPreferences(PROFILE_PREFS, Context.MODE_PRIVATE).getString(PROFILE_KEY, null);
        // Gson fills a fresh ProfileModel. Keys missing from the stored JSON keep the class
        // defaults, such as a handicap of -1.
        return json == null ? null : new Gson().fromJson(json, ProfileModel.class);
    }

    /** Null when the text is not a JSON object. */
    public static JSONObject readAndParseJSON(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            Log.e(TAG, "readAndParseJSON", e);
            return null;
        }
    }

    public static float round(float value, int decimals) {
        // Going through Float.toString rounds the printed decimal, not the binary value.
        // round(2.675f, 2) gives 2.68, while the float's exact value, just under 2.675, would
        // round to 2.67. HALF_UP rounds a trailing 5 away from zero.
        return new BigDecimal(Float.toString(value)).setScale(decimals, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /** Coach-feedback notifications not yet opened. */
    public static int getUnreadCountForGCMClickAction(Context context) {
        return context.getSharedPreferences(GCM_PREFS, Context.MODE_PRIVATE).getInt(GCM_UNREAD_KEY, 0);
    }

    public static void saveUnreadCountForGCMClickAction(Context context) {
        // Reads the current count and stores it plus one, so 2 becomes 3. A missing entry counts
        // as 0, so the first call stores 1.
        createSharedPreference(context, GCM_PREFS).putInt(GCM_UNREAD_KEY, getUnreadCountForGCMClickAction(context) + 1).apply();
    }

    public static void resetCountForGCMClickAction(Context context) {
        createSharedPreference(context, GCM_PREFS).putInt(GCM_UNREAD_KEY, 0).apply();
    }

    /** The watches a user can choose; DeviceSelectionItemClickListener maps each name. */
    public static ArrayList<String> getwearChoiceList() {
        // Builds a new list on every call, so a caller may change it without affecting other
        // callers.
        return new ArrayList<>(Arrays.asList("Android Wear", "Samsung Gear S2", "Samsung Gear Fit2"));
    }

    public static boolean isAutoStartStopEnabled(Context context) {
        // Reads the default preferences, not a named file. Returns false while "autoStart" has
        // never been set.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("autoStart", false);
    }

    /** Wipes the signed-in user's session: token, profile, clubs, counters, purchases and game. */
    public static void clearData(PellevelApplication app) {
        // Only these named files are cleared. The device-info file and the default preferences,
        // such as "autoStart", are kept.
        String[] files = {TokenHelper.PREFS_NAME, PROFILE_PREFS, "Email Id", "Selected-Club", "SwingNo",
                "AllowedSwingNo", "proUser", "CaloriePreferences", "Mode", "modeKey", GCM_PREFS};
        for (String file : files) {
            // commit makes each wipe reach disk before the next file is cleared and before the
            // method returns.
            app.getSharedPreferences(file, Context.MODE_PRIVATE).edit().clear().commit();
        }
    }

    public static boolean isGamingModeEnabled(PellevelApplication app) {
        // The comparison ignores case, so "g" also counts. A null mode gives false.
        return "G".equalsIgnoreCase(app.getMode());
    }

    /** Lowers the stored server swing count by the swings just deleted. */
    public static void updateSwingCountFromServerSP(PellevelApplication app, int deleted) {
        int count = app.getCounterServerCalSwingSP();
        // A stored count of 0 or less is left untouched. Otherwise the result is clamped at 0: 5
        // minus 2 stores 3, and 5 minus 8 stores 0.
        if (count > 0) {
            app.setCounterServerCalSwingSP(Math.max(0, count - deleted));
        }
    }

    public static boolean isTablet(Context context) {
        // Masks out the screen-size bits. LARGE and XLARGE both pass, because the size constants
        // increase with screen size.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Club code (see ClubNameConstants) to display name, e.g. "I7" to "7 Iron", "GW" to "Gap wedge". */
    public static String clubName(String code) {
        if (code == null) {
            return "";
        }
        // Exact codes are tried first, so a listed short code never reaches the prefix rules
        // below. A null code returns an empty string.
        switch (code) {
            case ClubNameConstants.WEDGES_PW_SHORT: return ClubNameConstants.WEDGES_PW;
            case ClubNameConstants.WEDGES_GW_SHORT: return ClubNameConstants.WEDGES_GW;
            case ClubNameConstants.WEDGES_SW_SHORT: return ClubNameConstants.WEDGES_SW;
            case ClubNameConstants.WEDGES_LW_SHORT: return ClubNameConstants.WEDGES_LW;
            case ClubNameConstants.HYBRID_HPW_SHORT: return ClubNameConstants.HYBRID_HPW;
            case ClubNameConstants.HYBRID_HGW_SHORT: return ClubNameConstants.HYBRID_HGW;
            case ClubNameConstants.HYBRID_HSW_SHORT: return ClubNameConstants.HYBRID_HSW;
            case ClubNameConstants.HYBRID_HLW_SHORT: return ClubNameConstants.FILTER_HYBRID_HLW;
            case ClubNameConstants.FILTER_PUTTER: return "Putter";
        }
        // number is the code without its first character, so "I7" gives "7". A code matching no
        // prefix is returned unchanged.
        String number = code.substring(1);
        if (code.startsWith(ClubNameConstants.WOODS)) {
            return number + " Wood";
        } else if (code.startsWith(ClubNameConstants.IRONS)) {
            return number + " Iron";
        } else if (code.startsWith(ClubNameConstants.HYBRIDS)) {
            return number + " Hybrid";
        }
        return code;
    }

    /** Fresh club groups, in list order: woods, irons, wedges, hybrids, putter. */
    public static List<ClubHeader> getClubHeadres() {
        List<ClubHeader> headers = new ArrayList<>();
        String[] types = {"woods", "irons", "wedges", "hybrids", "putter"};
        for (int i = 0; i < types.length; i++) {
            // Each header gets its position in this array, from 0 for woods to 4 for putter. A new
            // list is built on every call.
            headers.add(new ClubHeader(types[i], i));
        }
        return headers;
    }

    public static String funcA() {
        return LICENSE_KEY;
    }

    /** The great-circle midpoint of two points. */
    public static LatLng midPointOfTwoLatLng(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double lng1 = Math.toRadians(from.longitude);
        double dLng = Math.toRadians(to.longitude - from.longitude);
        // bx and by locate the second point's direction relative to the first point's meridian.
        // They feed both the latitude and the longitude formulas below.
        double bx = Math.cos(lat2) * Math.cos(dLng);
        double by = Math.cos(lat2) * Math.sin(dLng);
        // Example: (0,0) and (0,90) give dLng = π/2, bx = 0 and by = 1. Then lat = atan2(0, √2) =
        // 0 and lng = atan2(1, 1) = π/4, so the midpoint is (0,45).
        double lat = Math.atan2(Math.sin(lat1) + Math.sin(lat2),
                Math.sqrt((Math.cos(lat1) + bx) * (Math.cos(lat1) + bx) + by * by));
        double lng = lng1 + Math.atan2(by, Math.cos(lat1) + bx);
        return new LatLng(Math.toDegrees(lat), Math.toDegrees(lng));
    }

    /** [latitude, longitude] of the fused last location, or null when there is none yet. */
    public static ArrayList<Double> getLastKnownLocation(GoogleApiClient client) {
        // The fused location API needs a connected client. A missing or not-yet-connected client
        // returns null without asking for a location.
        if (client == null || !client.isConnected()) {
            return null;
        }
        Location location = LocationServices.FusedLocationApi.getLastLocation(client);
        // A connected client can still have no fix yet, which also returns null.
        if (location == null) {
            return null;
        }
        return new ArrayList<>(Arrays.asList(location.getLatitude(), location.getLongitude()));
    }

    /** The newest last fix of the GPS and network providers, or null (also without permission). */
    public static Location getLastKnownLocation(Context context) {
        // Only fine-location permission is checked; without it no provider is asked at all.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // getProviders(true) lists only enabled providers. With none enabled, or none holding a
        // fix, best stays null.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            // The later fix by getTime wins. On a tie, the provider listed first is kept.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    /** Keeps the phone's and the watch's device info last sent to the server. */
    public static void saveDeviceInfoMeta(Context context, MetaData metaData) {
        // Stored as one Gson JSON string, with apply writing it in the background.
        createSharedPreference(context, DEVICE_INFO_PREFS).putString(DEVICE_INFO_KEY, new Gson().toJson(metaData)).apply();
    }

    /** Mails the sensor and watch logs received from the watch to support, as a problem report. */
    public static void sendSensorLogFileReport(Context context, PellevelApplication app) {
        String logDir = SDCARD_PATH + File.separator + ".Pellevel_Golf";
        ArrayList<Uri> attachments = new ArrayList<>();
        // Files that do not exist are skipped, so the mail may go out with one attachment or none.
        for (String name : new String[]{"pellevel_sensor_logs.csv", "pellevel_wear_logs.txt"}) {
            File file = new File(logDir, name);
            if (file.exists()) {
                attachments.add(Uri.fromFile(file));
            }
        }
        Intent mail = new Intent(Intent.ACTION_SEND_MULTIPLE);
        mail.setType("text/plain");
        mail.putExtra(Intent.EXTRA_EMAIL, new String[]{app.getString(R.string.report_email)});
        // The subject ends with the application's stored e-mail id, in square brackets.
        mail.putExtra(Intent.EXTRA_SUBJECT, DrawerConstants.REPORT_ISSUES + " [" + app.getEmailIdSP() + "]");
        mail.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
        Intent chooser = Intent.createChooser(mail, "Send mail...");
        // Uses the given context when there is one, otherwise the application. The application is
        // not an activity, so NEW_TASK is needed to start the chooser from it.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        (context != null ? context : app).startActivity(chooser);
    }
}
