/*
 * Tests IAPSupport's signature check and its pay notification to the order server; the server's
 * answers come back through IapApiCallback.
 */
package com.syverio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.syverio.client.api.entity.PayInfo;
import com.syverio.client.common.IAPSupport;
import com.syverio.client.common.IapApiCallback;
import com.syverio.client.core.service.OrderService;

import java.security.KeyPair;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class HelpersTest extends ChannelTestBase {
    /**
     * Records onSuccess with its code, or onFail with the exception, which prints as null when
     * there is none.
     */
    private final IapApiCallback<Integer> notifyCallback = new IapApiCallback<Integer>() {
        @Override public void onSuccess(Integer result) { calls.add("onSuccess " + result); }
        @Override public void onFail(Exception e) { calls.add("onFail " + e); }
    };

    @Test
    public void doCheckVerifiesHuaweiSignaturesWithThePayKey() throws Exception {
        KeyPair keys = newKeys();
        String publicKey = java.util.Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
        String data = "{\"orderId\":\"hw-1\"}";
        assertTrue(IAPSupport.doCheck(data, sign(data, keys), publicKey));
        // Changed data, or key strings that are not keys, give false rather than an exception.
        assertFalse(IAPSupport.doCheck(data.replace("1", "2"), sign(data, keys), publicKey));
        assertFalse(IAPSupport.doCheck(data, sign(data, keys), ""));
        assertFalse(IAPSupport.doCheck(data, sign(data, keys), "not-a-key"));
    }

    @Test
    public void payNotifyTellsTheOrderServerOfTheSignedPurchase() throws Exception {
        PayInfo payInfo = new PayInfo();
        payInfo.setProductId("gem_60");
        List<String> tradeNos = new ArrayList<>();
        // The purchase's developerPayload must be a trade number the server issued, so an order is
        // created first.
        OrderService.createOrder(activity, "10086", payInfo, (info, response) -> tradeNos.add(response.getTradeNo()),
                payCallBack);
        await(() -> !tradeNos.isEmpty());
        String data = new JSONObject().put("productId", "gem_60").put("orderId", "hw-1").put("price", 600)
                .put("developerPayload", tradeNos.get(0)).put("purchaseToken", "token-1").put("purchaseState", 0)
                .put("purchaseTime", 5L).toString();
        String body = IAPSupport.createXGServerPayInfoBody(new InAppPurchaseData(data));
        // The body maps purchase fields to server names in sorted order. Here price 600 becomes
        // amount, purchaseTime 5 becomes notifyTime, and developerPayload becomes orderId.
        // Likewise orderId hw-1 becomes requestId and purchaseState 0 becomes status, with a fixed
        // clientVersion added.
        assertTrue(body, body.startsWith("amount=600&clientVersion=50v_5.1.0.300&notifyTime=5&orderId=" + tradeNos.get(0)
                + "&productId=gem_60&purchaseToken=token-1&requestId=hw-1&status=0&sign="));

        IAPSupport.payNotifyServer(data, notifyCallback);
        await(() -> !calls.isEmpty());
        assertEquals("onSuccess 0", lastCall());
        // A verified notification reports 0 and marks the order paid on the server.
        assertEquals("true", server.orders().get(0).get("paid"));

        // An unknown trade number, and then a recharge URL other than the test server's, both
        // reach onFail with a null exception.
        IAPSupport.payNotifyServer(data.replace(tradeNos.get(0), "unknown"), notifyCallback);
        await(() -> calls.size() == 2);
        assertEquals("onFail null", lastCall());
        setting("rechargeUrl", "http://127.0.0.1:1");
        IAPSupport.payNotifyServer(data, notifyCallback);
        await(() -> calls.size() == 3);
        assertEquals("onFail null", lastCall());
    }
}
