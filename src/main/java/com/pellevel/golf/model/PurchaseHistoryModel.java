/*
 * Immutable row: the constructor sets all four values and nothing changes them afterwards.
 * productId has no getter, so readers see only the order id, title and purchase time.
 */
package com.pellevel.golf.model;

/**
 * One row of the purchase history.
 */
public class PurchaseHistoryModel {

    private final String orderId;
    private final String productId;
    private final String title;
    /**
     * Kept exactly as given; this class does no time or date conversion.
     */
    private final long purchaseTime;

    public PurchaseHistoryModel(String orderId, String productId, String title, long purchaseTime) {
        this.orderId = orderId;
        this.productId = productId;
        this.title = title;
        this.purchaseTime = purchaseTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTitle() {
        return title;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }
}
