package com.pellevel.golf.dashboard;

import android.app.Activity;
import android.content.Intent;

import com.pellevel.golf.Screens;
import com.pellevel.golf.TestUsers;
import com.pellevel.golf.activity.DashboardActivity;
import com.pellevel.golf.util.Util;

import static com.pellevel.golf.TestUsers.app;
import static org.robolectric.Shadows.shadowOf;

/** Set-up and moves shared by the dashboard tests: the user, the dashboard, the activity it starts. */
final class Dash {

    private Dash() {
    }

    /** A signed-in user whose last swing on the server is number lastSwing (0: no swings yet); returns the token. */
    static String signIn(String email, int lastSwing) {
        String token = TestUsers.signIn(email);
        if (lastSwing > 0) {
            TestUsers.call("POST", Util.POST_SWING_DATA_URL, token,
                    "{\"swingNo\":" + lastSwing + ",\"timeCaptured\":\"2017-05-01 10:00:00\",\"clubName\":\"I7\"}");
        }
        return token;
    }

    /** The dashboard, as the splash screen opens it. */
    static Activity dashboard() {
        return Screens.start(new Intent(app(), DashboardActivity.class));
    }

    /** The component of the activity the screen started last (null: none). */
    static String started(Activity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }
}
