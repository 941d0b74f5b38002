// Stand-in for the HMS account auth params: only the games default exists.
package com.huawei.hms.support.account.request;

public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new AccountAuthParams();

    private AccountAuthParams() {
    }
}
