// Stand-in for the Answers kit: events are written to logcat only, nothing is sent.
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {
    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logLogin(LoginEvent event) {
        Log.d("Answers", "login " + event);
    }

    public void logSignUp(SignUpEvent event) {
        Log.d("Answers", "signUp " + event);
    }
}
