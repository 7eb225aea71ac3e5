/*
 * Holds one trade state string for an order, read and written through a getter and setter.
 */
package com.renrora.zkq.base;

public class OrderWechatStatus {
    private String tradeState;

    public String getTradeState() {
        return tradeState;
    }

    public void setTradeState(String tradeState) {
        this.tradeState = tradeState;
    }
}
