/*
 * Follows a round from the games screen through the in-round course screen under Robolectric.
 * startGame signs in a golfer with a watch near Lakeside Links who has used one of two games. It
 * confirms the Play dialog and builds the course activity from the intent that dialog starts. The
 * tests then add strokes, change holes and open the score card. Screens.sent lists what the phone
 * sent to the watch under each path, so Mode, HoleInfo and Strokes are checked alongside the
 * screen.
 */
package com.pellevel.golf.course;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.android.gms.wearable.WearableLink;
import com.pellevel.golf.R;
import com.pellevel.golf.Screens;
import com.pellevel.golf.TestUsers;
import com.pellevel.golf.activity.ChangeHoleActivity;
import com.pellevel.golf.activity.CourseDetailViewActivity;
import com.pellevel.golf.activity.InAppPurchaseActivity;
import com.pellevel.golf.service.WearListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Play starts a game within the game allowance; the in-round screen adds strokes and changes holes, telling the watch. */
@RunWith(RobolectricTestRunner.class)
public class PlayCourseTest {

    @Test
    public void playStartsTheGameOnTheWatchAndAddedStrokesCount() {
        ActivityController<CourseDetailViewActivity> round = startGame("strokes@golf.example");
        CourseDetailViewActivity course = round.get();
        assertTrue(Screens.describe(course), Screens.describe(course).contains("[Hole] [1] [Par] [4]"));
        // Starting the game sends exactly one Mode message, G9, and one refreshYards, and the
        // latest HoleInfo names hole 1.
        assertEquals(Arrays.asList("G9"), Screens.sent("Mode"));
        assertEquals(1, Screens.sent("refreshYards").size());
        assertTrue(Screens.sent("HoleInfo").toString(), last(Screens.sent("HoleInfo")).contains("\"holeNo\":1"));

        course.findViewById(R.id.add_stroke).performClick();
        // The add-stroke button opens a separate screen whose Add stroke button records the
        // stroke.
        Activity strokes = Screens.follow(course);
        Screens.click(strokes, "Add stroke");
        assertTrue(Screens.describe(strokes), Screens.describe(strokes).contains("[Strokes] [1]"));

        // Stopping and restarting the same activity checks that the count of 1 survives and is the
        // last Strokes value sent to the watch.
        round.pause().stop().restart().start().resume();
        Screens.settle();
        assertTrue(Screens.describe(course), Screens.describe(course).contains("[Strokes] [1]"));
        assertEquals("1", last(Screens.sent("Strokes")));

        Screens.click(course, "Score card");
        Activity card = Screens.follow(course);
        // Hole 1 reads par 4, 380 yards, HCP 5 and the one stroke; hole 2 reads 3, 165, 9 and 0
        // strokes.
        assertTrue(Screens.describe(card), Screens.describe(card).contains("[01] [02] [03] [4] [380] [5] [1] [3] [165] [9] [0]"));
    }

    @Test
    public void holesChangeFromTheListAndFromTheWatch() {
        CourseDetailViewActivity course = startGame("holes@golf.example").get();
        course.findViewById(R.id.edit_hole).performClick();
        // The hole list is built from the intent the course screen requested a result for, and its
        // result is passed back by hand; row 2 is the third hole.
        Intent pick = shadowOf(course).getNextStartedActivityForResult().intent;
        Activity holes = Robolectric.buildActivity(ChangeHoleActivity.class, pick).setup().get();
        Screens.tapRow((RecyclerView) holes.findViewById(R.id.changeHole_View), 2);
        shadowOf(course).receiveResult(pick, shadowOf(holes).getResultCode(), shadowOf(holes).getResultIntent());
        Screens.settle();
        assertTrue(Screens.describe(course), Screens.describe(course).contains("[Hole] [3] [Par] [5] [HCP] [1] [Yards] [510]"));
        assertTrue(last(Screens.sent("HoleInfo")), last(Screens.sent("HoleInfo")).contains("\"holeNo\":3"));

        // A HoleChange message with payload 5 arrives through WearListenerService and moves the
        // screen to hole 5.
        WearableLink.deliverMessage(course, WearListenerService.class, TestUsers.WATCH, "HoleChange", "5".getBytes());
        Screens.settle();
        assertTrue(Screens.describe(course), Screens.describe(course).contains("[Hole] [5]"));
    }

    @Test
    public void withNoGamesLeftPlayOffersOnlyToBuy() {
        Golfer.signIn("nogames@golf.example", 10);
        Golfer.at(12.97, 77.59);
        TestUsers.withWatch();
        // Two of two games used, so Play offers to buy instead of starting.
        Golfer.allowance(2, 2);
        Activity games = Golfer.games();
        Golfer.shown(games, "Lakeside Links");
        Screens.click(games, "View");
        Activity course = Screens.start(Golfer.started(games));

        Screens.click(course, "Play");
        assertTrue(Screens.dialog(), Screens.dialog().contains("No games left"));
        Screens.clickInDialog("Buy");
        assertEquals(InAppPurchaseActivity.class.getName(), shadowOf(course).getNextStartedActivity().getComponent().getClassName());
        // An empty Mode list shows that no game was started on the watch.
        assertTrue(Screens.sent("Mode").isEmpty());
    }

    /** A golfer at the first tee of Lakeside Links, with a watch and one of two games played, starts a game there. */
    private static ActivityController<CourseDetailViewActivity> startGame(String email) {
        Golfer.signIn(email, 10);
        Golfer.at(12.981, 77.601);
        TestUsers.withWatch();
        // One of two games played makes this game 2 of 2, which the dialog text confirms.
        Golfer.allowance(1, 2);
        Activity games = Golfer.games();
        Golfer.shown(games, "Lakeside Links");
        Screens.click(games, "Play");
        assertTrue(Screens.dialog(), Screens.dialog().contains("Start game 2 of 2?"));
        Screens.clickInDialog("Yes");
        Intent play = Golfer.started(games);
        // The controller is returned so that a test can drive the activity's lifecycle.
        ActivityController<CourseDetailViewActivity> round = Robolectric.buildActivity(CourseDetailViewActivity.class, play).setup();
        Screens.settle();
        return round;
    }

    private static String last(List<String> list) {
        // Returns null for an empty list, so an assertion that uses it fails with a message
        // instead of throwing.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }
}
