// Stand-in for the HUAWEI ID auth service: silent sign-in as the manager answers it, and the sign-in page intent.
package com.huawei.hms.support.hwid.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import java.util.function.Supplier;

public class HuaweiIdAuthService {
    private final Supplier<Task<AuthHuaweiId>> silentSignIn;

    public HuaweiIdAuthService(Supplier<Task<AuthHuaweiId>> silentSignIn) { this.silentSignIn = silentSignIn; }

    public Task<AuthHuaweiId> silentSignIn() { return silentSignIn.get(); }

    public Intent getSignInIntent() { return new Intent("com.huawei.hms.account.action.SIGN_IN"); }
}
