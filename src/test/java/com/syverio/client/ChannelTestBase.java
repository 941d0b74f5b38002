/*
 * Shared setup for the channel tests: before each test it clears the static state of the HMS
 * client classes and starts an order server. It also builds an Activity and a fresh XGChannelImpl,
 * then routes both callback interfaces into one list of call strings. Tests drive the channel, use
 * await while server replies arrive, and compare calls or lastCall with expected strings.
 */
package com.syverio.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.huawei.appmarket.commondata.AppMarketProvider;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.RankingsClient;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.syverio.client.api.callback.PayCallBack;
import com.syverio.client.api.callback.UserCallBack;
import com.syverio.client.api.entity.PayInfo;
import com.syverio.client.api.entity.PayResult;
import com.syverio.client.api.utils.XGInfo;
import com.syverio.client.impl.XGChannelImpl;
import com.syverio.server.OrderServer;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The game's side as the tests play it: XGApplication is the Application, the stand-ins are reset. */
@RunWith(RobolectricTestRunner.class)
public abstract class ChannelTestBase {
    /**
     * Holds one entry per callback, the name followed by space-separated arguments, for example
     * "onInitFail 1000 907135001".
     */
    protected final List<String> calls = new ArrayList<>();
    protected OrderServer server;
    protected Activity activity;
    protected XGChannelImpl channel;

    protected final PayCallBack payCallBack = new PayCallBack() {
        @Override public void onPaySuccess(PayInfo payInfo, PayResult r) { record("onPaySuccess", r); }
        @Override public void onPayFail(PayInfo payInfo, PayResult r) { record("onPayFail", r); }
        @Override public void onPayCancel(PayInfo payInfo, PayResult r) { record("onPayCancel", r); }
    };

    /**
     * The resets run first, so failures, players or purchases queued by an earlier test cannot
     * leak in.
     */
    @Before
    public void setUpChannel() {
        IapClient.reset();
        JosApps.reset();
        AppUpdateClient.reset();
        PlayersClientImpl.reset();
        RankingsClient.reset();
        BuoyClient.reset();
        HuaweiIdAuthManager.reset();
        AppMarketProvider.reset();
        // The server gets the same appKey the client signs with, so signatures match until a test
        // changes that setting.
        server = OrderServer.start(XGInfo.getXGRechargeUrl(), XGInfo.getXGAppId(), XGInfo.getValue("appKey"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        channel = new XGChannelImpl();
        channel.setUserCallBack(new UserCallBack() {
            @Override public void onInitSuccess(int code, String msg, String data) { record("onInitSuccess", code); }
            @Override public void onInitFail(int code, String msg, String data) { record("onInitFail", code, data); }
            @Override public void onLoginSuccess(int code, String authInfo) { record("onLoginSuccess", code, authInfo); }
            @Override public void onLoginFail(int code, String msg, String data) { record("onLoginFail", code, data); }
            @Override public void onLoginCancel(int code, String msg) { record("onLoginCancel", code); }
            @Override public void onLogoutFinish(int code, String msg) { record("onLogoutFinish", code, msg); }
        });
    }

    /**
     * A PayResult is expanded by describe; any other argument goes through append's
     * String.valueOf, so null prints as null.
     */
    private void record(String name, Object... args) {
        StringBuilder call = new StringBuilder(name);
        for (Object arg : args) {
            call.append(' ').append(arg instanceof PayResult ? describe((PayResult) arg) : arg);
        }
        calls.add(call.toString());
    }

    /**
     * Fields are joined with single spaces, so an empty field shows as a doubled space and a null
     * one as null.
     */
    private static String describe(PayResult r) {
        return r.getCode() + " " + r.getXgTradeNo() + " " + r.getChannelCode() + " " + r.getChannelMsg();
    }

    /**
     * Returns null when nothing was recorded, instead of throwing.
     */
    protected String lastCall() {
        return calls.isEmpty() ? null : calls.get(calls.size() - 1);
    }

    /** Puts a setting into the app's meta-data, where XGInfo reads it. */
    protected static void setting(String key, String value) {
        Context app = RuntimeEnvironment.getApplication();
        // Edits the package info that the shadow package manager hands out, so later meta-data
        // reads in this test see the new value.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    /** The test's own key pair; its public half becomes payPubKey. */
    protected static KeyPair payKeyInSettings() throws Exception {
        KeyPair keys = newKeys();
        // Stores the X.509-encoded public key as Base64.
        setting("payPubKey", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
        return keys;
    }

    protected static KeyPair newKeys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    /**
     * Signs with SHA256withRSA over the UTF-8 bytes and Base64-encodes the result; HelpersTest
     * checks that IAPSupport.doCheck accepts this form.
     */
    protected static String sign(String content, KeyPair keys) throws Exception {
        Signature signature = Signature.getInstance("SHA256WithRSA");
        signature.initSign(keys.getPrivate());
        signature.update(content.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    /**
     * Matches a substring against every message ShadowLog captured, so clearing the log beforehand
     * limits the check to later logs.
     */
    protected static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(text));
    }

    /** Runs the main looper until the order server's answers have come back. */
    public static void await(BooleanSupplier done) {
        // Waits at most 10 seconds and returns quietly on timeout; the caller's assertions then
        // report the failure.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Idling runs tasks posted to the main looper, where background replies are delivered;
            // the sleep gives those threads time between checks.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops waiting.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
