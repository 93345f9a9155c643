package com.pellevel.golf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The phone app's start (not a test: run it with the README's start command). Launches the app from its launcher
 * twice, as a user would, prints each screen, clicks the texts given in -Dclicks (comma-separated, default SKIP)
 * on the first start, and follows every activity the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPhone {

    @Test
    public void start() {
        String[] clicks = System.getProperty("clicks", "SKIP").split(",");
        for (int run = 1; run <= 2; run++) {
            System.out.println("== start " + run);
            Activity screen = Screens.launch(RuntimeEnvironment.getApplication());
            System.out.println(Screens.describe(screen));
            screen = follow(screen);
            for (String text : run == 1 ? clicks : new String[0]) {
                if (!text.isEmpty()) {
                    System.out.println("-> click " + text);
                    Screens.click(screen, text);
                    screen = follow(screen);
                }
            }
        }
    }

    private static Activity follow(Activity activity) {
        Intent next;
        while ((next = Shadows.shadowOf(activity).getNextStartedActivity()) != null) {
            activity = Screens.start(next);
            System.out.println(Screens.describe(activity));
        }
        return activity;
    }
}
