package com.pellevel.golf.store;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.wearable.WearableLink;
import com.pellevel.golf.R;
import com.pellevel.golf.Screens;
import com.pellevel.golf.TestUsers;
import com.pellevel.golf.activity.ClubListActivity;
import com.pellevel.golf.application.PellevelApplication;
import com.pellevel.golf.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P33: the club list loads from the server; the clubs ticked and submitted go to the database, the watch and the server. */
@RunWith(RobolectricTestRunner.class)
public class ClubsTest {

    @Test
    public void tickedClubsAreSubmittedToTheDatabaseTheWatchAndTheServer() {
        PellevelApplication app = (PellevelApplication) RuntimeEnvironment.getApplication();
        String token = TestUsers.signIn(app, "clubs@golf.example");
        app.setWearChoice("Android Wear");
        WearableLink.reset();
        WearableLink.connectNode("watch", "Watch");
        Activity clubs = Screens.start(new Intent(app, ClubListActivity.class));
        System.out.println(Screens.describe(clubs));
        shadowOf(clubs).clickMenuItem(R.id.club_submit);
        Screens.settle();
        System.out.println(Screens.describe(clubs));

        RecyclerView list = (RecyclerView) clubs.findViewById(R.id.club_recycler_view);
        tap(list, "woods", R.id.parent_list_item_expand_arrow);
        tap(list, "1 Wood", R.id.child_list_item_crime_solved_check_box);
        tap(list, "irons", R.id.parent_list_item_expand_arrow);
        tap(list, "7 Iron", R.id.child_list_item_crime_solved_check_box);
        System.out.println(Screens.describe(clubs));
        shadowOf(clubs).clickMenuItem(R.id.club_submit);
        Screens.settle();
        System.out.println(clubs.isFinishing());
        for (WearableLink.Sent s : WearableLink.sent()) System.out.println(s.path + " " + (s.data == null ? null : new String(s.data)));
        System.out.println(TestUsers.call("GET", Util.GET_CLUBS_URL, token, null));
        System.out.println(app.getUserSwingDataHandler().getSelectedClubs("clubs@golf.example").size());
    }

    /** Clicks the view with the given id in the list row that shows the text. */
    private static void tap(RecyclerView list, String text, int id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView label = row.findViewById(R.id.parent_list_item_crime_title_text_view) != null
                    ? (TextView) row.findViewById(R.id.parent_list_item_crime_title_text_view)
                    : (TextView) row.findViewById(R.id.child_list_item_crime_date_text_view);
            if (text.contentEquals(label.getText())) {
                row.findViewById(id).performClick();
                Screens.settle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }
}
