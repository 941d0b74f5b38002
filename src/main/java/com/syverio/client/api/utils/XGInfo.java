/*
 * getValue resolves every named setting as a string; the three named getters only fix the key.
 * getPackageName reads the same context that SYVERIO holds.
 */
package com.syverio.client.api.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.syverio.client.api.SYVERIO;

/**
 * The SDK's settings: the application's manifest meta-data, read through the package manager on each call.
 */
public class XGInfo {

    @SuppressWarnings("deprecation")
    public static String getValue(String key) {
        Context context = SYVERIO.getInstance().getContext();
        // Before onApplicationAttachBaseContext has run there is no context, so every getter
        // returns null.
        if (context == null) {
            XGLog.e("XGInfo: no context, SDK not attached yet, key=" + key);
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Numeric meta-data (e.g. appId) comes back as Integer, so read it untyped.
            Object value = metaData == null ? null : metaData.get(key);
            // An integer meta-data value of 1001 comes back as "1001"; a missing key or absent
            // meta-data gives null.
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            XGLog.e("XGInfo: package not found: " + e.getMessage());
            return null;
        }
    }

    public static String getXGRechargeUrl() {
        return getValue("rechargeUrl");
    }

    public static String getXGAppId() {
        return getValue("appId");
    }

    public static String getChannelId() {
        return getValue("channelId");
    }

    /**
     * This needs no package manager lookup, but it is also null until the context is attached.
     */
    public static String getPackageName() {
        Context context = SYVERIO.getInstance().getContext();
        return context == null ? null : context.getPackageName();
    }
}
