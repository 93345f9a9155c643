/*
 * Reacts to a tap on a product row in the in-app purchase list. It stores a fresh random payload,
 * the tapped product's id and its row index on the purchase activity. It then checks the inventory
 * captured when the list was built: products not yet owned start the purchase flow, and owned ones
 * whose id lacks "procompare" are consumed while a progress dialog shows. The purchase-finished
 * listener reads the stored id and index back.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.pellevel.golf.R;
import com.pellevel.golf.activity.InAppPurchaseActivity;
import com.pellevel.golf.inapp.Inventory;
import com.pellevel.golf.inapp.Purchase;
import com.pellevel.golf.model.ProductModel;
import com.pellevel.golf.util.RecyclerItemClickListener;
import com.pellevel.golf.util.Util;

import java.util.UUID;

/**
 * Starts the purchase flow for the clicked product, or consumes an owned non-procompare product.
 */
class InAppProductClickListener implements RecyclerItemClickListener.OnItemClickListener {
    final InAppQueryInventoryListener parent;
    final Inventory inventory;
    InAppProductClickListener(final InAppQueryInventoryListener parent, final Inventory inventory){
        this.parent = parent;
        this.inventory = inventory;
    }
    @Override
    public void onItemClick( final View view, int position ) {
        // A new UUID on each tap is passed as the developer payload to launchPurchaseFlow, so each
        // attempt carries its own value.
        InAppPurchaseActivity.setSku(this.parent.activity, UUID.randomUUID().toString());
        Log.d(InAppPurchaseActivity.TAG, "developerPayload: " + InAppPurchaseActivity.getSku( this.parent.activity));
        InAppPurchaseActivity.setOrderId(this.parent.activity , InAppPurchaseActivity.getProducts(this.parent.activity).get(position).getProductId());
        // The row index is stored here and later used by the purchase-finished listener as an
        // index into the products list.
        InAppPurchaseActivity.setMaxSwingsAllowed(this.parent.activity, position);

        // This uses the inventory passed in when the list was built, not a fresh query.
        boolean hasPurchase = this.inventory.hasPurchase(InAppPurchaseActivity.getOrderId(this.parent.activity));
        if( !hasPurchase ){
            if( InAppPurchaseActivity.getProducts(this.parent.activity).get(position).isPurchased() ){

            }else {
                Log.d(InAppPurchaseActivity.TAG, "hasPurchase for " + InAppPurchaseActivity.getOrderId(this.parent.activity));
                if (InAppPurchaseActivity.getIabHelper(this.parent.activity).isAsyncInProgress()) {

                } else {
                    // Request code 1001 tags the purchase in the activity result, and the outcome
                    // is delivered to the activity's purchaseListener.
                    InAppPurchaseActivity.getIabHelper(this.parent.activity).launchPurchaseFlow(this.parent.activity, InAppPurchaseActivity.getOrderId(this.parent.activity), 1001, this.parent.activity.purchaseListener, InAppPurchaseActivity.getSku(this.parent.activity));
                }
            }
        }
        else{
            if( InAppPurchaseActivity.getOrderId(this.parent.activity).contains("procompare")){

            }else {
                // Owned products without "procompare" in their id are consumed so they can be
                // bought again; the progress dialog shows while consumeAsync runs.
                Util.showProgressDialog(InAppPurchaseActivity.getContext(this.parent.activity), this.parent.activity.getResources().getString(R.string.validating));
                final Purchase purchase = this.inventory.getPurchase(InAppPurchaseActivity.getOrderId(this.parent.activity));
                InAppPurchaseActivity.getIabHelper(this.parent.activity).consumeAsync(purchase, this.parent.activity.consumeListener);
            }
        }
    }
}
