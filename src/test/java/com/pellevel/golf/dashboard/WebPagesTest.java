/*
 * Checks the in-app web viewer from each screen that opens it, and how the viewer handles links
 * inside a page. Each page is reached the way a user reaches it and is followed into the viewer.
 * The helper checks the loaded address and the title that is set once loading reports complete.
 * The link test calls the viewer's WebViewClient directly with three kinds of URL.
 */
package com.pellevel.golf.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.pellevel.golf.R;
import com.pellevel.golf.Screens;
import com.pellevel.golf.TestUsers;
import com.pellevel.golf.activity.GameModeActivity;
import com.pellevel.golf.activity.PelleVelWebViewActivity;
import com.pellevel.golf.activity.SingleSwingStatsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app web pages (About Us, EULA, stats help, user manual) and the links inside them. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void eachPageLoadsWithItsTitle() {
        // Started with no extras, the viewer loads the bundled About Us asset.
        assertPage(Screens.start(new Intent(TestUsers.app(), PelleVelWebViewActivity.class)),
                "file:///android_asset/AboutUs.html", "About us");

        Activity login = TestUsers.loginScreen();
        // The login screen's EULA link opens the licence page.
        Screens.tap(login, R.id.eulaTV);
        assertPage(Screens.follow(login), "https://golf.pellevel.in/PellevelGolf/resources/eula.html", "End user licence");

        // The stats screen is opened for the sample swing, and its help menu item opens the stats
        // help page.
        Activity stats = Screens.start(new Intent(TestUsers.app(), SingleSwingStatsView.class).putExtra("sample_swing", true));
        shadowOf(stats).clickMenuItem(R.id.help);
        assertPage(Screens.follow(stats), "https://golf.example/GolfApp/resources/stats.html", "Stats help");

        // Game mode is opened only after sign-in. Its info item opens the user manual, titled with
        // the app name.
        Dash.signIn("reader@golf.test", 0);
        Activity games = Screens.start(new Intent(TestUsers.app(), GameModeActivity.class));
        shadowOf(games).clickMenuItem(R.id.infoGameMode);
        assertPage(Screens.follow(games), "http://www.golfapp.example/golf/golf-user-manual",
                TestUsers.app().getString(R.string.app_name));
    }

    @Test
    public void mailAndSocialLinksLeaveThePageOthersLoadInIt() {
        Activity page = Screens.start(new Intent(TestUsers.app(), PelleVelWebViewActivity.class));
        WebView web = (WebView) page.findViewById(R.id.pellevelAppWV);
        ShadowWebView shadow = shadowOf(web);

        // A mailto link leaves the page as a send intent, with its recipient and the subject taken
        // from the query.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "mailto:support@golf.example?subject=Hello");
        Intent mail = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@golf.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // The fb scheme is turned into a web address opened by an outside app.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "fb://profile");
        assertEquals("https://www.facebook.com/examplegolfpage", shadowOf(page).getNextStartedActivity().getDataString());

        // Any other link, including one with a fragment, is loaded in the same WebView.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "file:///android_asset/AboutUs.html#team");
        assertEquals("file:///android_asset/AboutUs.html#team", shadow.getLastLoadedUrl());
    }

    /** The page is the viewer's, loads the address, and takes its title once the WebView reports it loaded. */
    private static void assertPage(Activity page, String url, String title) {
        // The followed activity has to be the viewer itself; otherwise the screen description is
        // reported.
        assertTrue(Screens.describe(page), page instanceof PelleVelWebViewActivity);
        WebView web = (WebView) page.findViewById(R.id.pellevelAppWV);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Reporting progress 100 through the chrome client is the step that sets the page title,
        // so the title is read only after it.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(title, page.getTitle().toString());
    }
}
