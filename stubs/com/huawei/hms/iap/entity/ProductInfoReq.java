// Stand-in for the IAP product lookup request.
package com.huawei.hms.iap.entity;

import java.util.List;

public class ProductInfoReq {
    /**
     * This stub's IapClient ignores priceType, unlike real IAP.
     */
    private int priceType;
    private List<String> productIds;

    public void setPriceType(int priceType) { this.priceType = priceType; }

    public int getPriceType() { return priceType; }

    public void setProductIds(List<String> productIds) { this.productIds = productIds; }

    public List<String> getProductIds() { return productIds; }
}
