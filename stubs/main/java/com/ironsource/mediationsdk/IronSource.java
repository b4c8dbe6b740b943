/* Stand-in for the ironSource mediation SDK (not available here): once initialised it holds a
 * placeholder rewarded video and interstitial, loads placeholder banners, and reports through the
 * listeners the SDK registers. Tests: testFailNextLoad() makes the next fill (init or banner) fail,
 * testFailNextShow() the next rewarded show; testIsResumed() tells the onResume/onPause state. */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.HashMap;
import java.util.Map;

public class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO }

    private static final String TAG = "IronSourceStandIn";
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Map<String, String> metaData = new HashMap<>();
    private static boolean consent, resumed, videoAvailable, interstitialReady, failLoad, failShow;
    private static RewardedVideoListener videoListener;

    public static void testFailNextLoad() {
        failLoad = true;
    }

    public static void testFailNextShow() {
        failShow = true;
    }

    public static boolean testIsResumed() {
        return resumed;
    }

    static boolean takeLoadFailure() {
        boolean fail = failLoad;
        failLoad = false;
        return fail;
    }

    public static void setConsent(boolean given) {
        consent = given;
    }

    public static void setMetaData(String key, String value) {
        metaData.put(key, value);
    }

    public static void init(Activity activity, String appKey, AD_UNIT adUnit) {
        Log.i(TAG, "init " + appKey + " " + adUnit + " consent=" + consent + " " + metaData);
        boolean filled = !takeLoadFailure();
        // Init alone marks the interstitial ready here, while the real SDK makes it ready only
        // after a loadInterstitial call.
        interstitialReady = filled;
        setVideoAvailable(filled);
    }

    private static void setVideoAvailable(boolean available) {
        videoAvailable = available;
        main.post(() -> {
            if (videoListener != null) videoListener.onRewardedVideoAvailabilityChanged(available);
        });
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        videoListener = listener;
    }

    public static void onResume(Activity activity) {
        resumed = true;
    }

    public static void onPause(Activity activity) {
        resumed = false;
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner, String placement) {
        Log.i(TAG, "loadBanner " + placement);
        banner.load(!takeLoadFailure());
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    /**
     * Nothing is shown here and isInterstitialReady keeps the value init set, whereas the real SDK
     * displays the loaded interstitial.
     */
    public static void showInterstitial(String placement) {
        Log.i(TAG, "showInterstitial " + placement);
    }

    public static boolean isRewardedVideoAvailable() {
        return videoAvailable;
    }

    /** Plays the placeholder video to its end and grants its reward, or reports the failure. */
    public static void showRewardedVideo(String placement) {
        Log.i(TAG, "showRewardedVideo " + placement);
        if (!videoAvailable || failShow) {
            failShow = false;
            videoListener.onRewardedVideoAdShowFailed(new IronSourceError(509, "Show failed"));
            return;
        }
        videoListener.onRewardedVideoAdOpened();
        videoListener.onRewardedVideoAdStarted();
        videoListener.onRewardedVideoAdEnded();
        videoListener.onRewardedVideoAdRewarded(new Placement(placement));
        videoListener.onRewardedVideoAdClosed();
        setVideoAvailable(false);
        setVideoAvailable(!takeLoadFailure());
    }
}
