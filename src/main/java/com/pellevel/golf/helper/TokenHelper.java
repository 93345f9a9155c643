package com.pellevel.golf.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the JWT the backend hands out at login. A stored, non-empty token means the user is
 * logged in; Util.clearData removes the file on logout.
 */
public class TokenHelper {

    public static final String PREFS_NAME = "Token";
    private static final String TOKEN_KEY = "jwtToken";

    private final SharedPreferences preferences;

    public TokenHelper(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void storeTokenInSP(String token) {
        preferences.edit().putString(TOKEN_KEY, token).commit();
    }

    /** The stored token, or null. */
    public String getTokenFromSP() {
        return preferences.getString(TOKEN_KEY, null);
    }

    public boolean isTokenAvailable() {
        String token = getTokenFromSP();
        return token != null && !token.isEmpty();
    }
}
