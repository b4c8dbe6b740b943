/* Stand-in for the Google Play Billing library 4 (not available here): a client whose catalogue prices
 * every requested SKU (see SkuDetails) and whose purchase screen answers USER_CANCELED unless a test
 * calls answerNextPurchase. Bought purchases stay owned (listed by queryPurchases) until consumed.
 * Results arrive on the main looper, as Play's do. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public interface SkuType {
        String INAPP = "inapp";
    }

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    private static final List<Purchase> owned = new ArrayList<>();
    private static int nextAnswer = BillingResponseCode.USER_CANCELED;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final PurchasesUpdatedListener listener;
    private boolean connected;

    /**
     * Test hook: the next purchase screen answers this code, once. OK buys the SKU and delivers it;
     * ITEM_ALREADY_OWNED leaves an unconsumed purchase of it, as if an earlier delivery was lost.
     */
    public static void answerNextPurchase(int responseCode) {
        nextAnswer = responseCode;
    }

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds even with no listener and without enablePendingPurchases; Play Billing 4 throws
         * IllegalArgumentException in both cases.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    private BillingResult result(int code) {
        return new BillingResult(code, code == BillingResponseCode.OK ? "" : "response code " + code);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        connected = true;
        main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    /**
     * Only clears the flag, so startConnection can connect this client again; Play's client is not
     * to be used after endConnection.
     */
    public void endConnection() {
        connected = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.skus) {
            list.add(new SkuDetails(sku, params.type));
        }
        BillingResult r = result(connected ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
        main.post(() -> detailsListener.onSkuDetailsResponse(r, list));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        String sku = params.skuDetails.getSku();
        boolean owns = false;
        for (Purchase p : owned) {
            owns |= p.getSkus().contains(sku);
        }
        int code = owns ? BillingResponseCode.ITEM_ALREADY_OWNED : nextAnswer;
        nextAnswer = BillingResponseCode.USER_CANCELED;
        List<Purchase> bought = null;
        if (code == BillingResponseCode.OK || code == BillingResponseCode.ITEM_ALREADY_OWNED && !owns) {
            Purchase p = new Purchase(context.getPackageName(), sku, params.accountId, params.profileId);
            owned.add(p);
            if (code == BillingResponseCode.OK) bought = Collections.singletonList(p);
        }
        List<Purchase> delivered = bought;
        main.post(() -> listener.onPurchasesUpdated(result(code), delivered));
        return result(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        Purchase found = null;
        for (Purchase p : owned) {
            if (p.getPurchaseToken().equals(params.purchaseToken)) found = p;
        }
        int code = !connected ? BillingResponseCode.SERVICE_DISCONNECTED
                : owned.remove(found) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        main.post(() -> consumeListener.onConsumeResponse(result(code), params.purchaseToken));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        // Disconnected, this gives an empty list with no response code; Play's result reports
        // SERVICE_DISCONNECTED instead.
        return new Purchase.PurchasesResult(connected ? new ArrayList<>(owned) : new ArrayList<>());
    }
}
