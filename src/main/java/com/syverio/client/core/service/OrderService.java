/*
 * Creates a payment order on the order server and routes the result. Success goes to OrderCallBack
 * with the server's trade number, and every failure goes to PayCallBack.onPayFail. The parameters
 * are collected, turned into a signed body by SignUtils and posted to the recharge URL's
 * /order/create path. The reply is handled on the main thread.
 */
package com.syverio.client.core.service;

import android.app.Activity;

import com.syverio.client.api.callback.PayCallBack;
import com.syverio.client.api.entity.PayInfo;
import com.syverio.client.api.entity.PayResult;
import com.syverio.client.api.utils.HttpUtils;
import com.syverio.client.api.utils.XGInfo;
import com.syverio.client.api.utils.XGLog;
import com.syverio.client.core.entity.CreateOrderResponse;
import com.syverio.client.core.utils.SignUtils;

import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderService {

    /**
     * Creates the order on the order server; the outcome is delivered on the main thread.
     */
    public static void createOrder(Activity activity, String appId, final PayInfo payInfo,
                                   final OrderCallBack orderCallBack, final PayCallBack payCallBack) {
        // Parameters are added in this order before signing. The amount goes out as a count of fen
        // in text, so 600 becomes "600".
        LinkedList<NameValuePair> params = new LinkedList<>();
        SignUtils.addParam(params, "appId", appId);
        SignUtils.addParam(params, "gameTradeNo", payInfo.getGameTradeNo());
        SignUtils.addParam(params, "productId", payInfo.getProductId());
        SignUtils.addParam(params, "amount", String.valueOf(payInfo.getPayAmount()));
        SignUtils.addParam(params, "uid", payInfo.getUid());
        SignUtils.addParam(params, "roleId", payInfo.getRoleId());
        SignUtils.addParam(params, "roleName", payInfo.getRoleName());
        SignUtils.addParam(params, "serverId", payInfo.getServerId());
        SignUtils.addParam(params, "zoneId", payInfo.getZoneId());
        String body;
        try {
            body = SignUtils.generateSignRequestContent(params);
        } catch (Exception e) {
            // A signing failure is reported with channel code "-1" before any request is made.
            fail(payInfo, payCallBack, "-1", "sign failed: " + e.getMessage());
            return;
        }
        HttpUtils.executeHttpPost(XGInfo.getXGRechargeUrl() + "/order/create", body, true, (code, data) -> {
            // Any status other than 200 fails with that status and the response body. This
            // includes -1 for a request that could not be made.
            if (code != 200) {
                fail(payInfo, payCallBack, String.valueOf(code), data);
                return;
            }
            try {
                JSONObject json = new JSONObject(data);
                int result = json.getInt("result");
                // A reply such as {"result":0,"tradeNo":"T1"} creates the order. A non-zero result
                // fails, with that result as the channel code and the msg field as the reason.
                if (result == 0) {
                    XGLog.d("createOrder success: " + data);
                    orderCallBack.onOrderCreated(payInfo, new CreateOrderResponse(json.getString("tradeNo")));
                } else {
                    fail(payInfo, payCallBack, String.valueOf(result), json.optString("msg"));
                }
            } catch (JSONException e) {
                // Unparsable JSON, or a reply missing result or tradeNo, ends up here and is
                // reported with code "200" and the raw body.
                fail(payInfo, payCallBack, String.valueOf(code), "bad response: " + data);
            }
        });
    }

    private static void fail(PayInfo payInfo, PayCallBack payCallBack, String code, String reason) {
        XGLog.e("createOrder failed: " + code + " " + reason);
        if (payCallBack != null) {
            // Every failure uses code 2000 with the same message and no server trade number; the
            // detailed code and reason go in the channel fields.
            payCallBack.onPayFail(payInfo, new PayResult(2000, "create order failed", payInfo.getGameTradeNo(), null,
                    code, reason));
        }
    }
}
