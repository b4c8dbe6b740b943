/* Stand-in for the Google Play Billing library 4 (not available here): the stand-in catalogue's entry
 * for a SKU; every SKU is sold at 4.99 USD. */
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String type;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return sku;
    }

    public String getDescription() {
        return sku;
    }

    public long getPriceAmountMicros() {
        return 4990000L;
    }

    public String getPriceCurrencyCode() {
        return "USD";
    }
}
