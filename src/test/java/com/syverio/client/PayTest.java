/*
 * Tests the pay flow. An order is created on the order server and the purchase page starts with
 * request code 4002. Its answer through onActivityResult becomes a success, cancel or failure on
 * the PayCallBack. A paid purchase is checked against payPubKey, notified to the server and
 * consumed, and initSDK restores owned purchases the same way.
 */
package com.syverio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.syverio.client.api.entity.PayInfo;
import com.syverio.client.core.service.OrderService;

import java.security.KeyPair;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class PayTest extends ChannelTestBase {
    private final PayInfo payInfo = new PayInfo();

    @Before
    public void fillCatalogue() {
        // Puts gem_60 at 600 in the catalogue so pay finds it; init runs and its report is cleared
        // before each test.
        IapClient.putProduct("gem_60", 600);
        payInfo.setProductId("gem_60");
        payInfo.setPayAmount(600);
        payInfo.setGameTradeNo("game-1");
        payInfo.setUid("u-1");
        channel.onCreate(activity);
        calls.clear();
    }

    /** Pays up to the purchase page and gives back the page's intent. */
    private ShadowActivity.IntentForResult payToThePage() {
        channel.pay(activity, payInfo, payCallBack);
        ShadowActivity shadow = shadowOf(activity);
        // Order creation is asynchronous, so this waits for a started page or a callback; on
        // failure paths no page starts and null is returned.
        await(() -> shadow.peekNextStartedActivityForResult() != null || !calls.isEmpty());
        return shadow.getNextStartedActivityForResult();
    }

    private String tradeNo() {
        return server.orders().get(0).get("tradeNo");
    }

    @Test
    public void unpaidPurchasePageCancelsThePay() {
        ShadowActivity.IntentForResult page = payToThePage();
        assertEquals(4002, page.requestCode);
        // The server-side order carries the game's trade number and the product from payInfo.
        Map<String, String> order = server.orders().get(0);
        assertEquals("game-1", order.get("gameTradeNo"));
        assertEquals("gem_60", order.get("productId"));
        channel.onActivityResult(activity, 4002, Activity.RESULT_OK, IapClient.answerPurchasePage(page.intent));
        // An unpaid answer cancels with 2100, channel code 60000 and the message user cancel.
        assertEquals("onPayCancel 2100 " + tradeNo() + " 60000 user cancel", lastCall());
    }

    @Test
    public void paidPurchaseIsDeliveredNotifiedAndConsumed() throws Exception {
        // The purchase is signed with the private half of the key set as payPubKey, so the check
        // passes.
        KeyPair keys = payKeyInSettings();
        IapClient.payNextPurchase(keys.getPrivate());
        ShadowActivity.IntentForResult page = payToThePage();
        channel.onActivityResult(activity, 4002, Activity.RESULT_OK, IapClient.answerPurchasePage(page.intent));
        assertEquals("onPaySuccess 0 " + tradeNo() + " 0 ORDER_STATE_SUCCESS ", lastCall());
        // Notify and consume finish in the background, so the test waits until no purchase is
        // owned.
        await(() -> owned().isEmpty());
        assertEquals("true", server.orders().get(0).get("paid"));
        assertTrue(owned().isEmpty());
    }

    @Test
    public void shippedSettingsRefuseAPaidAnswer() throws Exception {
        // Signed with a fresh key while payPubKey keeps its configured value, the answer fails the
        // check and the order stays unpaid.
        IapClient.payNextPurchase(newKeys().getPrivate());
        ShadowActivity.IntentForResult page = payToThePage();
        channel.onActivityResult(activity, 4002, Activity.RESULT_OK, IapClient.answerPurchasePage(page.intent));
        assertEquals("onPayFail 2000 " + tradeNo() + " 0 purchase data signature check failed", lastCall());
        assertEquals("false", server.orders().get(0).get("paid"));
    }

    @Test
    public void purchasePageCodesGiveTheirResults() {
        payToThePage();
        String trade = tradeNo();
        // -1 fails with the page's errMsg, 60051 triggers no callback, and 60003 fails with an
        // empty message and a text naming the code.
        channel.onActivityResult(activity, 4002, Activity.RESULT_OK, pageAnswer(-1));
        assertEquals("onPayFail 2000 " + trade + " -1 failed", lastCall());
        channel.onActivityResult(activity, 4002, Activity.RESULT_OK, pageAnswer(60051));
        assertEquals(1, calls.size());
        channel.onActivityResult(activity, 4002, Activity.RESULT_OK, pageAnswer(60003));
        assertEquals("onPayFail 2000 " + trade + " 60003  其他:iapRtnCode:60003", lastCall());
        // A null intent and an answer under request code 2001 trigger no callback, so the count
        // stays at 2.
        channel.onActivityResult(activity, 4002, Activity.RESULT_OK, null);
        channel.onActivityResult(activity, 2001, Activity.RESULT_OK, pageAnswer(60054));
        assertEquals(2, calls.size());
    }

    @Test
    public void missingProductFailsThePay() {
        // An unknown product starts no page and fails with an empty channel code, seen as the
        // doubled space.
        payInfo.setProductId("gem_999");
        assertNull(payToThePage());
        assertEquals("onPayFail 2000 " + tradeNo() + "  请检查华为后台是否配置了商品信息列表", lastCall());
    }

    @Test
    public void signInNeededStartsTheResolution() {
        // When the environment check fails with 60050, the channel starts a resolution page with
        // request code 2001 and also fails the pay with that code.
        IapClient.failEnvReady(60050);
        ShadowActivity.IntentForResult resolution = payToThePage();
        assertEquals(2001, resolution.requestCode);
        assertTrue(lastCall(), lastCall().startsWith("onPayFail 2000 " + tradeNo() + " 60050 "));
    }

    @Test
    public void orderServerFailureFailsThePay() {
        // A different appKey changes the HmacSHA256 sign from SignUtils, so the server, still
        // holding its original key, refuses the order: none is stored and the trade number is
        // null.
        setting("appKey", "wrong-key");
        assertNull(payToThePage());
        assertTrue(lastCall(), lastCall().startsWith("onPayFail 2000 null"));
        assertTrue(server.orders().isEmpty());
    }

    @Test
    public void restoreDeliversOwnedPurchasesWithGoodSignaturesPageByPage() throws Exception {
        KeyPair keys = payKeyInSettings();
        List<String> tradeNos = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            OrderService.createOrder(activity, "10086", payInfo,
                    (info, response) -> tradeNos.add(response.getTradeNo()), payCallBack);
        }
        await(() -> tradeNos.size() == 3);
        for (int i = 0; i < 3; i++) {
            String data = new JSONObject().put("productId", "gem_60").put("orderId", "hw-" + i)
                    .put("developerPayload", tradeNos.get(i)).put("price", 600).put("purchaseToken", "token-" + i)
                    .put("purchaseState", 0).put("purchaseTime", 1L).toString();
            // The third purchase is signed over its data plus a space, so its signature does not
            // match the data.
            IapClient.ownPurchase(data, i == 2 ? sign(data + " ", keys) : sign(data, keys));
        }
        // initSDK restores owned purchases: the two with good signatures are notified and
        // consumed, while the third stays owned.
        channel.initSDK();
        await(() -> owned().size() == 1);
        assertEquals(1, owned().size());
        assertTrue(owned().get(0).contains("token-2"));
        for (Map<String, String> order : server.orders()) {
            // Only the orders of the two validly signed purchases are marked paid.
            assertEquals(String.valueOf(!order.get("tradeNo").equals(tradeNos.get(2))), order.get("paid"));
        }
    }

    /**
     * Builds a page answer with a returnCode extra and errMsg set to failed.
     */
    private static Intent pageAnswer(int returnCode) {
        return new Intent().putExtra("returnCode", returnCode).putExtra("errMsg", "failed");
    }

    private List<String> owned() {
        List<String> all = new ArrayList<>();
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        String token = null;
        // Follows continuation tokens until none comes back, so purchases on every page are
        // collected.
        do {
            req.setContinuationToken(token);
            var result = new IapClient().obtainOwnedPurchases(req).getResult();
            all.addAll(result.getInAppPurchaseDataList());
            token = result.getContinuationToken();
        } while (token != null);
        return all;
    }
}
