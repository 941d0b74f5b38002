// Stand-in for the IAP product lookup result.
package com.huawei.hms.iap.entity;

import java.util.List;

public class ProductInfoResult {
    private final List<ProductInfo> products;

    public ProductInfoResult(List<ProductInfo> products) { this.products = products; }

    public List<ProductInfo> getProductInfoList() { return products; }
}
