// Stand-in for the JOS update client: answers the check from the update a test makes available; records the dialog shown.
package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    private static ApkUpgradeInfo available;
    private static ApkUpgradeInfo shown;

    public static void setAvailableUpdate(ApkUpgradeInfo info) { available = info; }

    public static ApkUpgradeInfo shownUpdate() { return shown; }

    public static void reset() {
        available = null;
        shown = null;
    }

    /**
     * Answers at once from setAvailableUpdate instead of asking the update service.
     */
    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        ApkUpgradeInfo info = available;
        Intent intent = new Intent();
        if (info != null) {
            intent.putExtra("updatesdk_update_info", info);
        } else {
            intent.putExtra("status", 3).putExtra("failcause", 0).putExtra("failreason", "no update available");
        }
        callBack.onUpdateInfo(intent);
    }

    /**
     * Only records the info; no dialog is shown.
     */
    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) { shown = info; }
}
