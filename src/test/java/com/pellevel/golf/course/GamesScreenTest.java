/*
 * Checks the games screen's handicap reminder and its link to the course mapper under Robolectric.
 * Golfer signs the user in with a stored handicap and opens the games screen. A handicap of -1
 * brings up the reminder and 10 does not. The handicap update is read back from the server's
 * profile with TestUsers.call.
 */
package com.pellevel.golf.course;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;

import com.pellevel.golf.R;
import com.pellevel.golf.Screens;
import com.pellevel.golf.TestUsers;
import com.pellevel.golf.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The games screen reminds of a missing handicap, sets and edits it, and links to the course mapper. */
@RunWith(RobolectricTestRunner.class)
public class GamesScreenTest {

    @Test
    public void reminderSetsTheHandicapOnTheServerAndEditShowsIt() {
        // A handicap of -1 is the case that shows the reminder.
        String token = Golfer.signIn("hcp@golf.example", -1);
        Activity games = Golfer.games();
        assertTrue(Screens.describe(games), Screens.describe(games).contains("Please update your handicap"));

        Screens.click(games, "Set Handicap");
        // Update with an empty field keeps the dialog open with a required-field message.
        Screens.clickInDialog("Update");
        assertTrue(Screens.dialog(), Screens.dialog().contains("This field is required"));

        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.handicapET)).setText("12");
        Screens.clickInDialog("Update");
        // The update reaches the server asynchronously, so the test waits until the profile reads
        // 12 before asserting on it.
        Screens.until(() -> "12".equals(TestUsers.field(TestUsers.call("GET", Util.PROFILE_URL, token, null), "handicap")));
        assertEquals("12", TestUsers.field(TestUsers.call("GET", Util.PROFILE_URL, token, null), "handicap"));

        // The hcpEdit menu entry reopens the dialog filled with the saved value.
        shadowOf(games).clickMenuItem(R.id.hcpEdit);
        assertEquals("12", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.handicapET)).getText().toString());
    }

    @Test
    public void courseMapperOpensItsSiteInTheBrowser() {
        Golfer.signIn("mapper@golf.example", 10);
        Activity games = Golfer.games();
        assertFalse(Screens.describe(games), Screens.describe(games).contains("Please update your handicap"));
        // The package manager must resolve the view intent for the mapper address, so a browser
        // activity is registered for exactly that URI.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.browser";
        browser.activityInfo.name = "org.browser.Main";
        shadowOf(games.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://coursemapper.golfapp.example/")), browser);

        shadowOf(games).clickMenuItem(R.id.courseMapper);
        // The started intent is checked for action and URI only, not for which app handles it.
        Intent opened = shadowOf(games).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://coursemapper.golfapp.example/"), opened.getData());
    }
}
