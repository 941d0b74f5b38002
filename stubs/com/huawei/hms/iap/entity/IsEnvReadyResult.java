// Stand-in for the IAP environment check result.
package com.huawei.hms.iap.entity;

public class IsEnvReadyResult {
}
