/*
 * Starts an app update check, passing an UpdateCallBack bound to the same activity to handle the
 * result.
 */
package com.syverio.client.huawei.update;

import android.app.Activity;

import com.huawei.hms.jos.JosApps;

public class UpdateUtils {
    public static void checkUpdate(Activity activity) {
        UpdateCallBack updateCallBack = new UpdateCallBack(activity);

        //activity：表示调用此方法的Activity对象。
        JosApps.getAppUpdateClient(activity).checkAppUpdate(activity, updateCallBack);
    }

}
