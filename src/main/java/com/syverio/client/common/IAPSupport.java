/*
 * Turns Huawei in-app purchase data into a signed request for the recharge server, posts it, and
 * reports the result, and separately verifies RSA signatures with a Base64 public key.
 * payNotifyServer parses the purchase JSON string into InAppPurchaseData. It passes that to
 * createXGServerPayInfoBody, posts the body with HttpUtils, and maps the HTTP reply to the
 * caller's IapApiCallback. doCheck and getHuaweiIdParams stand alone and share no state with the
 * notification path.
 */
package com.syverio.client.common;

import android.text.TextUtils;
import android.util.Base64;

import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.syverio.client.api.utils.HttpUtils;
import com.syverio.client.api.utils.IHttpExecuteCallback;
import com.syverio.client.api.utils.XGInfo;
import com.syverio.client.api.utils.XGLog;
import com.syverio.client.core.utils.SignUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类放一些和华为IAP支付有关的支持类
 */
public class IAPSupport {

    // 签名校验算法
    private static final String SIGN_ALGORITHMS = "SHA256WithRSA";

    /**
     * 去服务器做支付成功通知的请求参数
     */
    public static String createXGServerPayInfoBody(InAppPurchaseData inAppPurchaseData) {
        // Each field is read from the purchase data, except clientVersion, which is fixed; the
        // developer payload is sent as orderId and Huawei's order ID as requestId.
        LinkedList<NameValuePair> xgPayParams = new LinkedList<>();
        SignUtils.addParam(xgPayParams, "orderId", inAppPurchaseData.getDeveloperPayload());
        SignUtils.addParam(xgPayParams, "amount", String.valueOf(inAppPurchaseData.getPrice()));
        SignUtils.addParam(xgPayParams, "requestId", inAppPurchaseData.getOrderID());
        SignUtils.addParam(xgPayParams, "productId", inAppPurchaseData.getProductId());
        SignUtils.addParam(xgPayParams, "status", String.valueOf(inAppPurchaseData.getPurchaseState()));
        SignUtils.addParam(xgPayParams, "clientVersion", "50v_5.1.0.300");
        SignUtils.addParam(xgPayParams, "purchaseToken", inAppPurchaseData.getPurchaseToken());
        SignUtils.addParam(xgPayParams, "notifyTime", String.valueOf(inAppPurchaseData.getPurchaseTime()));

        // If generateSignRequestContent throws, the empty initial value is logged and returned, so
        // the caller gets an empty body rather than an exception.
        String signRequestContent = "";
        try {
            signRequestContent = SignUtils.generateSignRequestContent(xgPayParams);
        }catch (Exception e){

        }
        XGLog.e("createXGServerPayInfo Body-->" + signRequestContent);
        return signRequestContent;
    }


    /**
     * This method uses the public key to verify the signature.
     * The verified signature can be the response signature returned by the server to the application.
     * Furthermore, it can also be the payment result signature responded by Huawei IAP.
     *
     * @param content          Text content to be verified.
     * @param sign             Signature to be verified.
     * @param payPublickKey Public key.
     * @return Verification result.
     */
    public static boolean doCheck(String content, String sign, String payPublickKey) {
        // A null or empty key returns false before any decoding is attempted.
        if (TextUtils.isEmpty(payPublickKey)) {
            XGLog.d("publicKey is null");
            return false;
        }
        try {
            XGLog.e("doCheck");
            XGLog.i("content = " + content);
            XGLog.i("sign = " + sign);
            XGLog.i("payPublickKey = " + payPublickKey);

            // The key string must be Base64 of an X.509 SubjectPublicKeyInfo encoding, which is
            // what X509EncodedKeySpec expects for generatePublic.
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] encodedKey = Base64.decode(payPublickKey, Base64.DEFAULT);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));

            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);

            signature.initVerify(pubKey);
            // The content is verified as UTF-8 bytes, and the signature string is Base64-decoded
            // the same way as the key, so both sides must sign the same UTF-8 text.
            signature.update(content.getBytes("utf-8"));

            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (NoSuchAlgorithmException e) {
            XGLog.e("doCheck NoSuchAlgorithmException" + e);
        } catch (InvalidKeySpecException e) {
            XGLog.e("doCheck InvalidKeySpecException" + e);
        } catch (InvalidKeyException e) {
            XGLog.e("doCheck InvalidKeyException" + e);
        } catch (SignatureException e) {
            XGLog.e("doCheck SignatureException" + e);
        } catch (UnsupportedEncodingException e) {
            XGLog.e("doCheck UnsupportedEncodingException" + e);
        } catch (Exception e) {
            XGLog.e(e.getMessage());
            e.printStackTrace();
        }
        // Every exception path, including bad Base64 or null content caught by the generic
        // handler, ends here, so the caller sees a bad signature and malformed input alike as
        // false.
        return false;
    }

    /**
     * A new params object is built on each call from the game default auth request parameter.
     */
    public static  HuaweiIdAuthParams getHuaweiIdParams() {
        return new HuaweiIdAuthParamsHelper(
                HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
    }

    /**
     * 支付成功后，去服务器做支付成功通知的接口
     */
    public static void payNotifyServer(String inAppPurchaseDataStr, IapApiCallback callback) {
        XGLog.d("payNotifyServer---> start");
        // Null or empty input fails the callback with a null exception and sends no request.
        if (TextUtils.isEmpty(inAppPurchaseDataStr)) {
            XGLog.e("payNotifyServer---> inAppPurchaseData null");
            callback.onFail(null);
            return;
        }

        // A JSON parse failure leaves purchaseData null, which the check below turns into
        // onFail(null).
        InAppPurchaseData purchaseData = null;
        try {
            purchaseData = new InAppPurchaseData(inAppPurchaseDataStr);
        } catch (JSONException e) {
            XGLog.e("payNotifyServer--->  purchaseData JSONException" + e.getMessage());
        }

        if (purchaseData == null) {
            XGLog.e("payNotifyServer--->  purchaseData null");
            callback.onFail(null);
            return;
        }

        // For a recharge URL R and app ID A, this gives R/pay-notify/huawei/A/v1.
        String url = XGInfo.getXGRechargeUrl() + "/pay-notify/huawei/" + XGInfo.getXGAppId() + "/v1";
        HttpUtils.executeHttpPost(url, createXGServerPayInfoBody(purchaseData), true,
                new IHttpExecuteCallback() {
                    @Override
                    public void callback(int code, String data) {
                        // Success needs both HTTP 200 and a JSON "result" of 0; a non-200 code or
                        // a nonzero result calls onFail(null), while unparsable data or a missing
                        // "result" key calls onFail with the JSONException.
                        if (code == 200) {
                            JSONObject json = null;
                            try {
                                json = new JSONObject(data);
                                if (json.getInt("result") == 0) {
                                    //xg通知成功，返回
                                    callback.onSuccess(0);
                                } else {
                                    XGLog.e("payNotifyServer---> fail" + data);
                                    callback.onFail(null);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.onFail(e);
                            }
                        } else {
                            XGLog.e("payNotifyServer--->  fail data:" + data + ",code" + code);
                            callback.onFail(null);
                        }
                    }
                }
        );
    }

}
