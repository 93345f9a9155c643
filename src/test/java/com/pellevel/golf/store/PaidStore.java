/*
 * Answers the in-app helper's store calls with the same price for every product and keeps each
 * purchase in owned until it is consumed. Each purchase's JSON carries a fresh order id, the
 * chosen product and the developer payload. Its state is 0, or 2 when the store is built as
 * refunded, and the server refuses those purchases.
 */
package com.pellevel.golf.store;

import com.pellevel.golf.inapp.IabHelper;
import com.pellevel.golf.inapp.Purchase;
import com.pellevel.golf.inapp.SkuDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** A Play store where the user pays for what they pick; a store whose payments are refunded gives purchases the server must refuse. */
final class PaidStore implements IabHelper.Store {

    /**
     * Set once at construction, so every purchase from this store gets the same state.
     */
    private final boolean refunded;
    final List<Purchase> owned = new ArrayList<>();

    PaidStore(boolean refunded) {
        this.refunded = refunded;
    }

    @Override
    public SkuDetails getSkuDetails(String sku) {
        // Titles are picked by product id prefix; any other id drops its first seven characters,
        // so "swings_50" becomes "50 Swings Pack".
        String title = sku.startsWith("procompare") ? "Pro compare with Dana Whitfield" : sku.startsWith("games")
                ? "5 Games Pack" : sku.substring(7) + " Swings Pack";
        return new SkuDetails("inapp", title + " (Pellevel Golf)", "More to do", "$1.99", "USD");
    }

    @Override
    public List<Purchase> getPurchases() {
        return owned;
    }

    @Override
    public Purchase purchase(String sku, String developerPayload) {
        // The order id is random for each purchase and the purchase token is built from it, so two
        // purchases of the same product stay distinct.
        String orderId = "GPA." + UUID.randomUUID();
        Purchase purchase = new Purchase(sku, "{\"orderId\":\"" + orderId + "\",\"packageName\":\"com.pellevel.golf\",\"productId\":\""
                + sku + "\",\"purchaseTime\":" + System.currentTimeMillis() + ",\"purchaseState\":" + (refunded ? 2 : 0)
                + ",\"developerPayload\":\"" + developerPayload + "\",\"purchaseToken\":\"token-" + orderId + "\"}");
        owned.add(purchase);
        return purchase;
    }

    @Override
    public int consume(Purchase purchase) {
        // Consuming removes the purchase from what getPurchases returns and always reports 0.
        owned.remove(purchase);
        return 0;
    }
}
