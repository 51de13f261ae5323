/*
 * Immutable pair of an order id and its status text, as ResponseParser.parseOrder reads them from
 * a reply.
 */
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

    public String getStatus() {
        return status;
    }
}
