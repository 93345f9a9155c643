package unnamed;

import android.util.Log;

import com.pellevel.golf.activity.InAppPurchaseActivity;
import com.pellevel.golf.inapp.IabHelper;
import com.pellevel.golf.inapp.IabResult;

/**
 * Records whether in-app billing setup succeeded.
 */
public class InAppSetupFinishedListener implements IabHelper.OnIabSetupFinishedListener {

    /**
     * The In app Activity.
     */
    final InAppPurchaseActivity activity;

    /**
     * Instantiates a new In app setup finished listener.
     *
     * @param inAppPurchaseActivity the in app purchase activity
     */
    public InAppSetupFinishedListener(final InAppPurchaseActivity inAppPurchaseActivity){
        this.activity = inAppPurchaseActivity;
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        if (!result.isSuccess()) {
            // Oh noes, there was a problem.
            Log.d(InAppPurchaseActivity.TAG, "In-app Billing setup failed: " + result);
            InAppPurchaseActivity.setIabSetupDone(this.activity, false);
        } else {
            // IAB is fully set up.
            Log.d(InAppPurchaseActivity.TAG, "In-app Billing is set up OK");
            InAppPurchaseActivity.setIabSetupDone(this.activity, true);
        }
    }
}
