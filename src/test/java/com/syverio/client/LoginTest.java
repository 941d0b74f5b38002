/*
 * Tests the channel's login paths: silent sign-in, the sign-in page and its answers, and the
 * one-second guard against repeat logins. It also covers re-init after a failed silent sign-in and
 * how real-name and adult results become the certification value in the auth info given to
 * onLoginSuccess.
 */
package com.syverio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.syverio.client.huawei.rankings.RankingsUtils;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class LoginTest extends ChannelTestBase {
    /**
     * Fields in the order the assertions read them: player id, open id, access token, union id and
     * level.
     */
    private final Player player = new Player("p-1", "open-1", "token-1", "union-1", 7);

    @Before
    public void setPlayer() {
        PlayersClientImpl.setPlayer(player);
        channel.onCreate(activity);
        // Init has already reported success, so clearing leaves only each test's own calls.
        calls.clear();
    }

    @Test
    public void silentSignInLogsTheGameIn() throws Exception {
        HuaweiIdAuthManager.signIn(new AuthHuaweiId("小明"));
        channel.login(activity, "");
        assertTrue(lastCall().startsWith("onLoginSuccess 0 "));
        // The auth info is JSON with level as a string and ext as a nested JSON string.
        // Certification here is 2, the same value the failure codes give below.
        JSONObject authInfo = new JSONObject(lastCall().substring("onLoginSuccess 0 ".length()));
        assertEquals("token-1", authInfo.getString("accessToken"));
        assertEquals("union-1", authInfo.getString("unionId"));
        assertEquals("7", authInfo.getString("level"));
        JSONObject ext = new JSONObject(authInfo.getString("ext"));
        assertEquals("2", ext.getString("certification"));
        assertEquals("p-1", ext.getString("playerId"));
        assertEquals("open-1", ext.getString("openId"));
        RankingsUtils.setRankingSwitchStatus(1);
    }

    @Test
    public void signInPageAnswersSuccessCancelOrFailure() {
        ShadowActivity shadow = shadowOf(activity);
        // Each answer code maps to a result: 0 succeeds, 2012 cancels with 1200, and 2002 fails
        // with 1100 and the code in the message.
        int[] codes = {0, 2012, 2002};
        String[] expected = {"onLoginSuccess 0", "onLoginCancel 1200", "onLoginFail 1100 Sign in failed.code:2002"};
        for (int i = 0; i < codes.length; i++) {
            channel.login(activity, "");
            ShadowActivity.IntentForResult page = shadow.getNextStartedActivityForResult();
            assertEquals(3000, page.requestCode);
            channel.onActivityResult(activity, 3000, Activity.RESULT_OK, HuaweiIdAuthManager.answerSignInPage(codes[i]));
            assertTrue(lastCall(), lastCall().startsWith(expected[i]));
            // Waits one second so the next login is not swallowed by the repeat guard tested
            // below.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // A result with no intent also fails the login.
        channel.onActivityResult(activity, 3000, Activity.RESULT_OK, null);
        assertEquals("onLoginFail 1100 signIn intent is null", lastCall());
    }

    @Test
    public void secondLoginWithinASecondIsIgnored() {
        channel.login(activity, "");
        channel.login(activity, "");
        ShadowActivity shadow = shadowOf(activity);
        shadow.getNextStartedActivityForResult();
        // The second login within a second starts no page; after one second of looper time, a new
        // login does.
        assertNull(shadow.getNextStartedActivityForResult());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        channel.login(activity, "");
        assertEquals(3000, shadow.getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void code7018ReinitsBeforeTheSignInPage() {
        HuaweiIdAuthManager.failSilentSignIn(7018);
        // When silent sign-in fails with 7018, the channel initialises again and reports success
        // before opening the sign-in page.
        channel.login(activity, "");
        assertEquals("onInitSuccess 0", lastCall());
        assertEquals(3000, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void certificationFollowsRealNameAdultAndFailureCodes() {
        // Real-name but not adult gives 1, not real-name gives 0, and each of the three failure
        // codes gives 2 while a network is up.
        PlayersClientImpl.setExtraInfo(true, false);
        channel.getCertificateInfo(player);
        assertEquals("1", certification());
        PlayersClientImpl.setExtraInfo(false, true);
        channel.getCertificateInfo(player);
        assertEquals("0", certification());
        for (int code : new int[] {7022, 7002, 7006}) {
            PlayersClientImpl.failExtraInfo(code);
            channel.getCertificateInfo(player);
            assertEquals("2", certification());
        }
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network, the same 7002 failure fails the login instead of setting
        // certification.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        PlayersClientImpl.failExtraInfo(7002);
        channel.getCertificateInfo(player);
        assertEquals("onLoginFail 1100 getPlayerExtraInfo failgetPlayerExtraInfo onFailure rtnCode:7002", lastCall());
        // An empty player id fails the login with the GetCurrentPlayer message.
        channel.getCertificateInfo(new Player("", "open-1", "token-1", "union-1", 7));
        assertEquals("onLoginFail 1100 mPlayerId is null GetCurrentPlayer first.", lastCall());
    }

    @Test
    public void missingPlayerFailsTheLogin() {
        PlayersClientImpl.setPlayer(null);
        HuaweiIdAuthManager.signIn(new AuthHuaweiId("小明"));
        channel.login(activity, "");
        // With no current player, the login fails with rtnCode -1.
        assertEquals("onLoginFail 1100 getCurrentPlayer failed.rtnCode:-1", lastCall());
    }

    private String certification() {
        // Wraps parse errors in an AssertionError carrying the last call, so a failure shows what
        // was actually recorded.
        try {
            String authInfo = lastCall().substring("onLoginSuccess 0 ".length());
            return new JSONObject(new JSONObject(authInfo).getString("ext")).getString("certification");
        } catch (Exception e) {
            throw new AssertionError(lastCall(), e);
        }
    }
}
