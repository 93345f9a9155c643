/*
 * Checks the games screen's list of golf courses near the phone under Robolectric. Golfer.at
 * places the phone at fixed coordinates. The list arrives after a request, so Golfer.shown waits
 * for a course name before the text is read. Without a location, the screen shows a load error
 * instead.
 */
package com.pellevel.golf.course;

import android.app.Activity;

import com.pellevel.golf.Screens;
import com.pellevel.golf.activity.CourseDetailViewActivity;
import com.pellevel.golf.fragment.GolfCoursesDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The games screen lists the golf courses near the phone, and View opens one. */
@RunWith(RobolectricTestRunner.class)
public class NearbyCoursesTest {

    @Test
    public void listsTheCoursesNearTheLocationAndViewOpensTheCourse() {
        Golfer.signIn("nearby@golf.example", 10);
        Golfer.at(12.97, 77.59);
        Activity games = Golfer.games();
        // Waiting for the second course means both entries are present when the text is read.
        String shown = Golfer.shown(games, "Hillcrest Golf Club");
        assertTrue(shown, shown.contains("[Lakeside Links] [Holes: 9]") && shown.contains("[Hillcrest Golf Club] [Holes: 18]"));

        // View on the first listed course starts the detail activity, which the test then starts
        // from the captured intent.
        Screens.click(games, "View");
        Activity course = Screens.start(Golfer.started(games));
        shown = Screens.describe(course);
        assertTrue(shown, course instanceof CourseDetailViewActivity);
        assertTrue(shown, shown.contains("Lakeside Links") && shown.contains("[Hole] [1] [Par] [4] [HCP] [5] [Yards] [380]"));
        // A course opened with View, not Play, has no strokes row.
        assertFalse(shown, shown.contains("[Strokes]"));
    }

    @Test
    public void courseDialogOpensOverTheGamesScreen() {
        Golfer.signIn("course.dialog@golf.example", 10);
        Activity games = Golfer.games();
        new GolfCoursesDialogFragment().show(games.getFragmentManager(), "courses");
        // The dialog shows only after pending work runs, so settle comes before the check.
        Screens.settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutALocationTheScreenSaysTheCoursesCouldNotBeLoaded() {
        Golfer.signIn("nowhere@golf.example", 10);
        String shown = Screens.describe(Golfer.games());
        // No location was set for this user, so the list cannot load.
        assertTrue(shown, shown.contains("Could not load golf courses"));
    }
}
