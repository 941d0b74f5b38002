// Stand-in for Huawei's IAP client: an in-memory catalogue and owned purchases; the purchase page answers cancelled unless a test pays it with its own key.
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class IapClient {
    /** Owned purchases served a page; the continuation token is the next page's first index. */
    public static final int PAGE_SIZE = 1;
    /**
     * The catalogue, owned purchases and fail code are static and shared by every client, whereas
     * the real client asks Huawei's servers.
     */
    private static final Map<String, Long> catalogue = new LinkedHashMap<>();
    /** purchaseToken -> {inAppPurchaseData, signature} */
    private static final Map<String, String[]> owned = new LinkedHashMap<>();
    private static int envFailCode;
    private static PrivateKey payKey;

    public static synchronized void putProduct(String productId, long price) { catalogue.put(productId, price); }

    public static synchronized void failEnvReady(int code) { envFailCode = code; }

    public static synchronized void payNextPurchase(PrivateKey key) { payKey = key; }

    public static synchronized void ownPurchase(String json, String signature) {
        String token;
        try {
            token = new JSONObject(json).optString("purchaseToken");
        } catch (JSONException e) {
            token = "";
        }
        owned.put(token.isEmpty() ? UUID.randomUUID().toString() : token, new String[] {json, signature});
    }

    public static synchronized void reset() {
        catalogue.clear();
        owned.clear();
        envFailCode = 0;
        payKey = null;
    }

    /**
     * Readiness here depends only on failEnvReady's code, not on account sign-in or region as it
     * does with the real client.
     */
    public Task<IsEnvReadyResult> isEnvReady() {
        int code;
        synchronized (IapClient.class) {
            code = envFailCode;
        }
        if (code == 0) return Task.forResult(new IsEnvReadyResult());
        Intent resolution = code == 60050 || code == 60055 ? new Intent("com.huawei.hms.iap.action.RESOLUTION") : null;
        return Task.forException(new IapApiException(new Status(code, "environment not ready: " + code, resolution)));
    }

    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        List<ProductInfo> found = new ArrayList<>();
        synchronized (IapClient.class) {
            if (req.getProductIds() != null) {
                for (String id : req.getProductIds()) {
                    Long price = catalogue.get(id);
                    if (price != null) found.add(new ProductInfo(id, price));
                }
            }
        }
        return Task.forResult(new ProductInfoResult(found));
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Long price;
        synchronized (IapClient.class) {
            price = catalogue.get(req.getProductId());
        }
        if (price == null) {
            return Task.forException(new IapApiException(new Status(60001, "product not found: " + req.getProductId())));
        }
        Intent page = new Intent("com.huawei.hms.iap.action.PURCHASE")
                .putExtra("productId", req.getProductId())
                .putExtra("developerPayload", req.getDeveloperPayload())
                .putExtra("price", price.longValue());
        return Task.forResult(new PurchaseIntentResult(new Status(0, "success", page)));
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        String token = req.getContinuationToken();
        // Continuation tokens here are decimal list indexes, so a non-numeric token throws
        // NumberFormatException; the real service issues opaque tokens.
        int index = token == null || token.isEmpty() ? 0 : Integer.parseInt(token);
        List<String> data = new ArrayList<>();
        List<String> signatures = new ArrayList<>();
        String next = null;
        synchronized (IapClient.class) {
            List<String[]> all = new ArrayList<>(owned.values());
            for (int i = index; i < Math.min(index + PAGE_SIZE, all.size()); i++) {
                data.add(all.get(i)[0]);
                signatures.add(all.get(i)[1]);
            }
            if (index + PAGE_SIZE < all.size()) next = String.valueOf(index + PAGE_SIZE);
        }
        return Task.forResult(new OwnedPurchasesResult(data, signatures, next));
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        boolean removed;
        synchronized (IapClient.class) {
            removed = req.getPurchaseToken() != null && owned.remove(req.getPurchaseToken()) != null;
        }
        return removed ? Task.forResult(new ConsumeOwnedPurchaseResult())
                : Task.forException(new IapApiException(new Status(60052, "purchase not owned: " + req.getPurchaseToken())));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        if (data == null) return null;
        return new PurchaseResultInfo(data.getIntExtra("returnCode", -1), data.getStringExtra("errMsg"),
                data.getStringExtra("inAppPurchaseData"), data.getStringExtra("inAppDataSignature"));
    }

    /** The purchase page's answer: cancelled, or paid and signed once after payNextPurchase(key). */
    public static synchronized Intent answerPurchasePage(Intent pageIntent) {
        PrivateKey key = payKey;
        payKey = null;
        if (key == null) return new Intent().putExtra("returnCode", 60000).putExtra("errMsg", "user cancel");
        try {
            String token = UUID.randomUUID().toString();
            String json = new JSONObject()
                    .put("productId", pageIntent.getStringExtra("productId"))
                    .put("orderId", "HW" + UUID.randomUUID().toString().replace("-", ""))
                    .put("developerPayload", pageIntent.getStringExtra("developerPayload"))
                    .put("price", pageIntent.getLongExtra("price", 0))
                    .put("purchaseToken", token)
                    .put("purchaseState", 0)
                    .put("purchaseTime", System.currentTimeMillis())
                    .toString();
            Signature signer = Signature.getInstance("SHA256WithRSA");
            signer.initSign(key);
            signer.update(json.getBytes(StandardCharsets.UTF_8));
            String signature = Base64.getEncoder().encodeToString(signer.sign());
            owned.put(token, new String[] {json, signature});
            return new Intent().putExtra("returnCode", 0).putExtra("errMsg", "success")
                    .putExtra("inAppPurchaseData", json).putExtra("inAppDataSignature", signature);
        } catch (JSONException | GeneralSecurityException e) {
            throw new IllegalStateException("cannot sign the purchase", e);
        }
    }
}
