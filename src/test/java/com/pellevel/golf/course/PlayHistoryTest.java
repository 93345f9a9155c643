/*
 * Checks the games screen's list of played games under Robolectric. Swings are posted to the
 * server with stroke before the screen opens or resumes. The screen text is read once Golfer.shown
 * finds the expected entry. One test then removes the network to check that the same row still
 * shows from the phone's copy.
 */
package com.pellevel.golf.course;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;

import com.pellevel.golf.R;
import com.pellevel.golf.Screens;
import com.pellevel.golf.TestUsers;
import com.pellevel.golf.activity.GameModeActivity;
import com.pellevel.golf.activity.ScoreCardActivity;
import com.pellevel.golf.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The games screen lists the games played (offline too, from the phone's copy), and a game opens its score card. */
@RunWith(RobolectricTestRunner.class)
public class PlayHistoryTest {

    @Test
    public void playedGameIsListedAndOpensItsScoreCard() {
        String token = Golfer.signIn("history@golf.example", 10);
        // Swings on holes 1, 1 and 2 give a game with 2 holes played and 3 strokes: two on hole 1
        // and one on hole 2.
        stroke(token, 1, 1);
        stroke(token, 2, 1);
        stroke(token, 3, 2);
        Activity games = Golfer.games();
        String shown = Golfer.shown(games, "Strokes: 3");
        assertTrue(shown, shown.contains("[Lakeside Links] [Played: 2 holes] [Course: 9 holes]"));
        assertTrue(shown, shown.contains("[Strokes: 3]"));

        RecyclerView history = (RecyclerView) games.findViewById(R.id.history_View);
        // The first row is the only game played, and clicking its card starts the score card.
        history.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.played_historyCard).performClick();
        Activity card = Screens.start(Golfer.started(games));
        shown = Screens.describe(card);
        assertTrue(shown, card instanceof ScoreCardActivity);
        // Hole 1 shows par 4, 380 yards, HCP 5 and 2 strokes; hole 2 shows 3, 165, 9 and 1 stroke.
        assertTrue(shown, shown.contains("[Holes 1-3] [Holes 4-6] [Holes 7-9] [01] [02] [03] [4] [380] [5] [2] [3] [165] [9] [1]"));
        assertTrue(shown, shown.contains("[Total: ] [3]"));

        ConnectivityManager network = (ConnectivityManager) games.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a newly opened games screen must still list the game.
        shadowOf(network).setActiveNetworkInfo(null);
        shown = Golfer.shown(Golfer.games(), "Lakeside Links");
        assertTrue(shown, shown.contains("[Lakeside Links] [Played: 2 holes] [Course: 9 holes]"));
    }

    @Test
    public void withNoGamesTheListSaysSo() {
        Golfer.signIn("nohistory@golf.example", 10);
        String shown = Golfer.shown(Golfer.games(), "No games played yet");
        assertTrue(shown, shown.contains("No games played yet"));
    }

    @Test
    public void aGamePlayedAfterAnEmptyListShowsOnReturn() {
        String token = Golfer.signIn("firstgame@golf.example", 10);
        // A controller keeps the same activity so that it can be paused and resumed after the
        // swing is posted.
        ActivityController<GameModeActivity> games = Robolectric.buildActivity(GameModeActivity.class).setup();
        Golfer.shown(games.get(), "No games played yet");
        stroke(token, 1, 1);
        // Resuming must reload the list: the new game appears and the empty message is gone.
        games.pause().resume();
        String shown = Golfer.shown(games.get(), "Lakeside Links");
        assertTrue(shown, shown.contains("[Lakeside Links] [Played: 1 holes] [Course: 9 holes]"));
        assertFalse(shown, shown.contains("No games played yet"));
    }

    /** The watch's swing number no, taken on Lakeside Links during game g1 at the hole, as the phone uploads it. */
    private static void stroke(String token, int no, int hole) {
        // The captured minute is 1 followed by no, so swings 1 to 3 get 11, 12 and 13; no must
        // stay a single digit for a valid time.
        TestUsers.call("POST", Util.POST_SWING_DATA_URL, token, "{\"swingNo\":" + no + ",\"clubName\":\"I7\",\"timeCaptured\":"
                + "\"2017-05-02 10:1" + no + ":00\",\"gameId\":\"g1\",\"holeNo\":" + hole + ",\"latitude\":12.982,\"longitude\":77.601}");
    }
}
