/*
 * Shows one web page in a WebView under a toolbar. The address comes from the "webViewURL" intent
 * extra, or else a bundled asset page is used. onCreate resolves the toolbar title from that
 * address, wires up the views and hands off to setupWebView, which configures and loads the page.
 * Every link the page follows passes through UrlLoadingWebViewClient: mail links go to an email
 * app, social links go to the matching app or its web page, and all other addresses load in the
 * same WebView. The toolbar up button and the back key both step back through WebView history
 * before closing the activity.
 */
package com.pellevel.golf.activity;

import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pellevel.golf.R;

import unnamed.PelleVelWebChromeClient;

public class PelleVelWebViewActivity extends AppCompatActivity {

    private WebView webView;
    /**
     * Default address used when the starting intent carries no "webViewURL" extra;
     * resolvePageTitle maps this one to the about-us title.
     */
    private String pageUrl = "file:///android_asset/AboutUs.html";
    private String pageTitle;

    /**
     * Returns the title chosen by resolvePageTitle; it stays null until onCreate has run.
     */
    public static String getPageTitle(PelleVelWebViewActivity activity)
    {

        return activity.pageTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The extra must be read before resolvePageTitle, because the title is picked from
        // pageUrl.
        if (getIntent().hasExtra("webViewURL") == true) {

            pageUrl = getIntent().getExtras().getString("webViewURL");
        }

        resolvePageTitle();

        setProgressBarVisibility(true);
        setContentView(R.layout.pellevel_wv_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The WebView exists only after setContentView. The client is attached before setupWebView
        // calls loadUrl, so link handling is in place for the first page.
        webView = (WebView) findViewById(R.id.pellevelAppWV);

        webView.setWebViewClient(new PelleVelWebViewActivity.UrlLoadingWebViewClient());

        setupWebView();
    }

    /**
     * Assigns a value to the "pageTitle" attribute of this class,
     * depending upon the value assigned to "pageUrl" by the incoming Intent.
     */
    private void resolvePageTitle()
    {
        // Matching is on the exact string, so an address in any other form, for example with an
        // added query string, falls to the default and shows the app name.
        switch (pageUrl)
        {
            case "file:///android_asset/AboutUs.html":
                pageTitle = getResources().getString(R.string.aboutUsView);
                break;

            case "https://golf.example/GolfApp/resources/stats.html":
                pageTitle = getResources().getString(R.string.statsHelpView);
                break;

            case "https://golf.pellevel.in/PellevelGolf/resources/eula.html":
                pageTitle = getResources().getString(R.string.eulaView);
                break;

            default:
                pageTitle = getResources().getString(R.string.app_name);
                break;
        }
    }

    private void setupWebView() {

        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(pageUrl);
        webView.setWebChromeClient(new PelleVelWebChromeClient(PelleVelWebViewActivity.this));
    }

    class UrlLoadingWebViewClient extends WebViewClient {

        private UrlLoadingWebViewClient() {}

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url.startsWith("mailto:")) {
                MailTo mt = MailTo.parse(url);
                Intent i = newEmailIntent(PelleVelWebViewActivity.this, mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
                startActivity(i);
                // Reloads the current page after handing the mail link to the email app.
                view.reload();
            }

            else if(url.startsWith("fb")){

                // Any address starting with "fb" is answered with fixed targets, not with the
                // clicked address itself; the twitter and youtube branches below work the same
                // way.
                String fbUrl = "fb://page/1000000000000000";
                String fbUrlAlt = "https://www.facebook.com/examplegolfpage";
                String packageToCheck = "com.facebook.katana";

                openAppOrFallback(packageToCheck, fbUrl, fbUrlAlt);
            }

            else if(url.startsWith("twitter")){

                String twUrl = "twitter://user?screen_name=examplegolftweets";
                String twUrlAlt = "https://twitter.com/examplegolftweets";
                String packageToCheck = "com.twitter.android";

                openAppOrFallback(packageToCheck, twUrl, twUrlAlt);
            }

            else if(url.startsWith("youtube")){

                String ytUrl = "http://www.youtube.com/channel/UCexampleGolfChannel00";
                String ytUrlAlt = "http://www.youtube.com/channel/UCexampleGolfChannel00";
                String packageToCheck = "com.google.android.youtube";

                openAppOrFallback(packageToCheck, ytUrl, ytUrlAlt);
            }

            else {
                view.loadUrl(url);
            }

            return true;
        }

    }

    /**
     * Asks the package manager for the named app, which throws when the app is not installed; the
     * catch then opens the web address instead. The first startActivity is also inside the try, so
     * a failure to start the app link falls back to the web address too.
     */
    private void openAppOrFallback(String packageToCheck, String weUrl, String webUrl) {

        try {

            getPackageManager().getPackageInfo(packageToCheck, 0);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(weUrl)));

        } catch (Exception ex) {

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
        }
    }

    /**
     * Builds a send intent for one recipient. The cc extra is an array only when cc is non-null,
     * and the message/rfc822 type limits the chooser to apps that handle email.
     */
    public static Intent newEmailIntent(Context context, String address, String subject, String body, String cc) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] {address});
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_CC, cc == null ? null : new String[] {cc});
        intent.setType("message/rfc822");
        return intent;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returns true for every item, so no menu selection is passed on to the superclass.
        switch (item.getItemId()){

            case android.R.id.home:

                if(webView.canGoBack()){

                    webView.goBack();

                } else{

                    finish();
                }
        }

        return true;
    }

    @Override
    public boolean onKeyDown(final int KeyCode, KeyEvent event) {

        // Only key-down events of the back key are consumed here; other keys go to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            switch (KeyCode) {

                case KeyEvent.KEYCODE_BACK:

                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }

                    return true;
            }

        }
        return super.onKeyDown(KeyCode, event);
    }
}
