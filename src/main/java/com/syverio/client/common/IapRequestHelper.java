/*
 * Wraps the IAP client calls a payment needs. Each request method logs the call, fills a request
 * object from its arguments and passes the returned Task to deliver. deliver hands a success
 * result to the callback's onSuccess and a failure to onFail. consumeOwnedPurchase takes no
 * callback and only logs its outcome.
 */
package com.syverio.client.common;

import android.app.Activity;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.support.api.client.Status;
import com.syverio.client.api.utils.XGLog;

import java.util.List;

/**
 * Builds the IAP requests, calls the IapClient and hands the outcome to the callback.
 */
public class IapRequestHelper {

    public static void isEnvReady(IapClient client, IapApiCallback<IsEnvReadyResult> callback) {
        XGLog.d("call isEnvReady");
        // isEnvReady needs no request object, so only its task is delivered.
        deliver(client.isEnvReady(), callback);
    }

    public static void obtainProductInfo(IapClient client, List<String> productIds, int priceType,
                                         IapApiCallback<ProductInfoResult> callback) {
        XGLog.d("call obtainProductInfo " + productIds);
        ProductInfoReq req = new ProductInfoReq();
        // priceType and the product ids are passed to the request unchanged.
        req.setPriceType(priceType);
        req.setProductIds(productIds);
        deliver(client.obtainProductInfo(req), callback);
    }

    public static void createPurchaseIntent(IapClient client, String productId, int priceType, String developerPayload,
                                            IapApiCallback<PurchaseIntentResult> callback) {
        XGLog.d("call createPurchaseIntent " + productId);
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(productId);
        req.setPriceType(priceType);
        // The payload is set exactly as passed, null included.
        req.setDeveloperPayload(developerPayload);
        deliver(client.createPurchaseIntent(req), callback);
    }

    public static void obtainOwnedPurchases(IapClient client, int priceType, String continuationToken,
                                            IapApiCallback<OwnedPurchasesResult> callback) {
        XGLog.d("call obtainOwnedPurchases, continuationToken=" + continuationToken);
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(priceType);
        // The continuation token and priceType go into the request unchanged, and the whole result
        // reaches the callback.
        req.setContinuationToken(continuationToken);
        deliver(client.obtainOwnedPurchases(req), callback);
    }

    private static <T> void deliver(Task<T> task, IapApiCallback<T> callback) {
        // Both listeners are attached to the same task: its result goes to onSuccess and its
        // exception to onFail.
        task.addOnSuccessListener(callback::onSuccess).addOnFailureListener(callback::onFail);
    }

    public static void consumeOwnedPurchase(IapClient client, String purchaseToken) {
        XGLog.d("call consumeOwnedPurchase");
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);
        // With no callback, callers cannot react to a consumption succeeding or failing; both
        // outcomes are only logged.
        client.consumeOwnedPurchase(req)
                .addOnSuccessListener(result -> XGLog.i("consumeOwnedPurchase success"))
                .addOnFailureListener(e -> {
                    // IAP errors are logged by status code, other exceptions by their message.
                    if (e instanceof IapApiException) {
                        XGLog.e("consumeOwnedPurchase fail, returnCode: " + ((IapApiException) e).getStatusCode());
                    } else {
                        XGLog.e("consumeOwnedPurchase fail: " + e.getMessage());
                    }
                });
    }

    /**
     * Opens the page the status resolves to (sign-in, agreement, purchase); the answer comes back
     * through onActivityResult with requestCode.
     */
    public static void startResolutionForResult(Activity activity, Status status, int requestCode) {
        // Without a resolution no page opens and no result will arrive for requestCode; only an
        // error is logged.
        if (status.hasResolution()) {
            status.startResolutionForResult(activity, requestCode);
        } else {
            XGLog.e("intent is null, status: " + status.getStatusCode() + " " + status.getStatusMessage());
        }
    }
}
