// Stand-in for the JOS init parameters: keeps the anti-addiction callback.
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

public class AppParams {
    private final AntiAddictionCallback callback;

    public AppParams(AccountAuthParams authParams, AntiAddictionCallback callback) {
        this.callback = callback;
    }

    public AntiAddictionCallback getAntiAddictionCallback() { return callback; }
}
