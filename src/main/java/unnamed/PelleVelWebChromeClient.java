package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pellevel.golf.R;
import com.pellevel.golf.activity.PelleVelWebViewActivity;

/**
 * Shows "loading" with progress in the title bar and puts the page title back at 100%.
 */
public class PelleVelWebChromeClient extends WebChromeClient {
    final PelleVelWebViewActivity activity;

    public PelleVelWebChromeClient(PelleVelWebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        activity.setTitle(activity.getResources().getString(R.string.loading));
        // The WebView reports 0–100 and the window progress scale is 0–10000, so 100 becomes 10000
        // and the bar is full.
        activity.setProgress(progress * 100); //Make the bar disappear after URL is loaded, and changes string to Loading...
        // Until this point the title stays on the loading text set above.
        if (progress == 100) {
            activity.setTitle(PelleVelWebViewActivity.getPageTitle(activity));  //Set the title
        }
    }
}
