/*
 * Shows the user ID and lets the user either close the dialog or move on to account deletion. The
 * uid comes from the "uid" extra when the dialog is built. Delete account dismisses this dialog
 * first and then opens a DeleteAccountDialog with an empty Bundle.
 */
package com.syverio.client.huawei.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syverio.client.core.dialog.BaseDialog;
import com.syverio.client.core.utils.RUtil;

public class UserCenterDialog extends BaseDialog implements View.OnClickListener{

    private Button bt_cancel;

    private Button bt_deleteAccount;
    private TextView tv_uid;
    private String uid;
    private Context context;

    public UserCenterDialog(Context context, Bundle extras) {
        super(context, extras);
        this.context=context;
        // extras must not be null. A missing "uid" leaves uid null, and the label then reads
        // "用户ID：null".
        uid = extras.getString("uid");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RUtil.getLayout(context, "syverio_huawei_dialog_user_center"));
        bt_cancel=findViewById(RUtil.getId(context,"bt_cancel"));
        bt_deleteAccount = findViewById(RUtil.getId(context,"bt_delete_account"));
        tv_uid = findViewById(RUtil.getId(context,"tv_uid"));
        tv_uid.setText(String.format("用户ID：%s",uid));
        bt_cancel.setOnClickListener(this);
        bt_deleteAccount.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Button ids are looked up by name through RUtil on each click, matching the names used in
        // onCreate.
        if(v.getId() == RUtil.getId(context,"bt_cancel")){
            this.dismiss();
        }else if(v.getId() == RUtil.getId(context,"bt_delete_account")){
            // This dialog is dismissed before the deletion dialog is shown, so the two never
            // stack.
            this.dismiss();
            DeleteAccountDialog deleteAccountDialog = new DeleteAccountDialog(context,new Bundle());
            deleteAccountDialog.show();
        }
    }
}
