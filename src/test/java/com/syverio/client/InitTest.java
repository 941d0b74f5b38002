/*
 * Covers channel initialisation: when it runs, which failure codes it retries, and what it shows
 * afterwards. That includes the update dialog, the float window and the trial dialogs. It also
 * checks how a play-time end and a logout reach the game's user callback.
 */
package com.syverio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.GameTrialProcess;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.syverio.client.huawei.update.UpdateUtils;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class InitTest extends ChannelTestBase {
    @Test
    public void initSucceedsShowsFloatWindowAndRegistersTrialProcess() {
        // With default settings, onCreate initialises at once: it reports success with code 0,
        // shows the float window and registers the trial process.
        channel.onCreate(activity);
        assertEquals(Collections.singletonList("onInitSuccess 0"), calls);
        assertTrue(BuoyClient.isShowing());
        assertTrue(PlayersClientImpl.trialProcess() != null);
    }

    @Test
    public void initWaitsForInitSdkWhenNotInOnCreate() {
        // With initInOncreate set to false, onCreate leaves init to initSDK, which the channel
        // reports as supported while exit is not.
        setting("initInOncreate", "false");
        channel.onCreate(activity);
        assertTrue(calls.isEmpty());
        assertTrue(channel.isMethodSupported("initSDK"));
        assertFalse(channel.isMethodSupported("exit"));
        assertEquals("success", channel.initSDK());
        assertEquals(Collections.singletonList("onInitSuccess 0"), calls);
    }

    @Test
    public void initRetriesOnlyTheRetryCodes() {
        // The first init attempts fail with the two given codes and are retried, ending in one
        // success. 907135001 is not retried and reports 1000 with that code as data.
        JosApps.failInit(907135003, 907135002);
        channel.onCreate(activity);
        assertEquals(Collections.singletonList("onInitSuccess 0"), calls);

        calls.clear();
        JosApps.failInit(907135001);
        channel.initSDK();
        assertEquals(Collections.singletonList("onInitFail 1000 907135001"), calls);
    }

    @Test
    public void updateCheckShowsTheDialogOrLogsWhyNot() {
        // With no update on offer, the check shows nothing and logs the status it got.
        UpdateUtils.checkUpdate(activity);
        assertNull(AppUpdateClient.shownUpdate());
        assertTrue(logged("更新失败。 status: 3"));

        ApkUpgradeInfo update = new ApkUpgradeInfo("2.0");
        AppUpdateClient.setAvailableUpdate(update);
        // onCreate also runs the update check and shows the exact update the client offers.
        channel.onCreate(activity);
        assertSame(update, AppUpdateClient.shownUpdate());
    }

    @Test
    public void antiAddictionExitLogsTheGameOut() {
        channel.onCreate(activity);
        // Ending play time after init logs the game out with code 1800 and the given message.
        JosApps.endPlayTime();
        assertEquals("onLogoutFinish 1800 当前账号为未成年人，游戏时间到", lastCall());
    }

    @Test
    public void trialProcessShowsBlockingThenRealNameDialogs() {
        channel.onCreate(activity);
        GameTrialProcess trial = PlayersClientImpl.trialProcess();
        trial.onTrialTimeout();
        // The dialogs are posted to the main looper, so it is idled before each one is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog timeout = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("试玩时间结束", shadowOf(timeout).getMessage().toString());
        assertFalse(shadowOf(timeout).isCancelable());

        // A real-name result dismisses the uncancellable timeout dialog and shows a notice that
        // its positive button closes; a negative result shows a refusal dialog.
        trial.onCheckRealNameResult(true);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(timeout.isShowing());
        assertEquals("您已实名，请继续", shadowOf(notice).getMessage().toString());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(notice.isShowing());

        trial.onCheckRealNameResult(false);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog noRealName = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您未实名，无法继续游戏", shadowOf(noRealName).getMessage().toString());
        assertEquals("我知道了", noRealName.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void floatWindowShowsAfterInitAndHidesOnPause() {
        // Resuming before init shows nothing; after init, pause hides the window and resume shows
        // it again.
        channel.onResume(activity);
        assertFalse(BuoyClient.isShowing());
        channel.onCreate(activity);
        channel.onPause(activity);
        assertFalse(BuoyClient.isShowing());
        channel.onResume(activity);
        assertTrue(BuoyClient.isShowing());
    }

    @Test
    public void logoutTellsTheGame() {
        // Logout reports code 0 with the message the base channel class sends.
        channel.logout(activity, "");
        assertEquals(Arrays.asList("onLogoutFinish 0 logout success"), calls);
    }
}
