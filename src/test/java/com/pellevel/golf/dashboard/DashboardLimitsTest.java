/*
 * Checks the dashboard's usage counters, the prompt that offers more swings, the watch message
 * when the allowance is used up, and what a signed-out user sees. Each test signs in with a swing
 * count or stays signed out, opens the dashboard, and reads its views, the dialog and the started
 * intents. The snackbar helper finds an action button by its message text, because a snackbar
 * carries no id of its own to tap.
 */
package com.pellevel.golf.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pellevel.golf.R;
import com.pellevel.golf.Screens;
import com.pellevel.golf.TestUsers;
import com.pellevel.golf.activity.GolfApp;
import com.pellevel.golf.activity.InAppPurchaseActivity;
import com.pellevel.golf.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard's counters, swing allowance prompt, ads, try-now card and login snackbars. */
@RunWith(RobolectricTestRunner.class)
public class DashboardLimitsTest {

    /**
     * Signing in with 5 leaves 5 swings of 10, and the one swing posted with a game id and mode
     * "G" is expected to show as one game of two. The prompt's OK opens the purchase screen.
     */
    @Test
    public void fiveSwingsLeftShowsCountsAdsAndPromptWhoseOkOpensTheStore() {
        String token = Dash.signIn("five.left@golf.test", 5);
        TestUsers.call("POST", Util.POST_SWING_DATA_URL, token,
                "{\"swingNo\":4,\"timeCaptured\":\"2017-05-01 09:00:00\",\"gameId\":\"round-1\",\"mode\":\"G\"}");
        Activity screen = Dash.dashboard();

        assertEquals("Swings: 5 of 10", Screens.text(screen, R.id.score_cardTv));
        assertEquals("Games: 1 of 2", Screens.text(screen, R.id.gametv_full_top));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.adView).getVisibility());
        assertEquals("[No swings left] [You have 5 swings left. Buy an add-on pack for more swings.] [Later] [OK]", Screens.dialog());
        Screens.clickInDialog("OK");
        assertEquals(InAppPurchaseActivity.class.getName(), Dash.started(screen));
    }

    /**
     * A sign-in count of 10 leaves 0 swings. With a watch connected, the dashboard sends exactly
     * one "enable" message on the inApp path.
     */
    @Test
    public void usedUpAllowanceTellsTheWatch() {
        TestUsers.withWatch();
        Dash.signIn("used.up@golf.test", 10);
        Dash.dashboard();

        assertEquals("[No swings left] [You have 0 swings left. Buy an add-on pack for more swings.] [Later] [OK]", Screens.dialog());
        assertEquals(Collections.singletonList("enable"), Screens.sent("inApp"));
    }

    @Test
    public void signedOutSeesTryNowAndAdsAndItsSnackbarsOpenLogin() {
        // With no sign-in, the swing card is replaced by the try-now card and the ad is shown.
        Activity screen = Dash.dashboard();
        assertEquals(View.GONE, screen.findViewById(R.id.swing_card_view).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.trynow_card_view).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.adView).getVisibility());

        // Tapping a feature while signed out shows a snackbar instead of opening it. Its action
        // opens the login screen, with loginFragment set.
        Screens.tap(screen, R.id.trynow_card_view);
        snackbarAction(screen, "Log in to use this feature").performClick();
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(GolfApp.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("loginFragment", false));

        // A watch choice is set before the calorie card is tapped. Its snackbar action also leads
        // to login.
        TestUsers.app().setWearChoice("Android Wear");
        Screens.tap(screen, R.id.calorie_card_view);
        snackbarAction(screen, "Log in to see calories burned").performClick();
        assertEquals(GolfApp.class.getName(), Dash.started(screen));
    }

    /** The action button of the snackbar that shows the text. */
    private static View snackbarAction(Activity screen, String text) {
        // Every touchable view under main_content is tested. The snackbar's text view is looked up
        // in each candidate's parent, because the text and the action button are siblings.
        View bar = screen.findViewById(R.id.main_content);
        for (View view : bar.getTouchables()) {
            View parent = (View) view.getParent();
            TextView message = (TextView) parent.findViewById(android.support.design.R.id.snackbar_text);
            // A view matches only when it is the action button, its sibling message exists, and
            // the message text equals the given text. contentEquals compares characters, so a
            // styled message still matches.
            if (view.getId() == android.support.design.R.id.snackbar_action && message != null
                    && text.contentEquals(message.getText())) {
                return view;
            }
        }
        // Failing to match throws, with the screen description included in the failure message.
        throw new AssertionError("no snackbar '" + text + "' on " + Screens.describe(screen));
    }
}
