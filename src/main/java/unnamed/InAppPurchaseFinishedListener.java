/*
 * Handles the outcome of a purchase flow started from the product list or from the retry action. A
 * failure shows a snackbar whose retry action relaunches the flow. A success for the product id
 * last stored on the activity saves the purchase JSON and then takes one of two paths. Ids without
 * "procompare" are handed to consumeAsync. Ids containing it get the pro pack title recorded, the
 * purchase posted and the product row marked as purchased.
 */
package unnamed;

import android.support.design.widget.Snackbar;
import android.util.Log;

import com.pellevel.golf.R;
import com.pellevel.golf.activity.InAppPurchaseActivity;
import com.pellevel.golf.inapp.IabHelper;
import com.pellevel.golf.inapp.IabResult;
import com.pellevel.golf.inapp.Purchase;
import com.pellevel.golf.model.ProductModel;
import com.pellevel.golf.util.Util;

/**
 * Handles the result of a purchase flow.
 */
public class InAppPurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {
    /**
     * The In app purchase Activity.
     */
    final InAppPurchaseActivity activity;

    /**
     * Instantiates a new In app purchase finished listener.
     *
     * @param inAppPurchaseActivity the in app purchase activity
     */
    public InAppPurchaseFinishedListener(final InAppPurchaseActivity inAppPurchaseActivity){
        this.activity = inAppPurchaseActivity;
    }

    @Override
    public void onIabPurchaseFinished(final IabResult result, final Purchase purchase) {
        final String TAG = InAppPurchaseActivity.TAG;
        Log.d(TAG, "Purchase finished. Purchase: " + purchase + ", result: " + result);

        // On failure the stored product id and payload stay in place, and the retry listener
        // relaunches with exactly those.
        if (result.isFailure()) {
             Log.d(TAG, "Error purchasing: " + result);
            Snackbar.make(InAppPurchaseActivity.getCoordinatorLayout(this.activity), this.activity.getResources().getString(R.string.payment_failed), Snackbar.LENGTH_LONG)
                    .setAction(this.activity.getResources().getString(R.string.try_again), new InAppRetryClickListener(this)).show();

            return;
        }

        // A purchase whose SKU differs from the stored product id is ignored entirely, with no
        // dialog or message.
        if (purchase.getSku().equals(InAppPurchaseActivity.getOrderId(this.activity))) {
            Log.d(TAG, "Original Json: " + purchase.getOriginalJson());
            InAppPurchaseActivity.setPurchaseData(this.activity, purchase.getOriginalJson());

            // The progress dialog is shown before either branch, and this method does not close
            // it.
            Util.showProgressDialog(InAppPurchaseActivity.getContext(this.activity), this.activity.getResources().getString(R.string.validating_paymnt));
            if( ! purchase.getSku().contains("procompare")) {
                // The return skips the pro pack steps; consumable products continue through the
                // activity's consumeListener.
                InAppPurchaseActivity.getIabHelper(this.activity).consumeAsync(purchase, this.activity.consumeListener); // Consume item and allow to purchase again
                return;
            }
            else{
                final ProductModel productModel = InAppPurchaseActivity.getProducts(this.activity).get(InAppPurchaseActivity.getMaxSwingsAllowed(this.activity));
                String title = productModel.getTitle();
                // The pro pack title is the text after "with ", trimmed. For the title "Pro pack
                // with Coach", split gives ["Pro pack ", "Coach"], so "Coach" is stored.
                String[] titles = title.split("with ");
                Log.d(TAG, "Propack purchased for " + titles[1]);
                InAppPurchaseActivity.setProPackTitle(this.activity, titles[1].trim());

                InAppPurchaseActivity.setProPurchase(this.activity , true);
                InAppPurchaseActivity.postPurchaseSku(this.activity);

                // The index stored by the product click listener selects the row; updating both
                // the model and the adapter keeps the list showing it as bought.
                InAppPurchaseActivity.getProducts(this.activity).get(InAppPurchaseActivity.getMaxSwingsAllowed(this.activity)).setIsPurchased(true);
                InAppPurchaseActivity.getAdapter(this.activity).updateData(InAppPurchaseActivity.getMaxSwingsAllowed(this.activity), true);

                Log.d(TAG, "Purchased for lifetime");
            }
        }
    }
}
