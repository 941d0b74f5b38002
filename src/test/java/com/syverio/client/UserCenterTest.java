/*
 * Checks the user-center dialog that channel.openUserCenter shows once a role has entered the
 * game. The dialog shows the role's uid, and its delete-account button closes it and opens a
 * dialog whose WebView loads the cancel-account page. Both the cancel button and that page's close
 * button dismiss their dialogs. Nothing opens without an entered role or with an empty
 * cancelAccountUrl setting. Views are found by resource name through RUtil.getId.
 */
package com.syverio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.syverio.client.api.entity.RoleInfo;
import com.syverio.client.core.utils.RUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class UserCenterTest extends ChannelTestBase {
    private Dialog openWithRole() {
        RoleInfo role = new RoleInfo();
        role.setUid("u-42");
        channel.onCreate(activity);
        channel.onEnterGame(role);
        channel.openUserCenter(activity, "");
        // This is Robolectric's latest shown dialog, or null when no dialog has been shown.
        return ShadowDialog.getLatestDialog();
    }

    private View view(Dialog dialog, String name) {
        return dialog.findViewById(RUtil.getId(activity, name));
    }

    @Test
    public void userCenterShowsUidAndOpensTheDeleteAccountPage() {
        Dialog userCenter = openWithRole();
        assertEquals("用户ID：u-42", ((TextView) view(userCenter, "tv_uid")).getText().toString());
        view(userCenter, "bt_delete_account").performClick();
        assertFalse(userCenter.isShowing());
        Dialog deleteAccount = ShadowDialog.getLatestDialog();
        WebView page = (WebView) view(deleteAccount, "wv_delete_account");
        assertEquals("http://127.0.0.1:18888/cancel-account", shadowOf(page).getLastLoadedUrl());
        view(deleteAccount, "img_close").performClick();
        assertFalse(deleteAccount.isShowing());
    }

    @Test
    public void cancelClosesTheUserCenter() {
        Dialog userCenter = openWithRole();
        view(userCenter, "bt_cancel").performClick();
        assertFalse(userCenter.isShowing());
    }

    @Test
    public void userCenterIsSkippedWithoutRoleOrUrl() {
        // Called before any onEnterGame, so no role has entered and no dialog is expected.
        channel.openUserCenter(activity, "");
        assertNull(ShadowDialog.getLatestDialog());
        setting("cancelAccountUrl", "");
        openWithRole();
        // Still null: even with a role, an empty URL keeps the dialog from showing.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
