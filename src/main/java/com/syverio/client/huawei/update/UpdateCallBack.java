/*
 * Receives the result of an app update check. When the returned intent carries an ApkUpgradeInfo
 * under the updatesdk_update_info key, it shows the update dialog on the activity given at
 * construction. Every other outcome is only logged, including a null intent and the market and
 * store error callbacks.
 */
package com.syverio.client.huawei.update;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.jos.JosApps;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.syverio.client.api.utils.XGLog;

import java.io.Serializable;

public class UpdateCallBack implements CheckUpdateCallBack {
    /**
     * Used both to obtain the update client and as the host of the update dialog.
     */
    private Activity apiActivity;
    public UpdateCallBack(Activity activity){
        apiActivity = activity;
    }

    @Override
    public void onUpdateInfo(Intent intent) {
        String result = "";

        if (intent != null) {
            Serializable info = intent.getSerializableExtra("updatesdk_update_info");
            if (info instanceof ApkUpgradeInfo) {
                result = "更新成功";
                XGLog.d(result);
                // Returning here keeps the final log call from running a second time.
                JosApps.getAppUpdateClient(apiActivity).showUpdateDialog(apiActivity, (ApkUpgradeInfo) info, false);
                return;
            } else {
                // Missing extras show up as 0 or null in the logged text.
                result = "更新失败。 status: " + intent.getIntExtra("status", 0) + ","
                        + "/n rtnCode: " + intent.getIntExtra("failcause", 0) + ","
                        + "/n rtnMessage: " + intent.getStringExtra("failreason");
            }
        } else {
            result = "intent==null";
        }
        XGLog.d(result);
    }

    @Override
    public void onMarketInstallInfo(Intent intent) {
        XGLog.d("info not instanceof ApkUpgradeInfo");
        XGLog.d("check update failed");
    }

    @Override
    public void onMarketStoreError(int code) {
        XGLog.d("onMarketStoreError check update failed");
    }

    @Override
    public void onUpdateStoreError(int code) {
        XGLog.d("onUpdateStoreError check update failed");
    }
}
