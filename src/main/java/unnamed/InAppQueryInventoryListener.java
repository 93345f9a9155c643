/*
 * Builds the product list once the inventory query finishes. It always hides the loading layout.
 * On success it stores the inventory and rebuilds the activity's products list from its product
 * ids and the SKU details. It then installs a new ProductListAdapter on the recycler view and
 * attaches a product click listener holding this listener and the inventory. On failure nothing
 * beyond hiding the loading layout happens.
 */
package unnamed;

import android.view.View;

import com.pellevel.golf.activity.InAppPurchaseActivity;
import com.pellevel.golf.adapter.ProductListAdapter;
import com.pellevel.golf.inapp.IabHelper;
import com.pellevel.golf.inapp.IabResult;
import com.pellevel.golf.inapp.Inventory;
import com.pellevel.golf.model.ProductModel;
import com.pellevel.golf.util.RecyclerItemClickListener;

import java.util.ArrayList;

/**
 * Builds the product list from the queried inventory.
 */
public class InAppQueryInventoryListener implements IabHelper.QueryInventoryFinishedListener {

    /**
     * The In app Activity.
     */
    final InAppPurchaseActivity activity;

    /**
     * Instantiates a new In app query inventory listener.
     *
     * @param inAppPurchaseActivity the in app purchase activity
     */
    public InAppQueryInventoryListener(final InAppPurchaseActivity inAppPurchaseActivity){
        this.activity = inAppPurchaseActivity;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        // Hidden before the result check so that the loading view also disappears on failure.
        InAppPurchaseActivity.getLoadingLayout(this.activity).setVisibility(View.GONE);

        if (!result.isFailure()) {
            InAppPurchaseActivity.setInventory(this.activity , inventory);

            // update the UI
            InAppPurchaseActivity.setProducts(this.activity, new ArrayList<ProductModel>());
            // Products are added in product id order, so each row position is the same index in
            // both lists.
            for(int i=0; i<InAppPurchaseActivity.getProductIds(this.activity).size(); i++) {

                final String productId = InAppPurchaseActivity.getProductIds(this.activity).get(i);

                // The title is cut at the first "(": "Ten swings (Golf)" gives "Ten swings ", with
                // the trailing space kept.
                final String[] productTitleArr = inventory.getSkuDetails(productId).getTitle().split("\\(");
                final String productTitle = productTitleArr[0];

                // The purchased flag comes from inventory.hasPurchase, so products already owned
                // start out marked as bought.
                InAppPurchaseActivity.getProducts(this.activity).add(new ProductModel(productId, productTitle, inventory.getSkuDetails(productId).getDescription(), inventory.getSkuDetails(productId).getPrice(), inventory.getSkuDetails(productId).getType(), inventory.getSkuDetails(productId).getPriceCurrencyCode(), inventory.hasPurchase(productId)));
            }

            InAppPurchaseActivity.setAdapter(this.activity, new ProductListAdapter(InAppPurchaseActivity.getContext(this.activity), InAppPurchaseActivity.getProducts(this.activity)));
            InAppPurchaseActivity.getRecyclerView(this.activity).setAdapter(InAppPurchaseActivity.getAdapter(this.activity));

            // The click listener receives this same inventory instance and uses it to choose
            // between purchasing and consuming.
            InAppPurchaseActivity.getRecyclerView(this.activity).addOnItemTouchListener(new RecyclerItemClickListener(InAppPurchaseActivity.getContext(this.activity), new InAppProductClickListener(this, inventory)));
        }
    }
}
