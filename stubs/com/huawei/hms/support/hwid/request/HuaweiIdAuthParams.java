// Stand-in for the HUAWEI ID auth params: only the games default exists.
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParams {
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new HuaweiIdAuthParams();

    private HuaweiIdAuthParams() {
    }
}
