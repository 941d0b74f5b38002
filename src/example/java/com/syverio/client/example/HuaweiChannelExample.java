/*
 * Runs the whole SDK flow once under Robolectric and prints each outcome. It starts the order
 * server with the recharge URL, appId and key the SDK reads through XGInfo, seeds a content
 * provider with campaign data, and builds an activity and an XGChannelImpl whose callbacks only
 * print. It then takes the channel through its lifecycle, login and logout, role reports, a
 * payment, the user center, rankings and game events, and finally pauses, destroys and stops the
 * server. Results that arrive from a background thread are waited for with await before they are
 * read.
 */
package com.syverio.client.example;

import static com.syverio.client.ChannelTestBase.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.huawei.appmarket.commondata.AppMarketProvider;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.syverio.client.api.callback.PayCallBack;
import com.syverio.client.api.callback.UserCallBack;
import com.syverio.client.api.entity.PayInfo;
import com.syverio.client.api.entity.PayResult;
import com.syverio.client.api.entity.RoleInfo;
import com.syverio.client.api.utils.XGInfo;
import com.syverio.client.core.utils.RUtil;
import com.syverio.client.huawei.event.EventsCallback;
import com.syverio.client.huawei.event.EventsUtils;
import com.syverio.client.huawei.rankings.RankingsUtils;
import com.syverio.client.impl.XGChannelImpl;
import com.syverio.server.OrderServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays the game's part: Robolectric is the Android host, XGApplication the Application, the stand-ins in stubs/
 * play Huawei's services and the order server. Run it with `mvn -B -q test -Dtest=HuaweiChannelExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class HuaweiChannelExample {

    @Test
    public void playTheGame() {
        // Uses the same manifest values the SDK reads, so the server listens at the URL the SDK
        // posts to.
        OrderServer server = OrderServer.start(XGInfo.getXGRechargeUrl(), XGInfo.getXGAppId(), XGInfo.getValue("appKey"));
        // Registers the provider under its authority before anything queries it.
        Robolectric.setupContentProvider(AppMarketProvider.class, "com.huawei.appmarket.commondata");
        AppMarketProvider.put(XGInfo.getPackageName(), "ad-campaign", "1765900000", "1765900060", "", "track-7781");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XGChannelImpl channel = new XGChannelImpl();
        // Every callback only prints, so the output order shows which outcome the channel reported
        // and when.
        channel.setUserCallBack(new UserCallBack() {
            @Override public void onInitSuccess(int code, String msg, String data) { print("onInitSuccess", code, msg); }
            @Override public void onInitFail(int code, String msg, String data) { print("onInitFail", code, msg, data); }
            @Override public void onLoginSuccess(int code, String authInfo) { print("onLoginSuccess", code, authInfo); }
            @Override public void onLoginFail(int code, String msg, String data) { print("onLoginFail", code, msg, data); }
            @Override public void onLoginCancel(int code, String msg) { print("onLoginCancel", code, msg); }
            @Override public void onLogoutFinish(int code, String msg) { print("onLogoutFinish", code, msg); }
        });
        PayCallBack payCallBack = new PayCallBack() {
            @Override public void onPaySuccess(PayInfo payInfo, PayResult result) { print("onPaySuccess", result); }
            @Override public void onPayFail(PayInfo payInfo, PayResult result) { print("onPayFail", result); }
            @Override public void onPayCancel(PayInfo payInfo, PayResult result) { print("onPayCancel", result); }
        };

        print("== init: onCreate, onResume");
        // onCreate comes before onResume, as when an activity starts; the float window state is
        // printed after resume and again after pause.
        channel.onCreate(activity);
        channel.onResume(activity);
        print("float window showing:", BuoyClient.isShowing());

        print("== login as Huawei ID 小明, player p-1001, then logout");
        // The account and the player are set before login is called.
        HuaweiIdAuthManager.signIn(new AuthHuaweiId("小明"));
        PlayersClientImpl.setPlayer(new Player("p-1001", "open-1001", "token-abc", "union-1001", 12));
        channel.login(activity, "");
        channel.logout(activity, "");

        print("== onEnterGame, onRoleLevelup");
        RoleInfo role = new RoleInfo();
        role.setUid("u-1001");
        role.setRoleId("r-1");
        role.setRoleName("剑客");
        role.setRoleLevel("12");
        role.setServerId("s-1");
        role.setZoneId("z-1");
        channel.onEnterGame(role);
        // The event reaches the server from a background thread, so the code waits until at least
        // one has arrived before it reads the first.
        await(() -> !server.events().isEmpty());
        print("event at the order server:", server.events().get(0));
        // The same RoleInfo is reused with its level raised from "12" to "13", so the level-up
        // report carries the new value.
        role.setRoleLevel("13");
        channel.onRoleLevelup(role);
        print("roles saved:", PlayersClientImpl.savedRoles().size());

        print("== pay 6.00 for gem_60 (nothing set paid: the page answers unpaid)");
        // Prices and amounts are in fen, so 600 is 6.00.
        IapClient.putProduct("gem_60", 600);
        PayInfo payInfo = new PayInfo();
        payInfo.setProductId("gem_60");
        payInfo.setPayAmount(600);
        payInfo.setGameTradeNo("game-order-1");
        payInfo.setUid("u-1001");
        payInfo.setRoleId("r-1");
        payInfo.setServerId("s-1");
        channel.pay(activity, payInfo, payCallBack);
        ShadowActivity shadowActivity = shadowOf(activity);
        // peekNextStartedActivityForResult leaves the started intent queued;
        // getNextStartedActivityForResult then takes it with its request code.
        await(() -> shadowActivity.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult page = shadowActivity.getNextStartedActivityForResult();
        print("order at the order server:", server.orders().get(0));
        print("purchase page started, request", page.requestCode, page.intent.getExtras());
        Intent answer = IapClient.answerPurchasePage(page.intent);
        // The page's answer goes back through onActivityResult with the page's own request code
        // and RESULT_OK, which is how the channel receives the purchase outcome.
        channel.onActivityResult(activity, page.requestCode, Activity.RESULT_OK, answer);

        print("== user center");
        channel.openUserCenter(activity, "");
        Dialog userCenter = ShadowDialog.getLatestDialog();
        print(((TextView) userCenter.findViewById(RUtil.getId(activity, "tv_uid"))).getText());
        userCenter.findViewById(RUtil.getId(activity, "bt_delete_account")).performClick();
        // The click opens a further dialog, so the web view is looked up in the latest dialog
        // rather than in userCenter.
        WebView webView = ShadowDialog.getLatestDialog().findViewById(RUtil.getId(activity, "wv_delete_account"));
        print("delete-account page loaded:", shadowOf(webView).getLastLoadedUrl());

        print("== rankings: submit 980 to r-week, read the top scores");
        RankingsUtils.submitScoreWithResult("r-week", 980);
        // The scores are printed from the task's success listener, so nothing prints if the task
        // fails.
        Games.getRankingsClient(activity).getRankingTopScores("r-week", 2, 10, 0, 0)
                .addOnSuccessListener(scores -> print("top scores:", scores.getScores()));

        print("== game events for p-1001");
        // The result is printed by one of these two callbacks.
        EventsUtils.gameBegin(activity, "p-1001", new EventsCallback() {
            @Override public void onCallback(String traceId) { print("gameBegin transactionId:", traceId); }
            @Override public void onUnnamedCallback() { print("gameBegin: player unnamed"); }
        });
        EventsUtils.gameEnd(activity, "p-1001");
        print("events sent:", PlayersClientImpl.events());

        print("== onPause, onDestroy");
        channel.onPause(activity);
        print("float window showing:", BuoyClient.isShowing());
        channel.onDestroy(activity);
        server.stop();
    }

    /**
     * Joins the parts with single spaces. The separator is decided by the builder's length, so
     * print("", "x") gives "x", and a null part prints as "null".
     */
    private static void print(Object... parts) {
        StringBuilder line = new StringBuilder();
        for (Object part : parts) {
            line.append(line.length() == 0 ? "" : " ").append(part);
        }
        System.out.println(line);
    }
}
