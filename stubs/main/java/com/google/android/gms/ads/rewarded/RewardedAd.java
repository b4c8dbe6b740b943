/* Stand-in for the Google Mobile Ads SDK's rewarded ad (not available here): a load fills a
 * placeholder video on the main thread; showing it plays it to its end, grants the reward and
 * dismisses, each reported to the callbacks. A shown ad can't be shown again.
 * Tests: testFailNextLoad() and testFailNextShow() make the next load or show fail;
 * testFailNextLoadOffline() fails the next load as a network error, which carries no response. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;

public class RewardedAd {
    private static boolean failLoad, failShow, offline;
    private final String adUnitId;
    private FullScreenContentCallback callback;
    private boolean shown;

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void testFailNextLoad() {
        failLoad = true;
    }

    public static void testFailNextLoadOffline() {
        failLoad = offline = true;
    }

    public static void testFailNextShow() {
        failShow = true;
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        boolean fail = failLoad, noResponse = offline;
        failLoad = offline = false;
        Log.i("MobileAdsStandIn", "load " + adUnitId + (fail ? " fails" : ""));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fail) {
                loadCallback.onAdFailedToLoad(noResponse ? new LoadAdError(2, "Network error.", null)
                        : new LoadAdError(3, "No fill.", new ResponseInfo(null)));
            } else {
                loadCallback.onAdLoaded(new RewardedAd(adUnitId));
            }
        });
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo("admob");
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        if (shown || failShow) {
            failShow = false;
            callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad can't be shown."));
            return;
        }
        shown = true;
        callback.onAdShowedFullScreenContent();
        rewardListener.onUserEarnedReward(new RewardItem());
        callback.onAdDismissedFullScreenContent();
    }
}
