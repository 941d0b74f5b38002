// Stand-in for an IAP catalogue product.
package com.huawei.hms.iap.entity;

public class ProductInfo {
    private final String productId;
    /**
     * The real ProductInfo.getPrice returns a formatted string, not a long.
     */
    private final long price;

    public ProductInfo(String productId, long price) {
        this.productId = productId;
        this.price = price;
    }

    public String getProductId() { return productId; }

    public long getPrice() { return price; }
}
