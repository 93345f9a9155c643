/*
 * Snackbar action for a failed purchase that relaunches the purchase flow with the product id and
 * payload still stored on the activity.
 */
package unnamed;

import android.view.View;

import com.pellevel.golf.activity.InAppPurchaseActivity;

/**
 * Retries the purchase flow unless another async operation is in progress.
 */
class InAppRetryClickListener implements View.OnClickListener {

    final InAppPurchaseFinishedListener listener;
    InAppRetryClickListener(final InAppPurchaseFinishedListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // While another billing operation is running the tap does nothing, so no second flow is
        // started.
        if (!InAppPurchaseActivity.getIabHelper(this.listener.activity).isAsyncInProgress()) {
            InAppPurchaseActivity.getIabHelper(this.listener.activity).launchPurchaseFlow(this.listener.activity, InAppPurchaseActivity.getOrderId(this.listener.activity), 1001, this.listener.activity.purchaseListener, InAppPurchaseActivity.getSku(this.listener.activity));
        }
    }
}
