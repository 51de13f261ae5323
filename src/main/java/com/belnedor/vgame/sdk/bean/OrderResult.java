package com.belnedor.vgame.sdk.bean;

public class OrderResult {

    private final String orderId;
    private final String status;

    public OrderResult(String orderId, String status) {
        this.orderId = orderId;
        this.status = status;
    }

    public String getOrderId() {
        return orderId;
    }

    /** "no" while the order is unpaid. */
    public String getStatus() {
        return status;
    }
}
