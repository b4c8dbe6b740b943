/* Stand-in for the Google Play Billing library 4 (not available here): a purchase made through the
 * stand-in client, with a generated order id and token and the ids given at launch. */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class Purchase {
    private final String orderId = "GPA." + (new Random().nextLong() & Long.MAX_VALUE);
    private final String purchaseToken = UUID.randomUUID().toString();
    private final String packageName;
    private final ArrayList<String> skus = new ArrayList<>();
    private final AccountIdentifiers accountIdentifiers;

    /**
     * Unlike Play's Purchase, this one has no signature, purchase state or original JSON.
     */
    Purchase(String packageName, String sku, String accountId, String profileId) {
        this.packageName = packageName;
        skus.add(sku);
        accountIdentifiers = new AccountIdentifiers(accountId, profileId);
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getPackageName() {
        return packageName;
    }

    public ArrayList<String> getSkus() {
        return skus;
    }

    /**
     * Always an object here; Play returns null when the purchase carries neither id.
     */
    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }

    public static class AccountIdentifiers {
        private final String obfuscatedAccountId;
        private final String obfuscatedProfileId;

        AccountIdentifiers(String obfuscatedAccountId, String obfuscatedProfileId) {
            this.obfuscatedAccountId = obfuscatedAccountId;
            this.obfuscatedProfileId = obfuscatedProfileId;
        }

        public String getObfuscatedAccountId() {
            return obfuscatedAccountId;
        }

        public String getObfuscatedProfileId() {
            return obfuscatedProfileId;
        }
    }

    public static class PurchasesResult {
        private final List<Purchase> purchasesList;

        PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
