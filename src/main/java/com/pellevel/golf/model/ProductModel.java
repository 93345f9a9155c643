/*
 * Describes a store pack with text fields that the constructor fills once and that never change
 * afterwards. Only the owned flag stays writable, through setIsPurchased, so a list of these can
 * be updated in place when ownership changes without rebuilding the items.
 */
package com.pellevel.golf.model;

/**
 * An add-on pack of the store, from the billing inventory, and whether the user owns it.
 */
public class ProductModel {

    private final String productId;
    private final String title;
    private final String desc;
    /**
     * The price is kept as ready-made text, with its currency code in a separate field. Nothing
     * here parses, converts or formats it.
     */
    private final String price;
    private final String type;
    private final String priceCurrencyCode;
    private boolean isPurchased;

    public ProductModel(String productId, String title, String desc, String price, String type,
                        String priceCurrencyCode, boolean isPurchased) {
        this.productId = productId;
        this.title = title;
        this.desc = desc;
        this.price = price;
        this.type = type;
        this.priceCurrencyCode = priceCurrencyCode;
        this.isPurchased = isPurchased;
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getPrice() {
        return price;
    }

    public boolean isPurchased() {
        return isPurchased;
    }

    public void setIsPurchased(boolean isPurchased) {
        this.isPurchased = isPurchased;
    }
}
