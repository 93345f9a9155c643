package com.pellevel.golf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.wearable.WearableLink;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pellevel.golf.activity.GolfApp;
import com.pellevel.golf.application.PellevelApplication;
import com.pellevel.golf.helper.TokenHelper;
import com.pellevel.golf.model.ProfileModel;
import com.pellevel.golf.util.Util;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Phone test set-up against the backend stand-in: a registered user, a signed-in session for screens behind the login
 * (through the login screen or as it leaves the phone), and the user's watch.
 */
public final class TestUsers {

    public static final String PASSWORD = "secret1";
    public static final String WATCH = "watch";

    private TestUsers() {
    }

    public static PellevelApplication app() {
        return (PellevelApplication) RuntimeEnvironment.getApplication();
    }

    /** Registers the user on the stand-in (an existing one is kept). */
    public static void register(String email) {
        call("POST", Util.REGISTER_URL, null, "{\"firstName\":\"Test\",\"lastName\":\"Player\",\"emailId\":\"" + email
                + "\",\"password\":\"" + PASSWORD + "\"}");
    }

    /** The stand-in's login reply: the session token, else the error body (a JSON object). */
    public static String login(String email, String password) {
        return call("POST", Util.LOGIN_JWT_URL, null, "{\"userName\":\"" + email + "\",\"password\":\"" + password + "\"}");
    }

    /** Registers and signs the user in on the stand-in, and leaves the session where the app keeps it. */
    public static String signIn(String email) {
        return signIn(email, null);
    }

    /** Signs the user in, and leaves the profile (if any) where the login leaves it; returns the token. */
    public static String signIn(String email, ProfileModel profile) {
        register(email);
        String token = login(email, PASSWORD);
        new TokenHelper(app()).storeTokenInSP(token);
        app().setEmailIdSP(email);
        if (profile != null) {
            Util.saveProfileDataInSP(app(), profile);
        }
        return token;
    }

    /** Registers the user and sets profile, club choice and preferences on the stand-in, as an earlier session would. */
    public static String registerWithProfile(String email) {
        register(email);
        String token = login(email, PASSWORD);
        call("PUT", Util.PROFILE_URL, token, "{\"firstName\":\"Test\",\"lastName\":\"Player\",\"handType\":\"R\","
                + "\"gender\":\"M\",\"height\":\"178\",\"weight\":\"80\",\"armLength\":\"61.2\",\"metricUnits\":true,"
                + "\"isProfileComplete\":true}");
        call("POST", Util.GET_CLUBS_URL, token, "{\"selectedClubs\":[\"W1\",\"I7\"]}");
        call("PUT", Util.GET_PREFERENCES_URL, token, "{\"hapticFeedbackSelected\":true,"
                + "\"scorecardFeedbackSelected\":false,\"autostartstopFeedbackSelected\":true}");
        return token;
    }

    /** The login screen, opened with the intent the dashboard's Login entry uses. */
    public static Activity loginScreen() {
        return Screens.start(new Intent(app(), GolfApp.class).putExtra("loginFragment", true));
    }

    /** Signs in on the login screen with e-mail and password; returns the screen reached. */
    public static Activity signIn(Activity login, String email, String password) {
        Screens.type(login, R.id.emailET, email);
        Screens.type(login, R.id.passwordET, password);
        Screens.tap(login, R.id.loginFAB);
        return Screens.follow(login);
    }

    /** An Android Wear watch is chosen and connected. */
    public static void withWatch() {
        WearableLink.reset();
        app().setWearChoice("Android Wear");
        WearableLink.connectNode(WATCH, "Watch");
    }

    /** A JSON call on the stand-in; returns the login reply's Bearer header, else the body. */
    public static String call(String method, String url, String token, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Content-Type", "application/json");
            if (token != null) {
                c.setRequestProperty("Bearer", token);
            }
            if (json != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = c.getResponseCode();
            InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            String bearer = c.getHeaderField("Bearer");
            return bearer != null ? bearer : body.toString("UTF-8");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A field of a JSON object reply. */
    public static String field(String json, String name) {
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }
}
