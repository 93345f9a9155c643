package com.pellevel.golf.model;

/**
 * A bought pro-compare pack. The list is cached as Gson JSON and read back by these key names.
 */
public class ProUserModel {

    private String title;
    private String productId;
    private String orderId;
    private long purchaseTime;
    private boolean isSelected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
