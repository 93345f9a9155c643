// Stand-in for the Google Play In-app Billing helper's product details.
package com.pellevel.golf.inapp;

public class SkuDetails {
    private final String type, title, description, price, priceCurrencyCode;

    /**
     * Built from separate fields, while the real class parses them from the store's JSON.
     */
    public SkuDetails(String type, String title, String description, String price, String priceCurrencyCode) {
        this.type = type;
        this.title = title;
        this.description = description;
        this.price = price;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }
}
