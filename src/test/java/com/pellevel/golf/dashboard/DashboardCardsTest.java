/*
 * Checks what each dashboard card does when tapped, and what the next screen receives or shows.
 * The sample card is followed into the stats screen. The swing card is tried with two sign-ins so
 * that both of its targets are reached. The game card is tried before a game, after a game is
 * started from the course screen, and again for the resume and end buttons that the started game
 * reveals. A new dashboard is opened after the game starts, so the in-progress state is read by a
 * fresh screen and is not carried on the old one.
 */
package com.pellevel.golf.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;

import com.pellevel.golf.R;
import com.pellevel.golf.Screens;
import com.pellevel.golf.TestUsers;
import com.pellevel.golf.activity.CourseDetailViewActivity;
import com.pellevel.golf.activity.GameModeActivity;
import com.pellevel.golf.activity.IntroScreenActivity;
import com.pellevel.golf.activity.ScoreRecyclerActivity;
import com.pellevel.golf.activity.SingleSwingStatsView;
import com.pellevel.golf.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sample swing card; start, end and resume a game; the swing card. */
@RunWith(RobolectricTestRunner.class)
public class DashboardCardsTest {

    @Test
    public void sampleCardShowsTheStatsOfTheBundledSwing() {
        // The tap's started intent is turned into a live activity by the follow helper, so its
        // title and fields can be read.
        Activity screen = Dash.dashboard();
        Screens.tap(screen, R.id.sample_card_view);
        Activity stats = Screens.follow(screen);
        // Idling the main looper for one second runs work the stats screen posted with a delay,
        // before its title and speed fields are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(Screens.describe(stats), stats instanceof SingleSwingStatsView);
        assertEquals("Sample Swing, 7 Iron", stats.getTitle().toString());
        assertEquals("117", Screens.text(stats, R.id.statSwingSpeed));
        assertEquals("44", Screens.text(stats, R.id.statArmSpeed));
    }

    @Test
    public void swingCardOpensTheWatchIntroWithoutSwingsElseTheSwingList() {
        // With a sign-in count of 0 the tap starts the intro, and with 3 it starts the swing list,
        // so one test covers both branches of the card.
        Dash.signIn("no.swings@golf.test", 0);
        Activity screen = Dash.dashboard();
        Screens.tap(screen, R.id.swing_card_view);
        // The intent is read from the queue of started activities without launching it, so its
        // extras can be checked directly.
        Intent intro = shadowOf(screen).getNextStartedActivity();
        assertEquals(IntroScreenActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals("watchStartStop", intro.getStringExtra("introType"));

        Dash.signIn("three.swings@golf.test", 3);
        screen = Dash.dashboard();
        Screens.tap(screen, R.id.swing_card_view);
        assertEquals(ScoreRecyclerActivity.class.getName(), Dash.started(screen));
    }

    @Test
    public void gameCardStartsAGameWhichTheDashboardResumesAndEnds() {
        // A connected watch is set up before sign-in so that ending the game produces a watch
        // message, which the last assertion counts.
        TestUsers.withWatch();
        String token = Dash.signIn("golfer@golf.test", 0);
        Activity screen = Dash.dashboard();
        // The resume and end button row stays hidden until a game exists.
        assertEquals(View.GONE, screen.findViewById(R.id.butttonlayout).getVisibility());
        Screens.tap(screen, R.id.game_card_view);
        assertEquals(GameModeActivity.class.getName(), Dash.started(screen));

        // The game is started from the course screen, as the Play button would start it, and not
        // from the game card. The card only opens the game mode screen.
        startGameOnCourse(token);
        screen = Dash.dashboard();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.butttonlayout).getVisibility());
        Screens.tap(screen, R.id.game_card_view);
        // While a game runs, the card shows a notice on the dashboard instead of opening game mode
        // again.
        assertTrue(Screens.describe(screen).contains("[A game is in progress]"));

        Screens.tap(screen, R.id.bResume);
        Intent resume = shadowOf(screen).getNextStartedActivity();
        assertEquals(CourseDetailViewActivity.class.getName(), resume.getComponent().getClassName());
        // Resuming reopens the course screen with play code 1 and the course JSON whose name was
        // fetched for course 1001.
        assertEquals(1, resume.getIntExtra("view_play_code", 0));
        assertTrue(resume.getStringExtra("courseDataModel").contains("\"name\":\"Lakeside Links\""));

        Screens.tap(screen, R.id.bEnd);
        // Ending asks for confirmation first. The dialog text lists the title, the message and
        // then the buttons in order.
        assertEquals("[End game] [Do you want to end the current game?] [No] [Yes]", Screens.dialog());
        Screens.clickInDialog("Yes");
        // Confirming clears the game id, sets mode back to "D", hides the button row again and
        // sends exactly one endGame message to the watch.
        assertNull(TestUsers.app().getGameID());
        assertEquals("D", TestUsers.app().getMode());
        assertEquals(View.GONE, screen.findViewById(R.id.butttonlayout).getVisibility());
        assertEquals(Collections.singletonList("endGame"), Screens.sent("endGame"));
    }

    /** Plays course 1001 from the course screen, as the nearby-courses list opens it with Play. */
    private static void startGameOnCourse(String token) {
        // The course JSON comes from the server with the user's token and is passed through
        // unchanged, along with two empty locations and play code 1.
        String course = TestUsers.call("GET", Util.COURSE_API_URL + "/1001?source=pellevel", token, null);
        Screens.start(new Intent(TestUsers.app(), CourseDetailViewActivity.class)
                .putExtra("courseDataModel", course)
                .putExtra("currLoc", new Location("CurrentLocation"))
                .putExtra("golfCourseLoc", new Location("NearestGolfCourse"))
                .putExtra("view_play_code", 1));
    }
}
