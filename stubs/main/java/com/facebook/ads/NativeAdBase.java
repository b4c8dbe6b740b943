/* Stand-in for the Facebook Audience Network SDK's native ad base (not available here): a load
 * fills a placeholder ad and reports to the listener of its load config on the main thread.
 * Tests: NativeAd.testFailNextLoad() makes the next load report an error. */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public abstract class NativeAdBase implements Ad {
    private static boolean failLoad;
    protected final String placementId;
    protected NativeAdListener listener;
    protected boolean loaded;

    NativeAdBase(String placementId) {
        this.placementId = placementId;
    }

    public static void testFailNextLoad() {
        failLoad = true;
    }

    public interface NativeAdLoadConfigBuilder {
        NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener);

        NativeLoadAdConfig build();
    }

    public interface NativeLoadAdConfig {
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        NativeLoadAdConfig config = new NativeLoadAdConfig() {
        };
        return new NativeAdLoadConfigBuilder() {
            @Override
            public NativeAdLoadConfigBuilder withAdListener(NativeAdListener adListener) {
                listener = adListener;
                return this;
            }

            @Override
            public NativeLoadAdConfig build() {
                return config;
            }
        };
    }

    public void loadAd(NativeLoadAdConfig config) {
        boolean fail = failLoad;
        failLoad = false;
        Log.i("AudienceNetworkStandIn", "loadAd " + placementId + (fail ? " fails" : ""));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fail) {
                listener.onError(this, new AdError(1001, "No fill"));
                return;
            }
            loaded = true;
            listener.onAdLoaded(this);
        });
    }
}
