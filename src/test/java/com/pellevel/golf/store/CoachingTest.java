/*
 * Opens the coaching orders screen as a signed-in user, taps the order titled "Swing review" and
 * follows the activity it starts. The feedback screen must show the coach's name and message.
 * Giving a rating then closes the screen, and the server's feedback for that token holds the
 * rating.
 */
package com.pellevel.golf.store;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.RatingBar;

import com.pellevel.golf.R;
import com.pellevel.golf.Screens;
import com.pellevel.golf.TestUsers;
import com.pellevel.golf.activity.CoachFeedbackActivity;
import com.pellevel.golf.activity.CoachingActivty;
import com.pellevel.golf.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The coaching orders list opens an order's coach feedback, and a rating given there reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class CoachingTest {

    @Test
    public void anOrdersFeedbackIsShownAndRated() {
        String token = TestUsers.signIn("coached@golf.example");
        Activity orders = Screens.start(new Intent(TestUsers.app(), CoachingActivty.class));
        // Rows are matched by their shown title, so the order under test must carry exactly this
        // text.
        Screens.tapRow((RecyclerView) orders.findViewById(R.id.coaching_view), "Swing review");
        Activity feedback = Screens.follow(orders);
        assertTrue(Screens.describe(feedback), feedback instanceof CoachFeedbackActivity
                && Screens.describe(feedback).contains("[Coach Ravi Menon] [Welcome aboard! Keep your backswing"));

        ((RatingBar) feedback.findViewById(R.id.FB_ratingBar)).setRating(4);
        Screens.settle();
        // Setting the rating alone ends the screen; no button press is needed.
        assertTrue(feedback.isFinishing());
        String server = TestUsers.call("GET", Util.GET_COACH_FEEDBACK_URL, token, null);
        // Reading back from the server with the same token shows the rating was sent, not just
        // displayed.
        assertTrue(server, server.contains("\"rating\":4"));
    }
}
