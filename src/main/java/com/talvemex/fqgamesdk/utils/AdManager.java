/*
 * Wraps three ad SDKs behind static methods: ironSource for rewarded video, banners and
 * interstitials, AdMob for rewarded video, and a Facebook native ad shown inside FloatingAdView.
 * Each request, load, show, click, error and reward outcome is reported through sendAdAction. All
 * state is static: cached ad objects, loaded flags, current placements, and one rewardGranted flag
 * that the ironSource and AdMob reward paths both clear on show and set on reward. initIronSource
 * has to run first, because it starts the Facebook native and AdMob loads and registers the
 * ironSource rewarded listener. Every public method except isAvailable returns early when the
 * ironSource class is missing or IpRegionChecker.isChina is set.
 */
package com.talvemex.fqgamesdk.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.view.adview.FloatingAdView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class AdManager {
    private final static String PLACEMENT_JLSP = "jlsp";

    /**
     * Set once by the static block below and used as the first gate in every public method, so a
     * build without the ironSource SDK turns all ad calls into no-ops.
     */
    private static boolean sIsAdAvailable = false;

    static {
        try {
            // Looks up the ironSource entry class by name; a ClassNotFoundException is logged and
            // leaves ads disabled instead of failing class initialisation.
            Class.forName("com.ironsource.mediationsdk.IronSource");
            sIsAdAvailable = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            sIsAdAvailable = false;
        }
        LogUtils.logInfo("sIsAdAvailable", sIsAdAvailable + "");
    }

    public static boolean isAvailable() {
        return sIsAdAvailable;
    }

    /**
     * Placements for interstitials and banners are stored by the matching show call because the
     * SDK callbacks read these fields rather than their own arguments.
     */
    private static String interPlacement = "";
    private static String bannerPlacement = "";
    /**
     * Replaced by the resource value in initIronSource; until then rewarded-video reports and show
     * calls use PLACEMENT_JLSP.
     */
    private static String videoPlacement = PLACEMENT_JLSP;
    /**
     * Filled by onRewardedVideoAdRewarded and consumed and cleared by onRewardedVideoAdClosed, so
     * each close checks only the reward from its own showing.
     */
    private static Placement rewardedPlacement = null;
    /**
     * Shared by the ironSource and AdMob reward flows: cleared when a video starts or is shown,
     * set when the user earns the reward, and required before onAdVideoCloseAndReward is called.
     */
    private static boolean rewardGranted = false;

    private static String admobRewardPlacement = "";
    /**
     * Defaults to "admob" and is replaced by the mediation adapter class name from load responses,
     * so the later show, reward and close reports name the network that served the ad.
     */
    private static String mediationName = "admob";
    /**
     * Holds one loaded AdMob rewarded ad; it is null while a load is pending or has failed, and
     * after a dismissal until the reload completes.
     */
    private static RewardedAd admobRewardAd = null;
    /**
     * Non-null only after onUserEarnedReward during the current showing; the dismissal callback
     * reads it to choose between a reward and a no_reward report.
     */
    private static RewardItem admobRewardItem = null;

    private static String lastAdKey = "";

    private static RewardedVideoAd fbRewardAd = null;

    private static NativeAd fbNativeAd = null;
    /**
     * True only when the load callback came from the NativeAd currently held in fbNativeAd;
     * closeNativeAd resets it together with the object.
     */
    private static boolean fbNativeLoaded = false;
    private static String fbNativePlacement = "";

    /**
     * Only the banner load callback assigns it, and only to true, so after the first successful
     * load showBanner just makes the existing banner visible again.
     */
    private static boolean bannerLoaded = false;

    // 3 = facebook native
    private static int nativeShowType = 0;
    /**
     * True from showFbNative until closeNativeAd, which uses it to decide whether the shown native
     * ad must be replaced.
     */
    private static boolean nativeShowing = false;

    //============== ironSource ============================

    public static void initIronSource(Activity activity) {
        // The Facebook native and AdMob loads start before the ironSource keys are checked, so
        // they still run when the ironSource resources are blank.
        if (!sIsAdAvailable || IpRegionChecker.isChina) return;
        loadFbNative(activity);
        loadAdmobReward(activity);
        String appKey = activity.getString(AppUtils.getResourceId("fqad_is_id", "string"));
        videoPlacement = activity.getString(AppUtils.getResourceId("fqad_is_video_placement", "string"));

        // Without both an app key and a video placement, the SDK is never initialised and no
        // rewarded listener is registered, so isRewardedVideoAvailable drives showRewardedVideo to
        // its fallbacks.
        if (!AppUtils.isValidString(appKey) || !AppUtils.isValidString(videoPlacement)) return;

        // Consent and the do_not_sell flag are set before IronSource.init is called.
        IronSource.setConsent(true);

        IronSource.setMetaData("do_not_sell", "true");

        // Only the REWARDED_VIDEO ad unit is named in this init call.
        IronSource.init(activity, appKey, IronSource.AD_UNIT.REWARDED_VIDEO);

        // The listener translates SDK events into report actions and game callbacks, and keeps
        // rewardedPlacement and rewardGranted consistent across one start, reward and close cycle.
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAdOpened() {
                LogUtils.logInfo("AdUtils", "onRewardedVideoAdOpened: ");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                LogUtils.logInfo("AdUtils", "onRewardedVideoAdClosed: ");
                // A close is counted as rewarded only if onRewardedVideoAdRewarded has stored a
                // placement since the last close; otherwise it is reported as no_reward against
                // videoPlacement.
                if (rewardedPlacement != null) {
                    reportAdAction(rewardedPlacement.getPlacementName(), "video",
                            rewardedPlacement.getPlacementName(), "ironSource", AdManager.ACTION_REWARD);
                    // Cleared so a later close with no reward callback falls into the no_reward
                    // branch.
                    rewardedPlacement = null;
                    // rewardGranted is also checked because a show failure or a new start clears
                    // it even when a placement is still stored.
                    if (rewardGranted && FqGame.sOnAdVideoRewardListener != null) {
                        FqGame.sOnAdVideoRewardListener.onAdVideoCloseAndReward();
                    }
                } else {
                    reportAdAction(videoPlacement, "video",
                            videoPlacement, "ironSource", AdManager.ACTION_NO_REWARD);
                }
            }

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean isAvailable) {
                // Availability true is reported as a load and false as a request, so each loss of
                // availability is logged as a new pending request.
                if (isAvailable) {
                    reportAdAction(videoPlacement, "video",
                            videoPlacement, "ironSource", AdManager.ACTION_LOAD);
                } else {
                    reportAdAction(videoPlacement, "video",
                            videoPlacement, "ironSource", AdManager.ACTION_REQUEST);
                }
                LogUtils.logInfo("AdUtils", "onRewardedVideoAvailabilityChanged: " + isAvailable);
            }

            @Override
            public void onRewardedVideoAdStarted() {
                LogUtils.logInfo("AdUtils", "onRewardedVideoAdStarted: ");
                // Clears any reward left over from an earlier video so this showing must earn its
                // own.
                rewardGranted = false;
            }

            @Override
            public void onRewardedVideoAdEnded() {
                LogUtils.logInfo("AdUtils", "onRewardedVideoAdEnded: ");
            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                // The placement the SDK rewarded is kept for the close handler, which reports
                // under that name instead of videoPlacement.
                rewardedPlacement = placement;
                rewardGranted = true;
                LogUtils.logInfo("AdUtils", "onRewardedVideoAdRewarded: " + placement.toString());
            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                // The error text is attached as the report value, and the game is told the show
                // failed so it does not wait for a close.
                reportAdActionWithValue(videoPlacement, "video", videoPlacement,
                        "ironSource", AdManager.ACTION_ERROR, ironSourceError.toString());
                LogUtils.logError("AdUtils", "onRewardedVideoAdShowFailed: " + ironSourceError);
                if (FqGame.sOnAdVideoRewardListener != null) {
                    FqGame.sOnAdVideoRewardListener.onAdVideoShowFailed();
                }
                rewardGranted = false;
            }

            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
                // Reports under videoPlacement and uses the placement argument only for the log
                // line.
                reportAdAction(videoPlacement, "video",
                        videoPlacement, "ironSource", AdManager.ACTION_CLICK);
                LogUtils.logInfo("AdUtils", "onRewardedVideoAdClicked: " + placement.toString());
            }
        });
    }

    /**
     * Forwards the activity resume to the ironSource SDK; pauseIronSource below is the matching
     * pause call.
     */
    public static void resumeIronSource(Activity activity) {
        if (!sIsAdAvailable || IpRegionChecker.isChina) return;
        IronSource.onResume(activity);
    }

    public static void pauseIronSource(Activity activity) {
        if (!sIsAdAvailable || IpRegionChecker.isChina) return;
        IronSource.onPause(activity);
    }

    //========= admob =================
    private static void loadAdmobReward(Activity activity) {

        LogUtils.logInfo("AdUtils", "admob reward start load");
        // An empty placement resource skips the load entirely, which leaves admobRewardAd null and
        // makes the AdMob fallback show a toast.
        admobRewardPlacement = activity.getString(AppUtils.getResourceId("fqad_admob_reward_placement", "string"));
        if (!AppUtils.isValidString(admobRewardPlacement)) return;

        // The request is reported before RewardedAd.load, whose callbacks arrive later and set
        // admobRewardAd.
        reportAdAction(admobRewardPlacement, "video",
                admobRewardPlacement, "admob", AdManager.ACTION_REQUEST);

        RewardedAd.load(activity, admobRewardPlacement, new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        ResponseInfo responseInfo = error.getResponseInfo();
                        // getResponseInfo can be null on failure, so the adapter name is read only
                        // when a response exists.
                        String adapterName = responseInfo == null ? null : responseInfo.getMediationAdapterClassName();
                        if (!TextUtils.isEmpty(adapterName)) {
                            // Keeps the previous mediationName when there is no response or it
                            // names no adapter.
                            mediationName = adapterName;
                        }
                        // Clears any earlier ad so showRewardedVideo and showAdmobReward see that
                        // nothing is ready.
                        admobRewardAd = null;
                        LogUtils.logError("AdUtils", "admob onAdFailedToLoad\uff1a" + error);
                        // Example: a failure with code 3 and message "No fill" is reported as
                        // "code = 3 message = No fill".
                        String errString = "code = " + error.getCode() + " message = " + error.getMessage();
                        reportAdActionWithValue(admobRewardPlacement, "video", admobRewardPlacement,
                                mediationName, AdManager.ACTION_ERROR, errString);
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        // Unlike the failure path, a successful load always overwrites
                        // mediationName with the adapter that served this ad.
                        mediationName = ad.getResponseInfo().getMediationAdapterClassName();
                        LogUtils.logInfo("AdUtils", "admob onAdLoaded:" + ad.getResponseInfo().getMediationAdapterClassName());
                        LogUtils.logInfo("AdUtils", "admob onAdLoaded:" + ad.getAdUnitId());
                        // Stored for showAdmobReward; this ad object is shown once and then
                        // dropped on dismissal.
                        admobRewardAd = ad;
                        reportAdAction(admobRewardPlacement, "video", admobRewardPlacement,
                                mediationName, AdManager.ACTION_LOAD);
                    }
                });
    }

    /**
     * Called directly or as the last fallback of showRewardedVideo; with no loaded ad it only
     * shows a toast.
     */
    public static void showAdmobReward(Activity activity) {
        if (!sIsAdAvailable || IpRegionChecker.isChina) return;
        LogUtils.logInfo("AdUtils", "showAdmobRewardAd: ");
        if (admobRewardAd != null) {
            reportAdAction(admobRewardPlacement, "video", admobRewardPlacement,
                    mediationName, AdManager.ACTION_SHOW);
            // Both reward markers are cleared before showing, so a reward from a previous AdMob
            // showing cannot be counted here.
            rewardGranted = false;
            admobRewardItem = null;
            // The content callback is attached before show so that dismissal, failure and display
            // events for this showing are all caught.
            admobRewardAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    LogUtils.logInfo("AdUtils", "admob onAdDismissedFullScreenContent: ");
                    // admobRewardItem is set only by onUserEarnedReward, so a dismissal before the
                    // reward point is reported as no_reward.
                    if (admobRewardItem != null) {
                        reportAdAction(admobRewardPlacement, "video", admobRewardPlacement,
                                mediationName, AdManager.ACTION_REWARD);
                        if (rewardGranted && FqGame.sOnAdVideoRewardListener != null) {
                            FqGame.sOnAdVideoRewardListener.onAdVideoCloseAndReward();
                        }
                    } else {
                        reportAdAction(admobRewardPlacement, "video", admobRewardPlacement,
                                mediationName, AdManager.ACTION_NO_REWARD);
                    }
                    // The shown ad is dropped and a new one requested with the same activity, so
                    // the next showRewardedVideo can fall back to AdMob again.
                    admobRewardAd = null;
                    loadAdmobReward(activity);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    LogUtils.logError("AdUtils", "admob onAdFailedToShowFullScreenContent: " + adError);
                    // The game is told the show failed; the ad reference is left in place and no
                    // reload is started on this path.
                    if (FqGame.sOnAdVideoRewardListener != null) {
                        FqGame.sOnAdVideoRewardListener.onAdVideoShowFailed();
                    }
                    rewardGranted = false;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    LogUtils.logInfo("AdUtils", "admob onAdShowedFullScreenContent: ");
                    // Reset once content appears, so only a reward earned during this display
                    // counts at dismissal.
                    rewardGranted = false;
                }
            });
            // The reward callback passes the item to onUserEarnedReward, which sets the state the
            // dismissal handler reads.
            admobRewardAd.show(activity, rewardItem -> AdManager.onUserEarnedReward(rewardItem));
        } else {
            ToastUtil.showToast("no reward ads ready");
        }
    }

    /**
     * Sets both markers checked at dismissal: the item selects the reward report and rewardGranted
     * allows the game callback.
     */
    private static void onUserEarnedReward(RewardItem rewardItem) {
        LogUtils.logInfo("AdUtils", "admob onUserEarnedReward: ");
        rewardGranted = true;
        admobRewardItem = rewardItem;
    }

    //======== facebook native ad =========
    private static void loadFbNative(Activity activity) {
        fbNativePlacement = activity.getString(AppUtils.getResourceId("fqad_fb_native_placement", "string"));
        // With no placement resource no NativeAd is created, so fbNativeAd stays null and
        // showNative shows the no-ads toast.
        if (!AppUtils.isValidString(fbNativePlacement)) return;
        // Each call replaces fbNativeAd with a new object; the identity check in onAdLoaded
        // ignores callbacks from any replaced object.
        fbNativeAd = new NativeAd(activity, fbNativePlacement);
        NativeAdListener listener = new NativeAdListener() {
            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                // Failures are reported without the error text, which goes only to the log, and
                // fbNativeLoaded stays false.
                reportAdAction(fbNativePlacement, "native", fbNativePlacement,
                        "facebook", AdManager.ACTION_ERROR);
                LogUtils.logError("AdUtils", "onError getErrorCode:" + adError.getErrorCode());
                LogUtils.logError("AdUtils", "onError getErrorMessage:" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                reportAdAction(fbNativePlacement, "native", fbNativePlacement,
                        "facebook", AdManager.ACTION_LOAD);

                LogUtils.logInfo("AdUtils", "onAdLoaded ad:" + ad);
                // Example: if closeNativeAd swapped in a new ad before the old one finished
                // loading, the old callback's ad differs from fbNativeAd and the flag stays false.
                if (fbNativeAd != null && fbNativeAd == ad) {
                    fbNativeLoaded = true;
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                reportAdAction(fbNativePlacement, "native", fbNativePlacement,
                        "facebook", AdManager.ACTION_CLICK);
                LogUtils.logInfo("AdUtils", "onAdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                LogUtils.logInfo("AdUtils", "onLoggingImpression");
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                LogUtils.logInfo("AdUtils", "onMediaDownloaded");

            }
        };
        // Request an ad
        fbNativeAd.loadAd(
                fbNativeAd.buildLoadAdConfig()
                        .withAdListener(listener)
                        .build());
        // The request report follows the loadAd call and may be sent after the load or error
        // report for the same ad.
        reportAdAction(fbNativePlacement, "native", fbNativePlacement,
                "facebook", AdManager.ACTION_REQUEST);
    }

    /**
     * Requires a loaded fbNativeAd; it inflates a new layout, adds it to FloatingAdView's native
     * container and binds the ad's text, media and AdChoices views to it.
     */
    private static void renderFbNative(Activity activity) {
        // Removes any earlier registration so the ad can be registered again on the newly inflated
        // layout below.
        fbNativeAd.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(AppUtils.getContext());
        // Add the Ad view into the ad container.
        LinearLayout nativeAdLayout = (LinearLayout) inflater.inflate(AppUtils.getResourceId(
                "ad_native_fb_layout", "layout"), null);

        FloatingAdView.get().getNativeFb().addView(nativeAdLayout);
        // Add the AdChoices icon
        LinearLayout adChoicesContainer =
                nativeAdLayout.findViewById(AppUtils.getResourceId("ad_choices_container", "id"));
        // The AdChoices view is built with the floating native container as its layout, then
        // replaces any children of the choices slot.
        AdOptionsView adOptionsView = new AdOptionsView(
                activity, fbNativeAd, FloatingAdView.get().getNativeFb());
        adChoicesContainer.removeAllViews();

        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon =
                nativeAdLayout.findViewById(AppUtils.getResourceId("native_ad_icon", "id"));
        TextView nativeAdTitle =
                nativeAdLayout.findViewById(AppUtils.getResourceId("native_ad_title", "id"));
        TextView nativeAdSocialContext =
                nativeAdLayout.findViewById(AppUtils.getResourceId("native_ad_sponsored_label", "id"));
        MediaView nativeAdMedia =
                nativeAdLayout.findViewById(AppUtils.getResourceId("native_ad_media", "id"));
        ImageView nativeAdClose = nativeAdLayout.findViewById(AppUtils.getResourceId("fb_ad_close", "id"));

        // Set the Text.
        nativeAdTitle.setText(fbNativeAd.getAdvertiserName());
        nativeAdSocialContext.setText(fbNativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdSocialContext);

        // Register the ad views with the NativeAd instance, to enable impression and click
        // reporting.
        fbNativeAd.registerViewForInteraction(nativeAdLayout, nativeAdMedia, nativeAdIcon,
                clickableViews);

        // The close button only hides FloatingAdView; nativeShowing stays true and no reload
        // starts until closeNativeAd is called.
        nativeAdClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FloatingAdView.get().setVisibility(false, 0);
            }
        });
    }

    //=============================================================

    public static void showBanner(Activity activity, String placement) {
        if (!sIsAdAvailable || IpRegionChecker.isChina) return;
        // Stored before the branch because both the show report and the banner listener read
        // bannerPlacement.
        bannerPlacement = placement;

        if (bannerLoaded) {
            FloatingAdView.get().setVisibility(true, FloatingAdView.TYPE_BANNER);
            reportAdAction(bannerPlacement, "banner", bannerPlacement,
                    "ironSource", AdManager.ACTION_SHOW);
        } else {
            // A new banner is created and loaded only while none has loaded, and the load callback
            // shows it as soon as it arrives.
            loadBanner(activity);
        }
    }

    private static void loadBanner(Activity activity) {
        // Creates a fresh ironSource banner layout tied to this activity.
        IronSourceBannerLayout banner = IronSource.createBanner(
                activity, ISBannerSize.BANNER);
        // The banner is inserted at index 0, filling the width, only when FloatingAdView has a
        // banner container.
        if (FloatingAdView.get().getAdBanner() != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            FloatingAdView.get().getAdBanner().addView(banner, 0, layoutParams);
        }
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                reportAdAction(bannerPlacement, "banner", bannerPlacement,
                        "ironSource", AdManager.ACTION_LOAD);
                // Called after a banner ad has been successfully loaded
                LogUtils.logInfo("AdUtils", "onBannerAdLoaded");
                // Marks the banner as loaded, makes it visible right away and reports the load
                // followed by a show.
                bannerLoaded = true;
                FloatingAdView.get().setVisibility(true, FloatingAdView.TYPE_BANNER);
                reportAdAction(bannerPlacement, "banner", bannerPlacement,
                        "ironSource", AdManager.ACTION_SHOW);
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError error) {
                reportAdAction(bannerPlacement, "banner", bannerPlacement,
                        "ironSource", AdManager.ACTION_ERROR);
                // Called after a banner has attempted to load an ad but failed.
                LogUtils.logError("AdUtils", "onBannerAdLoadFailed:" + error.toString());
                // Clearing the container is posted with runOnUiThread because Android views may
                // only be changed on the main thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FloatingAdView.get().getAdBanner().removeAllViews();
                    }
                });
            }

            @Override
            public void onBannerAdClicked() {
                // Called after a banner has been clicked.
                reportAdAction(bannerPlacement, "banner", bannerPlacement,
                        "ironSource", AdManager.ACTION_CLICK);
                LogUtils.logInfo("AdUtils", "onBannerAdClicked");
            }

            @Override
            public void onBannerAdScreenPresented() {
                // Called when a banner is about to present a full screen content.
                LogUtils.logInfo("AdUtils", "onBannerAdScreenPresented");
            }

            @Override
            public void onBannerAdScreenDismissed() {
                // Called after a full screen content has been dismissed
                LogUtils.logInfo("AdUtils", "onBannerAdScreenDismissed");
            }

            @Override
            public void onBannerAdLeftApplication() {
                // Called when a user would be taken out of the application context.
                LogUtils.logInfo("AdUtils", "onBannerAdLeftApplication");
            }
        });
        // The load uses the placement saved by showBanner, and the request is reported after the
        // load call.
        IronSource.loadBanner(banner, bannerPlacement);
        reportAdAction(bannerPlacement, "banner", bannerPlacement,
                "ironSource", AdManager.ACTION_REQUEST);
    }

    //============================================
    public static void showNative(Activity activity, float x, float y, int width, int height) {
        if (!sIsAdAvailable || IpRegionChecker.isChina) return;

        // Hides whatever FloatingAdView currently shows before deciding whether a native ad can be
        // displayed.
        FloatingAdView.get().setVisibility(false, 0);

        // Example: with fbNativeAd set but not yet loaded, neither this branch nor the one below
        // runs, so the position is stored and the view stays hidden.
        if (fbNativeAd == null && !fbNativeLoaded ) {
            ToastUtil.showToast("no native ads ready");
            return;
        }
        // Position and size are applied before rendering so the native layout is placed where the
        // caller asked.
        FloatingAdView.get().setNativeParam(x, y, width, height);
        if (fbNativeAd != null && fbNativeLoaded) {
            showFbNative(activity);
        }
    }

    private static void showFbNative(Activity activity) {
        LogUtils.logInfo("AdUtils", "showFbNative: ");
        // TYPE_NATIVE marks the view as showing the native ad, which closeNativeAd uses to trigger a
        // reload.
        nativeShowType = FloatingAdView.TYPE_NATIVE;
        nativeShowing = true;
        reportAdAction(fbNativePlacement, "native", fbNativePlacement,
                "facebook", AdManager.ACTION_SHOW);
        // Rendering happens before the view is made visible, so the ad is never shown in an empty
        // container.
        renderFbNative(activity);
        FloatingAdView.get().setVisibility(true, FloatingAdView.TYPE_NATIVE);
    }

    public static void closeNativeAd(Activity activity) {
        if (!sIsAdAvailable || IpRegionChecker.isChina) return;
        LogUtils.logInfo("AdUtils", "closeNativeAd: ");

        // The view is hidden even when no native ad was marked as showing.
        FloatingAdView.get().setVisibility(false, 0);
        if (nativeShowing) {
            if (nativeShowType == FloatingAdView.TYPE_NATIVE) {
                // reload a fresh facebook native ad for the next show
                fbNativeAd = null;
                fbNativeLoaded = false;
                loadFbNative(activity);
            }
            // Cleared after the reload starts, so a second closeNativeAd only hides the view
            // again.
            nativeShowing = false;
        }
    }

    //===========================================
    public static void showInterstitial(Activity activity, String placement) {
        if (!sIsAdAvailable || IpRegionChecker.isChina) return;
        LogUtils.logInfo("AdUtils", "showInterstitial: ");
        // Stored for later reports; the show itself uses the placement argument directly.
        interPlacement = placement;
        // Only ironSource is checked here; with no ready interstitial the user gets a toast and
        // nothing is reported.
        if (IronSource.isInterstitialReady()) {
            reportAdAction(interPlacement, "inter", interPlacement,
                    "ironSource", AdManager.ACTION_SHOW);
            IronSource.showInterstitial(placement);
        } else {
            ToastUtil.showToast("no inter ads ready");
        }
    }

    //===========================================
    public static void showRewardedVideo(Activity activity) {
        if (!sIsAdAvailable || IpRegionChecker.isChina) return;
        LogUtils.logInfo("AdUtils", "showRewardedVideo: ");
        // Tries ironSource first, then a loaded and still valid Facebook rewarded ad, then AdMob,
        // and shows a toast only when all three fail.
        if (IronSource.isRewardedVideoAvailable()) {
            reportAdAction(videoPlacement, "video", videoPlacement,
                    "ironSource", AdManager.ACTION_SHOW);
            // Cleared before showing, so only an onRewardedVideoAdRewarded during this video can
            // grant the reward.
            rewardGranted = false;
            LogUtils.logInfo("AdUtils", "showIsRewardAd");
            IronSource.showRewardedVideo(videoPlacement);
        } else if (fbRewardAd != null
                && fbRewardAd.isAdLoaded() && !fbRewardAd.isAdInvalidated()) {
            LogUtils.logInfo("AdUtils", "showFbRewardAd");
            fbRewardAd.show();
        } else {
            // showAdmobReward repeats the availability guard and attaches its own callbacks before
            // showing.
            if (admobRewardAd != null) {
                showAdmobReward(activity);
            } else {
                ToastUtil.showToast("no reward ads ready");
            }
        }
    }

    /**
     * For video only ironSource availability is checked, not the AdMob or Facebook fallbacks; an
     * unknown adType gives false.
     */
    public static boolean isAdReady(Activity activity, int adType) {
        if (!sIsAdAvailable || IpRegionChecker.isChina) return false;
        if (adType == FqGame.AD_TYPE_BANNER) {
            return bannerLoaded;
        } else if (adType == FqGame.AD_TYPE_NATIVE) {
            return fbNativeAd != null && fbNativeLoaded;
        } else if (adType == FqGame.AD_TYPE_INTER) {
            return IronSource.isInterstitialReady();
        } else if (adType == FqGame.AD_TYPE_VIDEO) {
            return IronSource.isRewardedVideoAvailable();
        }
        return false;
    }

    /**
     * These strings are sent as the action field of every ad report.
     */
    final static String ACTION_REQUEST = "request";// request ad
    final static String ACTION_LOAD = "load";//load ad
    final static String ACTION_SHOW = "show";//show ad
    final static String ACTION_ERROR = "error";//ad error
    final static String ACTION_CLICK = "click";// click ad after showing
    final static String ACTION_REWARD = "reward";// reward
    final static String ACTION_NO_REWARD = "no_reward";// closed without reward

    private static void reportAdAction(String placement, String adType, String adUnit, String admediaName, String action) {
        // Plain reports send an empty error value; reportAdActionWithValue below passes the error
        // text through.
        sendAdAction(placement, adType, adUnit, admediaName, action, "");
    }

    private static void reportAdActionWithValue(String placement, String adType, String adUnit, String admediaName, String action, String errMsg) {
        sendAdAction(placement, adType, adUnit, admediaName, action, errMsg);
    }

    private static void sendAdAction(String placement, String adType, String adUnit, String admediaName, String action, String errMsg) {
        // The request is built by RequestFactory and sent through RetrofitUtils; the observer
        // ignores every result and error, so failed reports never reach ad logic.
        RetrofitUtils.getInstance().sendAdAction(RequestFactory.getInstance().buildAdRequest(placement, adType, adUnit, admediaName, action, errMsg), new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<JSONObject> result) {

            }
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
