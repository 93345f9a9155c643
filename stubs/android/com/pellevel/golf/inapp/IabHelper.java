// Stand-in for the Google Play In-app Billing helper: no Play store here, so by default nothing is ever bought.
package com.pellevel.golf.inapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ConsumeTask;
import unnamed.InventoryQueryTask;

public class IabHelper {

    /**
     * The store the helper asks for product details, owned items, purchases and consumption.
     * Defaults to a store where the user owns nothing and every purchase flow is cancelled.
     */
    public static Store store = new UnpaidStore();

    public interface Store {
        SkuDetails getSkuDetails(String sku);
        List<Purchase> getPurchases();
        /** Runs the purchase flow; null when the user cancelled or the purchase failed. */
        Purchase purchase(String sku, String developerPayload);
        /** Billing response code of consuming the purchase, 0 when consumed. */
        int consume(Purchase purchase);
    }

    static class UnpaidStore implements Store {
        @Override
        public SkuDetails getSkuDetails(String sku) {
            return new SkuDetails("inapp", sku, "", "", "");
        }

        @Override
        public List<Purchase> getPurchases() {
            return Collections.emptyList();
        }

        @Override
        public Purchase purchase(String sku, String developerPayload) {
            return null;
        }

        @Override
        public int consume(Purchase purchase) {
            return 8;
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }

    private static final String[] RESPONSE_DESC = {"OK", "User canceled", "Unknown", "Billing unavailable",
            "Item unavailable", "Developer error", "Error", "Item already owned", "Item not owned"};

    public boolean disposed = false;
    private boolean asyncInProgress = false;

    /**
     * The public key is ignored; the real helper keeps it to verify purchase signatures.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
    }

    public static String getResponseDesc(int code) {
        return code >= 0 && code < RESPONSE_DESC.length ? RESPONSE_DESC[code] : code + ":Unknown";
    }

    /**
     * Reports success at once on the calling thread without binding any billing service, while the
     * real helper connects to Google Play first and answers later.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
    }

    public void dispose() {
        disposed = true;
    }

    public boolean isAsyncInProgress() {
        return asyncInProgress;
    }

    public void endAsyncOperation() {
        asyncInProgress = false;
    }

    /** The flow answers at once in launchPurchaseFlow, so no activity result is ever waiting here. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * The activity and request code are ignored, and the listener is called before this returns,
     * whereas the real helper opens the Play purchase screen.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
            String extraData) {
        Purchase purchase = store.purchase(sku, extraData);
        if (purchase == null) {
            listener.onIabPurchaseFinished(new IabResult(1, "Purchase flow ended without a purchase."), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
        }
    }

    public Inventory queryInventory(boolean querySkuDetails, List moreSkus) throws IabException {
        Inventory inventory = new Inventory();
        for (Purchase purchase : store.getPurchases()) {
            inventory.purchases.put(purchase.getSku(), purchase);
        }
        if (querySkuDetails && moreSkus != null) {
            for (Object sku : moreSkus) {
                inventory.skuDetails.put((String) sku, store.getSkuDetails((String) sku));
            }
        }
        return inventory;
    }

    /**
     * Unlike the real helper, this does not throw when another async operation is still in
     * progress.
     */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
        asyncInProgress = true;
        new Thread(new InventoryQueryTask(this, querySkuDetails, moreSkus, listener, new Handler())).start();
    }

    public void consume(Purchase purchase) throws IabException {
        int response = store.consume(purchase);
        if (response != 0) {
            throw new IabException(response, "Error consuming sku " + purchase.getSku());
        }
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        asyncInProgress = true;
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        new Thread(new ConsumeTask(this, purchases, listener, new Handler(), null)).start();
    }
}
