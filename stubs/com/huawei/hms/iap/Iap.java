// Stand-in for Huawei's IAP entry point: hands out billing clients.
package com.huawei.hms.iap;

import android.app.Activity;

public class Iap {
    public static IapClient getIapClient(Activity activity) { return new IapClient(); }
}
