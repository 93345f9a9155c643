package com.pellevel.golf;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pellevel.golf.application.PellevelApplication;
import com.pellevel.golf.helper.TokenHelper;
import com.pellevel.golf.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Test set-up against the backend stand-in: a registered user, and a signed-in session for jobs behind the login. */
public final class TestUsers {

    public static final String PASSWORD = "secret1";

    private TestUsers() {
    }

    /** Registers the user on the stand-in (an existing one is kept). */
    public static void register(String email) {
        call("POST", Util.REGISTER_URL, null, "{\"firstName\":\"Test\",\"lastName\":\"Player\",\"emailId\":\"" + email
                + "\",\"password\":\"" + PASSWORD + "\"}");
    }

    /** Registers and signs the user in on the stand-in, and leaves the session where the app keeps it. */
    public static String signIn(Context context, String email) {
        register(email);
        String token = call("POST", Util.LOGIN_JWT_URL, null, "{\"userName\":\"" + email + "\",\"password\":\"" + PASSWORD + "\"}");
        new TokenHelper(context).storeTokenInSP(token);
        ((PellevelApplication) context.getApplicationContext()).setEmailIdSP(email);
        return token;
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
