/*
 * Defines what a channel must supply, namely its id, pay and login, and gives every other hook a
 * default. A channel therefore overrides only the callbacks and lifecycle steps it needs.
 */
package com.syverio.client.inner;

import android.app.Activity;
import android.content.Intent;

import com.syverio.client.api.XGErrorCode;
import com.syverio.client.api.callback.PayCallBack;
import com.syverio.client.api.callback.UserCallBack;
import com.syverio.client.api.entity.PayInfo;
import com.syverio.client.api.entity.RoleInfo;

/**
 * Base of a channel: what a channel does not handle itself does nothing here.
 */
public abstract class XGChannel {

    /**
     * Null until setUserCallBack is called; the defaults here check it before use.
     */
    protected UserCallBack mUserCallBack;

    public void setUserCallBack(UserCallBack userCallBack) {
        this.mUserCallBack = userCallBack;
    }

    public abstract String getChannelId();

    /**
     * By default no extra method is supported; a subclass returns true for the method names it
     * handles.
     */
    public boolean isMethodSupported(String method) {
        return false;
    }

    public abstract void pay(Activity activity, PayInfo payInfo, PayCallBack payCallBack);

    public abstract void login(Activity activity, String ext);

    /**
     * Default logout needs no channel work and reports SUCCESS at once; with no callback set it
     * does nothing.
     */
    public void logout(Activity activity, String ext) {
        if (mUserCallBack != null) {
            mUserCallBack.onLogoutFinish(XGErrorCode.SUCCESS, "logout success");
        }
    }

    public void openUserCenter(Activity activity, String ext) {
    }

    /**
     * The lifecycle, role and activity-result hooks default to doing nothing.
     */
    public void onCreate(Activity activity) {
    }

    public void onEnterGame(RoleInfo roleInfo) {
    }

    public void onCreateRole(RoleInfo roleInfo) {
    }

    public void onRoleLevelup(RoleInfo roleInfo) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onResume(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }
}
