/*
 * Immutable outcome handed to PayCallBack. It holds an SDK-level code and message, the game's and
 * the server's trade numbers, and the channel's own code and message.
 */
package com.syverio.client.api.entity;

public class PayResult {

    private final int code;
    private final String msg;
    private final String gameTradeNo;
    /**
     * Null when the order could not be created, as OrderService reports it.
     */
    private final String xgTradeNo;
    /**
     * Holds the lower-level code as text, such as an HTTP status like "500" or "-1". The matching
     * body or error text goes in channelMsg.
     */
    private final String channelCode;
    private final String channelMsg;

    public PayResult(int code, String msg, String gameTradeNo, String xgTradeNo, String channelCode, String channelMsg) {
        this.code = code;
        this.msg = msg;
        this.gameTradeNo = gameTradeNo;
        this.xgTradeNo = xgTradeNo;
        this.channelCode = channelCode;
        this.channelMsg = channelMsg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getGameTradeNo() {
        return gameTradeNo;
    }

    public String getXgTradeNo() {
        return xgTradeNo;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getChannelMsg() {
        return channelMsg;
    }

    @Override
    public String toString() {
        return "PayResult{code=" + code + ", msg=" + msg + ", gameTradeNo=" + gameTradeNo + ", xgTradeNo=" + xgTradeNo
                + ", channelCode=" + channelCode + ", channelMsg=" + channelMsg + "}";
    }
}
