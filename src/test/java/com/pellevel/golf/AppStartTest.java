/*
 * Each step launches the manifest's launcher activity through the shared Screens helpers, then
 * starts in turn every activity that screen requested, and checks which class it settled on. The
 * assertion message is the screen's class and visible texts, so a failure shows where the app
 * actually stopped.
 */
package com.pellevel.golf;

import android.app.Activity;
import android.app.Application;

import com.pellevel.golf.activity.DashboardActivity;
import com.pellevel.golf.activity.IntroScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** The first start shows the intro slides, Skip lands on the dashboard, and a second start goes straight there. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstStartShowsIntroThenDashboardAndSecondStartSkipsIntro() {
        Application app = RuntimeEnvironment.getApplication();
        // follow starts any activity the launcher requested, so the check sees where the app
        // settles rather than the launcher activity itself.
        Activity screen = Screens.follow(Screens.launch(app));
        assertTrue(Screens.describe(screen), screen instanceof IntroScreenActivity);

        Screens.click(screen, "SKIP");
        screen = Screens.follow(screen);
        assertTrue(Screens.describe(screen), screen instanceof DashboardActivity);

        // The second launch reuses the same Application, so whatever the first run stored after
        // Skip is still there.
        screen = Screens.follow(Screens.launch(app));
        assertTrue(Screens.describe(screen), screen instanceof DashboardActivity);
    }
}
