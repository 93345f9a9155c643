/*
 * Drives the club list screen through a refused submit and then a valid one, and checks that the
 * same two clubs show up in three places. Submitting with nothing ticked must keep the screen open
 * and show a prompt. Ticking a club needs its group expanded first, because the tap helper finds
 * rows by their shown text. After the valid submit the test reads the phone database, the first
 * message sent to the watch and the server's club list.
 */
package com.pellevel.golf.store;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.pellevel.golf.R;
import com.pellevel.golf.Screens;
import com.pellevel.golf.TestUsers;
import com.pellevel.golf.activity.ClubListActivity;
import com.pellevel.golf.application.PellevelApplication;
import com.pellevel.golf.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The club list loads from the server; the clubs ticked and submitted go to the database, the watch and the server. */
@RunWith(RobolectricTestRunner.class)
public class ClubsTest {

    @Test
    public void tickedClubsAreSubmittedToTheDatabaseTheWatchAndTheServer() {
        PellevelApplication app = TestUsers.app();
        String token = TestUsers.signIn("clubs@golf.example");
        TestUsers.withWatch();
        Activity clubs = Screens.start(new Intent(app, ClubListActivity.class));
        // With no club ticked, submit is rejected: the screen description ends with the five
        // groups, still collapsed, followed by the prompt.
        shadowOf(clubs).clickMenuItem(R.id.club_submit);
        Screens.settle();
        assertTrue(Screens.describe(clubs), Screens.describe(clubs).endsWith("[woods] [irons] [wedges] [hybrids] [putter] [Select at least one club]"));

        RecyclerView list = (RecyclerView) clubs.findViewById(R.id.club_recycler_view);
        // Expanding a group adds its club rows, so the "1 Wood" row can only be found after this
        // tap.
        tap(list, "woods", R.id.parent_list_item_expand_arrow);
        tap(list, "1 Wood", R.id.child_list_item_crime_solved_check_box);
        tap(list, "irons", R.id.parent_list_item_expand_arrow);
        tap(list, "7 Iron", R.id.child_list_item_crime_solved_check_box);
        shadowOf(clubs).clickMenuItem(R.id.club_submit);
        Screens.settle();

        assertTrue(clubs.isFinishing());
        // Selections are stored per signed-in user; a count of two shows that both ticks were kept
        // and nothing else was added.
        assertEquals(2, app.getUserSwingDataHandler().getSelectedClubs("clubs@golf.example").size());
        // The watch is told the clubs by their codes, 1 Wood as W1 and 7 Iron as I7, with W1
        // first.
        assertEquals("Club-list {\"selectedClubs\":[\"W1\",\"I7\"]}", Screens.sent().get(0));
        String server = TestUsers.call("GET", Util.GET_CLUBS_URL, token, null);
        // Splitting on the marker gives one more piece than there are matches, so length - 1
        // counts the selected clubs. This holds only while the response doesn't end with the
        // marker, since split drops trailing empty pieces.
        assertEquals(2, server.split("\"selected\":true").length - 1);
        assertTrue(server, server.contains("\"W1\",\"selected\":true") && server.contains("\"I7\",\"selected\":true"));
    }

    /**
     * Clicks the view with the given id inside the row showing the given text, then settles, so
     * each click is handled before the next row is looked up.
     */
    private static void tap(RecyclerView list, String text, int id) {
        Screens.row(list, text).findViewById(id).performClick();
        Screens.settle();
    }
}
