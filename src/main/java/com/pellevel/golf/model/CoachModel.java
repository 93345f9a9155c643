/*
 * An immutable record built once through its constructor, with getters only.
 */
package com.pellevel.golf.model;

/**
 * One coaching order of the user.
 */
public class CoachModel {

    private final String orderId;
    private final String title;
    private final long purchaseTime;

    public CoachModel(String orderId, String title, long purchaseTime) {
        this.orderId = orderId;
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
