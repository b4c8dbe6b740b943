/* Stand-in for Huawei HMS Core's in-app purchases kit (not available here). The environment is ready
 * while a HUAWEI ID is signed in (stand-in account kit). A purchase opens the checkout screen (an
 * Intent, request code of the caller); its result is made by the test hook purchaseScreenResult,
 * which answers ORDER_STATE_CANCEL unless answerNextPurchase said otherwise. Bought products stay
 * owned (obtainOwnedPurchases) until consumed. Every product costs 4.99 USD (price in cents). */
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class IapClient {
    public interface PriceType {
        int IN_APP_CONSUMABLE = 0;
    }

    private static final Map<String, JSONObject> owned = new LinkedHashMap<>();
    private static int nextAnswer = OrderStatusCode.ORDER_STATE_CANCEL;

    /**
     * Test hook: the next checkout screen answers this return code, once. ORDER_STATE_SUCCESS buys
     * the product; ORDER_PRODUCT_OWNED leaves an unconsumed purchase of it, as if bought before.
     */
    public static void answerNextPurchase(int returnCode) {
        nextAnswer = returnCode;
    }

    /** Test hook: the result Intent of the checkout screen started with this request Intent. */
    public static Intent purchaseScreenResult(Intent request) {
        String productId = request.getStringExtra("productId");
        boolean owns = false;
        for (JSONObject data : owned.values()) {
            owns |= productId.equals(data.optString("productId"));
        }
        int code = owns ? OrderStatusCode.ORDER_PRODUCT_OWNED : nextAnswer;
        nextAnswer = OrderStatusCode.ORDER_STATE_CANCEL;
        Intent result = new Intent().putExtra("returnCode", code);
        if (code == OrderStatusCode.ORDER_STATE_SUCCESS || code == OrderStatusCode.ORDER_PRODUCT_OWNED && !owns) {
            Map<String, Object> fields = new HashMap<>();
            fields.put("productId", productId);
            fields.put("developerPayload", request.getStringExtra("developerPayload"));
            fields.put("purchaseToken", UUID.randomUUID().toString());
            fields.put("price", 499L);
            fields.put("currency", "USD");
            fields.put("accountFlag", 0);
            JSONObject data = new JSONObject(fields);
            owned.put(data.optString("purchaseToken"), data);
            if (code == OrderStatusCode.ORDER_STATE_SUCCESS) result.putExtra("inAppPurchaseData", data.toString());
        }
        return result;
    }

    public Task<IsEnvReadyResult> isEnvReady() {
        if (HuaweiIdAuthManager.getAuthResult() == null) {
            return new Task<>(null, new IapApiException(new Status(OrderStatusCode.ORDER_HWID_NOT_LOGIN)));
        }
        return new Task<>(new IsEnvReadyResult(), null);
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Intent checkout = new Intent("com.huawei.hms.iap.CHECKOUT").putExtra("productId", req.getProductId())
                .putExtra("developerPayload", req.getDeveloperPayload());
        return new Task<>(new PurchaseIntentResult(new Status(OrderStatusCode.ORDER_STATE_SUCCESS, checkout)), null);
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(data.getIntExtra("returnCode", OrderStatusCode.ORDER_STATE_FAILED),
                data.getStringExtra("inAppPurchaseData"));
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        JSONObject data = owned.remove(req.getPurchaseToken());
        if (data == null) {
            return new Task<>(null, new IapApiException(new Status(OrderStatusCode.ORDER_PRODUCT_NOT_OWNED)));
        }
        return new Task<>(new ConsumeOwnedPurchaseResult(data.toString()), null);
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        List<String> data = new ArrayList<>();
        List<String> signatures = new ArrayList<>();
        for (JSONObject purchase : owned.values()) {
            data.add(purchase.toString());
            signatures.add("");
        }
        return new Task<>(new OwnedPurchasesResult(data, signatures), null);
    }
}
