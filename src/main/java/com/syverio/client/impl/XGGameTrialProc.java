/*
 * Reacts to real-name check results and trial timeouts from the HMS games SDK by showing
 * non-cancelable dialogs on the activity's UI thread. All three paths share one dialog field, and
 * each dismisses any dialog it still holds before creating a replacement, so only the newest of
 * these dialogs stays up. A failed check offers a single button that exits the process. A passed
 * check offers a button that just closes the dialog, and a timeout shows a dialog with no button
 * at all.
 */
package com.syverio.client.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.huawei.hms.jos.games.player.GameTrialProcess;
import com.syverio.client.api.utils.XGLog;

public class XGGameTrialProc  implements GameTrialProcess {
    private Activity activity = null;
    /**
     * Read and written only inside runnables posted to the UI thread.
     */
    private AlertDialog dialog = null;

    public XGGameTrialProc(Activity act){
        activity = act;
    }

    private void onNoRealName(){
        XGLog.d("not real name");
        // With no activity, or one that is finishing, no dialog is shown, though the log line
        // above still runs.
        if(activity != null && !activity.isFinishing()){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(null != dialog){
                        dialog.dismiss();
                    }
                    dialog = new AlertDialog.Builder(activity).setMessage("您未实名，无法继续游戏").setCancelable(false).setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Ends the whole process after dismissing, so the game cannot continue
                            // past this dialog.
                            System.exit(0);
                        }
                    }).create();
                    dialog.show();
                }
            });
        }
    }

    private void onRealName(){
        XGLog.d("resume game");
        if(activity != null && !activity.isFinishing()){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(null != dialog){
                        dialog.dismiss();
                    }
                    dialog = new AlertDialog.Builder(activity).setMessage("您已实名，请继续").setCancelable(false).setPositiveButton("继续", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
                    dialog.show();
                }
            });
        }
    }

    @Override
    public void onCheckRealNameResult(boolean result) {
        if (result) {
            onRealName();
        } else {
            onNoRealName();
        }
    }

    @Override
    public void onTrialTimeout() {
        XGLog.d("pause game");
        if(activity != null && !activity.isFinishing()){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(null != dialog){
                        dialog.dismiss();
                    }
                    // With no button and setCancelable(false), the user cannot close this dialog;
                    // only a later callback on this object replaces it.
                    dialog = new AlertDialog.Builder(activity).setMessage("试玩时间结束").setCancelable(false).create();
                    dialog.show();
                }
            });
        }
    }
}
