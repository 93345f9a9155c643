// Stand-in for the Google Play In-app Billing helper's purchase: the bought sku and the store's purchase JSON.
package com.pellevel.golf.inapp;

public class Purchase {
    private final String sku;
    private final String originalJson;

    public Purchase(String sku, String originalJson) {
        this.sku = sku;
        this.originalJson = originalJson;
    }

    public String getSku() {
        return sku;
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
