/*
 * Receives init, login and logout outcomes from the channel. A successful login delivers an
 * authInfo string.
 */
package com.syverio.client.api.callback;

public interface UserCallBack {

    void onInitSuccess(int code, String msg, String channelCode);

    void onInitFail(int code, String msg, String channelCode);

    void onLoginSuccess(int code, String authInfo);

    void onLoginFail(int code, String msg, String channelMsg);

    void onLoginCancel(int code, String msg);

    void onLogoutFinish(int code, String msg);
}
