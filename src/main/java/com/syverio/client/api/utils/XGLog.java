/*
 * Sends SDK log lines to android.util.Log under one tag at four levels; String.valueOf turns a
 * null message into "null".
 */
package com.syverio.client.api.utils;

import android.util.Log;

public class XGLog {

    private static final String TAG = "XGSDK";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
