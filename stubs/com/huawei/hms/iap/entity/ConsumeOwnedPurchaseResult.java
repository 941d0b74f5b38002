// Stand-in for the IAP consume result.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
}
