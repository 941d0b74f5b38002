// Stand-in for the IAP purchase data: reads the fields of the purchase JSON.
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {
    private final JSONObject json;

    public InAppPurchaseData(String json) throws JSONException { this.json = new JSONObject(json); }

    public String getDeveloperPayload() { return json.optString("developerPayload", null); }

    public long getPrice() { return json.optLong("price"); }

    public String getOrderID() { return json.optString("orderId", null); }

    public String getProductId() { return json.optString("productId", null); }

    public int getPurchaseState() { return json.optInt("purchaseState", -1); }

    public String getPurchaseToken() { return json.optString("purchaseToken", null); }

    public long getPurchaseTime() { return json.optLong("purchaseTime"); }
}
