/*
 * Holds the trade number the order server returned for a newly created order.
 */
package com.syverio.client.core.entity;

public class CreateOrderResponse {

    private final String tradeNo;

    public CreateOrderResponse(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getTradeNo() {
        return tradeNo;
    }
}
