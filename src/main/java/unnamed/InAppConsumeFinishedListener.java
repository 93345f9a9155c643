package unnamed;

import android.util.Log;

import com.pellevel.golf.activity.InAppPurchaseActivity;
import com.pellevel.golf.inapp.IabHelper;
import com.pellevel.golf.inapp.IabResult;
import com.pellevel.golf.inapp.Purchase;

/**
 * Logs the consumption result and runs the post-purchase step when purchase data is present.
 */
public class InAppConsumeFinishedListener implements IabHelper.OnConsumeFinishedListener {

    /**
     * The In app Purchase Activity.
     */
    final InAppPurchaseActivity activity;

    /**
     * Instantiates a new In app consume finished listener.
     * @param inAppPurchaseActivity the in app purchase activity
     */
    public InAppConsumeFinishedListener(final InAppPurchaseActivity inAppPurchaseActivity){
        this.activity = inAppPurchaseActivity;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, IabResult result) {
        Log.d(InAppPurchaseActivity.TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

        // if we were disposed of in the meantime, quit.
        if (InAppPurchaseActivity.getIabHelper(this.activity) == null) return;

        if (result.isSuccess()) {
            Log.d(InAppPurchaseActivity.TAG, "Consumed purchasing: " + result);
        }
        else {
            Log.d(InAppPurchaseActivity.TAG, "Not Consumed purchasing: " + result);
        }

        if (InAppPurchaseActivity.getPurchaseData(this.activity) != null)
        {
            InAppPurchaseActivity.postPurchaseSku(this.activity);
        }
        Log.d(InAppPurchaseActivity.TAG, "End consumption flow.");
    }
}
