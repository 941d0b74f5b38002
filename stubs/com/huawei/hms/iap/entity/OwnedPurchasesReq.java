// Stand-in for the IAP owned purchases request.
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    /**
     * This stub's IapClient ignores priceType, unlike real IAP.
     */
    private int priceType;
    private String continuationToken;

    public void setPriceType(int priceType) { this.priceType = priceType; }

    public int getPriceType() { return priceType; }

    public void setContinuationToken(String continuationToken) { this.continuationToken = continuationToken; }

    public String getContinuationToken() { return continuationToken; }
}
